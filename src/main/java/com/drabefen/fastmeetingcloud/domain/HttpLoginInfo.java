/*
 * Holds the token set returned by account login. Gson fills it from a JSON object whose snake_case
 * keys map onto the fields through SerializedName.
 */
package com.drabefen.fastmeetingcloud.domain;

import com.google.gson.annotations.SerializedName;

/**
 * 帐号登录得到的令牌
 */
public class HttpLoginInfo {
    @SerializedName("access_token")
    private String accessToken;
    @SerializedName("refresh_token")
    private String refreshToken;
    @SerializedName("token_type")
    private String tokenType;
    /**
     * Read as an int, so an absent expires_in key leaves 0.
     */
    @SerializedName("expires_in")
    private int expiresIn;
    /**
     * Has no annotation, so it binds to a JSON key named exactly scope.
     */
    private String scope;

    public String getAccessToken() {
        return accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getTokenType() {
        return tokenType;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    public String getScope() {
        return scope;
    }
}
