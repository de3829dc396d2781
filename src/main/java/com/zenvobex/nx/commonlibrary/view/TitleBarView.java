/*
 * View that inflates its title bar layout into itself and, once inflation finishes, binds its
 * children and wires taps to three optional callbacks. The return image and left text share the
 * left callback, the right image and right text share the right callback, and the title_ll
 * container drives the middle callback. Public setters adjust the title, side texts, images and
 * visibility afterward, and showing the right text hides the right image because the two occupy
 * one slot.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvobex.nx.commonlibrary.R;

public class TitleBarView extends RelativeLayout {
    private ImageView title_return;
    private TextView title_text;
    private TextView title_text_right;
    private TextView title_text_left;
    private ImageView title_map;
    private View mGradientView;

    public TitleBarView(Context context) {
        this(context, null);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so every construction path inflates the layout.
     */
    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Using this as root makes the layout's views direct children of the bar.
        inflate(getContext(), R.layout.view_titlebar, this);
    }

    /**
     * Child views are found here rather than in the constructor, and every setter below uses these
     * fields, so they work only once this has run.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        title_return = (ImageView) findViewById(R.id.title_return);
        title_text = (TextView) findViewById(R.id.title_text);
        title_text_right = (TextView) findViewById(R.id.title_tv_right);
        title_text_left = (TextView) findViewById(R.id.title_tv_left);
        title_map = (ImageView) findViewById(R.id.title_map);
        mGradientView = findViewById(R.id.title_gradient);
        LinearLayout title_ll = (LinearLayout) findViewById(R.id.title_ll);
        // Each handler reads its listener at click time, so one assigned later still takes effect;
        // a null listener makes the tap a no-op.
        title_return.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftlistener) {
                    leftlistener.leftClick();
                }
            }
        });
        title_text_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != leftlistener) {
                    leftlistener.leftClick();
                }
            }
        });
        title_map.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != rightlistener) {
                    rightlistener.rightClick();
                }
            }
        });
        // Clicks on the whole title_ll container, not a single text view, reach the middle
        // callback.
        title_ll.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != middlelistener) {
                    middlelistener.middleCilck();
                }
            }
        });
        title_text_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != rightlistener) {
                    rightlistener.rightClick();
                }
            }
        });
    }

    /**
     * 隐藏渐变view
     */
    public void hideGradientView() {
        mGradientView.setVisibility(GONE);
    }

    /**
     * True sets the return image to GONE, so it frees its space; false makes it visible.
     */
    public void setLeftInVisible(boolean leftInVisable) {
        if (leftInVisable) {
            title_return.setVisibility(GONE);
        } else {
            title_return.setVisibility(VISIBLE);
        }
    }

    public void setRightInVisible(boolean rightInVisable) {
        if (rightInVisable) {
            title_map.setVisibility(GONE);
        } else {
            title_map.setVisibility(VISIBLE);
        }
    }

    public void setLeftImageResource(int leftImageResource) {
        title_return.setImageResource(leftImageResource);
    }

    public void setMidderText(String midderText) {
        title_text.setText(midderText);
    }

    /**
     * Hides the right image only if it is showing, then always shows the text.
     */
    public void setRightText(String text){
        if (title_map.getVisibility()==VISIBLE){
            title_map.setVisibility(GONE);
        }
        title_text_right.setVisibility(VISIBLE);
        title_text_right.setText(text);
    }
    /**
     * Passing false hides the return image, but true leaves its visibility unchanged instead of
     * forcing it visible, so after setLeftInVisible(true) the image stays hidden.
     */
    public void setLeftText(boolean isLeftImageVisible,String text){
        if (!isLeftImageVisible){
            if (title_return.getVisibility() ==VISIBLE){
                title_return.setVisibility(GONE);
            }
        }
        title_text_left.setVisibility(VISIBLE);
        title_text_left.setText(text);
    }
    /**
     * Makes the image visible without touching the right text, so both can show together.
     */
    public void setRightImageResource(int rightImageResource) {
        title_map.setVisibility(VISIBLE);
        title_map.setImageResource(rightImageResource);
    }

    /**
     * Each setter swaps in the one stored listener, and the public field also allows direct
     * assignment.
     */
    public void setOnTitleBarLeftClickListener(TitleBarleftClickListener l) {
        leftlistener = l;
    }

    public TitleBarleftClickListener leftlistener;

    public void setOnTitleBarMiddleClickListener(TitleBarmiddleCilckListener l) {
        middlelistener = l;
    }

    public TitleBarmiddleCilckListener middlelistener;

    public void setOnTitleBarRightClickListener(TitleBarRightCilckListener l) {
        rightlistener = l;
    }

    public TitleBarRightCilckListener rightlistener;

    public interface TitleBarleftClickListener {
        void leftClick();
    }

    public interface TitleBarmiddleCilckListener {
        void middleCilck();
    }

    public interface TitleBarRightCilckListener {
        void rightClick();
    }
}
