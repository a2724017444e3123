/*
 * Only onSuccess stays abstract, so a lambda that takes the raw reply text can serve as the
 * callback.
 */
package com.drabefen.onlinecall.websocket;

/**
 * 以应答原文为结果的信令回调；失败与超时默认不处理
 */
public interface CallbackCover extends SignalCallback<String> {

    @Override
    default void onFailure(int errorCode) {
    }

    @Override
    default void onTimeout() {
    }
}
