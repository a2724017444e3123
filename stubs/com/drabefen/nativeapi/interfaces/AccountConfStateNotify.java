/* Stand-in for the native meeting engine (not served): results of account login and room-list requests. */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.RoomInfo;

public interface AccountConfStateNotify {
    void onLoginResult(int result);

    void onRoomList(RoomInfo[] rooms);

    void onCreateRoomResult(int result, RoomInfo room);
}
