/*
 * Retrofit endpoint that posts a form to a URL given on each call and returns the parsed list
 * reply; is_hot_new receives the repository type, 1 or 2.
 */
package com.jalnoren.plugin.youtubeapp.manager;

import com.jalnoren.plugin.youtubeapp.bean.VideoListResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface YouTubeApi {

    @POST  @FormUrlEncoded
    Call<VideoListResponse> fetchVideos(@Url String url,
                                        @Field("lang") int lang,
                                        @Field("page_size") int pageSize,
                                        @Field("current_page") int page,
                                        @Field("is_hot_new") int type);
}
