/*
 * Plain bean for one line of a message list. All four fields are strings, including lasMsgTime and
 * newMsgCount, so a count must be parsed before arithmetic, and a non-numeric value then throws
 * NumberFormatException.
 */
package com.teldalix.entry;


/**
 * A conversation line of the message stack.
 */
public class MsgStack {

	private String nickName;
	private String lastMsgContent;
	private String lasMsgTime;
	private String newMsgCount;

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getLastMsgContent() {
		return lastMsgContent;
	}

	public void setLastMsgContent(String lastMsgContent) {
		this.lastMsgContent = lastMsgContent;
	}

	public String getLasMsgTime() {
		return lasMsgTime;
	}

	public void setLasMsgTime(String lasMsgTime) {
		this.lasMsgTime = lasMsgTime;
	}

	public String getNewMsgCount() {
		return newMsgCount;
	}

	public void setNewMsgCount(String newMsgCount) {
		this.newMsgCount = newMsgCount;
	}
}
