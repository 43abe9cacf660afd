/*
 * Routes a click to a static DelAppActivity handler and passes the stored activity as the first
 * argument. Mode 0 means back, 1 means add, and any other value clears the search, so one class
 * serves several buttons.
 */
package com.jallatec.elderlyzm.ui;

import android.view.View;

public final class DelAppClickListener implements View.OnClickListener {
    public final int mode;
    public final DelAppActivity activity;

    public DelAppClickListener(DelAppActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                DelAppActivity.onBackClick(activity, view);
                return;
            case 1:
                DelAppActivity.onAddClick(activity, view);
                return;
            default:
                DelAppActivity.onClearSearchClick(activity, view);
        }
    }
}
