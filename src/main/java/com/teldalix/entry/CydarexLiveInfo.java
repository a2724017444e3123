/*
 * Holds the data for one live meeting or video room: organization, room and meeting details, start
 * and end times, several playback and push URLs, counters and list-screen flags, read and written
 * through plain accessors. The class is marked as an xUtils table and is Serializable, so the same
 * object can be written to the local database and passed whole between components. Most String
 * fields start as "" and most counters as 0 or -1, so readers can test for "not set" without a
 * null check. getLiveStartTime and getBrief differ from the other getters: a null field is
 * replaced by "" and stored back, so reading them changes the object.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;
import java.util.List;

/**
 * 趣看直播信息
 */
@Table(name = "t_table_CydarexLiveInfo")
public class CydarexLiveInfo implements Serializable {
	/**
	 * Local database id column for this row.
	 */
	@Column(column = "id")
	private int id;
	private String liveEndTime;
	private String oid;
	private String orgName;
	private String orgLogo;
	private String snsRoomId;
	/**
	 * Meeting id column; PushComment and QuestionOrChatMsg keep a field of the same name, which is
	 * how those records point back to a meeting.
	 */
	@Column(column = "mid")
	private String mid;
	private String vodStartTime;// 视频开始时间
	/**
	 * Defaults to "" so getAgreeUid returns non-null unless a caller explicitly stores null.
	 */
	@Column(column = "agree_uid")
	private String agreeUid = "";

	public String getAgreeUid() {
		return agreeUid;
	}

	public void setAgreeUid(String agreeUid) {
		this.agreeUid = agreeUid;
	}

	/**
	 * Reads the int isInvite field, which is separate from the boolean invite field returned by
	 * isInvite(); changing one does not change the other.
	 */
	public int getIsInvite() {
		return isInvite;
	}

	public void setIsInvite(int isInvite) {
		this.isInvite = isInvite;
	}

