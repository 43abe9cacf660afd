/*
 * Test helpers shared by the Robolectric suites. resetControllers clears the AppController
 * singleton's list, its pending callbacks and its idle flag, all of which survive between tests.
 * install registers fake launcher packages in the shadow package manager. saveAndRestart writes a
 * preference and reruns the application's onCreate. waitFor alternates main-looper idling with
 * real sleeps, so pool-thread work has time to post back. row and texts force a layout pass and
 * read text from every adapter position; positions off screen are bound to throwaway holders.
 */
package com.jallatec.elderlyzm;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.controller.AppController;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: fresh controller state, installed apps, waiting, reading lists. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The controller outlives one test's application; start each test from a fresh one. */
    public static void resetControllers() {
        AppController controller = AppController.getInstance();
        controller.appList.clear();
        controller.pendingTasks.clear();
        // isIdle set to true means no load is in flight, the same state the loader's main-thread
        // callback leaves behind.
        controller.isIdle = true;
    }

    /** Installs a package with one MAIN/LAUNCHER activity, as a phone's app would be. */
    public static void install(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // The label is set only on the application info; the tests read it back as the app's shown
        // name.
        info.applicationInfo.nonLocalizedLabel = label;
        var pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        ComponentName component = new ComponentName(packageName, packageName + ".Main");
        // The activity is named packageName plus .Main. HomeAppsTest expects that class name as
        // the started component when the tile is tapped.
        pm.addActivityIfNotPresent(component);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(component, filter);
    }

    /** Runs the main looper until the condition holds, giving the loader's pool thread time. */
    public static void waitFor(BooleanSupplier condition) {
        // Gives up after at most 1000 rounds of a 10 ms sleep, about ten seconds of real time.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle runs anything posted during the final sleep before the condition is
        // checked again.
        shadowOf(Looper.getMainLooper()).idle();
        if (!condition.getAsBoolean()) throw new AssertionError("condition not reached");
    }

    /** Writes the saved preferences, then starts MyApp again so that it restores them. */
    public static void saveAndRestart(String key, String json) {
        // commit writes synchronously, unlike apply, so the value is already stored when onCreate
        // reads it on the next line.
        RuntimeEnvironment.getApplication().getSharedPreferences("fileSaveName", 0).edit().putString(key, json).commit();
        // Calling onCreate again on the same application object makes it reload the stored state
        // into its controllers.
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The row shown at pos after a layout pass; a row out of sight is bound to a fresh holder. */
    public static View row(RecyclerView list, int pos) {
        // Measuring at the list's current size with exact specs and laying out at its current
        // bounds applies pending adapter changes. After that, findViewHolderForAdapterPosition
        // sees them.
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder shown = list.findViewHolderForAdapterPosition(pos);
        if (shown != null) return shown.itemView;
        RecyclerView.Adapter adapter = list.getAdapter();
        // The holder is created and bound outside the list's recycler, so it is not attached to
        // the list. This is how rows off screen are still read.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(pos));
        adapter.bindViewHolder(holder, pos);
        return holder.itemView;
    }

    /** The row whose view textId shows text. */
    public static View row(RecyclerView list, int textId, String text) {
        List<String> texts = texts(list, textId);
        if (!texts.contains(text)) throw new AssertionError(text + " not in " + texts);
        // If several rows show the same text, indexOf picks the first of them.
        return row(list, texts.indexOf(text));
    }

    /** The text of the view textId in every row of the list. */
    public static List<String> texts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        // The loop runs over the adapter's item count, not the children on screen, so rows out of
        // sight are included.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
