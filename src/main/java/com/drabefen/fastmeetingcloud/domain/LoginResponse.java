/*
 * Immutable result of a third-party sign-in: the open id, the token and the provider that issued
 * them, all fixed in the constructor and exposed through getters only.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 第三方（QQ/微信）授权得到的登录信息
 */
public class LoginResponse {

    public enum LoginType {
        QQ, WeChat
    }

    private String openId;
    private String token;
    private LoginType type;

    public LoginResponse(String openId, String token, LoginType type) {
        this.openId = openId;
        this.token = token;
        this.type = type;
    }

    public String getOpenId() {
        return openId;
    }

    public String getToken() {
        return token;
    }

    public LoginType getType() {
        return type;
    }
}
