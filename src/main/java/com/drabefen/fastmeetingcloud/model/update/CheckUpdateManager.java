/*
 * Checks a private server for a newer app version and reports the outcome on the main thread. The
 * update URL comes from ServerConfig, and the current version name is posted as a form field. The
 * JSON reply becomes either an UpdateResponse for checkSuccess or a CheckUpdateState for
 * checkFail.
 */
package com.drabefen.fastmeetingcloud.model.update;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drabefen.fastmeetingcloud.okhttp.OkHttpClients;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.util.AppUtils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 旧私有服务器的升级检查：向服务器的升级地址查询；服务器没有给出升级地址时直接报告失败。
 * 结果在主线程回调。
 */
public final class CheckUpdateManager {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private CheckUpdateManager() {
    }

    public static void checkUpdate(CheckUpdateCallBack callBack) {
        String url = ServerConfig.getAddress("PRIVATE_CONFIG_CHECKUPDATE");
        // A missing address, or one not starting with "http", fails without any request. The
        // callback is still posted, so it runs after checkUpdate returns, even on the main thread.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            MAIN.post(() -> callBack.checkFail(CheckUpdateState.NO_UPDATE_ADDRESS));
            return;
        }
        Request request = new Request.Builder().url(url)
                .post(new FormBody.Builder().add("curversion", AppUtils.getAppVersionName()).build())
                .build();
        // Times out after 3000 ms each for connect, read and write.
        OkHttpClients.get(3000).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MAIN.post(() -> callBack.checkFail(CheckUpdateState.NET_ERROR));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The status code is not checked, so an error page is parsed like any reply and
                // usually ends as PARSE_ERROR.
                String body = response.body() == null ? "" : response.body().string();
                UpdateResponse update = null;
                CheckUpdateState state = CheckUpdateState.NO_NEW_VERSION;
                try {
                    JSONObject json = new JSONObject(body);
                    // A reply such as {"hasNewVersion":false}, or one lacking that key, keeps
                    // NO_NEW_VERSION; absent version or url fields become empty strings.
                    if (json.optBoolean("hasNewVersion")) {
                        update = new UpdateResponse(json.optString("version"), json.optString("url"),
                                json.optBoolean("forceUpdate"));
                    }
                } catch (Exception e) {
                    state = CheckUpdateState.PARSE_ERROR;
                }
                // Copied into finals because the lambda below cannot capture the reassigned
                // locals.
                final UpdateResponse result = update;
                final CheckUpdateState failState = state;
                MAIN.post(() -> {
                    if (result != null) {
                        callBack.checkSuccess(result);
                    } else {
                        callBack.checkFail(failState);
                    }
                });
            }
        });
    }

    public interface CheckUpdateCallBack {
        void checkSuccess(UpdateResponse response);

        void checkFail(CheckUpdateState errorCode);

        void checkCanceled();
    }

    public enum CheckUpdateState {
        NO_UPDATE_ADDRESS, NET_ERROR, PARSE_ERROR, NO_NEW_VERSION
    }
}
