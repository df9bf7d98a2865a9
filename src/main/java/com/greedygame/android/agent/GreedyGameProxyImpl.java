/*
 * Lazily assembles the SDK components on the first init and routes each agent call to them, so
 * calls made before init become no-ops or null results. The listener given before init is held in
 * a field and handed to the campaign manager once the components exist. Privacy options are read
 * only when the components are built, so setting them after the first init has no effect on this
 * proxy. Floats and UII report a tracking event only when the unit was actually shown.
 */
package com.greedygame.android.agent;

import android.app.Activity;

import com.greedygame.android.core.campaign.CampaignStateListener;
import com.greedygame.android.core.campaign.uii.UiiManager;
import com.greedygame.android.core.config.SdkConfig;

class GreedyGameProxyImpl implements GreedyGameProxy {
    private final Activity mActivity;
    private final AdOptions mAdOptions;
    private PrivacyOptions mPrivacyOptions;
    private CampaignStateListener mListener;
    private volatile SdkComponents mComponents;

    GreedyGameProxyImpl(Activity activity, AdOptions adOptions) {
        mActivity = activity;
        mAdOptions = adOptions;
    }

    @Override
    public void init() {
        // Built once, so a second init keeps the same components and only fetches again.
        if (mComponents == null) {
            mComponents = new SdkComponentsBuilder().setActivity(mActivity).setAdOptions(mAdOptions)
                    .setPrivacyOptions(mPrivacyOptions).build();
            // Hands over a listener set before init. A null listener is passed on as it is.
            mComponents.getCampaignManager().setCampaignStateListener(mListener);
        }
        startEventRefresh();
    }

    @Override
    public void startEventRefresh() {
        // Before init there is nothing to fetch, so the call is dropped.
        if (mComponents != null) {
            mComponents.getCampaignStateHandler().fetch();
        }
    }

    @Override
    public void setPrivacyOptions(PrivacyOptions privacyOptions) {
        mPrivacyOptions = privacyOptions;
    }

    @Override
    public void setCampaignStateListener(CampaignStateListener listener) {
        mListener = listener;
        if (mComponents != null) {
            mComponents.getCampaignManager().setCampaignStateListener(listener);
        }
    }

    @Override
    public void removeCampaignStateListener(CampaignStateListener listener) {
        // Clears whatever listener is registered, whichever one is passed in.
        setCampaignStateListener(null);
    }

    @Override
    public boolean isCampaignAvailable() {
        return mComponents != null && mComponents.getCampaignManager().isCampaignAvailable();
    }

    @Override
    public String getPath(String unitId) {
        return mComponents == null ? null : mComponents.getCampaignManager().getPath(unitId);
    }

    @Override
    public String getSDKVersion() {
        return SdkConfig.SDK_VERSION;
    }

    @Override
    public void showFloat(Activity activity, String unitId) {
        if (mComponents != null && mComponents.getUiiManager().showFloat(activity, unitId)) {
            mComponents.getEventTracker().track(unitId, "impression");
        }
    }

    @Override
    public void removeFloat(String unitId) {
        // Goes to the UiiManager singleton directly, so it also works before init, when there is
        // no float to remove.
        UiiManager.getInstance().removeFloat(unitId);
    }

    @Override
    public void removeAllFloat() {
        UiiManager.getInstance().removeAllFloat();
    }

    @Override
    public void showUII(String unitId) {
        if (mComponents != null && mComponents.getUiiManager().showUii(unitId)) {
            mComponents.getEventTracker().track(unitId, "click");
        }
    }

    @Override
    public void sendCrash(String stacktrace, boolean isFatal) {
        // Needs both built components and a static crash reporter. Otherwise the trace is dropped.
        if (mComponents != null && SdkComponents.getCrashReporter() != null) {
            SdkComponents.getCrashReporter().sendCrash(stacktrace, isFatal);
        }
    }
}
