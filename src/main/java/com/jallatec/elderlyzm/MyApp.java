/*
 * Restores saved user state when the process starts. onCreate keeps a static reference to the
 * application, then reads two JSON strings from the private preferences file. It loads them into
 * the shared list of selected app entries in AppController and the shared contact list in
 * ContactController. Both lists are cleared and refilled in place rather than replaced, because
 * the controllers expose them as final fields that other code holds directly.
 */
package com.jallatec.elderlyzm;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.controller.ContactController;
import com.jallatec.elderlyzm.helper.Singleton;
import com.jallatec.elderlyzm.model.ContactInfo;

import java.util.ArrayList;
import java.util.List;

public class MyApp extends Application {
    public static final int PRODUCT_ID = 2039;
    /**
     * Set in onCreate, so it is null until the application object has been created.
     */
    public static MyApp myApp;

    @Override
    public void onCreate() {
        super.onCreate();
        myApp = this;
        // 从磁盘恢复已选择的应用
        AppController appController = AppController.getInstance();
        String selectedAppsJson = getSharedPreferences("fileSaveName", MODE_PRIVATE).getString("keySelectApps", "");
        // A missing key yields the empty-string default, which becomes an empty list without
        // calling the parser.
        List<String> savedApps = TextUtils.isEmpty(selectedAppsJson) ? new ArrayList<>() : JSON.parseArray(selectedAppsJson, String.class);
        ArrayList<String> selectedApps = appController.selectedApps;
        selectedApps.clear();
        selectedApps.addAll(savedApps);
        // 从磁盘恢复联系人
        Singleton singleton = ContactController.singleton;
        Object instance;
        // Locks the holder and creates the controller only if no instance exists yet, the same
        // sequence AppController.getInstance uses.
        synchronized (singleton) {
            if (singleton.instance == null) {
                singleton.instance = singleton.create();
            }
            instance = singleton.instance;
        }
        ContactController contactController = (ContactController) instance;
        String contactsJson = getSharedPreferences("fileSaveName", MODE_PRIVATE).getString("keyContacts", "");
        List<ContactInfo> savedContacts = TextUtils.isEmpty(contactsJson) ? new ArrayList<>() : JSON.parseArray(contactsJson, ContactInfo.class);
        ArrayList<ContactInfo> contacts = contactController.contacts;
        contacts.clear();
        contacts.addAll(savedContacts);
    }
}
