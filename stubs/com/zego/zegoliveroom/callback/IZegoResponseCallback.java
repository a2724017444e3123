/*
 * Stand-in for the Zego live room SDK (not served): the answer to a request sent to another user (0 = accepted).
 */
package com.zego.zegoliveroom.callback;

public interface IZegoResponseCallback {
    void onResponse(int result, String fromUserId, String fromUserName);
}
