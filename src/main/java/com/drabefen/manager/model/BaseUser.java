/*
 * Holds one room member's id, name, role and per-feature states, each state a byte from STATE_NONE
 * to STATE_DONE. The permission checks derive from the role and the main speaker state. The
 * setters are package-private, so only model classes such as MeetingModel, UserModel and
 * CameraDeviceController change them as native callbacks and local actions arrive.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.VideoChannelManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 会议室中的一个用户：身份（本地/主讲/出席/旁听）与音视频、共享状态。
 * 状态值：0 无，1 等待，2 进行中。
 */
public class BaseUser {

    public static final byte STATE_NONE = 0;
    public static final byte STATE_WAIT = 1;
    public static final byte STATE_DONE = 2;

    /** 角色：出席者 */
    public static final int ROLE_ATTENDER = 1;
    /** 角色：旁听者 */
    public static final int ROLE_LISTENER = 2;
    /** 角色：主席 */
    public static final int ROLE_CHAIR = 3;

    private final long userId;
    private String nickName;
    private long userCornet;
    private final boolean localUser;
    /**
     * New users start as attenders with every state at STATE_NONE until callbacks update them.
     */
    private int role = ROLE_ATTENDER;
    private byte speechState = STATE_NONE;
    private byte videoState = STATE_NONE;
    private byte mainSpeakerState = STATE_NONE;
    private byte vncState = STATE_NONE;
    private byte mediaShareState = STATE_NONE;
    private boolean watchVideo;
    /**
     * Replaced by the native info's channel manager when that is not null; otherwise this fresh
     * empty one stays.
     */
    private VideoChannelManager videoManager = new VideoChannelManager();
    /**
     * Holds the last reported receive state for each media id.
     */
    private final Map<Byte, Byte> recvVideoStates = new HashMap<>();

    public BaseUser(RoomUserInfo info, boolean localUser) {
        this.userId = info.userID;
        this.nickName = info.nickName;
        this.localUser = localUser;
        if (info.vclmgr != null) {
            this.videoManager = info.vclmgr;
        }
    }

    public long getUserID() {
        return userId;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserCornet() {
        return userCornet;
    }

    public VideoChannelManager getVideoManager() {
        return videoManager;
    }

    public boolean isLocalUser() {
        return localUser;
    }

    public boolean isAttender() {
        return role == ROLE_ATTENDER;
    }

    public boolean checkAudioPermission() {
        // Any role other than ROLE_LISTENER passes, including values outside the three constants.
        return role != ROLE_LISTENER;
    }

    public boolean checkControlRemotePermission() {
        // True for the chair, or for whoever currently holds the main speaker state.
        return role == ROLE_CHAIR || isMainSpeakerDone();
    }

    public boolean checkHighestPermission() {
        return role == ROLE_CHAIR;
    }

    public boolean hasWatchVideo() {
        return watchVideo;
    }

    public boolean isMainSpeakerDone() {
        return mainSpeakerState == STATE_DONE;
    }

    public boolean isSpeechDone() {
        return speechState == STATE_DONE;
    }

    public boolean isSpeechNone() {
        return speechState == STATE_NONE;
    }

    public boolean isVideoDone() {
        return videoState == STATE_DONE;
    }

    public boolean isVideoNone() {
        return videoState == STATE_NONE;
    }

    public boolean isVideoChannelDone(byte mediaId) {
        // Needs both the user's overall video state and the given channel to be active. A channel
        // with state 1 on a user whose video state is 0 yields false.
        return isVideoDone() && videoManager.getChannelState(mediaId) != STATE_NONE;
    }

    public boolean isVncDone() {
        return vncState == STATE_DONE;
    }

    public boolean isVncNone() {
        return vncState == STATE_NONE;
    }

    public boolean isMediaShareNone() {
        return mediaShareState == STATE_NONE;
    }

    public void updateUserInfoRecvVideoState(byte mediaId, byte state) {
        recvVideoStates.put(mediaId, state);
        if (localUser) {
            // For the local user, the flag follows only the most recent call. Setting mediaId 0 to
            // 2 and then mediaId 1 to 0 leaves watchVideo false.
            watchVideo = state != STATE_NONE;
        }
    }

    void setRole(int role) {
        this.role = role;
    }

    void setSpeechState(byte state) {
        this.speechState = state;
    }

    void setVideoState(byte state) {
        this.videoState = state;
    }

    void setMainSpeakerState(byte state) {
        this.mainSpeakerState = state;
    }

    void setVncState(byte state) {
        this.vncState = state;
    }
}
