package com.zenvobex.nx.commonlibrary.pulltorefresh;

import android.support.v7.widget.RecyclerView;

public interface WrapperAdapter {
    /**
     * 如果有{@link RecyclerView.Adapter} 的装饰，类需要实现这个接口
     *
     * @return 返回 {@link RecyclerView.Adapter} 的 wrapped instance
     */
    RecyclerView.Adapter getWrappedAdapter();
}
