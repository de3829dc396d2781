/*
 * Declares the Retrofit endpoints for sending, listing and deleting records and for marking one
 * read, each a POST whose reply is a Call of CommonResult. MsgPresenter builds the implementation
 * from RetrofitManager's Retrofit instance and enqueues these calls, so nothing here runs a
 * request by itself.
 */
package com.zenvobex.nx.office.message.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MessageInterface {
    /**
     * Only content travels as a form-encoded body field; every other argument, sessionId included,
     * is appended to the URL query string.
     */
    @POST("mobile/mobile/service/oaAddSMSDetail.do")
    @FormUrlEncoded

    Call<CommonResult> getSendMessageInterface(@Query("type") int type,
                                               @Query("userId") String userId,
                                               @Query("receiverIDs") String receiverIDs,
                                               @Field("content") String content,
                                               @Query("phones") String phones,
                                               @Query("sessionId") String sessionId);

    /**
     * Paging values are strings; SendRecordActivity passes a single space for startTime, endTime
     * and keyWord.
     */
    @POST("mobile/mobile/service/oaRequestSmsList.do")
    Call<CommonResult> getMsgRecordInterface(@Query("type") int type,
                                             @Query("msgtype") int msgtype,
                                             @Query("userId") String userId,
                                             @Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("keyWord") String keyWord,
                                             @Query("pageNum") String pageNum,
                                             @Query("pageCount") String pageCount,
                                             @Query("sessionId") String sessionId);

    /**
     * smsIds is one string; MsgDetailActivity passes the id of the single item on screen.
     */
    @POST("mobile/mobile/service/oaDeleteSMS.do")
    Call<CommonResult> getDelSmsInteface(@Query("type") int type,
                                         @Query("msgType") int msgType,
                                         @Query("userId") String userId,
                                         @Query("smsIds") String smsIds,
                                         @Query("sessionId") String sessionId);

    /**
     * Takes only the record id, with no user or session parameter.
     */
    @POST("mobile/mobile/service/oaChangeMsgStatu.do")
    Call<CommonResult> changeMsgStatus(@Query("id") String id);
}
