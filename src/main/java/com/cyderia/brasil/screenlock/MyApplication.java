package com.cyderia.brasil.screenlock;

import android.app.Application;

/**
 * Keeps whether the lock screen is showing and whether a call has stopped the lock service, for
 * the receivers and the phone listener. The lock screen shows from its resume until it is
 * unlocked: a pause, or a close for a call, leaves it showing, so that the call's end brings it
 * back.
 */
public class MyApplication extends Application {

    /**
     * Static, so these flags live as long as the process rather than any activity or service;
     * tests must reset them.
     */
    private static boolean activityVisible;
    private static boolean ringing;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    /**
     * Does nothing: only activityFinished ends visibility, so a pause leaves the lock screen
     * counted as showing.
     */
    public static void activityPaused() {
    }

    public static void activityFinished() {
        activityVisible = false;
    }

    public static void ringingTrue() {
        ringing = true;
    }

    public static void ringingFalse() {
        ringing = false;
    }

    public static boolean getringingVal() {
        return ringing;
    }
}
