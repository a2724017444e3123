/*
 * Models one meet as a plain bean. Gson annotations mark it for JSON mapping, and xUtils
 * annotations store part of it as a row of t_table_meet. Fields tagged @Column are stored in the
 * table, while fields tagged @Transient exist only in memory and in JSON. Accessors are simple
 * get/set pairs, except getOrgName and getOrgLogo, which turn null into an empty string. A Meet
 * also carries nested data (an OfflineEnroll, a list of Word and a map of RoadshowFunction), none
 * of which is stored in the table.
 */
package com.teldalix.entry;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.annotation.Transient;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@Table(name = "t_table_meet")
public class Meet implements Serializable {

	/**
	 * Fixed version id for Java serialization. Changing it makes Meet objects written under the
	 * old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	@Transient
	private String appointUrl;
	@Transient
	private String htmlDetail;
	@Transient
	private String orgLogo;
	@Transient
	private String orgUrl;
	/**
	 * Stored in the table, unlike orgLogo above. Both get null-guarding getters, even though this
	 * field starts as an empty string, because a setter or JSON can still put null here.
	 */
	@Column(column = "orgName")
	private String orgName = "";
	@Transient
	private boolean isOrgFavorite;
	@Transient
	private int sobUid;
	@Transient
	private int pmid;
	/**
	 * A Java-serialized Meet writes this list and functionMap too, so the list, the map and every
	 * element and value in them must be serializable at run time.
	 */
	@Transient
	private List<Word> wordList;
	@Transient
	private Map<Integer, RoadshowFunction> functionMap;

	@Transient
	private String oid = "";
	@Transient
	private String address = "";
	@Column(column = "origin")
	private String origin;
	/**
	 * Stored in the table, unlike isOrgFavorite above. Gson reads it from the JSON key isFavorite,
	 * while its accessors are named isFavorite and setFavorite.
	 */
	@Column(column = "isFavorite")
	private boolean isFavorite = false;
	@Transient
	private String thirdAuthTip;
	@Transient
	private boolean flagshipStoreIsShow;
	@Transient
	private String flagshipStoreTip;
	@Transient
	private boolean report;
	@Transient
	private boolean isWhitelist;
	/**
	 * The JSON key p_status lands here, is stored in column pStatus and is read with getpStatus.
	 * The separate pstatus field below takes the JSON key pstatus, is not stored and is read with
	 * getPstatus. Nothing in this class copies one into the other, and both start at -1.
	 */
	@SerializedName("p_status")
	@Column(column = "pStatus")
	private int pStatus = -1;
	@Transient
	private int pstatus = -1;
	@Transient
	private String videoTip;
	@Column(column = "lld")
	private String lld;
	@Column(column = "lsd")
	private String lsd;
	@Column(column = "lhd")
	private String lhd;

	@Column(column = "recommendDataType")
	private  int recommendDataType = 0;
	@Column(column = "mid")
	private String mid = "";
	/**
	 * Like playStatus, meetStatus, liveProvider and startTimestamp, this starts at -1 rather than
	 * 0, so an object that was never given a value can be told from one set to 0.
	 */
	@Column(column = "roadshowType")
	private int roadshowType = -1;
	@Column(column = "meetTitle")
	private String meetTitle = "";
	@Column(column = "startTime")
	private String startTime = "";
	@Column(column = "endTime")
	private String endTime = "";
	@Column(column = "speaker")
	private String speaker = "";
	@Column(column = "tags")
	private String tags = "";
	/**
	 * Count-like values such as pv and commentCount are held as text, and nothing here parses
	 * them. A caller doing arithmetic must handle empty or non-numeric strings.
	 */
	@Column(column = "pv")
	private String pv = "";
	@Column(column = "orientation")
	private String orientation = "";
	@Column(column = "uid")
	private String uid = "";
	@Column(column = "commentCount")
	private String commentCount = "";
	@Column(column = "jobTitle")
	private String jobTitle = "";

