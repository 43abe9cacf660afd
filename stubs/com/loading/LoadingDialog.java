/*
 * A plain Dialog; Builder only holds values.
 */
package com.loading;

import android.app.Dialog;
import android.content.Context;

/**
 * Stand-in for the loading-dialog library that no registry serves: a plain Dialog with the
 * builder fields that BaseActivity sets.
 */
public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {
        public boolean isCancelable;
        public boolean isShowMessage;
        public String message;
    }
}
