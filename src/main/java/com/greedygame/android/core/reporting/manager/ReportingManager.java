package com.greedygame.android.core.reporting.manager;

import com.greedygame.android.commons.utilities.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReportingManager {
    private static final String TAG = "ReportingManager";
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private volatile String mBaseUrl;

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** The fields are names and values in turn. */
    public void report(final String kind, final Object... fields) {
        final String url = mBaseUrl + "/report/" + kind;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    for (int i = 0; i < fields.length; i += 2) {
                        json.put((String) fields[i], fields[i + 1]);
                    }
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    OutputStream out = connection.getOutputStream();
                    out.write(json.toString().getBytes("UTF-8"));
                    out.close();
                    Logger.d(TAG, kind + " reported: HTTP " + connection.getResponseCode());
                } catch (Exception e) {
                    Logger.e(TAG, "Report " + kind + " failed: " + e);
                }
            }
        });
    }
}
