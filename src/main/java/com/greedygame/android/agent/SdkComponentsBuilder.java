/*
 * Collects an activity, ad options and privacy options through chained setters and passes them
 * unchanged to the package-private SdkComponents constructor. Unset fields stay null, and a null
 * activity or null ad options fails inside that constructor.
 */
package com.greedygame.android.agent;

import android.app.Activity;

public class SdkComponentsBuilder {
    private Activity activity;
    private AdOptions adOptions;
    private PrivacyOptions privacyOptions;

    public SdkComponentsBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public SdkComponentsBuilder setAdOptions(AdOptions adOptions) {
        this.adOptions = adOptions;
        return this;
    }

    public SdkComponentsBuilder setPrivacyOptions(PrivacyOptions privacyOptions) {
        this.privacyOptions = privacyOptions;
        return this;
    }

    public SdkComponents build() {
        return new SdkComponents(
                activity,
                adOptions,
                privacyOptions
        );
    }
}
