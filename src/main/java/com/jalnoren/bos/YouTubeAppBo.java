/*
 * Entry points that reach plugin classes by reflection: one plays the bundled "en.mp4" clip, the
 * other opens the list screen through PluginYouTubeApp.showYouTubeApp. Any exception, such as a
 * missing class or method, is caught and logged rather than thrown.
 */
package com.jalnoren.bos;

import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ReflectUtil;

/**
 * YouTube 小程序相关调用
 */
public class YouTubeAppBo {
    /**
     * 播放视频
     */
    public static void showVideo() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.plugin.videoview.PluginVideoView"
                    , "playResMovie"
                    , new Object[]{"en.mp4"});
        } catch (Exception e) {
            LogUtil.t(e.toString());
        }
    }

    public static void showYouTubeApp() {
        LogUtil.t("showYouTubeApp");
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.plugin.youtubeapp.PluginYouTubeApp", "showYouTubeApp");
        } catch (Exception e) {
            LogUtil.t(e.toString());
        }
    }
}
