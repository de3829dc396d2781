/*
 * Stand-in for SmartRefreshLayout 1.0.x's listener.OnLoadmoreListener (not the library, which no
 * registry serves), written for this app's callers.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
