/*
 * Receives campaign outcomes from CampaignManager: a loaded campaign's id, no campaign, or an
 * error text.
 */
package com.greedygame.android.core.campaign;

public interface CampaignStateListener {
    void onAvailable(String campaignId);

    void onUnavailable();

    void onError(String message);
}
