/*
 * Wraps a LinkedBlockingQueue of the same capacity. put never blocks because it evicts from the
 * head until its offer fits, while poll blocks a consumer up to its timeout.
 */
package com.cydarex.clientsdk.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A bounded queue of frames or packets between two threads of the SDK: when full, the oldest entry
 * is dropped to make room.
 */
public class DropOldestQueue {
    private final int capacity;
    private final LinkedBlockingQueue<byte[]> queue;

    protected DropOldestQueue(int capacity) {
        this.capacity = capacity;
        this.queue = new LinkedBlockingQueue<>(capacity);
    }

    public void put(byte[] data) {
        // With capacity 30 and 30 entries queued, offer fails, the head is dropped and the retry
        // succeeds; the loop also covers another producer refilling the slot meanwhile.
        while (!queue.offer(data)) {
            queue.poll();
        }
    }

    /** The oldest entry, waiting up to timeoutMs; null when none arrived. */
    public byte[] poll(long timeoutMs) throws InterruptedException {
        return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
    }

    /** The oldest entry without taking it; null when empty. */
    public byte[] peek() {
        return queue.peek();
    }

    /** Takes the oldest entry (the one peek returned). */
    public void remove() {
        // Removes whatever is at the head, which is the peeked entry only when a single thread
        // consumes.
        queue.poll();
    }

    /** Fill level in percent. */
    public int fillPercent() {
        // Integer division truncates: 15 of 30 gives 50, and 2 of 300 gives 0.
        return queue.size() * 100 / capacity;
    }

    public void reset() {
        queue.clear();
    }
}
