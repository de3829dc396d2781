/*
 * TextView that turns on inter-word justification on API 26 and later. On older versions it lays
 * out text like a plain TextView.
 */
package com.zenvobex.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 两端对齐的文本，按系统的两端对齐方式排版
 */
public class JustifyTextView extends TextView {
    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O)
            setJustificationMode(android.text.Layout.JUSTIFICATION_MODE_INTER_WORD);
    }
}
