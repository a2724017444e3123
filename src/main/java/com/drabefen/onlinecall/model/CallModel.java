/*
 * Runs the client side of an online calling service as one shared instance. It logs into a
 * websocket call service, keeps the signed-in user's call history and the members of the current
 * call, and forwards group and favourite requests to the websocket processor. initCallModel must
 * run first, so that storage, the socket manager and the net API all get the same IBossInfoHolder;
 * connectToCallService then opens the socket and authenticates. Call history is a LinkedList of at
 * most 20 records. It is loaded lazily from SharedPreferences under the local user's cornet,
 * written back as JSON after each change, and split into today, yesterday and earlier sections on
 * a background scheduler whenever needRefreshHistorySections is set. Outgoing calls either reuse a
 * given meeting room id, or first create a temporary room over HTTP, fetch its invite code and
 * then call out over the socket; each successful callout is saved to history.
 */
package com.drabefen.onlinecall.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.drabefen.onlinecall.IOnLineLoginCallBack;
import com.drabefen.onlinecall.bean.CallHistorySection;
import com.drabefen.onlinecall.bean.CalledHistoryInfo;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.comparator.CalledHistoryComparator;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;
import com.drabefen.onlinecall.utils.HandlerUtils;
import com.drabefen.onlinecall.utils.LogUtils;
import com.drabefen.onlinecall.utils.SharedPreferencesUtils;
import com.drabefen.onlinecall.websocket.CallbackCover;
import com.drabefen.onlinecall.websocket.SocketConnectListener;
import com.drabefen.onlinecall.websocket.WebSocketManager;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 联系人管理类，负责连接呼叫服务，管理联系人列表，历史呼叫记录，呼叫的相关接口
 */
public class CallModel {
    /**
     * Private, so the only instance is the one Holder builds.
     */
    private CallModel() {

    }

    /**
     * 此处应该由实现登录方提供用户信息
     */
    protected static IBossInfoHolder bossInfoHolder;

    /**
     * The nested class delays building the singleton until getInstance first touches Holder. JVM
     * class initialisation runs once, so every caller gets the same CallModel.
     */
    private static class Holder {
        private static final CallModel INSTANCE = new CallModel();
    }

    public static CallModel getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化操作，必须在主界面调用此方法传入IBossInfoHolder的实例
     *
     * @param context         上下文对象
     * @param bossInfoHolder  信息提供者
     */
    public static void initCallModel(Context context, IBossInfoHolder bossInfoHolder) {
        // Held statically. The history methods stop only when a holder exists and reports no
        // login, so a null holder is treated as logged in.
        CallModel.bossInfoHolder = bossInfoHolder;
        // SharedPreferencesUtils has to be initialised before any history load or save, because
        // both read and write through it.
        SharedPreferencesUtils.init(context);
        // The socket manager and the net API get the same holder, so auth and HTTP requests work
        // from one identity.
        WebSocketManager.getInstance().addBossHolder(bossInfoHolder);
        NetApiManager.getInstance().setBossInfoHolder(bossInfoHolder);
    }

    /**
     * 快速响应呼叫请求时，保存自己的呼叫类型，视频会议，现场会议等。
     */
    public int  nowCallType = 2;

    /**
     * 连接呼叫服务
     */
    public void connectToCallService(IOnLineLoginCallBack callBack) {
        // A connection starts only from CLOSED. In any other status the method returns and
        // callBack is never called.
        if (WebSocketManager.getInstance().getStatus() == WebSocketManager.WsStatus.CLOSED) {
            WebSocketManager.getInstance().connect(new SocketConnectListener() {
                @Override
                public void onConnected() {
                    // Authentication is sent only after the socket reports it is connected, so
                    // doAuth never runs on a socket that is not open.
                    doAccountAuth(callBack);
                }

                @Override
                public void onFailure() {
                    // The failure is passed to callBack directly on the listener's thread, not
                    // posted through HandlerUtils as the auth results are.
                    callBack.onLoginOnlineFailed();
                }
            });
        }
    }

    /**
     * 连接成功后隐身状态为havestate
     * @param onlineUserState
     * 状态
     */
    public void reportCurrentUserState(OnlineUserState onlineUserState) {
        // Sends the enum's int value (0 offline, 1 online, 2 meeting) through the socket
        // processor.
        WebSocketManager.getInstance().getProcessor().reportCurrentUserState(onlineUserState.getValue());
    }

