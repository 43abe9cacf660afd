/*
 * Routes a click to one of three AddContactActivity handlers, picked by the mode fixed at
 * construction: 0 goes back, 1 picks an image, and any other value, negatives included, triggers
 * removal.
 */
package com.jallatec.elderlyzm.ui;

import android.view.View;

public final class AddContactClickListener implements View.OnClickListener {
    public final int mode;
    public final AddContactActivity activity;

    public AddContactClickListener(AddContactActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.onBackButtonClick(view);
                return;
            case 1:
                activity.onPickImageClick(view);
                return;
            default:
                activity.onRemoveClick(view);
        }
    }
}
