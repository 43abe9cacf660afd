/*
 * Describes one tile in an app list or grid, where type tells whether it is a real installed app,
 * a named default placeholder, or an add or delete control. Each static factory sets type plus
 * only the fields that kind needs. getDefaultAppInfoList builds four named defaults from string
 * resources. Equality and hashing use only the package name, so two app entries match by package
 * whatever their icon or label.
 */
package com.jallatec.elderlyzm.model;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jallatec.elderlyzm.R;

import java.util.ArrayList;
import java.util.List;

public class AppInfo {
    /**
     * Type tags; only createAppModel fills in a package name, icon and system flag.
     */
    public static final int TYPE_ADD = 0;
    public static final int TYPE_DELETE = 1;
    public static final int TYPE_APP = 2;
    public static final int TYPE_DEFAULT = 3;
    public Drawable icon;
    public String appName;
    public String appPckName;
    public int type;
    public boolean isSystemApp;

    public static AppInfo createAddModel() {
        AppInfo appInfo = new AppInfo();
        appInfo.type = TYPE_ADD;
        return appInfo;
    }
    public static AppInfo createDelModel() {
        AppInfo appInfo = new AppInfo();
        appInfo.type = TYPE_DELETE;
        return appInfo;
    }

    public static AppInfo createDefaultModel(String name) {
        AppInfo appInfo = new AppInfo();
        appInfo.appName = name;
        appInfo.type = TYPE_DEFAULT;
        return appInfo;
    }

    public static AppInfo createAppModel(Drawable _icon, String _name, String _pckName, boolean _systemApp) {
        AppInfo appInfo = new AppInfo();
        appInfo.appName = _name;
        appInfo.appPckName = _pckName;
        appInfo.icon = _icon;
        appInfo.type = TYPE_APP;
        appInfo.isSystemApp = _systemApp;

        return appInfo;
    }

    public static List<AppInfo> getDefaultAppInfoList(Context context) {
        ArrayList<AppInfo> list = new ArrayList<>();
        list.add(createDefaultModel(context.getString(R.string.dialer)));
        list.add(createDefaultModel(context.getString(R.string.camera)));
        list.add(createDefaultModel(context.getString(R.string.contacts)));
        list.add(createDefaultModel(context.getString(R.string.set)));
        return list;
    }

    /**
     * Identity rests on the package name alone. An entry whose package name is null equals only
     * itself, so add, delete and default tiles never equal one another.
     */
    @Override
    public boolean equals(Object object)
    {
        if(this == object)
            return true;
        if(!(object instanceof AppInfo))
            return false;
        AppInfo other = (AppInfo)object;
        if(appPckName == null)
            return false;
        return appPckName.equals(other.appPckName);
    }

    @Override
    public int hashCode() {
        // Null package names hash to 0, which stays consistent with equals because such entries
        // equal only themselves.
        return appPckName != null ? appPckName.hashCode() : 0;
    }

}
