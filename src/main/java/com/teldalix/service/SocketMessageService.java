/*
 * Bound service that keeps one TCP connection to the message server named by the msgServer
 * property and relays JSON between that server and a client. Binding stores the session's mid,
 * creator uid and guest flag, then connects. When the server's login message arrives, the
 * heartbeat timer starts and a join request with cseq 1 is sent; the reply with cseq 1 triggers a
 * joinList request. All writes go through the Handler, incoming data goes to the registered
 * Callback, and the client sends its own data through the Binder. Failed or broken connections
 * reconnect until onDestroy sets isExit.
 */
package com.teldalix.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.application.MyApplication;
import com.teldalix.utils.SocketTransceiver;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TcpClient;

import java.net.Socket;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 服务端通信服务
 */
public class SocketMessageService extends Service {
    /**
     * Heartbeat period in milliseconds, set when the login message arrives; the server sends
     * seconds, so 25 becomes 25000, and a null value becomes 30000.
     */
    private Integer pingInterval = 0;// 心跳时间
    /**
     * Daemon timer, so its thread does not keep the process alive; stopTimer cancels it and sets
     * it to null, after which no heartbeat can be scheduled.
     */
    private Timer timer = new Timer(true);// 定时发送消息, 保持心跳
    private TimerTask task = null;
    // 发布会id
    private String mid;
    // 创建者uid
    private String createUid;

    // 心跳发送类型
    private final static int SEND_PING_TIME = 1001;
    // 登陆Socket指令
    private final static int SOCKET_LOGIN = 1002;
    // 订阅会议列表
    private final static int SOCKET_JOIN_LIST = 1003;

    private MyApplication app;// 程序全局类
    private boolean isGuest = false;// 游客模式

