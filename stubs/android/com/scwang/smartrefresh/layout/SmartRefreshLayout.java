/*
 * Stand-in for SmartRefreshLayout 1.0.x (not the library, which no registry serves), written for this
 * app's callers: a vertical layout around one content view (from XML). A drag down while the content
 * cannot scroll up calls onRefresh, a drag up while it cannot scroll down calls onLoadmore, each once
 * the finger is lifted after a pull of 60dp. The header is shown while refreshing. As in the library,
 * onRefresh comes once the header has slid in (300ms), and autoRefresh does nothing while a refresh runs.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends LinearLayout implements RefreshLayout {
    private final int touchSlop;
    private final float pullDistance;
    private ClassicsHeader header;
    private OnRefreshListener refreshListener;
    private OnLoadmoreListener loadmoreListener;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    // 1 while pulling down, -1 while pulling up, 0 otherwise
    private int pull;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 60 * getResources().getDisplayMetrics().density;
    }

    public void setRefreshHeader(ClassicsHeader header) {
        if (this.header != null)
            removeView(this.header);
        this.header = header;
        header.setVisibility(refreshing ? VISIBLE : GONE);
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadmoreListener(OnLoadmoreListener listener) {
        loadmoreListener = listener;
    }

    public void autoRefresh() {
        if (refreshing)
            return;
        refreshing = true;
        if (header != null)
            header.setVisibility(VISIBLE);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshListener != null)
                    refreshListener.onRefresh(SmartRefreshLayout.this);
            }
        }, 300);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    public void finishRefresh(boolean success) {
        refreshing = false;
        if (header != null)
            header.setVisibility(GONE);
    }

    public void finishLoadmore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        track(ev);
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        track(ev);
        return true;
    }

    private void track(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                View content = content();
                if (pull == 0 && !refreshing && !loading && content != null) {
                    if (dy > touchSlop && !content.canScrollVertically(-1))
                        pull = 1;
                    else if (dy < -touchSlop && !content.canScrollVertically(1))
                        pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pull == 1 && dy >= pullDistance) {
                    autoRefresh();
                } else if (pull == -1 && -dy >= pullDistance) {
                    loading = true;
                    if (loadmoreListener != null)
                        loadmoreListener.onLoadmore(this);
                }
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header)
                return getChildAt(i);
        }
        return null;
    }
}
