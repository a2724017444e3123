/*
 * Keeps an MQTT session for a meeting's attendee Q&A: binding reads the meeting id and environment
 * code, loads the matching broker config, builds the client and connects. Each successful connect
 * or reconnect subscribes to the incoming Q&A topic, and every payload is handed as a string to
 * the callback registered through the binder's service. Outgoing messages go through the static
 * publish method, which uses the static client and send topic set by the last init. onDestroy
 * disconnects and releases the client.
 */
package com.teldalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.teldalix.dao.impl.MqttConfigMsgDaoImpl;
import com.teldalix.entry.MqttConfig;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.NetUtil;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * <p>参会者问答服务<p>
 */
public class QAService extends Service {
    private String mid;//会议MID
    private int pStatus;//Mqtt推送环境码
    /**
     * Static so publish can reach it without an instance; each init replaces it with a new client.
     */
    private static MqttAndroidClient client;
    private MqttConnectOptions conOpt;
    private String host;//连接地址
    private String userName;//用户名
    private String passWord;//密码
    private String qaTopic = "";//参会者问答主题
    /**
     * Also static for publish; stays null until init runs with a config.
     */
    private static String sendMsgTopic;//发送消息主题
    private String clientId;//客户端ID
    private IGetMessageCallBack iGetMessageCallBack;//获取Mqtt信息的回调接口

    /**
     * IMqttActionListener 回调
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            // Subscribes after the first connect completes; connect failures are ignored and
            // nothing here retries them.
            subscribe();//连接成功，订阅主题
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {

        }
    };

    /**
     * 客户端回调监听Mqtt连接数据
     */
    private MqttCallbackExtended mqttCallback = new MqttCallbackExtended() {
        @Override
        public void connectComplete(boolean reconnect,String serverUri) {
            // Also runs after automatic reconnects; with a clean session the broker keeps no
            // subscriptions, so the topic must be subscribed again.
            subscribe();//连接成功，订阅主题
        }

        @Override
        public void connectionLost(Throwable throwable) {

        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            // Payload bytes are decoded with the platform default charset; the message is dropped
            // if no callback is set yet.
            String msg = new String(mqttMessage.getPayload());
            if (iGetMessageCallBack != null){
                iGetMessageCallBack.setMessage(msg);
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {

        }
    };

    /**
     * 客户端发送消息
     * @param msg
     */
    public static void publish(String msg) {
        // QoS 0 and not retained, so the message is sent at most once; an absent or disconnected
        // client drops it silently.
        String topic = sendMsgTopic;
        Integer qos = 0;
        Boolean retained = false;
        try {
            if (client != null) {
                if (client.isConnected()){
                    client.publish(topic, msg.getBytes(), qos.intValue(), retained.booleanValue());
                }
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    /**
     * 服务初始化
     */
    private void init(){
        MqttConfig mqttConfig = new MqttConfigMsgDaoImpl(QAService.this).getMqttConfig(pStatus);
        // Without a config no client is built and no connection is attempted.
        if (mqttConfig == null) return;
        if (mqttConfig.isUseTLS()){
            host = "ssl://" + mqttConfig.getHost() +":"+ mqttConfig.getTlsPort();
        }else {
            host = "tcp://" + mqttConfig.getHost() +":"+ mqttConfig.getPort();
        }
        // Credentials come from getAccessKey and getPassword2. The topics below join the config
        // topic and mid, e.g. topic t and mid 42 give t/42/qa2client for receiving and
        // t/42/clientqa2server for sending.
        userName = mqttConfig.getAccessKey();
        passWord = mqttConfig.getPassword2();
        //参会者问答主题
        qaTopic = mqttConfig.getTopic() + "/"+ mid + "/qa2client";
        //发送消息主题
        sendMsgTopic = mqttConfig.getTopic() + "/"+ mid + "/clientqa2server";
        clientId = mqttConfig.getClientId2();
        // A new client is created on every init, replacing any earlier static instance.
        client = new MqttAndroidClient(this, host, clientId);
        //设置MQTT回调
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        //自动重连
        conOpt.setAutomaticReconnect(true);
        // 清除缓存
        conOpt.setCleanSession(true);
        // 设置超时时间，单位：秒
        conOpt.setConnectionTimeout(10);
        // 心跳包发送间隔，单位：秒
        conOpt.setKeepAliveInterval(60);
        // 设置用户名
        conOpt.setUserName(userName);
        // 设置密码
        conOpt.setPassword(passWord.toCharArray());
        //开始连接
        doClientConnection();
    }

    @Override
    public void onDestroy() {
        stopSelf();
        try {
            if (client != null){
                if (client.isConnected()){
                    client.disconnect();
                }
                client.close();
                client.unregisterResources();
            }
        }catch (MqttException e){
            e.printStackTrace();
        }

        super.onDestroy();
    }

    /**
     * 连接MQTT服务
     */
    private void doClientConnection() {
        // Connects only when not already connected and a network is available; otherwise the call
        // does nothing.
        if (!client.isConnected() && NetUtil.isNetworkAvailable(QAService.this)) {
            try {
                client.connect(conOpt, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 订阅某个主题
     */
    private void subscribe() {
        try {
            if (client != null) {
                // QoS 1 subscription to the incoming Q&A topic; the send topic is not subscribed
                // here.
                client.subscribe(qaTopic, 1);
            }
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    public class CustomBinder extends Binder{
        public QAService getService(){
            return QAService.this;
        }
    }
    /**
     * 初始化服务
     *
     * @param intent intent
     * @return 服务实体
     */
    @Override
    public IBinder onBind(Intent intent) {
        mid = intent.getStringExtra("mid");
        // The environment code defaults to 1 when the intent has no type extra, and init runs on
        // each bind.
        pStatus = intent.getIntExtra("type",1);
        init();
        return new CustomBinder();
    }

    /**
     * 设置回调
     * @param iGetMessageCallBack 回调接口
     */
    public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack){
        this.iGetMessageCallBack = iGetMessageCallBack;
    }
}
