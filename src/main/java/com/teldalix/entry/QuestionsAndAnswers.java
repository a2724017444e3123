/*
 * Plain holder for one message of a meeting's Q&A list, with every field a String and accessors
 * that only copy values.
 */
package com.teldalix.entry;


/**
 * A message of the questions-and-answers list of a meeting.
 */
public class QuestionsAndAnswers {

	/**
	 * id, guid and type are all Strings, and nothing in this class relates id to guid, so callers
	 * decide which one identifies the message.
	 */
	private String id;
	private String guid;
	private String type;
	private String userName;
	private String userImg;
	private String message;
	/**
	 * time is text too, so ordering messages by it depends on the format it arrives in.
	 */
	private String time;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getGuid() {
		return guid;
	}

	public void setGuid(String guid) {
		this.guid = guid;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserImg() {
		return userImg;
	}

	public void setUserImg(String userImg) {
		this.userImg = userImg;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
