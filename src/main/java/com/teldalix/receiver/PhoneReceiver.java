/*
 * Turns system call events into two app-level broadcasts sent through the application context: an
 * outgoing call, a ringing call or an off-hook call sends close_speaker, while a return to idle
 * sends open_speaker.
 */
package com.teldalix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

public class PhoneReceiver extends BroadcastReceiver {
	public static final String OPEN_SPREAKER = "open_speaker";
	public static final String CLOSE_SPREAKER = "close_speaker";
	@Override
	public void onReceive(Context context, Intent intent) {
		// One empty Intent is reused, and only its action is set before each send, so each
		// matching branch sends exactly one broadcast.
		Intent temp = new Intent();
		if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
			// 如果是去电（拨出）// 监控呼出电话
            temp.setAction(CLOSE_SPREAKER);
			context.getApplicationContext().sendBroadcast(temp);
		}
		if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)){
			TelephonyManager telephony=(TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
			// The state is read from TelephonyManager at receive time rather than from the intent
			// extras.
			int callstate = telephony.getCallState();
			switch (callstate) {
			case TelephonyManager.CALL_STATE_IDLE:	// 空闲状态，没有任何活动  // 等待接电话
				temp.setAction(OPEN_SPREAKER);
				context.getApplicationContext().sendBroadcast(temp);
				break;
			case TelephonyManager.CALL_STATE_OFFHOOK: // 通话中，有拨打电话中和通话中  // 监控呼出电话
				temp.setAction(CLOSE_SPREAKER);
				context.getApplicationContext().sendBroadcast(temp);
				break;
			case TelephonyManager.CALL_STATE_RINGING: // 来电 // 监控呼入电话
				temp.setAction(CLOSE_SPREAKER);
				context.getApplicationContext().sendBroadcast(temp);
				break;
			}
		}
	}
}
