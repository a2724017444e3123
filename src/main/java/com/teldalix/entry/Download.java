/*
 * Persistable record of one download. The xUtils DbUtils layer maps it onto a table row field by
 * field through the @Column annotations, and Serializable lets the whole object travel between
 * components. It combines three kinds of data: the keys tying a row to a user and a meet; the
 * transfer state (ids, percent, status, progress, file length, save path, file name); and a copy
 * of the meet's display details, so a stored row carries them itself. It holds no logic, because
 * every accessor reads or writes one field, and no method keeps the fields consistent with each
 * other.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A download of a roadshow video (Gensee download when downloadId is set, else an xUtils
 * HTTP download with xUtilsDownloadId), kept in t_perform_download per user.
 */
@Table(name = "t_perform_download")
public class Download implements Serializable {

	/**
	 * Fixed version id. Keeping it while changing fields in compatible ways lets older serialized
	 * instances still load, while changing it makes them fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	@Column(column = "id")
	private int id;
	@Column(column = "userId")
	private String userId;
	@Column(column = "meetId")
	private String meetId;
	/**
	 * Defaults to an empty string instead of null, so calling isEmpty() or equals on the value of
	 * a freshly built object does not throw.
	 */
	@Column(column = "downloadId")
	private String downloadId = "";
	/**
	 * Defaults to -1 instead of Java's int default of 0, so a new object does not appear to hold
	 * the xUtils id 0.
	 */
	@Column(column = "xUtilsDownloadId")
	private long xUtilsDownloadId = -1;
	/**
	 * Stored on its own. Nothing in this class derives percent from progress and fileLength, so
	 * the three only agree if the caller updates them together.
	 */
	@Column(column = "percent")
	private int percent;
	/**
	 * An int whose values get their meaning only from callers. It is 0 until set.
	 */
	@Column(column = "status")
	private int status;
	@Column(column = "fileSavePath")
	private String fileSavePath;
	@Column(column = "subject")
	private String subject;
	@Column(column = "startTime")
	private String startTime;
	/**
	 * The column is named entTime while the field and accessors say endTime, so raw SQL or
	 * selectors written by column name must use entTime.
	 */
	@Column(column = "entTime")
	private String endTime;
	@Column(column = "sponsor")
	private String sponsor;
	@Column(column = "coverUrl")
	private String coverUrl;
	/**
	 * The accessors for field isFavorite are isFavorite and setFavorite, so JavaBeans
	 * introspection sees a property named favorite, while the column keeps the name isFavorite.
	 */
	@Column(column = "isFavorite")
	private boolean isFavorite;
	@Column(column = "shareUrl")
	private String shareUrl;
	@Column(column = "address")
	private String address;
	@Column(column = "guestSpeaker")
	private String guestSpeaker;
	@Column(column = "detail")
	private String detail;
	@Column(column = "audienceNum")
	private int audienceNum;
	@Column(column = "totalJoin")
	private int totalJoin;
	@Column(column = "meetPriority")
	private int meetPriority;
	@Column(column = "orgName")
	private String orgName;
	@Column(column = "state")
	private String state;
	@Column(column = "downloadUrl")
	private String downloadUrl;
	@Column(column = "fileName")
	private String fileName;
	@Column(column = "progress")
	private long progress;
	@Column(column = "fileLength")
	private long fileLength;
	/**
	 * Stored flags only; nothing in this class acts on autoRename or autoResume.
	 */
	@Column(column = "autoRename")
	private boolean autoRename;
	@Column(column = "autoResume")
	private boolean autoResume;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMeetId() {
		return meetId;
	}

	public void setMeetId(String meetId) {
		this.meetId = meetId;
	}

	public String getDownloadId() {
		return downloadId;
	}

	public void setDownloadId(String downloadId) {
		this.downloadId = downloadId;
	}

	public long getxUtilsDownloadId() {
		return xUtilsDownloadId;
	}

	public void setxUtilsDownloadId(long xUtilsDownloadId) {
		this.xUtilsDownloadId = xUtilsDownloadId;
	}

	public int getPercent() {
		return percent;
	}

	public void setPercent(int percent) {
		this.percent = percent;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getFileSavePath() {
		return fileSavePath;
	}

	public void setFileSavePath(String fileSavePath) {
		this.fileSavePath = fileSavePath;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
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

	public boolean isFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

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

	public String getDetail() {
		return detail;
	}

	public void setDetail(String detail) {
		this.detail = detail;
	}

	public int getAudienceNum() {
		return audienceNum;
	}

	public void setAudienceNum(int audienceNum) {
		this.audienceNum = audienceNum;
	}

	public int getTotalJoin() {
		return totalJoin;
	}

	public void setTotalJoin(int totalJoin) {
		this.totalJoin = totalJoin;
	}

	public int getMeetPriority() {
		return meetPriority;
	}

	public void setMeetPriority(int meetPriority) {
		this.meetPriority = meetPriority;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public void setDownloadUrl(String downloadUrl) {
		this.downloadUrl = downloadUrl;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public long getProgress() {
		return progress;
	}

	public void setProgress(long progress) {
		this.progress = progress;
	}

	public long getFileLength() {
		return fileLength;
	}

	public void setFileLength(long fileLength) {
		this.fileLength = fileLength;
	}

	public boolean isAutoRename() {
		return autoRename;
	}

	public void setAutoRename(boolean autoRename) {
		this.autoRename = autoRename;
	}

	public boolean isAutoResume() {
		return autoResume;
	}

	public void setAutoResume(boolean autoResume) {
		this.autoResume = autoResume;
	}
}
