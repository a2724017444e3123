/*
 * Persistable chat message that xUtils DbUtils maps onto a table row, one field per @Column. Each
 * row is seen from the app user's side, so both directions of a conversation sit in one table and
 * are told apart only by the receiver flag. Accessors only read or write fields.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A private chat message between user (this app's user) and the peer senderUid; receiver
 * tells whether the user received it. Kept in t_table_persion_message.
 */
@Table(name = "t_table_persion_message")
public class PersionMessage {

	/**
	 * A long, unlike the int id of Download, so it holds values beyond the int range.
	 */
	@Column(column = "id")
	private long id;
	@Column(column = "user")
	private String user;
	@Column(column = "senderUid")
	private String senderUid;
	@Column(column = "nickerName")
	private String nickerName;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "sendTime")
	private String sendTime;
	@Column(column = "content")
	private String content;
	@Column(column = "receiver")
	private boolean receiver;
	/**
	 * Starts false, so a message is unread until setRead(true) is called. The flag is stored with
	 * the row, and nothing here links it to receiver.
	 */
	@Column(column = "read")
	private boolean read;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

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

	public boolean isReceiver() {
		return receiver;
	}

	public void setReceiver(boolean receiver) {
		this.receiver = receiver;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
