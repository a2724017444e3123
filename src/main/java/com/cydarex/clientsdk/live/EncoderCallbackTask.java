/*
 * Samples the live session's send state on its own thread until quit is called or the thread is
 * interrupted.
 */
package com.cydarex.clientsdk.live;

import com.cydarex.clientsdk.ClientSdk;

/**
 * Watches a live session twice a second: updates the send speed and the network send quality,
 * which falls as unsent packets pile up (100 with an empty backlog).
 */
public class EncoderCallbackTask extends Thread {
    private volatile boolean quit;

    public EncoderCallbackTask() {
        super("EncoderCallbackTask");
    }

    public void quit() {
        quit = true;
        // Interrupting wakes the sleep at once, so the thread ends without waiting out the half
        // second.
        interrupt();
    }

    @Override
    public void run() {
        while (!quit) {
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                return;
            }
            ClientSdk.calcCurrDataSendSpeed();
            // For example, a queue that is 25 percent full gives quality 75.
            ClientSdk.setNetworkSendQuality(100 - PacketQueue.getInstance().fillPercent());
        }
    }
}
