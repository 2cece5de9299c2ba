/*
 * Small helpers over the application and the locale: string lookup, the device language, a
 * main-thread handler for delayed tasks and dp-to-pixel conversion.
 */
package com.jalnoren.utils;

import android.os.Handler;
import android.os.Looper;

import com.jalnoren.app.App;

import java.util.Locale;

public class UIUtil {

    /**
     * The handler is tied to the main looper, so posted tasks run on the UI thread whatever thread
     * posts them.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static String getString(int resId) {
        return App.get().getString(resId);
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The list server's number for the device language; English is the default.
     */
    public static int getLanguageInt() {
        // Example: a Japanese device reports "ja" and gets 3.
        switch (getLanguage()) {
            case "zh":
                return 2;
            case "ja":
                return 3;
            case "ko":
                return 4;
            default:
                return 1;
        }
    }

    public static void postTaskDelay(Runnable task, long delayMillis) {
        handler.postDelayed(task, delayMillis);
    }

    public static int dip2Px(float dip) {
        // Adding 0.5 before the cast rounds the result: at density 1.5, 15 dp is 22.5 and becomes
        // 23.
        return (int) (dip * App.get().getResources().getDisplayMetrics().density + 0.5f);
    }
}
