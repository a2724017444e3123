/*
 * Holds the SDK's process-wide state in static fields. init stores the application context, sets
 * the log level in Java and in the native layer, and records the timebase that LiveContext
 * instances read through getTimebase. Send statistics are kept in atomics: addTotalDataSendSize
 * adds up bytes, calcCurrDataSendSpeed turns the bytes sent since its last run into a bit rate,
 * and resetDataSendCounter starts the count over. setAppKey starts a new thread for each key
 * request. appKey_check reports the result of a check as a MSG_APPKEY_CHECK message through
 * MessageDispatcher to the handlers registered with addMsgListener.
 */
package com.cydarex.clientsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.util.Base64;
import com.cydarex.clientsdk.bean.Result;
import com.cydarex.clientsdk.message.MessageDispatcher;
import com.cydarex.clientsdk.server.AppKeyChecker;
import com.cydarex.clientsdk.util.ContextHolder;
import com.cydarex.clientsdk.util.Logger;
import com.cydarex.clientsdk.util.TimeUtil;
import com.cydarex.clientsdk.jni.CydarexLiveJni;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Client SDK初始化类
 *
 */
public class ClientSdk {
    /**
     * Written only by init and stays 0 until init runs, so a LiveContext created before init
     * captures 0.
     */
    private static volatile long sTimebase = 0;
    /**
     * Starts at 100 and changes only through setNetworkSendQuality; callers compare it with
     * networkSendQualityThreshold, which defaults to 35.
     */
    private static AtomicInteger networkSendQuality = new AtomicInteger(100);
    private static AtomicInteger networkSendQualityThreshold = new AtomicInteger(35);
    /* 统计数据发送大小等信息 */
    private static AtomicLong totalDataSendSize = new AtomicLong(0);
    /**
     * Byte total at the last speed calculation; its difference from totalDataSendSize is the
     * amount sent in the current interval.
     */
    private static AtomicLong lastDataSendSize = new AtomicLong(0);
    /**
     * Time in ms of the last speed calculation; 0 means no interval has started yet.
     */
    private static AtomicLong lastSpeedCalcTime = new AtomicLong(0);
    private static AtomicLong currDataSendSpeed = new AtomicLong(0);

    /**
     * Distinct message 'what' codes for handlers added through addMsgListener; appKey_check sends
     * MSG_APPKEY_CHECK.
     */
    public static final int MSG_INIT_CAMERA_FAILED = 9999001;
    public static final int MSG_SDCARD_STATUS_ERROR = 9999002;
    public static final int MSG_RTMP_CONNECT_FAILED = 9999003;
    public static final int MSG_APPKEY_CHECK = 9999004;
    public static final int MSG_LICENSE_FAILED = 9999005;
    public static final int MSG_RTMP_CONNECT_SUCC = 9999006;

    public static void addMsgListener(Handler listener) {
        MessageDispatcher.addListener(listener);
    }

    /**
     * 累加发送数据大小
     *
     * @param size 发送数据大小
     */
    public static void addTotalDataSendSize(long size) {
        totalDataSendSize.addAndGet(size);
        // Starting the clock at the first send keeps the first interval from being measured from
        // time 0.
        if (lastSpeedCalcTime.get() == 0)
            lastSpeedCalcTime.set(System.currentTimeMillis());
    }

    /**
     * 根据当前数据使用量计算当前发送速度
     */
    public static void calcCurrDataSendSpeed() {
        long now = System.currentTimeMillis(), d;
        // Recomputes only when more than 500 ms have passed; otherwise the previous speed stays in
        // place.
        if ((d = now - lastSpeedCalcTime.get()) > 500) {
            long newDataLen = totalDataSendSize.get() - lastDataSendSize.get();
            // Bytes times 8 gives bits, and times 1000 over the elapsed ms gives bits per second:
            // 62,500 bytes in 1,000 ms yields 500,000 bps.
            currDataSendSpeed.set(newDataLen * 8 * 1000 / d);
            lastDataSendSize.set(totalDataSendSize.get());
            lastSpeedCalcTime.set(now);
        }
    }

    /**
     * 获取当前数据实时发送速度, 单位 bps
     *
     * @return 当前发送速率, 单位 bps
     */
    public static long getCurrDataSendSpeed() {
        return currDataSendSpeed.get();
    }

    /**
     * 获取当前网络发送质量
     *
     * @return 网络发送质量
     * <p>
     * 网络发送质量，发送质量越大说明网络发送能力越好。
     * 低于网络发送质量阈值时，表示当前网络发送能力不满足推流需求，
     * 说明当前网络质量很差，需要提醒用户。
     */
    public static int getNetworkSendQuality() {
        return networkSendQuality.get();
    }

    /**
     * 获取网络发送质量阈值，参见 {@link #getNetworkSendQuality()}
     *
     * @return 网络发送质量阈值
     */
    public static int getNetworkSendQualityThreshold() {
        return networkSendQualityThreshold.get();
    }

