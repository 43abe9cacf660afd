/*
 * Adds a new contact, or edits or removes an existing one, with an optional avatar picked from the
 * gallery. An existing contact arrives as JSON in the "contact" extra, and its presence switches
 * the screen to edit mode. On save, a newly picked image is copied into app-private storage. The
 * contact list held by the ContactController singleton is then updated in memory and written back
 * whole as JSON under keyContacts, and the screen returns RESULT_OK. Contacts are matched by phone
 * number, following ContactInfo equality.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.gyf.immersionbar.ImmersionBar;
import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.controller.ContactController;
import com.jallatec.elderlyzm.helper.DlgHelper;
import com.jallatec.elderlyzm.helper.RoundedCornersTransformation;
import com.jallatec.elderlyzm.helper.Singleton;
import com.jallatec.elderlyzm.model.ContactInfo;
import com.jallatec.elderlyzm.utils.ImageCopyUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

public class AddContactActivity extends BaseActivity {
    /**
     * Set only after a successful pick. It takes priority over imgPath when the avatar is shown,
     * and it triggers the copy on save.
     */
    private Uri imageUri;
    /**
     * Stored avatar path; an empty string means none, and the default avatar is shown.
     */
    private String imgPath = "";
    private ImageView editImg;
    private ImageView headImg;
    private TextView addText;
    private TextView removeText;
    /**
     * Non-null exactly in edit mode; used to find the contact to replace or remove.
     */
    private ContactInfo editingContact = null;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_contact);

        ImmersionBar immersionBar = ImmersionBar.with(this);
        immersionBar.transparentStatusBar();
        immersionBar.statusBarDarkFont(true);
        immersionBar.init();

        initView();
    }

    private void initView() {
        String contactJson = getIntent().getStringExtra("contact");
        if (!TextUtils.isEmpty(contactJson)) {
            // fastjson builds the ContactInfo by matching JSON keys to its public field names.
            editingContact = JSON.parseObject(contactJson, ContactInfo.class);
        }
        TextView titleTV = findViewById(R.id.tvTitle);
        if (editingContact != null) {
            titleTV.setText(getString(R.string.edit_contact));
        }
        editImg = findViewById(R.id.ivEditHead);
        headImg = findViewById(R.id.ivHead);
        EditText nameET = findViewById(R.id.etName);
        EditText telET = findViewById(R.id.etTel);
        removeText = findViewById(R.id.tvRemove);
        addText = findViewById(R.id.tvAdd);
        findViewById(R.id.btnBackTitle).setOnClickListener(this::onBackButtonClick);
        findViewById(R.id.llHead).setOnClickListener(this::onPickImageClick);
        // Save handler. Both fields must be non-empty; the text is not trimmed, so whitespace
        // counts as content.
        addText.setOnClickListener(v -> {
            String nickName = nameET.getText().toString();
            String tel = telET.getText().toString();
            if (TextUtils.isEmpty(nickName)) {
                Toast.makeText(this, getString(R.string.name_empty), Toast.LENGTH_SHORT).show();
                return;
            }
            if (TextUtils.isEmpty(tel)) {
                Toast.makeText(this, getString(R.string.tel_empty), Toast.LENGTH_SHORT).show();
                return;
            }

            // 关键步骤：将外部图片复制到应用内部存储
            if (imageUri != null) {
               // Stays null if any step of the copy throws, so the earlier imgPath is kept.
               String internalPath = null;
                try {
                    // 获取文件扩展名
                    String extension = ImageCopyUtil.getExtensionFromUri(this, imageUri);
                    if (extension == null) {
                        // 如果无法获取扩展名，可以默认使用 .jpg
                        extension = ".jpg";
                    }
                    // 使用时间戳或其他唯一标识生成文件名，避免重复
                    String fileName = "img_" + System.currentTimeMillis() + extension;
                    // 获取应用的私有存储目录
                    File file = new File(getFilesDir(), fileName);
                    // Streams the picked content URI into a timestamp-named file under
                    // getFilesDir, 4 KB at a time. try-with-resources closes both streams even
                    // when a read or write fails.
                    try (InputStream inputStream = getContentResolver().openInputStream(imageUri);
                         FileOutputStream outputStream = new FileOutputStream(file)) {
                        byte[] buffer = new byte[4096]; // 使用 4KB 缓冲区
                        int read;
                        // read returns -1 at end of stream, and each round writes only the bytes
                        // actually read.
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                        }
                        outputStream.flush();
                        // 更新 imgPath 为内部存储的复制文件路径
                        internalPath = file.getAbsolutePath();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Even when the copy fails, the contact is still saved, keeping the old image path
                // or none.
                if (internalPath != null) {
                    imgPath = internalPath;
                } else {
                    Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            // Built from the form, so its number may differ from the edited contact's number.
            ContactInfo contactInfo = ContactInfo.createContact(nickName, imgPath, tel);
            if (editingContact != null) {
                // Creates the ContactController instance lazily under the singleton's lock; the
                // add and remove paths repeat the same steps.
                Singleton singleton = ContactController.singleton;
                Object instance;
                synchronized (singleton) {
                    if (singleton.instance == null) {
                        singleton.instance = singleton.create();
                    }
                    instance = singleton.instance;
                }
                ContactController controller = (ContactController) instance;
                ArrayList<ContactInfo> contacts = controller.contacts;
                // 替换原联系人的位置
                int index = contacts.indexOf(editingContact);
                if (index != -1) {
                    contacts.set(index, contactInfo);
                    // The whole list is serialized and written on each change; apply saves in the
                    // background.
                    String json = JSON.toJSONString(contacts);
                    getSharedPreferences("fileSaveName", MODE_PRIVATE).edit().putString("keyContacts", json).apply();
                }
            } else {
                Singleton singleton = ContactController.singleton;
                Object instance;
                synchronized (singleton) {
                    if (singleton.instance == null) {
                        singleton.instance = singleton.create();
                    }
                    instance = singleton.instance;
                }
                ArrayList<ContactInfo> contacts = ((ContactController) instance).contacts;
                // A contact with the same number already in the list is left as it is, so adding a
                // duplicate number changes nothing.
                if (!contacts.contains(contactInfo)) {
                    contacts.add(contactInfo);
                    String json = JSON.toJSONString(contacts);
                    getSharedPreferences("fileSaveName", MODE_PRIVATE).edit().putString("keyContacts", json).apply();
                }
            }

            setResult(RESULT_OK);
            finish();
        });

        removeText.setOnClickListener(this::onRemoveClick);
        // Edit mode fills in the fields, shows the stored avatar, reveals Remove and labels the
        // button Save.
        if (editingContact != null) {
            nameET.setText(editingContact.nickName);
            telET.setText(editingContact.telNum);
            if (!TextUtils.isEmpty(editingContact.imgPath)) {
                imgPath = editingContact.imgPath;
            }
            showHead();
            removeText.setVisibility(View.VISIBLE);
            addText.setText(getString(R.string.save));
        } else {
            removeText.setVisibility(View.GONE);
            addText.setText(getString(R.string.add));
        }


    }

    void onBackButtonClick(View v) {
        finish();
    }

    void onRemoveClick(View v) {
        if (editingContact != null) {
            // The contact is removed only after the user confirms in the dialog.
            DlgHelper.showDialog(this, this.getString(R.string.remove_contact), () -> removeContact());
        }
    }

    void onPickImageClick(View v) {
        Intent pickImageIntent;
        // Android 13 and later use the system photo picker; older versions pick from the external
        // image store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            pickImageIntent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            pickImageIntent.setType("image/*");
        } else {
            pickImageIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            pickImageIntent.setType("image/*");
        }
        pickImageLauncher.launch(pickImageIntent);

    }

    private void removeContact() {
        Singleton singleton = ContactController.singleton;
        Object instance;
        synchronized (singleton) {
            if (singleton.instance == null) {
                singleton.instance = singleton.create();
            }
            instance = singleton.instance;
        }
        ContactController controller = (ContactController) instance;
        ArrayList<ContactInfo> contacts = controller.contacts;
        // remove matches by phone number. The list is written only if something was removed, but
        // RESULT_OK is returned either way.
        if (contacts.remove(editingContact)) {
            String json = JSON.toJSONString(contacts);
            getSharedPreferences("fileSaveName", MODE_PRIVATE).edit().putString("keyContacts", json).apply();
        }
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Registered as a field initializer, so it exists before the activity starts, as the Activity
     * Result API requires.
     */
    private final ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onImagePicked
    );

    private void onImagePicked(ActivityResult result) {
        // A cancel, or a result with no data, leaves the current image unchanged.
        if (result.getResultCode() == RESULT_OK) {
            Intent data = result.getData();
            if (data != null) {
                imageUri = data.getData();
                showHead();
            }
        }
    }

    private void showHead() {
        editImg.setVisibility(View.VISIBLE);
        // Decodes in RGB 565 to use less memory, crops to fill the view, rounds the corners and
        // caches the transformed result on disk.
        RequestOptions options = new RequestOptions()
                .format(DecodeFormat.PREFER_RGB_565)
                .centerCrop()
                .transform(new RoundedCornersTransformation(360, 15))
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Order of preference: the newly picked URI, then the stored path, then the default
        // avatar.
        if (imageUri != null) {
            Glide.with(this).load(imageUri).apply(options).into(headImg);
        } else {
            if (!TextUtils.isEmpty(imgPath)) {
                Glide.with(this).load(imgPath).apply(options).into(headImg);
            } else {
                Glide.with(this).load(R.mipmap.ic_avatar_default).apply(options).into(headImg);
            }
        }
    }

}
