/*
 * Saves the tapped language when it differs from the code stored when its row was bound. It writes
 * "keyLanguage" into the same preference file that LanguageAdapter reads, rebinds the tapped row,
 * then runs the adapter's onChanged. Tapping the language that is already stored does nothing.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.jallatec.elderlyzm.model.LanguageInfo;

public final class LanguageClickListener implements View.OnClickListener {

    public final String storedCode;
    public final LanguageInfo info;
    public final LanguageAdapter.ViewHolder holder;
    public final LanguageAdapter adapter;

    public LanguageClickListener(
            LanguageAdapter adapter,
            LanguageInfo info,
            String storedCode,
            LanguageAdapter.ViewHolder holder
    ) {
        this.adapter = adapter;
        this.info = info;
        this.storedCode = storedCode;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Example: a row bound while "system" is stored, and tapped with code "en", saves "en";
        // tapping the "system" row does nothing.
        if (!TextUtils.equals(info.languageCode, storedCode)) {
            // apply() updates the in-memory preferences at once and writes to disk later, so the
            // rebind and onChanged below already read the new code.
            adapter.activity.getSharedPreferences("fileSaveName", Context.MODE_PRIVATE)
                .edit().putString("keyLanguage", info.languageCode).apply();
            // Rebinding the tapped row makes it read the new code and show its check icon.
            adapter.notifyItemChanged(holder.getAdapterPosition());
            adapter.onChanged.run();
        }
    }
}
