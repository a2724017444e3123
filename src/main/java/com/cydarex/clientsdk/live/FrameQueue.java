/*
 * Singleton queue that links LiveEncoder.onPreviewFrame, which puts camera frames, to
 * LiveEncoderStatus, which polls them.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.util.DropOldestQueue;

/**
 * Camera frames (NV21) waiting to be encoded for the live stream; at most 30.
 */
public class FrameQueue extends DropOldestQueue {
    private static final FrameQueue instance = new FrameQueue();

    private FrameQueue() {
        super(30);
    }

    public static FrameQueue getInstance() {
        return instance;
    }
}
