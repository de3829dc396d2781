/*
 * Single shared checker for Retrofit responses. A request counts as successful only when the HTTP
 * call succeeded, a body is present and the body reports success.
 */
package com.zenvobex.mobile.network.response;

import android.widget.Toast;

import com.zenvobex.mobile.base.BaseApplication;

import retrofit2.Response;

public class ResponseHandler {
    private static final ResponseHandler instance = new ResponseHandler();

    public static ResponseHandler getInstance() {
        return instance;
    }

    /**
     * 请求成功返回true，否则按需提示服务端信息
     */
    public boolean handleResponse(Response<? extends ResponseInterface> response, boolean showMsg) {
        if (response != null && response.isSuccessful() && response.body() != null && response.body().processSuccess())
            return true;
        if (showMsg) {
            // Uses the body's own message when there is a body, otherwise the HTTP status message.
            // A null response, or an empty message, falls to the fixed fallback text.
            String msg = response == null ? null : response.body() != null ? response.body().getMsg() : response.message();
            // Uses the application context, so the toast works without an activity.
            Toast.makeText(BaseApplication.getInstance(), msg == null || msg.length() == 0 ? "请求失败" : msg, Toast.LENGTH_SHORT).show();
        }
        return false;
    }
}
