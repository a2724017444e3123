/*
 * Fans SDK messages out to a static set of Handlers by cloning the message once per listener, so
 * each Handler gets its own instance on its own Looper.
 */
package com.cydarex.clientsdk.message;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Delivers the SDK's messages (ClientSdk.MSG_*) to every listening Handler, each on its own thread.
 */
public class MessageDispatcher {
    /**
     * Copy-on-write list, so a send walks a snapshot and a listener added or removed during a send
     * does not disturb it.
     */
    private static final List<Handler> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(Handler listener) {
        // Null and already registered Handlers are ignored, so each listener gets one copy per
        // message.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(Handler listener) {
        listeners.remove(listener);
    }

    /** Each listener gets its own copy, since a Message can be sent only once. */
    public static void sendMessage(Message msg) {
        for (Handler listener : listeners) {
            Message copy = Message.obtain(msg);
            listener.sendMessage(copy);
        }
    }

    public static void sendMessage(int what) {
        Message msg = new Message();
        msg.what = what;
        sendMessage(msg);
    }
}
