/*
 * Handles broadcasts from the push SDK. Action 10001 carries a JSON payload whose numeric cmd
 * picks a handler, and action 10002 binds the logged-in user as the push alias. Each onReceive
 * first refreshes Config.isLogin and lazily creates the DAOs from the application context; the
 * three public static DAOs are shared by all instances. Handlers save pushed data, raise
 * notifications and send broadcasts so open screens refresh, often treating the last entry of the
 * application's activity list as the foreground screen. The cmd 4 handler keeps the old audit and
 * card statuses in fields that updateMeUi compares after the user info is saved.
 */
package com.teldalix.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.teldalix.activity.ChatDetailActivity;
import com.teldalix.activity.GuideActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.dao.MeetNoticeDao;
import com.teldalix.dao.PersionMessageDao;
import com.teldalix.dao.PicDao;
import com.teldalix.dao.PushCommentDao;
import com.teldalix.dao.SubClassDao;
import com.teldalix.dao.impl.MeetNoticeDaoImpl;
import com.teldalix.dao.impl.PersionMessageDaoImpl;
import com.teldalix.dao.impl.PicDaoImpl;
import com.teldalix.dao.impl.PushCommentDaoImpl;
import com.teldalix.dao.impl.SubClassDaoImpl;
import com.teldalix.entry.MeetNotice;
import com.teldalix.entry.PersionMessage;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.entry.PushComment;
import com.teldalix.entry.SubClass;
import com.teldalix.service.PicDownService;
import com.teldalix.utils.ExplandMessageUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.NotificationUtilis;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GeTuiPushReceiver extends BroadcastReceiver {
		//旧的会员状态
		private String oldCardStatus = "";
		//旧的认证状态
		private String oldAuditStatus = "";
		public static StringBuilder payloadData = new StringBuilder();
		/**
		 * Created on first use in onReceive from the application context, and shared by every
		 * receiver instance because they are static.
		 */
		public static PersionMessageDao persionMessageDao = null;
		public static MeetNoticeDao meetNoticeDao = null;
	    public static PicDao picDao=null;
	    private PushCommentDao pushCommentDao=null;
	    private SubClassDao subClassDao=null;
	    
		@Override
		public void onReceive(Context context, Intent intent) {
			// Login state comes from needLogin and is copied into Config.isLogin, which updateMeUi
			// reads later.
			boolean isLogin=false;
			MyApplication application=MyApplication.getInstance();
			isLogin=!application.needLogin();
			Config.isLogin=isLogin;
			if (persionMessageDao == null) {
				persionMessageDao = new PersionMessageDaoImpl(context.getApplicationContext());
			}
			if (meetNoticeDao==null) {
				meetNoticeDao=new MeetNoticeDaoImpl(context.getApplicationContext());
			}
			if (picDao==null) {
				picDao=new PicDaoImpl(context.getApplicationContext());
			}
			if (subClassDao==null) {
				subClassDao=new SubClassDaoImpl(context.getApplicationContext());
			}
			Bundle bundle = intent.getExtras();
			// A missing action key reads as 0 and falls to the default branch; the intent must
			// carry extras for getInt to be reached.
			switch (bundle.getInt("action")) {

			case 10001:
				//推送数据
				// 获取透传数据
				byte[] payload = bundle.getByteArray("payload");
				if (payload != null) {
					String data = new String(payload);
					// Any parse error, a non-numeric cmd, or an exception thrown by a handler is
					// caught below, and the broadcast ends without further action.
					try {
						JSONObject json = JSON.parseObject(data);
						if (json.containsKey("cmd")) {
							int cmd=Integer.parseInt(json.getString("cmd"));
							switch (cmd) {
							case 1:
								JSONObject data1=json.getJSONObject("data");
								showAllNotifi(data1, context);
								break;
							case 2:
								JSONObject data2=json.getJSONObject("data");
								// Meeting notice. Message classes 309 and 701 are skipped
								// entirely, including the stored message count.
								MeetNotice meetNotice=ExplandMessageUtils.getMeetNotice(data2);
								// 过滤部分消息类型
								if (meetNotice!=null) {
									int msgClass=meetNotice.getMsgClass();
									if (msgClass!=309 &&
											msgClass!=701) {
										if(data2.containsKey("msgCount")){
											int msgCount=data2.getIntValue("msgCount");
											// A negative count is stored as 0, so -3 becomes 0.
											if(msgCount<0){
												msgCount=0;
											}
											PreferencesUtils.putInt(application.getApplicationContext(), "msgCount", msgCount);
										}
										// The count is stored whether or not the user is logged
										// in, but the notice is only tagged with the user and
										// shown when logged in.
										if (isLogin) {
											meetNotice.setUser(application.getProperty("user"));
											showMeetNoticeNotifi(meetNotice, application);
											UIUtils.sendNoticeMainActivity(application.getApplicationContext());
										}
									}
								}
								
								break;
							case 3:
								JSONObject data3=json.getJSONObject("data");
								// Chat message. It is saved for the current user as unread and
								// received, and the notification and broadcasts follow only when
								// the save returns true.
								PersionMessage persionMessage=ExplandMessageUtils.getPersionMessage(data3);
								if (persionMessage!=null) {
									if (isLogin) {
										persionMessage.setRead(false);
										MyApplication app=(MyApplication) context.getApplicationContext();
										persionMessage.setUser(app.getProperty("user"));
										persionMessage.setReceiver(true);
										boolean save=persionMessageDao.savePersionMessage(persionMessage);
										if (save) {
											NotificationUtilis.showChatNotification(context, persionMessage,true,true);
											int i=app.getActivityList().size();
											if (i>0) {
												Intent intent2=new Intent();
												intent2.setAction("com.teldalix.reciver.message.chat");
												context.getApplicationContext().sendBroadcast(intent2);
												UIUtils.sendNoticeMainActivity(app.getApplicationContext());
												// When the last activity in the list is the chat
												// screen, the newest stored message from this sender
												// to this user is looked up and its id is broadcast.
												if (app.getActivityList().get(i-1) instanceof ChatDetailActivity) {
													String user=persionMessage.getUser();
													String sendUid=persionMessage.getSenderUid();
													PersionMessage maxIdMessage=persionMessageDao.getMaxIdMessage(user, sendUid);
													if (maxIdMessage!=null) {
														Intent intent3 =new Intent();
														intent3.putExtra("id", maxIdMessage.getId());
														intent3.setAction("com.teldalix.reciver.detial.chat");
														context.getApplicationContext().sendBroadcast(intent3);
													}
												}
											}
										}
									}
								}
								break;
							case 4:
								JSONObject data4=json.getJSONObject("data");
								// The old statuses are read before saveUserInfo overwrites the
								// properties, so updateMeUi can detect a change.
								oldAuditStatus= application.getProperty("auditStatus");
								oldCardStatus=application.getProperty("cardStatus");
								ExplandMessageUtils.saveUserInfo(data4, application);
								//直接修改UI
								updateMeUi(application);
								break;
							    //更新广告图片
							case 5:
								JSONObject data5=json.getJSONObject("data");
								PicsShowInfo picsShowInfo=ExplandMessageUtils.getPicsShowInfo(data5);
								List<Pics> picsList=ExplandMessageUtils.getPics(data5);
								// Ad update, only when isUsableAds accepts it. If the guide screen
								// is last in the list, the raw JSON is handed to it by broadcast
								// instead of being saved. Otherwise the download service is
								// stopped, the data is saved, and the service is started again.
								if(ExplandMessageUtils.isUsableAds(picsShowInfo, picsList)){
									int i=application.getActivityList().size();
									if (i>0) {
										if (application.getActivityList().get(i-1) instanceof GuideActivity) {
											Intent intent2=new Intent();
											intent2.setAction("com.teldalix.activity.GuideActivity.upDataGuide");
											intent2.putExtra("data", data5.toString());
											context.getApplicationContext().sendBroadcast(intent2);
										}else{
											context.stopService(new Intent(context.getApplicationContext(),PicDownService.class));
											ExplandMessageUtils.saveData(picDao, picsShowInfo, picsList);
											context.startService(new Intent(context.getApplicationContext(),PicDownService.class));
										}
									}else{
										context.stopService(new Intent(context.getApplicationContext(),PicDownService.class));
										ExplandMessageUtils.saveData(picDao, picsShowInfo, picsList);
										context.startService(new Intent(context.getApplicationContext(),PicDownService.class));
									}
								}
								break;
								//评论通知
							case 6:
								JSONObject data6=json.getJSONObject("data");
								if (isLogin) {
									
									// Comment notice, parsed against the current user property.
									PushComment pushComment=FormatUtil.explandPushComment(data6, application.getProperty("user"));
									if (pushComment!=null && pushCommentDao==null) {
										pushCommentDao=new PushCommentDaoImpl(application.getApplicationContext());
										pushCommentDao.updateOrSavaComment(pushComment);
										Intent intent2=new Intent();
										intent2.setAction("com.teldalix.reciver.messageActivity.meetNotice");
										application.sendBroadcast(intent2);
										UIUtils.sendNoticeMainActivity(application.getApplicationContext());
									}
								}
									break;
							case 9:
								JSONObject data9=json.getJSONObject("data");
								if(isLogin){
									// Subscription class, parsed with the uid property; it is
									// upserted, then the raw JSON is broadcast to the filter
									// receivers.
									SubClass subClass=FormatUtil.explandSubClass(data9,application.getProperty("uid"));
									if (subClass!=null) {
										subClassDao.updateOrInsertSubClass(subClass);
										Intent intent2=new Intent();
										intent2.setAction("com.teldalix.sub.filter");
										intent2.putExtra("data",data9.toString());
										context.getApplicationContext().sendBroadcast(intent2);
										
									}
								}
								break;
								
							default:
								break;
							}
						}
					} catch (Exception e) {
					}
				}
				break;
			case 10002:
				if (isLogin) {
					// Binds the user property as the push alias only when logged in.
					PushManager.getInstance().bindAlias(context,application.getProperty("user"));
				}
				break;
			default:
				break;
			}
		}
		/**
		 * 主流程信息通知
		 */
		private static void showAllNotifi(JSONObject jsonObject,Context context) {
			// At least one of title, text or mid must be present; any missing key becomes "".
			if (jsonObject != null) {  
				if (jsonObject.containsKey("title") || jsonObject.containsKey("text") || jsonObject.containsKey("mid")) {
					String title=jsonObject.getString("title");
					if (title==null) {
						title="";
					}
					String text=jsonObject.getString("text");
					if (text==null) {
						text="";
					}
					String mid=jsonObject.getString("mid");
					if (mid==null) {
						mid="";
					}
					// The whole mid must be digits or empty: "" and "123" pass, "12a" shows no
					// notification.
					String pattern ="[0-9]*";
					Pattern p = Pattern.compile(pattern);
					Matcher m = p.matcher(mid);
					if (m.matches()) {
						NotificationUtilis.showNotification(context, title, text, mid,true,true);
					}
				}
			}
		}
		
		/**
		 * Shows the notice notification, then broadcasts so the message screen refreshes its
		 * notices.
		 */
		private void showMeetNoticeNotifi(MeetNotice meetNotice,MyApplication application) {
			NotificationUtilis.showMeetNoticeNotification(application.getApplicationContext(), meetNotice,true,true);
			Intent intent =new Intent();
			intent.setAction("com.teldalix.reciver.messageActivity.meetNotice");
			application.getApplicationContext().sendBroadcast(intent);
		}
		
		private void updateMeUi(MyApplication application) {
			// Reads the login state set at the start of onReceive.
			if (Config.isLogin) {
				int i=application.getActivityList().size();
				if (i>0) {
					Activity activity=application.getActivityList().get(i-1);
					if (activity!=null) {
						if (activity instanceof RealNameActivity) {
							String auditStatus=application.getProperty("auditStatus");
							String cardStatus=application.getProperty("cardStatus");
							// The real-name screen reloads only when either status differs from
							// the values captured in cmd 4. A null property throws here, and the
							// try in onReceive catches it.
							if (!auditStatus.equals(oldAuditStatus) || !cardStatus.equals(oldCardStatus)) {
								((RealNameActivity) activity).getUserData();
							}
						}
						// The main screen's profile section is refreshed on every cmd 4 while it
						// is last in the list.
						if (activity instanceof RscMainActivity) {
							((RscMainActivity) activity).setMeUi();
						}
					}
				}
			}
		}
	
}
