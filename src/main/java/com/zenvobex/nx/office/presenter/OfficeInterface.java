/*
 * Declares the office service endpoints as a Retrofit interface; OfficePresenter builds an
 * implementation through RetrofitManager and enqueues the calls it returns. Every method is a POST
 * whose reply is read as CommonResultNew. Paths begin with "/", which Retrofit resolves against
 * the host root of the base URL. @Query values go into the URL and @Field values into a
 * form-encoded body, which is why only the methods with fields carry @FormUrlEncoded.
 */
package com.zenvobex.nx.office.presenter;

import com.zenvobex.nx.office.main.bean.CommonResultNew;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface OfficeInterface {

    @POST("/mobile/mobile/service/oaGetDutyInfo.do")
    Call<CommonResultNew> getDutyInfo(@Query("type")String type , @Query("month")String month) ;

    @POST("/mobile/mobile/service/oaQueryDutyInfo.do")
    Call<CommonResultNew> getDutyDetailInfo(@Query("date")String date , @Query("dateStatu") String dateStatu) ;

    /**
     * Only the search text content goes in the body; the meeting type, user and paging values stay
     * in the query.
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaGetMeetingList.do")
    Call<CommonResultNew> getMeetingList(@Query("meetType")int meetType , @Field("content")String content ,
                                         @Query("userId")String userId , @Query("pageNum")int pageNum ,
                                         @Query("pageSize")int pageSize);

    /**
     * The whole meeting is sent as one string field, and the caller decides its format.
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaSaveOrUpdateMeeting.do")
    Call<CommonResultNew> saveMeeting(@Field("meeting") String meeting , @Query("userId")String userId) ;

    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaGetScheduleList.do")
    Call<CommonResultNew> getScheduleList(@Query("type")int type , @Query("year")String year ,
                                          @Query("month")String month , @Query("day")String day ,
                                          @Field("content")String content , @Query("leaderId")String leaderId ,
                                          @Query("userId")String userId) ;

    /**
     * As with saveMeeting, the schedule travels as a single form field, while userId stays in the
     * query.
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaSaveScheduleInfo.do")
    Call<CommonResultNew> saveSchedule(@Field("scheduleVo") String scheduleVo , @Query("userId")String userId) ;


    @POST("/mobile/mobile/service/oaGetLeaveTypeVos.do")
    Call<CommonResultNew> getHolidayType();

    /**
     * beginHarfDay and endHarfDay are sent as plain ints with no range check on this side.
     */
    @POST("/mobile/mobile/service/oaGetDays.do")
    Call<CommonResultNew> getHolidayNum(@Query("leaveTypeId")String leaveTypeId , @Query("beginDate")String beginDate ,
                                          @Query("beginHarfDay")int beginHarfDay , @Query("endDate")String endDate ,
                                          @Query("endHarfDay")int endHarfDay) ;

    /**
     * days is a double, so a fractional value is sent exactly as given.
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaGetNextStepForLeave.do")
    Call<CommonResultNew> getNextStep(@Query("type")String type , @Field("currentStep")String currentStep ,
                                      @Query("days")double days , @Query("userId")String userId ,
                                      @Query("currentUserId")String currentUserId , @Query("isLeaveBJ")int isLeaveBJ) ;

    @POST("/mobile/mobile/service/oaGetLeaveAbs.do")
    Call<CommonResultNew> getHolidayApplication(@Query("userId")String userId);

    /**
     * The leave record goes in the body as vo; the save type, type and work item id are query
     * values.
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaSaveLeaveInfo.do")
    Call<CommonResultNew>  saveHoliday(@Query("saveType")String saveType , @Query("type")int type ,
                                       @Field("vo")String vo , @Query("userId")String userId ,
                                       @Query("workItemId") String workItemId);

    /**
     * Here keyword is a query parameter, unlike content, which getMeetingList and getScheduleList
     * send in the body.
     */
    @POST("/mobile/mobile/service/oaGetHomeInfoDetail.do")
    Call<CommonResultNew>  getHomeMoreList(@Query("userId")String userId ,
                                       @Query("type")int type , @Query("pageNum")int pageNum ,
      @Query("pageSize")int pageSize, @Query("keyword")String keyword);
}
