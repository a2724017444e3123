/*
 * Sends the public-cloud account requests through HttpSender with a 15000 ms timeout. Login and
 * room lookup carry the Authorization value from NetParamsManager, and the user-info call carries
 * a Bearer token from GlobalData. The two account URLs are NetParamsManager's interface address
 * plus a fixed path, while the token URL comes from ServerConfig.
 */
package com.drabefen.fastmeetingcloud.okhttp;

import android.app.Activity;

import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.onlinecall.model.NetParamsManager;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * 公有云帐号接口：登录取令牌、当前用户信息、会议室信息
 */
public class HttpRequest {

    private static final String METHOD_GET_USERINFO = "/api/users/myself";
    private static final String METHOD_GET_ROOM_INFO = "/open/rooms/getroominfo";

    private final Activity activity;

    public HttpRequest(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param grantType "password" 或第三方登录类型
     */
    public void loginRequest(String userName, String password, String grantType, HttpCallback callback) {
        FormBody body = new FormBody.Builder()
                .add("grant_type", grantType)
                .add("username", userName)
                .add("password", password)
                .build();
        Request.Builder builder = new Request.Builder()
                .addHeader("Authorization", basicAuthorization())
                .addHeader("connection", "close")
                .post(body);
        HttpSender.send(ServerConfig.getAddress("OAUTH_GET_TOKEN"), builder, 15000, callback);
    }

    public void getCurrentUserInfoRequest(HttpCallback callback) {
        Request.Builder builder = new Request.Builder()
                .addHeader("Authorization", bearerAuthorization())
                .addHeader("connection", "close")
                .get();
        // If no interface address is set, the URL is just /api/users/myself, which OkHttp rejects
        // as not absolute, so the callback gets fail(null, -1) before any request.
        HttpSender.send(interfaceUrl() + METHOD_GET_USERINFO, builder, 15000, callback);
    }

    public void getRoomInfo(HttpCallback callback, String roomId) {
        Request.Builder builder = new Request.Builder()
                .addHeader("Authorization", basicAuthorization())
                .addHeader("connection", "close")
                .post(new FormBody.Builder().add("roomId", roomId).build());
        HttpSender.send(interfaceUrl() + METHOD_GET_ROOM_INFO, builder, 15000, callback);
    }

    private static String interfaceUrl() {
        String url = NetParamsManager.getInstance().getServerInterface();
        return url == null ? "" : url;
    }

    private static String basicAuthorization() {
        // Both OAuth values must be present; otherwise the header value is the empty string.
        if (NetParamsManager.getInstance().getOauthId() == null
                || NetParamsManager.getInstance().getOauthValue() == null) {
            return "";
        }
        return NetParamsManager.getInstance().getAuthorization();
    }

    private static String bearerAuthorization() {
        HttpLoginInfo info = GlobalData.getHttpLoginInfo();
        // Example: token abc gives "Bearer abc"; with no login info or no token the header value
        // is empty.
        return info == null || info.getAccessToken() == null ? "" : "Bearer " + info.getAccessToken();
    }
}
