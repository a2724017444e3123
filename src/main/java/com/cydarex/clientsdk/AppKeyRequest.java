/*
 * Carries an AppKey to ClientSdk.appKey_check, so the check can run on a worker thread.
 */
package com.cydarex.clientsdk;

/**
 * Runs the AppKey check off the caller's thread (see {@link ClientSdk#setAppKey(String)}); the
 * result arrives as a {@link ClientSdk#MSG_APPKEY_CHECK} message.
 */
class AppKeyRequest implements Runnable {
    private final String appKey;

    AppKeyRequest(String appKey) {
        this.appKey = appKey;
    }

    @Override
    public void run() {
        ClientSdk.appKey_check(appKey);
    }
}
