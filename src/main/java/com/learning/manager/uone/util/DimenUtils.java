/*
 * Converts dp to pixels and rounds to the nearest pixel by adding 0.5 before truncating: 36 dp at
 * density 2.75 gives 99.
 */
package com.learning.manager.uone.util;

import android.content.Context;

/**
 * 尺寸转换
 */
public class DimenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
