/*
 * Holds one shared wrapper around a private preferences file, built on the first request from the
 * Context passed then; the no-argument form passes the application object. saveData ignores empty
 * keys and commits each write synchronously, and getData returns "" for a missing key.
 */
package com.zenvobex.mobile.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zenvobex.mobile.base.BaseApplication;

public class SharedUtil {
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    static SharedUtil instance;

    private SharedUtil() {
    }

    private SharedUtil(Context context) {
        sp = context.getSharedPreferences("FpiMobile", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public static SharedUtil getInstance() {
        return getInstance(BaseApplication.getInstance());
    }

    public static SharedUtil getInstance(Context mContext) {
        synchronized (SharedUtil.class) {
            // Once built, later calls reuse the first Context's preferences and ignore their
            // argument.
            if (instance == null)
                instance = new SharedUtil(mContext);
        }
        return instance;
    }

    public void saveData(String key, String value) {
        if (TextUtils.isEmpty(key))
            return;

        editor.putString(key, value);
        editor.commit();
    }

    public String getData(String key) {
        return sp.getString(key, "");
    }


}
