/*
 * Keeps a group of horizontal scroll views in step: when the listened view scrolls, every other
 * view in the list is smoothly moved to the same position.
 */
package com.zenvobex.nx.office.util;

import android.widget.HorizontalScrollView;

import com.zenvobex.nx.commonlibrary.view.CHScrollView;

import java.util.ArrayList;

public class OnScrollChangedListenerImp implements
        CHScrollView.OnScrollChangedListener {

    private ArrayList<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private HorizontalScrollView mScrollViewArg;

    public OnScrollChangedListenerImp(HorizontalScrollView scrollViewar,ArrayList<CHScrollView> mHScrollViews) {
        // The caller's list is kept by reference, so views the caller adds later are also synced.
        this.mHScrollViews = mHScrollViews;
        this.mScrollViewArg = scrollViewar;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if ( mScrollViewArg !=  scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }
}
