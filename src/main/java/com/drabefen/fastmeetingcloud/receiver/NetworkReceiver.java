/*
 * Reacts to each broadcast it receives by checking connectivity, reconnecting the call WebSocket
 * when online and showing the netError toast when not.
 */
package com.drabefen.fastmeetingcloud.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.onlinecall.websocket.WebSocketManager;

/**
 * 网络变化：断网时提示；恢复时让呼叫信令立即重连
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's action is not inspected, so every delivered broadcast triggers this check.
        if (NetUtils.isNetworkAvailable()) {
            WebSocketManager.getInstance().reconnect(true);
        } else {
            ToastUtils.shortToast(R.string.netError);
        }
    }
}
