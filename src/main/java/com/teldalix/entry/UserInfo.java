/*
 * Holds the signed-in user's profile as plain fields, with accessors that only copy values in and
 * out and no table mapping. It gathers account details, profile text, audit and card state, the
 * server addresses in msgServer and wsServer, room and work-desk data, and a list of
 * InstitutionClass entries. Counts and most statuses are Strings, while several flags are Boolean
 * wrappers, so a maintainer must watch for both parsing and null.
 */
package com.teldalix.entry;

import java.util.List;

/**
 * The signed-in user's profile.
 */
public class UserInfo {

	private String account;
	private String nickerName;
	private String firstName;
	private String avatar;
	private String signature;
	private String gender;
	private String mobile;
	private String email;
	private String province;
	private String city;
	private String district;
	private String positionName;
	private String orgName;
	/**
	 * followCnt and fansCnt are Strings, so they keep the stored text and need parsing before
	 * arithmetic.
	 */
	private String followCnt;
	private String fansCnt;
	/**
	 * auditStatus, userAuditTxt and cardStatus are text, whereas roomAuditStatus below is an
	 * Integer, so the two kinds of audit status are compared differently.
	 */
	private String auditStatus;
	private String userAuditTxt;
	private String cardStatus;
	private String cardImageUrl;
	private String cardBackUrl;
	/**
	 * A primitive boolean behind a Boolean setter: setShowBind(null) unboxes and throws
	 * NullPointerException, and the field reads false until set.
	 */
	private boolean showBind;
	private String snsRoomId;
	/**
	 * Integer, so null when absent, and unboxing it without a check throws NullPointerException.
	 */
	private Integer roomAuditStatus;
	/**
	 * msgServer and wsServer are kept as given, and nothing here checks their form.
	 */
	private String msgServer;
	private String wsServer;
	/**
	 * hasCalendar, hasSchedule, hasBookingUpdate and canAppoint are Boolean wrappers, so they are
	 * null until set and their getters can return null. Writing if (getHasCalendar()) then throws
	 * NullPointerException, so compare with Boolean.TRUE instead.
	 */
	private Boolean hasCalendar;
	private Boolean hasSchedule;
	private Boolean hasBookingUpdate;
	private Boolean canAppoint;
	private String workDeskUrl;
	/**
	 * workDeskMsg and workDeskOid are primitive ints that read 0 when never set, so 0 cannot be
	 * told apart from a missing value.
	 */
	private int workDeskMsg;
	private int workDeskOid;
	/**
	 * May be null when no list was given. getInstitutionClassList returns this same list object,
	 * so changes made through it alter this UserInfo.
	 */
	private List<InstitutionClass> institutionClassList;

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getNickerName() {
		return nickerName;
	}

	public void setNickerName(String nickerName) {
		this.nickerName = nickerName;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public String getGender() {
		return gender;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getDistrict() {
		return district;
	}

	public void setDistrict(String district) {
		this.district = district;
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

	public String getFollowCnt() {
		return followCnt;
	}

	public void setFollowCnt(String followCnt) {
		this.followCnt = followCnt;
	}

	public String getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getUserAuditTxt() {
		return userAuditTxt;
	}

	public void setUserAuditTxt(String userAuditTxt) {
		this.userAuditTxt = userAuditTxt;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getCardImageUrl() {
		return cardImageUrl;
	}

	public void setCardImageUrl(String cardImageUrl) {
		this.cardImageUrl = cardImageUrl;
	}

	public String getCardBackUrl() {
		return cardBackUrl;
	}

	public void setCardBackUrl(String cardBackUrl) {
		this.cardBackUrl = cardBackUrl;
	}

	public boolean isShowBind() {
		return showBind;
	}

	public void setShowBind(Boolean showBind) {
		this.showBind = showBind;
	}

	public String getSnsRoomId() {
		return snsRoomId;
	}

	public void setSnsRoomId(String snsRoomId) {
		this.snsRoomId = snsRoomId;
	}

	public Integer getRoomAuditStatus() {
		return roomAuditStatus;
	}

	public void setRoomAuditStatus(Integer roomAuditStatus) {
		this.roomAuditStatus = roomAuditStatus;
	}

	public String getMsgServer() {
		return msgServer;
	}

	public void setMsgServer(String msgServer) {
		this.msgServer = msgServer;
	}

	public String getWsServer() {
		return wsServer;
	}

	public void setWsServer(String wsServer) {
		this.wsServer = wsServer;
	}

	public Boolean getHasCalendar() {
		return hasCalendar;
	}

	public void setHasCalendar(Boolean hasCalendar) {
		this.hasCalendar = hasCalendar;
	}

	public Boolean getHasSchedule() {
		return hasSchedule;
	}

	public void setHasSchedule(Boolean hasSchedule) {
		this.hasSchedule = hasSchedule;
	}

	public Boolean getHasBookingUpdate() {
		return hasBookingUpdate;
	}

	public void setHasBookingUpdate(Boolean hasBookingUpdate) {
		this.hasBookingUpdate = hasBookingUpdate;
	}

	public Boolean getCanAppoint() {
		return canAppoint;
	}

	public void setCanAppoint(Boolean canAppoint) {
		this.canAppoint = canAppoint;
	}

	public String getWorkDeskUrl() {
		return workDeskUrl;
	}

	public void setWorkDeskUrl(String workDeskUrl) {
		this.workDeskUrl = workDeskUrl;
	}

	public int getWorkDeskMsg() {
		return workDeskMsg;
	}

	public void setWorkDeskMsg(int workDeskMsg) {
		this.workDeskMsg = workDeskMsg;
	}

	public int getWorkDeskOid() {
		return workDeskOid;
	}

	public void setWorkDeskOid(int workDeskOid) {
		this.workDeskOid = workDeskOid;
	}

	public List<InstitutionClass> getInstitutionClassList() {
		return institutionClassList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show up here.
	 */
	public void setInstitutionClassList(List<InstitutionClass> institutionClassList) {
		this.institutionClassList = institutionClassList;
	}
}
