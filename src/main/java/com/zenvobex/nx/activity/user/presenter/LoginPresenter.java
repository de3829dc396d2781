/*
 * Sends a login request for a user name and password through a Retrofit UserInterface and reports
 * the result to the attached view. The view is told that loading starts, then that it ends, and
 * then gets either requestSuccess with the decoded user or requestError. detachView clears the
 * view so a late reply is ignored.
 */
package com.zenvobex.nx.activity.user.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.bean.ModelUserInfo;
import com.zenvobex.nx.network.UserInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginPresenter implements BasePresenter<BaseNetworkInterface> {
    private BaseNetworkInterface baseInterface;
    private UserInterface userInterface;

    public LoginPresenter(BaseNetworkInterface view) {
        attachView(view);
        // The service is created once per presenter from the shared Retrofit instance.
        userInterface = RetrofitManager.getRetrofit().create(UserInterface.class);
    }

    public void login(final String userName, final String password) {
        // login calls the view directly, so it must only run while a view is attached.
        baseInterface.loadding();
        userInterface.userLogin(userName, password).enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                // The view may have been detached while the request was in flight, and then the
                // reply is dropped.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // With showMsg true, a failed check has already shown a toast. requestError is not
                // sent in that case, so the view only sees loaddingFinish.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // The data may be absent, so user can be null and requestSuccess may receive
                    // null.
                    ModelUserInfo user = (ModelUserInfo) response.body().getObject(ModelUserInfo.class);
                    if (user != null) {
                        // 记住登录名和密码，下次启动时填入
                        user.setUserName(userName);
                        user.setPassword(password);
                    }
                    baseInterface.requestSuccess(user);
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    @Override
    public void attachView(BaseNetworkInterface view) {
        baseInterface = view;
    }

    @Override
    public void detachView() {
        baseInterface = null;
    }
}
