package com.zenvobex.nx.office.email.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 邮件
 */
public interface EmailInterface {
    /**
     * 查询邮件列表
     */
    @POST("/mobile/mobile/service/oaRequestMailList.do")
    Call<CommonResult> getEmailList(@Query("userId") String userId, @Query("keyword") String keyword, @Query("flag") String flag,
                                    @Query("pageNum") String pageNum, @Query("pageCount") String pageCount,@Query("sessionId") String sessionId);

    /**
     * 查询邮件详细信息
     */
    @POST("/mobile/mobile/service/oaRequestMailDetail.do")
    Call<CommonResult> getEmailDetail(@Query("emailId") String emailId, @Query("userId") String userId, @Query("type") String type, @Query("sessionId") String sessionId);


    /**
     * 新建邮件
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaAddNewMail.do")
    Call<CommonResult> sendMail(@Query("userId") String userId, @Field("receiverName") String receiverName, @Query("receiverIds") String receiverIds,
                                @Field("copyForperName") String copyForperName, @Query("copyForper") String copyForper, @Field("mailContent") String mailContent, @Field("title") String title,
                                @Field("fileIds") String fileIds, @Query("emergencyDegree") String emergencyDegree, @Query("importance") String importance, @Query("sessionId") String sessionId);


    /**
     * 删除邮件
     */
    @POST("/mobile/mobile/service/oaDeleteMail.do")
    Call<CommonResult> deleteMail(@Query("userId") String userId, @Query("id") String id, @Query("mailStatu") String mailStatu, @Query("sessionId") String sessionId);
    /**
     * 回复邮件
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaReseviceMail.do")
    Call<CommonResult> repalyMail(@Query("userId") String userId, @Query("sessionId") String sessionId, @Query("mailId") String mailId, @Query("emailStateId") String emailStateId,
                                  @Query("receiverIds") String receiverIds, @Field("mailContent") String mailContent, @Field("title") String title, @Field("fileIds") String fileIds,
                                  @Query("emergencyDegree") String emergencyDegree, @Query("importance") String importance);
    /**
     * 转发邮件
     */
    @FormUrlEncoded
    @POST("/mobile/mobile/service/oaTransponMail.do")
    Call<CommonResult> transpondMail(@Query("userId") String userId, @Query("sessionId") String sessionId, @Query("mailId") String mailId, @Query("emailStateId") String emailStateId,
                                     @Query("receiverIds") String receiverIds, @Field("mailContent") String mailContent, @Field("title") String title, @Field("fileIds") String fileIds,
                                     @Query("emergencyDegree") String emergencyDegree, @Query("importance") String importance);
}
