/*
 * One eagerly built shared instance holds a single flag that starts false; callers read and set it
 * through the accessors, and it lasts only as long as the process.
 */
package com.talsadex.patient.Manager;

/**
 * Remembers whether BackgroundFetchService has an alarm pending, so that no second one is queued.
 */
public class BackgroundFetchManager {

    private static final BackgroundFetchManager sharedInstance = new BackgroundFetchManager();
    private boolean alarmStatus;

    public static BackgroundFetchManager getSharedInstance() {
        return sharedInstance;
    }

    public boolean getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(boolean alarmStatus) {
        this.alarmStatus = alarmStatus;
    }
}
