/*
 * Sends each entry to the Android log at its own priority, with "Logger" as tag when none is given
 * and the stack trace appended when a throwable is present.
 */
package com.drabefen.log;

import android.util.Log;

/**
 * 输出到 logcat 的日志树。
 */
public class LogcatTree extends Logger.Tree {

    public LogcatTree(int minPriority) {
        super(minPriority);
    }

    @Override
    protected void log(int priority, String tag, String msg, Throwable t) {
        Log.println(priority, tag == null ? "Logger" : tag,
                t == null ? msg : msg + '\n' + Log.getStackTraceString(t));
    }
}
