/*
 * Wraps one CalledHistoryInfo with the display data a grouped history list needs: its section,
 * formatted time and date strings, and a top flag.
 */
package com.drabefen.onlinecall.bean;

/**
 * 通话记录列表的一项：记录本身与所属时间段（1 今天，2 昨天，3 更早）
 */
public class CallHistorySection {
    private CalledHistoryInfo info;
    /**
     * Nothing here checks the range. An item whose section was never set keeps 0, which is none of
     * the listed sections.
     */
    private int sectionType;
    private String time;
    private boolean top;
    private String date;

    public CalledHistoryInfo getInfo() {
        return info;
    }

    public void setInfo(CalledHistoryInfo info) {
        this.info = info;
    }

    public int getSectionType() {
        return sectionType;
    }

    public void setSectionType(int sectionType) {
        this.sectionType = sectionType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isTop() {
        return top;
    }

    public void setTop(boolean top) {
        this.top = top;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
