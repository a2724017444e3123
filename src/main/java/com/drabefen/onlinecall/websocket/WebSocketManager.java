/*
 * Keeps one OkHttp WebSocket to the online-call server and routes its traffic. send registers a
 * WebSocketRequest under its command id with a timeout on a single-thread scheduler, and onMessage
 * matches replies by CmdId, updates the member lists in OnlineUserManager and posts listener
 * callbacks to the main thread. A private HandlerThread runs the delayed reconnect and heartbeat
 * jobs; the heartbeat starts after a successful login reply. addBossHolder must be called before
 * connect, close or any socket event, since they use processor. Every close or failure runs reset,
 * which fails pending requests with -99, and each one except a close with NORMAL_SHUTDOWN
 * schedules a reconnect.
 */
package com.drabefen.onlinecall.websocket;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.google.gson.Gson;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;
import com.drabefen.onlinecall.utils.HandlerUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;


import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.internal.Util;
import okhttp3.internal.ws.RealWebSocket;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebSocketManager extends WebSocketListener implements Handler.Callback, IWriter, ParseCallback, RequestTimeoutObserver {
    private static final String TAG = "WebSocketManager";
    /**
     * Milliseconds a request waits for its reply before its timeout task fires; the login request
     * (cmdId 50001) gets 10000 instead.
     */
    private static final int REQUEST_TIMEOUT = 6 * 1000;
    /**
     * Least time between two connect attempts, measured from lastConnectTime in reconnect.
     */
    private static final long RECONNECT_MIN_INTERVAL = 10 * 1000L;
    private static final int HEARTBEAT_MAX_FAIL_COUNT = 3;
    /**
     * Close codes sent with the close frame; onClosed treats only NORMAL_SHUTDOWN as intended and
     * reconnects after every other code, including this one.
     */
    private static final int HEARTBEAT_FAILURE_SHUTDOWN = 4998;
    private static final long HEARTBEAT_INTERVAL = 5 * 1000L;
    private static final int NORMAL_SHUTDOWN = 4999;
    /**
     * The what values of workHandler messages, dispatched in handleMessage on the work thread.
     */
    private static final int WRITE_HEARTBEAT = 20;
    private static final int RECONNECT = 21;

    /**
     * Guards realWebSocket and the status change in connect, send, close and reset; requestLock
     * separately guards the requests map.
     */
    private final Object lock = new Object();
    private final Object requestLock;
    /**
     * Set only by a successful login reply and cleared by reset or a failed login; volatile
     * because it is written on socket callback threads and may be read from other threads.
     */
    private volatile boolean authorized;

    private WsStatus status = WsStatus.CLOSED;

    private Handler workHandler;
    private Handler mainHandler;
    private ScheduledExecutorService executor;

    private ArrayMap<Integer, WebSocketRequest> requests;
    private IBossInfoHolder bossInfoHolder;
    private SignalingProcessor processor;
    private OnlineListener onlineListener;
    private OnlineMemberListChangedListener memberListChangedListener;
    private CallResponseListener callResponseListener;
    private SocketConnectListener connectListener;
    private SocketReconnectListener socketReconnectListener;

    private RealWebSocket realWebSocket;
    private OkHttpClient okHttpClient;
    /**
     * Three states: true after a close with NORMAL_SHUTDOWN, false after any other close or a
     * failure, and null once a forced login has been tried, so dealLoginRep forces at most once
     * per abnormal drop.
     */
    private Boolean isNormalLShutdown;
    /**
     * Time of the latest connect call, used by reconnect to keep attempts at least
     * RECONNECT_MIN_INTERVAL apart.
     */
    private long lastConnectTime;

    private long lastHeartbeatSendTime;
    /**
     * Consecutive heartbeat failures and timeouts; cleared by a successful beat and by reset.
     */
    private final AtomicInteger heartbeatFailCount;
    /**
     * Heartbeat loop callback: each outcome either schedules the next beat through writeHeartbeat
     * or, on the third miss in a row, closes the socket.
     */
    private SignalCallback<String> heartbeatCallback = new SignalCallback<String>() {
        @Override
        public void onSuccess(String content) {
            heartbeatFailCount.set(0);
            writeHeartbeat();
        }

        @Override
        public void onFailure(int errorCode) {
            // -99 comes from send when the socket is not open and from reset failing pending
            // requests, so the loop stops quietly instead of counting it as a missed beat.
            if (errorCode == -99) {
                return;
            }
            int count = heartbeatFailCount.incrementAndGet();
            Log.i(TAG, "heartbeat fail, count = " + count);
            // With HEARTBEAT_MAX_FAIL_COUNT 3, misses 1 and 2 retry and miss 3 closes with
            // HEARTBEAT_FAILURE_SHUTDOWN, after which onClosed reconnects.
            if (count < HEARTBEAT_MAX_FAIL_COUNT) {
                writeHeartbeat();
            } else {
                close(HEARTBEAT_FAILURE_SHUTDOWN, "Heartbeat is not responding");
            }
        }

        @Override
        public void onTimeout() {
            // Counted like a failure; onHeartbeatRep cancels this timeout when the reply arrives
            // first.
            int count = heartbeatFailCount.incrementAndGet();
            Log.i(TAG, "heartbeat timeout , count = " + count);
            if (count < HEARTBEAT_MAX_FAIL_COUNT) {
                writeHeartbeat();
            } else {
                close(HEARTBEAT_FAILURE_SHUTDOWN, "Heartbeat is not responding");
            }
        }
    };

    private WebSocketManager() {
        // One scheduler thread runs every request timeout, the HandlerThread serializes reconnect
        // and heartbeat work, and mainHandler delivers listener callbacks on the UI thread.
        executor = new ScheduledThreadPoolExecutor(1, Util.threadFactory("ws_schedule", false));
        HandlerThread handlerThread = new HandlerThread("WebSocket_work_thread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        workHandler = new Handler(looper, this);
        mainHandler = new Handler(Looper.getMainLooper());
        this.heartbeatFailCount = new AtomicInteger();

        initTslOkHttpClient();

        // requestLock is created and locked in one step, so the map's first write happens under
        // the same monitor later readers use.
        synchronized (requestLock = new Object()) {
            requests = new ArrayMap<>(20);
        }
    }

    public void setReconnectListener(SocketReconnectListener listener) {
        this.socketReconnectListener = listener;
    }

    public void addBossHolder(IBossInfoHolder holder) {
        this.bossInfoHolder = holder;
        // The processor is built with this instance as its writer, so the requests it sends go
        // through send.
        processor = new SignalingProcessor(this, holder);
    }

    private void initTslOkHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Keeps at most one idle connection for 15 seconds; connecting gets 5 seconds, reads and
        // writes 3 each.
        builder.retryOnConnectionFailure(true);
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.writeTimeout(3, TimeUnit.SECONDS);
        builder.readTimeout(3, TimeUnit.SECONDS);
        ConnectionPool pool = new ConnectionPool(1, 15, TimeUnit.SECONDS);
        builder.connectionPool(pool);

        okHttpClient = builder.build();
    }

    public static WebSocketManager getInstance() {
        // Holder is initialized on the first call, and class initialization runs once, so this
        // always returns the same instance.
        return Holder.INSTANCE;
    }

    /**
     * The listener is stored even when returning early, so a caller during CONNECTING is still
     * told by onOpen; a null listener, as passed by reconnect, makes onOpen start authentication
     * itself.
     */
    public void connect(SocketConnectListener connectListener) {
        this.connectListener = connectListener;
        boolean valid = status == WsStatus.OPEN || status == WsStatus.CONNECTING;
        if (valid) {
            return;
        }

        String startUrl = bossInfoHolder.onlineCallServerUrl();

        //socket 实例只生成一个,便于后期手动回收
        synchronized (lock) {
            // reset nulls the socket after each close or failure, so a new RealWebSocket is built
            // per connection and an existing one is reused only while it is still set.
            if (realWebSocket == null) {
                Request request = new Request.Builder().url(startUrl).build();
                realWebSocket = new RealWebSocket(request, this, new Random(), 0L);
            }

            realWebSocket.connect(okHttpClient);
            lastConnectTime = System.currentTimeMillis();
            status = WsStatus.CONNECTING;
        }
    }

    @Override
    public <T> void send(int cmdId, String content, SignalCallback<T> callback) {
        Log.i(TAG, content);
        synchronized (lock) {
            // Failing with -99 here calls the callback on the caller's thread while lock is held.
            if (realWebSocket == null || status != WsStatus.OPEN) {
                //未连接时直接回调失败
                if (callback != null) {
                    callback.onFailure(-99);
                }
                return;
            }

            if (callback != null) {
                WebSocketRequest<T> request = new WebSocketRequest<>(cmdId, content);
                request.setCallback(callback);

                //登录请求的超时时间更长
                if (cmdId == 50001) {
                    request.attachTimeoutFuture(executor.schedule(request, 10000, TimeUnit.MILLISECONDS));
                } else {
                    request.attachTimeoutFuture(executor.schedule(request, REQUEST_TIMEOUT, TimeUnit.MILLISECONDS));
                }
                request.setTimeoutObserver(this);

                synchronized (requestLock) {
                    // Keyed by command id, so a second request with the same id replaces the first
                    // in the map, and the reply must carry that same CmdId to be matched.
                    requests.put(request.getRepCmdId(), request);
                }
            }

            realWebSocket.send(content);
        }
    }

    @Override
    public void onTimeoutPoll(WebSocketRequest request) {
        synchronized (requestLock) {
            requests.remove(request.getRepCmdId());
        }
    }

    public SignalingProcessor getProcessor() {
        return processor;
    }

    public boolean isAuthorized() {
        // True only while the socket is open and a login reply has succeeded.
        return status == WsStatus.OPEN && authorized;
    }

    public WsStatus getStatus() {
        return status;
    }

    public void close() {
        close(NORMAL_SHUTDOWN, "normal");
    }

    /**
     * Does nothing when no socket exists, for example after reset.
     */
    private void close(int code, String reason) {
        synchronized (lock) {
            if (realWebSocket == null) {
                return;
            }

            //先上报下线状态再发送关闭命令
            processor.reportCurrentUserState(0);
            realWebSocket.close(code, reason);
        }
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        Log.i(TAG, "webSocket had opened");
        status = WsStatus.OPEN;

        // Drops any queued reconnect because this connection already succeeded.
        workHandler.removeMessages(RECONNECT);
        if (connectListener != null) {
            connectListener.onConnected();
            connectListener = null;
        } else if (!authorized) {
            processor.doAuth(null);
        }
    }

    @Override
    public void onClosing(WebSocket webSocket, int code, String reason) {
        Log.i(TAG, "webSocket is shutting down");
        status = WsStatus.CLOSING;
    }

    @Override
    public void onClosed(WebSocket webSocket, int code, String reason) {
        Log.i(TAG, "code = " + code + ", reason = " + reason);
        status = WsStatus.CLOSED;

        // Reports state 0 again because the close may have come from the server rather than from
        // close.
        processor.reportCurrentUserState(0);
        reset();

        // Only close() uses code 4999; the heartbeat code 4998 and server codes lead to a
        // reconnect.
        isNormalLShutdown = code == NORMAL_SHUTDOWN;

        //异常断开
        if (!isNormalLShutdown) {
            reconnect(false);
        }
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Log.i(TAG, "throwable = " + t.getMessage());
        status = WsStatus.CLOSED;
        if (connectListener != null) {
            connectListener.onFailure();
            connectListener = null;
        }

        reset();
        isNormalLShutdown = false;
        reconnect(false);
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Log.i(TAG, "rep : " + text);
        try {
            JSONObject json = new JSONObject(text);
            // A missing CmdId gives 0, which goes to dealOtherResponse and is dropped unless a
            // request is pending under 0.
            int repCmdId = json.optInt("CmdId");

            // Heartbeat replies skip the switch and go straight to the pending heartbeat request.
            if (repCmdId == 50301) {
                onHeartbeatRep();
                return;
            }

            switch (repCmdId) {
                case 50001:
                    dealLoginRep(text,json);
                    break;
                case 50003:
                    mainHandler.post(() -> {
                        if (onlineListener != null) {
                            onlineListener.onForcedExit();
                        }
                    });
                    break;
                case 50201:
                    // Returning here skips the break; parse errors in every branch end in the
                    // catch below, which logs and drops them.
                    if (!json.has("OnlineMemberList")) {
                        return;
                    }
                    JSONArray ma = json.getJSONArray("OnlineMemberList");
                    refreshOnlineList(ma);
                    break;
                case 50202:
                    decodeOnlineMemberStateChanged(json);
                    break;
                case 50205:
                    dealCallResponse(json);
                    break;
                case 50207:
                    // Parsed on the socket thread; only the listener call moves to the main
                    // thread.
                    ResponseCalledReceiverInfo receiverInfo = new Gson().fromJson(text, ResponseCalledReceiverInfo.class);
                    mainHandler.post(() -> {
                        if (onlineListener != null) {
                            onlineListener.onCallReceived(receiverInfo);
                        }
                    });
                    break;
                case 50210:
                    int calloutType = json.optInt("CalloutType");
                    mainHandler.post(() -> {
                        if (onlineListener != null) {
                            onlineListener.onCallTypeChanged(calloutType);
                        }
                    });
                    break;
                case 50214:
                    int fromUserId = json.optInt("FromUserId");
                    mainHandler.post(() -> {
                        if (onlineListener != null) {
                            onlineListener.onCallCancel(fromUserId);
                        }
                    });
                    break;
                case 50218:
                    mainHandler.post(() -> {
                        if (callResponseListener != null) {
                            callResponseListener.onCallNumberNonexistent(json);
                        }
                    });
                    break;
                default:
                    dealOtherResponse(repCmdId,text,json);
                    break;
            }


        }  catch (Exception e) {
            Log.w(TAG, e.getMessage());
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case RECONNECT:
                if (socketReconnectListener != null) {
                    // The listener is told before connecting, and connect(null) leaves
                    // authentication to onOpen.
                    HandlerUtils.postToMain(() -> socketReconnectListener.onSocketReconnect());
                }
                connect(null);
                break;
            case WRITE_HEARTBEAT:
                // Records the send time so writeHeartbeat spaces the next beat HEARTBEAT_INTERVAL
                // after this one.
                processor.requestServerInfo(heartbeatCallback);
                lastHeartbeatSendTime = System.currentTimeMillis();
                break;
        }

        return false;
    }

    //仅在存在本地用户且连接已关闭时重连
    public void reconnect(boolean immediately) {
        // Skips when no local user is known or the socket is connecting or open, so repeated close
        // events cannot start a second connection.
        boolean invalid = OnlineUserManager.getInstance().getLocalOnlineUser() == null
                || (status != WsStatus.CLOSED && status != WsStatus.CLOSING);
        if (invalid) {
            //无效重连
            return;
        }

        // Clearing first keeps at most one RECONNECT message queued.
        workHandler.removeMessages(RECONNECT);
        if (immediately) {
            workHandler.sendEmptyMessage(RECONNECT);
        } else {
            // Example: a last connect 4000 ms ago gives delta 4000, so the reconnect waits 6000
            // ms; one 12000 ms ago sends it at once.
            long delta = System.currentTimeMillis() - lastConnectTime;
            if (delta >= RECONNECT_MIN_INTERVAL) {
                workHandler.sendEmptyMessage(RECONNECT);
            } else {
                long l = RECONNECT_MIN_INTERVAL - delta;
                workHandler.sendEmptyMessageDelayed(RECONNECT, l);
            }
        }
    }

    public void setOnlineListener(OnlineListener listener) {
        this.onlineListener = listener;
    }

    public void setMemberListChangedListener(OnlineMemberListChangedListener listener) {
        this.memberListChangedListener = listener;
    }

    public void setCallResponseListener(CallResponseListener listener) {
        this.callResponseListener = listener;
    }

    private void writeHeartbeat() {
        // Example: a beat sent 2000 ms ago gives a 3000 ms delay; before any beat
        // lastHeartbeatSendTime is 0, so the first one goes at once.
        long interval = System.currentTimeMillis() - lastHeartbeatSendTime;
        if (interval >= HEARTBEAT_INTERVAL) {
            workHandler.sendEmptyMessage(WRITE_HEARTBEAT);
        } else {
            long delay = HEARTBEAT_INTERVAL - interval;
            workHandler.sendEmptyMessageDelayed(WRITE_HEARTBEAT, delay);
        }
    }

    private void onHeartbeatRep() {
        synchronized (requestLock) {
            // The pending heartbeat is found under 50301, the id this reply carries; with no
            // pending entry the reply is ignored, and success passes null content.
            WebSocketRequest request = requests.remove(50301);
            if (request == null) {
                return;
            }
            request.cancelTimeout();
            request.notifySuccess(null);
        }
    }

    /**
     * Called after every close or failure; afterwards connect has to build a new socket.
     */
    private void reset() {
        authorized = false;
        workHandler.removeMessages(RECONNECT);
        workHandler.removeMessages(WRITE_HEARTBEAT);
        heartbeatFailCount.set(0);

        synchronized (requestLock) {
            // Keys are copied first so entries can be removed while iterating; each removed
            // request fails with -99, which the heartbeat callback ignores.
            List<Integer> ids = new ArrayList<>(requests.keySet());
            for (int id : ids) {
                WebSocketRequest request = requests.remove(id);
                if (request == null) {
                    continue;
                }

                request.cancelTimeout();
                request.notifyFailure(-99);
            }
        }

        synchronized (lock) {
            realWebSocket = null;
        }
    }

    /**
     * 好友状态变更
     */
    private void decodeOnlineMemberStateChanged(JSONObject json) throws JSONException {
        if (!json.has("BeChangeMemberList")) {
            return;
        }
        JSONArray beChangeMemberList = json.getJSONArray("BeChangeMemberList");
        List<OnlineUserInfo> strOnlineUserInfoList = OnlineUserManager.getInstance().getOlineUserList();
        if (strOnlineUserInfoList.size() == 0) {
            refreshOnlineList(beChangeMemberList);
            return;
        }
        Log.i(TAG,"BeChangeMemberList:"+strOnlineUserInfoList.size());
        for (int i=0;i<beChangeMemberList.length();i++){
            JSONObject changeUserItem = beChangeMemberList.getJSONObject(i);
            long id = changeUserItem.optLong("UserId");
            boolean isAdd = true;
            // Entries are matched by UserId; state 0 removes the match and breaks, any other state
            // updates it in place.
            for (int j=0;j<strOnlineUserInfoList.size();j++){
                OnlineUserInfo changeUser = strOnlineUserInfoList.get(j);
                Log.e(TAG,changeUser.toString());
                // The incoming state is checked: an entry whose incoming state is 0 is removed;
                // otherwise the new state is applied.
                if (changeUser.getStrUserId() == id) {
                    int changeUserState = changeUserItem.optInt("UserState");
                    if (changeUserState == 0) {
                        strOnlineUserInfoList.remove(changeUser);
                        break;
                    }
                    changeUser.setUserState(changeUserState);
                    changeUser.setAllowCheck(changeUserItem.optInt("AllowCheck"));
                    changeUser.setStrUserPhoneNum(changeUserItem.optString("Tel"));
                    changeUser.setStrUserCornet(changeUserItem.optLong("Cornet", 0));
                    isAdd = false;
                }
            }

            // isAdd also stays true after a removal, but the state check below keeps such entries
            // out; e.g. UserId 7 with UserState 0 and no match builds an entry that is never
            // added.
            if (isAdd){
                OnlineUserInfo entry = new OnlineUserInfo();
                entry.setStrUserId(id);
                entry.setStrUserCornet(changeUserItem.optLong("Cornet"));
                entry.setAllowCheck(changeUserItem.optInt("AllowCheck"));
                entry.setStrUserPhoneNum(changeUserItem.optString("Tel"));
                entry.setTerminalType(changeUserItem.optInt("TerminalType"));
                entry.setStrNickName(changeUserItem.optString("UserDisplayName"));
                entry.setUserState(changeUserItem.optInt("UserState"));
                if (changeUserItem.optInt("UserState") != 0){
                    strOnlineUserInfoList.add(entry);
                }

            }
        }
        Log.e(TAG,"BeChangeMemberList---:"+strOnlineUserInfoList.size());

        mainHandler.post(() -> {
            if (memberListChangedListener != null) {
                memberListChangedListener.onlineMemberListChanged();
            }
        });
    }

    /**
     * Rebuilds both lists from a full array: strLocalSaveInfoList keeps every member, while
     * strOnlineUserInfoList leaves out the local user and members in state 0.
     */
    private void refreshOnlineList(JSONArray array) throws JSONException {
        List<OnlineUserInfo> strOnlineUserInfoList = new ArrayList<>(array.length());
        List<OnlineUserInfo> strLocalSaveInfoList = new ArrayList<>(array.length());
        // -1 sentinels; optLong gives 0 for missing fields, so with no local user an item matches
        // only if it carries -1.
        long localUserId = -1;
        long cornet = -1;
        OnlineUserInfo localOnlineUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        if (localOnlineUser != null) {
            localUserId = localOnlineUser.getStrUserId();
            cornet = localOnlineUser.getStrUserCornet();
        }

        OnlineUserInfo entry;
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            long id = item.optLong("UserId");
            long cornetTest = item.optLong("Cornet");
            entry = new OnlineUserInfo();
            entry.setStrUserId(id);
            entry.setStrUserCornet(cornetTest);
            entry.setAllowCheck(item.optInt("AllowCheck"));
            entry.setStrUserPhoneNum(item.optString("Tel"));
            entry.setTerminalType(item.optInt("TerminalType"));
            entry.setStrNickName(item.optString("UserDisplayName"));
            entry.setUserState(item.optInt("UserState"));
            strLocalSaveInfoList.add(entry);

            // Matches by id or cornet; the matched entry replaces the local user at once on the
            // socket thread, while both lists are swapped later on the main thread.
            boolean isLocalUser = localUserId == id || cornet == cornetTest;
            if (isLocalUser) {
                OnlineUserManager.getInstance().setLocalOnlineUser(entry);
                continue;
            }

            //状态为 0 的成员不展示
            if (entry.getUserState() == 0) {
                continue;
            }

            strOnlineUserInfoList.add(entry);
        }

        mainHandler.post(() -> {
            OnlineUserManager.getInstance().setOnlineUserList(strOnlineUserInfoList);
            OnlineUserManager.getInstance().setLocalSaveUserList(strLocalSaveInfoList);
            if (memberListChangedListener != null) {
                memberListChangedListener.onlineMemberListChanged();
            }
        });
    }

    private void dealCallResponse(JSONObject json) {
        final int result = json.optInt("Result");
        mainHandler.post(() -> {
            if (callResponseListener == null) {
                return;
            }

            // Other results, such as 1, trigger no callback.
            if (result == 0) {
                callResponseListener.onCallAccepted(json);
            } else if (result == 2) {
                callResponseListener.onCallRefused(json);
            } else if (result == 3) {
                callResponseListener.onReceiverBusy(json);
            }
        });
    }

    private void dealLoginRep(String text, JSONObject json) {
        final int result = json.optInt("Result");
        // Result 0 starts the heartbeat, sends state 1 and stores UserCornet on the local user,
        // creating one if none exists.
        if (result == 0) {
            //登录成功后开始心跳
            writeHeartbeat();
            processor.sendUserState(1);
            OnlineUserInfo localOnlineUser = OnlineUserManager.getInstance().getLocalOnlineUser();
            long useCornet = json.optLong("UserCornet");
            Log.e(TAG,"userCornet:"+useCornet);
            if (localOnlineUser != null) {
                localOnlineUser.setStrUserCornet(useCornet);

            } else {
                OnlineUserInfo entry = new OnlineUserInfo();
                entry.setStrUserCornet(useCornet);
                OnlineUserManager.getInstance().setLocalOnlineUser(entry);
            }
            authorized = true;
        } else if (result == 1) {
            // Result 1 is a plain failure that never forces a login.
            authorized = false;
        } else if (isNormalLShutdown != null && !isNormalLShutdown) {
            //异常断开后的重连登录失败时强制登录
            processor.doForceAuth(null);
            // Setting null stops a later failure from forcing again; returning leaves the pending
            // login request to its timeout or a later reply.
            isNormalLShutdown = null;
            return;
        } else {
            authorized = false;
        }

        // The pending login request completes on the main thread, succeeding with the raw text
        // only if authorized was set above.
        synchronized (requestLock) {
            WebSocketRequest request = requests.remove(50001);
            if (request == null) {
                return;
            }
            request.cancelTimeout();
            mainHandler.post(()->{
                if (authorized) {
                    request.notifySuccess(text);
                } else {
                    request.notifyFailure(result);
                }
            });
        }
    }

    @Override
    public void onParseCallback(int repCmdId, int errorCode, final Object bean) {

    }

    private void dealOtherResponse(int repCmdId,String text, JSONObject json) {
        // Any reply with no pending request under its CmdId is dropped; otherwise Result 0
        // succeeds with the raw text and any other Result becomes the failure code.
        final int result = json.optInt("Result");
        WebSocketRequest request;
        synchronized (requestLock) {
            request = requests.remove(repCmdId);
            if (request == null) {
                return;
            }
            request.cancelTimeout();
        }

        mainHandler.post(() -> {
            if (result == 0) {
                request.notifySuccess(text);
            } else {
                request.notifyFailure(result);
            }
        });
    }

    private static class Holder {
        private static final WebSocketManager INSTANCE = new WebSocketManager();
    }

    /**
     * Set by the socket callbacks and by connect; reconnect proceeds only from CLOSED or CLOSING.
     */
    public enum WsStatus {
        /**
         * 正在连接
         */
        CONNECTING,
        /**
         * 连接成功
         */
        OPEN,
        /**
         * 连接关闭
         */
        CLOSED,
        /**
         * 连接关闭中
         */
        CLOSING,
    }
}
