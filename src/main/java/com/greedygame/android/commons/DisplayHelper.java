package com.greedygame.android.commons;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayHelper {
    public static int mWidth;
    public static int mHeight;

    public static void saveMetrics(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        mWidth = metrics.widthPixels;
        mHeight = metrics.heightPixels;
    }
}
