/*
 * Centered text badge whose background is a GradientDrawable that setBackgroundColor tints, with
 * corners rounded to half the height to give a pill or circle.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆形角标
 */
public class MsgView extends TextView {
    private GradientDrawable background = new GradientDrawable();

    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        background.setColor(color);
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // E.g. a height of 40px gives radius 20, so a square view becomes a circle.
        background.setCornerRadius(h / 2f);
    }
}
