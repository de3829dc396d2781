/*
 * Stand-in for SmartRefreshLayout 1.0.x's header.ClassicsHeader (not the library, which no registry
 * serves), written for this app's callers: a line of text that SmartRefreshLayout shows above its
 * content while it refreshes.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        super(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        setGravity(Gravity.CENTER);
        setText("正在刷新...");
    }
}
