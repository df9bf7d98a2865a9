/*
 * Starts a campaign fetch by delegating to its fetcher. The fetch runs on the calling thread, and
 * its result reaches listeners through the campaign manager.
 */
package com.greedygame.android.core.campaign;

public class CampaignStateHandler {
    private final CampaignFetcher mCampaignFetcher;

    private CampaignStateHandler(Builder builder) {
        mCampaignFetcher = builder.mCampaignFetcher;
    }

    public void fetch() {
        mCampaignFetcher.fetch();
    }

    /**
     * withCampaignFetcher must be called before build, because fetch calls the stored fetcher.
     */
    public static class Builder {
        private CampaignFetcher mCampaignFetcher;

        public Builder withCampaignManager(CampaignManager campaignManager) {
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
