/*
 * Holds an MQTT subscription that feeds a meeting's live translation broadcast to a bound client.
 * Binding reads the meeting id and environment code, loads the broker config and connects. The
 * broadcast topic is subscribed after each connect or reconnect, and every payload is handed as a
 * string to the registered callback. The service only receives, and onDestroy closes the
 * connection through closeConnect.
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
 * <p>实时听译后台服务<p>
 */

public class RealTimeLiveService extends Service{
    private String mid;//会议mid
    private String liveTopic  = "";//实时直播主题
	private String host;//连接地址
    private String userName;//用户名
    private String passWord;//密码
	private MqttConnectOptions conOpt;//连接参数
    /**
     * Static, so a later init in any instance replaces it.
     */
    private static MqttAndroidClient client;
    private String clientId;//客户端ID
    private int pStatus;//Mqtt推送环境码
	private IGetMessageCallBack iGetMessageCallBack;//获取Mqtt信息的回调接口

	@Override
	public void onCreate() {
		super.onCreate();
	}

	/**
	 * 服务初始化
	 */
	private void init(){
		MqttConfig mqttConfig = new MqttConfigMsgDaoImpl(RealTimeLiveService.this).getMqttConfig(pStatus);
		// Returns before building a client when no config exists, so doClientConnection is never
		// reached.
		if (mqttConfig == null) return;
		if (mqttConfig.isUseTLS()){
			host = "ssl://" + mqttConfig.getHost() +":"+ mqttConfig.getTlsPort();
		}else {
			host = "tcp://" + mqttConfig.getHost() +":"+ mqttConfig.getPort();
		}
		// Uses getPassword and getClientId1; the topic joins the config topic, mid and
		// ptbroadcast, e.g. t and 42 give t/42/ptbroadcast.
		userName = mqttConfig.getAccessKey();
		passWord = mqttConfig.getPassword();
		//实时听译消息主题
		liveTopic = mqttConfig.getTopic() + "/"+ mid + "/ptbroadcast";
		clientId = mqttConfig.getClientId1();
		client = new MqttAndroidClient(this, host, clientId);
		//设置MQTT回调
		client.setCallback(mqttCallback);
		// Session cleaning comes from the config here, unlike the fixed true in the Q&A service's
		// options.
		conOpt = new MqttConnectOptions();
		//自动重连
		conOpt.setAutomaticReconnect(true);
		//清除缓存
		conOpt.setCleanSession(mqttConfig.isCleanSession());
		//设置超时时间，单位：秒
		conOpt.setConnectionTimeout(10);
		//心跳包发送间隔，单位：秒
		conOpt.setKeepAliveInterval(60);
		//设置用户名
		conOpt.setUserName(userName);
		//设置密码
		conOpt.setPassword(passWord.toCharArray());
		//开始连接
		doClientConnection();
	}

	/**
	 * 连接MQTT服务
	 */
	private void doClientConnection() {
		// Only connects when disconnected and the network is up; no retry is scheduled here if
		// either check fails.
		if (!client.isConnected() && NetUtil.isNetworkAvailable(RealTimeLiveService.this)) {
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
				// QoS 1 subscription, repeated on every connect through both callbacks below.
				client.subscribe(liveTopic, 1);
			}
		} catch (MqttException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 设置回调
	 * @param iGetMessageCallBack 回调接口
	 */
	public void setIGetMessageCallBack(IGetMessageCallBack iGetMessageCallBack){
		this.iGetMessageCallBack = iGetMessageCallBack;
	}

	/**
	 * IMqttActionListener 回调
	 */
	private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
		@Override
		public void onSuccess(IMqttToken iMqttToken) {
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
		public void connectComplete(boolean reconnect, String serverUri) {
			// Reconnects also land here, so the subscription is restored when the broker did not
			// keep it.
			subscribe();//连接成功，订阅主题
		}

		@Override
        public void connectionLost(Throwable throwable) {

        }

        @Override
        public void messageArrived(String topic, MqttMessage mqttMessage) throws Exception {
            // Decoded with the platform default charset and dropped when no callback has been
            // registered.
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
	 * 初始化服务
	 *
	 * @param intent intent
	 * @return 服务实体
	 */
	@Override
	public IBinder onBind(Intent intent) {
		mid = intent.getStringExtra("mid");
		// Type defaults to 1; init runs on each bind and builds a fresh client.
		pStatus = intent.getIntExtra("type",1);
        init();
		return new CustomBinder();
	}

	public class CustomBinder extends Binder{
		public RealTimeLiveService getService(){
			return RealTimeLiveService.this;
		}
	}

	@Override
	public void onDestroy() {
		stopSelf();
		closeConnect();
		super.onDestroy();
	}

    /**
     * 关闭MQTT服务的连接
     */
    private void closeConnect(){
        try {
            // Disconnects only a connected client, then closes it and unregisters its resources;
            // an MqttException skips the remaining steps and is only printed.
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
    }

}
