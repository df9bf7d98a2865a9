/*
 * Downloads an asset URL into the file the store assigns to it and returns that file's path.
 */
package com.greedygame.android.core.campaign.loader;

import com.greedygame.android.core.campaign.CampaignStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class CampaignLoader {
    private final CampaignStore mCampaignStore;

    public CampaignLoader(CampaignStore campaignStore) {
        mCampaignStore = campaignStore;
    }

    /**
     * Blocks on the network. An IOException goes to the caller, which CampaignManager turns into
     * an error callback.
     */
    public String load(String url) throws IOException {
        File file = mCampaignStore.getFile(url);
        InputStream in = new URL(url).openStream();
        // REPLACE_EXISTING lets a later campaign with the same image URL overwrite the earlier
        // download instead of failing on an existing file.
        Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        in.close();
        return file.getPath();
    }
}
