/*
 * One flat bean serves several item kinds. The int field type tells the kinds apart, and most
 * string fields matter only for some kinds, so the rest stay null. The Visitable method
 * type(TypeFactory) lets a factory choose an int for the item through overload resolution. The
 * List<Object> field allows a nested list whose element type is not fixed.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.util.List;

/**
 * An item of a hot list / collection: a roadshow, organization, person, link or a nested list,
 * by type.
 */
public class HotList implements Visitable {

	/**
	 * Item kind as received or set. This is distinct from the method type(TypeFactory), which asks
	 * a TypeFactory and need not return this value.
	 */
	private int type;
	private int roadshowType;
	private String mid;
	private String meetTitle;
	private String title;
	private String cid;
	private String collectionType;
	private String coverUrl;
	private String gatherCoverUrl;
	private String url;
	private String orgUrl;
	private String uid;
	private String avatar;
	private String displayName;
	private String jobTitle;
	private String orgName;
	/**
	 * Counts such as fansCnt and subscribeCount are kept as strings. Arithmetic needs
	 * Integer.parseInt first, which throws NumberFormatException on a non-numeric value.
	 */
	private String fansCnt;
	private String logo;
	private String stockCode;
	private String subscribeCount;
	private String orientation;
	/**
	 * The element type is Object, so stored entries come back untyped and callers must cast or
	 * convert each one. If the list is read with Gson, nested JSON objects arrive as maps rather
	 * than HotList instances.
	 */
	private List<Object> list;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getRoadshowType() {
		return roadshowType;
	}

	public void setRoadshowType(int roadshowType) {
		this.roadshowType = roadshowType;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getMeetTitle() {
		return meetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public void setCollectionType(String collectionType) {
		this.collectionType = collectionType;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getGatherCoverUrl() {
		return gatherCoverUrl;
	}

	public void setGatherCoverUrl(String gatherCoverUrl) {
		this.gatherCoverUrl = gatherCoverUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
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

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getStockCode() {
		return stockCode;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public String getSubscribeCount() {
		return subscribeCount;
	}

	public void setSubscribeCount(String subscribeCount) {
		this.subscribeCount = subscribeCount;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	/**
	 * Hands this object to the TypeFactory overload for HotList, so the factory, not this class,
	 * decides the number returned.
	 */
	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
