/* Stand-in for the native meeting engine (not served): account login on the meeting server, the server's room list and room
 * creation. A name that logs in for the first time is registered with its password; later
 * logins must give the same password. The rooms listed are the rooms created in it. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

import java.util.ArrayList;
import java.util.List;

public class AccountConfState {

    private AccountConfStateNotify notify;
    private final List<Runnable> pending = new ArrayList<>();

    public AccountConfState(AccountConfStateNotify notify) {
        this.notify = notify;
    }

    public void login(String userName, String password) {
        final MeetingCore core = MeetingCore.getInstance();
        later(() -> notify.onLoginResult(core.login(userName, password)));
    }

    public void logout() {
        MeetingCore.getInstance().logout();
    }

    public void requestRoomList() {
        later(() -> notify.onRoomList(MeetingCore.getInstance().listRooms()));
    }

    public void createRoom(String roomName, String password) {
        later(() -> {
            MeetingCore core = MeetingCore.getInstance();
            if (core.getLoggedInAccount() == null) {
                notify.onCreateRoomResult(MeetingCore.RESULT_ACCOUNT_OR_PASSWORD_WRONG, null);
            } else {
                notify.onCreateRoomResult(MeetingCore.RESULT_OK, core.createRoom(roomName, password));
            }
        });
    }

    public void release() {
        for (Runnable r : pending) {
            MeetingCore.getInstance().handler().removeCallbacks(r);
        }
        pending.clear();
        notify = null;
    }

    private void later(final Runnable r) {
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
        MeetingCore.getInstance().post(wrapped, MeetingCore.STEP_DELAY_MS);
    }
}
