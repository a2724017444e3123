/*
 * Plain holder for a third-party login: the platform name, the openId and unionid from that
 * platform, the nickname and avatar, and the mobile, verification and pwd used when binding a
 * phone. Every field is a String and the accessors only copy values, with no checks or masking, so
 * pwd is kept in memory as given.
 */
package com.teldalix.entry;


/**
 * A third-party login account (and the phone binding data).
 */
public class ThirdAccount {

	private String platform;
	private String openId;
	private String unionid;
	private String nickerName;
	private String avatar;
	private String mobile;
	private String verification;
	private String pwd;

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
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

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getVerification() {
		return verification;
	}

	public void setVerification(String verification) {
		this.verification = verification;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}
}
