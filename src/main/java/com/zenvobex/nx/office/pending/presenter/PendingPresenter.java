/*
 * Runs the pending-task requests for one attached view and reports the results through
 * BaseNetworkInterface. Each public method starts the loading indicator, builds a call from
 * PeddingInterface and enqueues it. The callbacks clear the indicator and let ResponseHandler
 * decide whether a reply counts as success; on success they pass the parsed body to
 * requestSuccess, and on a network failure they call requestError. The attached view is the only
 * shared state: attachView sets it, detachView clears it, and callbacks that arrive after
 * detaching stop early. Only the task list keeps its call, so each new list request cancels the
 * one before it.
 */
package com.zenvobex.nx.office.pending.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.bean.ModelDetailInfo;
import com.zenvobex.nx.office.bean.ModelProcess;
import com.zenvobex.nx.office.bean.ModelTaskBase;
import com.zenvobex.nx.office.bean.SendDocTypeVo;
import com.zenvobex.nx.office.bean.StepVo;
import com.zenvobex.nx.office.bean.UserVo;
import com.zenvobex.nx.office.main.bean.CommonResultNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PendingPresenter implements BasePresenter<BaseNetworkInterface> {

    /**
     * Null after detachView. The callbacks check for this, but the request methods call loadding
     * on it directly, so calling one while detached throws NullPointerException.
     */
    private BaseNetworkInterface baseInterface;

    /**
     * Created once in the constructor from the shared Retrofit instance and reused for every
     * request.
     */
    private PeddingInterface peddingInterface;

    /**
     * Most recent task-list call, kept only so that the next getEosTaskList can cancel it.
     */
    private Call<CommonResultNew> taskListCall;

    /**
     * Attaches the view before anything else, so the presenter is ready as soon as it is
     * constructed.
     */
    public PendingPresenter(BaseNetworkInterface netWorkInterface) {
        attachView(netWorkInterface);
        peddingInterface = RetrofitManager.getRetrofit().create(PeddingInterface.class);
    }

    /**
     * All methods here follow the same order. loadding comes before enqueue, and loaddingFinish
     * comes first in both callbacks while a view is attached. That clears the indicator on success,
     * on a rejected response and on a network failure alike.
     */
    public void getEosTaskList(String type, String userId, String status, int pageNum, int pageSize, String context, String sessionId) {
        baseInterface.loadding();
        // A list request still in flight is cancelled, so its reply is not taken for this page.
        if (taskListCall != null)
            taskListCall.cancel();
        // Stored before enqueue, so a list request made right after this one finds this call and
        // cancels it.
        Call<CommonResultNew> call = taskListCall = peddingInterface.getEosTaskList(type, userId, status, pageNum, pageSize, context, sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                // A reply that arrives after detachView is dropped without touching the UI.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // When handleResponse returns false, nothing more is sent to the view from here;
                // the indicator was already cleared above.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // The body's list is parsed as ModelTaskBase items, the type the box adapters
                    // display.
                    baseInterface.requestSuccess(response.body().getList(ModelTaskBase.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                // A cancelled call also lands here. It is skipped so that it does not clear the
                // indicator the replacing request has just turned on, and does not report an error
                // for a request this presenter replaced.
                if (baseInterface == null || call.isCanceled()) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * Its call is not kept, so overlapping requests all run and every reply reaches the view.
     */
    public void getNextSteps(String current, String type, String sessionId, String currentUserId) {
        baseInterface.loadding();
        Call<CommonResult> call = peddingInterface.getNextSteps(current, type, sessionId, currentUserId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // On success the view receives a list of StepVo.
                    baseInterface.requestSuccess(response.body().getList(StepVo.class));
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

    public void getDefaultHandleUser(String userId, String roleName, String sessionId) {
        baseInterface.loadding();
        Call<CommonResultNew> call = peddingInterface.getDefaultHandleUser(userId, roleName, sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // On success the view receives a list of UserVo.
                    baseInterface.requestSuccess(response.body().getList(UserVo.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    public void getSendDocType(String sessionId) {
        baseInterface.loadding();
        Call<CommonResult> call = peddingInterface.getSendDocType(sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // On success the view receives a list of SendDocTypeVo.
                    baseInterface.requestSuccess(response.body().getList(SendDocTypeVo.class));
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
     * Uses the one-field submitTask overload, so submitInfoVo must already hold the whole
     * submission as a string.
     */
    public void submitTask(String submitInfoVo, String sessionId) {
        baseInterface.loadding();
        Call<CommonResult> call = peddingInterface.submitTask(submitInfoVo, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Success passes a Boolean read from the body, not a list.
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

    public void submitPurchaseTask(String purchaseVo, String submitInfoVo, String sessionId) {
        baseInterface.loadding();
        Call<CommonResultNew> call = peddingInterface.submitPurchaseTask(purchaseVo, submitInfoVo, sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Like submitTask, success passes the Boolean read from the body.
                    baseInterface.requestSuccess(response.body().getObject(Boolean.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * Calls the getOpinion endpoint and returns its rows as ModelProcess items, the type
     * AdviceAdapter lists.
     */
    public void getOption(String userId, String workItemId, String businessId, String sessionId) {
        baseInterface.loadding();
        Call<CommonResult> call = peddingInterface.getOpinion(userId, workItemId, businessId, sessionId);
        call.enqueue(new Callback<CommonResult>() {
            @Override
            public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Parsed as a list even though the request names a single work item and
                    // business.
                    baseInterface.requestSuccess(response.body().getList(ModelProcess.class));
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

    public void getDetailInfoVo(String type, String businessId, String sessionId) {
        baseInterface.loadding();
        Call<CommonResultNew> call = peddingInterface.getDetailInfoVo(type, businessId, sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Parsed as a list of ModelDetailInfo, even for a single business id.
                    baseInterface.requestSuccess(response.body().getList(ModelDetailInfo.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    @Override
    public void attachView(BaseNetworkInterface baseNetworkInterface) {
        this.baseInterface = baseNetworkInterface;
    }

    /**
     * Clearing the view makes every pending callback return early. Calls already enqueued,
     * including the task-list call, are not cancelled and still run to completion.
     */
    @Override
    public void detachView() {
        this.baseInterface = null;
    }
}
