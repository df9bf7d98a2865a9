/*
 * Caches the screen size in pixels in static fields. Both stay 0 until saveMetrics runs, and
 * CampaignManager sends them as w and h.
 */
package com.greedygame.android.commons;

import android.app.Activity;

public class DisplayHelper {
    public static int mWidth;
    public static int mHeight;

    public static void saveMetrics(Activity activity) {
        mWidth = activity.getResources().getDisplayMetrics().widthPixels;
        mHeight = activity.getResources().getDisplayMetrics().heightPixels;
    }
}
