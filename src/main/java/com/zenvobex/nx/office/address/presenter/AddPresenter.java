/*
 * Connects the contact endpoints to a view through BaseNetworkInterface. Each request shows the
 * loading state, runs asynchronously, and on a reply hides loading and, if ResponseHandler accepts
 * the response, hands the parsed ModelUserBase list to requestSuccess. A transport failure hides
 * loading and reports a fixed error message. The view is set in the constructor through attachView
 * and cleared by detachView, and every callback checks for null so a reply that arrives after
 * detaching is dropped.
 */
package com.zenvobex.nx.office.address.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.address.api.AddInterface;
import com.zenvobex.nx.office.address.model.ModelUserBase;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddPresenter implements BasePresenter<BaseNetworkInterface>
{
	private AddInterface addInterface;
	private BaseNetworkInterface baseInterface;

	public AddPresenter(BaseNetworkInterface baseInterface)
	{
		attachView(baseInterface);
		// The Retrofit service is created once per presenter from RetrofitManager's shared
		// instance.
		addInterface = RetrofitManager.getRetrofit().create(AddInterface.class);
	}

	public void getAddList(String userId, String pageNo, String pageSize,String sessionId){
		// loadding is called without a null check, so a request may only be started while a view
		// is attached.
		baseInterface.loadding();
		Call<CommonResult> call = addInterface.getAddDatas(userId,pageNo,pageSize,sessionId);
		call.enqueue(new Callback<CommonResult>() {
			@Override
			public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
				if (baseInterface == null) return;
				// 网络请求完成，等待状态显示消除
				baseInterface.loaddingFinish();
				// When handleResponse returns false, the view has received loaddingFinish but
				// neither a success nor an error from this presenter.
				if(ResponseHandler.getInstance().handleResponse(response,true)){
					baseInterface.requestSuccess(response.body().getList(ModelUserBase.class));
				}
			}

			@Override
			public void onFailure(Call<CommonResult> call, Throwable t) {
				if (baseInterface == null) return;
				// 网络请求完成，等待状态显示消除
				baseInterface.loaddingFinish();
				// The Throwable is not passed on; the view always gets the same message.
				baseInterface.requestError("network error");
			}
		});
	}

	/**
	 * Same flow as getAddList, but against the leader endpoint and without a session id.
	 */
	public void getLeaderList(String userId, String pageNo, String pageSize){
		baseInterface.loadding();
		Call<CommonResult> call = addInterface.getLeaderDatas(userId,pageNo,pageSize);
		call.enqueue(new Callback<CommonResult>() {
			@Override
			public void onResponse(Call<CommonResult> call, Response<CommonResult> response) {
				if (baseInterface == null) return;
				// 网络请求完成，等待状态显示消除
				baseInterface.loaddingFinish();
				if(ResponseHandler.getInstance().handleResponse(response,true)){
					baseInterface.requestSuccess(response.body().getList(ModelUserBase.class));
				}
			}

			@Override
			public void onFailure(Call<CommonResult> call, Throwable t) {
				if (baseInterface == null) return;
				// 网络请求完成，等待状态显示消除
				baseInterface.loaddingFinish();
				baseInterface.requestError("network error");
			}
		});
	}
	@Override
	public void attachView(BaseNetworkInterface mvpView)
	{
		baseInterface = mvpView;

	}

	@Override
	public void detachView()
	{
		// Pending callbacks then see null and return early, leaving the old view untouched.
		baseInterface = null;

	}

}
