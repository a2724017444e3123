/*
 * Plain holder for one calendar slot or booking, with accessors that only copy values. One flat
 * class serves several cases, so many fields stay null or 0 for a given entry. Dates and times are
 * kept as Strings, and date is a List<String>, so any parsing, sorting or comparing is left to
 * callers. overdue is a stored flag, not computed from those dates.
 */
package com.teldalix.entry;

import java.util.List;

/**
 * A schedule slot / booking of the calendar (read with Gson or filled by ScheduleBizImpl).
 */
public class Schedule {

	/**
	 * Primitive ints, so scheduleId, type and the two status fields read 0 when never set.
	 */
	private int scheduleId;
	private int type;
	/**
	 * eventStatus and event_status are two separate fields. Gson maps JSON keys to field names by
	 * default, so only the spelling present in the data is filled, and the other stays 0.
	 */
	private int eventStatus;
	private int event_status;
	/**
	 * auditStatus is a String while the event statuses are ints, so compare it as text.
	 */
	private String auditStatus;
	private String day;
	/**
	 * date holds several date strings while day and scheduleDate hold one each, and nothing here
	 * keeps them consistent.
	 */
	private List<String> date;
	private String time;
	private String timeString;
	private String scheduleDate;
	/**
	 * maxiumDate and lastScheduleDate are separate strings, and field names must match the data
	 * keys exactly as spelled.
	 */
	private String maxiumDate;
	private String lastScheduleDate;
	private boolean overdue;
	private String uid;
	private String fromUid;
	private String name;
	private String userName;
	private String avatar;
	private String orgName;
	private String jobTitle;
	/**
	 * phone, tel and applicantPhone are three separate fields, so a caller wanting a number must
	 * pick one, and any of them may be null.
	 */
	private String phone;
	private String tel;
	private String applicantPhone;
	private String addr;
	private String secret;
	private String body;

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getEventStatus() {
		return eventStatus;
	}

	public void setEventStatus(int eventStatus) {
		this.eventStatus = eventStatus;
	}

	public int getEvent_status() {
		return event_status;
	}

	public void setEvent_status(int event_status) {
		this.event_status = event_status;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getDay() {
		return day;
	}

	public void setDay(String day) {
		this.day = day;
	}

	public List<String> getDate() {
		return date;
	}

	public void setDate(List<String> date) {
		this.date = date;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeString() {
		return timeString;
	}

	public void setTimeString(String timeString) {
		this.timeString = timeString;
	}

	public String getScheduleDate() {
		return scheduleDate;
	}

	public void setScheduleDate(String scheduleDate) {
		this.scheduleDate = scheduleDate;
	}

	public String getMaxiumDate() {
		return maxiumDate;
	}

	public void setMaxiumDate(String maxiumDate) {
		this.maxiumDate = maxiumDate;
	}

	public String getLastScheduleDate() {
		return lastScheduleDate;
	}

	public void setLastScheduleDate(String lastScheduleDate) {
		this.lastScheduleDate = lastScheduleDate;
	}

	public boolean isOverdue() {
		return overdue;
	}

	public void setOverdue(boolean overdue) {
		this.overdue = overdue;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getFromUid() {
		return fromUid;
	}

	public void setFromUid(String fromUid) {
		this.fromUid = fromUid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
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

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getApplicantPhone() {
		return applicantPhone;
	}

	public void setApplicantPhone(String applicantPhone) {
		this.applicantPhone = applicantPhone;
	}

	public String getAddr() {
		return addr;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public String getSecret() {
		return secret;
	}

	public void setSecret(String secret) {
		this.secret = secret;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
