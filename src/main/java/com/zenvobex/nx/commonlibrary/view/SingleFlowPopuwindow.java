/*
 * Popup that, on API 24 and above, resets its height before each drop-down so it reaches from the
 * anchor's bottom edge to the bottom of the screen.
 */
package com.zenvobex.nx.commonlibrary.view;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 在锚点下方弹出，高度到屏幕底部为止
 */
public class SingleFlowPopuwindow extends PopupWindow {
    public SingleFlowPopuwindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            // E.g. a screen height of 1920px and an anchor bottom at 400 give 1520.
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom);
        }
        super.showAsDropDown(anchor);
    }
}
