/*
 * Singleton flag that LiveEncoder sets through enableAudioOnly and reads for every preview frame.
 */
package com.cydarex.clientsdk.live.module;

/**
 * Audio state of the live session: in audio-only mode no camera frames are encoded.
 */
public class AudioModule {
    private static final AudioModule instance = new AudioModule();
    private volatile boolean audioOnly;

    public static AudioModule getInstance() {
        return instance;
    }

    public boolean isAudioOnly() {
        return audioOnly;
    }

    public void setAudioOnly(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }

    public void reset() {
        // Clears audio-only, so the next session starts with video.
        audioOnly = false;
    }
}
