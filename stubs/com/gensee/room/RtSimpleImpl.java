/*
 * Stand-in for the Gensee SDK (not served): a live room as a viewer sees it. joinWithParam takes
 * the parameter RtComp handed out and joins the stand-in room: onJoin, onRoomJoin(0, self), the
 * room's broadcast (onRoomPublish, onVideoStart) arrive on the main thread; leave ends with
 * onRelease(0). The room shows nothing real. A parameter without room id fails with
 * onJoin(false) and onRoomJoin(ERR_PARAM, null).
 */
package com.gensee.room;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.routine.State;
import com.gensee.routine.UserInfo;
import com.gensee.view.GSDocViewGx;
import com.gensee.view.GSVideoView;

import java.util.concurrent.atomic.AtomicLong;

public abstract class RtSimpleImpl {
    public static final int ERR_PARAM = -1;
    private static final AtomicLong nextUserId = new AtomicLong(1);

    private final Handler handler = new Handler(Looper.getMainLooper());
    private RtSdk rtSdk;
    private GSVideoView videoView;
    private GSDocViewGx docView;
    private boolean videoDisplayed = true;

    public abstract Context onGetContext();

    protected abstract void onVideoStart();

    protected abstract void onVideoEnd();

    public abstract void onRoomJoin(int result, UserInfo self);

    public abstract void onJoin(boolean result);

    protected abstract void onRelease(int reason);

    public void onRoomPublish(State state) {
    }

    public void onRoomBroadcastMsg(String content) {
    }

    public void setVideoView(GSVideoView view) {
        videoView = view;
    }

    public void setGSDocViewGx(GSDocViewGx view) {
        docView = view;
    }

    public void joinWithParam(String domain, final String rtParam) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Uri q = Uri.parse("?" + (rtParam == null ? "" : rtParam));
                String liveId = q.getQueryParameter("liveId");
                if (liveId == null || liveId.isEmpty()) {
                    onJoin(false);
                    onRoomJoin(ERR_PARAM, null);
                    return;
                }
                String nick = q.getQueryParameter("nickName");
                UserInfo self = new UserInfo(nextUserId.getAndIncrement(), nick == null ? "" : nick);
                rtSdk = new RtSdk(self);
                onJoin(true);
                onRoomJoin(0, self);
                onRoomPublish(State.PUBLISHING);
                onVideoStart();
            }
        });
    }

    /** Leaves the room; the room is released with reason 0 (left by the user). */
    public void leave(boolean endRoom) {
        if (rtSdk == null) {
            return;
        }
        rtSdk.leave();
        rtSdk = null;
        handler.post(new Runnable() {
            @Override
            public void run() {
                onRelease(0);
            }
        });
    }

    public void displayVideo() {
        videoDisplayed = true;
    }

    public void unDisplayVideo() {
        videoDisplayed = false;
    }

    /** The joined room's services; null before the join and after leave. */
    public RtSdk getRtSdk() {
        return rtSdk;
    }
}
