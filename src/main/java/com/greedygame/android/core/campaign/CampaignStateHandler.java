package com.greedygame.android.core.campaign;

import com.greedygame.android.commons.utilities.Logger;

/** Where init and the refresh ask for a campaign. */
public class CampaignStateHandler {
    private static final String TAG = "CampaignStateHandler";
    private final CampaignManager mCampaignManager;
    private final CampaignFetcher mCampaignFetcher;

    private CampaignStateHandler(Builder builder) {
        mCampaignManager = builder.mCampaignManager;
        mCampaignFetcher = builder.mCampaignFetcher;
    }

    public void fetch() {
        Logger.d(TAG, "Fetching a campaign; current: " + mCampaignManager.getCampaignId());
        mCampaignFetcher.fetch();
    }

    public static class Builder {
        private CampaignManager mCampaignManager;
        private CampaignFetcher mCampaignFetcher;

        public Builder withCampaignManager(CampaignManager campaignManager) {
            mCampaignManager = campaignManager;
            return this;
        }

        public Builder withCampaignFetcher(CampaignFetcher campaignFetcher) {
            mCampaignFetcher = campaignFetcher;
            return this;
        }

        public CampaignStateHandler build() {
            return new CampaignStateHandler(this);
        }
    }
}
