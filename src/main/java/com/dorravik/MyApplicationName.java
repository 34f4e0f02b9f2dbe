/*
 * Runs once per process before any activity and registers the beacon layout the app ranges for. It
 * also holds a static flag that each screen sets on resume and clears on pause. Being static, the
 * flag is shared by all screens and read without an instance.
 */
package com.dorravik;

import android.app.Application;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;

/**
 * Keeps whether an activity of the app is visible, which the ranging callback checks before it
 * posts a welcome notification.
 */
public class MyApplicationName extends Application {

    /**
     * False before the first screen resumes, and after any pause that no resume follows, which is
     * when the app is in the background.
     */
    private static boolean activityVisible;
    private HomePageActivity monitoringActivity;

    @Override
    public void onCreate() {
        super.onCreate();
        // HomePageActivity asks for the manager in a field initializer, before it has a context
        // of its own, so the single manager is made here first.
        BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);
        // The region in HomePageActivity is an iBeacon uuid; the library parses only its own
        // format unless it is given this layout.
        beaconManager.getBeaconParsers().add(new BeaconParser()
                .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public void setMonitoringActivity(HomePageActivity activity) {
        monitoringActivity = activity;
    }
}
