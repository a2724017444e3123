package com.cydarex.clientsdk.live;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Camera frames (NV21) waiting to be encoded for the live stream.
 * Holds at most 30; when full, the oldest is dropped.
 */
public class FrameQueue {
    private static final int CAPACITY = 30;
    private static final FrameQueue instance = new FrameQueue();
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(CAPACITY);

    public static FrameQueue getInstance() {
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
