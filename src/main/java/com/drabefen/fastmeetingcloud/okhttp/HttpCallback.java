/*
 * HttpSender's result contract; fail gets a null Call when the request URL could not be built.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 请求结果：HTTP 200 时 success，其他状态或网络错误时 fail（网络错误的错误码为 -1）。
 * 回调在请求线程执行。
 */
public interface HttpCallback {
    void success(Call call, Response response);

    void fail(Call call, int errorCode);
}
