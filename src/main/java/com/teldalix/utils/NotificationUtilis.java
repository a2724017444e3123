/*
 * Posts status-bar notifications that open a screen in the app when tapped: a roadshow detail for
 * a meeting id, a chat for a sender, or a screen chosen from a notice's message class. Each public
 * method builds an Intent and derives an int id. It wraps the Intent in a PendingIntent with that
 * id as request code and posts under the same id, so a later notification with an equal id
 * replaces the earlier one. Below API 17 the platform builder is used, with sound and vibration
 * from setNotiFiCation. From 17 on NotificationCompat is used with DEFAULT_ALL, and on API 26 and
 * up the shared channel is registered first.
 */
package com.teldalix.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.teldalix.activity.BannerActivity;
import com.teldalix.activity.ChatDetailActivity;
import com.teldalix.activity.IntelligentPersonActivity;
import com.teldalix.activity.MeNoticeActivity;
import com.teldalix.activity.MsgNoticeListActivity;
import com.teldalix.activity.MySubscribeActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.app.R;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.PersionMessage;

public class NotificationUtilis {

	/**
	 * Shared by all three methods, so every notification posted on API 26 and up lands in one
	 * channel with one set of user settings.
	 */
	public static final String CHANNEL_ID = "default";
	private static final String CHANNEL_NAME = "rsc notice";

