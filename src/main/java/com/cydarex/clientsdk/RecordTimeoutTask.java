/*
 * Stops the recording of its LiveContext when the timer fires.
 */
package com.cydarex.clientsdk;

import java.util.TimerTask;

/**
 * Ends a recording when its time is up (scheduled by {@link LiveContext#startRecord()}).
 */
class RecordTimeoutTask extends TimerTask {
    private final LiveContext liveContext;

    RecordTimeoutTask(LiveContext liveContext) {
        this.liveContext = liveContext;
    }

    @Override
    public void run() {
        // Runs on the Timer's thread, not on the thread that started the recording.
        liveContext.stopRecord();
    }
}
