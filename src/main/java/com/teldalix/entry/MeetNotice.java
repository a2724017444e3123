/*
 * Persistable notice row that xUtils DbUtils maps onto a table column by column. One flat class
 * covers several notice kinds, so a given row fills only some fields, and the others keep their
 * defaults: null for strings, 0 for ints. The accessors read and write each field with no checks
 * or derived values, so any meaning given to the msgClass, type, status or bookType values lives
 * in the code that reads them.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A system / booking-audit notice of a user (noticeId is the server id), kept in
 * t_table_meet_notice.
 */
@Table(name = "t_table_meet_notice")
public class MeetNotice {

	@Column(column = "noticeId")
	private int noticeId;
	/**
	 * Names the owner of the row, so rows of several users can share the table and be told apart
	 * by filtering on this column.
	 */
	@Column(column = "user")
	private String user;
	@Column(column = "msgClass")
	private int msgClass;
	@Column(column = "sendType")
	private String sendType;
	@Column(column = "sendName")
	private String sendName;
	/**
	 * Kept as a string, so ordering rows by time depends on its text format unless it is parsed.
	 */
	@Column(column = "sendTime")
	private String sendTime;
	@Column(column = "content")
	private String content;
	/**
	 * Two meet references of different types: meetId is a string and mid is an int. Code comparing
	 * them must convert one, and nothing here keeps them equal.
	 */
	@Column(column = "meetId")
	private String meetId;
	@Column(column = "mid")
	private int mid;
	/**
	 * An item kind separate from msgClass. Both are plain ints with no checks, so any value,
	 * including 0 for unset, is stored as given.
	 */
	@Column(column = "type")
	private int type;
	@Column(column = "roadshowType")
	private int roadshowType;
	/**
	 * collectionType and cid are ints here, while HotList holds them as strings. Copying between
	 * the two needs Integer.parseInt, which throws NumberFormatException on a non-numeric value.
	 */
	@Column(column = "collectionType")
	private int collectionType;
	@Column(column = "cid")
	private int cid;
	@Column(column = "title")
	private String title;
	@Column(column = "coverUrl")
	private String coverUrl;
	@Column(column = "url")
	private String url;
	@Column(column = "orgUrl")
	private String orgUrl;
	@Column(column = "orientation")
	private String orientation;
	@Column(column = "uid")
	private String uid;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "oid")
	private String oid;
	@Column(column = "displayName")
	private String displayName;
	@Column(column = "jobTitle")
	private String jobTitle;
	/**
	 * Booking fields. bookDate stays a string as received, so sorting or comparing dates needs
	 * parsing. scheduleId, bookType and status are ints that stay 0 when a notice carries no
	 * booking.
	 */
	@Column(column = "scheduleId")
	private int scheduleId;
	@Column(column = "bookDate")
	private String bookDate;
	@Column(column = "bookType")
	private int bookType;
	@Column(column = "status")
	private int status;
	/**
	 * Free-text fields stored as given; both tipTxt and reason stay null unless set.
	 */
	@Column(column = "tipTxt")
	private String tipTxt;
	@Column(column = "reason")
	private String reason;

	public int getNoticeId() {
		return noticeId;
	}

	public void setNoticeId(int noticeId) {
		this.noticeId = noticeId;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getMsgClass() {
		return msgClass;
	}

	public void setMsgClass(int msgClass) {
		this.msgClass = msgClass;
	}

	public String getSendType() {
		return sendType;
	}

	public void setSendType(String sendType) {
		this.sendType = sendType;
	}

	public String getSendName() {
		return sendName;
	}

	public void setSendName(String sendName) {
		this.sendName = sendName;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRoadshowType() {
		return roadshowType;
	}

	public void setRoadshowType(int roadshowType) {
		this.roadshowType = roadshowType;
	}

	public int getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(int collectionType) {
		this.collectionType = collectionType;
	}

	public int getCid() {
		return cid;
	}

	public void setCid(int cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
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

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public int getScheduleId() {
		return scheduleId;
	}

	public void setScheduleId(int scheduleId) {
		this.scheduleId = scheduleId;
	}

	public String getBookDate() {
		return bookDate;
	}

	public void setBookDate(String bookDate) {
		this.bookDate = bookDate;
	}

	public int getBookType() {
		return bookType;
	}

	public void setBookType(int bookType) {
		this.bookType = bookType;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTipTxt() {
		return tipTxt;
	}

	public void setTipTxt(String tipTxt) {
		this.tipTxt = tipTxt;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
