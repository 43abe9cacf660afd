package com.jallatec.elderlyzm.helper;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.TextView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.ui.BaseActivity;

public class DlgHelper {
    public static void showDialog(BaseActivity activity, String content, Runnable callback) {
        Dialog dialog = new Dialog(activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it must be requested before setContentView().
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.custom_confirmation_dialog);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // 17 is Gravity.CENTER, and -2 below is WRAP_CONTENT height.
            dialogWindow.setGravity(17);
            int dw = Resources.getSystem().getDisplayMetrics().widthPixels;
            // Multiplying before dividing keeps precision, e.g. 1080 px becomes 864 px.
            dw = dw * 4 / 5;
            dialogWindow.setLayout(dw, -2);
        }

        TextView tv = (TextView) dialog.findViewById(R.id.conf_dialog_msg);
        tv.setText(content);

        dialog.findViewById(R.id.conf_cancel).setOnClickListener(new DismissClickListener(dialog, 1));
        dialog.findViewById(R.id.conf_ok).setOnClickListener(new ActionClickListener(dialog, callback, 2));
        dialog.show();
    }
}
