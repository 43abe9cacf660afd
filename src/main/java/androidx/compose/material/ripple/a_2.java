package androidx.compose.material.ripple;

import com.jallatec.elderlyzm.ui.LanguageActivity;

/**
 * The app's own callback, under the name its files use. Mode 8, the only one used, restarts the
 * home screen after LanguageActivity stored a new language.
 */
public final class a_2 implements Runnable {
    public final int mode;
    public final Object target;

    public a_2(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        LanguageActivity.onStartMainClick((LanguageActivity) target);
    }
}
