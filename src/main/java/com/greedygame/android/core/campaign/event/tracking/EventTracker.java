/*
 * Reports a unit event, such as impression or click, tagged with the current campaign id, through
 * the shared reporting queue.
 */
package com.greedygame.android.core.campaign.event.tracking;

import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignStore;
import com.greedygame.android.core.reporting.manager.ReportingManagerProvider;

public class EventTracker {
    private final CampaignManager mCampaignManager;

    public EventTracker(CampaignManager campaignManager, CampaignStore campaignStore) {
        mCampaignManager = campaignManager;
    }

    public void track(String unitId, String event) {
        // Reads the campaign id at call time. With no campaign the id is null, and the report JSON
        // leaves that key out.
        ReportingManagerProvider.get().report("event", "campaign_id", mCampaignManager.getCampaignId(), "unit", unitId,
                "event", event);
    }
}
