/*
 * Plain bean for one group: a boxed id, a name, an image string and a select flag that starts
 * false.
 */
package com.teldalix.entry;


/**
 * A live-room group of a user.
 */
public class Group {

	/**
	 * Boxed Integer, so unlike an int it can be null when no id was given. Unboxing a null value
	 * into an int throws NullPointerException.
	 */
	private Integer groupId;
	private String groupName;
	private String groupImg;
	private boolean select;

	public Integer getGroupId() {
		return groupId;
	}

	public void setGroupId(Integer groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getGroupImg() {
		return groupImg;
	}

	public void setGroupImg(String groupImg) {
		this.groupImg = groupImg;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
