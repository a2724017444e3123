/*
 * Pairs a result code with the room info from a pre-entry lookup. getRoomInfo returns null when no
 * room info was set.
 */
package com.drabefen.fastmeetingcloud.domain;

public class PreRoomInfoResultDto {
    private int resCode;
    private PreRoomInfo roomInfo;

    public int getResCode() {
        return resCode;
    }

    public PreRoomInfo getRoomInfo() {
        return roomInfo;
    }
}
