/*
 * Result of creating a temporary room: the common code and message, plus the created room's id and
 * name. toString nests both for logging.
 */
package com.drabefen.onlinecall.bean;

/**
 * 创建临时会议室的返回
 */
public class ResponseRoomInfo extends BaseResponse {
    /**
     * Null when the reply has no roomInfo object, so check getResCode and null before use.
     */
    private RoomInfo roomInfo;

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }

    @Override
    public String toString() {
        return "ResponseRoomInfo{" + super.toString() + ", roomInfo=" + roomInfo + '}';
    }

    public static class RoomInfo {
        /**
         * A long, while NetAPI.deleteTempMettingRoom takes the room id as an int.
         */
        private long roomId;
        private String roomName;

        public long getRoomId() {
            return roomId;
        }

        public String getRoomName() {
            return roomName;
        }

        @Override
        public String toString() {
            return "RoomInfo{roomId=" + roomId + ", roomName=" + roomName + '}';
        }
    }
}
