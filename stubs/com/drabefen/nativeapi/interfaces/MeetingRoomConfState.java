/* Stand-in for the native meeting engine (not served): the session in the room: who is in it, the local user's audio/video
 * states and the broadcast layout, leaving the room. A request to speak or to broadcast video
 * (state 1, waiting) is granted (state 2) since the stand-in room has no chair to ask; the new
 * state is reported to the notify later on the main looper. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;
import com.drabefen.nativeapi.adaptor.RoomWndState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MeetingRoomConfState {

    private final Map<Long, byte[]> audioStates = new HashMap<>();
    private final Map<Long, byte[]> videoStates = new HashMap<>();
    private final List<String> chatLog = new ArrayList<>();
    private RoomWndState wndState;
    private MeetingRoomConfStateNotify notify;

    public void initAction(MeetingRoomConfStateNotify notify) {
        this.notify = notify;
    }

    public RoomInfo getRoomInfo() {
        return MeetingCore.getInstance().getCurrentRoom();
    }

    public RoomUserInfo getLocalUser() {
        return MeetingCore.getInstance().getLocalUser();
    }

    public RoomUserInfo[] getRoomUsers() {
        return MeetingCore.getInstance().getRoomUsers();
    }

    public synchronized void userAudioState(long userId, byte mediaId, byte state) {
        final byte granted = state == 1 ? 2 : state;
        audioStates.put(userId, new byte[]{mediaId, granted});
        MeetingCore.getInstance().post(() -> {
            if (notify != null) {
                notify.onUserAudioState(userId, mediaId, granted);
            }
        }, MeetingCore.STEP_DELAY_MS);
    }

    public synchronized void userVideoState(long userId, byte mediaId, byte state) {
        final byte granted = state == 1 ? 2 : state;
        videoStates.put(userId, new byte[]{mediaId, granted});
        MeetingCore.getInstance().post(() -> {
            if (notify != null) {
                notify.onUserVideoState(userId, mediaId, granted);
            }
        }, MeetingCore.STEP_DELAY_MS);
    }

    public synchronized void chatMsg(long srcUserId, long dstUserId, String msg) {
        chatLog.add(srcUserId + ">" + dstUserId + ":" + msg);
    }

    public synchronized void wndState(RoomWndState state, boolean broadcast) {
        wndState = state;
    }

    public void exitRoom() {
        notify = null;
        MeetingCore.getInstance().leaveRoom();
    }
}
