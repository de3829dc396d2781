/*
 * Builds one Retrofit client and caches it, rebuilding it whenever the requested base URL differs
 * from the one it was last built for. The default-URL build adds a caching interceptor and posts
 * callbacks to the main thread. The custom-URL build has neither. Both share the static base and
 * tempUrl fields, so alternating getRetrofit(url) and getRetrofit() rebuilds the client on every
 * call.
 */
package com.zenvobex.mobile.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.zenvobex.mobile.constant.ServerUrl;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    static Retrofit base;
    static int timeOutSec = 30;
    private static String tempUrl = "";
    // 回调交给主线程
    static Executor mainThread = new Executor() {
        @Override
        public void execute(Runnable command) {
            new Handler(Looper.getMainLooper()).post(command);
        }
    };
    static Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            Response response = chain.proceed(request);
            String cacheControl = request.cacheControl().toString();
            if (TextUtils.isEmpty(cacheControl))
                cacheControl = "public, max-age=60";
            return response.newBuilder()
                    .header("Cache-Control", cacheControl)
                    .removeHeader("Pragma")
                    .build();
        }
    };

    private static void initBaseRetrofit() {
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(timeOutSec, TimeUnit.SECONDS)
                .writeTimeout(timeOutSec, TimeUnit.SECONDS)
                .connectTimeout(timeOutSec, TimeUnit.SECONDS)
                .addInterceptor(interceptor)
                .build();
        tempUrl = ServerUrl.BASE_URL;
        base = new Retrofit.Builder()
                .baseUrl(tempUrl)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(mainThread)
                .build();
    }

    private static void initBaseRetrofit(String url) {
        if (TextUtils.isEmpty(url)) {
            initBaseRetrofit();
        } else {
            tempUrl = url;
            OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                    .readTimeout(timeOutSec, TimeUnit.SECONDS)
                    .writeTimeout(timeOutSec, TimeUnit.SECONDS)
                    .connectTimeout(timeOutSec, TimeUnit.SECONDS)
                    .build();
            base = new Retrofit.Builder()
                    .baseUrl(tempUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
    }


    public static Retrofit getRetrofit() {
        // Rebuilds when nothing is built yet or the last build used another URL; after getRetrofit
        // with a custom URL, tempUrl differs from BASE_URL, so this call rebuilds.
        if (base == null || !tempUrl.equals(ServerUrl.BASE_URL)) {
            initBaseRetrofit();
        }
        return base;
    }

    public static Retrofit getRetrofit(String url) {
        // With an empty url, initBaseRetrofit falls back to the default build and tempUrl becomes
        // BASE_URL, so the next empty-url call finds them unequal and builds again.
        if (base == null || !tempUrl.equals(url)) {
            initBaseRetrofit(url);
        }
        return base;
    }

}