	/**
	 * Defaults to 1, while the other stored ints without a -1 marker start at 0.
	 */
	@Column(column = "showType")
	private int showType = 1;
	@Column(column = "avatar")
	private String avatar = "";
	@Column(column = "userName")
	private String userName = "";
	@Column(column = "logo")
	private String logo = "";
	@Column(column = "sponsor")
	private String sponsor = "";
	@Column(column = "coverUrl")
	private String coverUrl = "";
	@Column(column = "playStatus")
	private int playStatus = -1;
	@Column(column = "guestSpeaker")
	private String guestSpeaker = "";
	@Transient
	private String detail = "";
	@Column(column = "meetStatus")
	private int meetStatus = -1;
	@Transient
	private String shareTitle = "";
	@Transient
	private String shareDesc = "";
	@Transient
	private String shareLink = "";
	@Transient
	private String shareImgUrl = "";

	@Transient
	private String nickerName = "";

	@Transient
	private String genseeLiveId = "";
	@Transient
	private String genseeVodId = "";
	@Transient
	private String genseeViewToken = "";
	@Transient
	private String ovpAndroidUrl = "";
	@Transient
	private String genseeDomain = "";
	@Transient
	private boolean isTextLive = false;
	@Transient
	private String btnType = "";
	@Transient
	private String btnAction = "";
	@Transient
	private String btnText = "";
	@Transient
	private String androidSize = "";
	@Transient
	private String androidTimespan = "";
	@Transient
	private String convertFile = "";
	@Transient
	private String convertFileName = "";
	/**
	 * A boxed Long starting at 0. After setConvertSize(null), getConvertSize returns null, and a
	 * caller unboxing that to long gets a NullPointerException.
	 */
	@Transient
	private Long convertSize = 0l;
	@Transient
	private String ticket = "";
	/**
	 * The column names here use underscores (hdl_url, record_url, live_token) unlike the field
	 * names, so raw queries against the table must use the column names.
	 */
	@Column(column = "hdl_url")
	private String hdlUrl = "";
	@Column(column = "record_url")
	private String recordUrl = "";
	@Column(column = "liveProvider")
	private int liveProvider = -1;
	@Column(column = "live_token")
	private String liveToken = "";
	@Column(column = "meetPriority")
	private int meetPriority = 0;
	@Column(column = "totalJoin")
	private int totalJoin = 0;
	@Transient
	private String industry = "";
	/**
	 * Reflective creation of a Meet goes through this no-argument constructor, which also runs all
	 * the field initializers above. If another constructor is added, this one has to stay.
	 */
	public Meet() {
	}


	@Transient
	private String btnTip ="";
	public String getBtnTip() {
		return btnTip;
	}

	public void setBtnTip(String btnTip) {
		this.btnTip = btnTip;
	}


	private Boolean isMore;
	/**
	 * A boxed Boolean defaulting to false. setHotMeet(null) would make getHotMeet return null.
	 */
	@Transient
	private Boolean hotMeet = false;

	public Boolean getHotMeet() {
		return hotMeet;
	}

	public void setHotMeet(Boolean hotMeet) {
		this.hotMeet = hotMeet;
	}

	public String getIndustry() {return industry;}

	public void setIndustry(String industry) {this.industry = industry;}

	/**
	 * Returns the boxed value as it is, so a caller testing it directly in a condition must first
	 * handle null.
	 */
	public Boolean getMore() {
		return isMore;
	}

	public void setMore(Boolean more) {
		isMore = more;
	}





	@Transient
	private boolean joinStatus = false;
	@Transient
	private String stocks;

	public boolean isJoinStatus() {
		return joinStatus;
	}

	public void setJoinStatus(boolean joinStatus) {
		this.joinStatus = joinStatus;
	}

	public String getStocks() {
		return stocks;
	}

	public void setStocks(String stocks) {
		this.stocks = stocks;
	}


	/**
	 * Returns the stored list itself, not a copy, so changes the caller makes show up in this
	 * Meet. getFunctionMap behaves the same way for the map.
	 */
	public List<Word> getWordList() {
		return wordList;
	}

	public void setWordList(List<Word> wordList) {
		this.wordList = wordList;
	}

	public Map<Integer, RoadshowFunction> getFunctionMap() {
		return functionMap;
	}

