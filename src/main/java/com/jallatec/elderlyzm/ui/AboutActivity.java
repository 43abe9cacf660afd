/*
 * Shows the app's version name on an about screen with a transparent, dark-font status bar and a
 * back button that closes it.
 */
package com.jallatec.elderlyzm.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;

public class AboutActivity extends BaseActivity {



    private void onBackButtonClick(View v) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        findViewById(R.id.btnBackTitle).setOnClickListener(this::onBackButtonClick);
        TextView versionTV = findViewById(R.id.tvVersion);
        String versionName = "";
        try {
            // Flags 0 asks only for basic package info. If the own package can't be found,
            // versionName stays empty and the label reads just "V".
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTV.setText("V" + versionName);
    }
}