	/**
	 * 显示通知
	 */
	public static void showNotification(Context context,String title,String content,String mid,
			boolean hasSound,boolean hasVibrate) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 此处是跳转的Activity
		Intent intent = new Intent(context, RoadShowDetailActivity.class);
		intent.putExtra("mid", mid);
		// parseInt throws NumberFormatException for a null or non-numeric mid, and the exception
		// reaches the caller; "42" gives id 42.
		int id = Integer.parseInt(mid);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With FLAG_UPDATE_CURRENT, a PendingIntent for the same activity and request code is
		// reused with its extras replaced, so the id keeps each mid's tap target separate.
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		// The else-if condition is always true once this test fails, so exactly one branch runs.
		// In this older branch setOngoing keeps the notification from being swiped away, and the
		// hasSound and hasVibrate flags take effect only here.
		if (Build.VERSION.SDK_INT < 17) {
			Notification notification = new Notification.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(title)
					.setContentText(content)
					.setContentIntent(pi)
					.setSmallIcon(R.drawable.push)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true)
					.getNotification();
			notification.tickerText = "路演中";
			// 添加声音提示
			setNotiFiCation(notification, hasSound, hasVibrate);
			manager.notify(id, notification);
		} else if (Build.VERSION.SDK_INT >= 17) {
			NotificationCompat.Builder builder;
			// Android 8.0 适配
			if (Build.VERSION.SDK_INT >= 26) {
				// The channel is created on every call under the same id. Importance HIGH lets it
				// show as a heads-up, and VISIBILITY_PRIVATE hides the text on a secure lock
				// screen.
				NotificationChannel notificationChannel = new NotificationChannel(
						CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel
						.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

				manager.createNotificationChannel(notificationChannel);

				builder = new NotificationCompat.Builder(context, CHANNEL_ID);
			} else {
				builder = new NotificationCompat.Builder(context);
			}

			// DEFAULT_ALL turns on the default sound, vibration and lights whatever hasSound and
			// hasVibrate say; the ticker joins title and content with a colon, as "title:content".
			builder.setContentTitle(title).setContentText(content)
					.setContentIntent(pi).setTicker(title + ":" + content)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setLargeIcon(
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.push))
					.setSmallIcon(R.drawable.push_small);

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动消除
			manager.notify(id, notification);
		}
	}


	public static void showChatNotification(Context context,
											PersionMessage notice, boolean hasSound,
											boolean hasVibrate) {
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// 此处是跳转的Activity
		Intent intent = new Intent(context, ChatDetailActivity.class);
		intent.putExtra("uid", notice.getSenderUid());
		intent.putExtra("name", notice.getNickerName());
		intent.putExtra("avatar", notice.getAvatar());
		int id;
		try{
			// A null or non-numeric sender uid makes parseInt throw, and the method then returns
			// without posting anything.
			id = Integer.parseInt(notice.getSenderUid());
		}catch (Exception e){
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT < 17) {
			Notification notification = new Notification.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(notice.getNickerName())
					.setContentText(notice.getContent())
					.setContentIntent(pi)
					.setSmallIcon(R.drawable.push)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true)
					.getNotification();
			notification.tickerText = "路演中";
			// 添加声音提示
			setNotiFiCation(notification, hasSound, hasVibrate);
			manager.notify(id, notification);
		} else if (Build.VERSION.SDK_INT >= 17) {
			NotificationCompat.Builder builder;
			// Android 8.0 适配
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationChannel notificationChannel = new NotificationChannel(
						CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel
						.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

				manager.createNotificationChannel(notificationChannel);

				builder = new NotificationCompat.Builder(context, CHANNEL_ID);
			} else {
				builder = new NotificationCompat.Builder(context);
			}

			String title = notice.getNickerName();
			String content = notice.getContent();
			builder.setContentTitle(title).setContentText(content)
					.setContentIntent(pi).setTicker(title + ":" + content)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setLargeIcon(
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.push))
					.setSmallIcon(R.drawable.push_small);

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动消除
			manager.notify(id, notification);
		}
	}

	public static void showMeetNoticeNotification(Context context,
													 MeetNotice notice, boolean hasSound,
													 boolean hasVibrate) {
		if(notice==null){
			return;
		}
		NotificationManager manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The message class itself is the notification id, so all notices of one class share a
		// single slot: a second 2001 notice replaces the first, and their PendingIntents share
		// request code 2001.
		int id = notice.getMsgClass();
		// 此处是跳转的Activity
		Intent intent = null;
		String content = notice.getContent();
		// Each case only picks the target screen and its extras; intent stays null for classes
		// that must not notify.
		switch (notice.getMsgClass()) {
			case 201:
			case 205:
			case 302:
			case 305:
			case 702:
			case 703:
				intent = new Intent(context, MsgNoticeListActivity.class);
				intent.putExtra("type", 1);//审核消息
				break;
			case 202:
				intent = new Intent(context,RealNameActivity.class);
				break;
			case 301:
			case 303:
			case 304:
			case 306:
			case 508:
				String meetId = notice.getMeetId();
				// A notice of these classes without a meeting id is dropped with no notification.
				if(StringUtils.isEmpty(meetId)) return;
				intent = new Intent(context, RoadShowDetailActivity.class);
				intent.putExtra("mid", meetId);
				break;
			case 309:
			// Classes 309 and 701 leave intent null, so the check after the switch returns without
			// posting.
			case 701:
				// 不弹出通知
				break;
			case 3001:
				int type = notice.getType();
				// The type field chooses among six targets; any value other than 1 to 5 opens
				// MeNoticeActivity.
				if(1==type){//大图推送
					int roadShowType = notice.getRoadshowType();
					// Concatenation with an empty string makes the extra a String, the same type
					// showNotification stores under "mid".
					String mid = ""+notice.getMid();
					intent = new Intent(context, RoadShowDetailActivity.class);
					intent.putExtra("mid", mid);
				}else if(2==type){//组织详情
					String orgUrl = notice.getOrgUrl();
					intent = new Intent(context, BannerActivity.class);
					intent.putExtra("isOrgDetail", true);
					Bundle mBundle = new Bundle();
					FlowImageInfo flowImageInfo = new FlowImageInfo();
					flowImageInfo.setAdvLink(orgUrl);
					// The link travels in a Serializable FlowImageInfo under "flowImageInfo"; the
					// type 4 branch sends the same shape without the isOrgDetail flag.
					mBundle.putSerializable("flowImageInfo", flowImageInfo);
					intent.putExtras(mBundle);
				}else if(3==type){//活动专题列表
					int collectionType = notice.getCollectionType();
					intent = new Intent(context, RoadShowListActivity.class);
					intent.putExtra("id", ""+notice.getCid());
					intent.putExtra("title", notice.getTitle());
					intent.putExtra("collectionType",""+collectionType);
					intent.putExtra("coverUrl", notice.getCoverUrl());
				}else if(4==type){//H5地址
					FlowImageInfo flowImageInfo = new FlowImageInfo();
					flowImageInfo.setAdvLink(notice.getUrl());
					intent = new Intent(context, BannerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("flowImageInfo", flowImageInfo);
					intent.putExtras(bundle);
				}else if(5==type){//智能人脉
					intent = new Intent(context, IntelligentPersonActivity.class);
					intent.putExtra("uid", notice.getUid());
					intent.putExtra("avatar", notice.getAvatar());
				}else{//系统消息，平台推送
					intent = new Intent(context, MeNoticeActivity.class);
				}
				break;
			case 2001:
				intent = new Intent(context, MsgNoticeListActivity.class);
				intent.putExtra("type", 2);
				break;
			case 2002:
			case 2003:
				intent = new Intent(context, MySubscribeActivity.class);
				break;
			// Any class not listed above falls through to the review list, the same target as 201
			// and its group.
			default://审核信息
				intent  = new Intent(context, MsgNoticeListActivity.class);
				intent.putExtra("type", 1);//审核消息
				break;
		}
		if(intent==null){
			return;
		}
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		PendingIntent pi = PendingIntent.getActivity(context, id, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);

		if (Build.VERSION.SDK_INT < 17) {
			Notification notification = new Notification.Builder(context)
					.setAutoCancel(true)
					.setContentTitle(notice.getSendType())
					.setContentText(content)
					.setContentIntent(pi)
					.setSmallIcon(R.drawable.push)
					.setWhen(System.currentTimeMillis())
					.setOngoing(true)
					.getNotification();
			notification.tickerText = "路演中";
			// 添加声音提示
			setNotiFiCation(notification, hasSound, hasVibrate);
			manager.notify(id, notification);
		} else if (Build.VERSION.SDK_INT >= 17) {
			NotificationCompat.Builder builder;
			// Android 8.0 适配
			if (Build.VERSION.SDK_INT >= 26) {
				NotificationChannel notificationChannel = new NotificationChannel(
						CHANNEL_ID, CHANNEL_NAME,
						NotificationManager.IMPORTANCE_HIGH);
				notificationChannel.setLightColor(Color.GREEN);
				notificationChannel
						.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);

				manager.createNotificationChannel(notificationChannel);

				builder = new NotificationCompat.Builder(context, CHANNEL_ID);
			} else {
				builder = new NotificationCompat.Builder(context);
			}

			// Here the title is the notice's send type rather than a name, used both as content
			// title and as ticker prefix.
			builder.setContentTitle(notice.getSendType()).setContentText(content)
					.setContentIntent(pi)
					.setTicker(notice.getSendType() + ":" + content)
					.setWhen(System.currentTimeMillis())
					.setDefaults(Notification.DEFAULT_ALL)
					.setLargeIcon(
							BitmapFactory.decodeResource(context.getResources(),
									R.drawable.push))
					.setSmallIcon(R.drawable.push_small);

			Notification notification = builder.build();
			notification.flags |= Notification.FLAG_AUTO_CANCEL; //点击后自动消除
			manager.notify(id, notification);
		}
	}

	/**
	 * 设置声音震动
	 * @param notification
	 */
	private static void setNotiFiCation(Notification notification,
										boolean hasSound, boolean hasVibrate) {

		// With both flags false, defaults is left unchanged, so no sound or vibration is added.
		if (hasSound && hasVibrate) {
			notification.defaults = Notification.DEFAULT_SOUND
					| Notification.DEFAULT_VIBRATE;
		} else if (hasSound && !hasVibrate) {
			notification.defaults = Notification.DEFAULT_SOUND;
		} else if (!hasSound && hasVibrate) {
			notification.defaults = Notification.DEFAULT_VIBRATE;
		}
	}

}
