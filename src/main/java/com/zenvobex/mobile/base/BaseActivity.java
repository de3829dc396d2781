/*
 * Base for the app's activities. onCreate sets up the shared context, the fragment manager and one
 * progress dialog, and then calls the subclass's preData hook, so subclasses can use these fields
 * inside preData. The other methods wrap toasts, the progress dialog, starting activities and the
 * status bar color.
 */
package com.zenvobex.mobile.base;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

public abstract class BaseActivity extends Activity {
    protected Context mContext;
    protected FragmentManager fragmentManager;
    protected ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        fragmentManager = getFragmentManager();
        // Every showProgress call reuses this one dialog per activity, and a tap outside it does
        // not dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        preData();
    }

    public abstract void preData();

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showProgress() {
        showProgress("加载中...");
    }

    public void showProgress(String msg) {
        progressDialog.setMessage(msg);
        // The dialog is shown only while the activity is not finishing and the dialog is not
        // already up. A second call while it is showing only changes the message, because
        // setMessage runs before this check.
        if (!isFinishing() && !progressDialog.isShowing())
            progressDialog.show();
    }

    public void dismissProgress() {
        if (progressDialog.isShowing())
            progressDialog.dismiss();
    }

    public void goActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void goActivity(Class<?> cls, String key, String value) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(key, value);
        startActivity(intent);
    }

    public void goActivityAndFinish(Class<?> cls) {
        // The next activity is started before this one finishes.
        goActivity(cls);
        finish();
    }

    public void setStatusBar(int colorResId) {
        // Window.setStatusBarColor exists only from API 21, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setStatusBarColor(getResourcesColor(colorResId));
    }

    public int getResourcesColor(int colorResId) {
        return getResources().getColor(colorResId);
    }
}
