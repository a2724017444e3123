/*
 * Runs a line-based text connection over one socket using two daemon threads. start() launches the
 * reader, which loops on readLine and hands each non-empty line to onReceive. A single-thread
 * executor performs writes in the order sendMSG queued them. A write failure calls stop(), which
 * closes the socket, so the reader's blocked read fails and it reports onDisconnect and closes the
 * socket again.
 */
package com.teldalix.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

/**
 * Reads and writes one connected socket. Messages are UTF-8 text lines: sendMSG queues the text
 * and a newline for a writer thread (callers send from the main thread); each line read is handed
 * to onReceive. When reading stops (the peer closed, the
 * connection broke, or stop() closed it) onDisconnect is called once, then the socket is closed.
 */
public abstract class SocketTransceiver implements Runnable {

    private final Socket socket;
    private final OutputStream out;
    private volatile boolean running;
    /**
     * A single thread keeps messages in the order they were sent. Being a daemon, it does not hold
     * the process open.
     */
    private final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "SocketTransceiver-send");
        t.setDaemon(true);
        return t;
    });

    public SocketTransceiver(Socket socket) throws IOException {
        this.socket = socket;
        this.out = socket.getOutputStream();
    }

    public Socket getSocket() {
        return socket;
    }

    public void start() {
        // Set before the thread starts so the loop sees true. Calling run() without start() ends
        // at once with onDisconnect.
        running = true;
        Thread t = new Thread(this, "SocketTransceiver");
        t.setDaemon(true);
        t.start();
    }

    public void stop() {
        running = false;
        // After shutdown, queued writes still run, but new ones are rejected. Writes on the closed
        // socket fail and call stop() again, which is harmless.
        writer.shutdown();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    /** Sends one message; reports onSendSuccess, or closes the connection when writing fails. */
    public void sendMSG(String s) {
        if (s == null) {
            return;
        }
        try {
            writer.execute(() -> {
                try {
                    out.write((s + "\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                    // Runs on the writer thread, so the handler must move to the main thread
                    // itself for UI work.
                    onSendSuccess(s);
                } catch (IOException e) {
                    // Closing the socket here makes the reader's readLine fail, which leads to
                    // onDisconnect.
                    stop();
                }
            });
        } catch (RejectedExecutionException e) {
            // stopped: the connection is gone
        }
    }

    @Override
    public void run() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
            String line;
            // running is checked only between lines. A blocked readLine ends only when the socket
            // closes or data arrives.
            while (running && (line = in.readLine()) != null) {
                // Empty lines, such as a bare newline, are skipped rather than delivered.
                if (line.length() > 0) {
                    onReceive(line);
                }
            }
        } catch (IOException ignored) {
            // the connection is gone
        }
        running = false;
        // reported while the socket is still open, so the listener can tell a broken connection
        // (connected, not closed) from one this side closed with stop()
        onDisconnect();
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    public abstract void onReceive(String s);

    public abstract void onSendSuccess(String s);

    public abstract void onDisconnect();
}
