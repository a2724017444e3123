/*
 * Receives transparent push messages from the push SDK, parses each payload as JSON and dispatches
 * on its integer cmd field to store data, raise notifications and send broadcasts to whichever
 * screens are open. handlerMessage first refreshes Config.isLogin and lazily creates the DAOs,
 * which the cmd branches then share. showAllNotifi and showMeetNoticeNotifi build the
 * notifications, and updateMeUi refreshes the foreground activity after user info changes. The
 * foreground activity is always taken as the last entry of the application's activity list. cmd 4
 * records the old audit and card statuses before saving new user info, so updateMeUi can compare
 * them.
 */
package com.teldalix.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;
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
import com.teldalix.utils.ExplandMessageUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.NotificationUtilis;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.List;
import java.util.regex.Pattern;

/**
 * 继承 GTIntentService 接收来⾃个推的消息
 */

public class RscIntentService extends GTIntentService {

    public RscIntentService() {

    }

    public static StringBuilder payloadData = new StringBuilder();
    /**
     * Static, so these DAOs are created once per process on the first message and then shared by
     * every instance of this service; each one wraps the application context rather than the
     * service context.
     */
    public static PersionMessageDao persionMessageDao = null;
    public static MeetNoticeDao meetNoticeDao = null;
    public static PicDao picDao = null;
    /**
     * Instance fields, unlike the static DAOs above, so they are rebuilt when a new service
     * instance handles a message; pushCommentDao is only ever created by the cmd 6 branch.
     */
    private PushCommentDao pushCommentDao = null;
    private SubClassDao subClassDao = null;

    /**
     * Process id and client id callbacks take no action here.
     */
    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {
        // All payload handling is delegated to handlerMessage.
        handlerMessage(context, msg);
    }

