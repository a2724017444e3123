/*
 * Table-mapped bean: xUtils DbUtils stores each of mid, title and coverUrl in the column named by
 * its @Column annotation. mid is an int here, while other classes hold mid as a string, so such a
 * value must be parsed before it is set.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A recommended live, cached in t_live.
 */
@Table(name = "t_live")
public class Live {

	@Column(column = "mid")
	private int mid;
	@Column(column = "title")
	private String title;
	@Column(column = "coverUrl")
	private String coverUrl;

	public int getMid() {
		return mid;
	}

	public void setMid(int mid) {
		this.mid = mid;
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
}
