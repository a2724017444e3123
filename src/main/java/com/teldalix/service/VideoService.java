/*
 * A bound service that holds one MQTT connection through the Paho MqttAndroidClient. onBind reads
 * the meeting id, user status and workbench flag from the intent, and init then loads the stored
 * MqttConfig for that status, builds the broker URI, topics and options, and connects. Each
 * successful connect or reconnect subscribes again. Every incoming payload and reconnect notice
 * goes to the IGetMessageCallBack that the binder client registered through CustomBinder. The
 * static publish sends play reports through the static client, and onDestroy disconnects and
 * releases it.
 */
package com.teldalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.entry.MqttConfig;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class VideoService extends Service {
    /**
     * Static so publish can reach it without a service reference; each init replaces it with a new
     * client built from the latest bind.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions conOpt;

    private String host;
    private String userName;
    private String passWord;
    /**
     * Set in onBind and shared by the subscribed topics and the static publish topic.
     */
    private static String mid;
    //本地客户端编号
    private String clientId;
    //接收指令
    private String switchVideoSourceTopic = "";
    //广播
    private String videoBoradcastTopic = "";
    //逻辑状态  1 观众  2 主持人
    private int pStatus;

    /**
     * Registered by the bound client; while it is null, incoming payloads and reconnect notices
     * are dropped.
     */
    private IGetMessageCallBack iGetMessageCallBack;

    /**
     * The publish topic is this prefix followed by mid.
     */
    private static String playerBehaviorTopic = "rsc/playreport/";

    //连接失败后是否已尝试重连
    private boolean isReConnection = false;
    //mqtt是否掉线
    private boolean isLoseConnection = false;

    public VideoService() {

    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * Receives the result of each asynchronous connect started by doClientConnection.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            if (client != null) {
                subscribe();
            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            // 连接失败，重连
            if (!isReConnection) {
               // Only one retry per failure streak: after it, the flag blocks further retries
               // until a connected client clears it below.
               doClientConnection();
               isReConnection = true;
            }

            // If the client already reports connected when a failure arrives, the bound client
            // gets {"type":"isReConnection"} and retries are allowed again.
            if (client.isConnected() && null != iGetMessageCallBack) {
                JSONObject object = new JSONObject();
                object.put("type","isReConnection");
                iGetMessageCallBack.setMessage(object.toString());
                isReConnection = false;
            }
        }
    };

    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect, String serverURI) {

            // Subscribes on every connect, including automatic reconnects, so the topics are
            // restored when the broker kept no session.
            if (client != null) {
                subscribe();
            }
            // Set by connectionLost, so the bound client gets one {"type":"isLoseConnection"}
            // notice per drop once the connection is back.
            if (isLoseConnection && client.isConnected() && null != iGetMessageCallBack) {
                JSONObject object = new JSONObject();
                object.put("type","isLoseConnection");
                iGetMessageCallBack.setMessage(object.toString());
                isLoseConnection = false;
            }

        }

        @Override
        public void connectionLost(Throwable cause) {
            isLoseConnection = true;
        }

        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {

            // The topic argument is ignored, so messages from both subscribed topics reach the
            // callback the same way; the payload is decoded with the platform default charset.
            String result = new String(mqttMessage.getPayload());

            if (null != iGetMessageCallBack) {
                iGetMessageCallBack.setMessage(result);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };

    /**
     * 向某个Topic发布消息
     *
     * @param message
     */
    public static void publish(String message) {

        // Empty messages are skipped before any topic is built.
        if (StringUtils.isEmpty(message)) {
            return;
        }
        // With mid "m1" the topic is "rsc/playreport/m1"; QoS 0 and no retain mean the broker
        // neither confirms nor stores the report.
        String topic = playerBehaviorTopic + mid;
        Integer qos = 0;
        Boolean retained = false;
        try {
            // When there is no client or it is not connected, the message is dropped without any
            // error.
            if (client != null && client.isConnected()) {
                client.publish(topic, message.getBytes(), qos.intValue(), retained.booleanValue());
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化
     */
    private void init(boolean isWorkbench) {
        MqttConfigMsgDaoImpl mqttConfigMsgDao = new MqttConfigMsgDaoImpl(this);
        // The config is chosen by pStatus; with none stored, init returns before creating a
        // client, so no connection or subscription happens.
        MqttConfig mqttConfig = mqttConfigMsgDao.getMqttConfig(pStatus);
        if (mqttConfig == null) {
            return;
        }

        //服务器地址
        if (mqttConfig.isUseTLS()) {
            host = "ssl://" + mqttConfig.getHost() + ":" + mqttConfig.getTlsPort();
        } else {
            host = "tcp://" + mqttConfig.getHost() + ":" + mqttConfig.getPort();
        }
        //用户名
        userName = mqttConfig.getAccessKey();
        //密码
        passWord = mqttConfig.getPassword();
        //订阅
        if (isWorkbench) {
            // With mid "m1", the workbench flag gives "rsc/prelivecmd/m1" and otherwise
            // "rsc/livecmd/m1"; the notice topic becomes "textlive/m1/notice".
            switchVideoSourceTopic = "rsc/prelivecmd/" + mid;
        }else {
            switchVideoSourceTopic = "rsc/livecmd/" + mid;
        }

        videoBoradcastTopic = "textlive/" + mid +"/notice";
        // 本地客户端编号
        clientId = mqttConfig.getClientId1();
        client = new MqttAndroidClient(this, host, clientId);
        // The callback is set before connecting, so connectComplete also fires for the first
        // connection and subscribes there too.
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        //设置是否自动重连
        conOpt.setAutomaticReconnect(true);
        //设置是否清空session,这里如果设置为false表示服务器会保留客户端的连接记录，这里设置为true表示每次连接到服务器都以新的身份连接
        conOpt.setCleanSession(mqttConfig.isCleanSession());
        //设置超时时间 0为一直连接
        conOpt.setConnectionTimeout(10);
        //设置会话心跳时间 60秒
        conOpt.setKeepAliveInterval(60);
        //设置用户名
        conOpt.setUserName(userName);
        //设置密码
        conOpt.setPassword(passWord.toCharArray());

        doClientConnection();
    }

    /**
     * 连接MQTT服务器
     */
    private void doClientConnection() {
        // Requires a client created by init; connects only when not already connected and the
        // network is available, so a retry while offline does nothing.
        if (!client.isConnected() && NetUtil.isNetworkAvailable(this)) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    private void subscribe() {
        try {
            if (client != null) {
                // Only status 2 subscribes, both at QoS 1; other statuses stay connected without
                // receiving topic messages.
                if (pStatus == 2) {
                    client.subscribe(switchVideoSourceTopic, 1);
                    client.subscribe(videoBoradcastTopic, 1);
                }

            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binder handed to same-process clients so they can reach the service and register their
     * message callback.
     */
    public class CustomBinder extends Binder {
        public VideoService getService() {
            return VideoService.this;
        }
    }

    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack) {
        this.iGetMessageCallBack = iGetMessageCallBack;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The extras are read before init, because init builds topics from mid and loads the
        // config for pStatus.
        mid = intent.getStringExtra("mid");
        pStatus = intent.getIntExtra("type", 1);
        boolean isWorkbench = intent.getBooleanExtra("isWorkbench", false);
        init(isWorkbench);
        return new CustomBinder();
    }

    @Override
    public void onDestroy() {
        this.stopSelf();
        // Closes the MQTT connection before the framework finishes destroying the service.
        closeConnect();
        super.onDestroy();
    }

    /**
     * 断开连接
     */
    private void closeConnect() {
        try {
            if (client != null) {
                // Disconnect runs only while connected; close and unregisterResources then release
                // the client in either case.
                if (client.isConnected()) {
                    client.disconnect();
                }
                client.close();
                client.unregisterResources();
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }
}
