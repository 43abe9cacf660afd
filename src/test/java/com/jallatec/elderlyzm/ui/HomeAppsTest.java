/*
 * Robolectric tests of the home grid and the app pickers. setUp resets the AppController and
 * installs three fake launcher apps, one of them under com.android.settings. The home helper can
 * save a selection, restart the application and poll until the pool-thread load fills appList.
 * Tests tap tiles, follow the recorded intents and request codes into AddAppActivity,
 * DelAppActivity and SettingActivity, and feed results back with receiveResult. They check the
 * stored keySelectApps JSON, dialogs, toasts, and the drag rules read from the ItemTouchHelper
 * callback.
 */
package com.jallatec.elderlyzm.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.TestSupport;
import com.jallatec.elderlyzm.controller.AppController;
import com.loading.LoadingDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeAppsTest {
    private final PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();

    @Before
    public void setUp() {
        TestSupport.resetControllers();
        TestSupport.install("com.example.clock", "Clock");
        TestSupport.install("com.example.notes", "Notes");
        // This package has a real launcher entry, so its absence from the add list shows filtering
        // by package name.
        TestSupport.install("com.android.settings", "System settings");
    }

    private static MainActivity home(String savedApps) {
        if (savedApps != null) TestSupport.saveAndRestart("keySelectApps", savedApps);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a saved selection, the helper waits until appList is filled before any tiles are
        // read.
        if (savedApps != null) TestSupport.waitFor(() -> !AppController.getInstance().appList.isEmpty());
        return home;
    }

    private static RecyclerView grid(Activity activity) {
        return activity.findViewById(R.id.containerRecycle);
    }

    private static List<String> tiles(Activity home) {
        return TestSupport.texts(grid(home), R.id.tv_main_app_name);
    }

    private static void tap(Activity home, String tile) {
        TestSupport.row(grid(home), R.id.tv_main_app_name, tile).performClick();
    }

    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void clickInDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(id).performClick();
        // The dialog must close on the click, so every button tested this way also dismisses it.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        MainActivity home = home("[\"com.example.clock\"]");
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Clock", "Settings"), tiles(home));

        tap(home, "Phone");
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Phone opens the dialer with an empty tel: URI.
        assertEquals("tel:", dial.getDataString());
        tap(home, "Contacts");
        assertEquals(ContactActivity.class.getName(), started(home));
        tap(home, "Clock");
        assertEquals("com.example.clock.Main", started(home));
        tap(home, "Settings");
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(SettingActivity.class.getName(), settings.intent.getComponent().getClassName());
        // 112 is the request code home uses for settings; the removal test feeds its result back
        // through this same request.
        assertEquals(112, settings.requestCode);
        // Clears the recorded starts so the Camera check below sees only what the Camera tap
        // starts.
        shadowOf(home).clearNextStartedActivities();

        tap(home, "Camera");
        // With no activity handling the still-image camera action, nothing starts and a toast is
        // shown instead.
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals("未找到相机应用", ShadowToast.getTextOfLatestToast());
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Shoot");
        shadowOf(pm).addActivityIfNotPresent(camera);
        IntentFilter still = new IntentFilter(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
        still.addCategory(Intent.CATEGORY_DEFAULT);
        // One activity registered for INTENT_ACTION_STILL_IMAGE_CAMERA with the DEFAULT category
        // is enough for the next tap to start it.
        shadowOf(pm).addIntentFilterForActivity(camera, still);
        tap(home, "Camera");
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, shadowOf(home).getNextStartedActivity().getAction());
    }

    @Test
    public void addTileLoadsTheAppsAndAddsTheChosenOnesToHome() {
        MainActivity home = home(null);
        tap(home, "Add apps");
        // The loading dialog is shown while the pool thread reads the apps, and it is gone by the
        // time the request for the add screen is recorded.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivityForResult() != null);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        ShadowActivity.IntentForResult request = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(111, request.requestCode);

        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, request.intent).setup().get();
        RecyclerView list = add.findViewById(R.id.recyclerView);
        TestSupport.row(list, R.id.tv_app_name, "Notes").performClick();
        TestSupport.row(list, R.id.tv_app_name, "Clock").performClick();
        add.findViewById(R.id.addButton).performClick();
        assertTrue(add.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        SharedPreferences prefs = add.getSharedPreferences("fileSaveName", 0);
        // Notes was tapped before Clock, yet clock is stored first, so the stored order does not
        // follow tap order here.
        assertEquals("[\"com.example.clock\",\"com.example.notes\"]", prefs.getString("keySelectApps", ""));
        // keyIsFirstAdd turns false after the first successful add.
        assertFalse(prefs.getBoolean("keyIsFirstAdd", true));

        shadowOf(home).receiveResult(request.intent, Activity.RESULT_OK, null);
        List<String> tiles = tiles(home);
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts"), tiles.subList(0, 3));
        assertTrue(tiles.containsAll(Arrays.asList("Clock", "Notes")));
        // Six tiles means the Add apps tile is gone. The two new apps sit between the defaults and
        // Settings, in an order the test does not check.
        assertEquals(6, tiles.size());
        assertEquals("Settings", tiles.get(5));
    }

    @Test
    public void addListSkipsHomeAppsAndExcludedPackagesAndSearchesByName() {
        home("[\"com.example.clock\"]");
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class).setup().get();
        RecyclerView list = add.findViewById(R.id.recyclerView);
        List<String> names = TestSupport.texts(list, R.id.tv_app_name);
        assertTrue(names.contains("Notes"));
        assertFalse(names.contains("Clock"));
        // Clock is already on home and com.android.settings is filtered out, so neither is
        // offered.
        assertFalse(names.contains("System settings"));

        add.findViewById(R.id.addButton).performClick();
        assertEquals("Please choose at least one app", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        EditText search = add.findViewById(R.id.etSearch);
        View clear = add.findViewById(R.id.btnClear);
        assertEquals(View.GONE, clear.getVisibility());
        // Search trims the input and ignores case: " nOTe " matches Notes.
        search.setText(" nOTe ");
        assertEquals(Arrays.asList("Notes"), TestSupport.texts(list, R.id.tv_app_name));
        assertEquals(View.VISIBLE, clear.getVisibility());
        search.setText("xyz");
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, add.findViewById(R.id.tvNoResult).getVisibility());
        clear.performClick();
        // Clearing the search restores the full list in its original order and hides both the
        // clear button and the no-result text.
        assertEquals(names, TestSupport.texts(list, R.id.tv_app_name));
        assertEquals(View.GONE, add.findViewById(R.id.tvNoResult).getVisibility());
        assertEquals(View.GONE, clear.getVisibility());

        View notes = TestSupport.row(list, R.id.tv_app_name, "Notes");
        notes.performClick();
        // A second tap unselects Notes, so the add button again refuses with nothing chosen.
        notes.performClick();
        add.findViewById(R.id.addButton).performClick();
        assertFalse(add.isFinishing());
    }

    @Test
    public void emptyAppListAsksForThePermissionAndTheNextTapLoadsAgain() {
        // Disabling the splash and both fake apps leaves no launcher activity for the loader to
        // find, so appList stays empty.
        ComponentName splash = new ComponentName(RuntimeEnvironment.getApplication(), SplashActivity.class);
        for (ComponentName c : Arrays.asList(splash, new ComponentName("com.example.clock", "com.example.clock.Main"),
                new ComponentName("com.example.notes", "com.example.notes.Main"))) {
            pm.setComponentEnabledSetting(c, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        }
        MainActivity home = home(null);
        tap(home, "Add apps");
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        // The dialog that replaces the loading one asks for permission; OK opens this app's
        // details page in the system settings.
        clickInDialog(R.id.conf_ok);
        Intent grant = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, grant.getAction());
        // Utils.openPermissionSettings builds this URI from the app's own package name.
        assertEquals("package:com.jallatec.elderlyzm", grant.getDataString());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layoutAddApp).performClick();
        // The add row on the settings screen takes the same path when the list is empty.
        TestSupport.waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
        clickInDialog(R.id.conf_ok);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());

        // Re-enabling one launcher activity gives the next load a result that is not empty. The
        // next tap therefore starts AddAppActivity, which shows an empty result does not stick.
        pm.setComponentEnabledSetting(splash, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 0);
        tap(home, "Add apps");
        TestSupport.waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(AddAppActivity.class.getName(), started(home));
    }

    @Test
    public void settingsRowsLoadTheAppsAndCloseSettingsAfterAnAdd() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layoutRemoveApp).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        // 1002 is the request code of the remove row; 1001, below, is the code of the add row.
        assertEquals(1002, shadowOf(settings).getNextStartedActivityForResult().requestCode);
        // Resetting between the two taps makes the add row start its own load instead of reusing
        // the list the remove row filled.
        TestSupport.resetControllers();
        settings.findViewById(R.id.layoutAddApp).performClick();
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult toAdd = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1001, toAdd.requestCode);
        assertEquals(AddAppActivity.class.getName(), toAdd.intent.getComponent().getClassName());

        shadowOf(settings).receiveResult(toAdd.intent, Activity.RESULT_CANCELED, null);
        // A cancelled add leaves settings open; only RESULT_OK closes it and passes RESULT_OK on
        // to its caller.
        assertFalse(settings.isFinishing());
        shadowOf(settings).receiveResult(toAdd.intent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
    }

    @Test
    public void removeRowTakesTheChosenAppsOffHome() {
        MainActivity home = home("[\"com.example.clock\",\"com.example.notes\"]");
        tap(home, "Settings");
        ShadowActivity.IntentForResult toSettings = shadowOf(home).getNextStartedActivityForResult();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, toSettings.intent).setup().get();
        settings.findViewById(R.id.layoutRemoveApp).performClick();
        ShadowActivity.IntentForResult toRemove = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(1002, toRemove.requestCode);

        DelAppActivity remove = Robolectric.buildActivity(DelAppActivity.class, toRemove.intent).setup().get();
        RecyclerView list = remove.findViewById(R.id.recyclerView);
        // The remove list holds only the two apps that are on home.
        assertEquals(2, list.getAdapter().getItemCount());
        remove.findViewById(R.id.addButton).performClick();
        assertEquals("Please choose at least one app", ShadowToast.getTextOfLatestToast());
        ((EditText) remove.findViewById(R.id.etSearch)).setText("CLO");
        assertEquals(Arrays.asList("Clock"), TestSupport.texts(list, R.id.tv_app_name));
        TestSupport.row(list, 0).performClick();
        remove.findViewById(R.id.addButton).performClick();
        // Removal waits for the confirmation dialog, and the screen finishes only after OK.
        assertFalse(remove.isFinishing());
        clickInDialog(R.id.conf_ok);
        assertEquals(Activity.RESULT_OK, shadowOf(remove).getResultCode());
        assertEquals("[\"com.example.notes\"]", remove.getSharedPreferences("fileSaveName", 0).getString("keySelectApps", ""));

        shadowOf(settings).receiveResult(toRemove.intent, Activity.RESULT_OK, null);
        assertTrue(settings.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        shadowOf(home).receiveResult(toSettings.intent, Activity.RESULT_OK, null);
        // Home rebuilds its tiles when settings returns RESULT_OK for request 112.
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Notes", "Settings"), tiles(home));
    }

    @Test
    public void dragSwapsAppTilesButNeverTheAddOrSettingsTile() throws Exception {
        MainActivity home = home("[\"com.example.clock\",\"com.example.notes\"]");
        RecyclerView grid = grid(home);
        // ItemTouchHelper keeps its callback in the private field mCallback. The test reads it by
        // reflection so it can call getMovementFlags and onMove directly.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(home.itemTouchHelper);
        List<String> before = tiles(home);
        // Lays out the grid so that positions 3 to 5 have attached holders.
        TestSupport.row(grid, 0);
        RecyclerView.ViewHolder app3 = grid.findViewHolderForAdapterPosition(3);
        RecyclerView.ViewHolder app4 = grid.findViewHolderForAdapterPosition(4);
        RecyclerView.ViewHolder settings = grid.findViewHolderForAdapterPosition(5);
        assertNotEquals(0, callback.getMovementFlags(grid, app3));
        assertEquals(0, callback.getMovementFlags(grid, settings));
        // Zero movement flags make Settings fixed, and onMove refuses any swap onto it.
        assertFalse(callback.onMove(grid, app4, settings));
        assertTrue(callback.onMove(grid, app3, app4));
        List<String> after = tiles(home);
        // Positions 3 and 4 swap, so Clock, Notes becomes Notes, Clock.
        assertEquals(Arrays.asList(before.get(4), before.get(3)), after.subList(3, 5));
        // The selection is saved in the grid's new order, without the default tiles.
        assertEquals("[\"com.example.notes\",\"com.example.clock\"]", home.getSharedPreferences("fileSaveName", 0).getString("keySelectApps", ""));

        // An empty stored string means no selected apps. The grid is then Phone, Camera, Contacts,
        // Settings and Add apps, with Add apps at position 4.
        TestSupport.saveAndRestart("keySelectApps", "");
        MainActivity empty = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView emptyGrid = grid(empty);
        TestSupport.row(emptyGrid, 0);
        RecyclerView.ViewHolder addTile = emptyGrid.findViewHolderForAdapterPosition(4);
        ItemTouchHelper.Callback emptyCallback = (ItemTouchHelper.Callback) field.get(empty.itemTouchHelper);
        // The add tile is fixed in the same way as Settings: it has no movement flags and refuses
        // swaps.
        assertEquals(0, emptyCallback.getMovementFlags(emptyGrid, addTile));
        assertFalse(emptyCallback.onMove(emptyGrid, emptyGrid.findViewHolderForAdapterPosition(0), addTile));
        // Moving only default tiles saves no selection, so the add tile stays on the next load.
        assertTrue(emptyCallback.onMove(emptyGrid, emptyGrid.findViewHolderForAdapterPosition(0), emptyGrid.findViewHolderForAdapterPosition(1)));
        assertEquals("[]", empty.getSharedPreferences("fileSaveName", 0).getString("keySelectApps", ""));
    }

    @Test
    public void afterAnAddHomeOffersToBecomeTheDefaultLauncher() {
        ComponentName other = new ComponentName("com.example.launcher", "com.example.launcher.Main");
        TestSupport.install("com.example.launcher", "Other home");
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        // With a second activity registered for MAIN with HOME and DEFAULT, a RESULT_OK from the
        // add screen brings up the offer dialog. Without one, as in the next test, no dialog
        // appears.
        shadowOf(pm).addIntentFilterForActivity(other, homeFilter);
        MainActivity home = home("[\"com.example.clock\"]");
        Intent add = new Intent(home, AddAppActivity.class);
        home.startActivityForResult(add, 111);
        // Drops the recorded start of the add screen so that only starts caused by the dialog are
        // seen.
        shadowOf(home).clearNextStartedActivities();

        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        clickInDialog(R.id.tvCancel);
        // Cancel dismisses the dialog without starting anything, and each later RESULT_OK shows it
        // again.
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        clickInDialog(R.id.tvSubmit);
        // Submit opens the system page for choosing the home app.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());

        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.layoutSettings).performClick();
        // The settings screen's row opens the same page directly.
        assertEquals(Settings.ACTION_HOME_SETTINGS, shadowOf(settings).getNextStartedActivity().getAction());
    }

    @Test
    public void noOfferWhileThisAppIsTheDefaultLauncher() {
        MainActivity home = home("[\"com.example.clock\"]");
        Intent add = new Intent(home, AddAppActivity.class);
        home.startActivityForResult(add, 111);
        Dialog before = ShadowDialog.getLatestDialog();
        shadowOf(home).receiveResult(add, Activity.RESULT_OK, null);
        // The latest dialog is the same object before and after the result, so no new dialog was
        // created.
        assertEquals(before, ShadowDialog.getLatestDialog());
    }
}
