/*
 * Lets the user choose apps to remove from the launcher's selected set, then saves what is left.
 * onCreate keeps the entries of AppController.appList whose package is in selectedApps as the full
 * list apps. showApps is the filtered view the adapter draws, and filterApps rebuilds it on every
 * search text change. Removal needs at least one adapter selection and goes through a confirmation
 * dialog. confirmRemove saves the reduced package list and finishes with RESULT_OK. A touch
 * outside the whitelisted container hides the soft keyboard.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.helper.DlgHelper;
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.adapter.DelAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class DelAppActivity extends BaseActivity {

    /**
     * apps is fixed after onCreate. showApps is the subset on screen and is handed to the adapter
     * by reference, so it is only ever cleared and refilled.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    private final List<AppInfo> showApps = new ArrayList<>();
    /**
     * Touches inside these views keep the keyboard open; onCreate adds only the dialog container.
     */
    private final List<View> noHideKeyboardViews = new ArrayList<>();
    private DelAppAdapter adapter;
    private TextView tvEmpty;
    private ImageView btnClear;
    private EditText etSearch;

    private void clickRemove() {
        // The selection is owned by the adapter. With nothing selected, a toast is shown and no
        // dialog opens.
        ArrayList<AppInfo> selectedApps = adapter.selectedApps;
        if (selectedApps.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        // The runnable carries the current selection list so the dialog's action can act on
        // exactly these apps.
        DlgHelper.showDialog(this, getString(R.string.temove_app), new AppTaskRunnable(this, 4, selectedApps));
    }

    private void filterApps(String query) {
        showApps.clear();
        findViewById(R.id.tvNoResult).setVisibility(View.GONE);
        // An empty query restores every app. Otherwise names are matched case-insensitively as
        // substrings, so query "ma" matches "Maps" because "maps" contains "ma".
        if (query.isEmpty()) {
            showApps.addAll(apps);
        } else {
            for (AppInfo app : apps) {
                if (app.appName.toLowerCase().contains(query.toLowerCase()))
                    showApps.add(app);
            }
            // The no-result label appears only for a non-empty query with no match; an empty app
            // list is covered by tvEmpty instead.
            if (showApps.isEmpty())
                findViewById(R.id.tvNoResult).setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both checks guard the call; without a focused view there is no window token to hide the
        // keyboard from.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            view.clearFocus();
        }
    }

    public static void onAddClick(DelAppActivity delAppActivity, View view) {
        delAppActivity.addButtonClick(view);
    }

    /**
     * The touch's raw coordinates are tested against each listed view's visible rectangle, and the
     * first hit returns true. Null entries are skipped.
     */
    private boolean isTouchInWhiteList(MotionEvent event) {
        for (View whiteView : noHideKeyboardViews) {
            if (whiteView != null) {
                Rect location = new Rect();
                whiteView.getGlobalVisibleRect(location);
                if (location.contains((int) event.getRawX(), (int) event.getRawY()))
                    return true;
            }
        }
        return false;
    }

    public static void onBackClick(DelAppActivity delAppActivity, View view) {
        delAppActivity.finishScreen(view);
    }

    /**
     * Static entry point that forwards the selected list to the private confirmRemove.
     */
    public static void onConfirmRemove(DelAppActivity delAppActivity, ArrayList arrayList) {
        delAppActivity.confirmRemove(arrayList);
    }

    public static void onClearSearchClick(DelAppActivity delAppActivity, View view) {
        delAppActivity.clearSearchText(view);
    }

    private void confirmRemove(List<AppInfo> items) {
        // Works on a copy of selectedApps and saves it in one call. List.remove(Object) drops the
        // first equal entry and keeps the order of the rest, so removing "b" from [a, b, c] leaves
        // [a, c].
        ArrayList<String> remainingApps = new ArrayList<>(AppController.getInstance().selectedApps);
        for (AppInfo item : items) {
            remainingApps.remove(item.appPckName);
        }
        AppController.getInstance().saveSelectedApps(this, remainingApps);
        // RESULT_OK tells the calling screen that the saved selection changed.
        setResult(RESULT_OK);
        finish();
    }

    private void finishScreen(View view) {
        finish();
    }

    /**
     * The add button is wired here, but it runs the removal flow.
     */
    private void addButtonClick(View view) {
        clickRemove();
    }

    private void clearSearchText(View view) {
        etSearch.setText("");
    }

    // Hides the keyboard when a touch lands outside the whitelisted views
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked only on ACTION_DOWN, so the keyboard is hidden at most once per gesture. The
        // event is still passed to super, so the tapped view gets the touch as normal.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View currentFocus = getCurrentFocus();
            if (currentFocus != null &&
                    !isTouchInWhiteList(ev)) {
                hideKeyboard(currentFocus);
                currentFocus.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_del_app);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        // The kept apps follow appList order, not the order of selectedApps.
        ArrayList<AppInfo> appList = AppController.getInstance().appList;
        ArrayList<String> selectedApps = AppController.getInstance().selectedApps;
        for (AppInfo app : appList) {
            if (selectedApps.contains(app.appPckName))
                apps.add(app);
        }
        showApps.addAll(apps);
        noHideKeyboardViews.add(findViewById(R.id.llDlgContainer));
        findViewById(R.id.btnBackTitle).setOnClickListener(new DelAppClickListener(this, 0));
        findViewById(R.id.addButton).setOnClickListener(new DelAppClickListener(this, 1));
        tvEmpty = findViewById(R.id.tvEmpty);
        tvEmpty.setVisibility(showApps.isEmpty() ? View.VISIBLE : View.GONE);
        // With no selected apps, the empty label shows and the remove button and its spacer are
        // hidden.
        if (showApps.isEmpty()) {
            findViewById(R.id.addButton).setVisibility(View.GONE);
            findViewById(R.id.addSpace).setVisibility(View.GONE);
        } else {
            findViewById(R.id.addButton).setVisibility(View.VISIBLE);
            findViewById(R.id.addSpace).setVisibility(View.VISIBLE);
        }
        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(new DelAppClickListener(this, 2));
        // The clear button starts hidden; the text watcher shows it once the trimmed text is
        // non-empty.
        btnClear.setVisibility(View.GONE);
        etSearch = findViewById(R.id.etSearch);
        RecyclerView containerRecycle = findViewById(R.id.recyclerView);
        containerRecycle.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(containerRecycle.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_recycle_item);
        // A missing divider drawable stops onCreate with an exception instead of drawing an
        // undivided list.
        if (drawable == null)
            throw new IllegalArgumentException("Drawable cannot be null.");
        dividerItemDecoration.setDrawable(drawable);
        containerRecycle.addItemDecoration(dividerItemDecoration);
        containerRecycle.setAdapter(adapter = new DelAppAdapter(showApps));
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty, so the full list shows and
                // the clear button stays hidden.
                String keyword = s.toString().trim();
                btnClear.setVisibility(keyword.isEmpty() ? View.GONE : View.VISIBLE);
                filterApps(keyword);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
}
