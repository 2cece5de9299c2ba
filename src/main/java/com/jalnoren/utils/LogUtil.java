/*
 * Writes to the platform log under one tag: t at debug level, and e at error level with the stack
 * trace.
 */
package com.jalnoren.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "YouTubeApp";

    public static void t(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(Throwable e) {
        Log.e(TAG, e.toString(), e);
    }
}
