/*
 * Settings screen: it shows the saved language as a label, binds each row to a handler through
 * SettingClickListener modes, and opens subpages, web pages, the store listing or system settings.
 * Adding or removing apps needs AppController's app list. When that list is empty, the activity
 * shows a loading dialog, queues a task and finishes the check in a SettingRunnable callback,
 * which sends the user to permission settings if the list is still empty. A RESULT_OK from either
 * app page is passed up and closes this screen.
 */
package com.jallatec.elderlyzm.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.MyApp;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.helper.ActionClickListener;
import com.jallatec.elderlyzm.helper.DlgHelper;
import com.jallatec.elderlyzm.helper.LocaleHelper;
import com.jallatec.elderlyzm.utils.Utils;

public class SettingActivity extends BaseActivity {
    /**
     * Request codes for the add and remove app pages; onActivityResult reacts only to these two.
     */
    private static final int REQUEST_CODE_ADD = 1001;
    private static final int REQUEST_CODE_REMOVE = 1002;

    private TextView languageText;

    /**
     * Must run after setContentView, because every view here is looked up by id.
     */
    private void initView() {
        languageText = findViewById(R.id.textViewCurrentLanguage);
        SharedPreferences prefs = getSharedPreferences("fileSaveName", MODE_PRIVATE);
        // 读取语言配置，默认跟随系统
        String lang = prefs.getString("keyLanguage", "system");
        // Only the exact values "system" and "zh" are recognised. Any other stored code, for
        // example "en", shows the English label.
        if (lang.equals("system")) {
            languageText.setText(getString(R.string.language_default));
        } else if (lang.equals("zh")) {
            languageText.setText("简体中文");
        } else {
            languageText.setText("English");
        }

        // Each mode number must match its case in SettingClickListener.onClick. The privacy policy
        // row uses 10, which that switch handles in its default branch.
        findViewById(R.id.imageViewClose).setOnClickListener(new SettingClickListener(this, 0));
        // 点击 默认桌面设置
        findViewById(R.id.layoutSettings).setOnClickListener(new SettingClickListener(this, 3));
        // 点击 添加应用
        findViewById(R.id.layoutAddApp).setOnClickListener(new SettingClickListener(this, 4));
        // 点击 去除应用
        findViewById(R.id.layoutRemoveApp).setOnClickListener(new SettingClickListener(this, 5));
        // 点击 语言
        findViewById(R.id.layoutLanguage).setOnClickListener(new SettingClickListener(this, 6));
        // 点击 类型反馈
        findViewById(R.id.layoutFeedbackType).setOnClickListener(new SettingClickListener(this, 7));
        // 点击 问题反馈
        findViewById(R.id.layoutFeedback).setOnClickListener(new SettingClickListener(this, 8));
        // 点击 用户协议
        findViewById(R.id.textViewUserAgreement).setOnClickListener(new SettingClickListener(this, 9));
        // 点击 隐私政策
        findViewById(R.id.textViewPrivacyPolicy).setOnClickListener(new SettingClickListener(this, 10));
        // 点击 关于
        findViewById(R.id.layoutAbout).setOnClickListener(new SettingClickListener(this, 1));
        // 点击 评分
        findViewById(R.id.layoutScore).setOnClickListener(new SettingClickListener(this, 2));
    }

    public void closePage(View view) {
        finish();
    }

