/*
 * Ignores mode and always calls LanguageActivity.onStartMainClick with target. Target must
 * therefore be a LanguageActivity, or run fails with a ClassCastException.
 */
package com.jallatec.elderlyzm.ui;

/**
 * Mode 8, the only one used, restarts the home screen after LanguageActivity stored a new
 * language.
 */
public final class LanguageRunnable implements Runnable {
    public final int mode;
    public final Object target;

    public LanguageRunnable(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        LanguageActivity.onStartMainClick((LanguageActivity) target);
    }
}
