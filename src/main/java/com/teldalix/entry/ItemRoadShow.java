/*
 * Row object whose itemType says which of meet, meetList or hotListList is meant to be read. All
 * three can be set at once, because nothing here enforces that only one is filled. bg and whiteBg
 * carry the background choices, and the type method hands the row to the TypeFactory overload for
 * ItemRoadShow.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.util.List;

/**
 * A roadshow row of the recommend lists: one meet, a meet list or hot lists, by itemType.
 */
public class ItemRoadShow implements Visitable {

	private int itemType;
	private String bg;
	private boolean whiteBg;
	private boolean showRecommend;
	private Meet meet;
	private List<Meet> meetList;
	private List<HotList> hotListList;

	public int getItemType() {
		return itemType;
	}

	public void setItemType(int itemType) {
		this.itemType = itemType;
	}

	public String getBg() {
		return bg;
	}

	public void setBg(String bg) {
		this.bg = bg;
	}

	public boolean isWhiteBg() {
		return whiteBg;
	}

	public void setWhiteBg(boolean whiteBg) {
		this.whiteBg = whiteBg;
	}

	/**
	 * Named with get instead of is. JavaBeans introspection accepts both forms for a boolean, so
	 * the property is still showRecommend.
	 */
	public boolean getShowRecommend() {
		return showRecommend;
	}

	public void setShowRecommend(boolean showRecommend) {
		this.showRecommend = showRecommend;
	}

	public Meet getMeet() {
		return meet;
	}

	public void setMeet(Meet meet) {
		this.meet = meet;
	}

	public List<Meet> getMeetList() {
		return meetList;
	}

	public void setMeetList(List<Meet> meetList) {
		this.meetList = meetList;
	}

	public List<HotList> getHotListList() {
		return hotListList;
	}

	public void setHotListList(List<HotList> hotListList) {
		this.hotListList = hotListList;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
