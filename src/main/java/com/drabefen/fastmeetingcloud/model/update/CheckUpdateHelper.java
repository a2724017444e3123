/*
 * Keeps a process-wide update flag that is false until set; volatile makes a write on one thread
 * visible to readers on another.
 */
package com.drabefen.fastmeetingcloud.model.update;

/**
 * 记录是否有可用的升级
 */
public final class CheckUpdateHelper {

    private static volatile boolean updatable;

    private CheckUpdateHelper() {
    }

    public static void setUpdatable(boolean value) {
        updatable = value;
    }

    public static boolean isUpdatable() {
        return updatable;
    }
}
