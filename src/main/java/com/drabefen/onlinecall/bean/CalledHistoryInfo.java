/*
 * Plain mutable record of one call entry. It holds the counterpart's name, the members involved,
 * the group, room and caller ids, and raw numeric type codes that have no constants here.
 */
package com.drabefen.onlinecall.bean;

import java.util.List;

/**
 * 一条呼叫记录（也用于收藏的联系人与群组）
 */
public class CalledHistoryInfo {
    private String callContractName;
    private int requestType;
    /**
     * Null until set, so callers that iterate it must check for null first.
     */
    private List<OnlineUserInfo> callMemberList;
    private int callContractType;
    /**
     * Stored as an int, while ResponseGroupInfo carries group ids as long, so copying one in needs
     * a narrowing cast.
     */
    private int groupId;
    /**
     * Kept as text. CalledHistoryComparator parses it as a long and treats unparseable or null
     * values as 0, which puts them at the oldest end.
     */
    private String callTime;
    /**
     * A long, matching fromUserId in ResponseCalledReceiverInfo, so it can be copied across
     * directly.
     */
    private long fromUserId;
    private int terminalType;
    private int callType;
    /**
     * An int, while ResponseRoomInfo.RoomInfo holds the room id as a long.
     */
    private int roomId;
    private int answerType;

    public String getCallContractName() {
        return callContractName;
    }

    public void setCallContractName(String callContractName) {
        this.callContractName = callContractName;
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public List<OnlineUserInfo> getCallMemberList() {
        return callMemberList;
    }

    public void setCallMemberList(List<OnlineUserInfo> callMemberList) {
        this.callMemberList = callMemberList;
    }

    public int getCallContractType() {
        return callContractType;
    }

    public void setCallContractType(int callContractType) {
        this.callContractType = callContractType;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getCallTime() {
        return callTime;
    }

    public void setCallTime(String callTime) {
        this.callTime = callTime;
    }

    public long getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(long fromUserId) {
        this.fromUserId = fromUserId;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(int terminalType) {
        this.terminalType = terminalType;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getAnswerType() {
        return answerType;
    }

    public void setAnswerType(int answerType) {
        this.answerType = answerType;
    }
}
