/*
 * Runs one of four static MainActivity callbacks on the stored activity, picked by mode. 0 runs
 * after apps load for adding, 1 opens home settings, 2 handles granting, and any other value
 * handles the general apps-loaded case.
 */
package com.jallatec.elderlyzm.ui;

public final class MainActivityRunnable implements Runnable {
    public final int mode;
    public final MainActivity activity;

    public MainActivityRunnable(MainActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                MainActivity.onAppsLoadedForAdd(activity);
                return;
            case 1:
                MainActivity.onOpenHomeSettings(activity);
                return;
            case 2:
                MainActivity.onGrantClick(activity);
                return;
            default:
                MainActivity.onAppsLoaded(activity);
        }
    }
}
