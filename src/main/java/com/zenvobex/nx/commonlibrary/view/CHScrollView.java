/*
 * Horizontal scroll view that reports scroll offsets to its listener only for the instance the
 * user last pressed, so several of them can be kept in step without the followers reporting back.
 * A static field shared by all instances records the last one to see ACTION_DOWN, and
 * onScrollChanged checks it before forwarding.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 横向滚动，把用户在本控件上的滚动通知给监听者以同步其它控件
 */
public class CHScrollView extends HorizontalScrollView {
    // 用户最后触摸的控件，只有它的滚动才通知出去
    private static CHScrollView touched;
    private OnScrollChangedListener listener;

    public CHScrollView(Context context) {
        super(context);
    }

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Set here as well because a child may consume the touch, and then onTouchEvent never sees
        // the down event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touched = this;
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN)
            touched = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null && touched == this)
            listener.onScrollChanged(l, t, oldl, oldt);
    }

    /**
     * Keeps one listener; a new call replaces the previous one.
     */
    public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
