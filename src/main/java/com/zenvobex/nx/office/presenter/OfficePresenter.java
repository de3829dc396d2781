/*
 * Wraps the OfficeInterface endpoints in methods that each run one asynchronous request and report
 * to a single attached BaseNetworkInterface. A request method starts loading and enqueues the
 * Retrofit call. On reply, if ResponseHandler accepts the response, the method passes the body,
 * converted to the type that endpoint returns, to requestSuccess. The attached view is shared
 * state: each callback reads the field when its reply arrives, so attachView also redirects
 * replies already in flight. getMeetingList and getHomeMoreList additionally share listCall, so
 * only the latest of their requests is allowed to report.
 */
package com.zenvobex.nx.office.presenter;

import com.zenvobex.mobile.network.BaseNetworkInterface;
import com.zenvobex.mobile.network.BasePresenter;
import com.zenvobex.mobile.network.RetrofitManager;
import com.zenvobex.mobile.network.response.ResponseHandler;
import com.zenvobex.nx.office.bean.StepVo;
import com.zenvobex.nx.office.holiday.model.AskLeaveModel;
import com.zenvobex.nx.office.holiday.model.LeaveTypeModel;
import com.zenvobex.nx.office.main.bean.CommonResultNew;
import com.zenvobex.nx.office.main.bean.ModelNews;
import com.zenvobex.nx.office.meeting.model.MeetingModel;
import com.zenvobex.nx.office.onDuty.model.DutyDetailInfoModel;
import com.zenvobex.nx.office.onDuty.model.DutyModel;
import com.zenvobex.nx.office.schedule.model.ScheduleModel;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Each method follows the same order: loadding before enqueue, loaddingFinish first in both
 * callbacks, then requestSuccess with the typed payload or requestError. Changing that order
 * leaves the view's progress state unbalanced. A callback that arrives after detachView does
 * nothing.
 */
public class OfficePresenter implements BasePresenter<BaseNetworkInterface> {

    private BaseNetworkInterface baseInterface; // 界面交互接口
    /**
     * Built once in the constructor and reused by every request.
     */
    private OfficeInterface officeInterface ;
    /**
     * Holds the newest call from either getMeetingList or getHomeMoreList; starting either method
     * cancels whichever of the two is still pending. No other method touches it.
     */
    private Call<CommonResultNew> listCall;

    public OfficePresenter(BaseNetworkInterface baseInterface){
        // The view is attached before anything else because each request method calls loadding on
        // it without a null check. Calling a request method after detachView therefore throws
        // NullPointerException.
        attachView(baseInterface) ;
        officeInterface = RetrofitManager.getRetrofit().create(OfficeInterface.class);
    }

