package com.greedygame.android.commons;

import android.app.Activity;
import android.util.DisplayMetrics;

/** Keeps the display's size in pixels for the campaign request. */
public class DisplayHelper {
    public static int mWidth;
    public static int mHeight;

    public static void saveMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }
}
