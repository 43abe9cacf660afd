package com.google.android.material.datepicker;

import android.view.View;

import com.jallatec.elderlyzm.ui.ContactActivity;
import com.jallatec.elderlyzm.ui.LanguageActivity;

/**
 * The app's own back-button listener, under the name its files use. Mode 2 closes ContactActivity;
 * any other value, 3 in practice, closes LanguageActivity.
 */
public final class d implements View.OnClickListener {
    public final int mode;
    public final Object target;

    public d(int mode, Object target) {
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
