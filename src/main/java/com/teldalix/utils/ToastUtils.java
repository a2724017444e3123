/*
 * Shows short toasts through one shared Toast, whose text is replaced on each call. Every call
 * cancels the pending hide and schedules a new one 1000 ms later, so the last message stays up for
 * about one second. Empty text or a null context is ignored.
 */
package com.teldalix.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {
    private static Toast toast;
    /**
     * Created on the thread that loads this class, so the hide task runs on that thread's looper.
     */
    private static Handler mHandler = new Handler();
    /**
     * Runs only after toast has been set, because each call assigns toast before it schedules this
     * task.
     */
    private static Runnable hideToastTask = () -> toast.cancel();

    /**
     * 方法描述:弹窗
     *
     * @param context 上下文对象
     * @param txt     内容
     */
    public static void toastMessage(Context context, String txt) {
        if (StringUtils.isEmpty(txt)) {
            return;
        }
        if (context == null) {
            return;
        }
        // Drops the earlier hide so a quick second message is not cut short by the first message's
        // timer.
        mHandler.removeCallbacks(hideToastTask);
        if (toast != null) {
            toast.setText(txt);
        } else {
            // The first context passed is the one the shared toast keeps for every later message.
            toast = Toast.makeText(context, txt, Toast.LENGTH_SHORT);
        }
        mHandler.postDelayed(hideToastTask, 1000);
        toast.show();
    }
}
