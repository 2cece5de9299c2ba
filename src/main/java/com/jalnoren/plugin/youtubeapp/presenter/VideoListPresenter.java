/*
 * Connects the list screen to the repository for one type. loadOrShowOffline is the entry point:
 * without a network it shows the offline state, otherwise it shows loading and requests page 1.
 * Replies with status "1" update the repository and tell the view whether more pages exist; other
 * replies and failures go to onFail, which picks an error state and may send an analytics event.
 * loadNextPage requests the page after the repository's current one.
 */
package com.jalnoren.plugin.youtubeapp.presenter;

import android.text.TextUtils;

import com.jalnoren.plugin.youtubeapp.bean.VideoItem;
import com.jalnoren.plugin.youtubeapp.bean.VideoListResponse;
import com.jalnoren.plugin.youtubeapp.model.VideoDataSource;
import com.jalnoren.plugin.youtubeapp.model.VideoRepository;
import com.jalnoren.plugin.youtubeapp.view.VideoListView;
import com.jalnoren.umeng.BBUmengAnalytics;
import com.jalnoren.utils.LogUtil;
import com.jalnoren.utils.NetUtil;
import com.jalnoren.utils.downloadutils.BBCallback;

import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Response;

public class VideoListPresenter {

    private VideoListView view;
    private VideoDataSource repository;
    private int type;

    public VideoListPresenter(VideoListView view, int type) {
        this.view = view;
        this.repository = VideoRepository.getInstance(type);
        this.type = type;
    }

    /**
     * Labels the failure: the server-data message keeps its own label, and other messages become
     * "WIFI" when a network is active or "无网络" otherwise; the label and device country are sent
     * under the event for this type.
     */
    private void reportError(String msg) {
        String area = Locale.getDefault().getCountry();
        String cause;
        if (TextUtils.equals("服务端返回数据异常", msg)) {
            cause = "服务端返回数据异常";
        } else {
            if (NetUtil.isNetActive()) {
                cause = "WIFI";
            } else {
                cause = "无网络";
            }
        }

        LogUtil.t("msg:" + msg);
        if (type == 2) {
            BBUmengAnalytics.get().sendEventWithMap("748EE2C1B36B89A6CB75A16CE2FE77DC", cause, area);
        } else {
            BBUmengAnalytics.get().sendEventWithMap("93531C4F49E5E6F05B46AE4AD8DB87D8", cause, area);
        }
    }

    public List<VideoItem> getVideos() {
        return repository.getVideos();
    }

    public void loadFirstPage() {
        if (type == 1) {
            BBUmengAnalytics.get().sendEvent("B8B21DBCF48D7B4EEEF285D0730DA5B5");
        } else {
            BBUmengAnalytics.get().sendEvent("1A9A28D1812B82F1BB0A49AE56AA7B25");
        }
        repository.loadPage(20, 1, new BBCallback<VideoListResponse>() {
            @Override
            protected void onSuccess(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                // A status other than "1" is routed through onFail with the server-data message,
                // so reportError labels it as such.
                if (TextUtils.equals(response.body().getStatus(), "1")) {
                    repository.applyFirstPage(response.body());
                    view.setHasMore(repository.hasMore());
                } else {
                    onFail("服务端返回数据异常");
                }
            }

            @Override
            protected void onFail(String msg) {
                // The repository is shared across presenters, so a list kept from an earlier load
                // turns a failure into a refresh error instead of a full load error, and only the
                // first case is reported.
                if (getVideos() == null) {
                    view.showLoadError();
                    reportError(msg);
                } else {
                    view.showRefreshError();
                }
            }
        });
    }

    public void loadNextPage() {
        BBUmengAnalytics.get().sendEvent("F7784D3C457628866AAA0CE4E0CF88C6");
        // Page numbers start at 1, so after the first page this requests page 2 with the same size
        // of 20.
        repository.loadPage(20, repository.getCurrentPage() + 1, new BBCallback<VideoListResponse>() {
            @Override
            protected void onSuccess(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                if (TextUtils.equals(response.body().getStatus(), "1")) {
                    repository.appendPage(response.body());
                    view.setHasMore(repository.hasMore());
                } else {
                    onFail("");
                }
            }

            @Override
            protected void onFail(String msg) {
                BBUmengAnalytics.get().sendEvent("22B3610EA72ADAEB839BE6B70A98B0E5");
                view.showLoadMoreError();
            }
        });
    }

    public void loadOrShowOffline() {
        if (!NetUtil.isNetActive()) {
            view.showNoNetwork();
        } else {
            view.showLoading();
            loadFirstPage();
        }
    }
}
