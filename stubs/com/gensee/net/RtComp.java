/*
 * Stand-in for the Gensee SDK (not served): first step of joining a live room. It checks the room's
 * parameters with the stand-in server and hands back, on the main thread, the join parameter for
 * RtSimpleImpl.joinWithParam (onInited), or onErr when the domain or room id is missing.
 */
package com.gensee.net;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.InitParam;

public class RtComp {
    /** onErr code: the room's domain or id is missing. */
    public static final int ERR_PARAM = -1;

    public interface Callback {
        void onInited(String rtParam);

        void onErr(int errorCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Callback callback;

    public RtComp(Context context, Callback callback) {
        this.callback = callback;
    }

    public void initWithGensee(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (param == null || isEmpty(param.getDomain()) || isEmpty(param.getLiveId())) {
                    callback.onErr(ERR_PARAM);
                    return;
                }
                callback.onInited(new Uri.Builder()
                        .appendQueryParameter("domain", param.getDomain())
                        .appendQueryParameter("liveId", param.getLiveId())
                        .appendQueryParameter("nickName", param.getNickName() == null ? "" : param.getNickName())
                        .build().getEncodedQuery());
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
