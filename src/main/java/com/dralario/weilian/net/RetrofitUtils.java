/*
 * Builds and caches one Retrofit per normalized base URL, all sharing one lazily built
 * OkHttpClient with 15, 30 and 60 second connect, read and write timeouts. The origin comes from
 * the weilian.server system property, falling back to DEFAULT_ORIGIN. Download Retrofits are built
 * fresh on every call with their own interceptor.
 */
package com.dralario.weilian.net;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 用途：Retrofit 实例管理。服务器地址只读一个设置：系统属性 weilian.server
 */
public class RetrofitUtils {
    /** 代码中写定的服务器地址 */
    public static final String DEFAULT_ORIGIN = "https://api.sample-host.example";
    private static final Map<String, RetrofitUtils> instances = new HashMap<>();
    private static OkHttpClient okHttpClient;
    private final Retrofit retrofit;

    private RetrofitUtils(String baseUrl) {
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /** 服务器地址（如 http://127.0.0.1:8080） */
    public static String getOrigin() {
        String origin = System.getProperty("weilian.server", DEFAULT_ORIGIN);
        return origin.endsWith("/") ? origin.substring(0, origin.length() - 1) : origin;
    }

    public static String getBaseUrl() {
        return getOrigin() + "/serverapi/";
    }

    public static RetrofitUtils getInstance() {
        return getInstance(getBaseUrl());
    }

    public static synchronized RetrofitUtils getInstance(String url) {
        if (url.startsWith(DEFAULT_ORIGIN)) {
            url = getOrigin() + url.substring(DEFAULT_ORIGIN.length());
        }
        // Retrofit rejects a base URL whose path lacks a trailing slash; adding it also keeps the
        // forms with and without the slash from caching two instances.
        if (!url.endsWith("/")) {
            url += "/";
        }
        RetrofitUtils instance = instances.get(url);
        if (instance == null) {
            instance = new RetrofitUtils(url);
            instances.put(url, instance);
        }
        return instance;
    }

    private static synchronized OkHttpClient getClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return okHttpClient;
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public OkHttpClient getOkHttpClient() {
        return getClient();
    }

    /**
     * 下载用 Retrofit：响应体先交给 listener 写文件，然后才交给 Rx 下游
     */
    public static Retrofit getDownloadRetrofit(DownloadListener listener) {
        OkHttpClient client = getClient().newBuilder()
                .addInterceptor(chain -> {
                    Response response = chain.proceed(chain.request());
                    listener.onStart(response.body());
                    return response;
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
