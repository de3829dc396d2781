/*
 * Application base that keeps a static reference to itself, reads the version name, sets up
 * FileDownloader and holds the current user. The user is loaded lazily from a serialized file and
 * saved back on each change. Subclasses supply init and isLogin, and init runs before the crash
 * handler hook.
 */
package com.zenvobex.mobile.base;

import android.app.Application;
import android.content.pm.PackageManager;

import com.liulishuo.filedownloader.FileDownloader;
import com.zenvobex.mobile.bean.ModelUserBase;
import com.zenvobex.mobile.cache.SerialUtil;

public abstract class BaseApplication extends Application {
    private static final String USER_FILE = "currUser";
    private static BaseApplication instance;
    public static String mVersionName;
    private ModelUserBase currUser;

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before init and everything else, so getInstance, which SerialUtil uses to find the
        // files directory, already works during startup.
        instance = this;
        init();
        setCrashHandler();
        try {
            mVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        FileDownloader.setup(this);
    }

    /**
     * 当前用户，未登录时为上次保存的用户或空用户
     */
    public ModelUserBase getCurrUser() {
        if (currUser == null) {
            try {
                // A missing file yields null and a read failure is only printed. In both cases the
                // next check falls back to an empty user, so this method never returns null.
                currUser = (ModelUserBase) SerialUtil.readObjectByName(USER_FILE);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currUser == null)
                currUser = new ModelUserBase();
        }
        return currUser;
    }

    public void setCurrUser(ModelUserBase user) {
        currUser = user;
        // Writes the user to the same file. Passing null stores null, so the next getCurrUser
        // reads null back and returns a new empty user.
        SerialUtil.saveObjectByName(USER_FILE, user);
    }

    public String getSessionId() {
        return getCurrUser().getSessionId();
    }

    protected abstract void init();

    protected void setCrashHandler() {
    }

    public abstract boolean isLogin();
}
