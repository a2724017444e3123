/*
 * Startup work runs as a service: onCreate resets the shared flags, creates the user and message
 * business objects around one handler, and then starts requests that report back through that
 * handler. A user who must log in gets a version request. A logged-in user gets a user-info
 * request, and its reply (501/502) chains into the version request. The MQTT config request is
 * sent in both cases. Reply 301 starts a thread that waits for RscMainActivity and then broadcasts
 * the version JSON. Each path that sets one of the two static flags calls stopMyServer, which
 * stops the service once both flags are set.
 */
package com.teldalix.service;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.entry.MqttConfig;

import java.util.Iterator;
import java.util.List;

public class StartService extends Service {
    private UserBiz userBiz = null;
    private MessageBiz messageBiz;
    private MyApplication app = null;
    /**
     * Both flags are static, so they outlive a single service instance; onCreate and onDestroy
     * reset them, and stopMyServer acts only when both are true.
     */
    private static boolean downLogoImageFinish = false;// 是否下载 新闻和logo标示
    private static boolean getVersionFinish = false;// 是否获取完版本信息标示

    /**
     * Set in onDestroy and read by the polling thread started for reply 301, which returns on its
     * next pass once it sees true.
     */
    private boolean isDestroy = false;
    /**
     * No-arg Handler binds to the looper of the thread creating the service (the main thread for a
     * Service), so every business reply is handled there in arrival order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    //获取版本号完成
                    if (Config.isLogin) {
                        // On the logged-in path this branch leaves downLogoImageFinish unset; in
                        // this file the 505/506 replies set it for that case.
                        messageBiz.getAppPrivateMsgUnread(app.getProperty("token"));
                    } else {
                        downLogoImageFinish = true;
                    }
                    // msg.obj must be a JSONObject here, or the cast throws; the thread below
                    // captures it and serializes it only when it broadcasts.
                    JSONObject versionObj = (JSONObject) msg.obj;
                    // 等待主界面启动后再广播版本信息
                    new Thread(() -> {
                        boolean setactivity = false;
                        while (!setactivity) {
                            // Checked at the top of every pass so the thread ends once the service
                            // is destroyed or the application reference is missing, instead of
                            // looping forever.
                            if (isDestroy) {
                                return;
                            }
                            if (app == null) {
                                return;
                            }
                            try {
                                List<Activity> list = app.getActivityList();
                                if (list != null && list.size() != 0) {
                                    Iterator<Activity> it = list.iterator();
                                    while (it.hasNext()) {
                                        Activity activity = it.next();
                                        if (activity instanceof RscMainActivity) {
                                            setactivity = true;
                                            break;
                                        } else {
                                            setactivity = false;
                                        }
                                    }
                                } else {
                                    setactivity = false;
                                }
                            } catch (Exception e) {
                                setactivity = false;
                            }
                            if (setactivity) {
                                Intent intent = new Intent();
                                intent.setAction("com.teldalix.activity.WelcomePageActivity.versionInfiter");

                                intent.putExtra("versionData", versionObj.toJSONString());
                                // getApplication() can be null here, so the broadcast is skipped
                                // in that case, but the flag is still set.
                                if (getApplication() != null) {
                                    getApplication().sendBroadcast(intent);
                                }
                                // Setting the version flag here and then calling stopMyServer
                                // stops the service if the other flag is already set; when not
                                // logged in, the branch above already set it, so both are true and
                                // stopSelf runs.
                                getVersionFinish = true;
                                stopMyServer();
                            } else {
                                try {
                                    Thread.sleep(800);
                                } catch (InterruptedException e) {
                                    // 下一轮继续检查
                                }
                            }
                        }
                    }).start();

                    break;
                case 302:
                    //获取版本号完成
                    getVersionFinish = true;
                    if (Config.isLogin) {
                        messageBiz.getAppPrivateMsgUnread(app.getProperty("token"));
                    } else {
                        downLogoImageFinish = true;
                        stopMyServer();
                    }

                    break;
                // Both codes set userInfoSuccess back to true (onCreate clears it for logged-in
                // users) and then request the version, so the version request follows the
                // user-info reply.
                case 501:
                    Config.userInfoSuccess = true;
                    userBiz.getVersion();
                    break;

                case 502:
                    Config.userInfoSuccess = true;
                    userBiz.getVersion();
                    break;

                // These codes mark the logo/news work done; stopMyServer stops the service only if
                // the version flag is already set, otherwise the later version path stops it.
                case 505:
                case 506:
                    downLogoImageFinish = true;
                    stopMyServer();
                    break;
                case 601:
                    // msg.obj must be a List<MqttConfig>; it is stored through
                    // MqttConfigMsgDaoImpl, which VideoService later reads by user status.
                    List<MqttConfig> mqttConfigs = (List<MqttConfig>) msg.obj;
                    new MqttConfigMsgDaoImpl(StartService.this).saveMqttConfig(mqttConfigs);
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        //在Android 8.0及更高版本中,必须通过调用startForeground（）在该服务中创建一个前台通知
        NotificationManager nm = (NotificationManager) MyApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
        // The foreground notification is created only on API 26 and above; the channel must exist
        // before the builder references CHANNEL_ID, and low importance posts it without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String CHANNEL_ID = "rsc";
            String CHANNEL_NAME = "路演中";

            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    CHANNEL_NAME, NotificationManager.IMPORTANCE_LOW);
            nm.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getApplicationContext(), CHANNEL_ID)

                    .build();
            // Notification id 1 identifies this foreground notification while the service runs.
            startForeground(1, notification);
        }

        Config.userInfoSuccess = true;
        // The flags are reset because, being static, they may still hold values from an earlier
        // run of the service.
        downLogoImageFinish = false;
        getVersionFinish = false;
        app = (MyApplication) getApplication();
        if (userBiz == null) {
            userBiz = new UserBizImpl(getApplicationContext(), handler);
        }
        if (messageBiz == null) {
            messageBiz = new MessageBizImpl(app, handler);
        }
        // The login check picks the first request: version directly, or user info first, with
        // Config.isLogin recording which path was taken for the handler.
        if (app.needLogin()) {// 需要登录
            Config.isLogin = false;

            userBiz.getVersion();
        } else {
            Config.isLogin = true;
            // Cleared until the 501/502 reply sets it again.
            Config.userInfoSuccess = false;
            userBiz.getUserRealInfo(app.getProperty("token"));
        }
        String token = app.getProperty("token");
        // A missing token becomes an empty string, so the MQTT config request still runs for users
        // who are not logged in.
        if (token == null) {
            token = "";
        }
        userBiz.getMQTTConfig(token);
    }

    /**
     * 停止服务
     *
     * @Title: stopMyServer
     */
    private void stopMyServer() {
        // Stops only when both flags are true; for example, a 505 reply before the version reply
        // leaves getVersionFinish false, so nothing happens until the version path sets it and
        // calls here again.
        if (downLogoImageFinish && getVersionFinish) {
            stopSelf();
            // Clearing the flags after stopSelf stops a second call from stopping the service
            // again before onDestroy resets them.
            downLogoImageFinish = false;
            getVersionFinish = false;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        downLogoImageFinish = false;
        getVersionFinish = false;
        // Lets a polling thread that is still waiting for the main screen exit on its next pass.
        isDestroy = true;
        if (userBiz != null) {
            // Pending requests tagged 300 and 500 on userBiz and 507 on messageBiz are cancelled,
            // so their replies do not reach the handler after destruction.
            userBiz.cancleHttp(300);
            userBiz.cancleHttp(500);
        }
        if (messageBiz != null) {
            messageBiz.cancelHttp(507);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only; bind requests get no interface.
        return null;
    }
}
