/*
 * Holds one item of a live text feed, built from JSON by Gson and shown as a list row. The server
 * key "sys_ctime" fills time. getPositionName, getContent and getTime return "" for a null field
 * without storing it, so the fields stay null. isUnfold and isSetTop are row state, for expanded
 * and pinned; type(TypeFactory) lets the factory choose the row layout.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;
import com.teldalix.utils.TypeFactory;

public class RealTimeLive implements Visitable {
	private int id;
	/**
	 * Gson maps the JSON key "sys_ctime" to this field instead of "time".
	 */
	@SerializedName(value = "sys_ctime")
	private String time;
	private boolean isSetTop;
	private String positionName;
	private String content;
	private boolean isUnfold;

	public boolean isUnfold() {
		return isUnfold;
	}

	public void setUnfold(boolean isUnfold) {
		this.isUnfold = isUnfold;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean isSetTop() {
		return isSetTop;
	}

	public void setSetTop(boolean isSetTop) {
		this.isSetTop = isSetTop;
	}

	public String getPositionName() {
		// Returns "" for null but leaves the field unchanged, unlike CydarexLiveInfo's lazy
		// getters.
		return positionName != null ? positionName : "";
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getContent() {
		return content != null ? content : "";
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time != null ? time : "";
	}

	public void setTime(String time) {
		this.time = time;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
