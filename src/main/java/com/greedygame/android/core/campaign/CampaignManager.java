/*
 * Owns the current campaign. It builds the request URL once from the ad options, device, display
 * and privacy settings. It then receives the fetched JSON, downloads each unit's image through the
 * loader and publishes the result. UII and event tracking code read units, paths and the campaign
 * id from the stored object, which is replaced whole through a volatile field. Listener callbacks
 * run on whichever thread calls setCampaign or onError.
 */
package com.greedygame.android.core.campaign;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.greedygame.android.agent.AdOptions;
import com.greedygame.android.agent.PrivacyOptions;
import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.campaign.loader.CampaignLoader;
import com.greedygame.android.core.config.SdkConfig;
import com.greedygame.android.core.device.DeviceInfo;
import com.greedygame.android.core.reporting.manager.ReportingManager;

import org.json.JSONObject;

import java.util.Iterator;

public class CampaignManager {
    private static final String TAG = "CampaignManager";
    private final String mRequestUrl;
    private final CampaignLoader mCampaignLoader;
    private volatile CampaignStateListener mListener;
    private volatile JSONObject mCampaign;

    private CampaignManager(Builder builder) {
        AdOptions options = builder.mAdOptions;
        // Key and value pairs in query order. A null value drops its pair, so an unset game id,
        // engine or engine version, or absent privacy options, leave no parameter. Booleans always
        // appear as true or false.
        Object[] params = {"os", Build.VERSION.SDK_INT, "app", builder.mDeviceInfo.mPackageName,
                "game_id", options.getGameId(), "units", TextUtils.join(",", options.getUnits()),
                "engine", options.mGameEngine, "engine_version", options.mEngineVersion,
                "admob", options.isAdmobEnabled, "facebook", options.isFacebookEnabled,
                "mopub", options.isMopubEnabled, "coppa", options.isCoppaEnabled,
                "w", DisplayHelper.mWidth, "h", DisplayHelper.mHeight,
                "consent", builder.mPrivacyOptions == null ? null : builder.mPrivacyOptions.isConsentGiven};
        Uri.Builder url = Uri.parse(builder.mSdkConfig.getBaseUrl() + "/campaign").buildUpon();
        // Steps two entries at a time. For example, units a and b become the single units value
        // a,b, placed after game_id in the listed order.
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) {
                url.appendQueryParameter((String) params[i], params[i + 1].toString());
            }
        }
        mRequestUrl = url.toString();
        mCampaignLoader = builder.mCampaignLoader;
    }

    public String getRequestUrl() {
        return mRequestUrl;
    }

    public void setCampaign(JSONObject campaign) {
        try {
            // A null campaign means no campaign. The empty units object skips the loop and leads
            // to the unavailable callback.
            JSONObject units = campaign == null ? new JSONObject() : campaign.getJSONObject("units");
            for (Iterator<String> ids = units.keys(); ids.hasNext(); ) {
                // Downloads each unit's image now, on this thread, and writes its local path into
                // the unit as path, which getPath later reads.
                JSONObject unit = units.getJSONObject(ids.next());
                unit.put("path", mCampaignLoader.load(unit.getString("image")));
            }
        } catch (Exception e) {
            onError("Campaign not loaded: " + e);
            return;
        }
        mCampaign = campaign;
        // Read once into a local, so a listener swapped or cleared on another thread cannot change
        // between the null check and the call.
        CampaignStateListener listener = mListener;
        if (listener != null && campaign == null) {
            listener.onUnavailable();
        } else if (listener != null) {
            listener.onAvailable(getCampaignId());
        }
    }

    public void onError(String message) {
        Logger.e(TAG, message);
        CampaignStateListener listener = mListener;
        if (listener != null) {
            listener.onError(message);
        }
    }

    public boolean isCampaignAvailable() {
        return mCampaign != null;
    }

    public String getCampaignId() {
        JSONObject campaign = mCampaign;
        // An id missing from the JSON yields an empty string, not null.
        return campaign == null ? null : campaign.optString("id");
    }

    public JSONObject getUnit(String unitId) {
        JSONObject campaign = mCampaign;
        // Every stored campaign has a units object, because setCampaign rejects one without it. An
        // unknown unit id gives null.
        return campaign == null ? null : campaign.optJSONObject("units").optJSONObject(unitId);
    }

    public String getPath(String unitId) {
        JSONObject unit = getUnit(unitId);
        return unit == null ? null : unit.optString("path");
    }

    public void setCampaignStateListener(CampaignStateListener listener) {
        mListener = listener;
    }

    /**
     * Collects the collaborators. build needs the SDK config, device info and ad options, because
     * the constructor reads them. Privacy options may stay null.
     */
    public static class Builder {
        private SdkConfig mSdkConfig;
        private DeviceInfo mDeviceInfo;
        private CampaignLoader mCampaignLoader;
        private AdOptions mAdOptions;
        private PrivacyOptions mPrivacyOptions;

        public Builder(Context context) {}

        public Builder withSdkConfig(SdkConfig sdkConfig) {
            mSdkConfig = sdkConfig;
            return this;
        }

        public Builder withDeviceInfo(DeviceInfo deviceInfo) {
            mDeviceInfo = deviceInfo;
            return this;
        }

        public Builder withCampaignLoader(CampaignLoader campaignLoader) {
            mCampaignLoader = campaignLoader;
            return this;
        }

        public Builder withReportingManager(ReportingManager reportingManager) {
            return this;
        }

        public Builder withAdOptions(AdOptions adOptions) {
            mAdOptions = adOptions;
            return this;
        }

        public Builder withPrivacyOptions(PrivacyOptions privacyOptions) {
            mPrivacyOptions = privacyOptions;
            return this;
        }

        public CampaignManager build() {
            return new CampaignManager(this);
        }
    }
}