	public void setFunctionMap(Map<Integer, RoadshowFunction> functionMap) {
		this.functionMap = functionMap;
	}

	public String getOrigin() {
		return origin;
	}

	public void setOrigin(String origin) {
		this.origin = origin;
	}

	public String getLld() {
		return lld;
	}

	public void setLld(String lld) {
		this.lld = lld;
	}

	public String getLsd() {
		return lsd;
	}

	public void setLsd(String lsd) {
		this.lsd = lsd;
	}

	public String getLhd() {
		return lhd;
	}

	public void setLhd(String lhd) {
		this.lhd = lhd;
	}

	public String getVideoTip() {
		return videoTip;
	}

	public void setVideoTip(String videoTip) {
		this.videoTip = videoTip;
	}

	public boolean isReport() {
		return report;
	}

	public void setReport(boolean report) {
		this.report = report;
	}

	/**
	 * Reads the transient pstatus field, not the stored pStatus that getpStatus returns.
	 */
	public int getPstatus() {
		return pstatus;
	}

	public void setPstatus(int pstatus) {
		this.pstatus = pstatus;
	}

	public int getPmid() {
		return pmid;
	}

	public void setPmid(int pmid) {
		this.pmid = pmid;
	}

	public String getLiveToken() {
		return liveToken;
	}

	public void setLiveToken(String liveToken) {
		this.liveToken = liveToken;
	}

	public int getMeetType() {
		return meetType;
	}

	public void setMeetType(int meetType) {
		this.meetType = meetType;
	}

	@Transient
	private int meetType;

	public boolean isTextLive() {
		return isTextLive;
	}

	public void setTextLive(boolean textLive) {
		isTextLive = textLive;
	}

	/**
	 * Not stored in the table. It travels with Java serialization of the Meet, which works because
	 * OfflineEnroll implements Serializable.
	 */
	@Transient
	private OfflineEnroll offlineEnroll;

	public OfflineEnroll getOfflineEnroll() {
		return offlineEnroll;
	}

	public void setOfflineEnroll(OfflineEnroll offlineEnroll) {
		this.offlineEnroll = offlineEnroll;
	}

	public String getThirdAuthTip() {
		return thirdAuthTip;
	}

	public void setThirdAuthTip(String thirdAuthTip) {
		this.thirdAuthTip = thirdAuthTip;
	}

	public boolean isWhitelist() {
		return isWhitelist;
	}

	public void setWhitelist(boolean whitelist) {
		isWhitelist = whitelist;
	}

	public String getThirdAuthUrl() {
		return thirdAuthUrl;
	}

	public void setThirdAuthUrl(String thirdAuthUrl) {
		this.thirdAuthUrl = thirdAuthUrl;
	}

	@Transient
	private String thirdAuthUrl;

	public boolean isFlagshipStoreIsShow() {
		return flagshipStoreIsShow;
	}

	public void setFlagshipStoreIsShow(boolean flagshipStoreIsShow) {
		this.flagshipStoreIsShow = flagshipStoreIsShow;
	}

	public String getFlagshipStoreTip() {
		return flagshipStoreTip;
	}

	public void setFlagshipStoreTip(String flagshipStoreTip) {
		this.flagshipStoreTip = flagshipStoreTip;
	}


	public int getSobUid() {
		return sobUid;
	}

	public void setSobUid(int sobUid) {
		this.sobUid = sobUid;
	}

	public String getAppointUrl() {
		return appointUrl;
	}

	public void setAppointUrl(String appointUrl) {
		this.appointUrl = appointUrl;
	}

	public String getHtmlDetail() {
		return htmlDetail;
	}

	public void setHtmlDetail(String htmlDetail) {
		this.htmlDetail = htmlDetail;
	}

