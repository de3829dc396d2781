/*
 * Declares two Retrofit POST calls that fetch paged contact lists, one general and one for
 * leaders, with paging values sent as query strings. Only the general list sends a sessionId. The
 * leading slash makes each path resolve from the host root rather than under the base URL's path.
 */
package com.zenvobex.nx.office.address.api;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AddInterface {
    @POST("/mobile/mobile/service/oaGetContactsList.do")
    Call<CommonResult> getAddDatas(@Query("userId")  String userId,
                                   @Query("pageNo") String pageNo,
                                   @Query("pageSize") String pageSize,
                                   @Query("sessionId") String sessionId);

    @POST("/mobile/mobile/service/oaGetLeaderContactsList.do")
    Call<CommonResult> getLeaderDatas(@Query("userId")  String userId,
                                   @Query("pageNo") String pageNo,
                                   @Query("pageSize") String pageSize);
}
