/*
 * Counts how often each named callback fired, keeping one integer per name in the
 * GreedyGameCallbacks preferences file.
 */
package com.greedygame.android.core.callback;

import android.content.Context;
import android.content.SharedPreferences;

import com.greedygame.android.commons.utilities.Logger;

public class CallbackRecorder {
    private static final String TAG = "CallbackRecorder";
    private static SharedPreferences mPrefs;

    public CallbackRecorder(Context context) {
        mPrefs = context.getSharedPreferences("GreedyGameCallbacks", Context.MODE_PRIVATE);
    }

    /**
     * Only the constructor sets the static preferences, so an instance must exist first.
     * synchronized stops concurrent read-then-increment calls from losing counts.
     */
    public static synchronized void record(String name) {
        Logger.d(TAG, "Callback " + name);
        mPrefs.edit().putInt(name, mPrefs.getInt(name, 0) + 1).apply();
    }
}
