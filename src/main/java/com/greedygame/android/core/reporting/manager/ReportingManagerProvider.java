package com.greedygame.android.core.reporting.manager;

/** Gives the one ReportingManager. */
public class ReportingManagerProvider {
    private static final ReportingManager mInstance = new ReportingManager();

    public static ReportingManager get() {
        return mInstance;
    }
}
