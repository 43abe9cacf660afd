/*
 * Holds a static helper that opens the system app-details screen for the calling activity's own
 * package. It builds the data URI from the package: scheme and getPackageName.
 */
package com.jallatec.elderlyzm.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class Utils {
    /**
     * Opens this app's page in the system settings, where the user allows it to list the
     * installed apps.
     */
    public static void openPermissionSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
