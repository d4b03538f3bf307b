/*
 * Reads the display metrics of the context's resources and returns the screen width or height in
 * pixels, or the width in dp.
 */
package com.learning.manager.uone.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，供广告位使用
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float getScreenWidthDp(Context context) {
        return pxToDp(context, getScreenWidth(context));
    }

    /**
     * The density divides the value without rounding: 1080 px at density 2.75 gives about 392.7
     * dp.
     */
    public static float pxToDp(Context context, float px) {
        return px / metrics(context).density;
    }
}
