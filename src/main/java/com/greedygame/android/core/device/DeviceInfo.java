/*
 * Singleton holding the app's package name, which is null until init runs. CampaignManager sends
 * it as the app parameter.
 */
package com.greedygame.android.core.device;

import android.content.Context;

public class DeviceInfo {
    private static final DeviceInfo mInstance = new DeviceInfo();
    public String mPackageName;

    public static DeviceInfo getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        mPackageName = context.getPackageName();
    }
}
