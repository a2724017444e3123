/*
 * Describes one live room as a Serializable value: identity, name, logo and QR code addresses,
 * creator, guests, tags, notice, audit state, member counts and latest meeting. It holds no logic,
 * so callers set fields one by one and read them back. Fields with an initializer start as "", and
 * the rest start as null or 0, so readers must handle both.
 */
package com.teldalix.entry;

import java.io.Serializable;

public class LiveRoomInfo implements Serializable {

    /**
     * Role codes are held as Strings: CREATOR is "1", ADMIN "2", GUESTOR "3", MEMBER "4" and
     * NOT_MEMBER "0". Compare them with equals, since == tests identity and two equal strings need
     * not be the same object.
     */
    public static final String CREATOR = "1";
    public static final String ADMIN = "2";
    public static final String GUESTOR = "3";
    public static final String MEMBER = "4";
    public static final String NOT_MEMBER = "0";

    private String uid;
    private String guestNames;
    private String snsRoomId;
    private String snsRoomName;
    private String logoUrl;
    private String qrCodeUrl;
    private String creatorName;
    /**
     * Held as a String, not a number, so a caller that needs arithmetic must parse it and handle a
     * null or non-numeric value.
     */
    private String activityCnt;
    /**
     * Starts as "", which equals none of the five role constants, so an unset role matches no role
     * check until setRoleId runs.
     */
    private String roleId = "";
    private String tags = "";
    /**
     * No initializer, so it is null until set; uid, guestNames, snsRoomId, snsRoomName, logoUrl,
     * qrCodeUrl, creatorName, activityCnt, summary, newestMeetTitle and meetDetail behave the same
     * way.
     */
    private String roomAuditStatus;
    private String liveRoomShareUrl = "";
    private String netLogoImgUrl = "";
    private String summary;
    private String noticeContent = "";
    private String applyReason = "";
    /**
     * The int fields roomPriority, memberCnt, maxMemberCnt and roomLevel start at 0. Their setters
     * store any value, and nothing here keeps memberCnt at or below maxMemberCnt, so callers that
     * need that must check it themselves.
     */
    private int roomPriority;
    private int memberCnt;
    private int maxMemberCnt;
    private  String newestMeetTitle;
    private String meetDetail;

    private int roomLevel;

    public String getApplyReason() {
        return applyReason;
    }

    public void setApplyReason(String applyReason) {
        this.applyReason = applyReason;
    }

    public String getNoticeContent() {
        return noticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.noticeContent = noticeContent;
    }

    public String getNetLogoImgUrl() {
        return netLogoImgUrl;
    }

    public void setNetLogoImgUrl(String netLogoImgUrl) {
        this.netLogoImgUrl = netLogoImgUrl;
    }

    public String getLiveRoomShareUrl() {
        return liveRoomShareUrl;
    }

    public void setLiveRoomShareUrl(String liveRoomShareUrl) {
        this.liveRoomShareUrl = liveRoomShareUrl;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getMaxMemberCnt() {
        return maxMemberCnt;
    }

    public void setMaxMemberCnt(int maxMemberCnt) {
        this.maxMemberCnt = maxMemberCnt;
    }

    public String getRoomAuditStatus() {
        return roomAuditStatus;
    }

    public void setRoomAuditStatus(String roomAuditStatus) {
        this.roomAuditStatus = roomAuditStatus;
    }

    public String getNewestMeetTitle() {
        return newestMeetTitle;
    }

    public void setNewestMeetTitle(String newestMeetTitle) {
        this.newestMeetTitle = newestMeetTitle;
    }

    public int getRoomLevel() {
        return roomLevel;
    }

    public void setRoomLevel(int roomLevel) {
        this.roomLevel = roomLevel;
    }

    public String getSnsRoomId() {
        return snsRoomId;
    }

    public void setSnsRoomId(String snsRoomId) {
        this.snsRoomId = snsRoomId;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getGuestNames() {
        return guestNames;
    }

    public void setGuestNames(String guestNames) {
        this.guestNames = guestNames;
    }

    public String getSnsRoomName() {
        return snsRoomName;
    }

    public void setSnsRoomName(String snsRoomName) {
        this.snsRoomName = snsRoomName;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public int getRoomPriority() {
        return roomPriority;
    }

    public void setRoomPriority(int roomPriority) {
        this.roomPriority = roomPriority;
    }

    public String getMeetDetail() {
        return meetDetail;
    }

    public void setMeetDetail(String meetDetail) {
        this.meetDetail = meetDetail;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public String getActivityCnt() {
        return activityCnt;
    }

    public void setActivityCnt(String activityCnt) {
        this.activityCnt = activityCnt;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
