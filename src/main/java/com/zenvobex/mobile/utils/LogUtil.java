/*
 * Logs errors under one fixed tag. String.valueOf turns a null message into the text "null".
 */
package com.zenvobex.mobile.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "OA";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
