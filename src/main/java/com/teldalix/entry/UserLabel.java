/*
 * Carries an organization's oid, name and avatar as a plain bean, and reports its list view type
 * by handing itself to a TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * Organization label of a workbench user.
 */
public class UserLabel implements Visitable {

	private int oid;
	private String orgName;
	private String avatar;

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		// Overload resolution on the static type UserLabel picks the factory method that accepts
		// this type.
		return typeFactory.type(this);
	}
}
