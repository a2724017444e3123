/* Stand-in for the native meeting engine (not served): the engine's in-memory data (cached login parameters, the room to enter, audio). */
package com.drabefen.nativeapi.interfaces;

import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.NetworkParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;

public class ConfDataContainer {
    private static final ConfDataContainer INSTANCE = new ConfDataContainer();

    private LoginParam loginParam;
    private NetworkParam networkParam;
    private RoomInfo currentRoomInfo;
    private String currentRoomNodeId;
    private AudioParam audioParam;

    private ConfDataContainer() {
    }

    public static ConfDataContainer getInstance() {
        return INSTANCE;
    }

    public synchronized LoginParam getLoginInfoFromCache() {
        if (loginParam == null) {
            loginParam = ConfConfig.getInstance().readLoginParam();
        }
        return loginParam;
    }

    public synchronized void setLoginInfoToCache(LoginParam param) {
        loginParam = param;
    }

    public synchronized NetworkParam getLoginNetworkParamFromCache() {
        if (networkParam == null) {
            networkParam = ConfConfig.getInstance().readNetworkParam();
        }
        return networkParam;
    }

    public synchronized void setLoginNetworkParamToCache(NetworkParam param) {
        networkParam = param;
    }

    /** writes the cached parameters into the saved configuration */
    public synchronized void saveLoginParamFromCache() {
        ConfConfig.getInstance().save(loginParam, networkParam);
    }

    public synchronized boolean setCurrentRoomInfo(RoomInfo roomInfo) {
        if (roomInfo == null || roomInfo.roomID <= 0) {
            return false;
        }
        currentRoomInfo = roomInfo;
        currentRoomNodeId = null;
        return true;
    }

    public synchronized boolean setCurrentRoomInfoByRoomID(long roomId, String roomNodeId) {
        if (roomId <= 0) {
            return false;
        }
        RoomInfo info = new RoomInfo();
        info.roomID = roomId;
        currentRoomInfo = info;
        currentRoomNodeId = roomNodeId;
        return true;
    }

    synchronized RoomInfo getCurrentRoomInfo() {
        return currentRoomInfo;
    }

    public synchronized void applyAudioParam(AudioParam param) {
        audioParam = param;
    }
}
