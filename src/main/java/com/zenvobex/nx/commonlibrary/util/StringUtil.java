/*
 * Null-tolerant string checks, plus a helper that makes a TextView wrap its text over any number
 * of lines.
 */
package com.zenvobex.nx.commonlibrary.util;

import android.widget.TextView;

public class StringUtil {

    public static boolean isEmpty(String s) {
        // A string made only of spaces is not empty here.
        return s == null || s.length() == 0;
    }

    /**
     * null显示为空串
     */
    public static String isNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * 让控件把现有文字折行显示，不改动文字
     */
    public static void lineFeed(TextView tv) {
        tv.setSingleLine(false);
        tv.setHorizontallyScrolling(false);
        tv.setMaxLines(Integer.MAX_VALUE);
    }
}
