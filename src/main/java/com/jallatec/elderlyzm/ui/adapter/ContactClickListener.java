/*
 * Sends contact row taps to the adapter's ItemCallback. Mode 0, from the edit icon, always asks to
 * edit the entry. Any other mode, from the whole row, asks to add a contact when the number is
 * empty and otherwise passes the number on. Each call is skipped if the adapter has no callback.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jallatec.elderlyzm.model.ContactInfo;

public final class ContactClickListener implements View.OnClickListener {

    public final ContactAdapter adapter;
    public final ContactInfo info;
    public final int mode;

    public ContactClickListener(ContactAdapter adapter, ContactInfo info, int mode) {
        this.adapter = adapter;
        this.info = info;
        this.mode = mode;
    }

    @Override
    public void onClick(View v) {
        // mode 0 is the edit icon, any other mode the whole item
        switch (mode) {
            case 0:
                if (adapter.callback != null) adapter.callback.edit(info);
                break;
            default:
                // An empty or null number marks the add slot that ContactAdapter draws.
                if (TextUtils.isEmpty(info.telNum)) {
                    if (adapter.callback != null) adapter.callback.clickAdd();
                } else {
                    if (adapter.callback != null) adapter.callback.click(info.telNum);
                }
                break;
        }
    }
}
