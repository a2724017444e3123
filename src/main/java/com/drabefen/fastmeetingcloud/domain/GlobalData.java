/*
 * Static store that cannot be instantiated, holding the module's login and room state plus several
 * login and server flags, read and written through static getters and setters. Every field is
 * volatile, so a write on one thread is seen by readers on other threads. Setting several fields
 * is not atomic, though, and a reader may see a mix of old and new values.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 会议模块的全局登录状态
 */
public final class GlobalData {

    private static volatile HttpLoginInfo httpLoginInfo;
    private static volatile CurrentUserInfo currentUserInfo;
    private static volatile LoginResponse bindingLoginResponse;
    private static volatile PreRoomInfo preRoomInfo;
    private static volatile Integer companyId;
    private static volatile boolean isAccountLogin;
    private static volatile boolean isMeetingEnter;
    private static volatile boolean isOldPrivateServer;
    private static volatile boolean privateAccountLogin;

    /**
     * Private, so the class cannot be instantiated.
     */
    private GlobalData() {
    }

    public static HttpLoginInfo getHttpLoginInfo() {
        return httpLoginInfo;
    }

    public static void setHttpLoginInfo(HttpLoginInfo info) {
        httpLoginInfo = info;
    }

    public static CurrentUserInfo getCurrentUserInfo() {
        return currentUserInfo;
    }

    public static void setCurrentUserInfo(CurrentUserInfo info) {
        currentUserInfo = info;
    }

    public static LoginResponse getBindingLoginResponse() {
        return bindingLoginResponse;
    }


    public static void setPreRoomInfo(PreRoomInfo info) {
        preRoomInfo = info;
    }

    /**
     * @return 企业号；未知时为 null
     */
    public static Integer getCompanyId() {
        return companyId;
    }

    public static boolean isAccountLogin() {
        return isAccountLogin;
    }

    public static void setIsAccountLogin(boolean value) {
        isAccountLogin = value;
    }

    public static void setIsMeetingEnter(boolean value) {
        isMeetingEnter = value;
    }

    public static boolean isOldPrivateServer() {
        return isOldPrivateServer;
    }

    public static void setIsOldPrivateServer(boolean value) {
        isOldPrivateServer = value;
    }

    public static void setPrivateAccountLogin(boolean value) {
        privateAccountLogin = value;
    }
}
