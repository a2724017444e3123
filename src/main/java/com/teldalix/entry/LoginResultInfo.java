/*
 * Serializable bean, so one login result can be written out whole through Java serialization.
 * Besides the token, it holds the user's ids, class, name, avatar and a showBind flag, all reached
 * through plain accessors.
 */
package com.teldalix.entry;

import java.io.Serializable;

/**
 * Result of a login: the session token and the user's basic data.
 */
public class LoginResultInfo implements Serializable {

	/**
	 * Fixed version id, so serialized forms stay loadable after compatible changes to the fields.
	 */
	private static final long serialVersionUID = 1L;

	private String token;
	private String user;
	private String uid;
	private String userClass;
	private String nickerName;
	private String avatar;
	private boolean showBind;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUserClass() {
		return userClass;
	}

	public void setUserClass(String userClass) {
		this.userClass = userClass;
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

	public boolean isShowBind() {
		return showBind;
	}

	public void setShowBind(boolean showBind) {
		this.showBind = showBind;
	}
}
