/*
 * A single helper that returns a string resource by way of UIUtil, so App must be set up first.
 */
package com.jalnoren.utils;

import com.jalnoren.plugin.youtubeapp.R;

public class UrlUtil {

    /**
     * The list server's address, from the setting youtube_app_list_url.
     */
    public static String getYouTuBeAppList() {
        return UIUtil.getString(R.string.youtube_app_list_url);
    }
}
