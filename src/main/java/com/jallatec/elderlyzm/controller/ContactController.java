package com.jallatec.elderlyzm.controller;

import com.jallatec.elderlyzm.helper.Singleton;

import java.util.ArrayList;

public class ContactController {
    /**
     * Access the instance under a lock on this holder, as MyApp.onCreate does.
     */
    public static final Singleton singleton = new Singleton<ContactController>() {
        @Override
        public ContactController create() {
            return new ContactController();
        }
    };
    public final ArrayList contacts = new ArrayList();
}
