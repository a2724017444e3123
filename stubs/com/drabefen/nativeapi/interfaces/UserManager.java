/* Stand-in for the native meeting engine (not served): the engine's user table; gives the local user of the current room. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public RoomUserInfo getLocalUser() {
        return MeetingCore.getInstance().getLocalUser();
    }
}
