/*
 * Requests the campaign from the manager's prepared URL and hands the outcome back to that
 * manager: parsed JSON, null for no content, or an error message.
 */
package com.greedygame.android.core.campaign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

public class CampaignFetcher {
    private final CampaignManager mCampaignManager;

    public CampaignFetcher(CampaignManager campaignManager) {
        mCampaignManager = campaignManager;
    }

    public void fetch() {
        try {
            HttpURLConnection connection =
                    (HttpURLConnection) new URL(mCampaignManager.getRequestUrl()).openConnection();
            int code = connection.getResponseCode();
            // Only 200 and 204 count as answers. A 204 has no body and becomes setCampaign(null),
            // which the manager reports as unavailable.
            if (code != 200 && code != 204) {
                throw new IOException("HTTP " + code);
            }
            mCampaignManager.setCampaign(code == 204 ? null : new JSONObject(
                    new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next()));
        } catch (IOException | JSONException e) {
            // A malformed URL, such as one built from an empty base URL, also ends here as an
            // IOException.
            mCampaignManager.onError("Campaign request failed: " + e);
        }
    }
}
