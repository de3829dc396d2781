/*
 * Turns view calls into enqueued Retrofit requests and reports their outcome back to the attached
 * BaseNetworkInterface. Each request method builds a Call from MessageInterface and enqueues it;
 * both callbacks first drop the result if no view is attached, then end the loading state and
 * either pass the parsed body to requestSuccess or report requestError. The only shared state is
 * the baseInterface reference, swapped by attachView and cleared by detachView, so callbacks that
 * arrive after detachView do nothing.
 */
package com.zenvobex.nx.office.message.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.message.model.SMSItemVo;
import com.zenvobex.nx.office.message.network.MessageInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MsgPresenter implements BasePresenter<BaseNetworkInterface> {
    private BaseNetworkInterface baseInterface;
    private MessageInterface messageInterface;

    /**
     * Attaches the view before creating the service. Each callback reports to whichever view is
     * attached when the response arrives, and to none after detachView.
     */
    public MsgPresenter(BaseNetworkInterface baseInterface) {
        attachView(baseInterface);
        // One service proxy is created per presenter and reused for every request it sends.
        this.messageInterface = RetrofitManager.getRetrofit().create(MessageInterface.class);
    }

    /**
     * Unlike the other requests this does not call loadding first, yet still calls loaddingFinish
     * on completion; a usable body is parsed as a Boolean.
     */
    public void getSendMsg(int type, String userId, String receiverIDs, String content, String phones, String sessionId) {
        Call<CommonResult> call = messageInterface.getSendMessageInterface(type, userId, receiverIDs, content, phones, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // When handleResponse returns false, neither requestSuccess nor requestError is
                // called from this callback.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResult> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // The Throwable is discarded; the view only ever receives this fixed text.
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * Fetches one page of records; the success payload is the list from getList(SMSItemVo.class),
     * which SendRecordActivity casts to ArrayList.
     */
    public void getMsgRecord(int type, int msgtype, String userId, String startTime, String endTime, String keyWord, String pageNum, String pageCount, String sessionId) {
        // Unlike the callbacks this reads baseInterface without a null check, so a view must be
        // attached when the method is called.
        baseInterface.loadding();
        Call<CommonResult> call = messageInterface.getMsgRecordInterface(type, msgtype, userId, startTime, endTime, keyWord, pageNum, pageCount, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    baseInterface.requestSuccess(response.body().getList(SMSItemVo.class));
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
     * Deletes the given ids; the Boolean reply is what MsgDetailActivity treats as the delete
     * outcome.
     */
    public void getDelSMS(int type, int msgType, String userId, String smsIds, String sessionId) {
        baseInterface.loadding();
        Call<CommonResult> call = messageInterface.getDelSmsInteface(type, msgType, userId, smsIds, sessionId);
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
     * Marks one record read; its Boolean reply reaches the same requestSuccess as a delete, so the
     * view has to tell the two apart itself.
     */
    public void changeMsgStatus(String id) {
        baseInterface.loadding();
        Call<CommonResult> call = messageInterface.changeMsgStatus(id);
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
    public void attachView(BaseNetworkInterface baseNetworkInterface) {
        // Replacing the view redirects any still-pending callbacks to the new one.
        this.baseInterface = baseNetworkInterface;
    }

    @Override
    public void detachView() {
        this.baseInterface = null;
    }
}
