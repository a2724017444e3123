/*
 * Stand-in for the Gensee SDK (not served): chat events of a live room.
 */
package com.gensee.callback;

import com.gensee.routine.UserInfo;

public interface IChatCallBack {
    void onChatEnable(boolean enable);

    void onChatJoinConfirm(boolean ok);

    void onChatToPersion(long userId, String content, String richContent);

    void onChatWithPersion(UserInfo user, String content, String richContent);

    void onChatWithPublic(UserInfo user, String content, String richContent);
}
