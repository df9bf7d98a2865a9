package com.greedygame.android.commons.utilities;

import android.util.Log;

/** Log lines of the SDK, each with its version. */
public class Logger {
    /** Set once the SDK's config is built. */
    public static String SDK_VERSION;

    public static void d(String tag, String message) {
        Log.d(tag, "[" + SDK_VERSION + "] " + message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, "[" + SDK_VERSION + "] " + message);
    }
}
