/*
 * Read-only holder apart from the password, which has the only setter. It nests another
 * CurrentUserInfo under userInfo, so the user's fields may be on either the outer or the inner
 * object.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 当前登录用户（接口返回的 userInfo 节点）
 */
public class CurrentUserInfo {
    private CurrentUserInfo userInfo;
    private String userName;
    private String userId;
    private String userLevel;
    private String password;

    public CurrentUserInfo getUserInfo() {
        return userInfo;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
