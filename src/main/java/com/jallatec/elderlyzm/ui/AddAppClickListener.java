/*
 * Routes a click to one of three AddAppActivity handlers, picked by the mode fixed at
 * construction: 0 goes to the back handler, 1 to add, and any other value clears the search.
 */
package com.jallatec.elderlyzm.ui;

import android.view.View;

public final class AddAppClickListener implements View.OnClickListener {
    public final int mode;
    public final AddAppActivity activity;

    public AddAppClickListener(AddAppActivity activity, int mode) {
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
                activity.onAddClick(view);
                return;
            default:
                activity.onClearSearchClick(view);
        }
    }
}
