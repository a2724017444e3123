/*
 * Static clock wrapper; the difference of two readings is a duration that includes time the device
 * slept.
 */
package com.cydarex.clientsdk.util;

import android.os.SystemClock;

/**
 * The SDK's clock: milliseconds since boot, which never jumps when the wall clock is set.
 */
public class TimeUtil {
    public static long now() {
        return SystemClock.elapsedRealtime();
    }
}
