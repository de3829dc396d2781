/*
 * List view that measures its whole content height so it can sit inside a ScrollView; isOnMeasure
 * is true from each measure pass until the next layout.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView中时显示全部行
 */
public class ListViewForScrollView extends ListView {
    public boolean isOnMeasure;

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        isOnMeasure = true;
        // A MeasureSpec carries at most a 30-bit size, hence MAX_VALUE >> 2; AT_MOST lets every
        // row count toward the height.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        isOnMeasure = false;
        super.onLayout(changed, l, t, r, b);
    }
}
