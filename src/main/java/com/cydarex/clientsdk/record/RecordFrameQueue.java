/*
 * Shared singleton queue between the camera side and RecordThread; when 30 frames are waiting, a
 * new put discards the oldest frame.
 */
package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.util.DropOldestQueue;

/**
 * Camera frames (NV21) waiting to be encoded for the recording; at most 30.
 */
public class RecordFrameQueue extends DropOldestQueue {
    private static final RecordFrameQueue instance = new RecordFrameQueue();

    private RecordFrameQueue() {
        super(30);
    }

    public static RecordFrameQueue getInstance() {
        return instance;
    }
}
