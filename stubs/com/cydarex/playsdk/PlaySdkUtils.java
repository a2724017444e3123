/*
 * Stand-in for the live SDK's player set-up (not served): init only sets the player's log level.
 */
package com.cydarex.playsdk;

import android.app.Activity;

public class PlaySdkUtils {

    public static void init(Activity activity, int logLevel) {
        QkMediaPlayer.native_setLogLevel(logLevel);
    }
}