	/**
	 * Int invite marker used only by getIsInvite/setIsInvite; it starts at 0.
	 */
	private int isInvite;
	private String meetTitle;
	private String liveStartTime;
	private String qukliveId;
	private String playStatus;
	private String pushUrl;
	private String nickerName = "";
	private String brief;
	/**
	 * Written by both setIsLiving and setLiving, so either setter changes what isLiving() returns.
	 */
	private boolean isLiving;
	private boolean isVod;
	private String meetAuditStatus;//会议审核状态
	/**
	 * Null until setStreamList is called; callers iterating it must handle null.
	 */
	private List<Stream> streamList;
	/**
	 * -1 means no provider has been set yet.
	 */
	private int provider = -1;
	private String roomLogoUrl = "";
	/**
	 * Starts false and is changed only through setIsSelected.
	 */
	private boolean isSelected = false;
	private String state;
	private String vodEndTime;
	private boolean invite;
	private String summary = "";
	private String convertFile="";
	private Integer convertSize=0;

	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getConvertFile() {
		return convertFile;
	}
	public void setConvertFile(String convertFile) {
		this.convertFile = convertFile;
	}
	public Integer getConvertSize() {
		return convertSize;
	}
	public void setConvertSize(Integer convertSize) {
		this.convertSize = convertSize;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgLogo() {
		return orgLogo;
	}

	public void setOrgLogo(String orgLogo) {
		this.orgLogo = orgLogo;
	}

	public int getProvider() {
		return provider;
	}

	public void setProvider(int provider) {
		this.provider = provider;
	}

	public List<Stream> getStreamList() {
		return streamList;
	}

	public void setStreamList(List<Stream> streamList) {
		this.streamList = streamList;
	}

	// 混流地址
	private String mixUrl = "";
	/**
	 * Starts at 1 until a caller sets another mode.
	 */
	private int livingMode = 1;

	public String getMixUrl() {
		return mixUrl;
	}

	public void setMixUrl(String mixUrl) {
		this.mixUrl = mixUrl;
	}

	public int getLivingMode() {
		return livingMode;
	}

	public void setLivingMode(int livingMode) {
		this.livingMode = livingMode;
	}

	public String getNickerName() {
		return nickerName;
	}

	public void setNickerName(String nickerName) {
		this.nickerName = nickerName;
	}

	private String livingRoomNotice = "";

	public String getLivingRoomNotice() {
		return livingRoomNotice;
	}

	public void setLivingRoomNotice(String livingRoomNotice) {
		this.livingRoomNotice = livingRoomNotice;
	}

	private String livingRoomLogo = "";

	public String getLivingRoomLogo() {
		return livingRoomLogo;
	}

	public void setLivingRoomLogo(String livingRoomLogo) {
		this.livingRoomLogo = livingRoomLogo;
	}

	private String livingRoomName = "";

	public String getLivingRoomName() {
		return livingRoomName;
	}

	public void setLivingRoomName(String livingRoomName) {
		this.livingRoomName = livingRoomName;
	}

	private String avatar = "";

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	/**
	 * Boxed counter; if set to null, code that unboxes the getter result to int throws
	 * NullPointerException.
	 */
	private Integer questionCnt = 0;

	public Integer getQuestionCnt() {
		return questionCnt;
	}

	public void setQuestionCnt(Integer questionCnt) {
		this.questionCnt = questionCnt;
	}

	private Integer audienceNum = 0;

	public Integer getAudienceNum() {
		return audienceNum;
	}

	public void setAudienceNum(Integer audienceNum) {
		this.audienceNum = audienceNum;
	}

	private String meetCoverUrl = "";

	public String getMeetCoverUrl() {
		return meetCoverUrl;
	}

	public void setMeetCoverUrl(String meetCoverUrl) {
		this.meetCoverUrl = meetCoverUrl;
	}

	private String meetShareUrl = "";

	public String getMeetShareUrl() {
		return meetShareUrl;
	}

	public void setMeetShareUrl(String meetShareUrl) {
		this.meetShareUrl = meetShareUrl;
	}

	/**
	 * Boxed and starting at -1, so a value of -1 means no priority was set.
	 */
	private Integer meetPriority = -1;// 会议优先级

	public Integer getMeetPriority() {
		return meetPriority;
	}

	public void setMeetPriority(Integer meetPriority) {
		this.meetPriority = meetPriority;
	}

	/**
	 * Kept as a String, so the 1 and 2 values must be compared as "1" and "2", not as ints.
	 */
	private String orientation = "";// 会议显示方式 1横屏 2竖屏

	public String getOrientation() {
		return orientation;
	}

	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}

	/**
	 * Starts at -1, so an entry whose type has not been set matches neither 1 nor 2.
	 */
	private Integer livingType = -1;// 会议类型 1直播 2视频

	public Integer getLivingType() {
		return livingType;
	}

	public void setLivingType(Integer livingType) {
		this.livingType = livingType;
	}

	private String uid = "";

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	private String coverUrl = "";

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	/**
	 * This and the other stream URL fields below each start as "", so an unset URL reads as empty
	 * rather than null.
	 */
	private String playUrl = "";

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	private String hdlUrl = "";

	public String getHdlUrl() {
		return hdlUrl;
	}

	public void setHdlUrl(String hdlUrl) {
		this.hdlUrl = hdlUrl;
	}

	private String hlsUrl = "";

	public String getHlsUrl() {
		return hlsUrl;
	}

	public void setHlsUrl(String hlsUrl) {
		this.hlsUrl = hlsUrl;
	}

	private String iframeUrl = "";

	public String getIframeUrl() {
		return iframeUrl;
	}

	public void setIframeUrl(String iframeUrl) {
		this.iframeUrl = iframeUrl;
	}

	private String rtmpUrl = "";

	public String getRtmpUrl() {
		return rtmpUrl;
	}

