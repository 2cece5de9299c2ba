/*
 * Lazily builds the API proxy from ApiManager on first call, using a lock with a second null check
 * so concurrent first callers share one instance.
 */
package com.jalnoren.plugin.youtubeapp.manager;

import com.jalnoren.utils.downloadutils.ApiManager;

public class YouTubeApiHolder {

    private static YouTubeApi service;

    public static YouTubeApi getService() {
        if (service == null) {
            synchronized (YouTubeApiHolder.class) {
                if (service == null) {
                    service = ApiManager.get().create(YouTubeApi.class);
                }
            }
        }
        return service;
    }
}
