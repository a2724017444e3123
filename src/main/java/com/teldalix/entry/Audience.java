/*
 * Plain data holder for one person. Gson matches each JSON key to the field with the same name,
 * and the setters do not affect that mapping. All fields are String, Integer or primitives, which
 * keeps Java serialization working when the object is put into an Intent. type() lets list
 * adapters choose its view through TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.io.Serializable;

/**
 * A person in the workbench contacts / audience lists (read with Gson from the server's
 * user JSON); travels in Intents.
 */
public class Audience implements Visitable, Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized copies readable across field changes; without it,
	 * the JVM would compute a value that changes with the class shape.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so a missing id stays null instead of 0; callers that unbox it must check for null
	 * first.
	 */
	private Integer id;
	/**
	 * The string fields from here through source start empty, so they are never null unless a
	 * setter or the JSON puts null in.
	 */
	private String contactUid = "";
	private String nickName = "";
	private String companyName = "";
	private String position = "";
	private String mobile = "";
	private String email = "";
	private String groupIds = "";
	private String remark = "";
	/**
	 * inSource is an int while source is a string; both are read under their own field names.
	 */
	private int inSource;
	private String source = "";
	/**
	 * The JSON key is isAttention, the field name; the accessors are isAttention and
	 * setIsAttention.
	 */
	private boolean isAttention;
	private int isTalent;
	/**
	 * headPortrait and the fields after it have no initializer, so strings start null and numbers
	 * and booleans start at 0 and false.
	 */
	private String headPortrait;
	private int sysValid;
	private int applyStatus;
	private int oid;
	private String logo;
	/**
	 * The JSON key is isNew; the setter is setNew and the getter is isNew.
	 */
	private boolean isNew;
	private int contactId;
	private boolean certificate;
	/**
	 * joinCnt and auditStatus are strings, so Gson reads a JSON number for either of them as text.
	 */
	private String joinCnt;
	private String auditStatus;
	private String currentUid;
	private String bid;
	private int sms;
	private int mail;
	/**
	 * Set only through setWorkbench or by the JSON key workbench.
	 */
	private boolean workbench;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getContactUid() {
		return contactUid;
	}

	public void setContactUid(String contactUid) {
		this.contactUid = contactUid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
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

	public String getGroupIds() {
		return groupIds;
	}

	public void setGroupIds(String groupIds) {
		this.groupIds = groupIds;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getInSource() {
		return inSource;
	}

	public void setInSource(int inSource) {
		this.inSource = inSource;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public boolean isAttention() {
		return isAttention;
	}

	/**
	 * Renaming this setter does not change the JSON mapping, which follows the field name.
	 */
	public void setIsAttention(boolean isAttention) {
		this.isAttention = isAttention;
	}

	public int getIsTalent() {
		return isTalent;
	}

	public void setIsTalent(int isTalent) {
		this.isTalent = isTalent;
	}

	public String getHeadPortrait() {
		return headPortrait;
	}

	public void setHeadPortrait(String headPortrait) {
		this.headPortrait = headPortrait;
	}

	public int getSysValid() {
		return sysValid;
	}

	public void setSysValid(int sysValid) {
		this.sysValid = sysValid;
	}

	public int getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(int applyStatus) {
		this.applyStatus = applyStatus;
	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public boolean isNew() {
		return isNew;
	}

	/**
	 * Only this setter lacks the Is- prefix that setIsAttention uses.
	 */
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public int getContactId() {
		return contactId;
	}

	public void setContactId(int contactId) {
		this.contactId = contactId;
	}

	public boolean isCertificate() {
		return certificate;
	}

	public void setCertificate(boolean certificate) {
		this.certificate = certificate;
	}

	public String getJoinCnt() {
		return joinCnt;
	}

	public void setJoinCnt(String joinCnt) {
		this.joinCnt = joinCnt;
	}

	public String getAuditStatus() {
		return auditStatus;
	}

	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}

	public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
	}

	public String getBid() {
		return bid;
	}

	public void setBid(String bid) {
		this.bid = bid;
	}

	public int getSms() {
		return sms;
	}

	public void setSms(int sms) {
		this.sms = sms;
	}

	public int getMail() {
		return mail;
	}

	public void setMail(int mail) {
		this.mail = mail;
	}

	public boolean isWorkbench() {
		return workbench;
	}

	public void setWorkbench(boolean workbench) {
		this.workbench = workbench;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		// this has the static type Audience, so the call binds to TypeFactory's Audience overload,
		// and each Visitable class maps to its own view type without instanceof checks.
		return typeFactory.type(this);
	}
}