	public void setRtmpUrl(String rtmpUrl) {
		this.rtmpUrl = rtmpUrl;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setIsSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	public String getMeetTitle() {
		return meetTitle;
	}

	public void setMeetTitle(String meetTitle) {
		this.meetTitle = meetTitle;
	}

	public boolean isLiving() {
		return isLiving;
	}

	public void setIsLiving(boolean isLiving) {
		this.isLiving = isLiving;
	}

	public String getSnsRoomId() {
		return snsRoomId;
	}

	public void setSnsRoomId(String snsRoomId) {
		this.snsRoomId = snsRoomId;
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getVodStartTime() {
		return vodStartTime;
	}

	public void setVodStartTime(String vodStartTime) {
		this.vodStartTime = vodStartTime;
	}

	/**
	 * Replaces a null start time with "" and saves it in the field; for example, on a fresh object
	 * the first call returns "" and the field is "" afterwards.
	 */
	public String getLiveStartTime() {
		if (liveStartTime == null) {

			liveStartTime = "";
		}
		return liveStartTime;
	}

	public void setLiveStartTime(String liveStartTime) {
		this.liveStartTime = liveStartTime;
	}

	public String getQukliveId() {
		return qukliveId;
	}

	public void setQukliveId(String qukliveId) {
		this.qukliveId = qukliveId;
	}

	public String getPlayStatus() {
		return playStatus;
	}

	public void setPlayStatus(String playStatus) {
		this.playStatus = playStatus;
	}

	public String getPushUrl() {
		return pushUrl;
	}

	public void setPushUrl(String pushUrl) {
		this.pushUrl = pushUrl;
	}

	/**
	 * Unlike getLiveStartTime, this has no null guard and returns null if the end time was never
	 * set.
	 */
	public String getLiveEndTime() {
		return liveEndTime;
	}

	public void setLiveEndTime(String liveEndTime) {
		this.liveEndTime = liveEndTime;
	}

	public String getVodEndTime() {
		return vodEndTime;
	}

	public void setVodEndTime(String vodEndTime) {
		this.vodEndTime = vodEndTime;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public boolean isVod() {
		return isVod;
	}

	public void setIsVod(boolean isVod) {
		this.isVod = isVod;
	}

	public String getMeetAuditStatus() {
		return meetAuditStatus;
	}

	public void setMeetAuditStatus(String meetAuditStatus) {
		this.meetAuditStatus = meetAuditStatus;
	}

	public String getRoomLogoUrl() {
		return roomLogoUrl;
	}

	public void setRoomLogoUrl(String roomLogoUrl) {
		this.roomLogoUrl = roomLogoUrl;
	}

	public boolean isInvite() {
		return invite;
	}

	public void setInvite(boolean invite) {
		this.invite = invite;
	}

	/**
	 * Boxed counter starting at 0; it is independent of audienceNum.
	 */
	private Integer viewCnt = 0;

	public Integer getViewCnt() {
		return viewCnt;
	}

	public void setViewCnt(Integer viewCnt) {
		this.viewCnt = viewCnt;
	}

	private boolean showInvite = false;

	public boolean isShowInvite() {
		return showInvite;
	}

	public void setShowInvite(boolean showInvite) {
		this.showInvite = showInvite;
	}

	public void setLiving(boolean isLiving) {
		this.isLiving = isLiving;
	}

	/**
	 * Starts at 1 until setMediaType assigns another value.
	 */
	private int mediaType = 1;

	public int getMediaType() {
		return mediaType;
	}

	public void setMediaType(int mediaType) {
		this.mediaType = mediaType;
	}

	private String liveToken = "";

	public String getLiveToken() {
		return liveToken;
	}

	public void setLiveToken(String liveToken) {
		this.liveToken = liveToken;
	}

	/**
	 * Same lazy rule as getLiveStartTime: a null brief, for example after setBrief(null), becomes
	 * "" and is stored back before being returned.
	 */
	public String getBrief() {
		if (brief == null) {
			brief = "";
		}
		return brief;
	}
	/**
	 * Boxed chat counter starting at 0; setting null here would make unboxing callers fail.
	 */
	private Integer chatCnt = 0;
	public Integer getChatCnt() {
		return chatCnt;
	}

	public void setChatCnt(Integer chatCnt) {
		this.chatCnt = chatCnt;
	}
}
