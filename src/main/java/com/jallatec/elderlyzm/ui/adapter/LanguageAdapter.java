/*
 * Lists the languages the user can choose and marks the one whose code equals the stored
 * "keyLanguage" preference. When that key is absent, the stored value is "system". Each bind reads
 * the preference again and gives the value it read to a LanguageClickListener. The listener saves
 * a new code, rebinds the row and runs the LanguageRunnable.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.model.LanguageInfo;
import com.jallatec.elderlyzm.ui.LanguageActivity;
import com.jallatec.elderlyzm.ui.LanguageRunnable;

import java.util.ArrayList;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

    /**
     * Run by the click listener after a new code has been saved.
     */
    public final LanguageRunnable onChanged;
    public final ArrayList<LanguageInfo> languages;
    public final LanguageActivity activity;

    public LanguageAdapter(
            LanguageActivity activity,
            ArrayList<LanguageInfo> languages,
            LanguageRunnable runnable
    ) {
        this.languages = languages;
        this.activity = activity;
        onChanged = runnable;
    }

    @Override
    public int getItemCount() {
        return languages == null ? 0 : languages.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        LanguageInfo info = languages.get(pos);
        vh.labelView.setText(info.languageName);
        // The preference is read on every bind rather than cached, so a rebound row shows the
        // current saved code.
        SharedPreferences preferences = activity.getSharedPreferences("fileSaveName", Context.MODE_PRIVATE);
        String storedCode = preferences.getString("keyLanguage", "system");
        // TextUtils.equals treats two nulls as equal and does not throw when either side is null.
        if (TextUtils.equals(info.languageCode, storedCode)) {
            vh.checkIcon.setVisibility(View.VISIBLE);
        } else {
            vh.checkIcon.setVisibility(View.GONE);
        }
        // The stored code is fixed when the row is bound; the listener compares against that
        // value, not a new read.
        vh.itemView.setOnClickListener(new LanguageClickListener(this, info, storedCode, vh));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_language_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.labelView = view.findViewById(R.id.tv_name);
        holder.checkIcon = view.findViewById(R.id.iv_language_check_icon);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView labelView;
        public ImageView checkIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
