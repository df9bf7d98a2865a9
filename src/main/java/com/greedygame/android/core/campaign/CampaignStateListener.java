package com.greedygame.android.core.campaign;

/** Hears the state of the campaign. */
public interface CampaignStateListener {
    void onAvailable(String campaignId);

    void onUnavailable();

    void onError(String message);
}
