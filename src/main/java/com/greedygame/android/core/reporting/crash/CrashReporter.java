package com.greedygame.android.core.reporting.crash;

import android.content.Context;

import com.greedygame.android.core.reporting.manager.ReportingManagerProvider;

import java.util.HashMap;
import java.util.Map;

/** Reports the game's crashes to the server. */
public class CrashReporter {
    private final String mGameId;

    public CrashReporter(Context context, String gameId) {
        mGameId = gameId;
    }

    public void sendCrash(String stacktrace, boolean isFatal) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("game_id", mGameId);
        fields.put("stacktrace", stacktrace);
        fields.put("fatal", isFatal);
        ReportingManagerProvider.get().report("crash", fields);
    }
}
