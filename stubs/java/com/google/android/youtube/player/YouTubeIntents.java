/*
 * Stand-in for the YouTube Android Player API (a service of the device that no registry serves):
 * only what this app calls, so that its code runs. It plays nothing.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.content.pm.PackageManager;

public class YouTubeIntents {

    /**
     * Whether the YouTube app is installed on the device.
     */
    public static boolean isYouTubeInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.google.android.youtube", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
