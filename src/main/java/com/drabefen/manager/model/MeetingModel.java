/*
 * Singleton that holds the active native meeting session and the local window layout. startMeeting
 * hands the session to the audio, video and chat models and routes native audio and video
 * callbacks into the matching BaseUser and listeners. It then loads the users. stopMeeting exits
 * the room and resets everything. A layout change updates both the shared RoomWndState and
 * MeetingInfo, goes to the session when one exists, and reaches the Observable observers with
 * MeetingInfo as the argument.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfStateNotify;

import java.util.Observable;

/**
 * 当前会议：会议室会话、布局模式、数据区，布局变化时通知观察者（参数为 MeetingInfo）
 */
public class MeetingModel extends Observable {

    public enum LayoutType {
        NORMAL_LAYOUT, VIDEO_LAYOUT, DATA_LAYOUT
    }

    public enum FullType {
        NONE, VIDEO_FULL_SCREEN, DATA_FULL_SCREEN
    }

    public enum DataActive {
        DATA_NONE, DATA_WHITE_BOARD, DATA_SHARE_SCREEN, DATA_MEDIA_SHARE
    }

    private static final MeetingModel INSTANCE = new MeetingModel();

    private MeetingRoomConfState confState;
    private RoomWndState roomWndState = new RoomWndState();
    private final MeetingInfo meetingInfo = new MeetingInfo();
    private FullType fullType = FullType.NONE;
    private boolean audioMeeting;

    private MeetingModel() {
    }

    public static MeetingModel getInstance() {
        return INSTANCE;
    }

    /**
     * 进入会议室后调用：各模块使用该会话，并载入会议室的用户
     */
    public void startMeeting(MeetingRoomConfState state) {
        // Stored before initAction and refreshUsers, because refreshUsers reads the room users
        // through this field.
        confState = state;
        state.initAction(new MeetingRoomConfStateNotify() {
            @Override
            public void onUserAudioState(long userId, byte mediaId, byte st) {
                // A callback for an id not yet in UserModel is ignored, and that state is lost
                // until a later callback.
                BaseUser user = UserModel.getInstance().getUserById(userId);
                if (user != null) {
                    user.setSpeechState(st);
                    UserModel.getInstance().notifyState(UserHelper.STATE_SPEECH, user,
                            UserModel.getInstance().getUserList().toArray(new BaseUser[0]));
                }
            }

            @Override
            public void onUserVideoState(long userId, byte mediaId, byte st) {
                BaseUser user = UserModel.getInstance().getUserById(userId);
                if (user != null) {
                    user.setVideoState(st);
                    UserModel.getInstance().notifyState(UserHelper.STATE_VIDEO, user,
                            UserModel.getInstance().getUserList().toArray(new BaseUser[0]));
                }
            }
        });
        AudioModel.getInstance().setMeetingRoomConfState(state);
        VideoModel.getInstance().setMeetingRoomConfState(state);
        ChatModel.getInstance().setMeetingRoomConfState(state);
        // Runs after initAction, so the native state callbacks are already wired when enter
        // notifications go out.
        refreshUsers();
    }

    /**
     * 重新读取会议室的用户
     */
    public void refreshUsers() {
        if (confState != null) {
            UserModel.getInstance().updateRoomUsers(confState.getRoomUsers(), confState.getLocalUser());
        }
    }

    /**
     * 离开会议室
     */
    public void stopMeeting() {
        if (confState != null) {
            // exitRoom is called before the reference is dropped. UserModel.clear below sends no
            // leave notifications.
            confState.exitRoom();
        }
        confState = null;
        // A fresh RoomWndState, so the next meeting starts from the default layout.
        roomWndState = new RoomWndState();
        UserModel.getInstance().clear();
    }

    public RoomInfo getRoomInfo() {
        return confState == null ? null : confState.getRoomInfo();
    }

    public boolean isAudioMeeting() {
        return audioMeeting;
    }

    public RoomWndState getCurrentRoomWndState() {
        return roomWndState;
    }

    public void updateRoomWndState(RoomWndState state) {
        // A null state is ignored and the current one is kept.
        if (state != null) {
            roomWndState = state;
        }
    }

    public MeetingInfo getMeetingInfo() {
        return meetingInfo;
    }

    public LayoutType getLayoutType() {
        return meetingInfo.layoutType;
    }

    public void broadcastLayoutMode(RoomWndState.LayoutMode mode) {
        // Stores the enum ordinal, so reordering LayoutMode changes the value sent to the session.
        roomWndState.layoutMode = mode.ordinal();
        switch (mode) {
            case LAYOUT_MODE_VIDEO:
                meetingInfo.layoutType = LayoutType.VIDEO_LAYOUT;
                break;
            case LAYOUT_MODE_DATA:
                meetingInfo.layoutType = LayoutType.DATA_LAYOUT;
                break;
            // Every mode other than video and data maps to the normal layout.
            default:
                meetingInfo.layoutType = LayoutType.NORMAL_LAYOUT;
                break;
        }
        if (confState != null) {
            confState.wndState(roomWndState, true);
        }
        // Observable sends nothing unless setChanged is called first. Observers are notified even
        // when no session is active.
        setChanged();
        notifyObservers(meetingInfo);
    }

    public void broadcastFullScreenMode(RoomWndState.LayoutMode mode, FullType type) {
        fullType = type;
        // The type is stored first, then the layout goes out exactly as in broadcastLayoutMode.
        broadcastLayoutMode(mode);
    }
}
