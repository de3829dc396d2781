/*
 * Retrofit declaration of a form-encoded POST to upload.do that sends a base64 string and a
 * session id, returning CommonResult.
 */
package com.zenvobex.nx.commonlibrary;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 上传图片接口
 */
public interface UploadFileService {

    @FormUrlEncoded
    @POST("upload.do")
    Call<CommonResult> upload(@Field("Filedata") String base64str, @Field("mobileSessionId") String mobileSessionId);
}
