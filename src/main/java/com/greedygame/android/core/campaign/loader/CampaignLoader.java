package com.greedygame.android.core.campaign.loader;

import com.greedygame.android.core.campaign.CampaignStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Downloads the campaign's files into the store. */
public class CampaignLoader {
    private final CampaignStore mCampaignStore;

    public CampaignLoader(CampaignStore campaignStore) {
        mCampaignStore = campaignStore;
    }

    /** Downloads the address and returns the path of its file. */
    public String load(String url) throws IOException {
        File file = mCampaignStore.getFile(url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            in.close();
        } finally {
            connection.disconnect();
        }
        return file.getPath();
    }
}
