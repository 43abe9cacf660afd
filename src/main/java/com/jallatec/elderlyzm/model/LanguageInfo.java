/*
 * Plain pair of a display name and a language code, with no behavior of its own.
 */
package com.jallatec.elderlyzm.model;

public class LanguageInfo {
    public String languageName;
    public String languageCode;

    public LanguageInfo() {
    }

    public LanguageInfo(String languageName, String languageCode) {
        this.languageName = languageName;
        this.languageCode = languageCode;
    }
}
