/*
 * Works out a dot-prefixed file extension for a content URI, trying the resolver's MIME type first
 * and the provider's display name second, and returns null when neither yields one.
 */
package com.jallatec.elderlyzm.utils;

import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.jallatec.elderlyzm.ui.AddContactActivity;

public class ImageCopyUtil {

    /**
     * 尝试多种方式获取图片URI的扩展名
     */
    public static String getExtensionFromUri(AddContactActivity ctx, Uri uri) {
        String extension = null;

        // 1) 通过 MIME type 推断
        String mime = ctx.getContentResolver().getType(uri);
        if (mime != null) {
            MimeTypeMap mtm = MimeTypeMap.getSingleton();
            // An unrecognised MIME type leaves extension null, so the display-name lookup below
            // still runs.
            extension = mtm.getExtensionFromMimeType(mime);
        }

        // 2) 尝试从 DISPLAY_NAME 中获取
        if (extension == null) {
            Cursor cursor = ctx.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (cursor.moveToFirst() && nameIndex != -1) {
                    String displayName = cursor.getString(nameIndex);
                    int i = displayName == null ? -1 : displayName.lastIndexOf('.');
                    if (i >= 0) {
                        // Keeps the dot, e.g. "photo.png" gives ".png"; a name without a dot
                        // leaves extension null.
                        extension = displayName.substring(i);
                    }
                }
                cursor.close();
            }
        }

        // 3) 正规化格式
        if (extension != null && !extension.startsWith(".")) {
            extension = "." + extension;
        }

        // Null when both lookups fail.
        return extension;
    }
}
