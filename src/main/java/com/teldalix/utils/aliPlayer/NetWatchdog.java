/*
 * Registers a connectivity broadcast receiver in startWatch and removes it in stopWatch. Each
 * broadcast compares the new network type with the last one seen, and the listeners are called
 * only when the type actually changed. typeOf reduces the active network to NONE, WIFI or MOBILE,
 * and any connected type other than mobile, such as Ethernet, counts as WIFI. lastType holds the
 * baseline, and lostWhileWatching remembers a loss until the network returns.
 */
package com.teldalix.utils.aliPlayer;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Watches the network for the player: between startWatch and stopWatch it reports Wi-Fi to
 * mobile and mobile to Wi-Fi switches, loss of the network, and its return.
 */
public class NetWatchdog {

    private static final int NONE = 0;
    private static final int WIFI = 1;
    private static final int MOBILE = 2;

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }

    public interface NetConnectedListener {
        /** isReconnect: the network came back after it had been lost while watching. */
        void onReNetConnected(boolean isReconnect);

        void onNetUnConnected();
    }

    private final Context mContext;
    private NetChangeListener mNetChangeListener;
    private NetConnectedListener mNetConnectedListener;
    /**
     * -1 means no baseline yet; a broadcast seen then only records the type.
     */
    private int lastType = -1;
    private boolean lostWhileWatching;
    private boolean watching;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int type = typeOf(context);
            int before = lastType;
            lastType = type;
            // Repeated broadcasts of an unchanged type are ignored. That includes the sticky one
            // delivered on registration, which matches the baseline taken in startWatch.
            if (before == -1 || before == type) {
                return;
            }
            if (type == NONE) {
                // Remembered so that the next return of the network reports isReconnect as true.
                lostWhileWatching = true;
                if (mNetChangeListener != null) {
                    mNetChangeListener.onNetDisconnected();
                }
                if (mNetConnectedListener != null) {
                    mNetConnectedListener.onNetUnConnected();
                }
                return;
            }
            if (mNetChangeListener != null) {
                // Only direct switches count: mobile, then none, then Wi-Fi reports a loss and a
                // return, not on4GToWifi.
                if (before == WIFI && type == MOBILE) {
                    mNetChangeListener.onWifiTo4G();
                } else if (before == MOBILE && type == WIFI) {
                    mNetChangeListener.on4GToWifi();
                }
            }
            // Example: Wi-Fi, none, then mobile calls onReNetConnected(true) and clears the flag.
            // If watching began with no network, the first connection reports false.
            if (before == NONE && mNetConnectedListener != null) {
                mNetConnectedListener.onReNetConnected(lostWhileWatching);
                lostWhileWatching = false;
            }
        }
    };

    public NetWatchdog(Context context) {
        // The application context is kept, so the registered receiver does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public void setNetChangeListener(NetChangeListener l) {
        mNetChangeListener = l;
    }

    public void setNetConnectedListener(NetConnectedListener l) {
        mNetConnectedListener = l;
    }

    public void startWatch() {
        if (watching) {
            return;
        }
        watching = true;
        // The type at start is the baseline, so starting while already on Wi-Fi reports nothing.
        lastType = typeOf(mContext);
        mContext.registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void stopWatch() {
        if (!watching) {
            return;
        }
        watching = false;
        try {
            mContext.unregisterReceiver(mReceiver);
        } catch (IllegalArgumentException ignored) {
            // not registered
        }
    }

    public static boolean hasNet(Context context) {
        return typeOf(context) != NONE;
    }

    /** True when the connection in use is a mobile (cellular) one. */
    public static boolean is4GConnected(Context context) {
        return typeOf(context) == MOBILE;
    }

    private static int typeOf(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // No ConnectivityManager, no active network, or one that is not yet connected all count as
        // NONE.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? MOBILE : WIFI;
    }
}
