package com.qmuiteam.qmui.arch;

import android.app.Application;

/**
 * Stand-in for the swipe-back manager set-up of QMUI's arch module (not served). Swipe-back is not
 * rebuilt: it does nothing.
 */
public class QMUISwipeBackActivityManager {
    public static void init(Application application) {
    }
}
