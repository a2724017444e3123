/*
 * Holds one to-do message as plain fields with accessors. Every field carries an xUtils @Column
 * naming its database column, so the same object serves both as the parsed JSON record and as a
 * stored row.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A to-do message of the workbench (read with Gson from the web page's JSON), kept in
 * t_table_workbench_message under the server's id.
 */
@Table(name = "t_table_workbench_message")
public class WorkbenchMessage {

	@Column(column = "id")
	private int id;
	@Column(column = "uid")
	private String uid;
	/**
	 * type, playStatus, applyStatus and status are raw ints; when the JSON leaves out their keys,
	 * they stay at 0.
	 */
	@Column(column = "type")
	private int type;
	@Column(column = "title")
	private String title;
	@Column(column = "content")
	private String content;
	@Column(column = "applyUid")
	private String applyUid;
	@Column(column = "applyMid")
	private String applyMid;
	@Column(column = "playStatus")
	private int playStatus;
	/**
	 * Gson reads fields by their Java names, so the JSON key is applyStatus while the column is
	 * apply_status. Renaming the field changes the JSON key but not the column.
	 */
	@Column(column = "apply_status")
	private int applyStatus;
	@Column(column = "status")
	private int status;
	/**
	 * Same split as applyStatus: the JSON key is ctime and the column is c_time. The time is kept
	 * as the received text and is never parsed here.
	 */
	@Column(column = "c_time")
	private String ctime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getApplyUid() {
		return applyUid;
	}

	public void setApplyUid(String applyUid) {
		this.applyUid = applyUid;
	}

	public String getApplyMid() {
		return applyMid;
	}

	public void setApplyMid(String applyMid) {
		this.applyMid = applyMid;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}
}
