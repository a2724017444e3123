/*
 * Callback contract that delivers public chat messages with their sender, and room broadcast text,
 * to a listener.
 */
package com.teldalix.utils;

import android.content.Context;

import com.gensee.routine.UserInfo;

/**
 * 描述：直播空间聊天监听器
 */
public interface ChatListener {
    public void onChatWithPublic(Context context, UserInfo user, String msg, String id);
    public void onRoomBroadcastMsg(Context context, String str);
}
