/*
 * Lazily created, process-wide holder of an integer app status that screens read and set.
 */
package com.dranevo.velrono.utils;

/**
 * Holds the app status: 0 until the splash screen has started, then 1.
 */
public class AppStatusManager {
    private static AppStatusManager appStatusManager;
    /**
     * A new process starts again at 0, because the instance lives only in a static field.
     */
    private int appStatus = 0;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        if (appStatusManager == null) {
            appStatusManager = new AppStatusManager();
        }
        return appStatusManager;
    }

    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
