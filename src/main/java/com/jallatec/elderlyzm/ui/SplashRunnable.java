/*
 * Lets SplashActivity hand a Runnable to the task queue or to a Handler. Mode 0 opens the main
 * screen after loading, and any other value opens it after the fixed delay.
 */
package com.jallatec.elderlyzm.ui;

public final class SplashRunnable implements Runnable {
    public final int mode;
    public final SplashActivity activity;

    public SplashRunnable(SplashActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                activity.openMainAfterLoad();
                return;
            default:
                activity.openMainDelayed();
        }
    }
}
