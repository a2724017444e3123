/*
 * Builds and sends POST requests for update checks, network and local configuration, server
 * addresses, room info and device-info uploads, all on top of the inherited request machinery.
 * Most instance methods follow one pattern. They register the callback with setHttpResult and pick
 * the endpoint by whether ServerManager reports the current server as an FM server. They then
 * check that the URL parses, add headers and a JSON or form body, and hand off to
 * sendRequestWithTimeout. The static uploadDeviceInfoIfNeed compares a fresh DeviceInfo with a
 * copy serialized to app-private storage, uploads only when they differ, and rewrites the file
 * only after the server answers with code "0".
 */
package com.drabefen.http;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.drabefen.http.base.BaseHttpRequest;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.model.configCenter.ConfigLocalRequestDto;
import com.drabefen.manager.model.configCenter.ConfigNetRequestDto;
import com.drabefen.manager.model.configCenter.DeviceInfo;
import com.drabefen.manager.model.configCenter.DeviceInfoRequestDto;
import com.drabefen.manager.model.configCenter.ServerAddressRequestDto;
import com.drabefen.manager.model.updatecenter.UpdateRequestDto;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.manager.util.IoUtils;

import java.io.File;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 请求服务器接口的代码
 */
public class AnalyticHttpRequest extends BaseHttpRequest {

    /**
     * Media type for raw JSON bodies; bodies built with FormBody carry the form-encoded content
     * type instead.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String TAG = "BaseHttpNet";

    // 如果是FM服务器，请求url是该值
    private static final String CONFIG_SERVER_ADDRESS_PUBLIC =  "/conf/v2/servers/addresses";

    // 如果不是FM服务器，请求url是该值
    private static final String CONFIG_SERVER_ADDRESS_PRIVATE = "/fmapi/servers/addresses";

    // DeviceInfo文件，用于记录上次成功上传的设备信息
    private static final String DEVICE_INFO_FILE = BaseApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "DeviceInfo.obj";

    // 检查更新
    public void getUpdateRequest(HttpResult httpResult, UpdateRequestDto updateRequestDto, String url) {
        // A null callback aborts with no report at all; the callback is registered before the DTO
        // check, so a null DTO returns silently with the callback already set.
        if (httpResult == null) {
            return;
        }
        setHttpResult(httpResult);
        if (updateRequestDto == null) {
            return;
        }
        Gson gson = new Gson();

        RequestBody body;
        String serverUrl;
        // FM servers get the DTO JSON as a single form field named content, sent to a fixed
        // configured address that ignores the url argument. Other servers get the same JSON as the
        // raw body at url plus the configured private path.
        if (ServerManager.getInstance().isCurFMServer()) {
            FormBody.Builder requestBody = new FormBody.Builder();
            String content = gson.toJson(updateRequestDto);
            requestBody.add("content", content);
            body = requestBody.build();
            serverUrl = ServerConfig.getAddress("ANALYSIS_CHECK_UPDATE");
        } else {
            String baseContent = gson.toJson(updateRequestDto);
            body = RequestBody.create(JSON, baseContent);
            serverUrl = url + ServerConfig.getAddress("PRIVATE_CONFIG_CHECKUPDATE");
        }
        Request.Builder builder = new Request.Builder();
        // Request.Builder.url throws IllegalArgumentException for an address it cannot parse; that
        // case is reported through onFailure with code -1 and an empty body, and nothing is sent.
        try {
            builder.url(serverUrl);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(serverUrl, -1, new String());
            return;
        }
        // Asks the server to close the connection after this exchange rather than keep it open for
        // reuse.
        builder.addHeader("connection", "close");
        builder.post(body);

        // The timeout value 3000 is the one shared by the config-center calls; the device upload
        // passes 15000 and the room query 2000.
        sendRequestWithTimeout(builder.build(), 3000);
    }

    /**
     * 上传设备信息
     *
     * @param httpResult  http请求结果回调接口
     */
    public void uploadDeviceInfo(DeviceInfoRequestDto appRoomInfo, HttpResult httpResult) {
        // Unlike the other methods, both arguments are checked before setHttpResult, so a null in
        // either leaves setHttpResult uncalled.
        if (appRoomInfo == null || httpResult == null) {
            return;
        }
        setHttpResult(httpResult);
        Gson gson = new Gson();
        String content = gson.toJson(appRoomInfo);
        Logger.debug(TAG, content);

        // The address comes only from configuration; this upload does not switch on the server
        // type, and the JSON body is logged at debug level before it is built.
        String serverUrl = ServerConfig.getAddress("ANALYSIS_POST_DEVICES");
        Request.Builder builder = new Request.Builder();
        try {
            builder.url(serverUrl);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(serverUrl, -1, new String());
            return;
        }
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("connection", "close");
        RequestBody body = RequestBody.create(JSON, content);

        builder.post(body);
        // Passes a longer timeout value, 15000, than the 3000 of the config-center requests.
        sendRequestWithTimeout(builder.build(), 15000);
    }

