package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for the swipe-back manager set-up of QMUI's arch module (not served). Swipe-back is not
 * rebuilt: it does nothing.
 */
public class g_2 {
    public static void d(Application application) {
    }
}
