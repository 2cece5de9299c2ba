/*
 * Contract for a paged video list: loadPage fetches asynchronously, applyFirstPage replaces the
 * held list and counters, appendPage extends them, and hasMore compares the current page with the
 * total.
 */
package com.jalnoren.plugin.youtubeapp.model;

import com.jalnoren.plugin.youtubeapp.bean.VideoItem;
import com.jalnoren.plugin.youtubeapp.bean.VideoListResponse;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

public interface VideoDataSource {

    List<VideoItem> getVideos();

    void loadPage(int pageSize, int page, BBCallback<VideoListResponse> callback);

    void applyFirstPage(VideoListResponse response);

    void appendPage(VideoListResponse response);

    boolean hasMore();

    int getCurrentPage();
}
