/*
 * Serializable record of a talent user and one related roadshow: id, avatar, name, job title,
 * organization, stock code, roadshow count, schedule id, time text, place, type and event status.
 * The getters for avatar, name, job title, organization and stock code return "" instead of null.
 * The getters for timeString and addr return the stored value unchanged, so they can return null.
 */
package com.teldalix.entry;

import java.io.Serializable;

/**
 * 达人信息实体
 */

public class Talent implements Serializable {
    private int uid;                            //达人用户id
    private String avatar;                      //达人头像
    private String name;                        //达人姓名
    private String jobTitle;                    //达人职位
    private String orgName;                     //达人所在机构
    private String stockCode;                   //相关股票
    private int appointCount;                   //达人路演次数
    private int scheduleId;                     //相关路演id
    private String timeString;                  //时间date
    private String addr;                        //路演地点
    /**
     * Starts at 0 when no setter runs; the shown code checks for no particular value.
     */
    private int type;//2-输入关键字搜索
    private int event_status;//		路演状态


    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        // Null is mapped to "" so callers can display the value or call String methods without a
        // null check; an unset avatar returns "".
        return avatar == null ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle == null ? "" : jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public int getAppointCount() {
        return appointCount;
    }

    public void setAppointCount(int appointCount) {
        this.appointCount = appointCount;
    }

    public String getOrgName() {
        return orgName == null ? "" : orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getStockCode() {
        return stockCode == null ? "" : stockCode;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getTimeString() {
        // Unlike the name and avatar getters, this one has no null guard, so an unset time gives
        // null.
        return timeString;
    }

    public void setTimeString(String timeString) {
        this.timeString = timeString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEvent_status() {
        return event_status;
    }

    public void setEvent_status(int event_status) {
        this.event_status = event_status;
    }

    public String getAddr() {
        // Also returns the raw field, so this can be null where the other string getters give "".
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }
}
