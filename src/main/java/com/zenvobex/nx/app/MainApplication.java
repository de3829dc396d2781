/*
 * Application subclass that sets app-wide constants at start-up, reports login from the current
 * user's session id, and sets up crash saving.
 */
package com.zenvobex.nx.app;

import android.text.TextUtils;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.constant.ServerUrl;
import com.zenvobex.mobile.crash.CrashConstant;
import com.zenvobex.nx.constant.Constant;
import com.zenvobex.nx.crash.CrashHandler;

public class MainApplication extends BaseApplication {

    @Override
    protected void init() {
        Constant.APP_NAME = "SYMobile";
        // 服务器地址可由系统属性 oa.server 指定
        ServerUrl.BASE_URL = System.getProperty("oa.server", "http://192.168.244.50:8765/");
    }


    @Override
    public boolean isLogin() {
        // Logged in only when the session id is neither null nor empty.
        return !TextUtils.isEmpty(getCurrUser().getSessionId());
    }

    @Override
    protected void setCrashHandler() {
        CrashConstant.SAVE = true;
        CrashConstant.CRASH_DIR = "SYMobileCrash";
        // Built from CRASH_DIR, so it must follow that assignment, and the handler is installed
        // only after every path is set.
        CrashConstant.CRASH_PATH = CrashConstant.CRASH_ROOT + CrashConstant.CRASH_DIR;
        CrashHandler.getInstance().setCrashHanler(getApplicationContext());
    }
}
