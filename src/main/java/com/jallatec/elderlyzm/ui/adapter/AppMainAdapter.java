/*
 * Binds the main grid of app entries. An entry with an icon is loaded through Glide with center
 * crop, rounded corners and RGB_565 decoding. An entry without an icon is either the add entry,
 * with its own icon, text and color, or a built-in entry whose icon is chosen by matching its name
 * against localized strings. Each row's click goes to an ActionClickListener built with this
 * adapter, code 3 and the entry.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.helper.ActionClickListener;
import com.jallatec.elderlyzm.helper.RoundedCornersTransformation;
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.MainActivity;

import java.util.List;

public class AppMainAdapter extends RecyclerView.Adapter<AppMainAdapter.ViewHolder> {

    /**
     * Used for Glide, resource lookups and inflation; activity holds a second reference of the
     * same type.
     */
    public final MainActivity context;
    public final List<AppInfo> apps;
    public final MainActivity activity;

    public AppMainAdapter(
            MainActivity context, List<AppInfo> apps, MainActivity activity
    ) {
        this.context = context;
        this.apps = apps;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        // Unlike the other adapters, a null list is not handled here.
        return apps.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        AppInfo info = apps.get(pos);
        // The default name color is set again on each bind, because a recycled holder may still
        // have the add entry's color.
        vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.appNameColor));
        if (info.icon != null) {
            // RGB_565 uses two bytes per pixel instead of four, which halves bitmap memory at the
            // cost of an alpha channel.
            RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
            options = options.centerCrop();
            options = options.transform(new RoundedCornersTransformation(12, 15));
            // RESOURCE caches only the final transformed image on disk, so later binds skip the
            // crop and corner work.
            options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(context).load(info.icon).apply(options).into(vh.iconView);
        } else {
            // Clears a pending load and the recycled holder's image before any resource is set.
            Glide.with(context).clear(vh.iconView);
            // the "add app" entry, or a built-in call/contact entry
            if (info.type == AppInfo.TYPE_ADD) {
                vh.iconView.setImageResource(R.mipmap.ic_app_add);
                vh.nameView.setText(context.getString(R.string.app_add_more));
                vh.nameView.setTextColor(ContextCompat.getColor(context, R.color.addAppName));
            } else if (info.type == AppInfo.TYPE_DEFAULT) {
                // Built-in entries are told apart by their display name, so this depends on
                // appName matching the string resources of the current locale; any other name
                // falls through to the last icon.
                if (info.appName.equals(context.getString(R.string.contacts))) {
                    vh.iconView.setImageResource(R.mipmap.ic_cube_11);
                } else if (info.appName.equals(context.getString(R.string.phone))) {
                    vh.iconView.setImageResource(R.mipmap.ic_cube_2);
                } else if (info.appName.equals(context.getString(R.string.messages))) {
                    vh.iconView.setImageResource(R.mipmap.ic_cube_5);
                } else {
                    vh.iconView.setImageResource(R.mipmap.ic_cube_6);
                }
            }
        }
        // A non-empty appName replaces the add entry's text set above.
        if (!TextUtils.isEmpty(info.appName)) vh.nameView.setText(info.appName);
        vh.itemView.setOnClickListener(new ActionClickListener(this, 3, info));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.rv_app_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.iconView = view.findViewById(R.id.iv_main_app_icon);
        holder.nameView = view.findViewById(R.id.tv_main_app_name);
        return holder;
    }

    /**
     * Has one method for a normal entry and one for the add entry.
     */
    public interface ItemCallback {
        void click(AppInfo info);
        void clickAdd();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView iconView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
