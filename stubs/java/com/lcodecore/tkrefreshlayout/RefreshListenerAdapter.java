/*
 * Small working replacement for the pull-to-load layout of com.lcodecore:tkrefreshlayout, which
 * no registry serves: only the members this app calls.
 */
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
    }
}
