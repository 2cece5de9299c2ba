/*
 * Starts playback of the bundled "en.mp4" clip by calling PluginVideoView.playResMovie through
 * reflection, so this class compiles without the plugin and only logs failures.
 */
package com.jalnoren.bos;

import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.ReflectUtil;

/**
 * 视频播放
 */
public class VideoViewBo {
    /**
     * 播放视频
     */
    public static void showVideo() {
        try {
            ReflectUtil.invokeStaticMethod("com.jalnoren.plugin.videoview.PluginVideoView"
                    , "playResMovie"
                    , new Object[]{ "en.mp4" });
        } catch (Exception e) {
            LogUtil.t(e.toString());
        }
    }
}
