/*
 * Declares what the agent forwards to its implementation: start and refresh, privacy and listener
 * setup, campaign queries, float and UII display, and crash reporting.
 */
package com.greedygame.android.agent;

import android.app.Activity;

import com.greedygame.android.core.campaign.CampaignStateListener;

interface GreedyGameProxy {
    void init();

    void startEventRefresh();

    void setPrivacyOptions(PrivacyOptions privacyOptions);

    void setCampaignStateListener(CampaignStateListener listener);

    void removeCampaignStateListener(CampaignStateListener listener);

    boolean isCampaignAvailable();

    String getPath(String unitId);

    String getSDKVersion();

    void showFloat(Activity activity, String unitId);

    void removeFloat(String unitId);

    void removeAllFloat();

    void showUII(String unitId);

    void sendCrash(String stacktrace, boolean isFatal);
}
