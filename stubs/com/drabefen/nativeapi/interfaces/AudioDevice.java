/* Stand-in for the native meeting engine (not served): the audio device. The stand-in has no audio hardware, so echo detection
 * cannot start and returns a failure code. */
package com.drabefen.nativeapi.interfaces;

public class AudioDevice {
    public static final int RESULT_NO_DEVICE = -1;
    private static final AudioDevice INSTANCE = new AudioDevice();

    public static AudioDevice getInstance() {
        return INSTANCE;
    }

    public int startEchoDetect(String audioFile, AudioDeviceNotify notify) {
        return RESULT_NO_DEVICE;
    }
}
