/*
 * Singleton that matches RetrofitClient in base address, timeout, logging and RxJava2 adapters,
 * but parses responses with MyResponseConverterFactory in place of the stock Gson converter. Each
 * getRetrofit call builds a new OkHttpClient and Retrofit and stores the latest one in sRetrofit.
 * getApiServer creates a RetrofitService from a newly built instance, so the two clients expose
 * the same endpoints and differ only in how responses are parsed.
 */
package com.obdefen.cskc.utils.retrofit;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 描述：RETROFIT客户端（使用自定义转换器）
 */

public class RetrofitClientCustom {
    private static Retrofit sRetrofit;

    private static RetrofitClientCustom sInstance = null;

    private static Lock sLock = new ReentrantLock();

    private RetrofitClientCustom() {
    }

    public static RetrofitClientCustom getInstance() {
        // The null check is repeated under the lock, so a thread that waited for the lock reuses
        // the instance created by the thread ahead of it.
        if (sInstance == null) {
            sLock.lock();
            if (sInstance == null) {
                sInstance = new RetrofitClientCustom();
            }
            sLock.unlock();
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // The logger receives every request and response line, bodies included.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build();

        sRetrofit = new Retrofit.Builder()
                .baseUrl(RestroomJumpApi.API_BASE)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(MyResponseConverterFactory.create())
                .build();
        return sRetrofit;
    }

    public RetrofitService getApiServer() {
        return getRetrofit().create(RetrofitService.class);
    }
}