    @Override
    public IBinder onBind(Intent intent) {
        // Session parameters come from the bind intent; a connection is opened on each bind, and
        // the returned Binder is the client's only way to send data.
        this.mid = intent.getStringExtra("mid");
        this.createUid = intent.getStringExtra("createUid");
        this.isGuest = intent.getBooleanExtra("isGuest", false);
        app = (MyApplication) getApplicationContext();
        startSocketClient();
        return new Binder();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    // Internet Socket
    private TcpClient tcpClient = new TcpClient() {

        // 成功的回掉
        public void onSendSuccess(String data) {
        }

        // 接收到数据的回掉
        public void onReceive(String data) {
            // Messages with a method key go straight to the callback; messages with a type key are
            // first checked for login and join replies, then forwarded too. Parse errors are
            // ignored.
            try {
                JSONObject json = JSONObject.parseObject(data);
                if (json == null)
                    return;
                if (json.containsKey("method")) {
                    if (callback == null)
                        return;
                    callback.onDataChange(json.toString());
                } else if (json.containsKey("type")) {
                    String type = json.getString("type");
                    if (TextUtils.isEmpty(type))
                        return;
                    if ("login".equals(type)) {
                        // 登陆成功, 获取socket心跳
                        if (json.containsKey("pingInterval")) {
                            pingInterval = json.getInteger("pingInterval");
                            pingInterval = pingInterval == null ? 30000
                                    : (pingInterval * 1000);
                        }
                        // 监听socket保持心跳
                        if (timer != null) {
                            // Any previous heartbeat task is cancelled before the new one is
                            // scheduled, so a repeated login does not stack heartbeats.
                            if (task != null) {
                                task.cancel();
                            }
                            task = new MyTimerTask();
                            timer.schedule(task, pingInterval, pingInterval);
                        }
                        // The join request is built and sent on the handler rather than on this
                        // callback.
                        handler.sendEmptyMessage(SOCKET_LOGIN);
                    }
                    // A response with cseq 1 answers the join request, which is sent with cseq 1,
                    // and it triggers the joinList request.
                    if ("response".equals(type) && json.containsKey("cseq")) {
                        Integer cseq = json.getInteger("cseq");
                        if (cseq != null && cseq.equals(1))
                            handler.sendEmptyMessage(SOCKET_JOIN_LIST);
                    }
                    if (callback == null)
                        return;
                    if ("broadcast".equals(type)) {
                        callback.onDataChange(json.toString());
                    } else {
                        callback.onDataChange(json.toString());
                    }
                }
            } catch (JSONException e) {
            }
        }

        // socket 端口断开
        @Override
        public void onConnectBreak() {
            // Reconnects are decided from the client's current socket; a null socket leaves the
            // client disconnected.
            Socket socket = getSocket();
            if (socket == null)
                return;

            boolean isConnected = socket.isConnected();
            // 不在退出状态, 需要重新启动connect
            if ((!isConnected && !isExit) || (isConnected && !socket.isClosed())) {
                startSocketClient();
            }
        }

        // socket 连接成功
        @Override
        public void onConnect() {
        }

        // socket 连接失败
        @Override
        public void onConnectFalied() {
            // A failed connect is retried at once, with no delay, until the service is destroyed.
            if (!isExit)
                startSocketClient();
        }
    };

    private void startSocketClient() {
        // msgServer must be in host:port form, so a value ending in ":9000" connects to port 9000;
        // an empty property skips connecting.
        String msgServer = app.getProperty("msgServer");
        if (!TextUtils.isEmpty(msgServer)) {
            String[] split = msgServer.split(":");
            String host = split[0];
            String port = split[1];
            tcpClient.connect(host, Integer.valueOf(port));
        }
    }

    /**
     * Set only in onDestroy, and checked by the reconnect paths.
     */
    private boolean isExit = false;// 服务是否已退出

    // 用来向服务端发送数据
    public class Binder extends android.os.Binder {
        /**
         * Sends are posted to the handler, so they run on the handler's thread; data sent before
         * the transceiver exists is dropped.
         */
        public void setData(final String data) {
            handler.post(new Runnable() {
                public void run() {
                    SocketTransceiver transceiver = tcpClient.getTransceiver();
                    if (transceiver != null)
                        transceiver.sendMSG(data);
                }
            });
        }

        /**
         * Gives the bound client the service instance so it can register a Callback.
         */
        public SocketMessageService getMyService() {
            return SocketMessageService.this;
        }
    }

    public interface Callback {
        public void onDataChange(String data);
    }

    /**
     * Created with the looper of the thread that constructs the service, and it performs every
     * socket write for the heartbeat, join and joinList.
     */
    private Handler handler = new Handler() {

        public void handleMessage(Message msg) {
            // A message that arrives before a transceiver exists is dropped.
            SocketTransceiver transceiver = null;
            if (tcpClient != null) {
                transceiver = tcpClient.getTransceiver();
                if (transceiver == null)
                    return;
            }
            switch (msg.what) {
                // socket 心跳
                case SEND_PING_TIME: {
                    transceiver.sendMSG("0000");
                    break;
                }

                case SOCKET_LOGIN: {
                    // An SMS token, when set, replaces the regular token, and the token is sent in
                    // the uid field.
                    String token = app.getProperty("token");
                    String smsToken = app.getProperty("smsToken");
                    if (!StringUtils.isEmpty(smsToken)) {
                        token = smsToken;
                    }
                    JSONObject json = new JSONObject();
                    json.put("type", "join");
                    json.put("mid", mid);
                    if (!StringUtils.isEmpty(createUid)) {
                        json.put("createUid", createUid);
                    }
                    // Guests join with role 3, everyone else with role 0.
                    if (isGuest) {
                        json.put("role", 3); // 游客
                    } else {
                        json.put("role", 0); // 普通用户
                    }
                    json.put("uid", token);
                    json.put("nickerName", app.getProperty("nickerName"));
                    json.put("avatar", app.getProperty("avatar"));
                    // cseq 1 tags this request so the receive handler can recognise its reply.
                    json.put("cseq", 1);
                    transceiver.sendMSG(json.toString());
                    break;
                }

                case SOCKET_JOIN_LIST: {
                    // joinList is only sent for sessions that have a creator uid.
                    if (!StringUtils.isEmpty(createUid)) {
                        JSONObject json = new JSONObject();
                        json.put("type", "joinList");
                        json.put("mid", mid);
                        transceiver.sendMSG(json.toString());
                    }
                    break;
                }
                default:
                    break;
            }
        }

    };

    /**
     * Runs on the timer thread and only posts to the handler, so the write itself happens on the
     * handler's thread.
     */
    class MyTimerTask extends TimerTask {
        public void run() {
            handler.sendEmptyMessage(SEND_PING_TIME);// 定时发送心跳
        }
    }

    public void onDestroy() {
        // isExit is set first, so a later connect-failure or break callback no longer starts a new
        // connection.
        this.isExit = true;
        stopTimer();
        if (tcpClient != null) {
            // 连接socket, 关闭连接
            Socket socket = tcpClient.getSocket();
            if (socket != null && socket.isConnected()) {
                tcpClient.disConnected();
            }
        }
        super.onDestroy();
    }

    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    // 关闭mTimer定时器
    private void stopTimer() {
        // Cancelling the Timer ends its thread; the field is nulled so the login path cannot
        // schedule on a cancelled timer.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    private Callback callback;
}
