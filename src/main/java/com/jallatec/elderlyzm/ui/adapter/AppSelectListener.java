/*
 * Handles a tap on a row of the add or delete app lists. The mode given at construction decides
 * which adapter type it casts to: 0 for AddAppAdapter, anything else for DelAppAdapter. It toggles
 * the tapped AppInfo in that adapter's selectedApps and calls notifyItemChanged with the holder's
 * current position, so the adapter's bind redraws the check icon.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jallatec.elderlyzm.model.AppInfo;

public final class AppSelectListener implements View.OnClickListener {

    public final AppInfo info;
    public final RecyclerView.Adapter adapter;
    public final RecyclerView.ViewHolder holder;
    public final int mode;

    public AppSelectListener(
            RecyclerView.Adapter adapter,
            AppInfo info,
            RecyclerView.ViewHolder holder,
            int mode
    ) {
        this.mode = mode;
        this.adapter = adapter;
        this.info = info;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // mode 0 toggles a selection in AddAppAdapter, any other mode in DelAppAdapter
        switch (mode) {
            case 0:
                // The cast throws ClassCastException if the mode does not match the adapter type
                // passed in.
                AddAppAdapter addAppAdapter = (AddAppAdapter) adapter;
                Log.e("ROM_DEBUG", "AddAppAdapter[onBindViewHolder]: " + info.appPckName);
                // A package already on the home screen cannot be picked, so nothing changes and no
                // rebind happens.
                if (!addAppAdapter.homeScreenPackages.contains(info.appPckName)) {
                    // The toggle relies on AppInfo's equals, so an equal instance already in the
                    // list is removed rather than added twice.
                    if (addAppAdapter.selectedApps.contains(info)) addAppAdapter.selectedApps.remove(info);
                    else addAppAdapter.selectedApps.add(info);
                    // The position is read at tap time, so it follows the row even after other
                    // items move.
                    addAppAdapter.notifyItemChanged(((AddAppAdapter.ViewHolder) holder).getAdapterPosition());
                }
                break;
            default:
                DelAppAdapter delAppAdapter = (DelAppAdapter) adapter;
                // The delete list has no fixed entries, so every tap toggles.
                if (delAppAdapter.selectedApps.contains(info)) delAppAdapter.selectedApps.remove(info);
                else delAppAdapter.selectedApps.add(info);
                delAppAdapter.notifyItemChanged(((DelAppAdapter.ViewHolder) holder).getAdapterPosition());
                break;
        }
    }
}
