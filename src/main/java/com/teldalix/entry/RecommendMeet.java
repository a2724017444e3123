/*
 * Persistent record of a recommended meet for the xUtils database layer. Each field maps through
 * @Column to a column of table t_table_recommendMeet, and the string fields start as empty strings
 * rather than null.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * 推荐会展实体类
 */
@Table(name = "t_table_recommendMeet")
public class RecommendMeet {
	@Column(column="id")
	private long id;
	@Column(column="mid")
	private String mid = "";
	@Column(column="meetTitle")
	private String meetTitle = "";
	@Column(column="user")
	private String user = "";
	
	
	public long getId() {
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
	public String getMeetTitle() {
		return meetTitle;
	}
	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}
	public String getUser() {
		return user;
	}
	public void setUser(String user) {
		this.user = user;
	}

}
