/*
 * Reads the server base URL from preferences at build time and passes it to the reporting manager.
 * Building the config is therefore what points crash and event reports at a server. It also
 * exposes the SDK version constant. The builder needs shared prefs and a reporting manager before
 * build, because the constructor uses both.
 */
package com.greedygame.android.core.config;

import android.content.Context;

import com.greedygame.android.agent.AdOptions;
import com.greedygame.android.agent.PrivacyOptions;
import com.greedygame.android.commons.SharedPrefHelper;
import com.greedygame.android.core.reporting.manager.ReportingManager;

public class SdkConfig {
    public static final String SDK_VERSION = "1.0.0";
    private final String mBaseUrl;

    private SdkConfig(Builder builder) {
        // A missing base_url gives an empty string. The campaign URL built from it cannot be
        // opened, and the fetch ends in an error callback.
        mBaseUrl = builder.mSharedPrefs.getString("base_url");
        builder.mReportingManager.setBaseUrl(mBaseUrl);
    }

    public String getSdkVersion() {
        return SDK_VERSION;
    }

    public String getBaseUrl() {
        return mBaseUrl;
    }

    public static class Builder {
        private SharedPrefHelper mSharedPrefs;
        private ReportingManager mReportingManager;

        public Builder(Context context) {}

        public Builder withSharedPrefs(SharedPrefHelper sharedPrefs) {
            mSharedPrefs = sharedPrefs;
            return this;
        }

        public Builder withAdOptions(AdOptions adOptions) {
            return this;
        }

        public Builder withPrivacyOptions(PrivacyOptions privacyOptions) {
            return this;
        }

        public Builder withReportingManager(ReportingManager reportingManager) {
            mReportingManager = reportingManager;
            return this;
        }

        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }
}
