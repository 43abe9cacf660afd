/*
 * Lets the user pick more apps from those not yet selected. onCreate copies every app from the
 * shared AppController list whose package is not already selected into apps. showApps is the
 * filtered view of that list which the adapter renders, and the search box rebuilds it on each
 * text change. Confirming merges the picked packages into the stored selection and returns
 * RESULT_OK. A touch outside the dialog container hides the keyboard and drops focus.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Context;
import android.content.SharedPreferences;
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
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.adapter.AddAppAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends BaseActivity {
    /**
     * All candidate apps, fixed after onCreate; every filter pass starts again from this list.
     */
    private final List<AppInfo> apps = new ArrayList<>();
    /**
     * The adapter holds this same list instance, so it is changed in place and never reassigned.
     */
    private final List<AppInfo> showApps = new ArrayList<>();
    private AddAppAdapter adapter;
    private TextView tvEmpty;
    private ImageView btnClear;
    private EditText etSearch;
    /**
     * Views inside which a touch leaves the keyboard and focus alone.
     */
    private final List<View> noHideKeyboardViews = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_app);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        List<AppInfo> appInfoList = AppController.getInstance().appList;
        List<String> selectedApps = AppController.getInstance().selectedApps;
        for (AppInfo app : appInfoList) {
            if (!selectedApps.contains(app.appPckName)) {
                apps.add(app);
            }
        }

        showApps.addAll(apps);

        noHideKeyboardViews.add(findViewById(R.id.llDlgContainer));

        findViewById(R.id.btnBackTitle).setOnClickListener(this::onBackButtonClick);
        findViewById(R.id.addButton).setOnClickListener(this::onAddClick);
        tvEmpty = findViewById(R.id.tvEmpty);
        // This message depends only on whether any unselected apps are left. An empty search
        // result uses tvNoResult instead.
        tvEmpty.setVisibility(showApps.isEmpty() ? View.VISIBLE : View.GONE);
        btnClear = findViewById(R.id.btnClear);
        btnClear.setOnClickListener(this::onClearSearchClick);
        btnClear.setVisibility(View.GONE); //初始时隐藏清除按钮

        etSearch = findViewById(R.id.etSearch);

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_recycle_item);
        // Fails fast if the divider resource is missing, rather than passing null to the
        // decoration.
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        dividerItemDecoration.setDrawable(drawable);//设置分割线
        recyclerView.addItemDecoration(dividerItemDecoration);
        adapter = new AddAppAdapter(showApps);
        recyclerView.setAdapter(adapter);



        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // 空实现，无需处理
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimmed, so input made only of whitespace counts as empty and shows the full
                // list.
                String searchText = s.toString().trim();
                // 控制清除按钮显示/隐藏
                btnClear.setVisibility(searchText.isEmpty() ? View.GONE : View.VISIBLE);
                // 执行搜索过滤
                filterApps(searchText);
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 空实现，无需处理
            }
        });
    }

    void onAddClick(View v) {
        clickAdd();
    }

    private void clickAdd() {
        List<AppInfo> selectedApps = adapter.selectedApps;
        // Nothing picked: show a hint and keep the screen open.
        if (selectedApps.isEmpty()) {
            Toast.makeText(this, getString(R.string.select_item), Toast.LENGTH_SHORT).show();
            return;
        }
        // Works on a copy of the controller's selection, which is then handed to saveSelectedApps.
        ArrayList<String> selectedAppPckList = new ArrayList<>(AppController.getInstance().selectedApps);
        for (AppInfo app : selectedApps) {
            // Each new package is inserted at the front and duplicates are skipped. With stored
            // [X] and picks A then B, the result is [B, A, X].
            if (!selectedAppPckList.contains(app.appPckName))
                selectedAppPckList.add(0, app.appPckName);
        }
        AppController.getInstance().saveSelectedApps(this, selectedAppPckList);

        SharedPreferences sp = getSharedPreferences("fileSaveName", MODE_PRIVATE);
        // Clears the first-add flag in the same preferences file that holds the language and
        // contacts elsewhere in the app.
        sp.edit().putBoolean("keyIsFirstAdd", false).apply();

        // Reports the change to the launching screen.
        setResult(RESULT_OK);

        finish();
    }

    void onBackButtonClick(View view) {
        finish();
    }

    void onClearSearchClick(View view) {
        etSearch.setText("");
    }

    /**
     * Rebuilds showApps from apps by a case-insensitive substring match on the app name, so query
     * "cam" keeps "Camera". The no-result label is hidden first and shown again only when a
     * non-empty query matches nothing.
     */
    private void filterApps(String query) {
        showApps.clear();
        findViewById(R.id.tvNoResult).setVisibility(View.GONE);
        if (query.isEmpty()) {
            showApps.addAll(apps);
        } else {
            for (AppInfo app : apps) {
                if (app.appName.toLowerCase().contains(query.toLowerCase())) {
                    showApps.add(app);
                }
            }
            if (showApps.isEmpty()) {
                findViewById(R.id.tvNoResult).setVisibility(View.VISIBLE);
            }
        }
        // The whole list may have changed, so the adapter is told to rebind everything.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Acts only on ACTION_DOWN, so a gesture hides the keyboard once. The event is always
        // passed on, so the touched view still receives it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View focusedView = getCurrentFocus();
            if (focusedView != null && !isTouchInWhiteList(ev)) {
                hideKeyboard(focusedView);
                // 清除焦点
                focusedView.clearFocus();
            }
        }
        return super.dispatchTouchEvent(ev);
    }
    /**
     * Compares the raw screen coordinates with each view's visible rectangle on screen. Null
     * entries, such as a container id not found in the layout, are skipped.
     */
    private boolean isTouchInWhiteList(MotionEvent ev) {
        for (View whiteListView : noHideKeyboardViews) {
            if (whiteListView == null) continue;
            // 获取白名单View的全局坐标区域
            Rect rect = new Rect();
            whiteListView.getGlobalVisibleRect(rect);
            // 判断触摸坐标是否在该区域内
            if (rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard(View view) {
        // 1. 隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Closes the keyboard for the window the view belongs to; flags 0 sets no extra
        // conditions.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            // 清除焦点
            view.clearFocus();
        }
    }
}
