/*
 * Mutable layout and data-area state. MeetingModel updates layoutType and sends this same object
 * to its observers.
 */
package com.drabefen.manager.model;

/**
 * 会议室的布局与数据区状态，以及会议室的邀请码
 */
public class MeetingInfo {
    public MeetingModel.LayoutType layoutType = MeetingModel.LayoutType.NORMAL_LAYOUT;
    public MeetingModel.DataActive dataActive = MeetingModel.DataActive.DATA_NONE;
    public String inviteCode;
}
