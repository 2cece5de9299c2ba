/*
 * Screen callbacks the presenter uses to show loading, offline, error and more-pages states.
 */
package com.jalnoren.plugin.youtubeapp.view;

public interface VideoListView {

    void showLoading();

    void showNoNetwork();

    void showLoadError();

    void showRefreshError();

    void setHasMore(boolean hasMore);

    void showLoadMoreError();
}
