/*
 * Base for list screens that must close when a meeting is entered from a link or another app. A
 * receiver kept for the life of the activity forwards that broadcast to exitRoomList(true), which
 * each subclass implements.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.drabefen.fastmeetingcloud.base.BaseActivity;

/**
 * 通过链接或外部应用进入会议时（广播 BROADCAST_INTENT_ENTER_MEETING）退出当前列表
 */
public abstract class LinkEnterFinishActivity extends BaseActivity {

    private final BroadcastReceiver enterMeetingReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            exitRoomList(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter("BROADCAST_INTENT_ENTER_MEETING");
        // From Android 13 a receiver must state its export mode; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(enterMeetingReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(enterMeetingReceiver, filter);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(enterMeetingReceiver);
        super.onDestroy();
    }

    @Override
    public abstract void exitRoomList(boolean isFromAnonymousLogout);
}
