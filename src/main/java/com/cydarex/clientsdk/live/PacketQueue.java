/*
 * Singleton queue from LiveEncoderStatus's encoding step to its sending step; EncoderCallbackTask
 * reads its fill to rate the network.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.util.DropOldestQueue;

/**
 * Encoded packets waiting to be sent, at most 300; its fill level is the network's backlog.
 */
public class PacketQueue extends DropOldestQueue {
    private static final PacketQueue instance = new PacketQueue();

    private PacketQueue() {
        super(300);
    }

    public static PacketQueue getInstance() {
        return instance;
    }
}
