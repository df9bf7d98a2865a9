/*
 * Maps each asset URL to a file in the app's private campaigns directory.
 */
package com.greedygame.android.core.campaign;

import android.content.Context;

import java.io.File;

public class CampaignStore {
    private final File mDir;

    public CampaignStore(Context context) {
        mDir = new File(context.getFilesDir(), "campaigns");
        mDir.mkdirs();
    }

    public File getFile(String url) {
        // The file name is the URL's hash in hex, so the same URL always reuses and overwrites one
        // file.
        return new File(mDir, Integer.toHexString(url.hashCode()));
    }
}
