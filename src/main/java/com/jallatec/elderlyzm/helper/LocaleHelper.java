/*
 * Decides whether the settings screen treats the language as Chinese, using a saved preference
 * that defaults to following the device.
 */
package com.jallatec.elderlyzm.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.jallatec.elderlyzm.ui.SettingActivity;

import java.util.Locale;

public class LocaleHelper {
    public static boolean isChineseLanguage(SettingActivity activity) {
        SharedPreferences sp=activity.getSharedPreferences("fileSaveName", Context.MODE_PRIVATE);
        final String s = sp.getString("keyLanguage", "system");
        // With the stored value "system" the device locale decides; any other stored value must be
        // exactly "zh", so "en" gives false even on a Chinese-language device.
        if (TextUtils.equals(s, "system")) {
            return TextUtils.equals(Locale.getDefault().getLanguage(), "zh");
        } else {
            return TextUtils.equals(s, "zh");
        }
    }
}
