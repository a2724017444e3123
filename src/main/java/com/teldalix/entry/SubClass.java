/*
 * Maps one subscription row of t_table_SubClass through xUtils @Column annotations, with accessors
 * that only copy values. oidOrUid holds one id string whatever the subscription kind, and the int
 * type is stored next to it in the same row. userId ties the row to its user, while timestamp and
 * isRead carry the unread state.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A subscription (organization or person) of a user with its unread state, kept in
 * t_table_SubClass.
 */
@Table(name = "t_table_SubClass")
public class SubClass {

	@Column(column = "id")
	private int id;
	@Column(column = "userId")
	private String userId;
	@Column(column = "oidOrUid")
	private String oidOrUid;
	@Column(column = "type")
	private int type;
	@Column(column = "orgName")
	private String orgName;
	@Column(column = "orgUrl")
	private String orgUrl;
	@Column(column = "image")
	private String image;
	@Column(column = "desc")
	private String desc;
	/**
	 * A long that reads 0 when never set, and its unit is whatever the writer used.
	 */
	@Column(column = "timestamp")
	private long timestamp;
	/**
	 * false until set, so a freshly built row counts as unread.
	 */
	@Column(column = "isRead")
	private boolean isRead;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getOidOrUid() {
		return oidOrUid;
	}

	public void setOidOrUid(String oidOrUid) {
		this.oidOrUid = oidOrUid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isRead() {
		return isRead;
	}

	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
}
