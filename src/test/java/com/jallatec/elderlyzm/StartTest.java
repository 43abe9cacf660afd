/*
 * Robolectric tests of app start. Each test resets the shared AppController and starts the
 * manifest's launcher activity, a splash screen. It then lets the main looper run until the splash
 * finishes, builds the MainActivity the splash started, and reads the tile labels from the home
 * grid. The first test checks the splash's timing and the default tiles with no saved state. The
 * second saves contacts and one selected app and restarts the application so it restores them. It
 * then checks that the splash waits for the pool-thread app load before opening home.
 */
package com.jallatec.elderlyzm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.controller.ContactController;
import com.jallatec.elderlyzm.model.ContactInfo;
import com.jallatec.elderlyzm.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() {
        TestSupport.resetControllers();
    }

    /** Starts the manifest's launcher activity, as the host does. */
    public static Activity startSplash() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // get(0) throws IndexOutOfBoundsException if the manifest declares no launcher activity;
        // if it declares several, the first is used.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // setup() runs create, start, resume and visible, so the splash has already scheduled its
        // work by the time this returns.
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();
    }

    /** Opens the screen that the finished splash started: the home screen. */
    public static MainActivity home(Activity splash) {
        assertTrue(splash.isFinishing());
        // getNextStartedActivity consumes the recorded intent, so home can open only one screen
        // per splash.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    @Test
    public void launcherShowsTheDefaultTilesAndTheAddTile() throws Exception {
        Activity splash = startSplash();
        // The splash is still running after 500 ms of looper time and has finished after 1000 ms.
        // This pins the moment it closes to that window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        MainActivity home = home(splash);
        List<String> tiles = TestSupport.texts(home.findViewById(R.id.containerRecycle), R.id.tv_main_app_name);
        System.out.println("Home screen tiles: " + tiles);
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Settings", "Add apps"), tiles);
    }

    @Test
    public void savedAppsAndContactsAreRestoredAndTheSplashWaitsForTheAppList() throws Exception {
        TestSupport.install("com.example.clock", "Clock");
        TestSupport.saveAndRestart("keyContacts", "[{\"nickName\":\"Ann\",\"telNum\":\"123\",\"imgPath\":\"\"}]");
        TestSupport.saveAndRestart("keySelectApps", "[\"com.example.clock\"]");
        List<ContactInfo> contacts = ((ContactController) ContactController.singleton.instance).contacts;
        assertEquals("Ann", contacts.get(0).nickName);
        assertEquals(Arrays.asList("com.example.clock"), AppController.getInstance().selectedApps);

        Activity splash = startSplash();
        // The app list is loaded by a real pool thread, so the test polls in real time instead of
        // advancing the clock. The splash finishes only after appList is filled, which shows that
        // it waited for the load.
        TestSupport.waitFor(splash::isFinishing);
        assertFalse(AppController.getInstance().appList.isEmpty());
        MainActivity home = home(splash);
        RecyclerView grid = home.findViewById(R.id.containerRecycle);
        // Clock sits between the default tiles and Settings, and the Add apps tile disappears once
        // an app is selected.
        assertEquals(Arrays.asList("Phone", "Camera", "Contacts", "Clock", "Settings"), TestSupport.texts(grid, R.id.tv_main_app_name));
    }
}
