/*
 * Gson fills the private fields by their SerializedName keys, and a key missing from the answer
 * leaves its field null; only getters are offered.
 */
package com.jalnoren.plugin.youtubeapp.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One video of a list page, as the list server sends it.
 */
public class VideoItem {

    @SerializedName("video_id")
    private String videoId;

    @SerializedName("title")
    private String title;

    @SerializedName("thumbnail_url")
    private String thumbnailUrl;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
