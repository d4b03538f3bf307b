package common.ui.util.screen;

import android.app.Activity;
import android.view.WindowManager;

/**
 * 窗口显示方式
 */
public class ScreenUtils {

    /** Hides the status bar. */
    public static void applyFullScreen(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Keeps the content below an opaque status bar. */
    public static void applyDefaultScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }
}
