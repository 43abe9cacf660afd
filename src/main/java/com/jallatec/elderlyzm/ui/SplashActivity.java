/*
 * Shows the splash screen, then opens MainActivity and finishes so that Back does not return here.
 * With selected apps present, the switch waits on a task queued with AppController; otherwise it
 * waits on a one-second Handler delay.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.Nullable;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.AppController;

public class SplashActivity extends BaseActivity {
    public void openMainDelayed() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    public void openMainAfterLoad() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        ImmersionBar bar = ImmersionBar.with(this);
        bar.transparentStatusBar();
        bar.init();

        if (!AppController.getInstance().selectedApps.isEmpty()) {
            AppController.getInstance().enqueueTask(this, new SplashRunnable(this, 0));
        } else {
            // Handler() binds to the looper of the thread running onCreate, the main thread, so
            // the runnable runs there after 1000 ms.
            Handler handler = new Handler();
            handler.postDelayed(new SplashRunnable(this, 1), 1000);
        }
    }
}
