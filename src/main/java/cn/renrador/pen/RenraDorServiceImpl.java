/*
 * Implements RenraDorService with explicit intents to RobotService, so the app needs only this
 * class to reach the pen.
 */
package cn.renrador.pen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import cn.renrador.pen.service.RobotService;

/**
 * Starts and binds {@link RobotService}, the Android service that talks to the pen.
 */
public class RenraDorServiceImpl implements RenraDorService {
    private final Context context;

    /** The context serves startRenraDorService when it is given none; it may be null. */
    public RenraDorServiceImpl(Context context) {
        this.context = context;
    }

    @Override
    public void bindRenraDorService(Activity activity, ServiceConnection connection) {
        // BIND_AUTO_CREATE creates RobotService if it is not running, so binding works without
        // startRenraDorService; a service created only by binding lives only while it is bound.
        activity.bindService(new Intent(activity, RobotService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void startRenraDorService(Context context, boolean debug) {
        // The argument wins over the constructor's context; with both null the next line throws
        // NullPointerException.
        Context c = context != null ? context : this.context;
        // RobotService.onStartCommand reads EXTRA_DEBUG and passes it to its presenter on every
        // start.
        c.startService(new Intent(c, RobotService.class).putExtra(RobotService.EXTRA_DEBUG, debug));
    }

    /**
     * Throws IllegalArgumentException when the connection is not bound, as Context.unbindService does.
     */
    @Override
    public void unBindRenraDorService(Activity activity, ServiceConnection connection) {
        activity.unbindService(connection);
    }
}
