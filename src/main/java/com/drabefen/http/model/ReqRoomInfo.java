/*
 * Holds the fields for creating or editing a room. roomId starts at 0 and maxUserCount at -1. The
 * two if-flags and their passwords are separate Strings, and nothing here ties a flag to its
 * password or checks either value.
 */
package com.drabefen.http.model;

/**
 * 创建或修改会议室的请求（maxUserCount 为 -1 表示不提交）
 */
public class ReqRoomInfo {
    /**
     * Stays 0 unless set, which is how a request without an id looks.
     */
    private int roomId;
    private String roomName;
    private String verifyMode;
    /**
     * -1 keeps "not given" distinct from a real limit of 0; any value passed to the setter,
     * including another negative, replaces it.
     */
    private int maxUserCount = -1;
    private String ifRoomPwd;
    private String password;
    private String ifChairPwd;
    private String chairPassword;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getVerifyMode() {
        return verifyMode;
    }

    public void setVerifyMode(String verifyMode) {
        this.verifyMode = verifyMode;
    }

    public int getMaxUserCount() {
        return maxUserCount;
    }

    public void setMaxUserCount(int maxUserCount) {
        this.maxUserCount = maxUserCount;
    }

    public String getIfRoomPwd() {
        return ifRoomPwd;
    }

    public void setIfRoomPwd(String ifRoomPwd) {
        this.ifRoomPwd = ifRoomPwd;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getIfChairPwd() {
        return ifChairPwd;
    }

    public void setIfChairPwd(String ifChairPwd) {
        this.ifChairPwd = ifChairPwd;
    }

    public String getChairPassword() {
        return chairPassword;
    }

    public void setChairPassword(String chairPassword) {
        this.chairPassword = chairPassword;
    }
}