    /**
     * 获取一些网络配置信息
     */
    public void getNetConfigFromConfigCenter(HttpResult httpResult, ConfigNetRequestDto configNetRequestDto, String url) {
        if (httpResult == null) {
            return;
        }
        setHttpResult(httpResult);
        if (configNetRequestDto == null) {
            return;
        }
        String realUrl;
        // Endpoint choice mirrors getUpdateRequest: the FM server uses a configured address as is
        // and ignores url, while any other server gets url with the private path appended.
        if (ServerManager.getInstance().isCurFMServer()) {
            realUrl = ServerConfig.getAddress("CONFIG_QUERY_NETFEATURES");
        } else {
            realUrl = url + ServerConfig.getAddress("PRIVATE_CONFIG_NETFEATURES");
        }

        Request.Builder builder = new Request.Builder();
        try {
            builder.url(realUrl);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(realUrl, -1, new String());
            return;
        }
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("connection", "close");

        Gson gson = new Gson();
        String content = gson.toJson(configNetRequestDto);
        RequestBody body = RequestBody.create(JSON, content);
        builder.post(body);
        sendRequestWithTimeout(builder.build(), 3000);
    }

    /**
     * 获取服务器本地配置功能
     */
    public void getLocalConfigFromConfigCenter(HttpResult httpResult, ConfigLocalRequestDto configLocalRequestDto, String url) {
        if (httpResult == null) {
            return;
        }
        setHttpResult(httpResult);
        if (configLocalRequestDto == null) {
            return;
        }

        Request.Builder builder = new Request.Builder();
        String realUrl;
        // Same FM versus private split as the network-features query, pointed at the
        // local-features keys.
        if (ServerManager.getInstance().isCurFMServer()) {
            realUrl = ServerConfig.getAddress("CONFIG_QUERY_LOCALFEATURES");
        } else {
            realUrl = url + ServerConfig.getAddress("PRIVATE_CONFIG_LOCALFEATURES");
        }

        try {
            builder.url(realUrl);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(realUrl, -1, new String());
            return;
        }
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("connection", "close");

        Gson gson = new Gson();
        String content = gson.toJson(configLocalRequestDto);

        RequestBody body = RequestBody.create(JSON, content);
        builder.post(body);
        sendRequestWithTimeout(builder.build(), 3000);
    }

    public void getServerAddress(HttpResult httpResult, ServerAddressRequestDto configLocalRequestDto, String baseUrl) {
        if (httpResult == null) {
            return;
        }
        setHttpResult(httpResult);
        if (configLocalRequestDto == null) {
            return;
        }
        
        String serverUrl;
        // Unlike the other config calls, both branches prefix baseUrl and differ only in the fixed
        // path. A baseUrl B becomes B + /conf/v2/servers/addresses or B +
        // /fmapi/servers/addresses.
        if (ServerManager.getInstance().isCurFMServer()) {
            // 获取公网版FM服务器地址, 应该传固定的路径
            serverUrl = baseUrl + CONFIG_SERVER_ADDRESS_PUBLIC;
        } else {
            serverUrl =  baseUrl + CONFIG_SERVER_ADDRESS_PRIVATE;
        }

        Request.Builder builder = new Request.Builder();
        try {
            builder.url(serverUrl);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(serverUrl, -1, new String());
            return;
        }
        builder.addHeader("Accept", "application/json");
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("connection", "close");

        Gson gson = new Gson();
        String content = gson.toJson(configLocalRequestDto);

        RequestBody body = RequestBody.create(JSON, content);
        builder.post(body);
        sendRequestWithTimeout(builder.build(), 3000);
    }

