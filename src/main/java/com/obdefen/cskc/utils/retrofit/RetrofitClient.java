/*
 * Singleton that hands out Retrofit instances on the API base address, with a 30-second connect
 * timeout, a body-level logging interceptor feeding HttpLogger, RxJava2 call adapters and the
 * stock Gson converter. Each getRetrofit call builds a fresh OkHttpClient and Retrofit and keeps
 * the latest one in sRetrofit. getApiServer creates a RetrofitService from a newly built instance.
 */
package com.obdefen.cskc.utils.retrofit;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 描述：RETROFIT客户端
 */
public class RetrofitClient {

    private static Retrofit sRetrofit;

    private static RetrofitClient sInstance = null;

    private static Lock sLock = new ReentrantLock();

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        // The null check is repeated under the lock, so a thread that waited for the lock reuses
        // the instance created by the thread ahead of it.
        if (sInstance == null) {
            sLock.lock();
            if (sInstance == null) {
                sInstance = new RetrofitClient();
            }
            sLock.unlock();
        }
        return sInstance;
    }

    public Retrofit getRetrofit() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(new HttpLogger());
        // BODY level logs request and response headers and bodies, and hands each line to
        // HttpLogger.log.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .addNetworkInterceptor(interceptor)
                .build();

        sRetrofit = new Retrofit.Builder()
                .baseUrl(RestroomJumpApi.API_BASE)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return sRetrofit;
    }

    public RetrofitService getApiServer() {
        return getRetrofit().create(RetrofitService.class);
    }
}
