/*
 * Scroll view holding one column of fixed-height text rows, padded with blank rows before and
 * after the items. Its height is exactly 2·offset+1 rows, so scrolling to item position times row
 * height puts that item in the middle row. Both taps and finger release go through select, which
 * scrolls there and calls the listener.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

/**
 * 滚轮选择：上下各留offset个空行，选中行在中间。
 * 用户点击一行或滚动停下时回调onSelected，下标包含上方的空行数。
 */
public class WheelView extends ScrollView {
    private static final int ROW_DP = 40;
    private LinearLayout rows;
    private int offset;
    private List<String> items;
    private OnWheelViewListener listener;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVerticalScrollBarEnabled(false);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setOffset(int offset) {
        // Takes effect only at the next fillRows, so it must be called before setItems or before
        // the view is attached.
        this.offset = offset;
    }

    public void setItems(List<String> items) {
        this.items = items;
        fillRows();
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private int rowHeight() {
        // 40dp in pixels, e.g. 120px at density 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ROW_DP, getResources().getDisplayMetrics());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 列表可能在显示前才有内容
        fillRows();
    }

    private void fillRows() {
        rows.removeAllViews();
        int count = items == null ? 0 : items.size();
        // E.g. offset 1 and three items give five rows, with blanks at indices 0 and 4.
        for (int i = 0; i < offset * 2 + count; i++) {
            TextView row = new TextView(getContext());
            row.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, rowHeight()));
            row.setGravity(Gravity.CENTER);
            row.setTextColor(Color.DKGRAY);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            final int index = i;
            // Only item rows get text and a click handler; blank padding rows ignore taps.
            if (i >= offset && i < offset + count) {
                row.setText(items.get(i - offset));
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(index);
                    }
                });
            }
            rows.addView(row);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Forces the height to exactly 2·offset+1 rows, whatever the parent asks, e.g. three rows
        // for offset 1.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(rowHeight() * (offset * 2 + 1), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean handled = super.onTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            // 停在最近的一行上
            int index = Math.round(getScrollY() / (float) rowHeight()) + offset;
            if (items != null && index >= offset && index < offset + items.size()) {
                smoothScrollTo(0, (index - offset) * rowHeight());
                select(index);
            }
        }
        return handled;
    }

    private void select(int index) {
        // Index minus offset is the item position; scrolling to position times row height puts
        // that item in the middle row.
        scrollTo(0, (index - offset) * rowHeight());
        if (listener != null)
            listener.onSelected(index, items.get(index - offset));
    }

    public interface OnWheelViewListener {
        void onSelected(int selectedIndex, String item);
    }
}
