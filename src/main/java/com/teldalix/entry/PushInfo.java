/*
 * Stores one row of t_perform_pushInfo, holding an int id, the mid it belongs to and a long
 * current position, each mapped by xUtils @Column and read or written through plain accessors.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * Playback position of a pushed stream, kept in t_perform_pushInfo per mid.
 */
@Table(name = "t_perform_pushInfo")
public class PushInfo {

	@Column(column = "id")
	private int id;
	@Column(column = "mid")
	private String mid;
	@Column(column = "current")
	private long current;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public long getCurrent() {
		return current;
	}

	public void setCurrent(long current) {
		this.current = current;
	}
}
