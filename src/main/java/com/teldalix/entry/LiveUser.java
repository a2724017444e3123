/*
 * Plain bean for one person in a room: string ids uid and mid, display fields, an optional role, a
 * linkGuest flag and a message string. The accessors only read or write each field.
 */
package com.teldalix.entry;


/**
 * A user in a live room (viewer or linked guest).
 */
public class LiveUser {

	private String uid;
	private String mid;
	private String nickerName;
	private String avatar;
	/**
	 * Boxed Integer, so role can be null when absent. Unboxing it into an int in that state throws
	 * NullPointerException.
	 */
	private Integer role;
	private boolean linkGuest;
	private String message;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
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

	public Integer getRole() {
		return role;
	}

	public void setRole(Integer role) {
		this.role = role;
	}

	public boolean getLinkGuest() {
		return linkGuest;
	}

	public void setLinkGuest(boolean linkGuest) {
		this.linkGuest = linkGuest;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
