/*
 * Sets a view's four margins in pixels and requests a new layout. It does nothing when the view's
 * layout params do not carry margins.
 */
package com.zenvobex.nx.office.util;

import android.view.View;
import android.view.ViewGroup;

public class UIHelper {
    public static void setMargins(View v, int l, int t, int r, int b) {
        // Null layout params fail this instanceof check, so such a view is left untouched.
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }
}
