/*
 * Bit flags for user state changes, plus the listener base class that filters them by mask and
 * picks the callback thread.
 */
package com.drabefen.manager.model;

import android.os.Handler;
import android.os.Looper;

/**
 * 用户状态变化的监听定义。状态位：1 加入，2 离开，4 语音，32 视频，64 主讲。
 */
public class UserHelper {

    public static final int STATE_USER_ENTER = 1;
    public static final int STATE_USER_LEAVE = 2;
    public static final int STATE_SPEECH = 4;
    public static final int STATE_VIDEO = 32;
    public static final int STATE_MAIN_SPEAKER = 64;

    private UserHelper() {
    }

    /**
     * 只接收 mask 中的状态；MAIN 模式下在主线程回调
     */
    public abstract static class UserStateUpdateListener {

        public enum ThreadMode {
            MAIN, POSTING
        }

        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private final int mask;
        private final ThreadMode threadMode;

        public UserStateUpdateListener(int mask, ThreadMode threadMode) {
            this.mask = mask;
            this.threadMode = threadMode;
        }

        public abstract void onUserStateUpdate(int state, BaseUser user, BaseUser[] users);

        void dispatch(final int state, final BaseUser user, final BaseUser[] users) {
            // Any shared bit passes. A mask of STATE_SPEECH | STATE_VIDEO (36) accepts state 32
            // but drops state 1.
            if ((mask & state) == 0) {
                return;
            }
            // MAIN posts only when called off the main thread, so a call already on the main
            // thread runs synchronously. POSTING always runs on the caller's thread.
            if (threadMode == ThreadMode.MAIN && Looper.myLooper() != Looper.getMainLooper()) {
                MAIN.post(() -> onUserStateUpdate(state, user, users));
            } else {
                onUserStateUpdate(state, user, users);
            }
        }
    }
}
