/*
 * Plain data holder filled by Gson; each field takes the JSON key of the same name, except time.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;

/**
 * Answer to a question (Ask) in the interaction list; read with Gson from the same
 * keys as Ask (sys_ctime is the publish time).
 */
public class Answer {

	private int id;
	private String positionName;
	private String content;
	/**
	 * Gson fills this field from the key sys_ctime only; a JSON key named "time" would be ignored.
	 */
	@SerializedName("sys_ctime")
	private String time;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
