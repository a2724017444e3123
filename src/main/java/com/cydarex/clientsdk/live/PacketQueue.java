package com.cydarex.clientsdk.live;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Encoded packets waiting to be sent; its fill level is the network's backlog.
 * Holds at most 300; when full, the oldest is dropped.
 */
public class PacketQueue {
    private static final int CAPACITY = 300;
    private static final PacketQueue instance = new PacketQueue();
    private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<>(CAPACITY);

    public static PacketQueue getInstance() {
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

    /** The oldest packet without taking it; null when empty. */
    public byte[] peek() {
        return queue.peek();
    }

    /** Takes the oldest packet (the one peek returned). */
    public void remove() {
        queue.poll();
    }

    /** Fill level in percent. */
    public int fillPercent() {
        return queue.size() * 100 / CAPACITY;
    }

    public void reset() {
        queue.clear();
    }
}