    public void openSystemSettings(View view) {
        // 打开系统默认桌面设置页，用户需手动切换 Launcher
        Intent intent = new Intent(Settings.ACTION_HOME_SETTINGS);
        // NEW_TASK together with CLEAR_TASK starts the settings page as the root of a fresh task
        // and clears whatever that task held.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    /**
     * Builds the feedback page URL from the language, product id, version, device id, channel and
     * model, then opens it in WebActivity. Each lookup that throws keeps its default: a failing
     * version lookup sends Version=0, and a failing channel or ID lookup sends an empty value.
     */
    public void openFeedback(View view) {
        // 问题反馈
        boolean isChinese = LocaleHelper.isChineseLanguage(this);

        // 获取 meta-data 中的 UMENG_CHANNEL 字符串值
        String channel = "";
        try {
            PackageManager pm = getPackageManager();
            if (pm != null) {
                // 获取应用的 ApplicationInfo 对象
                ApplicationInfo appInfo = pm.getApplicationInfo(
                    getPackageName(),
                    PackageManager.GET_META_DATA
                );
                // The channel stays empty when the manifest has no meta-data block or no entry
                // under that key. Values that are not strings are turned into text with
                // toString().
                if (appInfo != null && appInfo.metaData != null) {
                    Object channelObj = appInfo.metaData.get("UMENG_CHANNEL");
                    if (channelObj != null) {
                        channel = channelObj.toString();
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 获取应用版本号
        long versionCode = 0;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            // From Android P the long version code replaces the int one, so the value can carry
            // the major code in its upper 32 bits.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // 设备ID
        String androidId = "";
        try {
            // 获取 Android ID
            androidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String url;
        // The two variants differ only in the page they point at; the query string appended below
        // is the same for both.
        if (isChinese) {
            url = "https://static.vendor.example/common/User_feedback.html";
        } else {
            url = "https://static.vendor.example/common/User_feedback_abroad.html";
        }

        url += "?ProductId=" + MyApp.PRODUCT_ID +
                "&Version=" + versionCode +
                "&Imei=" + androidId +
                "&UniqueId=" + androidId +
                "&AndroidId=" + androidId +
                "&ChannelId=" + channel +
                "&MobileBrand=" + Build.MODEL;

        WebActivity.start(this, getString(R.string.setting_email_feedback), url);
    }

    public void showUserAgreement(View view) {
        // 用户协议
        boolean isChinese = LocaleHelper.isChineseLanguage(this);
        String url;
        if (isChinese) {
            url = "https://cms.vendor.example/article/detail/lrzmyhxygg.html";
        } else {
            url = "https://cms.vendor.example/article/detail/lrzmyhxyggyw.html";
        }
        WebActivity.start(this, getString(R.string.setting_useragreement), url);
    }

    public void showPrivacyPolicy(View view) {
        boolean isChinese = LocaleHelper.isChineseLanguage(this);
        String url;
        if (isChinese) {
            url = "https://cms.vendor.example/article/detail/lrzmyszcgg.html";
        } else {
            url = "https://cms.vendor.example/article/detail/lrzmyszcggyw.html";
        }
        WebActivity.start(this, getString(R.string.setting_privacypolicy), url);
    }

    public void openAbout(View view) {
        Intent intent = new Intent(this, AboutActivity.class);
        startActivity(intent);
    }

    /**
     * Tries the market: scheme first. If no app can handle it, startActivity throws
     * ActivityNotFoundException and the same listing opens as a web page instead.
     */
    public void openMarket(View view) {
        String packageName = getPackageName(); // 你的应用包名

        try {
            // 优先尝试打开 Google Play Store
            Uri marketUri = Uri.parse("market://details?id=" + packageName);
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(marketIntent);
        } catch (android.content.ActivityNotFoundException e) {
            // 如果没有安装 Play Store，就用浏览器打开
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + packageName);
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUri);
            webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(webIntent);
        }
    }

    /**
     * Reached from the denial dialog of the add-app check through SettingRunnable mode 2.
     * requestAppPermission does the same for the remove-app check.
     */
    public void requestDevicePermission() {
        Utils.openPermissionSettings(this);
    }

    /**
     * Second half of the add-app check, reached through SettingRunnable mode 0, the runnable that
     * clickAddApp hands to enqueueTask. It hides the loading dialog first, then reads the app list
     * again. A list that is still empty shows a permission-denied dialog whose runnable (mode 2)
     * opens permission settings; otherwise AddAppActivity starts for a result.
     */
    public void finishAddAppCheck() {
        showLoadingDlg(false);

        if (AppController.getInstance().appList.isEmpty()) {
            DlgHelper.showDialog(this, getString(R.string.error_permission_denied), new SettingRunnable(this, 2));
            Log.e("ROM_DEBUG", "MainActivity[clickAdd]: 权限未打开");
        } else {
            Intent intent = new Intent(this, AddAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD);
        }
    }

    /**
     * When the app list is already filled, AddAppActivity opens at once. Otherwise the loading
     * dialog is shown and the work moves to finishAddAppCheck, which must dismiss that dialog on
     * both of its branches.
     */
    public void clickAddApp(View view) {
        if (AppController.getInstance().appList.isEmpty()) {
            showLoadingDlg(true);
            AppController.getInstance().enqueueTask(this, new SettingRunnable(this, 0));
        } else {
            Intent intent = new Intent(this, AddAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE_ADD);
        }
    }

    public void requestAppPermission() {
        Utils.openPermissionSettings(this);
    }

    /**
     * Remove-app counterpart of finishAddAppCheck, reached through SettingRunnable mode 3. Its
     * dialog runnable uses mode 1 instead of 2.
     */
    public void finishDelAppCheck() {
        showLoadingDlg(false);

        if (AppController.getInstance().appList.isEmpty()) {
            DlgHelper.showDialog(this, getString(R.string.error_permission_denied), new SettingRunnable(this, 1));
            Log.e("ROM_DEBUG", "MainActivity[clickAdd]: 权限未打开");
        } else {
            Intent intent = new Intent(this, DelAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REMOVE);
        }
    }

    public void clickDelApp(View view) {
        if (AppController.getInstance().appList.isEmpty()) {
            showLoadingDlg(true);
            AppController.getInstance().enqueueTask(this, new SettingRunnable(this, 3));
        } else {
            Intent intent = new Intent(this, DelAppActivity.class);
            startActivityForResult(intent, REQUEST_CODE_REMOVE);
        }
    }

    public void openLanguage(View view) {
        Intent intent = new Intent(this, LanguageActivity.class);
        startActivity(intent);
    }

    /**
     * Shows a dialog with no title and a transparent window, centred and three quarters of the
     * screen wide, with its height following the content. On a display 1080 pixels wide, the width
     * is 1080 * 3 / 4 = 810 pixels.
     */
    public void showFeedbackDialog(View view) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_feedback_type);

        Window window = dialog.getWindow();
        if (window != null) {
            // 设置背景透明
            window.setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT)
            );
            // 可选：设置对话框位置居中
            window.setGravity(Gravity.CENTER);

            // 设置宽度为屏幕宽度的3/4
            DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
            int width = metrics.widthPixels * 3 / 4;
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView email = dialog.findViewById(R.id.textViewEmail);
        email.setText("feedback@mail.example");

        // The email button gets an ActionClickListener built with this activity, mode 0 and the
        // dialog itself.
        dialog.findViewById(R.id.buttonEmail).setOnClickListener(new ActionClickListener(this, 0, dialog));

        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When either app page reports RESULT_OK, this screen returns RESULT_OK too and closes, so
        // the change reaches whoever started it. Cancelled results and other request codes leave
        // the page open.
        if ((requestCode == REQUEST_CODE_ADD || requestCode == REQUEST_CODE_REMOVE) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting);

        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.statusBarDarkFont(true);
        bar.init();

        initView();
    }
}
