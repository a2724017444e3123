/*
 * Uploads each crash file left in CrashHandler.FSMEETING_CRASH_DIR to the analysis service as a
 * form post. It sends one blocking request per file and deletes a file only after a successful
 * response. The form carries the file text as stacktrace, together with identity fields from
 * CrashUploadParam. Every request URL passes through HostMap.map before it is sent. Any exception
 * stops the whole run, so the files after it wait for the next call.
 */
package com.drabefen.manager.crash;

import android.content.Context;

import com.drabefen.log.Logger;
import com.teldalix.common.HostMap;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 把上次保存的崩溃文件逐个发到统计服务，发送成功的文件删除
 */
public class AnalysisCrashInfoUpload {

    private static final String TAG = "AnalysisCrashInfoUpload";

    public void uploadCrashInfo(Context context, String packageId, CrashUploadParam param) {
        // With no analysis URL, crash reporting is off and the files stay on disk.
        if (param == null || param.analysisBaseUrl == null || param.analysisBaseUrl.isEmpty()) {
            return;
        }
        // listFiles returns null when the directory is missing or unreadable, and the filter skips
        // subdirectories.
        File[] files = new File(CrashHandler.FSMEETING_CRASH_DIR).listFiles(File::isFile);
        if (files == null) {
            return;
        }
        // The interceptor rebuilds every request with the URL that HostMap.map returns for it.
        OkHttpClient client = new OkHttpClient.Builder().connectTimeout(15, TimeUnit.SECONDS)
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                        .url(HostMap.map(chain.request().url().toString())).build()))
                .build();
        for (File file : files) {
            try {
                byte[] data = new byte[(int) file.length()];
                try (FileInputStream in = new FileInputStream(file)) {
                    int off = 0;
                    // read may return fewer bytes than asked, so this loops until the buffer is
                    // full or the stream ends; a file that shrank meanwhile leaves trailing zero
                    // bytes.
                    while (off < data.length) {
                        int n = in.read(data, off, data.length - off);
                        if (n < 0) {
                            break;
                        }
                        off += n;
                    }
                }
                // String.valueOf turns a null field into the text "null" instead of failing.
                FormBody body = new FormBody.Builder()
                        .add("appkey", String.valueOf(param.appkey))
                        .add("packageId", String.valueOf(packageId))
                        .add("userId", String.valueOf(param.userId))
                        .add("roomId", String.valueOf(param.roomId))
                        .add("companyId", String.valueOf(param.companyId))
                        .add("stacktrace", new String(data, "UTF-8"))
                        .build();
                Request request = new Request.Builder().url(param.analysisBaseUrl + "/ums/postErrorLog").post(body).build();
                try (Response response = client.newCall(request).execute()) {
                    // A non-2xx response keeps the file, so a later call retries it.
                    if (response.isSuccessful()) {
                        file.delete();
                    }
                }
            } catch (Exception e) {
                Logger.error(TAG, "upload crash info fail", e);
                // Returning instead of continuing skips every file after the first failure.
                return;
            }
        }
    }
}
