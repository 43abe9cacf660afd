/*
 * Shows a checklist of apps that can be added to the home screen, with a check icon per row. Taps
 * are handled by AppSelectListener in mode 0, which toggles entries in selectedApps and asks for
 * that row to be rebound so onBindViewHolder redraws its icon. Packages found in the controller's
 * selectedApps list are drawn with the fixed icon and badge, and the listener ignores taps on
 * them.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.AppController;
import com.jallatec.elderlyzm.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists apps that can be added to the home screen. Picks collect in selectedApps; packages already
 * in homeScreenPackages are shown as fixed and cannot be toggled.
 */
public class AddAppAdapter extends RecyclerView.Adapter<AddAppAdapter.ViewHolder> {

    public final List<AppInfo> apps;
    public final ArrayList<String> homeScreenPackages;
    /**
     * Picks made in this screen, compared by AppInfo's equals; it starts empty for each new
     * adapter and is changed only by AppSelectListener.
     */
    public final ArrayList<AppInfo> selectedApps = new ArrayList<>();

    public AddAppAdapter(List<AppInfo> apps) {
        this.apps = apps;
        // The field refers to the controller's list object itself, so changes made to that list
        // show up on the next bind of each row.
        homeScreenPackages = AppController.getInstance().selectedApps;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of throwing.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        AppInfo info = apps.get(pos);
        // The name is set only when it is non-empty.
        if (!TextUtils.isEmpty(info.appName)) vh.nameView.setText(info.appName);
        vh.iconView.setImageDrawable(info.icon);
        // The badge is hidden first because holders are recycled, so only a fixed row shows it.
        vh.checkedBadge.setVisibility(View.GONE);
        // apps already on the home screen are shown as fixed and cannot be toggled
        if (homeScreenPackages.contains(info.appPckName)) {
            vh.checkIcon.setImageResource(R.mipmap.ic_app_select_1);
            vh.checkedBadge.setVisibility(View.VISIBLE);
        } else {
            // Only rows that are not fixed can show the picked or unpicked icon.
            if (selectedApps.contains(info)) {
                vh.checkIcon.setImageResource(R.mipmap.ic_app_select_2);
            } else {
                vh.checkIcon.setImageResource(R.mipmap.ic_app_select_3);
            }
        }
        // A new listener is made on each bind with this holder, so the row's position is read when
        // the tap happens, not when the row was bound.
        vh.itemView.setOnClickListener(new AppSelectListener(this, info, vh, 0));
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
