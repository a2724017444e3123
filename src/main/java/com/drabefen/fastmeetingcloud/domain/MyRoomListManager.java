/*
 * Holds no state. The private constructor blocks instances and clearAll has an empty body, so
 * calling it changes nothing.
 */
package com.drabefen.fastmeetingcloud.domain;

/**
 * 缓存的“我创建的会议室”列表；登录后清空。No screen of this app fills it (the room lists show the
 * rooms the user attends, RoomListManager), so there is nothing cached to clear.
 */
public final class MyRoomListManager {

    private MyRoomListManager() {
    }

    public static void clearAll() {
    }
}
