/*
 * Callbacks for events from the signalling side: an invitation, its cancellation with a reason
 * code, a change of call type, and a forced logout.
 */
package com.drabefen.onlinecall.websocket;

import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;

/**
 * 收到的呼叫及呼叫状态变化
 */
public interface OnlineListener {
    void onCallReceived(ResponseCalledReceiverInfo info);

    void onCallCancel(int reason);

    void onCallTypeChanged(int newCallType);

    /**
     * 被强制下线
     */
    void onForcedExit();
}
