/*
 * Carries a user profile and an optional meeting as a plain Serializable value: name, avatar,
 * organization, job, fan, like and follow counts, audit status, sharing text and display flags. It
 * has no logic, so callers fill it with setters and read it with getters. Every field except
 * hasCalendar and meet starts from a non-null default, so reads before any set give "", false, 0,
 * 1 or -1.
 */
package com.teldalix.entry;

import java.io.Serializable;

public class Intelligent implements Serializable{

    /**
     * Starts at 1 rather than 0 when never set.
     */
    private int type = 1;
    private String scheduleId = "";
    private String timeString = "";
    private String uid = "";
    private String UserName = "";
    private String avatar = "";
    private String meetCover = "";
    private Boolean isHot = false;    //是否热门
    private String orgName = "";
    private String jobTitle = ""; //岗位名
    private String industry = "";
    private Boolean isFollow = false;   //是否关注过此人
    private Integer fansCnt = 0;    //粉丝数
    private Integer likeCnt = 0;    //喜欢数
    private Integer followCnt = 0;    //关注数
    /**
     * Starts at -1, so an unset status stays distinguishable from any status a caller stores, as
     * long as callers never store -1 themselves.
     */
    private int auditStatus = -1;    //认证状态
    /**
     * Null until setMeet runs; this class relies on default Java serialization, so serializing an
     * instance with a non-null meet only succeeds if that Meet object is itself serializable.
     */
    private Meet meet;
    private String signature = ""; //个人签名
    private String shareTitle = "";
    private String desc = "";
    private String imgUrl = "";
    private String link = "";
    /**
     * The Boolean fields are boxed, so their setters accept null, and a caller that unboxes the
     * getter result, as in if (info.getShowAttention()), would then throw NullPointerException.
     */
    private Boolean isShowAttention = false;  //是否显示关注按钮

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public Meet getMeet() {
        return meet;
    }

    public void setMeet(Meet meet) {
        this.meet = meet;
    }

    public Boolean getShowAttention() {
        return isShowAttention;
    }

    public void setShowAttention(Boolean showAttention) {
        isShowAttention = showAttention;
    }

    /**
     * Unlike the other Boolean fields it has no initializer, so getHasCalendar returns null, not
     * false, until setHasCalendar is called.
     */
    private Boolean hasCalendar;

    public Boolean getHasCalendar() {
        return hasCalendar;
    }

    public void setHasCalendar(Boolean hasCalendar) {
        this.hasCalendar = hasCalendar;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTimeString() {
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getMeetCover() {
        return meetCover;
    }

    public void setMeetCover(String meetCover) {
        this.meetCover = meetCover;
    }

    public Boolean getHot() {
        return isHot;
    }

    public void setHot(Boolean hot) {
        isHot = hot;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    /**
     * Getters for the is-prefixed Boolean fields drop the prefix, as getFollow does for isFollow,
     * so JavaBeans-style tools see properties named follow, hot and showAttention.
     */
    public Boolean getFollow() {
        return isFollow;
    }

    public void setFollow(Boolean follow) {
        isFollow = follow;
    }

    public Integer getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(Integer fansCnt) {
        this.fansCnt = fansCnt;
    }

    public Integer getLikeCnt() {
        return likeCnt;
    }

    public void setLikeCnt(Integer likeCnt) {
        this.likeCnt = likeCnt;
    }

    public Integer getFollowCnt() {
        return followCnt;
    }

    public void setFollowCnt(Integer followCnt) {
        this.followCnt = followCnt;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
