/*
 * RelativeLayout with finish methods that take a result code, plus a listener interface for
 * refresh and load-more requests.
 */
package com.zenvobex.nx.commonlibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 上拉下拉刷新布局，刷新结束由监听者通知
 */
public class PullToRefreshLayout extends RelativeLayout {
    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void refreshFinish(int result) {
    }

    public void loadmoreFinish(int result) {
    }

    /**
     * Implementers receive the layout, so they can report back through refreshFinish or
     * loadmoreFinish.
     */
    public interface OnPullListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }
}
