/*
 * Stand-in for the Gensee SDK (not served): looks a recording up on the Gensee server. The stand-in
 * server knows every recording asked for by domain and id, and answers on the main thread with the
 * recording's id (onVodObject), or onVodErr when the domain or id is missing.
 */
package com.gensee.vod;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.gensee.entity.ChatMsg;
import com.gensee.entity.InitParam;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;

import java.util.List;

public class VodSite {
    /** onVodErr code: the request lacks the domain or the recording id. */
    public static final int ERR_PARAM = -1;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnVodListener listener;

    public interface OnVodListener {
        void onChatHistory(String vodId, List<ChatMsg> list, int pageIndex, boolean more);

        void onQaHistory(String vodId, List<QAMsg> list, int pageIndex, boolean more);

        void onVodDetail(VodObject vod);

        void onVodErr(int errorCode);

        void onVodObject(String vodId);
    }

    public VodSite(Context context) {
    }

    public void setVodListener(OnVodListener listener) {
        this.listener = listener;
    }

    public void getVodObject(final InitParam param) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (param == null || isEmpty(param.getDomain()) || isEmpty(param.getLiveId())) {
                    listener.onVodErr(ERR_PARAM);
                } else {
                    listener.onVodObject(param.getLiveId());
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
