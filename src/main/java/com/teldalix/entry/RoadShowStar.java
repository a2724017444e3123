/*
 * Plain holder for one guest, with every field a String and accessors that only copy values in and
 * out. The guest id is stored under two names, and no setter keeps them in step, so code reading a
 * guest should check each spelling. It carries no table mapping and no list-type hook.
 */
package com.teldalix.entry;


/**
 * A roadshow guest ("star") with the follow state.
 */
public class RoadShowStar {

	/**
	 * guestId and guest_id are separate fields. Setting one leaves the other untouched, and a JSON
	 * reader that maps keys to field names fills only the spelling it finds.
	 */
	private String guestId;
	private String guest_id;
	private String uid;
	private String guestName;
	private String nickerName;
	private String avatar;
	private String positionName;
	private String orgName;
	private String title;
	private String introduction;
	private String shareUrl;
	private String phoneNo;
	/**
	 * isFavorite is a String, not a boolean, so compare its text rather than unboxing it.
	 */
	private String isFavorite;
	private String fansCnt;

	public String getGuestId() {
		return guestId;
	}

	public void setGuestId(String guestId) {
		this.guestId = guestId;
	}

	public String getGuest_id() {
		return guest_id;
	}

	public void setGuest_id(String guest_id) {
		this.guest_id = guest_id;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getGuestName() {
		return guestName;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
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

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getPhoneNo() {
		return phoneNo;
	}

	public void setPhoneNo(String phoneNo) {
		this.phoneNo = phoneNo;
	}

	public String getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}

	/**
	 * These accessors use a lowercase f, as getfansCnt and setfansCnt, unlike the getFansCnt of
	 * PutIn and UserInfo.
	 */
	public String getfansCnt() {
		return fansCnt;
	}

	public void setfansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
	}
}
