/*
 * Stand-in for the native meeting engine (not served). The real engine is a native library that
 * talks to a meeting server; this plain stand-in keeps the server's state in the process instead:
 * the accounts that have logged in, the rooms created in it, who is in which room. Callbacks are
 * delivered later on the main looper, as the engine's callbacks reach the UI.
 */
package com.drabefen.nativeapi.interfaces;

import android.os.Handler;
import android.os.Looper;

import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MeetingCore {

    /** result codes of the stand-in server */
    public static final int RESULT_OK = 0;
    public static final int RESULT_NOT_INITIALIZED = 1;
    public static final int RESULT_ACCOUNT_OR_PASSWORD_WRONG = 8449;
    public static final int RESULT_ROOM_NOT_EXIST = 8450;
    public static final int RESULT_ROOM_FULL = 8451;

    /** how long the stand-in takes for one step, as a server round trip would */
    static final long STEP_DELAY_MS = 50;

    private static final MeetingCore INSTANCE = new MeetingCore();

    private Handler handler;
    private boolean initialized;
    private String workDir;
    private MeetingCorePlatform platform;

    private final Map<String, String> accounts = new LinkedHashMap<>();
    private final Map<Long, Room> rooms = new LinkedHashMap<>();
    private long nextRoomId = 100001;
    private long nextUserId = 1;
    private String loggedInAccount;

    /** the local user while in a room */
    private RoomUserInfo localUser;
    private Room currentRoom;

    public enum MeetingCorePlatform {
        App, Sdk
    }

    static class Room {
        final RoomInfo info = new RoomInfo();
        String password;
        final List<RoomUserInfo> users = new ArrayList<>();
    }

    private MeetingCore() {
    }

    public static MeetingCore getInstance() {
        return INSTANCE;
    }

    /**
     * @param libPath  where the native libraries would be (unused by the stand-in)
     * @param config   content of config.xml
     * @param workPath the engine's working directory
     */
    public synchronized void init(String libPath, String config, String workPath, MeetingCorePlatform platform) {
        this.workDir = workPath;
        this.platform = platform;
        this.initialized = true;
    }

    synchronized boolean isInitialized() {
        return initialized;
    }

    synchronized Handler handler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    void post(Runnable r, long delay) {
        handler().postDelayed(r, delay);
    }

    // ------------------------------------------------------------------ accounts

    /** A name logs in for the first time: it is registered with this password. */
    synchronized int login(String userName, String password) {
        if (!initialized) {
            return RESULT_NOT_INITIALIZED;
        }
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            return RESULT_ACCOUNT_OR_PASSWORD_WRONG;
        }
        String known = accounts.get(userName);
        if (known == null) {
            accounts.put(userName, password);
        } else if (!known.equals(password)) {
            return RESULT_ACCOUNT_OR_PASSWORD_WRONG;
        }
        loggedInAccount = userName;
        return RESULT_OK;
    }

    synchronized void logout() {
        loggedInAccount = null;
    }

    synchronized boolean checkAccount(String userName, String password) {
        String known = accounts.get(userName);
        return known != null && known.equals(password);
    }

    synchronized String getLoggedInAccount() {
        return loggedInAccount;
    }

    // ------------------------------------------------------------------ rooms

    /** Also the public cloud's room service (backend.MeetingCloudApi) makes the rooms of online calls here. */
    public synchronized RoomInfo createRoom(String name, String password) {
        Room room = new Room();
        room.info.roomID = nextRoomId++;
        room.info.roomName = name == null ? "" : name;
        room.password = password == null || password.isEmpty() ? null : password;
        room.info.hasPassword = room.password != null;
        rooms.put(room.info.roomID, room);
        return copy(room);
    }

    public synchronized RoomInfo[] listRooms() {
        RoomInfo[] result = new RoomInfo[rooms.size()];
        int i = 0;
        for (Room room : rooms.values()) {
            result[i++] = copy(room);
        }
        return result;
    }

    synchronized boolean roomExists(long roomId) {
        return rooms.containsKey(roomId);
    }

    /** 0 when the password opens the room, else the refusal */
    synchronized boolean checkRoomPassword(long roomId, String password) {
        Room room = rooms.get(roomId);
        return room != null && (room.password == null || room.password.equals(password));
    }

    synchronized boolean roomNeedsPassword(long roomId) {
        Room room = rooms.get(roomId);
        return room != null && room.password != null;
    }

    synchronized RoomUserInfo enterRoom(long roomId, String nickName) {
        Room room = rooms.get(roomId);
        if (room == null) {
            return null;
        }
        leaveRoom();
        RoomUserInfo user = new RoomUserInfo();
        user.userID = nextUserId++;
        user.nickName = nickName == null ? "" : nickName;
        room.users.add(user);
        room.info.userCount = room.users.size();
        currentRoom = room;
        localUser = user;
        return user;
    }

    synchronized void leaveRoom() {
        if (currentRoom != null && localUser != null) {
            currentRoom.users.remove(localUser);
            currentRoom.info.userCount = currentRoom.users.size();
        }
        currentRoom = null;
        localUser = null;
    }

    synchronized RoomUserInfo getLocalUser() {
        return localUser;
    }

    synchronized RoomInfo getCurrentRoom() {
        return currentRoom == null ? null : copy(currentRoom);
    }

    synchronized RoomUserInfo[] getRoomUsers() {
        if (currentRoom == null) {
            return new RoomUserInfo[0];
        }
        return currentRoom.users.toArray(new RoomUserInfo[0]);
    }

    private static RoomInfo copy(Room room) {
        RoomInfo info = new RoomInfo();
        info.roomID = room.info.roomID;
        info.roomName = room.info.roomName;
        info.hasPassword = room.info.hasPassword;
        info.userCount = room.info.userCount;
        info.dwRoomUserCornet = room.info.dwRoomUserCornet;
        return info;
    }
}
