/*
 * Video list fragment for type 2, the new tab's presenter and music key.
 */
package com.jalnoren.plugin.youtubeapp.ui.video;

/**
 * 新视频
 */
public class NewVideoFragment extends VideoListFragment {

    @Override
    protected int getVideoType() {
        return 2;
    }
}
