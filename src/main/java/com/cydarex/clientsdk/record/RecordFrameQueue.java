package com.cydarex.clientsdk.record;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Camera frames (NV21) waiting to be encoded for the recording.
 * Holds at most 30; when full, the oldest is dropped.
 */
public class RecordFrameQueue {
    private static final int CAPACITY = 30;
    private static final RecordFrameQueue instance = new RecordFrameQueue();
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(CAPACITY);

    public static RecordFrameQueue getInstance() {
        return instance;
    }

    public void put(byte[] data) {
        while (!queue.offer(data)) {
            queue.poll();
        }
    }

    /** The oldest entry, waiting up to timeoutMs; null when none arrived. */
    public byte[] poll(long timeoutMs) throws InterruptedException {
        return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    public void reset() {
        queue.clear();
    }
}
