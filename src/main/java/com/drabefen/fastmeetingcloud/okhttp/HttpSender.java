/*
 * Builds the request from the caller's builder and URL, runs it asynchronously on a client with
 * the given timeout, and reduces the outcome to HttpCallback's success or fail.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 发送请求并把结果交给 HttpCallback
 */
final class HttpSender {

    private HttpSender() {
    }

    static void send(String url, Request.Builder builder, int timeoutMs, HttpCallback callback) {
        Request request;
        try {
            // Sets the URL on the caller's own builder.
            request = builder.url(url).build();
        } catch (IllegalArgumentException e) {
            // An unparsable URL fails at once on the calling thread, unlike the other results,
            // which arrive on OkHttp's thread.
            callback.fail(null, -1);
            return;
        }
        OkHttpClients.get(timeoutMs).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.fail(call, -1);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Only 200 counts as success; for example, 201 or 204 goes to fail with that code.
                if (response.code() == 200) {
                    callback.success(call, response);
                } else {
                    callback.fail(call, response.code());
                }
            }
        });
    }
}
