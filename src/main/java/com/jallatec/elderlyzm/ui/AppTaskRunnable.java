/*
 * Runs one of two deferred jobs, chosen by mode. In mode 3 it asks the package manager for every
 * MAIN/LAUNCHER activity and builds an AppInfo for each one, skipping excluded packages. It then
 * posts to the main handler, which replaces the controller's app list, marks the controller idle
 * and drains its pending callbacks in that order. Any other mode passes target and arg unchanged
 * to DelAppActivity.onConfirmRemove. Both fields are cast according to mode, so a caller that
 * passes the wrong types gets a ClassCastException inside run.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.helper.ThreadPool;
import com.jallatec.elderlyzm.model.AppInfo;

import java.util.ArrayList;

/**
 * Mode 3 loads the installed launcher apps for AppController on a pool thread; any other value,
 * 4 in practice, confirms DelAppActivity's removal.
 */
public final class AppTaskRunnable implements Runnable {
    public final Object target;
    public final int mode;
    /**
     * The type of arg depends on mode: a BaseActivity that supplies the PackageManager for mode 3,
     * and a list handed to the removal step for any other mode.
     */
    public final Object arg;

    public AppTaskRunnable(Object target, int mode, Object arg) {
        this.target = target;
        this.mode = mode;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
                AppController controller = (AppController) target;
                PackageManager pm = ((BaseActivity) arg).getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
                ArrayList<AppInfo> apps = new ArrayList<>();
                // Flags of 0 apply no extra filtering. Every matching activity comes back, so a
                // package with two launcher activities yields two AppInfo entries.
                for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
                    String pckName = info.activityInfo.packageName;
                    if (AppController.excludedPackages.contains(pckName)) continue;
                    // FLAG_SYSTEM is one bit of applicationInfo.flags. Masking it and comparing
                    // with zero tells whether that bit is set.
                    boolean systemApp = (info.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
                    apps.add(AppInfo.createAppModel(info.loadIcon(pm), info.loadLabel(pm).toString(), pckName, systemApp));
                }
                // The results and the waiting callbacks are handed over on the main thread; a later
                // enqueueTask loads again.
                ThreadPool.mainHandler.post(() -> {
                    controller.appList.clear();
                    controller.appList.addAll(apps);
                    // The callbacks are copied and the queue is cleared before any of them runs. A
                    // callback that queues another task then adds to a fresh list, not the one
                    // being iterated, and it already sees isIdle as true.
                    ArrayList<Runnable> tasks = new ArrayList<>(controller.pendingTasks);
                    controller.pendingTasks.clear();
                    controller.isIdle = true;
                    for (Runnable task : tasks) task.run();
                });
                return;
            default:
                DelAppActivity.onConfirmRemove((DelAppActivity) target, (ArrayList) arg);
        }
    }
}