    /**
     * Synchronized on the same class lock that init holds while it writes sTimebase.
     */
    public synchronized static long getTimebase() {
        return sTimebase;
    }

    /**
     * 累计发送数据大小
     *
     * @return 累计发送数据大小
     */
    public static long getTotalDataSendSize() {
        return totalDataSendSize.get();
    }

    /**
     * 获取SDK版本号
     *
     * @return SDK版本号
     */
    public static final String getVersion() {
        return "1.2.4.170223";
    }

    /**
     * 初始化SDK
     *
     * @param appCtx 应用Context
     * @param level  Log级别设置
     *               <ul>
     *               <li>
     *               {@link android.util.Log#VERBOSE}
     *               <li>
     *               {@link android.util.Log#DEBUG}
     *               <li>
     *               {@link android.util.Log#INFO}
     *               <li>
     *               {@link android.util.Log#WARN}
     *               <li>
     *               {@link android.util.Log#ERROR}
     *               </ul>
     *               现建议设置为 {@link android.util.Log#INFO}
     */
    public synchronized static void init(Context appCtx, int level) {
        ContextHolder.setContext(appCtx.getApplicationContext());
        Logger.setLevel(level);
        CydarexLiveJni.initContext(level);
        // The timebase is taken last, after native init; each LiveContext reads it once, when it
        // is constructed.
        sTimebase = TimeUtil.now();
    }

    /**
     * 校验AppKey，并将结果通过 {@link #MSG_APPKEY_CHECK} 消息通知监听者
     *
     * @param appKey AppKey
     */
    static void appKey_check(String appKey) {
        Message msg = new Message();
        msg.what = MSG_APPKEY_CHECK;
        // Code 0 means the key was accepted; any other code is passed on in arg1, with the
        // checker's message text in obj.
        Result<String> result = AppKeyChecker.check(appKey);
        msg.arg1 = result.getCode();
        msg.obj = result.getMsg();
        // Receives the URL bytes written by the native setAppKey; 128 bytes is its whole capacity.
        byte[] urlBuf = new byte[128];
        if (msg.arg1 != 0) {
            Logger.info("ERROR: code=%d,msg=%s", msg.arg1, result.getMsg());
        } else {
            // On success the result value is Base64 text, and its decoded bytes go to the native
            // layer.
            byte[] keyData = Base64.decodeFast(result.getValue());
            // 返回值为写入urlBuf的长度, 小于0表示失败
            int urlLen = CydarexLiveJni.setAppKey(keyData, keyData.length, urlBuf);
            if (urlLen < 0) {
                Logger.warn("ERROR: parse json failed");
                // -2 marks a failure in the native step that follows an accepted key.
                msg.arg1 = -2;
            } else {
                try {
                    // Decodes the first urlLen bytes with the platform default charset; obj then
                    // holds this text instead of the checker's message.
                    msg.obj = new String(urlBuf, 0, urlLen);
                    Logger.debug(" msg.obj=%s,iUrlLen=%d", msg.obj, urlLen);
                } catch (Exception e) {
                    Logger.error(e);
                    msg.arg1 = -2;
                }
            }
        }
        // Reached in every branch, so each call sends exactly one MSG_APPKEY_CHECK message.
        MessageDispatcher.sendMessage(msg);
    }

    /**
     * 删除指定消息监听
     *
     * @param listener 消息监听器
     */
    public static void removeMsgListener(Handler listener) {
        MessageDispatcher.removeListener(listener);
    }

    /**
     * 重置累计数据发送量统计信息
     */
    public static void resetDataSendCounter() {
        // currDataSendSpeed is not cleared here, so getCurrDataSendSpeed returns the last rate
        // until the next calculation.
        totalDataSendSize.set(0);
        lastDataSendSize.set(0);
        lastSpeedCalcTime.set(0);
    }

    /**
     * 验证APPKey合法性，必须在使用SDK前调用，即在{@link #init(Context, int)}成功后调用
     *
     * @param appKey AppKey
     */
    public synchronized static void setAppKey(final String appKey) {
        // Returns at once; each call runs its request on a new thread, so the outcome comes later.
        new Thread(new AppKeyRequest(appKey)).start();
    }

    /**
     * 设置网络质量阈值，参见{@link #getNetworkSendQuality()}
     *
     * @param networkSendQualityThres 网络质量阈值
     */
    public static void setNetSendQuelityThreshold(int networkSendQualityThres) {
        // Stored as given, with no range check.
        networkSendQualityThreshold.set(networkSendQualityThres);
    }

    /**
     * 设计当前网络发送质量
     *
     * @param qulity 网络发送质量
     */
    public static void setNetworkSendQuality(int qulity) {
        networkSendQuality.set(qulity);
    }
}
