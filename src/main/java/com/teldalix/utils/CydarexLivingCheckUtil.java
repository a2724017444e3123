/*
 * Polls whether one live stream is live and fetches its info once, with both answers coming back
 * as messages on a main-thread Handler that the biz object is given at construction. startCheck
 * stores the stream and posts checkTask, which requests the state and reposts itself every five
 * seconds while checkRunning holds. stopCheck clears the flag, drops the pending task and cancels
 * by the liveness request code. getQunKanInfo sends a single info request whose JSON reply is
 * parsed for an end time, and stopGetInfo cancels it by the info code.
 */
package com.teldalix.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.biz.CydarexBiz;
import com.teldalix.biz.impl.CydarexBizImpl;
import com.teldalix.entry.CydarexLiveInfo;

/**
 * Checks a live stream for the player view. startCheck asks every CHECK_INTERVAL_MS whether the
 * stream is live and reports each answer (OnRestPlayerListener(true) = live again, false = not
 * live) until stopCheck. getQunKanInfo reads the stream's info once and reports its end time
 * ("endTime", epoch milliseconds) when the info has one.
 */
public class CydarexLivingCheckUtil {

    public interface RestPlayerListener {
        void OnRestPlayerListener(boolean isComplete);

        void getEndTime(long endTime);
    }

    private static final long CHECK_INTERVAL_MS = 5000;

    private final RestPlayerListener listener;
    private final CydarexBiz cydarexBiz;
    private CydarexLiveInfo checking;
    private boolean checkRunning;

    /**
     * Bound to the main looper, so both listener callbacks always run on the main thread, whatever
     * thread the biz object answers from.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CydarexBiz.GET_CYDAREX_IS_LIVING_SUCCESS:
                    // The checkRunning guard drops a liveness answer that arrives after stopCheck.
                    // Info answers below are not guarded this way.
                    if (checkRunning && listener != null) {
                        // Boolean.TRUE.equals makes a null or non-Boolean payload count as not
                        // live instead of throwing.
                        listener.OnRestPlayerListener(Boolean.TRUE.equals(msg.obj));
                    }
                    break;
                case CydarexBiz.GET_CYDAREX_INFO_SUCCESS:
                    try {
                        JSONObject value = JSON.parseObject((String) msg.obj);
                        // A missing or non-positive "endTime" gives 0 here, so the listener is not
                        // called for it.
                        long endTime = value == null ? 0 : value.getLongValue("endTime");
                        if (endTime > 0 && listener != null) {
                            listener.getEndTime(endTime);
                        }
                    } catch (RuntimeException e) {
                        // not an info object
                    }
                    break;
                default:
                    break;
            }
        }
    };

    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            // Ends the loop without reposting once stopCheck has run or when startCheck was given
            // null.
            if (!checkRunning || checking == null) {
                return;
            }
            cydarexBiz.getCydarexIsLiving(checking.getLiveToken(), checking.getQukliveId());
            // Reposts after sending rather than after the answer, so requests go out every five
            // seconds even when answers are slow.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public CydarexLivingCheckUtil(Context context, RestPlayerListener listener) {
        this.listener = listener;
        this.cydarexBiz = new CydarexBizImpl(context, handler);
    }

    public void startCheck(CydarexLiveInfo info) {
        checking = info;
        // Removing any queued task first keeps a second startCheck from running two polling loops
        // at once.
        handler.removeCallbacks(checkTask);
        checkRunning = true;
        handler.post(checkTask);
    }

    public void stopCheck() {
        checkRunning = false;
        handler.removeCallbacks(checkTask);
        cydarexBiz.cancelNum(CydarexBiz.GET_CYDAREX_IS_LIVING_CODE);
    }

    public void getQunKanInfo(CydarexLiveInfo info) {
        cydarexBiz.getCydarexInfo(info.getLiveToken(), info.getQukliveId());
    }

    public void stopGetInfo() {
        cydarexBiz.cancelNum(CydarexBiz.GET_CYDAREX_INFO_CODE);
    }
}
