/*
 * Sends a back click to one of two static handlers according to mode, casting target to the
 * matching activity. A target of the wrong type fails with a ClassCastException at click time.
 */
package com.jallatec.elderlyzm.ui;

import android.view.View;

/**
 * Back-button listener. Mode 2 closes ContactActivity; any other value, 3 in practice, closes
 * LanguageActivity.
 */
public final class BackClickListener implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public BackClickListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 2:
                ContactActivity.onFinishClick((ContactActivity) target, view);
                return;
            default:
                LanguageActivity.onBackClick((LanguageActivity) target, view);
        }
    }
}