    /**
     * Runs the normal auth handshake. Success and timeout are posted to the main thread, and
     * failure codes go through dealAccountAuthFail. With a null callback every outcome is dropped.
     */
    private void doAccountAuth(IOnLineLoginCallBack callPackage) {
        WebSocketManager.getInstance().getProcessor().doAuth(new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                if (callPackage != null) {
                    HandlerUtils.postToMain(callPackage::onLoginOnlineSuccess);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                dealAccountAuthFail(errorCode, callPackage);
            }

            @Override
            public void onTimeout() {
                if (callPackage != null) {
                    HandlerUtils.postToMain(callPackage::onLoginOnlineTimeOut);
                }
            }
        });
    }

    /**
     * 处理用户验证错误的情况
     * @param errorCode 错误码
     * @param callPackage 监听
     */
    private void dealAccountAuthFail(int errorCode, IOnLineLoginCallBack callPackage) {
        // Without a callback there is nobody to tell, so the error code is ignored.
        if (callPackage == null) {
            return;
        }
        // Codes -100, -99 and 1 all map to a plain login failure; code 2 maps to
        // onOtnerDeviceLogin, which lets the UI offer doForceAccountAuth.
        switch (errorCode) {
            case -100:
            case -99:
            case 1:
                HandlerUtils.postToMain(callPackage::onLoginOnlineFailed);
                break;
            case 2:
                HandlerUtils.postToMain(callPackage::onOtnerDeviceLogin);
                break;
            // Any other code produces no callback, so the caller waits with no result.
            default:
                break;
        }
    }

    /**
     * 处理顶号的情况，强制登录
     * @param callPackage 回调
     */
    public void doForceAccountAuth(IOnLineLoginCallBack callPackage) {
        // A forced login needs an already OPEN socket. Otherwise the failure is reported at once,
        // with no connection attempt.
        if (WebSocketManager.getInstance().getStatus() == WebSocketManager.WsStatus.OPEN) {
            WebSocketManager.getInstance().getProcessor().doForceAuth(new CallbackCover() {
                @Override
                public void onSuccess(String message) {
                    if (callPackage != null) {
                        HandlerUtils.postToMain(callPackage::onLoginOnlineSuccess);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    dealAccountAuthFail(errorCode, callPackage);
                }

                @Override
                public void onTimeout() {
                    if (callPackage != null) {
                        HandlerUtils.postToMain(callPackage::onLoginOnlineTimeOut);
                    }
                }
            });
        } else {
            if (callPackage != null) {
                HandlerUtils.postToMain(callPackage::onLoginOnlineFailed);
            }
        }
    }

    /**
     * 断开呼叫服务
     */
    public void disconnectCallService() {
        // The socket is closed first, then the online user data is released, and then history and
        // the call member cache are dropped through release(true).
        WebSocketManager.getInstance().close();
        OnlineUserManager.getInstance().release();
        release(true);
    }

    /**
     * 释放资源
     *
     * @param clearAll 是否清除所有的资源缓存，包括在线联系人信息，或只清除呼叫记录记录等动态数据
     */
    private void release(boolean clearAll) {
        // Nulling the list, not just clearing it, makes the next history access reload from
        // storage through loadCallHistoryList for whichever user is logged in then.
        if (callHistoryList != null) {
            callHistoryList.clear();
            callHistoryList = null;
        }
        if (callHistorySections != null) {
            callHistorySections.clear();
            callHistorySections = null;
        }

        // With clearAll false only the history data goes; the call member cache and the invite
        // code stay.
        if (clearAll == false) {
            return;
        }

        if (callMemberCache != null) {
            callMemberCache.clear();
            callMemberCache = null;
        }
        // The invite code is shared between requestInviteCode and calloutAndSaveHistory, so
        // resetting it here drops any room code left from the last call.
        inviteCode = null;
    }

    /**
     * 未接来电数量
     */
    private int unAnswerCallCount;
    /**
     * 通知历史记录在线联系人信息
     */
    private WeakReference<ICallModelEvent> callModelEvent;
    /**
     * 联系人数据
     */
    private ArrayList<OnlineUserInfo> onlineUserInfos;
    /**
     * 保存未接来电的监听对象
     */
    private WeakReference<UnAnswerCallListener> notAnswerCallListener;
    /**
     * 历史记录最大数量，固定为20条
     */
    private static final int MAX_HISTORY_NUM = 20;
    /**
     * 用于展示记录的数据
     */
    private ArrayList<CallHistorySection> callHistorySections;

    /**
     * Newest records sit at the head, up to MAX_HISTORY_NUM of them. Null means not yet loaded for
     * the current login; every history method loads it on demand.
     */
    private LinkedList<CalledHistoryInfo> callHistoryList;

    /**
     * 呼叫房间的邀请码
     */
    private String inviteCode;

    public int getUnAnswerCallCount() {
        return unAnswerCallCount;
    }

    /**
     * The listener is told on every call, even when the count does not change, and only while its
     * weak reference is still alive.
     */
    public void setUnAnswerCallCount(int unAnswerCallCount) {
        this.unAnswerCallCount = unAnswerCallCount;
        if (notAnswerCallListener != null && notAnswerCallListener.get() != null) {
            notAnswerCallListener.get().onUnAnswerCall();
        }
    }

    /**
     * Only a weak reference is kept, so the caller must hold the event object itself. Once it is
     * collected, history notifications are skipped and saves no longer trigger a section rebuild.
     */
    public void setOnLoginEvent(ICallModelEvent loginEvent) {
        this.callModelEvent = new WeakReference<>(loginEvent);
    }

    /**
     * 历史记录变更标识
     */
    private volatile boolean needRefreshHistorySections = false;

    /**
     * 任务对象，用于解决页面重启的快速切换，生成历史记录列表
     */
    private Disposable historyTask;

    /**
     * 准备生成历史记录列表,用于展示历史数据,使用rxjava执行
     */
    public void prepareCallHistorySections() {
        // With a holder that reports no login, nothing is loaded or sent.
        if (bossInfoHolder != null && !bossInfoHolder.isUserLogin()) {
            return;
        }

           //如果当前列表为空,说明是第一次进入呼叫界面,则加载历史数据
        if (callHistoryList == null) {
            // Loading also sets needRefreshHistorySections, so the first visit always builds
            // sections.
            loadCallHistoryList();
        }

            //如果历史记录需要刷新,则重新创建校时段数据
        if (needRefreshHistorySections) {
            // While a build is still running, this call returns without notifying; the running
            // build delivers its own result when it finishes.
            if(historyTask !=null && ! historyTask.isDisposed()){
                return;
            }
            // The section build runs on the computation scheduler and delivers on the main thread.
            // It works on a copy of callHistoryList taken when the build starts.
            historyTask = Single.just(new ArrayList<>(callHistoryList)).map(callHistoryInfos -> createSections(callHistoryInfos))
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(callHistorySections -> {
                        // The subscriber runs on the main thread. It clears the flag, replaces
                        // callHistorySections and then tells the listener, if it is still alive.
                        needRefreshHistorySections = false;
                        this.callHistorySections = callHistorySections;

                        if (callModelEvent != null && callModelEvent.get() != null) {
                            callModelEvent.get().onCallHistorySectionsPrepared(this.callHistorySections);
                        }
                    });
        } else {
            // Nothing changed since the last build, so the cached sections are sent again. This
            // can be null if no build has happened yet, for example when no local user was found.
            if (callModelEvent != null && callModelEvent.get() != null) {
                callModelEvent.get().onCallHistorySectionsPrepared(callHistorySections);
            }
        }
    }

    /**
     * 创建历史记录的时间段数据
     *
     * @return 分好组的数据
     */
    private ArrayList<CallHistorySection> createSections(List<CalledHistoryInfo> callHistoryInfos) {

        // New formatters are made on each build because SimpleDateFormat instances should not be
        // shared between threads, and this runs on the computation scheduler.
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        SimpleDateFormat DateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());

        ArrayList<CallHistorySection> todaySections = new ArrayList<>();
        ArrayList<CallHistorySection> yesterdaySections = new ArrayList<>();
        ArrayList<CallHistorySection> previousSections = new ArrayList<>();

        ListIterator<CalledHistoryInfo> listIterator = callHistoryInfos.listIterator();
        while (listIterator.hasNext()) {
            CalledHistoryInfo info = listIterator.next();
            // getCallTime holds epoch milliseconds as a decimal string; a non-numeric value throws
            // NumberFormatException.
            long createTime = Long.parseLong(info.getCallTime());

            Date date = new Date(createTime);
            CallHistorySection section = new CallHistorySection();
            section.setInfo(info);

            // Section type 1 is today and 2 is yesterday, both shown as HH:mm; type 3 is anything
            // older, shown as yyyy/MM/dd.
            if (isTodayHistory(createTime)) {
                section.setSectionType(1);
                String time = timeFormat.format(date);
                section.setTime(time);
                // setTop is true only for the first record added to each group, so the UI can draw
                // one header per group.
                section.setTop(todaySections.isEmpty());
                todaySections.add(section);
            } else if (isYesterdayHistory(createTime)) {
                section.setSectionType(2);
                String time = timeFormat.format(date);
                section.setTime(time);
                section.setTop(yesterdaySections.isEmpty());
                yesterdaySections.add(section);
            } else {
                section.setSectionType(3);
                String date1 = DateFormat.format(date);
                section.setDate(date1);
                section.setTop(previousSections.isEmpty());
                previousSections.add(section);
            }
        }

        // Groups are joined as today, then yesterday, then earlier. Within each group the input
        // order is kept, so a newest-first list stays newest-first.
        ArrayList<CallHistorySection> result = new ArrayList<>();
        result.addAll(todaySections);
        result.addAll(yesterdaySections);
        result.addAll(previousSections);
        return result;
    }

    /**
     * 判断是否为今天的通话记录
     *
     * @param timestamp 通话时间
     * @return 是否为今天的通话
     */
    public boolean isTodayHistory(long timestamp) {
        // Both times are shifted by the raw zone offset and divided into whole days. Example with
        // an offset of 28,800,000 ms: now 1,000,000,000,000 gives day 11574, and a call at
        // 999,960,000,000 gives day 11573. The difference is -1, so that call is not today.
        int gmtOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        long zoneOffset = System.currentTimeMillis() + gmtOffset;
        long label = zoneOffset / 86400000L;
        long count = (timestamp + gmtOffset) / 86400000L;
        return (count - label == 0);
    }

    /**
     * 判断是否为昨日的通话记录
     *
     * @param timestamp 通话时间
     * @return 是否为昨日的通话
     */
    public boolean isYesterdayHistory(long timestamp) {
        int gmtOffset = Calendar.getInstance().getTimeZone().getRawOffset();
        long zoneOffset = System.currentTimeMillis() + gmtOffset;
        long label = zoneOffset / 86400000L;
        long count = ((timestamp + gmtOffset) / 86400000L);
        // Same day index as isTodayHistory; a difference of exactly -1 means the previous calendar
        // day. With the numbers above, 11573 - 11574 = -1 returns true.
        return (count - label == -1);
    }

    /**
     * 根据用户信息从本地文件中加载出保存的通话记录
     */
    private void loadCallHistoryList() {

        // Without a local user the method returns early: callHistoryList stays null and the
        // refresh flag is unchanged.
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        if (localUser == null) {
            return;
        }

        // The key is the local user's cornet as text, so each account on the device keeps its own
        // history.
        String jsonStr = SharedPreferencesUtils.getString(String.valueOf(localUser.getStrUserCornet()),
                null);

        if (jsonStr != null) {
            Gson gson = new Gson();
            // Gson rebuilds the LinkedList from the stored JSON through the TypeToken, keeping its
            // element type.
            callHistoryList = gson.fromJson(jsonStr,
                    new TypeToken<LinkedList<CalledHistoryInfo>>() {
                    }.getType());
        }

        // A missing key, or JSON that parses to null, leaves an empty list, so callers can rely on
        // a non-null list once a local user exists.
        if (callHistoryList == null) {
            callHistoryList = new LinkedList<>();
        }

        // Marking the list as changed makes the next prepareCallHistorySections build sections
        // from the data just loaded.
        needRefreshHistorySections = true;
    }


    /**
     * 准备联系人数据
     *
     * @param context    上下文对象 
     * @param callModelEvent  传入的通知，用于联系人列表的刷新
     * @param showOffLine     是否显示未在线用户
     * @param showAll         联系人界面显示全部联系人或者会议呼叫联系人界面
     */
    public void prepareContractData(Context context, ICallModelEvent callModelEvent,
                                    boolean showOffLine, boolean showAll) {
        //获取在线联系人列表
        List<OnlineUserInfo> inForClass = OnlineUserManager.getInstance().getOlineUserList();
        // The same list object is reused and refilled, so a receiver holding it from an earlier
        // call sees the new contents.
        if (onlineUserInfos == null) {
            onlineUserInfos = new ArrayList<>();
        } else {
            onlineUserInfos.clear();
        }
        if (inForClass != null) {
            onlineUserInfos.addAll(inForClass);
        }

        // Offline users (state 0) are removed only when both showAll and showOffLine are false;
        // otherwise everyone from the manager is kept.
        if (!showAll && !showOffLine && !onlineUserInfos.isEmpty()) {
            Iterator<OnlineUserInfo> iterator = onlineUserInfos.iterator();
            while (iterator.hasNext()) {
                OnlineUserInfo useinfo = iterator.next();
                if (useinfo.getUserState() == 0) {//如果是离线状态，则移除联系人集合
                    iterator.remove();
                }
            }
        }
        //HashMap<StrUserId, userIndex> HashMap<sectionName, OnlineUserName>  arraylist里存的是各section的起始position
        Map<String, Integer> map = new HashMap<>();
        List<String> sectionNames = new ArrayList<>();
        Map<String, List<String>> sectionNameAndUserName = new HashMap<>();
        List<Integer> sectionStartPositionIndex = new ArrayList<>();
        // onlineUserInfos is passed as the live field, not a copy, so the next prepareContractData
        // call clears and refills the list the receiver holds.
        callModelEvent.setOnlineUserAdapterData(map, sectionNames, sectionNameAndUserName,
                sectionStartPositionIndex, onlineUserInfos);
    }


    /**
     * 创建分区列表
     *
     * @param sectionNames           传入的分区名的集合
     * @param sectionNameAndUserName 传入用户和分区集合
     */
    private void creatSection(ArrayList<String> sectionNames, HashMap<String, List<String>> sectionNameAndUserName) {
        // Each user's section key is the uppercased first character of the nickname pinyin, and
        // each section keeps the nicknames of its users in list order.
        for (int userIndex = 0; userIndex < onlineUserInfos.size(); userIndex++) {
            String sectionName;
            if (onlineUserInfos.get(userIndex).getStrNickNamePinyin().length() >= 1) {
                sectionName = onlineUserInfos.get(userIndex).
                        getStrNickNamePinyin().substring(0, 1).toUpperCase();
            } else {
                // An empty pinyin string has no first character, so the user goes under "#".
                sectionName = "#";
            }
            //sectionNames加入后，记录当前section的起始list索引
            if (sectionName.matches(FORMAT)) { //A~Z之间
                // sectionNames keeps sections in the order they are first seen; the map gets a new
                // list only for a section's first user, and later users are appended.
                if (sectionNames.contains(sectionName)) {
                    sectionNameAndUserName.get(sectionName).add(onlineUserInfos.get(userIndex).getStrNickName());
                } else {
                    sectionNames.add(sectionName);
                    List<String> userNames = new ArrayList<>();
                    userNames.add(onlineUserInfos.get(userIndex).getStrNickName());
                    sectionNameAndUserName.put(sectionName, userNames);
                }
            } else {            //A到Z以外的
                // Every key that does not match FORMAT shares the single "#" section, which is
                // also created on first use.
                if (sectionNames.contains("#")) { //已经有
                    sectionNameAndUserName.get("#").add(onlineUserInfos.get(userIndex).getStrNickName());
                } else {
                    sectionNames.add("#");
                    List<String> userNames = new ArrayList<>();
                    userNames.add(onlineUserInfos.get(userIndex).getStrNickName());
                    sectionNameAndUserName.put("#", userNames);
                }
            }
        }
    }

    /**
     * Only the first character is tested, since each key is one character or "#"; keys matching
     * the bracket class get their own section.
     */
    private static final String FORMAT = "^[a-z,A-Z].*$";

    /**
     * 通过通话记录中主机号找寻对应的在线联系人
     *
     * @param responseCalledReceiverInfo 呼叫类型
     * @return 返回的在线联系人
     */
    public OnlineUserInfo getCalledFromUserInfo(ResponseCalledReceiverInfo responseCalledReceiverInfo) {
        //尝试找到对方的详细信息，如果找不到，则用基础信息生成一个用户信息对象
        OnlineUserInfo fromUser = null;
        // Looks for the caller among the currently known online users before falling back to the
        // basic data in the call message.
        List<OnlineUserInfo> onlineUsers = OnlineUserManager.getInstance().getOlineUserList();
        if (onlineUsers != null) {
            for (int i = 0; i < onlineUsers.size(); i++) {
                OnlineUserInfo userInfo = onlineUsers.get(i);
                // Ids are compared with ==. The loop does not stop on a match, so if several
                // entries match, the last one is used.
                if (userInfo.getStrUserId() == responseCalledReceiverInfo.getFromUserId()) {
                    fromUser = userInfo;
                }
            }
        }

        // The fallback user shows the caller's cornet as its nickname, so the UI always has a
        // non-empty name to show.
        if (fromUser == null) {
            fromUser = new OnlineUserInfo();
            fromUser.setStrNickName(String.valueOf(responseCalledReceiverInfo.getFromCornet()));
            fromUser.setStrUserId(responseCalledReceiverInfo.getFromUserId());
            fromUser.setStrUserCornet(responseCalledReceiverInfo.getFromCornet());
            fromUser.setStrUserPhoneNum(responseCalledReceiverInfo.getFromPhone());
        }

        return fromUser;
    }

    /**
     * 保存接收到的呼叫到历史呼叫列表中
     *
     * @param callUser                   呼叫你的人
     * @param responseCalledReceiverInfo 呼叫类型
     * @param answerType                 回复类型
     */
    public CalledHistoryInfo saveReceivedCallToHistory(OnlineUserInfo callUser,
                                                       ResponseCalledReceiverInfo responseCalledReceiverInfo, int answerType) {

        List<OnlineUserInfo> memberList = new ArrayList<>();
        List<ResponseCalledReceiverInfo.RoomMemberBean> beanList = responseCalledReceiverInfo.getRoomMemberBeanList();
        StringBuilder callContractName = new StringBuilder();
        if (beanList != null && !beanList.isEmpty()) {
            // Room member names are joined with "、". For members A, B and C the name is "A、B、C",
            // with no separator after the last one.
            for (int i = 0; i < beanList.size(); i++) {
                OnlineUserInfo info = new OnlineUserInfo();
                info.setStrUserId(beanList.get(i).getUserId());
                info.setStrNickName(beanList.get(i).getUserDisplayName());
                if (i == (beanList.size() - 1)) {
                    callContractName.append(info.getStrNickName());
                } else {
                    callContractName.append(info.getStrNickName()).append("、");
                }
                memberList.add(info);
            }
        }
        // The caller is added last, after any room members, so memberList is never empty.
        memberList.add(callUser);
        CalledHistoryInfo info = new CalledHistoryInfo();
        info.setFromUserId(callUser.getStrUserId());
        // With no room members memberList holds only the caller, so the type is 0. With two room
        // members it holds 3 entries, so the type is 2.
        int contractType = memberList.size() == 1 ? 0 : 2;
        info.setCallContractType(contractType);
        info.setTerminalType(0);

        // A group call is named after its members. A one-to-one call uses the caller's nickname,
        // or the cornet when the nickname is empty.
        if (beanList != null && !beanList.isEmpty()) {
            info.setCallContractName(callContractName.toString());
        } else {
            String nickName = callUser.getStrNickName();
            if (TextUtils.isEmpty(nickName)) {
                info.setCallContractName(String.valueOf(callUser.getStrUserCornet()));
            } else {
                info.setCallContractName(nickName);
            }
        }

        // callType 1 marks an incoming call; outgoing records saved by the callout paths use 0,
        // and updateCallHistoryState relies on that split.
        info.setCallType(1);
        info.setRequestType(responseCalledReceiverInfo.getRequestType());
        info.setCallMemberList(memberList);
        String time = String.valueOf(System.currentTimeMillis());
        info.setCallTime(time); // 当前时间
        info.setRoomId(responseCalledReceiverInfo.getRoomId());
        info.setAnswerType(answerType);
        // The record is saved before the unanswered counter is raised, so the listener sees the
        // history change first.
        saveCallHistory(info);
        // answerType 1 is counted as unanswered; every such save raises the count by one and
        // notifies the listener.
        if (answerType == 1) {    //此处便是未接
            setUnAnswerCallCount(unAnswerCallCount + 1);
        }
        return info;
    }

    /**
     * 实际保存已经封装好的通话记录对象
     *
     * @param info 保存的呼叫记录
     */
    private void saveCallHistory(CalledHistoryInfo info) {
        // When the holder reports no login, nothing is stored.
        if (bossInfoHolder != null && !bossInfoHolder.isUserLogin()) {
            return;
        }
        //如果当前列表为空,则加入历史记录汇总中
        if (callHistoryList == null) {
            // Loading first means a new record is added to the saved history, not written over it.
            loadCallHistoryList();
        }
        // An empty list just takes the record, with no time comparison needed.
        if (callHistoryList.isEmpty()) {
            callHistoryList.add(info);
        } else {
            // When the list is full, the tail (normally the oldest record) is dropped before the
            // new one goes to the front, so the size stays at MAX_HISTORY_NUM. Example: 20 records
            // plus a new one still gives 20.
            if (callHistoryList.size() >= MAX_HISTORY_NUM) {
                callHistoryList.removeLast();
                callHistoryList.addFirst(info);
            } else {
                // The new record is compared against the head. If it is newer, putting it in front
                // keeps the list newest-first without sorting.
                long firstHistoryCallTime = Long.parseLong(callHistoryList.getFirst().getCallTime());
                long callTime = Long.parseLong(info.getCallTime());
                if (callTime > firstHistoryCallTime) {
                    //如果合法,则加入结合的首位
                    callHistoryList.addFirst(info);
                } else {
                    //不合法,则直接加入结合,然后排序
                    callHistoryList.addFirst(info);
                    // An older or equal time is put in front and then sorted with
                    // CalledHistoryComparator to put it in place.
                    Collections.sort(callHistoryList, new CalledHistoryComparator());
                }
            }
        }

        //将数据保存到本地
        Gson gson = new Gson();
        // The whole list is written on every change, under the same cornet key that
        // loadCallHistoryList reads.
        String json = gson.toJson(callHistoryList);
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        if (localUser != null) {
            SharedPreferencesUtils.putString(String.valueOf(localUser.getStrUserCornet()), json);
        }
        //标记需要刷新列表
        needRefreshHistorySections = true;
        // A rebuild runs only while a listener is alive. Otherwise the set flag makes the next
        // prepareCallHistorySections do the rebuild.
        if (callModelEvent != null && callModelEvent.get() != null) {
            prepareCallHistorySections();
        }

    }

    /**
     * 删除某一个呼叫记录
     *
     * @param callHistoryInfo 呼叫记录
     */
    public void deleteCallHistory(CalledHistoryInfo callHistoryInfo) {
        // When the holder reports no login, nothing is deleted.
        if (bossInfoHolder != null && !bossInfoHolder.isUserLogin()) {
            return;
        }
        //如果当前列表为空,则从历史记录汇总中加载历史数据
        if (callHistoryList == null) {
            loadCallHistoryList();
        }
        if (callHistoryList.isEmpty()) {
            return;
        }

        // A record is matched by contract name and call time together. Only the first match is
        // removed, so a duplicate pair leaves its twin in the list.
        boolean isDelete = false;
        ListIterator<CalledHistoryInfo> callHistoryInfoListIterator = callHistoryList.listIterator();
        while (callHistoryInfoListIterator.hasNext()) {
            CalledHistoryInfo info = callHistoryInfoListIterator.next();
            String strGroupName = info.getCallContractName();
            if (strGroupName.equals(callHistoryInfo.getCallContractName())
                    && info.getCallTime().equals(callHistoryInfo.getCallTime())) {
                isDelete = true;
                callHistoryInfoListIterator.remove();
                break;
            }
        }
        // When nothing matched, storage is not rewritten and no rebuild is triggered.
        if (!isDelete) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(callHistoryList);
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        if (localUser != null) {
            SharedPreferencesUtils.putString(String.valueOf(localUser.getStrUserCornet()), json);
        }
        //标记需要刷新列表,
        needRefreshHistorySections = true;
        // As in saveCallHistory, an immediate rebuild happens only while a listener is alive.
        if (callModelEvent != null && callModelEvent.get() != null) {
            prepareCallHistorySections();
        }
    }

    /**
     * 更新通话记录状态
     *
     * @param fromUserId 主机号
     * @param roomId     房间号
     * @param answerType 回复类型
     */
    public void updateCallHistoryState(long fromUserId, Integer roomId, int answerType) {
        // When the holder reports no login, nothing changes.
        if (bossInfoHolder != null && !bossInfoHolder.isUserLogin()) {
            return;
        }
        if (callHistoryList == null) {      //如果当前列表为空,则从历史记录汇总中加载历史数据
            loadCallHistoryList();
        }
        if (callHistoryList.isEmpty()) {
            return;
        }

        boolean changed = false;
        for (CalledHistoryInfo info : callHistoryList) {
            // Only incoming records (callType 1) are candidates, so outgoing calls to the same
            // user are never touched.
            if (info.getCallType() != 1) {
                continue;
            }
            // Without a room id, the first incoming record from that user is updated, which in a
            // newest-first list is the latest one.
            if (roomId == null) {
                if (info.getFromUserId() == fromUserId) {
                    info.setAnswerType(answerType);
                    changed = true;
                    break;
                }
            } else {
                // With a room id, both the room and the caller must match, so an older call from
                // the same user in another room is left alone.
                if (info.getRoomId() == roomId && info.getFromUserId() == fromUserId) {
                    info.setAnswerType(answerType);
                    changed = true;
                    break;
                }
            }
        }
        // Nothing matched, so storage is not rewritten and the counter is not changed.
        if (!changed) {
            return;
        }
        Gson gson = new Gson();
        String json = gson.toJson(callHistoryList);
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        if (localUser != null) {
            SharedPreferencesUtils.putString(String.valueOf(localUser.getStrUserCornet()), json);
        }
        //最快速刷新;
        if (callModelEvent != null && callModelEvent.get() != null && callHistorySections != null) {
            // The existing sections are sent again without a rebuild, and the refresh flag is not
            // set here.
            callModelEvent.get().onCallHistorySectionsPrepared(callHistorySections);
        }
        // A state change to unanswered raises the counter here, in the same way a newly saved
        // unanswered call does.
        if (answerType == 1) {    //此处便是未接
            setUnAnswerCallCount(unAnswerCallCount + 1);
        }
    }

    /**
     * Held weakly, like the history listener, so the owner must keep the listener alive.
     */
    public void setUnAnswerCallListener(UnAnswerCallListener listener) {
        this.notAnswerCallListener = new WeakReference<>(listener);
    }

    /**
     * 创建新的用户组
     *
     * @param groupName  组名
     * @param type       用户组类型
     * @param list       用户集合
     * @param callModelEvent  回调
     */
    public void creatNewUserGroup(String groupName, int type, List<OnlineUserInfo> list, ICallModelEvent callModelEvent) {
        // The callback is held strongly by the request and called on whatever thread the processor
        // reports on; every failure is turned into one of the group error codes below.
        WebSocketManager.getInstance().getProcessor().createGroup(groupName, type, list, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                //调用接口
                callModelEvent.onGroupCreatSuccess(message);
            }

            @Override
            public void onFailure(int errorCode) {
                callModelEvent.onGroupCreatFailed(ERROR_CREATE_GROUP_FAILED);
            }

            @Override
            public void onTimeout() {
                callModelEvent.onGroupCreatFailed(ERROR_REQUEST_TIME_OUT);
            }
        });
    }

    /**
     * 编辑分组
     *
     * @param groupsBean     分组的bean类对象
     * @param groupName      分组名称
     * @param deleteUserList 要删除的成员
     * @param addUserList    新增的成员
     * @param callModelEvent      回调
     */
    public void editGroup(ResponseGroupInfo.GroupsBean groupsBean, String groupName, ArrayList<OnlineUserInfo> deleteUserList,
                          ArrayList<OnlineUserInfo> addUserList, ICallModelEvent callModelEvent) {

        // Edits run as a chain: rename first, then add members, then remove members. Each step
        // starts the next one only after the server confirms, and only the last step reports
        // success.
        if (!groupName.equals(groupsBean.getGroupName())) {     //对名称做出了修改,则先请求修改名称,再进一步处理修改成员
            exchangeUserGroupName(groupsBean.getGroupId(), groupName, groupsBean, deleteUserList, addUserList, callModelEvent);
            return;
        }
        // Without a rename, the chain starts with the additions, and removals follow from the add
        // callback.
        if (!addUserList.isEmpty()) {       //对成员做了添加或删除,则先处理添加好了再处理删除
            addGroupMember(groupsBean.getGroupId(), addUserList, groupsBean, deleteUserList, callModelEvent);
            return;
        }
        // When nothing changed at all, no request is sent and callModelEvent gets no callback.
        if (!deleteUserList.isEmpty()) {        //只删除了成员
            deleteGroupMember(groupsBean.getGroupId(), deleteUserList, callModelEvent, groupsBean);
        }

    }

    /**
     * 修改组名称
     *
     * @param groupId        组id编号
     * @param newName        新的组名
     * @param groupsBean     组的bean类对象
     * @param deleteUserList 要删除的人
     * @param addUserList    要添加的人
     * @param callModelEvent      回调
     */
    private void exchangeUserGroupName(long groupId, String newName, ResponseGroupInfo.GroupsBean groupsBean,
                                       ArrayList<OnlineUserInfo> deleteUserList,
                                       ArrayList<OnlineUserInfo> addUserList, ICallModelEvent callModelEvent) {
        //请求修改组名称
        WebSocketManager.getInstance().getProcessor().renameGroup(0, groupId, newName, new CallbackCover() {
            // After the rename is confirmed, the chain moves on to additions or removals; if
            // neither is needed it ends with success here.
            @Override
            public void onSuccess(String message) {
                if (!addUserList.isEmpty()) {       //对成员做了添加或删除,则先处理添加好了再处理删除
                    addGroupMember(groupsBean.getGroupId(), addUserList, groupsBean, deleteUserList, callModelEvent);
                } else {
                    if (!deleteUserList.isEmpty()) {
                        deleteGroupMember(groupsBean.getGroupId(), deleteUserList, callModelEvent, groupsBean);
                    } else {
                        callModelEvent.onGroupCreatSuccess(message);
                    }
                }
                // Favourite groups have their local copy renamed too, so the favourites list
                // matches the server.
                if (groupsBean.getIsCollection() == 1) {
                    EnshrineInfoManage.getInstance().exchageEnshireGroupName(groupsBean, newName);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callModelEvent.onGroupCreatFailed(ERROR_CREATE_GROUP_FAILED);
            }

            @Override
            public void onTimeout() {
                callModelEvent.onGroupCreatFailed(ERROR_REQUEST_TIME_OUT);
            }
        });
    }

    /**
     * 指定的组增加成员
     *
     * @param groupId        组id编号
     * @param addUserList    要添加的成员
     * @param groupsBean     要添加到的组的bean类对象
     * @param deleteUserList 要删除的成员
     * @param callModelEvent      回调
     */
    private void addGroupMember(long groupId, List<OnlineUserInfo> addUserList,
                                ResponseGroupInfo.GroupsBean groupsBean,
                                ArrayList<OnlineUserInfo> deleteUserList, ICallModelEvent callModelEvent) {
        // A failure here stops the chain, so any pending removals are not sent.
        WebSocketManager.getInstance().getProcessor().addGroupMember(0, groupId, addUserList, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                if (!deleteUserList.isEmpty()) {//对成员做了添加或删除,则先处理添加好了再处理删除
                    deleteGroupMember(groupsBean.getGroupId(), deleteUserList, callModelEvent, groupsBean);
                } else {
                    callModelEvent.onGroupCreatSuccess(message);
                }
                // The local favourite copy gains the added members only once the server has
                // confirmed the addition.
                if (groupsBean.getIsCollection() == 1) {
                    EnshrineInfoManage.getInstance().addEnshireGroupMember(groupsBean, addUserList);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callModelEvent.onGroupCreatFailed(ERROR_ADD_USER_FAILED);
            }

            @Override
            public void onTimeout() {
                callModelEvent.onGroupCreatFailed(ERROR_REQUEST_TIME_OUT);
            }
        });
    }

    /**
     * 移除选中的联系人
     *
     * @param groupId          组id编号
     * @param adapterDataUsers 要删除的联系人
     * @param callModelEvent        回调
     * @param groupsBean       要删除联系人的组
     */
    private void deleteGroupMember(long groupId, List<OnlineUserInfo> adapterDataUsers,
                                   ICallModelEvent callModelEvent, ResponseGroupInfo.GroupsBean groupsBean) {
        // Always the last step of an edit chain, so its success is the one that reaches the
        // caller.
        WebSocketManager.getInstance().getProcessor().deleteGroupMember(0, groupId, adapterDataUsers, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                callModelEvent.onGroupCreatSuccess(message);
                if (groupsBean.getIsCollection() == 1) {
                    EnshrineInfoManage.getInstance().deleteEnshireGroupMember(groupsBean, adapterDataUsers);
                }
            }

            @Override
            public void onFailure(int errorCode) {
                callModelEvent.onGroupCreatFailed(ERROR_DELETE_USER_FAILED);
            }

            @Override
            public void onTimeout() {
                callModelEvent.onGroupCreatFailed(ERROR_REQUEST_TIME_OUT);
            }
        });
    }

    /**
     * Group failures report 19, 20 or 21 depending on the step, and 17 on timeout. 18 is sent to
     * onCreatCallFailed when a callout reply has no CalloutList array.
     */
    public static final int ERROR_CREATE_GROUP_FAILED = 19;
    public static final int ERROR_ADD_USER_FAILED = 20;
    public static final int ERROR_DELETE_USER_FAILED = 21;
    public static final int ERROR_REQUEST_TIME_OUT = 17;
    public static final int ERROR_USER_NOT_EXIST = 18;

    /**
     * 会议内处理呼叫
     *
     * @param callType        呼叫类型
     * @param contractType    话务类型
     * @param roomId          房间号
     * @param callUsers       呼叫的联系人
     * @param callContractName 呼叫的组名
     * @param groupId          组id
     * @param calloutEvent     处理结果回调
     */
    public void dealCalloutInMeettingRoom(int callType,
                                          int contractType,
                                          String roomId,
                                          List<OnlineUserInfo> callUsers,
                                          String callContractName, int groupId, ICalloutEvent calloutEvent) {
        // The local user is removed from the caller's own list, matched by id or by cornet, so the
        // list passed in is changed.
        Iterator<OnlineUserInfo> onlineUserInfoIterator = callUsers.iterator();
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        while (onlineUserInfoIterator.hasNext()) {
            // Without a local user the method stops with no callback, but only if callUsers has
            // entries; an empty list goes on to the request.
            if (localUser == null) {
                return;
            }
            OnlineUserInfo userInfo = onlineUserInfoIterator.next();
            if (userInfo.getStrUserId() == localUser.getStrUserId()
                    || userInfo.getStrUserCornet() == localUser.getStrUserCornet()) {
                onlineUserInfoIterator.remove();
            }
        }
        // Without a room id no callout is sent and no callback is made.
        if (roomId != null) {
            WebSocketManager.getInstance().getProcessor().createCall(callType, Long.parseLong(roomId), 2, callUsers, new CallbackCover() {
                @Override
                public void onSuccess(String message) {
                    JsonParser parser = new JsonParser();
                    JsonElement element = parser.parse(message);
                    JsonObject data = element.getAsJsonObject();
                    JsonElement array = data.get("CalloutList");
                    // A reply whose CalloutList is not an array is treated as unknown users and
                    // reported as ERROR_USER_NOT_EXIST.
                    if (array.isJsonArray()) {
                        // Unlike dealCallOut, the existing cache is kept and the new callees are
                        // appended, because this adds people to a call that is already running.
                        if (callMemberCache == null) {
                            callMemberCache = new LinkedList<>();
                        }
                        add2CallMemberCache(callUsers);
                        // The in-room path passes 0 as inviteId, since no new room was created.
                        calloutEvent.onCreatCallSuccess(message, 0);
                        List<OnlineUserInfo> newList = new ArrayList<>(callUsers);
                        // For a single callee with callType 2, that user's cornet is replaced with
                        // ToUserId from the first CalloutList item. The ArrayList copy shares the
                        // same objects, so the entry in callUsers and in the cache changes too.
                        if (newList.size() == 1 && callType == 2) {
                            Long toUserId = data.getAsJsonArray("CalloutList").get(0).getAsJsonObject().get("ToUserId").getAsLong();
                            OnlineUserInfo toInfo = newList.get(0);
                            toInfo.setStrUserCornet(toUserId);
                            newList.clear();
                            newList.add(toInfo);
                        }
                        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
                        // Without a local user the record's caller id falls back to 0.
                        long fromId = localUser != null ? localUser.getStrUserId() : 0;
                        CalledHistoryInfo info = new CalledHistoryInfo();
                        info.setFromUserId(fromId);
                        info.setCallContractType(contractType);
                        info.setTerminalType(0);
                        info.setCallContractName(callContractName);
                        // callType 0 marks the record as outgoing, so updateCallHistoryState never
                        // matches it.
                        info.setCallType(0);
                        info.setRequestType(callType);
                        info.setGroupId(groupId);
                        info.setCallMemberList(newList);
                        String time = String.valueOf(System.currentTimeMillis());
                        info.setCallTime(time);
                        // The room id string was parsed as a long for the request; here it is
                        // parsed as an int for the record.
                        info.setRoomId(Integer.parseInt(roomId));
                        saveCallHistory(info);
                    } else {
                        calloutEvent.onCreatCallFailed(ERROR_USER_NOT_EXIST);
                    }
                }

                @Override
                public void onFailure(int errorCode) {
                    // The server's error code is passed on unchanged.
                    calloutEvent.onCreatCallFailed(errorCode);
                }

                @Override
                public void onTimeout() {
                    calloutEvent.onCreatCallFailed(ERROR_REQUEST_TIME_OUT);
                }
            });
        }
    }

    /**
     * 处理会议外的呼叫请求
     *
     * @param callType        呼叫类型 多人还是单人
     * @param contractType     话务类型
     * @param callUsers       呼叫的用户
     * @param callContractName 呼叫的组的名
     * @param groupId           组的id
     * @param calloutEvent      结果回调
     */
    public void dealCallOut(int callType, int contractType, List<OnlineUserInfo> callUsers, String callContractName, int groupId,
                            ICalloutEvent calloutEvent) {
        // As in the in-room path, the local user is removed from callUsers by id or cornet, and a
        // missing local user with a non-empty list ends the method silently.
        Iterator<OnlineUserInfo> onlineUserInfoIterator = callUsers.iterator();
        OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
        while (onlineUserInfoIterator.hasNext()) {
            if (localUser == null) {
                return;
            }
            OnlineUserInfo userInfo = onlineUserInfoIterator.next();
            if (userInfo.getStrUserId() == localUser.getStrUserId()
                    || userInfo.getStrUserCornet() == localUser.getStrUserCornet()) {
                onlineUserInfoIterator.remove();
            }
        }
          //首先申请创建房间
        NetApiManager.getInstance().createTempMeetingRoom()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(responseRoomInfo -> {
                    LogUtils.logi("websocket", responseRoomInfo.toString());
                    // A new call starts with an empty cache that holds only the callees given
                    // here.
                    if (callMemberCache == null) {
                        callMemberCache = new LinkedList<>();
                    } else {
                        callMemberCache.clear();
                    }
                    add2CallMemberCache(callUsers);
                    //表示初次进入呼叫页面
                    String roomId = String.valueOf(responseRoomInfo.getRoomInfo().getRoomId());
                    // The room id from the REST reply goes to the invite code request, which
                    // carries the callout on from there.
                    requestInviteCode(Long.parseLong(roomId), callType, contractType, callUsers, callContractName, groupId, calloutEvent);
                    // nowCallType is set right after the invite request starts, before the callout
                    // has succeeded.
                    nowCallType = callType;
                }, throwable -> {
                    // Room creation failures are logged and reported as onCreatRoomFailed on the
                    // main thread, where this error handler runs.
                    LogUtils.logw(throwable.getMessage());
                    calloutEvent.onCreatRoomFailed();
                });
    }

    /**
     * 获取呼叫成员缓存
     *
     * @return 呼叫成员缓存
     */
    public List<OnlineUserInfo> getCallMemberCache() {
        // Returns the live cache, not a copy. It is null before the first callout and after
        // disconnectCallService.
        return callMemberCache;
    }

    /**
     * 回复呼叫者
     *
     * @param responseType 回复类型
     * @param callerId    呼叫者的id
     * @param receiverId  接收者id
     * @param responseNum 回复内容
     */
    public void responseCall(int responseType, long callerId, long receiverId, int responseNum) {
        // A null callback is passed, so the reply to the response is never seen here.
        WebSocketManager.getInstance().getProcessor().responseCall(responseType, callerId, receiverId, responseNum, null);
    }

    /**
     * 取消正在进行的呼叫
     *
     * @param callMemberCache 呼叫人的缓存
     * @param requestType     类型
     */
    public void cancelCall(List<OnlineUserInfo> callMemberCache, int requestType) {
        // Cancels the callout to the given users; as with responseCall, no result is delivered.
        WebSocketManager.getInstance().getProcessor().cancelCall(requestType, callMemberCache, null);
    }


    /**
     * 切换呼叫进行视频会议等操作
     *
     * @param roomId              房间号
     * @param requestType         请求类型
     * @param responseType        回复类型
     * @param onlineUserInfoList  刚连接的人
     */
    public void exchangeCallType(long roomId, int requestType, int responseType, List<OnlineUserInfo> onlineUserInfoList) {
        // nowCallType is updated as soon as the request is sent, without waiting for the server.
        WebSocketManager.getInstance().getProcessor().exchangeCallType(roomId, requestType, responseType, onlineUserInfoList, null);
        nowCallType = requestType;
    }

    /**
     * 请求得到邀请码 得到邀请码,加入房间
     *
     * @param roomId           房间号
     * @param callType         呼叫类型
     * @param contractType     话务类型
     * @param callUsers        呼叫的用户
     * @param callContractName 呼叫的组名
     * @param groupId          组id
     * @param calloutEvent     结果回调
     */
    private void requestInviteCode(long roomId, int callType, int contractType, List<OnlineUserInfo> callUsers, String callContractName, int groupId, ICalloutEvent calloutEvent) {
        // Results are observed on the io scheduler, so parsing and calloutAndSaveHistory run off
        // the main thread; every failure is posted to main explicitly.
        NetApiManager.getInstance().getInviteCode(roomId)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(responseBody -> {
                    // The response body can be read only once, so the string is kept and reused
                    // for the log and the parse.
                    String bodyStr = responseBody.string();
                    LogUtils.logi("websocket", bodyStr);
                    JSONObject object = new JSONObject(bodyStr);
                    // Only resCode 1 goes on. The invite code is taken from the item with
                    // userRight 2, and if several such items exist, the last one wins. Any other
                    // resCode, or a parse error, is logged and reported as a failed room creation.
                    if (object.getInt("resCode") == 1) {
                        JSONArray items = object.getJSONArray("items");
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            int authority = item.getInt("userRight");
                            if (authority == 2) {
                                // The code is stored in the shared field that
                                // calloutAndSaveHistory reads. If no item has userRight 2, the
                                // field keeps whatever value it held before.
                                inviteCode = item.getString("inviteCode");
                            }
                        }
                        // Called only after the loop, so the callout uses the last matching invite
                        // code.
                        calloutAndSaveHistory(callType, contractType, callUsers, callContractName, groupId, calloutEvent);
                    } else {
                        HandlerUtils.postToMain(calloutEvent::onCreatRoomFailed);
                    }
                }, throwable -> {
                    LogUtils.logw(throwable.getMessage());
                    HandlerUtils.postToMain(calloutEvent::onCreatRoomFailed);
                });
    }

    /**
     * 根据邀请码返回是否成功
     *
     * @param callType         呼叫类型
     * @param contractType     呼叫类型
     * @param callUsers       召唤人
     * @param callContractName 呼叫组的名字
     * @param groupId          组方法的id
     * @param calloutEvent     每隔获取呼叫结果会回调
     */
    private void calloutAndSaveHistory(int callType, int contractType, List<OnlineUserInfo> callUsers, String callContractName, int groupId, ICalloutEvent calloutEvent) {
        // The invite code field is parsed as a long and used as the call's room number; it must
        // hold digits, or parseLong throws.
        WebSocketManager.getInstance().getProcessor().createCall(0, Long.parseLong(inviteCode)
                , callType, callUsers, new CallbackCover() {
                    @Override
                    public void onSuccess(String message) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(message);
                        JsonObject data = element.getAsJsonObject();
                        JsonElement array = data.get("CalloutList");
                        if (array.isJsonArray()) {
                            // This path passes the invite code as inviteId, so the UI can tell a
                            // newly created room from an in-room callout (0).
                            calloutEvent.onCreatCallSuccess(message, Long.parseLong(inviteCode));
                            List<OnlineUserInfo> newList = new ArrayList<>(callUsers);
                            // Same single-callee cornet swap as the in-room path, which also
                            // changes the callee object in callUsers.
                            if (newList.size() == 1 && callType == 2) {
                                Long toUserId = data.getAsJsonArray("CalloutList").get(0).getAsJsonObject().get("ToUserId").getAsLong();
                                OnlineUserInfo toInfo = newList.get(0);
                                toInfo.setStrUserCornet(toUserId);
                                newList.clear();
                                newList.add(toInfo);
                            }
                            OnlineUserInfo localUser = OnlineUserManager.getInstance().getLocalOnlineUser();
                            long fromId = localUser != null ? localUser.getStrUserId() : 0;
                            CalledHistoryInfo info = new CalledHistoryInfo();
                            info.setFromUserId(fromId);
                            info.setCallContractType(contractType);
                            info.setTerminalType(0);
                            info.setCallContractName(callContractName);
                            info.setRequestType(callType);
                            info.setCallType(0);
                            info.setGroupId(groupId);
                            info.setCallMemberList(newList);
                            String time = String.valueOf(System.currentTimeMillis());
                            info.setCallTime(time);
                            // The saved room id is the invite code parsed as an int, not the id of
                            // the room created earlier.
                            info.setRoomId(Integer.parseInt(inviteCode));
                            saveCallHistory(info);
                        } else {
                            calloutEvent.onCreatCallFailed(ERROR_USER_NOT_EXIST);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode) {
                        calloutEvent.onCreatCallFailed(errorCode);
                    }

                    @Override
                    public void onTimeout() {
                        calloutEvent.onCreatCallFailed(ERROR_REQUEST_TIME_OUT);
                    }
                });
    }

    /**
     * 收藏联系人组
     *
     * @param info 通话记录的信息
     */
    public void enshrineGroup(CalledHistoryInfo info) {
        // The call record is turned into a one-group list, so the group id, name and members come
        // from the record.
        ArrayList<ResponseGroupInfo.GroupsBean> groups = transCallHistoryToGroup(info);
        WebSocketManager.getInstance().getProcessor().enshrineGroup(groups, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                // The local favourites store gains the groups only when the reply's CmdId is
                // 50115; any other reply changes nothing locally.
                long cmdId = data.get("CmdId").getAsLong();
                if (cmdId == 50115L)
                    for (int i = 0; i < groups.size(); i++) {
                        EnshrineInfoManage.getInstance().addGroupEnshrine(groups.get(i));
                    }
            }
        });
    }

    /**
     * 收藏某一个组
     *
     * @param group 组方法的对象
     */
    public void enshrineGroup(ResponseGroupInfo.GroupsBean group) {
        // A single group is wrapped in a list because the processor takes a list of groups.
        ArrayList<ResponseGroupInfo.GroupsBean> groups = new ArrayList<>();
        groups.add(group);
        WebSocketManager.getInstance().getProcessor().enshrineGroup(groups, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                // As in the record version, only CmdId 50115 adds the group to the local
                // favourites.
                long cmdId = data.get("CmdId").getAsLong();
                if (cmdId == 50115L)
                    for (int i = 0; i < groups.size(); i++) {
                        EnshrineInfoManage.getInstance().addGroupEnshrine(groups.get(i));
                    }
            }
        });
    }

    /**
     * 取消组的收藏
     *
     * @param group 组的对象
     */
    public void unenshrineGroup(ResponseGroupInfo.GroupsBean group) {
        ArrayList<ResponseGroupInfo.GroupsBean> groups = new ArrayList<>();
        groups.add(group);
        WebSocketManager.getInstance().getProcessor().unenshrineGroup(groups, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                long cmdId = data.get("CmdId").getAsLong();
                // The local favourite entry is removed only when CmdId is 50117.
                if (cmdId == 50117L)
                    for (int i = 0; i < groups.size(); i++) {
                        EnshrineInfoManage.getInstance().deleteEnshrineGroup(groups.get(i));
                    }
            }
        });
    }

    /**
     * 取消通话记录的收藏
     *
     * @param info 通话记录的信息
     */
    public void unenshrineGroup(CalledHistoryInfo info) {
        ArrayList<ResponseGroupInfo.GroupsBean> groups = transCallHistoryToGroup(info);
        WebSocketManager.getInstance().getProcessor().unenshrineGroup(groups, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                long cmdId = data.get("CmdId").getAsLong();
                // Here the record itself is removed from local favourites, not the converted
                // group.
                if (cmdId == 50117L)
                EnshrineInfoManage.getInstance().removeEnshrine(info);
            }
        });
    }

    /**
     * 收藏一个专题
     *
     * @param info 通话记录的信息
     */
    public void enshirneDiscuss(CalledHistoryInfo info) {
        String groupName = info.getCallContractName();
        // Names longer than 64 characters are cut to their first 64. A 70-character name loses its
        // last 6 characters; a name of 64 or fewer is sent as it is.
        if (groupName.length() > 64) {//组名称不能超过64个字符
            groupName = groupName.substring(0, 64);
        }
        List<OnlineUserInfo> userInfos = info.getCallMemberList();
        // Type 1 is used for the group created from the record's members, where creatNewUserGroup
        // passes the caller's own type.
        WebSocketManager.getInstance().getProcessor().createGroup(groupName, 1, userInfos, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                try {
                    JSONObject object = new JSONObject(message);
                    // The new GroupId is written into the record before enshrineGroup runs, so the
                    // favourite points at the group just created.
                    int groupId = object.getInt("GroupId");
                    info.setGroupId(groupId);
                    enshrineGroup(info);
                } catch (Exception e) {
                    // Parse errors are only printed; no favourite request is sent and nobody is
                    // told.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 取消收藏专题组
     *
     * @param info 通话记录的信息
     */
    public void unenshirneDiscuss(CalledHistoryInfo info) {
        // The favourite is removed first, and the group is then deleted whatever the reply to that
        // step contains.
        ArrayList<ResponseGroupInfo.GroupsBean> groups = transCallHistoryToGroup(info);
        WebSocketManager.getInstance().getProcessor().unenshrineGroup(groups, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                // The record's group id picks the group to delete, and the converted group list is
                // used for the local clean-up.
                deleteGroupInner(info.getGroupId(), groups);
            }
        });
    }

    /**
     * 删除用户组并移除对应的收藏
     *
     * @param groupId 用户组的id
     * @param groups  用户组的消息集合
     */
    private void deleteGroupInner(int groupId, ArrayList<ResponseGroupInfo.GroupsBean> groups) {
        WebSocketManager.getInstance().getProcessor().deleteGroup(0, groupId, new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                long cmdId = data.get("CmdId").getAsLong();
                // The local favourites are cleaned up only when the delete reply's CmdId is 50111.
                if (cmdId == 50111L)
                    for (int i = 0; i < groups.size(); i++) {
                        EnshrineInfoManage.getInstance().deleteEnshrineGroup(groups.get(i));
                    }
            }
        });
    }

    /**
     * 收藏某一个联系人
     *
     * @param info 通话记录的信息
     */
    public void enshrineContract(CalledHistoryInfo info) {
        // Only the first member decides whether this is a stranger, and the record must have at
        // least one member or get(0) throws.
        List<OnlineUserInfo> userInfos = info.getCallMemberList();
        OnlineUserInfo first = userInfos.get(0);
        // Without an online list, or when the first member is not in it as judged by the list's
        // contains, the contact counts as new.
        boolean isNewContract = OnlineUserManager.getInstance().getOlineUserList() == null ||
                !OnlineUserManager.getInstance().getOlineUserList().contains(first); //true代表陌生人
        // The new-contact flag goes out as 1 for a stranger and 0 for a known contact.
        WebSocketManager.getInstance().getProcessor().enshrineContract(userInfos, info.getRequestType(),
                isNewContract ? 1 : 0, new CallbackCover() {
                    @Override
                    public void onSuccess(String message) {
                        JsonParser parser = new JsonParser();
                        JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                        JsonObject data = element.getAsJsonObject();
                        long cmdId = data.get("CmdId").getAsLong();
                        // The local favourite is added only when the reply's CmdId is 50121.
                        if (cmdId == 50121L)
                            EnshrineInfoManage.getInstance().addEnshrine(info);
                    }
                });
    }

    /**
     * 取消收藏某一个联系人
     *
     * @param info 通话记录的信息
     */
    public void unenshrineContract(CalledHistoryInfo info) {
        List<OnlineUserInfo> userInfos = info.getCallMemberList();
        // All the record's members and its request type are sent, as in enshrineContract.
        WebSocketManager.getInstance().getProcessor().unenshrineContract(userInfos, info.getRequestType(), new CallbackCover() {
            @Override
            public void onSuccess(String message) {
                JsonParser parser = new JsonParser();
                JsonElement element = parser.parse(message);//将json数据转成由键值对构成的集合
                JsonObject data = element.getAsJsonObject();
                long cmdId = data.get("CmdId").getAsLong();
                // The local favourite is removed only when the reply's CmdId is 50123.
                if (cmdId == 50123L) {
                    EnshrineInfoManage.getInstance().removeEnshrine(info);
                }
            }
        });
    }

    /**
     * 将通话记录转换为组
     *
     * @param info 通话记录的信息
     * @return 返回转换后的方法
     */
    private ArrayList<ResponseGroupInfo.GroupsBean> transCallHistoryToGroup(CalledHistoryInfo info) {
        // Builds one group from the record: its group id, its contract name as the group name, and
        // one member entry per call member.
        ResponseGroupInfo.GroupsBean group = new ResponseGroupInfo.GroupsBean();
        group.setGroupId(info.getGroupId());
        group.setGroupName(info.getCallContractName());
        List<OnlineUserInfo> userInfos = info.getCallMemberList();
        ArrayList<ResponseGroupInfo.GroupsBean.MembersBean> membersBeans = new ArrayList<>();
        for (int i = 0; i < userInfos.size(); i++) {
            OnlineUserInfo user = userInfos.get(i);
            ResponseGroupInfo.GroupsBean.MembersBean member = new ResponseGroupInfo.GroupsBean.MembersBean();
            member.setUserDisplayName(user.getStrNickName());
            // The long user id is cast to int, which keeps only its low 32 bits.
            member.setUserId((int) user.getStrUserId());
            membersBeans.add(member);
        }
        group.setMembers(membersBeans);
        ArrayList<ResponseGroupInfo.GroupsBean> groups = new ArrayList<>();
        groups.add(group);
        return groups;
    }


    /**
     * 呼叫结果返回
     */
    public interface ICalloutEvent {
        /**
         * 呼叫失败，原因是错误码
         *
         * @param errorCode 错误码
         */
        void onCreatCallFailed(int errorCode);

        /**
         * 呼叫成功的消息回调
         * //处理创建房间之后，返回的数据
         *
         * @param message     消息内容
         * @param inviteId 如果是初次呼叫，需要创建房间，会返回房间的邀请码，否则为0
         */
        void onCreatCallSuccess(String message, long inviteId);

        /**
         * Called when the temporary room cannot be created, when the invite code reply has a
         * resCode other than 1, or when that request or its parsing fails.
         */
        void onCreatRoomFailed();
    }

    /**
     * 通知联系人组的增删成功或是失败
     */
    public interface ICallModelEvent {
        /**
         * 组修改成功的回调
         *
         * @param message 服务端返回的消息
         */
        void onGroupCreatSuccess(String message);

        /**
         * 组修改失败
         *
         * @param error 错误码
         */
        void onGroupCreatFailed(int error);

        /**
         * 通知历史记录
         *
         * @param callHistorySections 历史记录
         */
        void onCallHistorySectionsPrepared(ArrayList<CallHistorySection> callHistorySections);

        /**
         * 通知在线联系人
         *
         * @param arrayList        用户与位置的索引
         * @param headerSection    分区数
         * @param listMap          分区名与用户名的对应关系
         * @param index            各分区的起始位置
         * @param onlineUserInfos 在线联系人信息
         */
        void setOnlineUserAdapterData(Map<String, Integer> arrayList, List<String> headerSection, Map<String, List<String>> listMap, List<Integer> index, List<OnlineUserInfo> onlineUserInfos);
    }


    /**
     * 未接来电数量变更
     */
    public interface UnAnswerCallListener {
        /**
         * Runs on every setUnAnswerCallCount call, from whichever thread saved or updated the
         * record.
         */
        void onUnAnswerCall();
    }


    /**
     * Null until the first callout creates it. dealCallOut clears it, the in-room callout appends
     * to it, and release(true) sets it back to null.
     */
    private volatile List<OnlineUserInfo> callMemberCache;

    /**
     * 联系区回调
     */
    public interface CallMemberListListener {
        /**
         * Receives the live cache list, so a receiver that wants a stable snapshot must copy it.
         */
        void onCallMemberListChange(List<OnlineUserInfo> onlineUserInfos);
    }

    /**
     * Held strongly, unlike the history and unanswered listeners, so it stays until it is
     * replaced.
     */
    private CallMemberListListener callMemberListListener;

    /**
     * 向列表中增加在线联系人数据
     *
     * @param list 联系人集合
     */
    private void add2CallMemberCache(List<OnlineUserInfo> list) {
        // A null or empty list changes nothing and triggers no notification.
        if (list == null || list.isEmpty()) {
            return;
        }
        boolean changed = false;
        for (OnlineUserInfo info : list) {
            boolean added = false;
            // Needs a non-null cache; both callout paths create it before calling here.
            for (OnlineUserInfo cacheInfo : callMemberCache) {
                // Entries are compared by user id. For input [A, B, A] with A already cached, only
                // B is added; the second A is skipped as well.
                if (info.getStrUserId() == cacheInfo.getStrUserId()) {
                    added = true;
                    break;
                }
            }
            if (!added) {
                callMemberCache.add(info);
                changed = true;
            }
        }
        // The listener is told once per call, and only when at least one user was added.
        if (changed && callMemberListListener != null) {
            callMemberListListener.onCallMemberListChange(callMemberCache);
        }
    }

    public void setCallMemberListListener(CallMemberListListener callMemberListListener) {
        this.callMemberListListener = callMemberListListener;
    }


    /**
     * Each constant carries the int that reportCurrentUserState sends.
     */
    public enum OnlineUserState {
        USER_OFFLINE(0),  // 离线
        USER_ONLINE(1),   // 在线
        USER_MEETING(2);  // 会议中

        private int value;

        OnlineUserState(int value) {
            this.value = value;
        }

        /**
         * Package-private, so only code in this package can read the raw value.
         */
        int getValue() {
            return value;
        }
    }

}
