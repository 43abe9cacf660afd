/*
 * Drives the settings screen end to end under Robolectric. Each test reaches SettingActivity by
 * clicking the settings row on a freshly built home screen, then clicks rows and checks the
 * started intents, the stored preferences, the dialog, the clipboard and the web page activity.
 * The language choice lives in the shared preferences file "fileSaveName" under "keyLanguage", and
 * every newly built activity reads it back. The feedback test changes the default Locale, so
 * restoreLocale puts it back after every test. The rate row is checked against fake viewer
 * activities registered per URL scheme by handle.
 */
package com.jallatec.elderlyzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.TestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * The Robolectric application, used for shared preferences, the clipboard, the secure settings
     * and the package manager.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Captured when the instance is built, and JUnit builds one per test, so restoreLocale always
     * returns to the locale from before that test.
     */
    private final Locale locale = Locale.getDefault();

    @Before
    public void setUp() {
        TestSupport.resetControllers();
    }

    @After
    public void restoreLocale() {
        // Without this, the Locale.CHINA set in the feedback test would leak into later tests and
        // change which pages and labels they see.
        Locale.setDefault(locale);
    }

    /**
     * Uses commit() rather than apply() so the value is written before the next activity is built
     * and reads it; mode 0 is MODE_PRIVATE.
     */
    private void storeLanguage(String code) {
        app.getSharedPreferences("fileSaveName", 0).edit().putString("keyLanguage", code).commit();
    }

    /**
     * Reaches settings as a user does: set up MainActivity, click the row whose name equals the
     * "set" string, and build SettingActivity from the intent that click started.
     */
    private static SettingActivity settings() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.row(home.findViewById(R.id.containerRecycle), R.id.tv_main_app_name,
                home.getString(R.string.set)).performClick();
        return Robolectric.buildActivity(SettingActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when the click started nothing; getNextStartedActivity also removes the intent
     * it returns, so each call sees only new starts.
     */
    private static Intent click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void languageChoiceIsStoredAndHomeRestartsInIt() {
        SettingActivity settings = settings();
        // With nothing stored, the label shows the follow-system choice, and the base context
        // stays the activity's own.
        assertEquals("Follow system", text(settings, R.id.textViewCurrentLanguage));
        // Following the system keeps the activity's own base context, not the application.
        assertNotSame(settings.getApplicationContext(), settings.getBaseContext());
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class, click(settings, R.id.layoutLanguage)).setup().get();
        RecyclerView list = language.findViewById(R.id.languageRecycle);
        // The list order is follow system, Chinese, English, and only the current choice, here row
        // 0, shows the check icon.
        assertEquals(Arrays.asList("Follow system", "简体中文", "English"), TestSupport.texts(list, R.id.tv_name));
        assertEquals(View.VISIBLE, TestSupport.row(list, 0).findViewById(R.id.iv_language_check_icon).getVisibility());
        assertEquals(View.GONE, TestSupport.row(list, 1).findViewById(R.id.iv_language_check_icon).getVisibility());

        // Clicking the row that is already chosen starts nothing; choosing Chinese stores "zh" and
        // restarts home.
        TestSupport.row(list, 0).performClick();
        assertNull(shadowOf(language).getNextStartedActivity());
        TestSupport.row(list, 1).performClick();
        assertEquals("zh", app.getSharedPreferences("fileSaveName", 0).getString("keyLanguage", ""));
        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Exactly NEW_TASK and CLEAR_TASK, so the old back stack is dropped and home is rebuilt in
        // the new language.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());

        MainActivity home = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(Arrays.asList("电话", "相机", "联系人", "设置", "添加应用"),
                TestSupport.texts(home.findViewById(R.id.containerRecycle), R.id.tv_main_app_name));
        // A SettingActivity built with no intent reads the stored code when it is created, so
        // rewriting it to "en" changes the label without any restart.
        assertEquals("简体中文", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.textViewCurrentLanguage));
        storeLanguage("en");
        assertEquals("English", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.textViewCurrentLanguage));
        // The language screen's back button only finishes it.
        language.findViewById(R.id.btnBackTitle).performClick();
        assertTrue(language.isFinishing());
    }

    @Test
    public void feedbackDialogCopiesTheAddressAndFeedbackPageCarriesTheDevice() {
        SettingActivity settings = settings();
        // The dialog's button copies the shown address to the clipboard, shows the "Copied" toast
        // and dismisses the dialog.
        settings.findViewById(R.id.layoutFeedbackType).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("feedback@mail.example", ((TextView) dialog.findViewById(R.id.textViewEmail)).getText().toString());
        dialog.findViewById(R.id.buttonEmail).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("@"));
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        // The same Android ID feeds the Imei, UniqueId and AndroidId parameters; ChannelId stays
        // empty and MobileBrand is Build.MODEL.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev42");
        Intent page = click(settings, R.id.layoutFeedback);
        assertEquals(WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("Feedback", page.getStringExtra("title"));
        assertEquals("https://static.vendor.example/common/User_feedback_abroad.html?ProductId=2039&Version=1"
                + "&Imei=dev42&UniqueId=dev42&AndroidId=dev42&ChannelId=&MobileBrand=" + Build.MODEL, page.getStringExtra("url"));
        // With no language stored, the default Locale chooses the page: the abroad page before,
        // the other one once the locale is China.
        Locale.setDefault(Locale.CHINA);
        assertTrue(click(settings, R.id.layoutFeedback).getStringExtra("url").startsWith("https://static.vendor.example/common/User_feedback.html?"));
    }

    @Test
    public void agreementAndPolicyPagesLoadInTheWebView() {
        SettingActivity settings = settings();
        // The policy URL is checked with no language stored, and the agreement URL after "zh" is
        // stored.
        Intent policy = click(settings, R.id.textViewPrivacyPolicy);
        assertEquals("Privacy policy", policy.getStringExtra("title"));
        assertEquals("https://cms.vendor.example/article/detail/lrzmyszcggyw.html", policy.getStringExtra("url"));
        storeLanguage("zh");
        Intent agreement = click(settings, R.id.textViewUserAgreement);
        assertEquals("User agreement", agreement.getStringExtra("title"));
        assertEquals("https://cms.vendor.example/article/detail/lrzmyhxygg.html", agreement.getStringExtra("url"));

        ActivityController<WebActivity> controller = Robolectric.buildActivity(WebActivity.class, agreement).setup();
        WebActivity web = controller.get();
        // The URL loader posts loadUrl to a handler, so without idling the main looper no URL
        // would have been loaded yet.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(agreement.getStringExtra("title"), text(web, R.id.textViewTitle));
        // The WebView sits two levels down: the container's first child is the WebParentLayout
        // that DefaultWebCreator.create adds, and the WebView is that layout's first child.
        WebView view = (WebView) ((ViewGroup) ((ViewGroup) web.findViewById(R.id.linearLayoutContainer)).getChildAt(0)).getChildAt(0);
        assertEquals(agreement.getStringExtra("url"), shadowOf(view).getLastLoadedUrl());
        // The "agentWeb" object is added through WebSecurityControllerImpl.check, and resume,
        // pause and destroy reach the view through DefaultWebLifeCycleImpl.
        assertNotNull(shadowOf(view).getJavascriptInterface("agentWeb"));
        assertTrue(shadowOf(view).wasOnResumeCalled());
        controller.pause();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        // The close icon only finishes the activity; the WebView is destroyed once the controller
        // runs stop and destroy.
        web.findViewById(R.id.imageViewClose).performClick();
        assertTrue(web.isFinishing());
        controller.stop().destroy();
        assertTrue(shadowOf(view).wasDestroyCalled());
    }

    @Test
    public void aboutRateAndCloseRows() {
        SettingActivity settings = settings();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, click(settings, R.id.layoutAbout)).setup().get();
        assertEquals("V1.0.0", text(about, R.id.tvVersion));
        about.findViewById(R.id.btnBackTitle).performClick();
        assertTrue(about.isFinishing());

        // With checkActivities on, starting an intent that no activity resolves throws
        // ActivityNotFoundException, so each rate check first registers a viewer through handle.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        handle("https");
        // With only an https viewer, the rate row opens the Play Store web page.
        assertEquals("https://play.google.com/store/apps/details?id=com.jallatec.elderlyzm", click(settings, R.id.layoutScore).getDataString());
        handle("market");
        // Viewers added by handle stay for the whole test, so https still resolves here; once a
        // market viewer exists too, the market link is used.
        assertEquals("market://details?id=com.jallatec.elderlyzm", click(settings, R.id.layoutScore).getDataString());

        settings.findViewById(R.id.imageViewClose).performClick();
        assertTrue(settings.isFinishing());
    }

    /**
     * Registers a fake activity whose VIEW filter matches the scheme; CATEGORY_DEFAULT is needed
     * because implicit intents passed to startActivity carry it.
     */
    private void handle(String scheme) {
        ComponentName viewer = new ComponentName("com.example." + scheme, "com.example.View");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
    }
}
