/*
 * Static front end for logging. Every call goes through log, which cuts the message to
 * maxMessageLength and hands it to each registered tree whose minPriority is at or below the
 * entry's priority. init replaces the tree list and the length limit; before init, or with no
 * trees, entries are dropped. init and log both lock the class, so trees receive one entry at a
 * time.
 */
package com.drabefen.log;

import java.util.ArrayList;
import java.util.List;

/**
 * 日志入口：把每条日志分发给 init 时登记的各个输出树（logcat、文件缓存）。
 * 未 init 时日志被丢弃。
 */
public final class Logger {

    /**
     * Same values as android.util.Log's constants, so LogcatTree passes them straight through.
     */
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    private static final List<Tree> TREES = new ArrayList<>();
    /**
     * 1024 characters until init sets another limit.
     */
    private static int maxMessageLength = 1024;

    private Logger() {
    }

    /**
     * @param maxLength 单条日志的最大长度，超出部分截断
     * @param trees     日志输出树
     */
    public static synchronized void init(int maxLength, Tree... trees) {
        // Zero or negative falls back to 1024.
        maxMessageLength = maxLength > 0 ? maxLength : 1024;
        // Replaces rather than adds; a second init drops earlier trees. Null entries are skipped.
        TREES.clear();
        if (trees != null) {
            for (Tree tree : trees) {
                if (tree != null) {
                    TREES.add(tree);
                }
            }
        }
    }

    public static void verbose(String tag, String msg) {
        log(VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(INFO, tag, msg, null);
    }

    public static void warn(String tag, String msg) {
        log(WARN, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(ERROR, tag, msg, null);
    }

    public static void error(String tag, Throwable t) {
        // A null throwable logs an empty message; otherwise its toString becomes the message and
        // its trace is passed along.
        log(ERROR, tag, t == null ? "" : t.toString(), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(ERROR, tag, msg, t);
    }

    private static synchronized void log(int priority, String tag, String msg, Throwable t) {
        if (TREES.isEmpty()) {
            return;
        }
        // A null message is logged as the text "null".
        String text = msg == null ? "null" : msg;
        // Example: limit 1024 and a 1500-character message gives its first 1024 characters; the
        // throwable is passed on uncut.
        if (text.length() > maxMessageLength) {
            text = text.substring(0, maxMessageLength);
        }
        for (Tree tree : TREES) {
            // Example: a tree with minPriority INFO (4) gets INFO, WARN and ERROR entries but not
            // DEBUG.
            if (priority >= tree.minPriority) {
                tree.log(priority, tag, text, t);
            }
        }
    }

    /**
     * 日志输出树：只输出不低于 minPriority 的日志。
     */
    public abstract static class Tree {
        /**
         * Package-private so Logger can filter without a getter; fixed at construction.
         */
        final int minPriority;

        protected Tree(int minPriority) {
            this.minPriority = minPriority;
        }

        protected abstract void log(int priority, String tag, String msg, Throwable t);
    }
}
