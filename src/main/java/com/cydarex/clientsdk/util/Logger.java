/*
 * Static logger under one tag; setLevel changes the threshold at runtime through a volatile field.
 */
package com.cydarex.clientsdk.util;

import android.util.Log;

/**
 * The SDK's log: messages below the level set by ClientSdk.init (an android.util.Log priority) are
 * dropped. Messages with arguments are String.format patterns.
 */
public class Logger {
    private static final String TAG = "ClientSdk";
    private static volatile int level = Log.INFO;

    public static void setLevel(int lvl) {
        level = lvl;
    }

    public static void debug(String msg, Object... args) {
        log(Log.DEBUG, msg, args);
    }

    public static void info(String msg, Object... args) {
        log(Log.INFO, msg, args);
    }

    public static void warn(String msg, Object... args) {
        log(Log.WARN, msg, args);
    }

    public static void error(String msg, Object... args) {
        log(Log.ERROR, msg, args);
    }

    public static void error(Throwable t) {
        if (level <= Log.ERROR) {
            // String.valueOf turns a null message into the text "null", and the stack trace is
            // still logged.
            Log.e(TAG, String.valueOf(t.getMessage()), t);
        }
    }

    private static void log(int priority, String msg, Object... args) {
        // Android priorities grow with severity, so with level WARN the debug and info calls
        // return here, while the default INFO drops only debug.
        if (priority < level) {
            return;
        }
        // Without arguments msg is printed as is, so a literal percent sign in it cannot break
        // formatting.
        Log.println(priority, TAG, args.length == 0 ? msg : String.format(msg, args));
    }
}
