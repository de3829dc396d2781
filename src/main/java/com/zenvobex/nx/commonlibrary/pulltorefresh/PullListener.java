/*
 * Pull handler that ends a refresh or a load-more 3000 ms after it starts, calling back into the
 * same layout with 0.
 */
package com.zenvobex.nx.commonlibrary.pulltorefresh;

import android.os.Handler;
import android.os.Message;

/**
 * 上拉下拉刷新
 */
public class PullListener implements PullToRefreshLayout.OnPullListener {

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // The Handler binds to the calling thread's Looper, which that thread must have, and the
        // finish call runs there later, ignoring the message's contents.
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                pullToRefreshLayout.loadmoreFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 3000);
    }
}
