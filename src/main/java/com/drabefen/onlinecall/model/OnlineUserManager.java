/*
 * Holds one shared, in-memory view of users for the calling feature: the user on this phone, the
 * list of users currently online, and a locally saved contact list. The single instance is created
 * lazily through a holder class. Setters store the caller's list objects themselves, so the
 * getters and lookups work on the same lists the caller passed in. Online lookups return null when
 * nothing matches, while the saved-list lookup returns an empty OnlineUserInfo. release empties
 * both lists in place and drops the local user.
 */
package com.drabefen.onlinecall.model;

import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class OnlineUserManager {

    /**
     * 返回当前手机上的信息
     */
    private OnlineUserInfo localOnlineUser;

    /**
     * 所有在线用户
     */
    private List<OnlineUserInfo> onlineUserList;

    /**
     * 本地保存的好友列表
     */
    private List<OnlineUserInfo> localSaveUserList;

    public static OnlineUserManager getInstance() {
        return OnlineUserManagerHolder.instance;
    }

    private static class OnlineUserManagerHolder {
        private static final OnlineUserManager instance = new OnlineUserManager();
    }

    public void setLocalOnlineUser(OnlineUserInfo localOnlineUser) {
        this.localOnlineUser = localOnlineUser;
    }

    public List<OnlineUserInfo> getLocalSaveUserList() {
        return localSaveUserList;
    }

    public void setLocalSaveUserList(List<OnlineUserInfo> localSaveUserList) {
        this.localSaveUserList = localSaveUserList;
    }

    public OnlineUserInfo getLocalOnlineUser() {
        return localOnlineUser;
    }

    /**
     * Creates and stores an empty list on first use, so callers never get null and items they add
     * go into the shared list.
     */
    public List<OnlineUserInfo> getOlineUserList() {

        if (null != onlineUserList) {

            LogUtils.loge("onlineUserList:" + onlineUserList.size());
        } else {
            onlineUserList = new ArrayList<>();
        }

        return onlineUserList;
    }
    public void setOnlineUserList(List<OnlineUserInfo> onlineUserList) {
        this.onlineUserList = onlineUserList;
    }

    /**
     * 在线用户列表中获取在线用户通过cornet
     * @param cornet
     * @return
     */
    public OnlineUserInfo getOnlineUserByCornet(long cornet) {

        // Returns null rather than an empty object, so callers must check the result.
        if (null == onlineUserList ||
                true == onlineUserList.isEmpty()) {
            return null;
        }

        OnlineUserInfo onlineUserInfo;
        for (int i = 0; i < onlineUserList.size(); i++) {

            onlineUserInfo = onlineUserList.get(i);
            if (onlineUserInfo.getStrUserCornet() == cornet) {
                return onlineUserInfo;
            }
        }

        return null;
    }

    /**
     * 好友信息列表中获取好友信息通过id
     * @param userId
     * @return
     */
    public OnlineUserInfo getOlineUserByUserId(long userId) {

        if (null == localSaveUserList ||
                true == localSaveUserList.isEmpty()) {

            return new OnlineUserInfo();
        }

        for (OnlineUserInfo onlineUserInfo : localSaveUserList) {

            if (onlineUserInfo.getStrUserId() == userId) {

                return onlineUserInfo;
            }
        }

        return new OnlineUserInfo();
    }

    /**
     * 在线用户列表中获取在线用户通过手机号
     * @param phone
     * @return
     */
    public OnlineUserInfo getOlineUserByPhone(String phone) {

        if (null == onlineUserList || true == onlineUserList.isEmpty()) {

            return null;
        }

        OnlineUserInfo onlineUserInfo;
        for (int i = 0; i < onlineUserList.size(); i++) {

            onlineUserInfo = onlineUserList.get(i);
            // phone must be non-null once the list has entries, since equals is called on it.
            if (phone.equals(onlineUserInfo.getStrUserPhoneNum())) {

                return onlineUserInfo;
            }
        }

        return null;
    }

    /**
     * Clears the lists instead of replacing them, so any reference a caller holds to them also
     * sees them empty; the fields themselves stay non-null.
     */
    public void release() {
        if (onlineUserList != null) {
            onlineUserList.clear();
        }
        if (localSaveUserList != null) {
            localSaveUserList.clear();
        }
        if(localOnlineUser != null) {
            localOnlineUser = null;
        }
    }


}
