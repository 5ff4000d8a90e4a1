/*
 * Connects a TwinklingRefreshLayout's pull gesture to a plain callback, and ends both the pull and
 * an adapter's load-more in one call; either argument may be null.
 */
package com.renmelio.common.fastread.doudou.common.util;

import com.dl7.recycler.adapter.BaseQuickAdapter;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * Pull-to-refresh on a TwinklingRefreshLayout.
 */
public class SwipeRefreshHelper {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public static void init(TwinklingRefreshLayout refreshLayout, OnRefreshListener listener) {
        // Only onRefresh is overridden; other layout events keep RefreshListenerAdapter's
        // behaviour.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                listener.onRefresh();
            }
        });
    }

    /**
     * Ends the pull-to-refresh and the adapter's load-more.
     */
    public static void swipeRefreshCompleted(TwinklingRefreshLayout refreshLayout, BaseQuickAdapter adapter) {
        // These null checks let a caller end a refresh after the view or adapter has gone.
        if (refreshLayout != null) {
            refreshLayout.finishRefreshing();
        }
        if (adapter != null) {
            adapter.loadComplete();
        }
    }
}
