/*
 * Lets the embedding app supply the token, service addresses and login state that the call module
 * reads when it needs them.
 */
package com.drabefen.onlinecall.requestapi;

/**
 * 由接入方提供的登录信息
 */
public interface IBossInfoHolder {
    /**
     * @return 帐号登录得到的令牌
     */
    String bossTokenHolder();

    /**
     * @return 业务接口的基础地址
     */
    String bossBaseUrl();

    boolean isUserLogin();

    /**
     * @return 呼叫信令服务的 WebSocket 地址
     */
    String onlineCallServerUrl();
}
