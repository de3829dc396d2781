/*
 * Adds only a context constructor; all layout and measuring behavior is inherited from
 * LinearLayoutManager.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在滚动控件中时按全部内容测量高度（LinearLayoutManager自身已支持）
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }
}
