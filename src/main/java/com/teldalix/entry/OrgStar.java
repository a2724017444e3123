/*
 * A plain holder of text fields for an organization: its id, name, logo, introduction and share
 * link, some counts, and the title, id and time of a meet tied to it. Every field is a String,
 * including the counts and the favorite flag. No field has an initializer, so each getter returns
 * null until its setter or a reflective filler such as Gson sets it. Unlike Meet, it has no table
 * annotations and does not implement Serializable.
 */
package com.teldalix.entry;

public class OrgStar {

	private String oid;
	private String orgName;
	private String logo;
	/**
	 * Kept as text rather than a boolean, and nothing here interprets it, so callers must compare
	 * the string themselves.
	 */
	private String isFavorite;
	/**
	 * fansCnt, meetCnt, favoriteCount and releaseCount are strings too. Parse them before any
	 * arithmetic, and expect null or non-numeric text.
	 */
	private String fansCnt;
	private String meetCnt;
	private String favoriteCount;
	private String releaseCount;
	private String meetTitle;
	private String mid;
	private String newestTime;
	private String introduction;

	private String shareUrl;


	public String getShareUrl(){
		return shareUrl;
	}
	public void setShareUrl(String shareUrl){
		this.shareUrl=shareUrl;
	}
	public String getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(String favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public String getReleaseCount() {
		return releaseCount;
	}
	public void setReleaseCount(String releaseCount) {
		this.releaseCount = releaseCount;
	}
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getOrgName() {
		return orgName;
	}
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	public String getMeetTitle() {
		return meetTitle;
	}
	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}
	public String getNewestTime() {
		return newestTime;
	}
	public void setNewestTime(String newestTime) {
		this.newestTime = newestTime;
	}
	public String getMeetCnt() {
		return meetCnt;
	}
	public void setMeetCnt(String meetCnt) {
		this.meetCnt = meetCnt;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getMid() {
		return mid;
	}
	public void setMid(String mid) {
		this.mid = mid;
	}
	public String getOid() {
		return oid;
	}
	public void setOid(String oid) {
		this.oid = oid;
	}
	public String getFansCnt() {
		return fansCnt;
	}
	public void setFansCnt(String fansCnt) {
		this.fansCnt = fansCnt;
	}
	public String getIsFavorite() {
		return isFavorite;
	}
	public void setIsFavorite(String isFavorite) {
		this.isFavorite = isFavorite;
	}


}
