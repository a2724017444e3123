/*
 * Lets the app start the pen service, bind to it and unbind, without naming the service class.
 */
package cn.renrador.pen;

import android.app.Activity;
import android.content.Context;
import android.content.ServiceConnection;

/**
 * The pen service as the app sees it: start it, bind to it (the binder is an IRemoteRobotService)
 * and unbind again.
 */
public interface RenraDorService {

    /**
     * The connection's onServiceConnected receives the binder to pass to
     * IRemoteRobotService.Stub.asInterface.
     */
    void bindRenraDorService(Activity activity, ServiceConnection connection);

    /**
     * @param debug true makes the service log every packet the pen sends
     */
    void startRenraDorService(Context context, boolean debug);

    void unBindRenraDorService(Activity activity, ServiceConnection connection);
}
