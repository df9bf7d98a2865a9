/*
 * Builds the SDK's collaborators from one activity plus ad and privacy options, constructing each
 * in dependency order so later objects receive earlier ones. Device info, shared prefs and the
 * reporting manager feed the config. The campaign store feeds the loader, which feeds the campaign
 * manager. The manager then feeds the fetcher, UII manager, event tracker and state handler.
 * Getters expose the results, while the crash reporter is held statically.
 */
package com.greedygame.android.agent;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.greedygame.android.commons.DisplayHelper;
import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.commons.utilities.Logger;
import com.greedygame.android.core.callback.CallbackRecorder;
import com.greedygame.android.core.campaign.CampaignFetcher;
import com.greedygame.android.core.campaign.CampaignManager;
import com.greedygame.android.core.campaign.CampaignStateHandler;
import com.greedygame.android.core.campaign.CampaignStore;
import com.greedygame.android.core.campaign.event.tracking.EventTracker;
import com.greedygame.android.core.campaign.loader.CampaignLoader;
import com.greedygame.android.core.campaign.uii.UiiManager;
import com.greedygame.android.core.config.SdkConfig;
import com.greedygame.android.core.device.DeviceInfo;
import com.greedygame.android.core.reporting.crash.CrashReporter;
import com.greedygame.android.core.reporting.manager.ReportingManager;
import com.greedygame.android.core.reporting.manager.ReportingManagerProvider;

public class SdkComponents {
    /**
     * Static, so each new instance replaces the application context seen by all instances.
     */
    private static Context appContext;
    private final SharedPrefHelper sharedPrefs;
    private final SdkConfig sdkConfig;
    private final DeviceInfo deviceInfo;
    private final CampaignStore campaignStore;
    private final CampaignLoader campaignLoader;
    private final CampaignFetcher campaignFetcher;
    private final CampaignStateHandler campaignStateHandler;
    private final CampaignManager campaignManager;
    private final UiiManager uiiManager;
    private final EventTracker eventTracker;
    private final ReportingManager reportingManager;
    private final AdOptions adOptions;
    private final PrivacyOptions privacyOptions;
    /**
     * Static and assigned only when crash reporting is enabled; otherwise it stays null or keeps
     * the reporter made by an earlier instance.
     */
    private static CrashReporter crashReporter;

    /**
     * The activity must be non-null because its application context is read first. The ad options
     * are dereferenced for the crash flag at the end, so null ad options throw a
     * NullPointerException there.
     */
    SdkComponents(@NonNull Activity activity, AdOptions adOptions, PrivacyOptions privacyOptions) {
        appContext = activity.getApplicationContext();
        this.adOptions = adOptions;
        this.privacyOptions = privacyOptions;
        deviceInfo = DeviceInfo.getInstance();
        deviceInfo.init(appContext);
        sharedPrefs = new SharedPrefHelper(appContext, "GreedyGamePrefsFile");
        reportingManager = ReportingManagerProvider.get();
        sdkConfig = new SdkConfig.Builder(appContext)
                .withSharedPrefs(sharedPrefs)
                .withAdOptions(this.adOptions)
                .withPrivacyOptions(this.privacyOptions)
                .withReportingManager(reportingManager)
                .build();
        // Copies the config's SDK version into a static Logger field, so it changes for every
        // caller each time an instance is built.
        Logger.SDK_VERSION = sdkConfig.getSdkVersion();

        // Cache Metrics
        DisplayHelper.saveMetrics(activity);
        campaignStore = new CampaignStore(appContext);
        new CallbackRecorder(activity);
        // Must follow the store's creation, since the loader is given that store.
        campaignLoader = new CampaignLoader(campaignStore);

        // Needs the config, device info and loader built above, so it cannot move earlier;
        // everything below depends on this manager.
        campaignManager = new CampaignManager
                .Builder(appContext)
                .withSdkConfig(sdkConfig)
                .withDeviceInfo(deviceInfo)
                .withCampaignLoader(campaignLoader)
                .withReportingManager(reportingManager)
                .withAdOptions(this.adOptions)
                .withPrivacyOptions(this.privacyOptions)
                .build();

        campaignFetcher = new CampaignFetcher(campaignManager);
        // The UII manager is obtained through getInstance, and init is called on it again with
        // this instance's manager and prefs.
        uiiManager = UiiManager.getInstance();
        uiiManager.init(activity.getApplicationContext(), campaignManager, sharedPrefs);
        eventTracker = new EventTracker(campaignManager, campaignStore);

        campaignStateHandler = new CampaignStateHandler.Builder()
                .withCampaignManager(campaignManager)
                .withCampaignFetcher(campaignFetcher)
                .build();

        // Crash reporting is opt-in through the ad options, using the game id those options carry.
        if (this.adOptions.isCrashEnabled) {
            crashReporter = new CrashReporter(appContext, this.adOptions.getGameId());
        }
    }

    public CampaignStateHandler getCampaignStateHandler() {
        return campaignStateHandler;
    }


    public SdkConfig getSdkConfig() {
        return sdkConfig;
    }

    public CampaignManager getCampaignManager() {
        return campaignManager;
    }

    public UiiManager getUiiManager() {
        return uiiManager;
    }

    public EventTracker getEventTracker() {
        return eventTracker;
    }

    public static CrashReporter getCrashReporter() {
        return crashReporter;
    }


}
