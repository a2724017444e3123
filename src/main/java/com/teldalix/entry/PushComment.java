/*
 * Stores one pushed comment notice in a local table: the comment text and time, the meeting it
 * belongs to (mid, title, cover) and the receiving user. commentUnReadCnt and meetCommentUnReadCnt
 * both start at 0 and count unread comments at two levels. String fields are null until set.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "t_perform_PushComment")
public class PushComment {
	/**
	 * Local database id column for this row.
	 */
	@Column(column = "id")
	private int id;
	@Column(column = "commentContent")
	private String commentContent;//评论内容
	@Column(column = "commentUnReadCnt")
	private int commentUnReadCnt = 0;
	@Column(column = "mid")
	private String mid;
	@Column(column = "coverUrl")
	private String coverUrl;
	@Column(column = "meetTitle")
	private String meetTitle;
	@Column(column = "user")
	private String user;
	@Column(column = "commentTime")
	private String commentTime;
	/**
	 * Unread count for the whole meeting, kept apart from commentUnReadCnt.
	 */
	@Column(column = "meetCommentUnReadCnt")
	private int meetCommentUnReadCnt;
	
	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}


	public int getCommentUnReadCnt() {
		return commentUnReadCnt;
	}

	public void setCommentUnReadCnt(int commentUnReadCnt) {
		this.commentUnReadCnt = commentUnReadCnt;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getMeetCommentUnReadCnt() {
		return meetCommentUnReadCnt;
	}

	public void setMeetCommentUnReadCnt(int meetCommentUnReadCnt) {
		this.meetCommentUnReadCnt = meetCommentUnReadCnt;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getMeetTitle() {
		return meetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}
	
	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}
}
