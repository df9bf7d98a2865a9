package com.greedygame.android.commons;

import android.content.Context;
import android.content.SharedPreferences;

/** Reads the SharedPreferences of the given name. */
public class SharedPrefHelper {
    private final SharedPreferences mPrefs;

    public SharedPrefHelper(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /** The value of the key, or "" when unset. */
    public String getString(String key) {
        return mPrefs.getString(key, "");
    }
}
