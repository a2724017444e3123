package com.drabefen.fastmeetingcloud.domain;

import com.drabefen.nativeapi.adaptor.RoomInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 缓存的“我创建的会议室”列表；登录后清空
 */
public final class MyRoomListManager {

    private static final List<RoomInfo> ROOMS = new ArrayList<>();

    private MyRoomListManager() {
    }

    public static synchronized List<RoomInfo> getRooms() {
        return new ArrayList<>(ROOMS);
    }

    public static synchronized void setRooms(List<RoomInfo> rooms) {
        ROOMS.clear();
        if (rooms != null) {
            ROOMS.addAll(rooms);
        }
    }

    public static synchronized void clearAll() {
        ROOMS.clear();
    }
}
