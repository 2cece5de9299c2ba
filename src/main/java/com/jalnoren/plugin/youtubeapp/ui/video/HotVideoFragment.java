/*
 * Video list fragment for type 1, the hot tab's presenter and music key.
 */
package com.jalnoren.plugin.youtubeapp.ui.video;

/**
 * 热门视频
 */
public class HotVideoFragment extends VideoListFragment {

    @Override
    protected int getVideoType() {
        return 1;
    }
}
