/* Stand-in for the native meeting engine (not served): receives the result of an echo/delay detection. */
package com.drabefen.nativeapi.interfaces;

public class AudioDeviceNotify {
    public void handleDelayDetectCallBack(int state, int delay) {
    }
}
