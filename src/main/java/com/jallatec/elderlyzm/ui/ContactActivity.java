/*
 * Shows the contacts held by the shared ContactController in a two-column grid, with one extra
 * "add" tile appended after them. Tapping the add tile or editing a contact opens
 * AddContactActivity with request code 1001, and tapping a contact opens the dialer with its
 * number filled in. When that child screen returns RESULT_OK, loadContacts rebuilds the shared
 * items list in place and notifies the adapter.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.ContactController;
import com.jallatec.elderlyzm.helper.Singleton;
import com.jallatec.elderlyzm.model.ContactInfo;
import com.jallatec.elderlyzm.ui.adapter.ContactAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactActivity extends BaseActivity {

    /**
     * The adapter is given this same list object, so loadContacts changes it in place rather than
     * replacing it; a new list would not be seen by the adapter.
     */
    private final List<ContactInfo> items = new ArrayList<>();
    private ContactAdapter adapter;

    public static void onFinishClick(ContactActivity contactActivity, View view) {
        contactActivity.finishScreen(view);
    }

    private void initView() {
        findViewById(R.id.btnBackTitle).setOnClickListener(new BackClickListener(2, this));
        RecyclerView containerRecycle = findViewById(R.id.containerRecycle);
        containerRecycle.setLayoutManager(new GridLayoutManager(this, 2));
        // The adapter field is assigned inside this call, so it is already set when loadContacts
        // at the end of initView calls notifyDataSetChanged.
        containerRecycle.setAdapter(adapter = new ContactAdapter(this, items, new ContactAdapter.ItemCallback() {
            @Override
            public void clickAdd() {
                startActivityForResult(new Intent(ContactActivity.this, AddContactActivity.class), 1001);
            }

            @Override
            public void edit(ContactInfo item) {
                Intent intent = new Intent(ContactActivity.this, AddContactActivity.class);
                // The contact travels as a JSON string under the "contact" extra. It uses the same
                // request code as adding, so both paths trigger a reload on success.
                intent.putExtra("contact", JSON.toJSONString(item));
                startActivityForResult(intent, 1001);
            }

            @Override
            public void click(String number) {
                // ACTION_DIAL only opens the dialer with the number prefilled and does not place
                // the call; for number "123" the data is "tel:123".
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + number));
                startActivity(intent);
            }
        }));
        loadContacts();
    }

    private void finishScreen(View view) {
        finish();
    }

    private void loadContacts() {
        // Clearing first keeps repeated reloads after each edit from duplicating entries.
        items.clear();
        Singleton singleton = ContactController.singleton;
        Object instance;
        // Lazily creates the shared controller instance
        synchronized (singleton) {
            // The null check and the assignment happen under one lock, so create runs at most once
            // for callers that share this singleton.
            if (singleton.instance == null) {
                singleton.instance = singleton.create();
            }
            instance = singleton.instance;
        }
        List<ContactInfo> contacts = ((ContactController) instance).contacts;
        items.addAll(contacts);
        Log.e("ROM_DEBUG", "ContactActivity[loadContacts]: " + contacts);
        // Appended after the contacts so the add tile is always the last cell of the grid.
        items.add(ContactInfo.createAdd(this));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child result leaves the current list untouched.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            loadContacts();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);
        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();
        // Must follow setContentView, because initView looks up views from the inflated layout.
        initView();
    }
}
