/*
 * Home-screen grid that combines built-in default tiles, the user's selected apps, a settings tile
 * and an optional add tile. AppController.selectedApps stores the chosen package names, and
 * appList holds the app infos they are matched against. When appList is empty, a loading dialog is
 * shown and a task is queued on AppController before the grid is built or AddAppActivity opens.
 * Dragging tiles reorders items and saves the new package order. After the add or settings screen
 * returns OK, the grid is rebuilt, and if a selection exists and this app is not the default home,
 * a bottom dialog is offered.
 */
package com.jallatec.elderlyzm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.helper.ActionClickListener;
import com.jallatec.elderlyzm.helper.DismissClickListener;
import com.jallatec.elderlyzm.helper.DlgHelper;
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.adapter.AppMainAdapter;
import com.jallatec.elderlyzm.utils.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MainActivity extends BaseActivity implements AppMainAdapter.ItemCallback {
    /**
     * Request code for AddAppActivity; REQUEST_CODE_SETTING is for SettingActivity.
     * onActivityResult treats both the same way.
     */
    private static final int REQUEST_CODE = 111;
    private static final int REQUEST_CODE_SETTING = 112;
    private final List<AppInfo> items = new ArrayList<>();
    ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            int fromPosition = viewHolder.getAdapterPosition();
            int toPosition = target.getAdapterPosition();
            // The drop target is checked, not the dragged tile: moving onto the add tile or the
            // settings tile is refused, so those keep their place.
            AppInfo item = items.get(toPosition);
            if (item.type == AppInfo.TYPE_ADD || (item.type == AppInfo.TYPE_DEFAULT && item.appName.equals(getString(R.string.set)))) {
                return false;
            } else {
                // Adjacent cells are swapped on each step of a drag, and the new order is saved
                // every step.
                Collections.swap(items, fromPosition, toPosition);
                adapter.notifyItemMoved(fromPosition, toPosition);
                // For each app tile in screen order, its package is removed and appended. Packages
                // shown end up at the tail in screen order, and unshown ones keep their order in
                // front: [x, a, b] with b shown before a becomes [x, b, a].
                ArrayList<String> needSaveItems = new ArrayList<>(AppController.getInstance().selectedApps);
                for (AppInfo itemS : items) {
                    if (itemS.type != AppInfo.TYPE_APP) {
                        continue;
                    }
                    needSaveItems.remove(itemS.appPckName);
                    needSaveItems.add(itemS.appPckName);
                }
                AppController.getInstance().saveSelectedApps(MainActivity.this, needSaveItems);
            }
            return true;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            // Add and settings tiles return no flags, so they cannot be picked up at all.
            int position = viewHolder.getAdapterPosition();
            AppInfo item = items.get(position);
            if (item.type == AppInfo.TYPE_ADD || (item.type == AppInfo.TYPE_DEFAULT && item.appName.equals(getString(R.string.set)))) {
                return 0;
            }
            // Drag in all four directions, no swipe
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0);
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swiping is off, which is why onSwiped does nothing.
            return false;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        }
    });
    private AppMainAdapter adapter;

    public static void onAppsLoadedForAdd(MainActivity activity) {
        activity.permissionAddClick();
    }

    private void initView() {
        RecyclerView containerRecycle = findViewById(R.id.containerRecycle);
        containerRecycle.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter field is set here, before loadApps notifies it.
        containerRecycle.setAdapter(adapter = new AppMainAdapter(this, items, this));
        itemTouchHelper.attachToRecyclerView(containerRecycle);
        loadApps();
    }

    public static void onGrantClick(MainActivity activity) {
        activity.grantClick();
    }

    public static void onAppsLoaded(MainActivity activity) {
        activity.appsLoaded();
    }

    public static void onOpenHomeSettings(MainActivity activity) {
        activity.openHomeSettings();
    }

    private void grantClick() {
        Utils.openPermissionSettings(this);
    }

    private void permissionAddClick() {
        // Closes the loading dialog shown by clickAdd. If appList is still empty after loading, a
        // dialog with the permission message appears instead of the add screen.
        showLoadingDlg(false);
        if (AppController.getInstance().appList.isEmpty()) {
            DlgHelper.showDialog(this, getString(R.string.permission_is_not_enable), new MainActivityRunnable(this, 2));
            Log.e("ROM_DEBUG", "MainActivity[clickAdd]: 权限未打开");
        } else {
            Intent intent = new Intent(this, AddAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    private void appsLoaded() {
        // Runs after the queued load that loadApps started, hides its dialog and builds the grid.
        showLoadingDlg(false);
        refreshApps();
    }

    private void openHomeSettings() {
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    private void loadApps() {
        items.clear();
        // With no saved selection, only default tiles show. The add tile is added while the
        // "keyIsFirstAdd" preference is true, and a missing key counts as true.
        if (AppController.getInstance().selectedApps.isEmpty()) {
            items.addAll(AppInfo.getDefaultAppInfoList(this));
            SharedPreferences preferences = getSharedPreferences("fileSaveName", MODE_PRIVATE);
            boolean isAllow = preferences.getBoolean("keyIsFirstAdd", true);
            if (isAllow) {
                items.add(AppInfo.createAddModel());
            }
            adapter.notifyDataSetChanged();
        } else {
            ArrayList<AppInfo> appLists = AppController.getInstance().appList;
            // There is a selection but no app infos to match it yet, so the grid is built after an
            // asynchronous load instead of now.
            if (appLists.isEmpty()) {
                showLoadingDlg(true);
                AppController.getInstance().enqueueTask(MainActivity.this, new MainActivityRunnable(this, 3));
            } else {
                refreshApps();
            }
        }
    }

    private void refreshApps() {
        ArrayList<AppInfo> appLists = AppController.getInstance().appList;
        ArrayList<String> selectedApps = AppController.getInstance().selectedApps;
        items.clear();
        List<AppInfo> defaultApps = AppInfo.getDefaultAppInfoList(this);
        AppInfo setAppInfo = null;
        // Takes the first default tile whose name equals the settings string out of the list, so
        // it can be re-added after the other tiles.
        for (Iterator<AppInfo> iterator = defaultApps.iterator(); iterator.hasNext(); ) {
            AppInfo appInfo = iterator.next();
            if (getString(R.string.set).equals(appInfo.appName)) {
                iterator.remove();
                setAppInfo = appInfo;
                break;
            }
        }
        items.addAll(defaultApps);
        // With no selection, the order is defaults, settings, then add. With a selection, it is
        // defaults, selected apps in appList order, then settings, with no add tile.
        if (selectedApps.isEmpty()) {
            if (setAppInfo != null) {
                items.add(setAppInfo);
            }
            items.add(AppInfo.createAddModel());
            adapter.notifyDataSetChanged();
        } else {
            List<AppInfo> selectedAppInfos = new ArrayList<>();
            for (AppInfo item : appLists) {
                // A selected package with no entry in appList is skipped silently.
                if (selectedApps.contains(item.appPckName)) {
                    selectedAppInfos.add(item);
                }
            }
            if (!selectedAppInfos.isEmpty()) {
                items.addAll(selectedAppInfos);
            }
            if (setAppInfo != null) {
                items.add(setAppInfo);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void click(AppInfo item) {
        if (item.type == AppInfo.TYPE_APP) {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(item.appPckName);
            // Apps with no launcher activity return a null intent, and the tap does nothing.
            if (intent != null) {
                startActivity(intent);
            }
        } else if (item.type == AppInfo.TYPE_DEFAULT) {
            // Default tiles are told apart by comparing their display name with string resources,
            // so names must match the current locale's strings.
            if (item.appName.equals(getString(R.string.set))) {
                Intent intent = new Intent(this, SettingActivity.class);
                startActivityForResult(intent, REQUEST_CODE_SETTING);
            } else if (item.appName.equals(getString(R.string.contacts))) {
                Intent intent = new Intent(this, ContactActivity.class);
                startActivity(intent);
            } else if (item.appName.equals(getString(R.string.dialer))) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // "tel:" with no number opens an empty dialer.
                intent.setData(Uri.parse("tel:"));
                startActivity(intent);
            } else if (item.appName.equals(getString(R.string.camera))) {
                Intent intent = new Intent(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
                // Starting only when some activity resolves avoids a crash on devices without a
                // camera app; otherwise a short toast is shown.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    startActivity(intent);
                } else {
                    Toast.makeText(this, "未找到相机应用", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void clickAdd() {
        // Before app infos exist, the add screen is deferred until the queued load finishes and
        // the follow-up runs.
        if (AppController.getInstance().appList.isEmpty()) {
            showLoadingDlg(true);
            AppController.getInstance().enqueueTask(MainActivity.this, new MainActivityRunnable(this, 0));
        } else {
            Intent intent = new Intent(this, AddAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result rebuilds the grid; a cancel leaves it as it was.
        if ((requestCode == REQUEST_CODE || requestCode == REQUEST_CODE_SETTING) && resultCode == RESULT_OK) {
            loadApps();
            ArrayList<String> selectedApps = AppController.getInstance().selectedApps;
            if (!selectedApps.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // Resolves the current home activity and compares its package with this app's. A
                // null result counts as not default.
                ResolveInfo resolveInfo = getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
                boolean isDefaultLauncher = false;
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    Log.e("LauncherDebug", "Utils[isDefaultLauncher]:" + resolveInfo.activityInfo.packageName);
                    isDefaultLauncher = TextUtils.equals(getPackageName(), resolveInfo.activityInfo.packageName);
                }
                // Offer to set this app as the default launcher
                if (!isDefaultLauncher) {
                    MainActivityRunnable run = new MainActivityRunnable(this, 1);
                    final View view = LayoutInflater.from(this).inflate(R.layout.setting_launcher_dialog, null);
                    final TextView tvCancel = view.findViewById(R.id.tvCancel);
                    final TextView tvSubmit = view.findViewById(R.id.tvSubmit);
                    final Dialog dialog = new Dialog(this, R.style.ActionSheetDialogStyle);
                    dialog.setContentView(view);
                    Window window = dialog.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams layoutParams = window.getAttributes();
                        layoutParams.gravity = Gravity.BOTTOM;
                        // Lifts the dialog 29dp from the bottom edge; at density 3 that is 87 px.
                        layoutParams.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 29, getResources().getDisplayMetrics());
                        window.setAttributes(layoutParams);
                        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
                        // Width is the screen width minus 15dp on each side; a 1080 px screen at
                        // density 3 gives 1080 − 2×45 = 990 px.
                        int width = dm.widthPixels - 2 * (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);

                    }
                    // Cancel goes through DismissClickListener and submit through
                    // ActionClickListener with the runnable, both bound to this dialog.
                    tvCancel.setOnClickListener(new DismissClickListener(dialog, 0));

                    tvSubmit.setOnClickListener(new ActionClickListener(dialog, run, 1));
                    dialog.show();

                }

            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.init();
        // initView runs after the layout is set, because it looks up the RecyclerView from it.
        initView();
    }

    // Back is ignored on the home screen
    @Override
    public void onBackPressed() {

    }
}
