/*
 * Builds the configuration-center and update-center requests and hands them to HttpSender with a
 * 3000 ms timeout. Each method asks ServerManager whether the current server is the public one and
 * picks the URL from that, and for updates the body format too. DTOs are serialized to JSON with
 * the instance's Gson.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import com.google.gson.Gson;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.model.configCenter.ConfigNetRequestDto;
import com.drabefen.manager.model.configCenter.ServerAddressRequestDto;
import com.drabefen.manager.model.updatecenter.UpdateRequestDto;
import com.drabefen.manager.server.ServerManager;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * 配置中心与升级中心的请求（服务地址、网络功能配置、升级检查）
 */
public class AnalysisRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String CONFIG_SERVER_ADDRESS_PUBLIC = "/conf/v2/servers/addresses";
    private static final String CONFIG_SERVER_ADDRESS_PRIVATE = "/fmapi/servers/addresses";

    private final Gson gson = new Gson();

    public void getServerAddress(HttpCallback callback, ServerAddressRequestDto dto, String baseUrl) {
        String url = baseUrl + (ServerManager.getInstance().isCurFMServer()
                ? CONFIG_SERVER_ADDRESS_PUBLIC : CONFIG_SERVER_ADDRESS_PRIVATE);
        HttpSender.send(url, jsonPost(gson.toJson(dto)), 3000, callback);
    }

    public void getNetConfigFromConfigCenter(HttpCallback callback, ConfigNetRequestDto dto) {
        String url = ServerConfig.getAddress(ServerManager.getInstance().isCurFMServer()
                ? "CONFIG_QUERY_NETFEATURES" : "PRIVATE_CONFIG_NETFEATURES");
        HttpSender.send(url, jsonPost(gson.toJson(dto)), 3000, callback);
    }

    public void getUpdateRequest(HttpCallback callback, UpdateRequestDto dto) {
        Request.Builder builder = new Request.Builder().addHeader("connection", "close");
        String url;
        if (ServerManager.getInstance().isCurFMServer()) {
            url = ServerConfig.getAddress("ANALYSIS_CHECK_UPDATE");
            // For the public server the JSON travels as a form field named content; the private
            // branch posts the same JSON as the raw body.
            builder.post(new FormBody.Builder().add("content", gson.toJson(dto)).build());
        } else {
            url = ServerConfig.getAddress("PRIVATE_CONFIG_CHECKUPDATE");
            builder.post(RequestBody.create(JSON, gson.toJson(dto)));
        }
        HttpSender.send(url, builder, 3000, callback);
    }

    /**
     * Shared by the two configuration calls; connection: close asks the server not to keep the
     * connection open.
     */
    private static Request.Builder jsonPost(String content) {
        return new Request.Builder()
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .addHeader("connection", "close")
                .post(RequestBody.create(JSON, content));
    }
}