    /**
     * type and month are passed unchanged into the query.
     */
    public void getDutyInfo(String type , String month){
        baseInterface.loadding();
        // The call object is local and used once; nothing keeps it, so this request cannot be
        // cancelled from here.
        Call<CommonResultNew> call = officeInterface.getDutyInfo(type , month) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                // The field is read when the reply arrives, not when the request was made.
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // handleResponse decides whether the reply counts as a success. When it returns
                // false, neither requestSuccess nor requestError is sent from here, so the view
                // only receives loaddingFinish.
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a single DutyModel, not a list.
                    baseInterface.requestSuccess(response.body().getObject(DutyModel.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                // Every transport failure produces the same fixed message; the Throwable is not
                // passed on.
                baseInterface.requestError("network error");
            }
        });
    }

    /**
     * date and dateStatu are passed unchanged into the query.
     */
    public void getDutyDetailInfo(String date , String dateStatu){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.getDutyDetailInfo(date, dateStatu) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a single DutyDetailInfoModel.
                    baseInterface.requestSuccess(response.body().getObject(DutyDetailInfoModel.class));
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

    public void getMeetingList(int meetType , String content , String userId , int pageNum ,
                               int pageSize){
        baseInterface.loadding();
        // A list request still in flight is cancelled, so its reply is not taken for this page.
        if (listCall != null)
            listCall.cancel();
        // Stored in listCall before enqueue so that a later list request can cancel it.
        Call<CommonResultNew> call = listCall = officeInterface.getMeetingList(meetType, content , userId, pageNum, pageSize) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // getList converts the body into a List of MeetingModel for the view.
                    baseInterface.requestSuccess(response.body().getList(MeetingModel.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                // Retrofit reports a cancelled call through onFailure, so this check keeps a
                // superseded page request from sending requestError or loaddingFinish to the view.
                if (baseInterface == null || call.isCanceled()) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    public void saveMeeting(String meeting , String userId){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.saveMeeting(meeting, userId) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives the save result as a Boolean.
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

    public void getScheduleList(int type , String year , String month , String day , String content,
                                String leaderId , String userId) {
        // Unlike the meeting list, schedule requests are not tracked in listCall, so overlapping
        // requests can each report in turn.
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.getScheduleList(type, year, month, day, content, leaderId , userId) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a List of ScheduleModel.
                    baseInterface.requestSuccess(response.body().getList(ScheduleModel.class));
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

    public void saveSchedule(String scheduleVo , String userId){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.saveSchedule(scheduleVo, userId) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives the save result as a Boolean.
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
     * The request takes no parameters.
     */
    public void getHolidayType(){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.getHolidayType() ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a List of LeaveTypeModel.
                    baseInterface.requestSuccess(response.body().getList(LeaveTypeModel.class));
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

    public void getHolidayNum(String leaveTypeId , String beginDate , int beginHarfDay , String endDate ,
                              int endHarfDay){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.getHolidayNum(leaveTypeId, beginDate , beginHarfDay,
                endDate ,  endHarfDay) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a single Double.
                    baseInterface.requestSuccess(response.body().getObject(Double.class));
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

    public void getNextStep(String type ,String currentStep , double days , String userId , String currentUserId ,
                            int isLeaveBJ){
        baseInterface.loadding();
        // days goes out unchanged as a query value, and currentStep goes in the body.
        Call<CommonResultNew> call = officeInterface.getNextStep(type , currentStep , days , userId , currentUserId
                , isLeaveBJ) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a List of StepVo.
                    baseInterface.requestSuccess(response.body().getList(StepVo.class));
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
     * userId is the only parameter.
     */
    public void getHolidayApplication(String userId){
        baseInterface.loadding();
        Call<CommonResultNew> call =  officeInterface.getHolidayApplication(userId) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives a List of AskLeaveModel.
                    baseInterface.requestSuccess(response.body().getList(AskLeaveModel.class));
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

    public void saveHoliday(String saveType , int type , String vo , String userId ,
                            String workItemId){
        baseInterface.loadding();
        Call<CommonResultNew> call = officeInterface.saveHoliday(saveType, type, vo, userId , workItemId) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    // The view receives the save result as a Boolean.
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
     * Delivers a List of ModelNews for the requested page, those whose title holds the keyword.
     */
    public void getHomeMoreList(String userId , int type , int pageNum , int PageSize, String keyword){
        baseInterface.loadding();
        // This uses the same cancellation and the same field as getMeetingList, so a pending
        // meeting-list request is cancelled here too.
        if (listCall != null)
            listCall.cancel();
        Call<CommonResultNew> call = listCall = officeInterface.getHomeMoreList(userId, type, pageNum, PageSize, keyword) ;
        call.enqueue(new Callback<CommonResultNew>() {
            @Override
            public void onResponse(Call<CommonResultNew> call, Response<CommonResultNew> response) {
                if (baseInterface == null) return;
                baseInterface.loaddingFinish();
                if (ResponseHandler.getInstance().handleResponse(response , true)){
                    baseInterface.requestSuccess(response.body().getList(ModelNews.class));
                }
            }

            @Override
            public void onFailure(Call<CommonResultNew> call, Throwable t) {
                // As in getMeetingList, a cancelled, superseded request stays silent.
                if (baseInterface == null || call.isCanceled()) return;
                baseInterface.loaddingFinish();
                baseInterface.requestError("network error");
            }
        });
    }

    @Override
    public void attachView(BaseNetworkInterface mvpView) {
        // Replaces any previous view; replies still in flight go to the new one because every
        // callback reads this field when the reply arrives.
        this.baseInterface = mvpView;
    }

    /**
     * After this, baseInterface is null until attachView is called again, and replies still in
     * flight are dropped.
     */
    @Override
    public void detachView() {
        baseInterface = null;
    }
}
