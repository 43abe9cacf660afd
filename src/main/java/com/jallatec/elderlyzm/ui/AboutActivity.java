package com.jallatec.elderlyzm.ui;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;

public class AboutActivity extends BaseActivity {



    private void onBackButtonClick(View v) {
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131427356);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        findViewById(2131230827).setOnClickListener(this::onBackButtonClick);
        TextView versionTV = findViewById(2131231278);
        // Starts empty so a failed lookup still shows just "V".
        String versionName = "";
        try {
            // Looks up this app's own package; flags 0 asks for no extra data.
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        versionTV.setText("V" + versionName);
    }
}