	/**
	 * Maps a null field to an empty string so callers can use the result without a null check.
	 * setOrgLogo still stores null exactly as it is given.
	 */
	public String getOrgLogo() {
		if (orgLogo == null) {
			return "";
		}
		return orgLogo;
	}

	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}

	public String getOrgUrl() {
		return orgUrl;
	}

	public void setOrgUrl(String orgUrl) {
		this.orgUrl = orgUrl;
	}

	public boolean isOrgFavorite() {
		return isOrgFavorite;
	}

	public void setOrgFavorite(boolean orgFavorite) {
		isOrgFavorite = orgFavorite;
	}


	public String getConvertFile() {
		return convertFile;
	}

	public void setConvertFile(String convertFile) {
		this.convertFile = convertFile;
	}

	public String getConvertFileName() {
		return convertFileName;
	}

	public void setConvertFileName(String convertFileName) {
		this.convertFileName = convertFileName;
	}

	public Long getConvertSize() {
		return convertSize;
	}

	public void setConvertSize(Long convertSize) {
		this.convertSize = convertSize;
	}
	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) { this.logo = logo; }

	/**
	 * Follows the same null-to-empty rule as getOrgLogo. The field itself can still hold null, for
	 * example after setOrgName(null).
	 */
	public String getOrgName() {
		if (orgName == null) {
			return "";
		}
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getHdlUrl() {
		return hdlUrl;
	}

	public void setHdlUrl(String hdlUrl) {
		this.hdlUrl = hdlUrl;
	}

	public String getRecordUrl() {
		return recordUrl;
	}

	public void setRecordUrl(String recordUrl) {
		this.recordUrl = recordUrl;
	}


	public String getTicket() {
		return ticket;
	}

	public void setTicket(String ticket) {
		this.ticket = ticket;
	}


	public int getShowType() {
		return showType;
	}

	public void setShowType(int showType) {
		this.showType = showType;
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

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getSponsor() {
		return sponsor;
	}

	public void setSponsor(String sponsor) {
		this.sponsor = sponsor;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public int getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(int playStatus) {
		this.playStatus = playStatus;
	}

	public int getLiveProvider() {
		return liveProvider;
	}

	public void setLiveProvider(int liveProvider) {
		this.liveProvider = liveProvider;
	}

	public String getAndroidSize() {
		return androidSize;
	}

	public void setAndroidSize(String androidSize) {
		this.androidSize = androidSize;
	}

	public String getAndroidTimespan() {
		return androidTimespan;
	}

	public void setAndroidTimespan(String androidTimespan) {
		this.androidTimespan = androidTimespan;
	}

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isDownloadEnable() {
		return downloadEnable;
	}

	public void setDownloadEnable(boolean downloadEnable) {
		this.downloadEnable = downloadEnable;
	}

	public String getMobileDownloadUrl() {
		return mobileDownloadUrl;
	}

	public void setMobileDownloadUrl(String mobileDownloadUrl) {
		this.mobileDownloadUrl = mobileDownloadUrl;
	}

	/**
	 * Declared after its accessors yet stored like the fields at the top. The mapping depends on
	 * the annotation and the name, not on where the field sits in the class.
	 */
	@Column(column = "downloadEnable")
	private boolean downloadEnable = false;

	@Column(column = "mobileDownloadUrl")
	private String mobileDownloadUrl = "";

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public int getStartTimestamp() {
		return startTimestamp;
	}

	public void setStartTimestamp(int startTimestamp) {
		this.startTimestamp = startTimestamp;
	}

	/**
	 * A 32-bit int starting at -1. Gson rejects a JSON number that does not fit in an int instead
	 * of truncating it.
	 */
	@Column(column = "startTimestamp")
	private int startTimestamp = -1;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getGuestSpeaker() {
		return guestSpeaker;
	}

	public void setGuestSpeaker(String guestSpeaker) {
		this.guestSpeaker = guestSpeaker;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}


	public String getBtnType() {
		return btnType;
	}

	public void setBtnType(String btnType) {
		this.btnType = btnType;
	}

	public int getMeetStatus() {
		return meetStatus;
	}

	public void setMeetStatus(int meetStatus) {
		this.meetStatus = meetStatus;
	}

	public String getBtnAction() {
		return btnAction;
	}

	public void setBtnAction(String btnAction) {
		this.btnAction = btnAction;
	}

	public String getBtnText() {
		return btnText;
	}

	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}

	public String getNickerName() {
		return nickerName;
	}

	public void setNickerName(String nickerName) {
		this.nickerName = nickerName;
	}

	public String getGenseeLiveId() {
		return genseeLiveId;
	}

	public void setGenseeLiveId(String genseeLiveId) {
		this.genseeLiveId = genseeLiveId;
	}

	public String getGenseeVodId() {
		return genseeVodId;
	}

	public void setGenseeVodId(String genseeVodId) {
		this.genseeVodId = genseeVodId;
	}

	public String getGenseeViewToken() {
		return genseeViewToken;
	}

	public void setGenseeViewToken(String genseeViewToken) {
		this.genseeViewToken = genseeViewToken;
	}


	public String getOvpAndroidUrl() {
		return ovpAndroidUrl;
	}

	public void setOvpAndroidUrl(String ovpAndroidUrl) {
		this.ovpAndroidUrl = ovpAndroidUrl;
	}

	public String getGenseeDomain() {
		return genseeDomain;
	}

	public void setGenseeDomain(String genseeDomain) {
		this.genseeDomain = genseeDomain;
	}


	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Column(column = "id")
	private int id;

	public int getMeetPriority() {
		return meetPriority;
	}

	public void setMeetPriority(int meetPriority) {
		this.meetPriority = meetPriority;
	}

	public int getTotalJoin() {
		return totalJoin;
	}

	public void setTotalJoin(int totalJoin) {
		this.totalJoin = totalJoin;
	}

	public String getCommandSource() {
		return commandSource;
	}

	public void setCommandSource(String commandSource) {
		this.commandSource = commandSource;
	}

	@Column(column = "commandSource")
	private String commandSource = "";

	public String getMeetClass() {
		return meetClass;
	}

	public void setMeetClass(String meetClass) {
		this.meetClass = meetClass;
	}

	/**
	 * Transient, unlike commandSource just above, so its value is lost when the Meet is rebuilt
	 * from the table.
	 */
	@Transient
	private String meetClass = "";

	public int getRoadshowType() {
		return roadshowType;
	}

	public void setRoadshowType(int roadshowType) {
		this.roadshowType = roadshowType;
	}

	/**
	 * The lowercase p after "get" pairs this with the stored pStatus field. It is distinct from
	 * getPstatus, which reads the transient pstatus.
	 */
	public int getpStatus() {
		return pStatus;
	}

	public void setpStatus(int pStatus) {
		this.pStatus = pStatus;
	}

	public String getSpeaker() {
		return speaker;
	}

	public void setSpeaker(String speaker) {
		this.speaker = speaker;
	}

	public String getTags() {
		return tags;
	}

	public void setTags(String tags) {
		this.tags = tags;
	}

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(String commentCount) {
		this.commentCount = commentCount;
	}

	public String getJobTitle() {
		return jobTitle;
	}

	public void setJobTitle(String jobTitle) {
		this.jobTitle = jobTitle;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public int getRecommendDataType() {
		return recommendDataType;
	}

	public void setRecommendDataType(int recommendDataType) {
		this.recommendDataType = recommendDataType;
	}

	/**
	 * audienceNum and vodTime have getters but no setters in this class. Unless something fills
	 * the fields directly, as Gson does from the keys audienceNum and vodTime, they stay at 0 and
	 * null.
	 */
	@Transient
	private int audienceNum;
	@Transient
	private int favoriteOrgCount;
	@Transient
	private int vodProvider;
	@Transient
	private String vodTime;

	public int getAudienceNum() {
		return audienceNum;
	}

	public int getFavoriteOrgCount() {
		return favoriteOrgCount;
	}

	public void setFavoriteOrgCount(int favoriteOrgCount) {
		this.favoriteOrgCount = favoriteOrgCount;
	}

	public int getVodProvider() {
		return vodProvider;
	}

	public void setVodProvider(int vodProvider) {
		this.vodProvider = vodProvider;
	}

	/**
	 * Returns null until the field has been filled directly, for example by Gson.
	 */
	public String getVodTime() {
		return vodTime;
	}

}
