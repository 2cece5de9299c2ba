/*
 * Gson model of the video list reply: a status string and a "data" array of pages, each with its
 * total page count held as text and its video items.
 */
package com.jalnoren.plugin.youtubeapp.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoListResponse {

    @SerializedName("status")
    private String status;

    /**
     * The repository reads only the first element of this list.
     */
    @SerializedName("data")
    private List<VideoPage> pages;

    public String getStatus() {
        return status;
    }

    public List<VideoListResponse.VideoPage> getPages() {
        return pages;
    }

    public static class VideoPage {

        /**
         * Kept as a string; the repository converts it with Integer.parseInt, which throws on
         * non-numeric text.
         */
        @SerializedName("total_page")
        private String totalPage;

        @SerializedName("video_list")
        private List<VideoItem> videoList;

        public String getTotalPage() {
            return totalPage;
        }

        public List<VideoItem> getVideoList() {
            return videoList;
        }
    }
}