    /**
     * 当设备信息有变化时，以最新信息上传数据，无变化则不上传
     */
    public static void uploadDeviceInfoIfNeed(long userId) {
        // Each call builds a fresh DeviceInfo and compares it with whatever was written after the
        // last successful upload.
        final DeviceInfo currentInfo = new DeviceInfo();
        Logger.debug(TAG, currentInfo.toString());
        File file = new File(DEVICE_INFO_FILE);
        Object object = IoUtils.readObject(file);
        final DeviceInfo savedInfo;
        // Anything other than a DeviceInfo coming back from readObject, null included, leaves
        // savedInfo null, and that null is what the equality check below receives.
        if (object != null && object instanceof DeviceInfo) {
            savedInfo = (DeviceInfo) object;
        } else {
            savedInfo = null;
        }
        // Equal info skips the request entirely, so the callback below never runs and the saved
        // file is not touched.
        if (currentInfo.equals(savedInfo)) {
            // 最新信息上传数据跟以前一样，就不上传了
            Logger.debug(TAG, "old and new info equal, return");
            return;
        }

        // The callback writes through this final reference, which names the same path as file.
        final File file2 = new File(DEVICE_INFO_FILE);
        Logger.debug(TAG, savedInfo != null ? savedInfo.toString() : "savedDeviceInfo is null");

        final AnalyticHttpRequest httpRequest = new AnalyticHttpRequest();
        httpRequest.uploadDeviceInfo(new DeviceInfoRequestDto(userId), new HttpResult() {
            @Override
            public void onSuccess(String url, String content) {
                try {
                    Gson gson = new Gson();
                    Logger.debug(TAG, "responseContent = " + content);
                    // The response is read as a flat map of string values. JSON that does not fit
                    // that shape throws, the exception is logged below, and the saved file stays
                    // as it was.
                    Map<String, String> map = gson.fromJson(content, new TypeToken<Map<String, String>>() {}.getType());
                    // Only a code of exactly "0" counts as success and refreshes the saved file.
                    // Any other code, or none, keeps the old copy, so a later call still sees a
                    // difference and uploads again.
                    if (map != null && map.get("code") != null && map.get("code").equals("0")) {
                        Logger.info(TAG, "upload device info success");
                        // 上传成功后才记录此次上传的信息
                        IoUtils.writeObject(currentInfo, file2);
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }

            @Override
            public void onFailure(String url, int code, String content) {
                // Failures are only logged; because the saved file is unchanged, a later call with
                // the same device info will try the upload again.
                Logger.info(TAG, "upload is error = " + code);
            }
        });
    }

    /**
     * 获取会议室配置信息
     */
    public void getRoomInfo(HttpResult httpResult, String roomId) {
        // roomId gets no null check here, and the body is a form with the single field roomId.
        if (httpResult == null) {
            return;
        }
        setHttpResult(httpResult);

        FormBody.Builder requestBody = new FormBody.Builder();
        requestBody.add("roomId", roomId);
        String url = ServerConfig.getAddress("INTERFACE_QUERY_MEETINGROOMINFO_NEW");
        Request.Builder builder = new Request.Builder();
        // This first builder only checks that the address parses. A malformed address therefore
        // reaches onFailure with -1 instead of throwing at the second url call below.
        try {
            builder.url(url);
        } catch (IllegalArgumentException ile) {
            // 服务器地址错误
            httpResult.onFailure(url, -1, new String());
            return;
        }
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        RequestBody body = requestBody.build();

        if (body != null) {
            requestBuilder.post(body);
        }
        // This is the only request in the class with an Authorization header, whose value
        // selectAuthorization picks from the URL. It also passes the smallest timeout value, 2000.
        requestBuilder.addHeader("Authorization", selectAuthorization(url));
        sendRequestWithTimeout(requestBuilder.build(), 2000);
    }
}
