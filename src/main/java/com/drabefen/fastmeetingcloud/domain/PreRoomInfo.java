/*
 * Room details read before entry. With no setters or constructor, the fields stay 0 or null unless
 * a deserializer sets them reflectively.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 进房前查询到的会议室信息
 */
public class PreRoomInfo {
    private long roomId;
    private String roomName;
    private int verifyMode;

    public long getRoomId() {
        return roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public int getVerifyMode() {
        return verifyMode;
    }
}
