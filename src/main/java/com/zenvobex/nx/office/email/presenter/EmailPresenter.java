/*
 * Wraps the mail endpoints of EmailInterface for a screen that implements BaseNetworkInterface.
 * Each public method builds a Retrofit call and enqueues it, so it returns at once and the result
 * arrives later through the attached view: first loaddingFinish, then requestSuccess with the
 * parsed body when ResponseHandler accepts the response, or requestError on a transport failure.
 * The list query yields a list of EmailStateVo, the detail query yields one EmailStateVo, and
 * send, delete, reply and forward yield a Boolean. The view reference is the only shared state;
 * attachView sets it and detachView clears it.
 */
package com.zenvobex.nx.office.email.presenter;

import com.zenvobex.mobile.base.BaseApplication;
import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.email.model.EmailStateVo;
import com.zenvobex.nx.office.email.network.EmailInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 邮件
 */

public class EmailPresenter implements BasePresenter<BaseNetworkInterface> {
    /**
     * Retrofit-built implementation of the endpoint interface, created once per presenter and
     * reused by every request method.
     */
    private EmailInterface emailInterface;
    /**
     * Set in the constructor through attachView. The two query methods call loadding on it
     * directly before sending, so they expect a view to be attached when called.
     */
    private BaseNetworkInterface baseInterface;

    /**
     * The view is attached first. Every callback below calls into baseInterface, and drops its
     * reply once detachView has set it to null.
     */
    public EmailPresenter(BaseNetworkInterface baseInterface) {
        attachView(baseInterface);
        // Retrofit builds this proxy from the interface's annotations; each method call on it
        // returns a fresh Call that is enqueued once.
        emailInterface = RetrofitManager.getRetrofit().create(EmailInterface.class);
    }

    /**
     * 查询邮件列表
     */
    public void getEmailList(String userId, String keyword, String flag, String pageNum, String pageCount, String sessionId) {
        // Only the two query methods call loadding before sending; send, delete, reply and forward
        // go straight to the request but still call loaddingFinish when it ends.
        baseInterface.loadding();
        Call<CommonResult> call = emailInterface.getEmailList(userId, keyword, flag, pageNum, pageCount, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // If handleResponse rejects the reply, loaddingFinish has already been called, but
                // neither requestSuccess nor requestError follows, so the view gets no result
                // callback for this request.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // The body is parsed as a list of EmailStateVo and handed to the view as an
                    // Object, which the view casts back to the list type.
                    baseInterface.requestSuccess(response.body().getList(EmailStateVo.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                // Retrofit calls onFailure for transport-level problems such as no connection or a
                // timeout; HTTP error statuses arrive in onResponse instead and go through
                // handleResponse.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * 查询邮件详细信息
     */
    public void getEmailDetail(String emailId, String userId, String type, String sessionId) {
        baseInterface.loadding();
        Call<CommonResult> call = emailInterface.getEmailDetail(emailId, userId, type, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // The detail reply is a single object rather than a list, so it is parsed into
                    // one EmailStateVo.
                    baseInterface.requestSuccess(response.body().getObject(EmailStateVo.class));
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


    /**
     *  新建邮件
     */
    public void senMail(String userId, String receiverName, String receiverIds, String copyForperName,
                        String copyForper, String mailContent, String title, String fileIds,
                        String emergencyDegree, String importance, String sessionId) {
        // sendMail posts to oaAddNewMail.do. Names, content, title and file ids go as form
        // fields, and ids and levels go as query parameters.
        Call<CommonResult> call = emailInterface.sendMail(userId, receiverName, receiverIds, copyForperName, copyForper, mailContent,
                title, fileIds, emergencyDegree, importance,sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Write operations report their outcome as a Boolean parsed from the body
                    // rather than as a model object.
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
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

    /**
     * 删除邮件
     */
    public void delMail(String userId, String id, String mailStatu, String sessionId) {
        // The record id and mailStatu are passed through unchanged as query parameters.
        Call<CommonResult> call = emailInterface.deleteMail(userId, id, mailStatu, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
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

    /**
     * 回复邮件
     */
    public void replayMail(String mailId, String emailStateId, String receiverIds, String mailContent,
                           String title, String fileIds, String emergencyDegree, String importance) {
        // Unlike senMail and delMail, reply and forward take the user id and session id from the
        // current user held by BaseApplication instead of from the caller.
        String userId = BaseApplication.getInstance().getCurrUser().getId();
        String sessionId = BaseApplication.getInstance().getCurrUser().getSessionId();
        Call<CommonResult> call = emailInterface.repalyMail(userId, sessionId, mailId, emailStateId, receiverIds,
                mailContent, title, fileIds, emergencyDegree, importance);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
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

    /**
     * 转发邮件
     */
    public void transpondMail(String mailId, String emailStateId, String receiverIds, String mailContent,
                              String title, String fileIds, String emergencyDegree, String importance) {
        String userId = BaseApplication.getInstance().getCurrUser().getId();
        String sessionId = BaseApplication.getInstance().getCurrUser().getSessionId();
        // Forward sends the same set of parameters as reply and differs only in the endpoint it
        // posts to.
        Call<CommonResult> call = emailInterface.transpondMail(userId, sessionId, mailId, emailStateId, receiverIds,
                mailContent, title, fileIds, emergencyDegree, importance);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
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
    public void attachView(BaseNetworkInterface mvpView) {
        // Replaces any previous view, so only one view receives callbacks at a time.
        baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        // Requests already enqueued are not cancelled; their callbacks still run and return early
        // because the view reference is now null.
        baseInterface = null;
    }
}
