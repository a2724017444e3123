/*
 * Carries one pen position to a listener on the main thread, drawing instances from a bounded
 * shared pool. A caller takes one with obtain and calls sendToTarget once. It must not touch the
 * instance afterwards, because run returns it to the pool for reuse.
 */
package com.drabefen.manager.renraDor;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayDeque;

/**
 * 把笔的一个坐标送到主线程的监听者；对象复用以免频繁分配
 */
public class RenraDorPositionRunnable implements Runnable {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final ArrayDeque<RenraDorPositionRunnable> POOL = new ArrayDeque<>();
    private static final int MAX_POOL = 50;

    private int x;
    private int y;
    private int width;
    private int height;
    private byte state;
    private RenraDorModel.IPenPositionChangedListener listener;

    private RenraDorPositionRunnable() {
    }

    public static RenraDorPositionRunnable obtain(int x, int y, int width, int height, byte state,
                                                  RenraDorModel.IPenPositionChangedListener listener) {
        RenraDorPositionRunnable r;
        // Locked because obtain may be called from other threads while run returns items on the
        // main thread.
        synchronized (POOL) {
            r = POOL.poll();
        }
        if (r == null) {
            r = new RenraDorPositionRunnable();
        }
        r.x = x;
        r.y = y;
        r.width = width;
        r.height = height;
        r.state = state;
        r.listener = listener;
        return r;
    }

    public void sendToTarget() {
        MAIN.post(this);
    }

    @Override
    public void run() {
        RenraDorModel.IPenPositionChangedListener l = listener;
        if (l != null) {
            l.onPenPositionChanged(x, y, width, height, state);
        }
        // Cleared so a pooled object holds no listener. Once the pool holds 50 items, further ones
        // are left to the garbage collector.
        listener = null;
        synchronized (POOL) {
            if (POOL.size() < MAX_POOL) {
                POOL.add(this);
            }
        }
    }
}
