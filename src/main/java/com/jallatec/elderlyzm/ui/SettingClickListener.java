/*
 * Maps each settings-page button to its SettingActivity handler through the mode given at
 * construction, so SettingActivity.initView can bind many views with one class. The numbers must
 * match the ones initView passes: 0 closes, 1 about, 2 rating, 3 home settings, 4 add app, 5
 * remove app, 6 language, 7 feedback-type dialog, 8 feedback page, 9 user agreement.
 */
package com.jallatec.elderlyzm.ui;

import android.view.View;

public final class SettingClickListener implements View.OnClickListener {
    public final int mode;
    public final SettingActivity activity;

    public SettingClickListener(SettingActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                activity.closePage(view);
                return;
            case 1:
                activity.openAbout(view);
                return;
            case 2:
                activity.openMarket(view);
                return;
            case 3:
                activity.openSystemSettings(view);
                return;
            case 4:
                activity.clickAddApp(view);
                return;
            case 5:
                activity.clickDelApp(view);
                return;
            case 6:
                activity.openLanguage(view);
                return;
            case 7:
                activity.showFeedbackDialog(view);
                return;
            case 8:
                activity.openFeedback(view);
                return;
            case 9:
                activity.showUserAgreement(view);
                return;
            // Mode 10, and any unknown value, lands here and opens the privacy policy.
            default:
                activity.showPrivacyPolicy(view);
        }
    }
}
