/*
 * String helpers: a null-or-empty check and a display length.
 */
package com.zenvobex.mobile.utils;

public class StringTool {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * 显示长度，中文算2个字符
     */
    public static int getLengthChinese(String s) {
        if (s == null)
            return 0;
        int length = 0;
        for (int i = 0; i < s.length(); i++) {
            // Every char above 0x7F counts as 2, so "ab" followed by two Chinese characters gives
            // 6. A surrogate pair counts as 4.
            length += s.charAt(i) > 0x7f ? 2 : 1;
        }
        return length;
    }
}
