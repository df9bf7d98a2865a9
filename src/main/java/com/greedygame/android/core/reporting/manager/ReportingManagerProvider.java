/*
 * Gives every caller the same ReportingManager, so all reports share one queue and one base URL.
 */
package com.greedygame.android.core.reporting.manager;

public class ReportingManagerProvider {
    private static final ReportingManager mInstance = new ReportingManager();

    public static ReportingManager get() {
        return mInstance;
    }
}
