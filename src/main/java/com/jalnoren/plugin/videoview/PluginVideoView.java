/*
 * Starts VideoViewAct for a raw movie, from the main screen when there is one so that screen
 * receives a result, and otherwise from the application context.
 */
package com.jalnoren.plugin.videoview;

import android.app.Activity;
import android.content.Intent;

import com.jalnoren.app.App;

/**
 * 视频插件
 */
public class PluginVideoView {

    /**
     * Plays a movie of the app's raw resources full screen. The main screen gets request code
     * 8470 back when it ends; with no main screen up the movie starts as a new task.
     */
    public static void playResMovie(String name) {
        Intent intent = new Intent(App.get(), VideoViewAct.class);
        intent.putExtra(VideoViewAct.MOVIE, name);
        Activity mainActivity = App.get().mainActivity;
        if (mainActivity != null) {
            mainActivity.startActivityForResult(intent, 8470);
        } else {
            // Android needs this flag when a screen is started from the application rather than
            // from another screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.get().startActivity(intent);
        }
    }
}
