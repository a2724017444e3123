/*
 * Keeps one search-history row of t_table_search through xUtils @Column annotations. The row holds
 * the user, the search text, a time string and an int type, and the accessors only copy values.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A search history entry of a user and search type, kept in t_table_search.
 */
@Table(name = "t_table_search")
public class SearchInfo {

	@Column(column = "id")
	private int id;
	@Column(column = "user")
	private String user;
	@Column(column = "searchStr")
	private String searchStr;
	/**
	 * time is a String, so ordering entries by it depends on its text format.
	 */
	@Column(column = "time")
	private String time;
	/**
	 * Primitive int, so it reads 0 when never set.
	 */
	@Column(column = "type")
	private int type;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getSearchStr() {
		return searchStr;
	}

	public void setSearchStr(String searchStr) {
		this.searchStr = searchStr;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
