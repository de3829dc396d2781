/*
 * Converts dp to pixels and reads the screen width from the system display metrics.
 */
package com.zenvobex.mobile.utils;

import android.content.res.Resources;

public class ScreenUtil {
    public static int dip2px(float dp) {
        // Adding 0.5 rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5 + 0.5, which
        // truncates to 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int getWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
