/*
 * Plain holder for one message sent to the live screen, with no table mapping and accessors that
 * only copy values.
 */
package com.teldalix.entry;


/**
 * A question or comment sent to the pushing (live) screen.
 */
public class PushQuestion {

	/**
	 * Primitive, so it reads 0 when never set.
	 */
	private int type;
	private String meetId;
	private String fromUId;
	private String nickName;
	private String content;
	/**
	 * A Long wrapper, so it stays null when no time was given, where a primitive would read 0.
	 */
	private Long time;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public String getFromUId() {
		return fromUId;
	}

	public void setFromUId(String fromUId) {
		this.fromUId = fromUId;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getTime() {
		return time;
	}

	public void setTime(Long time) {
		this.time = time;
	}
}
