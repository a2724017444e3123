package com.cydarex.clientsdk.record;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encoded packets of the recording waiting to be written.
 * Holds at most 300; when full, the oldest is dropped.
 */
public class RecordPacketQueue {
    private static final int CAPACITY = 300;
    private static final RecordPacketQueue instance = new RecordPacketQueue();
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(CAPACITY);

    public static RecordPacketQueue getInstance() {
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
