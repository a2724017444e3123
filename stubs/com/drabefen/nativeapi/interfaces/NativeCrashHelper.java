/* Stand-in for the native meeting engine (not served): native crash capture. The stand-in has no native code to watch, so it
 * only remembers the directory and answers 0. */
package com.drabefen.nativeapi.interfaces;

import java.lang.reflect.Method;

public class NativeCrashHelper {
    private static final NativeCrashHelper INSTANCE = new NativeCrashHelper();
    private String crashDir;

    public static NativeCrashHelper getInstance() {
        return INSTANCE;
    }

    public int initHelper(String crashDir, Method callback) {
        this.crashDir = crashDir;
        return 0;
    }
}
