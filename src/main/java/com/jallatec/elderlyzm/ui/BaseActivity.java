/*
 * Base for the app's screens: applies a saved language choice when the context is attached and
 * offers a loading dialog built on first use. The language code is read from keyLanguage in the
 * fileSaveName preferences. The value "system", which is also the default when the key is unset,
 * keeps the device locale. showLoadingDlg shows or hides one dialog per activity and does nothing
 * once the activity is finishing or destroyed. Subclasses can override onLoadingDismiss to react
 * when that dialog closes.
 */
package com.jallatec.elderlyzm.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatec.elderlyzm.R;
import com.loading.LoadingDialog;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {
    /**
     * Created on first use by showLoadingDlg.
     */
    private LoadingDialog mLoadingDlg;

    public void onLoadingDismiss() {
    }

    private boolean isValidActivity() {
        return !isDestroyed() && (!isFinishing());
    }

    /**
     * The dialog is built even for a hide request, so the first call may only create it.
     */
    public void showLoadingDlg(boolean isShow) {
        if (isFinishing()) return;
        if (null == mLoadingDlg) {
            initLoadingDlg();
        }
        // The dialog is shown or dismissed only when its current state differs from the request
        // and the activity is still alive.
        if (isShow && !mLoadingDlg.isShowing() && isValidActivity()) {
            mLoadingDlg.show();
        } else if (!isShow && mLoadingDlg.isShowing() && isValidActivity()) {
            mLoadingDlg.dismiss();
        }
    }


    private void initLoadingDlg() {
        LoadingDialog.Builder lb = new LoadingDialog.Builder();
        // The builder serves only as a holder for these options. The dialog can be cancelled with
        // the back key but not by touching outside it.
        lb.isCancelable = true;
        lb.isShowMessage = true;
        lb.message = getString(R.string.loading);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_loading, null);
        LoadingDialog loadingDialog = new LoadingDialog(this, R.style.LoadingDialogStyle);
        TextView msgTV = view.findViewById(R.id.tvLoadingMsg);
        if (lb.isShowMessage) {
            msgTV.setText(lb.message);
        } else {
            msgTV.setVisibility(View.GONE);
        }
        loadingDialog.setContentView(view);
        loadingDialog.setCancelable(lb.isCancelable);
        loadingDialog.setCanceledOnTouchOutside(false);
        mLoadingDlg = loadingDialog;
        // Called on every dismiss, including cancellation with the back key.
        mLoadingDlg.setOnDismissListener(dialog -> onLoadingDismiss());
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Runs before onCreate, so preferences are read through newBase rather than through this
        // activity.
        SharedPreferences sp = newBase.getSharedPreferences("fileSaveName", MODE_PRIVATE);
        String language = sp.getString("keyLanguage", "system");
        Context cx;
        if ("system".equals(language)) {
            cx = newBase;
        } else {
            // For a code such as "en" this gives Locale("en"). It is also set as the JVM default,
            // so locale-aware formatting follows the same choice.
            Locale locale = new Locale(language);
            Locale.setDefault(locale);

            Resources res = newBase.getResources();
            Configuration config = res.getConfiguration();
            config.setLocale(locale);
            // Wraps the base in a context that carries the chosen locale, so resources resolve in
            // that language.
            cx = newBase.createConfigurationContext(config);
        }
        super.attachBaseContext(cx);
    }

}
