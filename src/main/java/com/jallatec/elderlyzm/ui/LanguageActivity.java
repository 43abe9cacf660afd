/*
 * Lists three language choices: a "system" entry labelled from resources, plus "zh" and "en" with
 * fixed labels. The adapter receives these entries and a LanguageRunnable to act on a pick.
 * openMain restarts MainActivity as the root of a fresh task.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.model.LanguageInfo;
import com.jallatec.elderlyzm.ui.adapter.LanguageAdapter;

import java.util.ArrayList;

public class LanguageActivity extends BaseActivity {

    public static void onBackClick(LanguageActivity activity, View view) {
        activity.finishScreen(view);
    }

    private void finishScreen(View view) {
        finish();
    }

    public static void onStartMainClick(LanguageActivity activity) {
        activity.openMain();
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the existing activities in the task, this one
        // included, so MainActivity starts again as the only entry.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        findViewById(R.id.btnBackTitle).setOnClickListener(new BackClickListener(3, this));
        RecyclerView containerRecycle = findViewById(R.id.languageRecycle);
        containerRecycle.setLayoutManager(new LinearLayoutManager(this));
        ArrayList<LanguageInfo> items = new ArrayList<>();
        // Each entry pairs a display label with a code. Only the first label comes from string
        // resources; the other two are shown as written whatever the locale.
        items.add(new LanguageInfo(this.getString(R.string.language_system), "system"));
        items.add(new LanguageInfo("简体中文", "zh"));
        items.add(new LanguageInfo("English", "en"));
        containerRecycle.setAdapter(new LanguageAdapter(this, items, new LanguageRunnable(8, this)));
    }
}
