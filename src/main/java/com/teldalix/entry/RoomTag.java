/*
 * Holds one live-room tag with plain accessors: its name, plus two flags for whether the user made
 * it and whether it is selected, both false until set.
 */
package com.teldalix.entry;


/**
 * A tag of a live room, given or user defined.
 */
public class RoomTag {

	private String tagName;
	private boolean isUserDefinedTag;
	private boolean isSelect;

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public boolean isUserDefinedTag() {
		return isUserDefinedTag;
	}

	public void setIsUserDefinedTag(boolean isUserDefinedTag) {
		this.isUserDefinedTag = isUserDefinedTag;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setIsSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
}
