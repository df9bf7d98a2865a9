/*
 * Logs through android.util.Log with the SDK version in brackets before each message. Until
 * SDK_VERSION is assigned, the prefix reads [null].
 */
package com.greedygame.android.commons.utilities;

import android.util.Log;

public class Logger {
    public static String SDK_VERSION;

    public static void d(String tag, String message) {
        Log.d(tag, "[" + SDK_VERSION + "] " + message);
    }

    public static void e(String tag, String message) {
        Log.e(tag, "[" + SDK_VERSION + "] " + message);
    }
}
