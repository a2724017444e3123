/*
 * Holds one row of t_table_PicsShowInfo as plain fields mapped by xUtils @Column, and the
 * accessors add no logic or checks. The three times are kept as Strings, so any parsing or
 * comparing of them happens in callers.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * When and how the splash advertisements show, kept in t_table_PicsShowInfo.
 */
@Table(name = "t_table_PicsShowInfo")
public class PicsShowInfo {

	@Column(column = "startTime")
	private String startTime;
	@Column(column = "endTime")
	private String endTime;
	@Column(column = "updateTime")
	private String updateTime;
	/**
	 * A Boolean wrapper, so it is null until set, and a caller that unboxes it must handle null
	 * first.
	 */
	@Column(column = "skip")
	private Boolean skip;
	/**
	 * Primitive, so it reads 0 when never set.
	 */
	@Column(column = "duration")
	private int duration;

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

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public Boolean getSkip() {
		return skip;
	}

	public void setSkip(Boolean skip) {
		this.skip = skip;
	}

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}
}
