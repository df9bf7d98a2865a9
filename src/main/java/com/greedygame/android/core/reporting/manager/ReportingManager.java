/*
 * Sends each report as a JSON POST body to the base URL plus /report/ and the kind. Reports run
 * one at a time on a single background thread, so they go out in queued order and report never
 * blocks the caller.
 */
package com.greedygame.android.core.reporting.manager;

import com.greedygame.android.commons.utilities.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportingManager {
    private static final String TAG = "ReportingManager";
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Read when each report runs, not when it is queued, so reports queued before setBaseUrl use
     * whatever URL is set by then.
     */
    private volatile String mBaseUrl;

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    public void report(final String kind, final Object... fields) {
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    // Fields alternate key and value. A null value leaves its key out of the JSON.
                    for (int i = 0; i < fields.length; i += 2) {
                        json.put((String) fields[i], fields[i + 1]);
                    }
                    URLConnection connection = new URL(mBaseUrl + "/report/" + kind).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(json.toString().getBytes("UTF-8"));
                    out.close();
                    // Reading the response makes the request complete. Any failure, including a
                    // null or empty base URL, is only logged.
                    connection.getInputStream().close();
                } catch (Exception e) {
                    Logger.e(TAG, "Report " + kind + " failed: " + e);
                }
            }
        });
    }
}
