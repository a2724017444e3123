/*
 * Keeps one chat state object for a meeting room. It records every message it receives or sends in
 * an in-memory list, passes incoming messages and chat-permission changes to a single registered
 * listener, and hands outgoing messages to the conference state object for delivery.
 * setMeetingRoomConfState must be called before sendChatMessage, because sending dereferences that
 * object. The message list is only touched under the instance's monitor, and readers get a
 * snapshot copy.
 */
package com.drabefen.manager.model;

import com.drabefen.log.Logger;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.ChatProxyUser;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ChatModel {
    private static final String TAG = "ChatModel";

    /**
     * Destination id meaning the message goes to every participant; isMsgToAllUsers and
     * sendChatMessage both test against it.
     */
    public static final Long USER_ID_SEND_MSG_TO_ALL = 0L;

    private volatile static ChatModel instance;
    private MeetingRoomConfState meetingRoomConfState;
    /**
     * Messages in the order they were received or sent; guarded by synchronized(this).
     */
    private ArrayList<ChatMsgInfo> cacheChatMsg = new ArrayList<>();
    /**
     * Only one listener is held, and each call to setOnChatMstListener replaces the previous one.
     */
    private volatile OnChatMsgListener msgListener;

    private ChatModel() {
    }

    public static ChatModel getInstance() {
        if (instance == null) {
            instance = new ChatModel();
        }
        return instance;
    }

    public void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * 判断消息是否由本地用户发出
     */
    public boolean isMsgFromLocalUser(ChatMsgInfo chatMsgInfo) {
        // True when the local user's id equals the message's source id.
        return UserModel.getInstance().getLocalUser().getUserID()
                == chatMsgInfo.srcUserId;
    }

    /**
     * 判断消息是否是发送公共消息
     */
    public boolean isMsgToAllUsers(ChatMsgInfo chatMsgInfo) {
        return chatMsgInfo.dstUserId == USER_ID_SEND_MSG_TO_ALL;
    }

    /**
     * The flag is only logged; the listener gets no value and must read the current permissions
     * itself.
     */
    public void onRoomEnableChat(boolean b) {
        Logger.info(TAG, "onRoomEnableChat called, enableChat = " + b);
        notifyChatPermissionChanged();
    }

    public void onRoomEnableP2PChat(boolean b) {
        Logger.info(TAG, "onRoomEnableP2PChat called, enableP2PChat = " + b);
        notifyChatPermissionChanged();
    }

    public void onRoomEnablePubChat(boolean b) {
        Logger.info(TAG, "onRoomEnablePubChat called, enablePubChat = " + b);
        notifyChatPermissionChanged();
    }

    public void onUserEnableChat(long l, boolean b) {
        notifyChatPermissionChanged();
    }

    private void notifyChatPermissionChanged() {
        // With no listener registered the change is dropped.
        if (msgListener != null) {
            msgListener.onChatPermissionChanged();
        }
    }

    public void onChatMsg(ChatMsgInfo chatMsgInfo) {
        synchronized (this) {
            // Cached before the listener runs, so a listener that calls getCacheChatMsg already
            // sees this message; the listener itself is called outside the lock.
            cacheChatMsg.add(chatMsgInfo);
        }
        if (msgListener != null) {
            msgListener.onChatMessage(chatMsgInfo);
        }
    }

    /**
     * Builds a message from the local user to userId, caches it, sends its text through the
     * conference state and returns the built message.
     */
    public ChatMsgInfo sendChatMessage(long userId, String msg) {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        ChatMsgInfo chatMsgInfo = new ChatMsgInfo();
        chatMsgInfo.srcUserId = localUser.getUserID();
        chatMsgInfo.dstUserId = userId;
        chatMsgInfo.msg = msg.getBytes();

        ChatProxyUser srcUser = new ChatProxyUser();
        srcUser.userId = localUser.getUserID();
        srcUser.displayName = localUser.getNickName();

        ChatProxyUser dstUser = new ChatProxyUser();
        dstUser.userId = userId;
        if (userId == USER_ID_SEND_MSG_TO_ALL) {
            // 消息类型为群发，则displayName为空
            dstUser.displayName = null;
        } else {
            // An unknown id leaves the destination display name unset, but the message is still
            // cached and sent.
            BaseUser user = UserModel.getInstance().getUserById(userId);
            if (user != null) {
                dstUser.displayName = user.getNickName();
            }
        }

        chatMsgInfo.srcRealUser = srcUser;
        chatMsgInfo.dstRealUser = dstUser;
        synchronized (this) {
            cacheChatMsg.add(chatMsgInfo);
        }
        // The text goes to bytes and back through the platform default charset.
        meetingRoomConfState.chatMsg(chatMsgInfo.srcUserId,
                chatMsgInfo.dstUserId, new String(chatMsgInfo.msg));
        return chatMsgInfo;
    }

    public List<ChatMsgInfo> getCacheChatMsg() {
        ChatMsgInfo[] msgList;
        synchronized (this) {
            // Copies under the lock so callers can iterate while new messages arrive; the list
            // from Arrays.asList has a fixed size and rejects add and remove.
            msgList = cacheChatMsg.toArray(new ChatMsgInfo[0]);
        }
        return Arrays.asList(msgList);
    }

    public void setOnChatMstListener(OnChatMsgListener listener) {
        this.msgListener = listener;
    }

    /**
     * Clears the listener first so later callbacks on the old object reach nobody; the next
     * getInstance creates a fresh instance with an empty cache.
     */
    static void releaseInstance() {
        if (instance != null) {
            instance.msgListener = null;
            instance = null;
        }
    }

    public interface OnChatMsgListener {
        void onChatMessage(ChatMsgInfo chatMsgInfo);
        void onChatPermissionChanged();
    }

}
