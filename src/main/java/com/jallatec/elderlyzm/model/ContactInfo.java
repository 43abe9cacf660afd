/*
 * Holds one contact's nickname, avatar image path and phone number, with one factory for the
 * placeholder "add contact" tile and one for real contacts. Equality and hashing rest only on the
 * phone number, so list lookups such as indexOf, contains and remove match contacts by number
 * alone.
 */
package com.jallatec.elderlyzm.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.jallatec.elderlyzm.R;

public class ContactInfo {
    public String nickName;
    public String imgPath;
    public String telNum;

    /**
     * The add tile gets empty strings rather than nulls, so it equals any contact whose number is
     * also empty.
     */
    public static ContactInfo createAdd(Context context) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.nickName = context.getString(R.string.add_contact);
        contactInfo.telNum = "";
        contactInfo.imgPath = "";
        return contactInfo;
    }

    public static ContactInfo createContact(String name, String filePath, String tel) {
        ContactInfo contactInfo = new ContactInfo();
        contactInfo.nickName = name;
        contactInfo.imgPath = filePath;
        contactInfo.telNum = tel;

        return contactInfo;
    }

    @Override
    public boolean equals(@Nullable Object object) {
        if(this == object)
            return true;
        if(!(object instanceof ContactInfo))
            return false;
        ContactInfo other = (ContactInfo)object;
        // A contact with a null number equals only the same reference.
        if(telNum == null)
            return false;
        return telNum.equals(other.telNum);
    }

    @Override
    public int hashCode() {
        return telNum != null ? telNum.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "ContactInfo{" +
                "nickName='" + nickName + '\'' +
                ", imgPath='" + imgPath + '\'' +
                ", telNum='" + telNum + '\'' +
                '}';
    }
}
