/*
 * Reads width and height in pixels from the display metrics of the given context's resources, with
 * no caching between calls.
 */
package com.syrorex.gaozhongapp.util;

import android.content.Context;

/**
 * 屏幕宽高（px）
 */
public class CommonUtil {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
