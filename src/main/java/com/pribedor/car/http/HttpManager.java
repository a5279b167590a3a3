/*
 * Builds Retrofit service proxies that use Gson conversion and RxJava call adapters. doNetWork and
 * doWebPayNetWork differ only in their default base URL. The car.baseUrl system property, when set
 * and non-empty, replaces both defaults.
 */
package com.pribedor.car.http;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求: Retrofit + RxJava
 * 服务地址取系统属性 car.baseUrl, 没有设置时用 HttpService 里的地址
 */
public class HttpManager {
    /**
     * 设置服务地址的系统属性
     */
    private static final String BASE_URL_PROPERTY = "car.baseUrl";

    /**
     * One OkHttpClient is shared by every Retrofit built here.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * 接口服务 (HttpService.baseUrl)
     */
    public static <T> T doNetWork(Class<T> service) {
        return create(baseUrl(HttpService.baseUrl), service);
    }

    /**
     * 网页支付的接口服务 (HttpService.H5BaseUrl)
     */
    public static <T> T doWebPayNetWork(Class<T> service) {
        return create(baseUrl(HttpService.H5BaseUrl), service);
    }

    private static String baseUrl(String defaultUrl) {
        String url = System.getProperty(BASE_URL_PROPERTY);
        // A null or empty property falls back; for example, with no property set, doNetWork uses
        // HttpService.baseUrl.
        return url == null || url.isEmpty() ? defaultUrl : url;
    }

    /**
     * A new Retrofit is built on each call, so the base URL is read again every time a service is
     * requested.
     */
    private static <T> T create(String baseUrl, Class<T> service) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }
}
