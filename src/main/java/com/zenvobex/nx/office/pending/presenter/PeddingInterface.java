/*
 * Declares the Retrofit endpoints behind the pending-task screens: task lists, next steps, default
 * handlers, document types, details and opinions, plus task submission. Retrofit builds the
 * implementation from these annotations and resolves each relative path against the base URL of
 * the Retrofit instance that creates it. @Query values travel in the URL, @Field values travel in
 * a form-encoded body, and every method sends the sessionId as a query value. Each method returns
 * an unexecuted Call, so the caller decides when to enqueue it.
 */
package com.zenvobex.nx.office.pending.presenter;

import com.zenvobex.mobile.network.response.CommonResult;
import com.zenvobex.nx.office.main.bean.CommonResultNew;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface PeddingInterface {

    /**
     * Paging uses pageNum and pageSize in the URL; only context goes in the form body.
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/oaGetEosTaskList.do")
    Call<CommonResultNew> getEosTaskList(
            @Query("type") String type,
            @Query("userId") String userId,
            @Query("status") String status,
            @Query("pageNum") int pageNum,
            @Query("pageSize") int pageSize,
            @Field("context") String context,
            @Query("sessionId") String sessionId
    );

    @FormUrlEncoded
    @POST("mobile/mobile/service/oaGetDefaultHandleUser.do")
        //获取下一步执行人
    Call<CommonResultNew> getDefaultHandleUser(
            @Query("userId") String userId,
            @Field("roleName") String roleName,
            @Query("sessionId") String sessionId
    );

    @POST("mobile/mobile/service/oaGetSendDocType.do")
        //获取类型
    Call<CommonResult> getSendDocType(
            @Query("sessionId") String sessionId
    );

    /**
     * Shares its path with the two-argument submitTask below. This form sends each value on its
     * own: content, nextStep and fileIds go in the body and the rest go in the URL.
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/oaSubmitTask.do")
    Call<CommonResult> submitTask(
            @Query("userId") String userId,
            @Query("businessId") String businessId,
            @Field("content") String content,
            @Query("nextExecuters") String nextExecuters,
            @Field("nextStep") String nextStep,
            @Field("fileIds") String fileIds,
            @Query("type") String type,
            @Query("workItemId") String workItemId,
            @Query("saveType") String saveType,
            @Query("readLeader") String readLeader,
            @Query("assistants") String assistants,
            @Query("sessionId") String sessionId
    );

    /**
     * Both payloads are plain strings, so the caller serializes the purchase and submit objects
     * before calling.
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/oaSubmitPurchaseGoodsVo.do")
        //采购编辑（购买申请）
    Call<CommonResultNew> submitPurchaseTask(
            @Field("PurchaseVo") String purchaseVo,
            @Field("submitInfoVo") String submitInfoVo,
            @Query("sessionId") String sessionId
    );

    /**
     * Overload that sends the whole submission as one serialized submitInfoVo field;
     * PendingPresenter.submitTask uses this one.
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/oaSubmitTask.do")
    Call<CommonResult> submitTask(
            @Field("submitInfoVo") String submitInfoVo,
            @Query("sessionId") String sessionId
    );

    /**
     * The current step goes in the form body, while type, session and user go in the URL.
     */
    @FormUrlEncoded
    @POST("mobile/mobile/service/oaGetNextSteps.do")
        //获取下一步流程
    Call<CommonResult> getNextSteps(
            @Field("currentStep") String currentStep,
            @Query("type") String type,
            @Query("sessionId") String sessionId,
            @Query("currentUserId") String currentUserId
    );

    @POST("mobile/mobile/service/oaGetSendDocVo.do")
        //发文获取详情
    Call<CommonResult> getSendDocVo(
            @Query("businessId") String businessId,
            @Query("sessionId") String sessionId
    );

    @POST("mobile/mobile/service/oaGetReceiveDocVo.do")
        //公文收文获取详情
    Call<CommonResult> getReceiveDocVo(
            @Query("businessId") String businessId,
            @Query("sessionId") String sessionId
    );

    /**
     * Takes the user, work item and business ids as query values; PendingPresenter reads the reply
     * as a list of ModelProcess.
     */
    @POST("mobile/mobile/service/oaGetOpinion.do")
        //获取审批意见
    Call<CommonResult> getOpinion(
            @Query("userId") String userId,
            @Query("workItemId") String workItemId,
            @Query("businessId") String businessId,
            @Query("sessionId") String sessionId
    );

    /**
     * Unlike the other detail calls, it returns CommonResultNew and takes the document type along
     * with the business id.
     */
    @POST("mobile/mobile/service/oaGetDetailInfoVo.do")
    Call<CommonResultNew> getDetailInfoVo(
            @Query("type") String type,
            @Query("businessId") String businessId,
            @Query("sessionId") String sessionId
    );
}
