package com.greedygame.android.core.campaign;

import android.content.Context;

import java.io.File;

/** The folder under the app's files that keeps the campaign's downloads. */
public class CampaignStore {
    private final File mDir;

    public CampaignStore(Context context) {
        mDir = new File(context.getFilesDir(), "campaigns");
        mDir.mkdirs();
    }

    /** The file kept for the address. */
    public File getFile(String url) {
        return new File(mDir, Integer.toHexString(url.hashCode()));
    }
}
