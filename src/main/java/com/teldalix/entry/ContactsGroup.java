/*
 * Plain bean for one contacts group that can nest further groups of its own type through subgroup,
 * giving a tree of any depth. It has no logic: each getter returns its field as stored and each
 * setter replaces it.
 */
package com.teldalix.entry;

import java.util.List;

/**
 * A workbench contacts group with its sub groups (read with Gson).
 */
public class ContactsGroup {

	private int groupId;
	private String groupName;
	private String userCnt;
	private boolean select;
	/**
	 * Child groups of the same type. The field is null until a setter or reader assigns it, so
	 * walking the tree needs a null check at each level.
	 */
	private List<ContactsGroup> subgroup;

	public int getGroupId() {
		return groupId;
	}

	public void setGroupId(int groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getUserCnt() {
		return userCnt;
	}

	public void setUserCnt(String userCnt) {
		this.userCnt = userCnt;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public List<ContactsGroup> getSubgroup() {
		return subgroup;
	}

	public void setSubgroup(List<ContactsGroup> subgroup) {
		this.subgroup = subgroup;
	}
}
