/*
 * Declares two Retrofit POST calls to the mobile service, sending every argument as a URL query
 * parameter and returning the server reply as a CommonResultNew wrapper.
 */
package com.zenvobex.nx.office.done.presenter;

import com.zenvobex.nx.office.main.bean.CommonResultNew;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface DoneInterface {
    @POST("mobile/mobile/service/oaGetPurchaseGoodsVo.do")
    Call<CommonResultNew> getPurchaseList(@Query("type") String type, @Query("businessId") String businessId,
                                          @Query("sessionId") String sessionId);
    @POST("mobile/mobile/service/oaGetDailyAttendanceList.do")
    Call<CommonResultNew> getDailyAttendanceList(@Query("businessId")String businessId,
                                                 @Query("sessionId")String sessionId);
}
