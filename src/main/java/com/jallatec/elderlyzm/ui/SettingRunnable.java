/*
 * Deferred callbacks for SettingActivity, picked by mode. 0 finishes the add-app check after a
 * queued load, and 1 and 2 open permission settings from the denial dialogs. Any other value, such
 * as the 3 that clickDelApp passes, finishes the remove-app check.
 */
package com.jallatec.elderlyzm.ui;

public final class SettingRunnable implements Runnable {
    public final int mode;
    public final SettingActivity activity;

    public SettingRunnable(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.finishAddAppCheck();
                return;
            case 1:
                activity.requestAppPermission();
                return;
            case 2:
                activity.requestDevicePermission();
                return;
            default:
                activity.finishDelAppCheck();
        }
    }
}
