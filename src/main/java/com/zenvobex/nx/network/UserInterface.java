/*
 * Declares the Retrofit login call, sending user name and password as form fields in the POST body
 * rather than the URL and parsing the reply into CommonResult.
 */
package com.zenvobex.nx.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface UserInterface {

    @FormUrlEncoded
    @POST("mobile/mobile/service/userLogin.do")
    Call<CommonResult> userLogin(@Field("userName") String username, @Field("password") String password);
}
