/*
 * Holds the state of one video slot: which user and media stream it shows, its screen position,
 * and whether it is local, full screen and received. Equality and hash use only userId and
 * mediaId, so a copy made by copyTo equals its source even after its position or flags change.
 * copyTo shares the same BaseUser reference with the copy.
 */
package com.drabefen.manager.model;

/**
 * Description: 视频组件相关的信息
 * </p>
 */
public class VideoInfo {

    protected long userId;
    protected byte mediaId;
    /**
     * 当前的组件的位置
     */
    protected int position;
    /**
     * 是否为本地用户
     */
    protected boolean localUser;
    /**
     * 是否是最大化窗口
     */
    protected boolean fullScreen;
    /**
     * 是否接收该视频
     */
    protected boolean receiveVideo;

    private BaseUser videoUser;

    public void setUser(BaseUser user) {
        this.videoUser = user;
    }

    public BaseUser getVideoUser() {
        return videoUser;
    }

    public VideoInfo copyTo() {
        return copyTo(null);
    }

    /**
     * Overwrites every field of the given target, or of a new instance when it is null, and
     * returns that target so callers can reuse one object.
     */
    public VideoInfo copyTo(VideoInfo info) {
        if (info == null) {
            info = new VideoInfo();
        }
        info.userId = userId;
        info.mediaId = mediaId;
        info.position = position;
        info.localUser = localUser;
        info.fullScreen = fullScreen;
        info.receiveVideo = receiveVideo;
        info.videoUser = videoUser;
        return info;
    }

    @Override
    public int hashCode() {
        // Adds the two ids and truncates to int, e.g. userId 5 and mediaId 2 give 7; userId 6 and
        // mediaId 1 also give 7, which is allowed because equals compares both fields.
        return (int) (userId + mediaId);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof VideoInfo) {
            return this.mediaId == ((VideoInfo) obj).mediaId
                    && this.userId == ((VideoInfo) obj).userId;
        } else {
            return false;
        }
    }

    @Override
    public String toString() {
        return "VideoInfo{" +
                "videoUser=" + (videoUser != null ? videoUser.getNickName() : "null") +
                ", userId=" + userId +
                ", mediaId=" + mediaId +
                ", position=" + position +
                ", isLocalUser=" + localUser +
                ", isFullScreen=" + fullScreen +
                ", isReceiveVideo=" + receiveVideo +
                '}';
    }

    public long getUserId() {
        return userId;
    }

    public byte getMediaId() {
        return mediaId;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLocalUser() {
        return localUser;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * With no linked user the stored flag decides; with one, a user reporting isLocalUser and
     * hasWatchVideo but not isVideoDone forces true whatever receiveVideo holds.
     */
    public boolean isReceiveVideo() {
        if (videoUser == null) {
            return receiveVideo;
        } else {
            if (videoUser.isLocalUser() && videoUser.hasWatchVideo() && !videoUser.isVideoDone()) {
                return true;
            }
            return receiveVideo;
        }
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setMediaId(byte mediaId) {
        this.mediaId = mediaId;
    }

    /**
     * Writes the same position field that getPosition reads.
     */
    public void setPosInScreen(int position) {
        this.position = position;
    }

    /**
     * Shares the localUser field with isLocalUser and isLocalVideo.
     */
    public void setLocalVideo(boolean localUser) {
        this.localUser = localUser;
    }

    public boolean isLocalVideo() {
        return localUser;
    }

    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setReceiveVideo(boolean receiveVideo) {
        this.receiveVideo = receiveVideo;
    }

}
