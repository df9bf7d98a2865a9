package com.greedygame.android.core.campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

/** Asks the server for a campaign and hands the answer to the manager. */
public class CampaignFetcher {
    private final CampaignManager mCampaignManager;

    public CampaignFetcher(CampaignManager campaignManager) {
        mCampaignManager = campaignManager;
    }

    public void fetch() {
        JSONObject campaign;
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(mCampaignManager.getRequestUrl()).openConnection();
            int code = connection.getResponseCode();
            if (code == HttpURLConnection.HTTP_NO_CONTENT) {
                campaign = null;
            } else if (code == HttpURLConnection.HTTP_OK) {
                campaign = new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
            } else {
                mCampaignManager.onError("Campaign request failed: HTTP " + code);
                return;
            }
            connection.disconnect();
        } catch (IOException | JSONException e) {
            mCampaignManager.onError("Campaign request failed: " + e);
            return;
        }
        mCampaignManager.setCampaign(campaign);
    }
}
