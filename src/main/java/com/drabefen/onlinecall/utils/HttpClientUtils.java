/*
 * Owns one shared OkHttpClient and builds Retrofit API proxies on top of it. The client is created
 * once in the constructor with retry on connection failure, fixed timeouts, full body logging and
 * a step that rewrites every request URL through HostMap.map. createApi reuses the Retrofit setup
 * between calls but points each new proxy at the base URL passed in. Both public methods are
 * synchronized on the instance.
 */
package com.drabefen.onlinecall.utils;

import android.util.Log;

import java.util.concurrent.TimeUnit;

import com.teldalix.common.HostMap;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpClientUtils {

    private OkHttpClient okHttpClient;
    private Retrofit retrofit;

    private static class Holder {
        private static final HttpClientUtils INSTANCE = new HttpClientUtils();
    }

    public static HttpClientUtils getInstance () {
        return Holder.INSTANCE;
    }

    private HttpClientUtils () {
        initHttpClient();
    }

    private synchronized void initHttpClient() {
        if (okHttpClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.retryOnConnectionFailure(true);
            builder.connectTimeout(15, TimeUnit.SECONDS);
            builder.writeTimeout(20, TimeUnit.SECONDS);
            builder.readTimeout(20, TimeUnit.SECONDS);
            // Added before the URL-rewriting interceptor, so the logged request shows the URL
            // before HostMap.map changes it.
            HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(message -> Log.i("HST_HTTP", message));
            interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(interceptor);
            // Sends each request on to the URL that HostMap.map returns for the request's full
            // original URL.
            builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(HostMap.map(chain.request().url().toString())).build()));
            okHttpClient = builder.build();
        }
    }

    public synchronized OkHttpClient getOkHttpClient () {
        return okHttpClient;
    }

    /**
     * Each call rebuilds the shared Retrofit with the new base URL, keeping the RxJava2 call
     * adapter and Gson converter added on the first call. Proxies made earlier keep their own base
     * URL.
     */
    public synchronized <T> T createApi (Class<T> c, String baseUrl) {
        Retrofit.Builder builder;
        if (retrofit == null) {
            builder = new Retrofit.Builder();

            builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());

            builder.addConverterFactory(GsonConverterFactory.create());

        } else {
            builder = retrofit.newBuilder();
        }
        builder.baseUrl(baseUrl);
        builder.client(okHttpClient);
        retrofit = builder.build();
        return retrofit.create(c);
    }
}
