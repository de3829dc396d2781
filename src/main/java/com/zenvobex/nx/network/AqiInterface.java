/*
 * Declares Retrofit calls for city data and per-city history, with every argument sent as a URL
 * query parameter on a POST and replies parsed into CommonResult.
 */
package com.zenvobex.nx.network;

import com.zenvobex.mobile.network.response.CommonResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AqiInterface {

    @POST("mobile/mobile/service/aqiGetCityDataDto.do")
    Call<CommonResult> aqiGetCityDataDto(@Query("cityIds") String cityIds);

    /**
     * factorType and dateType are passed through as plain strings, with no value checks here.
     */
    @POST("mobile/mobile/service/aqiGetHistoryDataByCityId.do")
    Call<CommonResult> aqiGetHistoryDataByCityId(@Query("cityId") String cityId, @Query("factorType") String factorType,
                                                 @Query("dateType") String dateType);
}
