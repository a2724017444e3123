/*
 * Runs each connection attempt on its own thread named "TcpClient", so onConnect, onConnectFalied
 * and onConnectBreak arrive off the caller's thread. The socket and transceiver fields are
 * volatile so that other threads see the latest connection. lastFailure is stamped on every failed
 * attempt and every disconnect, and it sets how long the next attempt waits.
 */
package com.teldalix.utils;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP client of the live message server. connect() opens the connection on a worker thread and
 * reports onConnect or onConnectFalied; afterwards each message received goes to onReceive and a
 * broken connection to onConnectBreak. After a failed or broken connection the next connect waits
 * RETRY_DELAY_MS first, so reconnecting from those callbacks does not spin.
 */
public abstract class TcpClient {

    private static final int CONNECT_TIMEOUT_MS = 10 * 1000;
    private static final long RETRY_DELAY_MS = 3 * 1000;

    private volatile SocketTransceiver transceiver;
    private volatile Socket socket;
    private volatile long lastFailure;

    public void connect(final String host, final Integer port) {
        new Thread(() -> {
            // Example: a failure at t=1000 and a new call at t=2500 give a wait of 1500 ms. While
            // lastFailure is still 0 (no failure yet), no wait happens.
            long wait = lastFailure + RETRY_DELAY_MS - System.currentTimeMillis();
            if (lastFailure > 0 && wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    // An interrupted wait abandons the attempt without calling any callback.
                    return;
                }
            }
            Socket s = new Socket();
            try {
                // A null port fails the unboxing with a NullPointerException, which the catch
                // below turns into onConnectFalied like any other failure.
                s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT_MS);
                // Stored only after the connect succeeds, so until then getSocket still returns
                // the previous socket.
                socket = s;
                transceiver = new SocketTransceiver(s) {
                    @Override
                    public void onReceive(String data) {
                        TcpClient.this.onReceive(data);
                    }

                    @Override
                    public void onSendSuccess(String data) {
                        TcpClient.this.onSendSuccess(data);
                    }

                    @Override
                    public void onDisconnect() {
                        // Cleared before onConnectBreak runs, so the callback and disConnected see
                        // no live transceiver.
                        transceiver = null;
                        lastFailure = System.currentTimeMillis();
                        onConnectBreak();
                    }
                };
                transceiver.start();
                onConnect();
            } catch (IOException | RuntimeException e) {
                // Any IOException or RuntimeException closes the socket and counts as a failure.
                // That includes one thrown by the connect, by setting up the transceiver, or by
                // onConnect itself.
                try {
                    s.close();
                } catch (IOException ignored) {
                }
                lastFailure = System.currentTimeMillis();
                onConnectFalied();
            }
        }, "TcpClient").start();
    }

    public void disConnected() {
        // Reads the volatile field once, so a concurrent onDisconnect that nulls it cannot strike
        // between the check and the stop call.
        SocketTransceiver t = transceiver;
        if (t != null) {
            t.stop();
        }
    }

    public Socket getSocket() {
        return socket;
    }

    public SocketTransceiver getTransceiver() {
        return transceiver;
    }

    public abstract void onConnect();

    public abstract void onConnectFalied();

    public abstract void onReceive(String data);

    public abstract void onConnectBreak();

    public abstract void onSendSuccess(String data);
}
