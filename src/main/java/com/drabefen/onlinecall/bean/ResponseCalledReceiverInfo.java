/*
 * Gson target for an incoming call invitation. The @SerializedName keys map the server's
 * capitalized JSON names onto these fields, including the nested member list. An OnlineListener
 * receives the result through onCallReceived.
 */
package com.drabefen.onlinecall.bean;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 收到的呼叫邀请（信令 50207）
 */
public class ResponseCalledReceiverInfo {
    /**
     * Gson matches keys by exact case, so a JSON key that differs only in case leaves the field at
     * its default.
     */
    @SerializedName("FromUserId")
    private long fromUserId;
    /**
     * A missing key leaves 0 in the long fields, so a value of 0 cannot be told apart from an
     * absent one.
     */
    @SerializedName("FromCornet")
    private long fromCornet;
    @SerializedName("FromPhone")
    private String fromPhone;
    /**
     * Null when the JSON has no RoomMemberList key; an empty array gives an empty list.
     */
    @SerializedName("RoomMemberList")
    private List<RoomMemberBean> roomMemberBeanList;
    @SerializedName("RequestType")
    private int requestType;
    @SerializedName("RoomId")
    private int roomId;
    @SerializedName("CalloutType")
    private int calloutType;

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public long getFromCornet() {
        return fromCornet;
    }

    public void setFromCornet(long fromCornet) {
        this.fromCornet = fromCornet;
    }

    public String getFromPhone() {
        return fromPhone;
    }

    public void setFromPhone(String fromPhone) {
        this.fromPhone = fromPhone;
    }

    public List<RoomMemberBean> getRoomMemberBeanList() {
        return roomMemberBeanList;
    }

    public void setRoomMemberBeanList(List<RoomMemberBean> roomMemberBeanList) {
        this.roomMemberBeanList = roomMemberBeanList;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getCalloutType() {
        return calloutType;
    }

    public void setCalloutType(int calloutType) {
        this.calloutType = calloutType;
    }

    /**
     * Has the same shape as ResponseGroupInfo.GroupsBean.MembersBean but is a separate type, so a
     * list of one cannot be assigned to the other.
     */
    public static class RoomMemberBean {
        @SerializedName("UserId")
        private long userId;
        @SerializedName("UserDisplayName")
        private String userDisplayName;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserDisplayName() {
            return userDisplayName;
        }

        public void setUserDisplayName(String userDisplayName) {
            this.userDisplayName = userDisplayName;
        }
    }
}
