/*
 * Wraps one private preferences file for reading strings.
 */
package com.greedygame.android.commons;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {
    private final SharedPreferences mPrefs;

    public SharedPrefHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * A missing key yields an empty string, never null, and SdkConfig uses that value as its base
     * URL.
     */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }
}
