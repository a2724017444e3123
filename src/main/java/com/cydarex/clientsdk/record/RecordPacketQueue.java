/*
 * Shared singleton buffer for encoded packets, filled and drained by RecordThread; a put beyond
 * 300 packets discards the oldest.
 */
package com.cydarex.clientsdk.record;

import com.cydarex.clientsdk.util.DropOldestQueue;

/**
 * Encoded packets of the recording waiting to be written; at most 300.
 */
public class RecordPacketQueue extends DropOldestQueue {
    private static final RecordPacketQueue instance = new RecordPacketQueue();

    private RecordPacketQueue() {
        super(300);
    }

    public static RecordPacketQueue getInstance() {
        return instance;
    }
}
