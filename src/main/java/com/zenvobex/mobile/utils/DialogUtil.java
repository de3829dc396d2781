/*
 * Builds and shows an alert dialog with a message, a negative button that only closes it, and a
 * positive button that runs the given listener.
 */
package com.zenvobex.mobile.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class DialogUtil {
    public static void showAlertDialog(Context ctx, String title, String msg, String negText, String posText,
                                       DialogInterface.OnClickListener posListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx).setMessage(msg)
                .setNegativeButton(negText, null)
                .setPositiveButton(posText, posListener);
        // The title is set only when it is non-empty, so a null or empty title leaves the dialog
        // without one.
        if (!StringTool.isEmpty(title))
            builder.setTitle(title);
        builder.show();
    }
}
