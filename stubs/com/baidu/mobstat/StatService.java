/*
 * Stand-in for Baidu mobile statistics (com.baidu.mobstat, not served): page statistics go
 * nowhere; each call is accepted and does nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private StatService() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
