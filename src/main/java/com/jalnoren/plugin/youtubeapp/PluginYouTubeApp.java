/*
 * Opens YouTubeAppAct from the application context.
 */
package com.jalnoren.plugin.youtubeapp;

import android.content.Intent;

import com.jalnoren.app.App;
import com.jalnoren.plugin.youtubeapp.ui.act.YouTubeAppAct;
import com.jalnoren.utils.LogUtil;

/**
 * 小程序YouTube app
 */
public class PluginYouTubeApp {

    /**
     * 跳转小程序
     */
    public static void showYouTubeApp() {
        LogUtil.t("showVideo");
        Intent intent = new Intent(App.get(), YouTubeAppAct.class);
        // The new-task flag is required because the start comes from the application context, not
        // from an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.get().startActivity(intent);
    }
}
