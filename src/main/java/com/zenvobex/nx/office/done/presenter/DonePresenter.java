/*
 * Runs the two DoneInterface requests asynchronously through a Retrofit service created at
 * construction and hands the parsed results to a BaseNetworkInterface view. Purchase requests
 * deliver a list of PurchaseVo, and attendance requests deliver one DailyAttendanceVo. The view is
 * the only shared state: construction attaches it, and each request method calls loadding() on it
 * before any null check, so requests must start only while it is attached.
 */
package com.zenvobex.nx.office.done.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.done.model.DailyAttendanceVo;
import com.zenvobex.nx.office.done.model.PurchaseVo;
import com.zenvobex.nx.office.main.bean.CommonResultNew;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each request shows loading, then always clears it before passing a success or an error to the
 * attached view; a reply after detachView is dropped.
 */
public class DonePresenter implements BasePresenter<BaseNetworkInterface> {
    private BaseNetworkInterface baseInterface;
    private DoneInterface doneInterface;
    public DonePresenter(BaseNetworkInterface baseInterface){
        this.attachView(baseInterface);
        // Each presenter builds its own DoneInterface proxy from RetrofitManager.getRetrofit().
        this.doneInterface = RetrofitManager.getRetrofit().create(DoneInterface.class);
    }
    public void getPurchaseList(String type,String businessId,String sessionId){
        // This runs before any null check, so a request started after detachView throws a
        // NullPointerException.
        baseInterface.loadding();
        Call<CommonResultNew> call = doneInterface.getPurchaseList(type,businessId,sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                // Callbacks can arrive after detachView, and returning here drops the reply
                // without touching a view.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // When handleResponse returns false, this code only clears the loading state and
                // sends no result.
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // A success carries a List of PurchaseVo parsed from the body.
                    baseInterface.requestSuccess(response.body().getList(PurchaseVo.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // The Throwable is not passed on, so the view always gets the same fixed message.
                baseInterface.requestError("network error");
            }
        });
    }
    public void getDailyAttendanceList(String businessId,String sessionId){
        baseInterface.loadding();
        Call<CommonResultNew> call = doneInterface.getDailyAttendanceList(businessId,sessionId);
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response, true)) {
                    // Unlike the purchase call, this body is parsed as a single DailyAttendanceVo.
                    baseInterface.requestSuccess(response.body().getObject(DailyAttendanceVo.class));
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
    public void attachView(BaseNetworkInterface mvpView) {
        baseInterface = mvpView;
    }

    @Override
    public void detachView() {
        baseInterface = null;
    }
}
