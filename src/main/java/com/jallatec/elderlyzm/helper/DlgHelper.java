/*
 * Builds and shows a centered confirmation dialog with a message and two buttons. Cancel only
 * closes the dialog, while OK closes it and then runs the given callback through
 * ActionClickListener type 2.
 */
package com.jallatec.elderlyzm.helper;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallatec.elderlyzm.R;
import com.jallatec.elderlyzm.ui.BaseActivity;

public class DlgHelper {
    public static void showDialog(BaseActivity activity, String content, Runnable callback) {
        Dialog dialog = new Dialog(activity);
        // Must be requested before setContentView().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_confirmation_dialog);
        Window dialogWindow = dialog.getWindow();
        // Without a window only the styling is skipped; the text and buttons are still set up.
        if (dialogWindow != null) {
            dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogWindow.setGravity(Gravity.CENTER);
            // Width is 80 percent of the full display, multiplied before dividing so integer math
            // keeps precision; a 1080-pixel screen gives 1080 * 4 / 5 = 864.
            int dw = Resources.getSystem().getDisplayMetrics().widthPixels;
            dw = dw * 4 / 5;
            dialogWindow.setLayout(dw, WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView tv = dialog.findViewById(R.id.conf_dialog_msg);
        tv.setText(content);

        dialog.findViewById(R.id.conf_cancel).setOnClickListener(new DismissClickListener(dialog, 1));
        dialog.findViewById(R.id.conf_ok).setOnClickListener(new ActionClickListener(dialog, callback, 2));
        dialog.show();
    }
}
