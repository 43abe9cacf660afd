/*
 * Holds app-wide state as one lazily created instance: the saved selection of app entries, the
 * loaded AppInfo list, and callbacks waiting for a background load. enqueueTask queues a callback
 * and starts a new AppTaskRunnable on the shared thread pool only when isIdle is true.
 * saveSelectedApps replaces the selection and writes it under the same preferences key that MyApp
 * reads at startup.
 */
package com.jallatec.elderlyzm.controller;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jallatec.elderlyzm.helper.Singleton;
import com.jallatec.elderlyzm.helper.ThreadPool;
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.AppTaskRunnable;
import com.jallatec.elderlyzm.ui.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

public class AppController {
    /**
     * Package names for system settings and several camera apps, kept in a set for constant-time
     * membership checks.
     */
    public static final HashSet<String> excludedPackages = new HashSet<>(Arrays.asList(
            "com.android.settings",
            "com.android.camera",
            "com.oppo.camera",
            "com.huawei.camera",
            "com.hihonor.camera",
            "com.miui.camera",
            "com.coloros.camera"
    ));
    public static final Singleton<AppController> controllerSingleton = new Singleton<AppController>() {
        @Override
        public AppController create() {
            return new AppController();
        }
    };
    public final ArrayList<String> selectedApps = new ArrayList<>();
    public final ArrayList<AppInfo> appList = new ArrayList<>();
    /**
     * Callbacks added by enqueueTask; while a load is running, later calls only append here
     * instead of starting another load.
     */
    public final ArrayList<Runnable> pendingTasks = new ArrayList<>();
    /**
     * True means no background load is running; it flips to false on an enqueueTask call and
     * back to true once that load has handed over its results.
     */
    public boolean isIdle = true;

    public static AppController getInstance() {
        Singleton singleton = controllerSingleton;
        Object instance;
        synchronized (singleton) {
            if (singleton.instance == null) {
                singleton.instance = singleton.create();
            }
            instance = singleton.instance;
        }
        return (AppController) instance;
    }

    // 新增任务到等待列表，没有加载在进行时才在线程池中开始加载
    public final void enqueueTask(BaseActivity activity, Runnable callback) {
        pendingTasks.add(callback);
        if (!isIdle) return;
        isIdle = false;
        // getInstance must run first because it is what creates the static executor; before that
        // call executor is still null.
        ThreadPool.getInstance();
        ThreadPool.executor.execute(new AppTaskRunnable(this, 3, activity));
    }

    // 保存选中信息
    public final void saveSelectedApps(Context context, ArrayList<String> list) {
        selectedApps.clear();
        selectedApps.addAll(list);
        // apply() writes in the background, so the in-memory list changes at once while the disk
        // write may finish later.
        context.getSharedPreferences("fileSaveName", Context.MODE_PRIVATE).edit().putString("keySelectApps", JSON.toJSONString(selectedApps)).apply();
    }
}
