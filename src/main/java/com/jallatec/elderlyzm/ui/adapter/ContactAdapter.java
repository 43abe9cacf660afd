/*
 * Binds the contact list. A row whose entry has no phone number is shown as an add slot. Otherwise
 * the row shows the avatar, the edit icon and the nickname. Two ContactClickListener instances per
 * row send taps to the ItemCallback: mode 0 for the edit icon and mode 1 for the whole row.
 */
package com.jallatec.elderlyzm.ui.adapter;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.helper.RoundedCornersTransformation;
import com.jallatec.elderlyzm.model.ContactInfo;
import com.jallatec.elderlyzm.ui.ContactActivity;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> {

    public final ContactActivity activity;
    public final List<ContactInfo> contacts;
    /**
     * May be null; the listener checks it before each call.
     */
    public final ItemCallback callback;

    public ContactAdapter(
            ContactActivity activity,
            List<ContactInfo> contacts,
            ItemCallback callback
    ) {
        this.activity = activity;
        this.contacts = contacts;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        return contacts.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder vh, int pos) {
        ContactInfo info = contacts.get(pos);
        Log.e("ROM_DEBUG", "ContactAdapter[onBindViewHolder]: " + info);
        // an entry without a number is an empty slot offering to add a contact
        if (TextUtils.isEmpty(info.telNum)) {
            // The three visibilities are set in both branches, because a recycled holder may come
            // from the other kind of row.
            vh.addView.setVisibility(View.GONE);
            vh.editIcon.setVisibility(View.GONE);
            vh.emptyView.setVisibility(View.VISIBLE);
        } else {
            vh.addView.setVisibility(View.VISIBLE);
            vh.editIcon.setVisibility(View.VISIBLE);
            vh.emptyView.setVisibility(View.GONE);
            // Without an image path, a pending load is cleared and the default avatar is set so a
            // recycled row does not keep another contact's picture.
            if (TextUtils.isEmpty(info.imgPath)) {
                Glide.with(activity).clear(vh.avatarView);
                vh.avatarView.setImageResource(R.mipmap.ic_avatar_default_2);
            } else {
                RequestOptions options = new RequestOptions().format(DecodeFormat.PREFER_RGB_565);
                options = options.centerCrop();
                // Same pipeline as the main app grid, but with a different second corner argument,
                // so avatars get other rounding.
                options = options.transform(new RoundedCornersTransformation(12, 3));
                options = options.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(activity).load(info.imgPath).apply(options).into(vh.avatarView);
            }
            // The nickname is set only for filled rows, since the add slot hides the view that
            // holds it.
            vh.nickNameView.setText(info.nickName);
        }
        // Listeners are set on every row; the edit icon of an add slot is hidden, so in practice
        // only the row click fires there.
        vh.editIcon.setOnClickListener(new ContactClickListener(this, info, 0));
        vh.itemView.setOnClickListener(new ContactClickListener(this, info, 1));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.rv_contact_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.avatarView = view.findViewById(R.id.iv_contact_avatar);
        holder.editIcon = view.findViewById(R.id.iv_edit_contact);
        holder.nickNameView = view.findViewById(R.id.tv_name);
        holder.addView = view.findViewById(R.id.ll_contact_info);
        holder.emptyView = view.findViewById(R.id.ll_add_contact);
        return holder;
    }

    /**
     * Gets a dial request with the number, an edit request with the whole entry, or a request to
     * add a contact from an empty slot.
     */
    public interface ItemCallback {
        void click(String tel);
        void edit(ContactInfo info);
        void clickAdd();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView nickNameView;
        public ImageView editIcon, avatarView;
        public View addView, emptyView;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