    private void handlerMessage(Context context, GTTransmitMessage msg) {
        MyApplication application = MyApplication.getInstance();
        // Login state is recomputed on every message and written to the global Config.isLogin,
        // which the cmd branches below and updateMeUi then read.
        Config.isLogin = !application.needLogin();
        // The DAOs are created before dispatch so every branch can use them without its own null
        // check.
        if (persionMessageDao == null) {
            persionMessageDao = new PersionMessageDaoImpl(context.getApplicationContext());
        }
        if (meetNoticeDao == null) {
            meetNoticeDao = new MeetNoticeDaoImpl(context.getApplicationContext());
        }
        if (picDao == null) {
            picDao = new PicDaoImpl(context.getApplicationContext());
        }
        if (subClassDao == null) {
            subClassDao = new SubClassDaoImpl(context.getApplicationContext());
        }

        byte[] payload = msg.getPayload();
        if (payload != null) {
            // Decoded with the platform default charset, which is UTF-8 on Android.
            String data = new String(payload);
            // Any exception raised below, such as bad JSON, a non-numeric cmd or a missing data
            // object, is caught by the empty handler at the end, so the message is dropped
            // silently.
            try {
                JSONObject json = JSON.parseObject(data);
                // Payloads without a cmd key are ignored; cmd is read as a string and then parsed,
                // so both the string "2" and the number 2 select case 2.
                if (!json.containsKey("cmd")) {
                    return;
                }

                int cmd = Integer.parseInt(json.getString("cmd"));
                // Values with no case, such as 7 or 8, fall through with no action.
                switch (cmd) {
                    case 1:
                        JSONObject data2 = json.getJSONObject("data");
                        showAllNotifi(data2, context);
                        break;
                    case 2:
                        JSONObject meetData = json.getJSONObject("data");
                        MeetNotice messageBeen = ExplandMessageUtils.getMeetNotice(meetData);
                        if (messageBeen == null) {
                            return;
                        }
                        int msgClasss = messageBeen.getMsgClass();
                        // Notices of class 309 or 701 are dropped here: there is no counter
                        // update, no notification and no broadcast.
                        if (msgClasss != 309 && msgClasss != 701) {
                            if (meetData.containsKey("msgCount")) {
                                int msgCount = meetData.getIntValue("msgCount");
                                // Negative counts are clamped, so a msgCount of -3 is stored as 0
                                // under the preference key msgCount.
                                msgCount = msgCount >= 0 ? msgCount : 0;
                                PreferencesUtils.putInt(application.getApplicationContext(), "msgCount", msgCount);
                            }
                            // The counter is stored even when logged out, but the notice is only
                            // shown when logged in, tagged with the current user property.
                            if (Config.isLogin) {
                                messageBeen.setUser(application.getProperty("user"));
                                showMeetNoticeNotifi(messageBeen, application);
                                //推消息改变 通知个人页面通知中心显示效果
                                UIUtils.sendNoticeMainActivity(application.getApplicationContext());
                            }
                        }

                        break;
                    case 3:
                        JSONObject data3 = json.getJSONObject("data");
                        PersionMessage messageBean = ExplandMessageUtils.getPersionMessage(data3);
                        if (messageBean == null) {
                            return;
                        }
                        // Chat messages are only persisted when logged in; they are stored as
                        // unread, marked as received and owned by the current user.
                        if (Config.isLogin) {
                            messageBean.setRead(false);
                            MyApplication myApplication = (MyApplication) context.getApplicationContext();
                            messageBean.setUser(myApplication.getProperty("user"));
                            messageBean.setReceiver(true);
                            boolean bool = persionMessageDao.savePersionMessage(messageBean);
                            // If the save fails, no notification and no broadcast is sent.
                            if (!bool) {
                                return;
                            }
                            NotificationUtilis.showChatNotification(context, messageBean, true, true);
                            // Broadcasts to the chat list and notice centre go out only while at
                            // least one activity is alive; the last list entry is the foreground
                            // screen.
                            List<Activity> list = myApplication.getActivityList();
                            int size = list.size();
                            if (size > 0) {
                                Intent intent = new Intent();
                                intent.setAction("com.teldalix.reciver.message.chat");
                                context.getApplicationContext().sendBroadcast(intent);//发送广播接给聊天列表表示有消息更新
                                UIUtils.sendNoticeMainActivity(myApplication.getApplicationContext());//发送广播给me页面通知中心使用
                                Activity activity = list.get(size - 1);
                                // An open chat screen is told which row to show by fetching the
                                // highest-id stored message between this user and the sender and
                                // broadcasting its id.
                                if (activity instanceof ChatDetailActivity) {
                                    //广播给会话界面
                                    String user = messageBean.getUser();

                                    String sender = messageBean.getSenderUid();
                                    PersionMessage message = persionMessageDao.getMaxIdMessage(user, sender);
                                    if (message == null) {
                                        return;
                                    }
                                    Intent intent2 = new Intent();
                                    intent2.putExtra("id", message.getId());
                                    intent2.setAction("com.teldalix.reciver.detial.chat");
                                    context.getApplicationContext().sendBroadcast(intent2);
                                }
                            }
                        }
                        break;
                    case 4:
                        JSONObject data5 = json.getJSONObject("data");
                        // Status values are captured before saveUserInfo overwrites them, so
                        // updateMeUi can tell whether the real-name status changed.
                        oldAuditStatus = application.getProperty("auditStatus");
                        oldCardStatus = application.getProperty("cardStatus");
                        ExplandMessageUtils.saveUserInfo(data5, application);
                        updateMeUi(application);
                        break;
                    case 5:
                        JSONObject data6 = json.getJSONObject("data");
                        PicsShowInfo picsShowInfo = ExplandMessageUtils.getPicsShowInfo(data6);
                        List<Pics> listPics = ExplandMessageUtils.getPics(data6);
                        // Ad data that fails isUsableAds is discarded before anything is stored.
                        boolean isUsableAds = ExplandMessageUtils.isUsableAds(picsShowInfo, listPics);
                        if (!isUsableAds) {
                            return;
                        }
                        List<Activity> list1 = application.getActivityList();
                        int size = list1.size();
                        if (size > 0) {
                            Activity activity = list1.get(size - 1);
                            // When the guide screen is in front, the raw data is handed to it by
                            // broadcast and nothing is saved or downloaded here.
                            if (activity instanceof GuideActivity) {
                                Intent intent = new Intent();
                                intent.setAction("com.teldalix.activity.GuideActivity.upDataGuide");
                                intent.putExtra("data", data6.toString());
                                context.getApplicationContext().sendBroadcast(intent);
                                return;
                            }
                        }
                        // The download service is stopped before the new records are saved and
                        // started again after, so the restarted service runs against the updated
                        // data.
                        context.stopService(new Intent(context.getApplicationContext(), PicDownService.class));
                        ExplandMessageUtils.saveData(picDao, picsShowInfo, listPics);
                        context.startService(new Intent(context.getApplicationContext(), PicDownService.class));
                        break;
                    case 6:
                        JSONObject data7 = json.getJSONObject("data");
                        // Comments are ignored when logged out, and a null result from
                        // explandPushComment drops them too.
                        if (!Config.isLogin) {
                            return;
                        }
                        String user = application.getProperty("user");
                        PushComment memoryCppmment = FormatUtil.explandPushComment(data7, user);
                        if (memoryCppmment == null) {
                            return;
                        }
                        if (pushCommentDao == null) {
                            pushCommentDao = new PushCommentDaoImpl(application.getApplicationContext());
                        }
                        // After saving, the message screen's meet-notice receiver and the main
                        // activity's notice centre are both refreshed.
                        pushCommentDao.updateOrSavaComment(memoryCppmment);
                        Intent commentIntent = new Intent();
                        commentIntent.setAction("com.teldalix.reciver.messageActivity.meetNotice");
                        application.sendBroadcast(commentIntent);

                        //推消息改变 通知个人页面通知中心显示效果
                        UIUtils.sendNoticeMainActivity(application.getApplicationContext());
                        break;
                    case 9:
                        JSONObject data8 = json.getJSONObject("data");
                        if (!Config.isLogin) {
                            return;
                        }
                        // Subscription data is keyed by the uid property, while the other branches
                        // use the user property.
                        String sub_uid = application.getProperty("uid");
                        SubClass memorySubClass = FormatUtil.explandSubClass(data8, sub_uid);
                        if (memorySubClass != null) {
                            // The filter broadcast carries the raw data JSON; nothing is broadcast
                            // when explandSubClass returns null.
                            subClassDao.updateOrInsertSubClass(memorySubClass);
                            Intent subClassIntent = new Intent();
                            subClassIntent.setAction("com.teldalix.sub.filter");
                            subClassIntent.putExtra("data", data8.toString());
                            context.getApplicationContext().sendBroadcast(subClassIntent);
                        }
                        break;
                    case 10:
                        JSONObject data10 = json.getJSONObject("data");
                        MeetNotice messageBeans = ExplandMessageUtils.getMeetNotice(data10);
                        if (messageBeans == null) {
                            return;
                        }
                        // Same flow as cmd 2 but with the audit counter, clamped to 0 the same
                        // way; there is no class filter here, so any notice class is shown when
                        // logged in.
                        if (data10.containsKey("auditMsgCount")) {
                            int auditMsgCount = data10.getIntValue("auditMsgCount");
                            auditMsgCount = auditMsgCount >= 0 ? auditMsgCount : 0;
                            PreferencesUtils.putInt(application.getApplicationContext(), "auditMsgCount", auditMsgCount);
                        }
                        if (Config.isLogin) {
                            messageBeans.setUser(application.getProperty("user"));
                            showMeetNoticeNotifi(messageBeans, application);
                            //推消息改变 通知个人页面通知中心显示效果
                            UIUtils.sendNoticeMainActivity(application.getApplicationContext());
                        }
                        break;
                    case 11:
                        // 更新消息
                        JSONObject Obj12 = json.getJSONObject("data");
                        // Unlike the other branches, sendTime, content and sendType are read from
                        // the top-level payload, not from data; a key that is present with a null
                        // value becomes an empty string.
                        MeetNotice been = ExplandMessageUtils.getNotice(Obj12);
                        if (been == null) return;
                        if (json.containsKey("sendTime")) {
                            String sendTime = json.getString("sendTime");
                            sendTime = sendTime == null ? "" : sendTime;
                            been.setSendTime(sendTime);
                        }
                        if (json.containsKey("content")) {
                            String content = json.getString("content");
                            content = content == null ? "" : content;
                            been.setContent(content);
                        }
                        if (json.containsKey("sendType")) {
                            String sendType = json.getString("sendType");
                            sendType = sendType == null ? "" : sendType;
                            been.setSendType(sendType);
                        }
                        // The class is forced to 3001 whatever the payload says, and the
                        // notification is shown even when logged out.
                        been.setMsgClass(3001);
                        NotificationUtilis.showMeetNoticeNotification(application.getApplicationContext(), been, true, true);
                        break;
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * 展示通知
     *
     * @param data
     * @param mContext
     */
    private void showAllNotifi(JSONObject data, Context mContext) {
        // A null data object shows nothing.
        if (data == null) return;
        if (!data.containsKey("title") && data.containsKey("text") && data.containsKey("mid")) {
            return;
        }
        String title = data.getString("title");
        title = title == null ? "" : title;
        String desc = data.getString("text");
        desc = desc == null ? "" : desc;
        String mid = data.getString("mid");
        mid = mid == null ? "" : mid;
        // The mid must be all digits, and the pattern also matches zero characters, so a missing
        // mid, already turned into an empty string above, still passes. For example "123" is shown
        // and "12a" is skipped.
        Pattern pattern = Pattern.compile("[0-9]*");
        boolean isNumeric = pattern.matcher(mid).matches();
        if (isNumeric) {
            NotificationUtilis.showNotification(mContext, title, desc, mid, true, true);
        }
    }

    /**
     * Shows the notification, then sends extra broadcasts chosen by the notice class; the class
     * checks are independent, and the final meet-notice broadcast is sent for every notice.
     */
    private void showMeetNoticeNotifi(MeetNotice meetNotices, MyApplication application) {
        // 有这个消息弹出通知栏
        NotificationUtilis.showMeetNoticeNotification(application.getApplicationContext(), meetNotices, true, true);
        int msgClass = meetNotices.getMsgClass();
        // Classes 2002 and 2003 set the hasBookingUpdate property and notify the subscription
        // screen.
        if (2002 == msgClass || 2003 == msgClass) {
            application.setProperty("hasBookingUpdate", "true");
            Intent subIntent = new Intent();
            subIntent.setAction("com.teldalix.reciver.MySubscribe.subscribeNotice");
            application.getApplicationContext().sendBroadcast(subIntent);
        }
        // Classes 3002 and 3003 forward the status, tip text and reason to the offline enrolment
        // receiver.
        if (3002 == msgClass || 3003 == msgClass) {
            Intent enrollIntent = new Intent();
            enrollIntent.setAction("com.teldalix.reciver.OfflineEnroll.enrollNotice");
            enrollIntent.putExtra("status", meetNotices.getStatus());
            enrollIntent.putExtra("tipTxt", meetNotices.getTipTxt());
            enrollIntent.putExtra("reason", meetNotices.getReason());
            application.getApplicationContext().sendBroadcast(enrollIntent);
        }
        // Class 3004 stores its oid as workDeskOid, and only when the oid is non-empty.
        if (3004 == msgClass) {
            String oid = meetNotices.getOid();
            if (!StringUtils.isEmpty(oid)) {
                application.setProperty("workDeskOid", oid);
            }
        }
        String mid = meetNotices.getMeetId();
        // Classes 301, 302, 304 and 305 ask the roadshow details receiver to refresh the matching
        // meeting; a notice without a meeting id skips this.
        if ((301 == msgClass || 302 == msgClass || 304 == msgClass || 305 == msgClass) && !StringUtils.isEmpty(mid)) {
            //会议消息需要实时更新详情数据库
            Intent detailsIntent = new Intent();
            detailsIntent.setAction("com.teldalix.receiver.roadshowDetails");
            detailsIntent.putExtra("mid", mid);
            application.getApplicationContext().sendBroadcast(detailsIntent);
        }
        //有这个消息，就更新个人页面的通知中心数量
        Intent messageActIntent = new Intent();
        messageActIntent.setAction("com.teldalix.reciver.messageActivity.meetNotice");
        application.getApplicationContext().sendBroadcast(messageActIntent);
    }

    /**
     * Written only by cmd 4, just before saveUserInfo, and read by updateMeUi during the same
     * message.
     */
    private String oldAuditStatus = "";
    private String oldCardStatus = "";

    /**
     * 更新me界面的内容
     *
     * @param app
     */
    private void updateMeUi(MyApplication app) {
        // Nothing is refreshed when logged out or when no activity is alive; only the foreground
        // activity is considered.
        if (!Config.isLogin) return;
        List<Activity> activityList = app.getActivityList();
        int size = activityList.size();
        if (size <= 0) return;

        Activity activity = activityList.get(size - 1);
        if (activity == null) return;
        if (activity instanceof RealNameActivity) {
            // 获取最新的实名认证状态
            String auditStatus = app.getProperty("auditStatus");
            String cardStatus = app.getProperty("cardStatus");
            // The real-name screen reloads its user data only when either status string differs
            // from the value captured before the save.
            if (!auditStatus.equals(oldAuditStatus) || !cardStatus.equals(oldCardStatus)) {
                RealNameActivity realNameActivity = (RealNameActivity) activity;
                realNameActivity.getUserData();
            }

        }
        // The main activity redraws its Me page after every user-info update while it is in front.
        if (activity instanceof RscMainActivity) {
            RscMainActivity mainActivity = (RscMainActivity) activity;
            mainActivity.setMeUi();
        }
    }

    /**
     * This and the remaining SDK callbacks take no action, so only transmitted payloads drive this
     * service.
     */
    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }


    @Override
    public void onNotificationMessageArrived(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onNotificationMessageClicked(Context context, GTNotificationMessage msg) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }
}
