/*
 * Supplies OkHttp clients that rewrite every request URL through HostMap.map. get derives each
 * client from one base, so all of them share its interceptor, connection pool and dispatcher and
 * differ only in timeouts.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.teldalix.common.HostMap;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * 会议模块请求所用的 okhttp 客户端；地址经 HostMap 映射
 */
public final class OkHttpClients {

    private static final OkHttpClient BASE = new OkHttpClient.Builder()
            .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                    .url(HostMap.map(chain.request().url().toString())).build()))
            .build();

    private OkHttpClients() {
    }

    public static OkHttpClient get(int timeoutMs) {
        return BASE.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();
    }
}
