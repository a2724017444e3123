/* Stand-in for the native meeting engine (not served): enters the room named by the cached login parameters. It reports the
 * steps (onState 0..5), asks for the room password while the given one does not open the room,
 * refuses an unknown room (8450) or a wrong account (8449), and reports 0 once the local user is
 * in the room. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class StartupRoomConfState {

    private StartupRoomConfStateNotify notify;
    private final List<Runnable> pending = new ArrayList<>();
    private long step;

    public void initAction(StartupRoomConfStateNotify notify) {
        this.notify = notify;
    }

    public void startupMeetingRoom() {
        cancelPending();
        step = 0;
        MeetingCore core = MeetingCore.getInstance();
        if (!core.isInitialized()) {
            later(() -> notify.onSessionCreateFailed());
            return;
        }
        for (int s = 0; s <= 2; s++) {
            final int state = s;
            later(() -> notify.onState(state));
        }
        later(this::checkAndEnter);
    }

    public void startupMeetingRoomWhenInputRoomPassWord() {
        cancelPending();
        later(this::checkAndEnter);
    }

    public void startupMeetingRoomWhenUpdateLater() {
        cancelPending();
        later(this::checkAndEnter);
    }

    public void cancelStartup() {
        cancelPending();
        if (notify != null) {
            notify.onUserCancel();
        }
    }

    public void release() {
        cancelPending();
        notify = null;
    }

    private void checkAndEnter() {
        MeetingCore core = MeetingCore.getInstance();
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        RoomInfo room = ConfDataContainer.getInstance().getCurrentRoomInfo();
        long roomId = room != null ? room.roomID : param.loginRoomID;
        if (param.userLoginType == 1 && !core.checkAccount(param.lastUserName, param.userPassword)) {
            notify.onActionResult(MeetingCore.RESULT_ACCOUNT_OR_PASSWORD_WRONG);
            return;
        }
        if (!core.roomExists(roomId)) {
            notify.onActionResult(MeetingCore.RESULT_ROOM_NOT_EXIST);
            return;
        }
        if (!core.checkRoomPassword(roomId, param.roomPassword)) {
            notify.inputRoomPassword(param.roomPassword == null ? "" : param.roomPassword);
            return;
        }
        final String nick = param.userLoginType == 1 ? param.lastUserName : param.lastNickName;
        for (int s = 3; s <= 5; s++) {
            final int state = s;
            later(() -> notify.onState(state));
        }
        later(() -> {
            if (core.enterRoom(roomId, nick) == null) {
                notify.onActionResult(MeetingCore.RESULT_ROOM_NOT_EXIST);
            } else {
                notify.onActionResult(MeetingCore.RESULT_OK);
            }
        });
    }

    private void later(final Runnable r) {
        step++;
        Runnable wrapped = new Runnable() {
            @Override
            public void run() {
                pending.remove(this);
                if (notify != null) {
                    r.run();
                }
            }
        };
        pending.add(wrapped);
        MeetingCore.getInstance().post(wrapped, MeetingCore.STEP_DELAY_MS * step);
    }

    private void cancelPending() {
        for (Runnable r : pending) {
            MeetingCore.getInstance().handler().removeCallbacks(r);
        }
        pending.clear();
        step = 0;
    }
}
