/*
 * Holds the process-wide application object that other classes reach through App.get(), which
 * returns null until onCreate has run. onCreate measures the screen for the layout scaling in
 * BBActivity and reads the build channel from the manifest. Every BBActivity registers itself
 * through addActivity, and exit finishes whichever registered screens are still alive.
 */
package com.jalnoren.app;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.jalnoren.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The application: keeps the screens it opened so that exit() can close them all.
 */
public class App extends Application {

    private static App instance;

    // The video list screen while it is up
    public Activity mainActivity;
    // How many of the app's screens are showing
    public int curShowActNum;
    // The build's channel (manifest meta-data UMENG_CHANNEL); null when not set
    public String channel;
    // Screen width in pixels, from which the 1920-wide design is scaled
    public int appWidth;

    /**
     * Weak keys let a destroyed screen drop out once it is collected, so this set never keeps a
     * screen alive.
     */
    private final Set<Activity> activities =
            Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

    public static App get() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Example: a device reporting 1080 by 1920 gives appWidth 1920, whichever way it is held.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The screens run in landscape, so the width is the longer side.
        appWidth = Math.max(metrics.widthPixels, metrics.heightPixels);
        try {
            ApplicationInfo info = getPackageManager()
                    .getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                channel = info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e(e);
        }
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Closes every screen of the app.
     */
    public void exit() {
        // Loops over a copy, because the weak set can lose entries while the loop runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // After clearing, a second exit has nothing to finish until new screens register.
        activities.clear();
    }
}
