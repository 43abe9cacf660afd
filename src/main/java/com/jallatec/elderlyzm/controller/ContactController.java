/*
 * Holds the single contact list shared by the app, created lazily through its Singleton holder and
 * filled from preferences by MyApp at startup.
 */
package com.jallatec.elderlyzm.controller;

import com.jallatec.elderlyzm.helper.Singleton;
import com.jallatec.elderlyzm.model.ContactInfo;

import java.util.ArrayList;

public class ContactController {
    public static final Singleton<ContactController> singleton = new Singleton<ContactController>() {
        @Override
        public ContactController create() {
            return new ContactController();
        }
    };
    public final ArrayList<ContactInfo> contacts = new ArrayList<>();
}
