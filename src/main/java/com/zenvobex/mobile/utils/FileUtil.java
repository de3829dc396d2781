/*
 * Returns the part after the last slash. A path without a slash is returned whole, and null stays
 * null.
 */
package com.zenvobex.mobile.utils;

public class FileUtil {
    public static String getFileNameByPath(String path) {
        return path == null ? null : path.substring(path.lastIndexOf('/') + 1);
    }
}
