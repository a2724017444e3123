/*
 * Volatile static field, so a newly assigned array is seen by the sending thread; assigning null
 * turns the switch off.
 */
package com.cydarex.clientsdk.util;

/**
 * The still picture (NV21) sent instead of the camera while the picture switch is on; null when off.
 */
public class SwitchPicBuffer {
    public static volatile byte[] yuvFrame;
}
