/*
 * Holds the paged list for one category and requests pages through the shared API service. Two
 * lazily created instances exist, type 1 and type 2, so the loaded list and counters outlive any
 * single presenter. Callers fetch with loadPage and then pass the reply to applyFirstPage or
 * appendPage from their own callback.
 */
package com.jalnoren.plugin.youtubeapp.model;

import com.jalnoren.plugin.youtubeapp.bean.VideoItem;
import com.jalnoren.plugin.youtubeapp.bean.VideoListResponse;
import com.jalnoren.plugin.youtubeapp.manager.YouTubeApiHolder;
import com.jalnoren.utils.UIUtil;
import com.jalnoren.utils.UrlUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;

public class VideoRepository implements VideoDataSource {

    private static class HotVideosHolder {
        private static final VideoRepository instance = new VideoRepository(1);
    }

    private static class NewVideosHolder {
        private static final VideoRepository instance = new VideoRepository(2);
    }

    private int type;

    private int page, totalPages;
    private List<VideoItem> videos;

    private VideoRepository(int type) {
        this.type = type;
    }

    public static VideoRepository getInstance(int type) {
        // Any value other than 2 returns the type-1 instance.
        return type == 2 ? NewVideosHolder.instance : HotVideosHolder.instance;
    }

    @Override
    public List<VideoItem> getVideos() {
        return videos;
    }

    @Override
    public void loadPage(int pageSize, int page, BBCallback<VideoListResponse> callback) {
        YouTubeApiHolder.getService()
                .fetchVideos(UrlUtil.getYouTuBeAppList(),
                        UIUtil.getLanguageInt(),
                        pageSize,
                        page,
                        type)
                .enqueue(callback);
    }

    @Override
    public void applyFirstPage(VideoListResponse response) {
        videos = response.getPages().get(0).getVideoList();
        totalPages = Integer.parseInt(response.getPages().get(0).getTotalPage());
        page = 1;
    }

    @Override
    public void appendPage(VideoListResponse response) {
        // Must follow applyFirstPage, which sets the list this adds to; a reply with an empty data
        // array makes get(0) throw.
        videos.addAll(response.getPages().get(0).getVideoList());
        totalPages = Integer.parseInt(response.getPages().get(0).getTotalPage());
        page++;
    }

    @Override
    public boolean hasMore() {
        // Example: with a total of 3, after the first page page is 1 so this is true, and after
        // two appends page is 3 so it is false.
        return page < totalPages;
    }

    @Override
    public int getCurrentPage() {
        return page;
    }
}
