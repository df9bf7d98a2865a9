package com.greedygame.android.core.reporting.manager;

import com.greedygame.android.commons.utilities.Logger;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Posts reports to the server on its own background thread. */
public class ReportingManager {
    private static final String TAG = "ReportingManager";
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private volatile String mBaseUrl;

    public void setBaseUrl(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /** POSTs the fields as a JSON object to {base}/report/{kind}. */
    public void report(final String kind, final Map<String, Object> fields) {
        final String url = mBaseUrl + "/report/" + kind;
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    OutputStream out = connection.getOutputStream();
                    out.write(new JSONObject(fields).toString().getBytes("UTF-8"));
                    out.close();
                    Logger.d(TAG, "Reported " + kind + ": HTTP " + connection.getResponseCode());
                    connection.disconnect();
                } catch (Exception e) {
                    Logger.e(TAG, "Report " + kind + " failed: " + e);
                }
            }
        });
    }
}
