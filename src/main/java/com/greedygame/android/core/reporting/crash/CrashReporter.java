/*
 * Queues a crash report through the shared ReportingManager. The report carries the game id fixed
 * at construction, the stack trace text and whether the crash was fatal.
 */
package com.greedygame.android.core.reporting.crash;

import android.content.Context;

import com.greedygame.android.core.reporting.manager.ReportingManagerProvider;

public class CrashReporter {
    private final String mGameId;

    public CrashReporter(Context context, String gameId) {
        mGameId = gameId;
    }

    public void sendCrash(String stacktrace, boolean isFatal) {
        ReportingManagerProvider.get().report("crash", "game_id", mGameId, "stacktrace", stacktrace, "fatal", isFatal);
    }
}
