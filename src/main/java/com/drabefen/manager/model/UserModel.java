/*
 * Singleton map of room members by id, kept in room order and guarded by this object's lock, plus
 * a listener list. MeetingModel feeds it the native user list. It reuses existing BaseUser objects
 * so their states survive a refresh, and it tells listeners who entered and who left. Other model
 * classes call notifyState after changing a user.
 */
package com.drabefen.manager.model;

import com.drabefen.nativeapi.adaptor.RoomUserInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 会议室用户列表：本地用户、主讲人、共享屏幕的虚拟用户，并通知用户状态变化
 */
public class UserModel {

    private static final UserModel INSTANCE = new UserModel();

    private final Map<Long, BaseUser> users = new LinkedHashMap<>();
    /**
     * Copy-on-write, so notification can iterate without the lock while listeners add or remove
     * themselves.
     */
    private final List<UserHelper.UserStateUpdateListener> listeners = new CopyOnWriteArrayList<>();
    private BaseUser localUser;
    private BaseUser vncVirtualUser;

    private UserModel() {
    }

    public static UserModel getInstance() {
        return INSTANCE;
    }

    public synchronized BaseUser getLocalUser() {
        return localUser;
    }

    public synchronized BaseUser getUserById(long userId) {
        return users.get(userId);
    }

    public synchronized BaseUser getVncVirtualUser() {
        return vncVirtualUser;
    }

    public synchronized BaseUser getMainSpeakerUser() {
        // Returns the first main speaker in room order, or null.
        for (BaseUser user : users.values()) {
            if (user.isMainSpeakerDone()) {
                return user;
            }
        }
        return null;
    }

    public boolean haveMainSpeaker() {
        return getMainSpeakerUser() != null;
    }

    public synchronized List<BaseUser> getUserList() {
        // Returns a copy, so callers can iterate without holding the lock.
        return new ArrayList<>(users.values());
    }

    public void addUserStateUpdateListener(UserHelper.UserStateUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUserStateUpdateListener(UserHelper.UserStateUpdateListener listener) {
        listeners.remove(listener);
    }

    /**
     * 用会议室当前的用户刷新列表；新加入与离开的用户分别通知
     */
    void updateRoomUsers(RoomUserInfo[] roomUsers, RoomUserInfo local) {
        List<BaseUser> entered = new ArrayList<>();
        List<BaseUser> left;
        synchronized (this) {
            Map<Long, BaseUser> old = new LinkedHashMap<>(users);
            users.clear();
            for (RoomUserInfo info : roomUsers) {
                // Removing each user from the old map leaves only the users who are gone.
                BaseUser user = old.remove(info.userID);
                if (user == null) {
                    // The local flag is fixed at creation by matching the local user's id.
                    user = new BaseUser(info, local != null && info.userID == local.userID);
                    entered.add(user);
                }
                users.put(info.userID, user);
            }
            left = new ArrayList<>(old.values());
            localUser = local == null ? null : users.get(local.userID);
            // For example, the local user alone in a room with no main speaker becomes main
            // speaker; with two users nothing changes.
            if (localUser != null && getMainSpeakerUser() == null && users.size() == 1) {
                // 第一个进入会议室的用户成为主讲
                localUser.setMainSpeakerState(BaseUser.STATE_DONE);
            }
        }
        // Listeners run outside the lock and all share one snapshot of the new list, so a listener
        // may call back into this model.
        BaseUser[] all = getUserList().toArray(new BaseUser[0]);
        for (BaseUser user : entered) {
            notifyState(UserHelper.STATE_USER_ENTER, user, all);
        }
        for (BaseUser user : left) {
            notifyState(UserHelper.STATE_USER_LEAVE, user, all);
        }
    }

    /**
     * Listeners are kept, and no leave notifications are sent.
     */
    void clear() {
        synchronized (this) {
            users.clear();
            localUser = null;
            vncVirtualUser = null;
        }
    }

    void notifyState(int state, BaseUser user, BaseUser[] all) {
        for (UserHelper.UserStateUpdateListener listener : listeners) {
            listener.dispatch(state, user, all);
        }
    }
}
