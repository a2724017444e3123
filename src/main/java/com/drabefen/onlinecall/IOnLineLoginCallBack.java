/*
 * Outcome callbacks for one login attempt, keeping failure, timeout and a login taken over by
 * another device apart.
 */
package com.drabefen.onlinecall;

/**
 * 在线呼叫服务登录的结果
 */
public interface IOnLineLoginCallBack {
    void onLoginOnlineSuccess();

    void onLoginOnlineFailed();

    void onLoginOnlineTimeOut();

    /**
     * 帐号已在其他设备登录
     */
    void onOtnerDeviceLogin();
}
