/*
 * One click listener class serves several dialogs and the main app grid, with type choosing the
 * behavior and the two Object fields cast to match. Types 0 to 2 treat target as a Dialog. Type 0
 * copies a fixed support text to the clipboard through SettingActivity and shows a toast, and
 * types 1 and 2 dismiss first and then run the callback. Any other type treats callback as an
 * AppMainAdapter and target as an AppInfo.
 */
package com.jallatec.elderlyzm.helper;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.model.AppInfo;
import com.jallatec.elderlyzm.ui.MainActivityRunnable;
import com.jallatec.elderlyzm.ui.SettingActivity;
import com.jallatec.elderlyzm.ui.adapter.AppMainAdapter;

public final class ActionClickListener implements View.OnClickListener {
    public final int type;
    public final Object target;
    public final Object callback;

    /**
     * Used for dialog buttons: the dialog becomes target, so types 0 to 2 can dismiss it.
     */
    public ActionClickListener(Dialog dialog, Runnable callback, int type) {
        this.type = type;
        this.target = dialog;
        this.callback = callback;
    }

    /**
     * The argument order differs from the other constructor; a mismatched pairing only fails at
     * click time with a ClassCastException.
     */
    public ActionClickListener(Object callback, int type, Object target) {
        this.type = type;
        this.callback = callback;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                SettingActivity sa = (SettingActivity) this.callback;
                ClipboardManager cm = (ClipboardManager) sa.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("label", "support@app.example"));
                Toast.makeText(sa, sa.getString(R.string.copy), Toast.LENGTH_SHORT).show();
                ((Dialog) this.target).dismiss();
                return;
            case 1:
                ((Dialog) this.target).dismiss();
                ((MainActivityRunnable) this.callback).run();
                return;
            case 2:
                ((Dialog) this.target).dismiss();
                ((Runnable) this.callback).run();
                return;
            // Every other type treats target as an AppInfo. The add entry opens the add flow;
            // anything else handles the tapped item.
            default:
                AppMainAdapter adapter = (AppMainAdapter) this.callback;
                AppInfo info = (AppInfo) this.target;
                if (info.type == AppInfo.TYPE_ADD)
                    adapter.activity.clickAdd();
                else
                    adapter.activity.click(info);
                return;
        }
    }
}
