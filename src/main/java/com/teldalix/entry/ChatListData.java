/*
 * Holds one chat-list row. PersionMessageDaoImpl builds these from a raw cursor rather than
 * loading them through the table mapping, and it fills every field except netNotReadNum. The
 * annotations also map the class to t_table_chat_list for xUtils.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * One private-chat conversation in the chat list: the newest message with a peer and the
 * unread counts (local, and still on the server).
 */
@Table(name = "t_table_chat_list")
public class ChatListData {

	/**
	 * Identifies the peer; getChatListData finds a row by user and this value.
	 */
	@Column(column = "senderUid")
	private String senderUid;
	/**
	 * nickerName, avatar, sendTime and content come from the newest message of the conversation,
	 * cursor columns 1 to 4.
	 */
	@Column(column = "nickerName")
	private String nickerName;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "sendTime")
	private String sendTime;
	@Column(column = "content")
	private String content;
	/**
	 * Count of received messages with read = 0 for this peer, from the CHAT_LIST_SQL subquery;
	 * after the conversation is read, the next query returns 0.
	 */
	@Column(column = "notReadNum")
	private int notReadNum;
	/**
	 * Never set by chatList, so it stays 0 unless a caller sets it.
	 */
	@Column(column = "netNotReadNum")
	private int netNotReadNum;

	public String getSenderUid() {
		return senderUid;
	}

	public void setSenderUid(String senderUid) {
		this.senderUid = senderUid;
	}

	public String getNickerName() {
		return nickerName;
	}

	public void setNickerName(String nickerName) {
		this.nickerName = nickerName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSendTime() {
		return sendTime;
	}

	public void setSendTime(String sendTime) {
		this.sendTime = sendTime;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getNotReadNum() {
		return notReadNum;
	}

	public void setNotReadNum(int notReadNum) {
		this.notReadNum = notReadNum;
	}

	public int getNetNotReadNum() {
		return netNotReadNum;
	}

	public void setNetNotReadNum(int netNotReadNum) {
		this.netNotReadNum = netNotReadNum;
	}
}
