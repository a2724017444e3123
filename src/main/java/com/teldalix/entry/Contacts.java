/*
 * Maps one row of t_table_contacts through xUtils annotations, with every column named after its
 * field. The defaults matter to readers: contactsId starts at -1, sortLetters starts at "@", the
 * booleans start false, and the other strings start null until a setter fills them. The setters
 * for the booleans use an Is- prefix while the getters drop it.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A phone-book contact, matched with the platform's users; cached in t_table_contacts.
 */
@Table(name = "t_table_contacts")
public class Contacts {

	/**
	 * Boxed but starts at -1, not null, so a fresh instance never returns null from getContactsId.
	 */
	@Column(column = "contactsId")
	private Integer contactsId = -1;
	@Column(column = "name")
	private String name;
	@Column(column = "phoneNumber")
	private String phoneNumber;
	/**
	 * uid, avatar, orgName and positionName stay null unless set.
	 */
	@Column(column = "uid")
	private String uid;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "orgName")
	private String orgName;
	@Column(column = "positionName")
	private String positionName;
	/**
	 * isTalent is an int here, not a boolean, unlike isRscUser below.
	 */
	@Column(column = "isTalent")
	private int isTalent;
	/**
	 * itemType is an int with no default other than 0.
	 */
	@Column(column = "itemType")
	private int itemType;
	/**
	 * Starts as "@", which in a char-code comparison (64) sorts before "A" (65), so a contact that
	 * never gets letters sorts ahead of lettered ones in such an order.
	 */
	@Column(column = "sortLetters")
	private String sortLetters = "@";
	/**
	 * isRscUser, isExplain and addSrouce all start false.
	 */
	@Column(column = "isRscUser")
	private boolean isRscUser;
	@Column(column = "isExplain")
	private boolean isExplain;
	/**
	 * The column name is spelled exactly like the field, addSrouce, so a renamed field needs the
	 * same column name to keep reading old rows.
	 */
	@Column(column = "addSrouce")
	private boolean addSrouce;

	public Integer getContactsId() {
		return contactsId;
	}

	public void setContactsId(Integer contactsId) {
		this.contactsId = contactsId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getPositionName() {
		return positionName;
	}

	public void setPositionName(String positionName) {
		this.positionName = positionName;
	}

	public int getIsTalent() {
		return isTalent;
	}

	public void setIsTalent(int isTalent) {
		this.isTalent = isTalent;
	}

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isRscUser() {
		return isRscUser;
	}

	public void setIsRscUser(boolean isRscUser) {
		this.isRscUser = isRscUser;
	}

	public boolean isExplain() {
		return isExplain;
	}

	public void setIsExplain(boolean isExplain) {
		this.isExplain = isExplain;
	}

	public boolean isAddSrouce() {
		return addSrouce;
	}

	public void setAddSrouce(boolean addSrouce) {
		this.addSrouce = addSrouce;
	}
}
