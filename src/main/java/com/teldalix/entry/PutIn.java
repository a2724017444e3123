/*
 * Keeps one put-in row of t_put_in through xUtils @Column annotations and also serves as a
 * Visitable list item. Every kind of put-in shares this one flat class, so for a given type only
 * some fields are filled, and the rest stay null for Strings and 0 for the two ints. Accessors
 * only copy values. The list code calls type(TypeFactory), which hands the object back to the
 * factory so that it picks its overload for PutIn.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.teldalix.utils.TypeFactory;

/**
 * A put-in (banner) of the recommend page: roadshow, collection, person, organization or link
 * by type; cached in t_put_in.
 */
@Table(name = "t_put_in")
public class PutIn implements Visitable {

	/**
	 * Selects which kind of put-in this row describes. The field and the type(TypeFactory) method
	 * share a name, which Java allows because fields and methods live in separate namespaces.
	 */
	@Column(column = "type")
	private int type;
	/**
	 * A second int, separate from type, that reads 0 when never set.
	 */
	@Column(column = "roadshowType")
	private int roadshowType;
	@Column(column = "mid")
	private String mid;
	@Column(column = "meetTitle")
	private String meetTitle;
	@Column(column = "title")
	private String title;
	@Column(column = "coverUrl")
	private String coverUrl;
	/**
	 * coverUrl and gatherCoverUrl are kept apart, and nothing here falls back from one to the
	 * other when one is null.
	 */
	@Column(column = "gatherCoverUrl")
	private String gatherCoverUrl;
	@Column(column = "orientation")
	private String orientation;
	@Column(column = "logo")
	private String logo;
	@Column(column = "uid")
	private String uid;
	@Column(column = "avatar")
	private String avatar;
	@Column(column = "displayName")
	private String displayName;
	@Column(column = "orgName")
	private String orgName;
	@Column(column = "jobTitle")
	private String jobTitle;
	/**
	 * Counts such as fansCnt and subscribeCount are held as Strings, so they keep whatever text
	 * was stored and must be parsed before any arithmetic.
	 */
	@Column(column = "fansCnt")
	private String fansCnt;
	@Column(column = "cid")
	private String cid;
	@Column(column = "collectionType")
	private String collectionType;
	@Column(column = "url")
	private String url;
	@Column(column = "orgUrl")
	private String orgUrl;
	@Column(column = "stockCode")
	private String stockCode;
	@Column(column = "subscribeCount")
	private String subscribeCount;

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

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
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

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getFansCnt() {
		return fansCnt;
	}

	public void setFansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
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

	/**
	 * Double dispatch: here this has the static type PutIn, so the call binds at compile time to
	 * the factory's PutIn overload, and the caller gets a per-class int without instanceof tests.
	 * A null factory throws NullPointerException.
	 */
	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
