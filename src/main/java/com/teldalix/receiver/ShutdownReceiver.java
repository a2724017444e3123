/*
 * Shows a prompt to complete real-name verification when it receives the
 * android.intent.action.ACTION_SHOWDIALOG action while Config.isLogin is true. Every delivery
 * first deletes the isFromRegister preference. The dialog is attached to the first activity in the
 * application's activity list. When that activity is LoginActivity, the same broadcast is sent
 * again from a new thread and this delivery returns, so the check repeats until another activity
 * is first.
 */
package com.teldalix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.teldalix.activity.LoginActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.PreferencesUtils;

public class ShutdownReceiver extends BroadcastReceiver {
    MyApplication application = null;

    @Override
    public void onReceive(final Context context, Intent intent) {
        application = (MyApplication) context.getApplicationContext();
        PreferencesUtils.deleteKey(context.getApplicationContext(), "isFromRegister");
        // Any other action, or a logged-out state, does nothing beyond the preference deletion.
        if (intent.getAction().equals("android.intent.action.ACTION_SHOWDIALOG") && Config.isLogin) {
            Activity activity = null;
            if (application.getActivityList() != null && application.getActivityList().size() > 0) {
                // Uses the first list entry, not the last entry that GeTuiPushReceiver treats as
                // the foreground screen.
                activity = application.getActivityList().get(0);
                if (activity == null) {
                    return;
                }
                if (activity instanceof LoginActivity) {
                    // 登录页在前台时重新发送广播
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on a new thread: it sends the same action again, then sleeps
                            // 200 ms, ignoring any interruption.
                            Intent intent = new Intent();
                            intent.setAction("android.intent.action.ACTION_SHOWDIALOG");
                            application.getApplicationContext().sendBroadcast(intent);
                            try {
                                Thread.sleep(200);
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                    return;
                }
            }
            String tip = "";
            tip = "欢迎来到路演中,实名认证后将获得更多的抽奖机会和更多参会权限!";
            // The buttons read cancel and verify now; the other arguments are passed as given.
            DialogUtil.showDialog(activity, "", R.drawable.v_logo, tip, -2004318072,
                    "取消", "立即认证", -1);
        }

    }


}
