/*
 * Null-safe text setters: null becomes an empty string, or the given default when the string is
 * null or empty.
 */
package com.zenvobex.mobile.utils;

import android.widget.EditText;
import android.widget.TextView;

public class ViewUtil {
    public static void setText(TextView tv, String s) {
        tv.setText(s == null ? "" : s);
    }

    public static void setText(TextView tv, String s, String def) {
        tv.setText(StringTool.isEmpty(s) ? def : s);
    }

    public static void setEdit(EditText et, String s) {
        et.setText(s == null ? "" : s);
        // Moves the cursor after the last character.
        et.setSelection(et.getText().length());
    }
}
