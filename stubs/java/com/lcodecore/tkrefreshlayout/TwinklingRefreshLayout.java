/*
 * Small working replacement for the pull-to-load layout of com.lcodecore:tkrefreshlayout, which
 * no registry serves: only the members this app calls.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling list. Pulling up when the list can't scroll further down calls onLoadMore,
 * pulling down when it can't scroll further up calls onRefresh, each once until it is finished.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int touchSlop;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    // Off until the list says that more can be loaded
    private boolean enableLoadmore = false;
    private boolean refreshing;
    private boolean loadingMore;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void finishRefreshing() {
        // Only clears the flag; the real layout also animates its header back.
        refreshing = false;
    }

    public void finishLoadmore() {
        loadingMore = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && listener != null) {
            float dy = ev.getY() - downY;
            View list = getChildAt(0);
            if (dy < -touchSlop && enableLoadmore && !loadingMore && !list.canScrollVertically(1)) {
                loadingMore = true;
                listener.onLoadMore(this);
            } else if (dy > touchSlop && enableRefresh && !refreshing
                    && !list.canScrollVertically(-1)) {
                refreshing = true;
                listener.onRefresh(this);
            }
        }
        // Events always pass to the list unchanged, where the real layout takes over the drag to
        // pull its header or footer into view.
        return super.dispatchTouchEvent(ev);
    }
}
