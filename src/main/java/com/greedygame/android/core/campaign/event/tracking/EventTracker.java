package com.greedygame.android.core.campaign.event.tracking;

import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignStore;
import com.greedygame.android.core.reporting.manager.ReportingManagerProvider;

import java.util.HashMap;
import java.util.Map;

/** Reports the events of the campaign's units. */
public class EventTracker {
    private final CampaignManager mCampaignManager;

    public EventTracker(CampaignManager campaignManager, CampaignStore campaignStore) {
        mCampaignManager = campaignManager;
    }

    public void track(String unitId, String event) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("campaign_id", mCampaignManager.getCampaignId());
        fields.put("unit", unitId);
        fields.put("event", event);
        ReportingManagerProvider.get().report("event", fields);
    }
}
