/*
 * Shows a checklist of home-screen apps to remove, using the same row layout as the add list. Taps
 * go to AppSelectListener in mode 1, which toggles entries in selectedApps and rebinds the row.
 * Unlike the add list, no entry is fixed, so the badge is always hidden.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class DelAppAdapter extends RecyclerView.Adapter<DelAppAdapter.ViewHolder> {

    public final List<AppInfo> apps;
    public final ArrayList<AppInfo> selectedApps = new ArrayList<>();

    public DelAppAdapter(List<AppInfo> apps) {
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        AppInfo info = apps.get(pos);
        // The name is set even when empty, so a recycled row never keeps an older label.
        vh.nameView.setText(info.appName);
        vh.iconView.setImageDrawable(info.icon);
        vh.checkedBadge.setVisibility(View.GONE);
        if (selectedApps.contains(info)) vh.checkIcon.setImageResource(R.mipmap.ic_app_select_2);
        else vh.checkIcon.setImageResource(R.mipmap.ic_app_select_3);
        vh.itemView.setOnClickListener(new AppSelectListener(this, info, vh, 1));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rv_app_add_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.nameView = view.findViewById(R.id.tv_app_name);
        holder.iconView = view.findViewById(R.id.iv_app_icon);
        holder.checkIcon = view.findViewById(R.id.iv_app_check);
        holder.checkedBadge = view.findViewById(R.id.view_checked_badge);
        return holder;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView, checkIcon;
        public View checkedBadge;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
