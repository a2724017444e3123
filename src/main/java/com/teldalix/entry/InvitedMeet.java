/*
 * Plain bean of five string fields, all null until set. startTime and endTime are kept as strings
 * exactly as given, so ordering or comparing them needs parsing first, and nothing here checks
 * that start precedes end.
 */
package com.teldalix.entry;


/**
 * A roadshow the user is invited to.
 */
public class InvitedMeet {

	private String mid;
	private String meetTitle;
	private String startTime;
	private String endTime;
	private String orgName;

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMeetTitle() {
		return meetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
