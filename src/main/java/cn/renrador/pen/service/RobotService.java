/*
 * Hosts the pen service in Android. onCreate builds a presenter around a PenDevice, each start
 * command sets its debug logging, and onBind returns one binder whose every call forwards to the
 * presenter. onDestroy releases the presenter, which disconnects the pen and drops all client
 * callbacks.
 */
package cn.renrador.pen.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.device.PenDevice;
import cn.renrador.pen.model.RobotDevice;

/**
 * The Android service behind RenraDorService: owns the pen and its presenter and hands out an
 * IRemoteRobotService binder.
 */
public class RobotService extends Service {
    /**
     * Boolean extra, set by RenraDorServiceImpl and read in onStartCommand.
     */
    public static final String EXTRA_DEBUG = "debug";

    private RobotServicePresenter presenter;

    /**
     * Created with the service object, but it touches presenter only when called; Android runs
     * onCreate before onBind, so presenter is set by then.
     */
    private final IRemoteRobotService.Stub binder = new IRemoteRobotService.Stub() {
        @Override
        public void connectDevice(String address) {
            presenter.connectDevice(address);
        }

        @Override
        public void disconnectDevice() {
            presenter.disconnectDevice();
        }

        @Override
        public void editDeviceName(String name) {
            presenter.editDeviceName(name);
        }

        @Override
        public RobotDevice getConnectedDevice() {
            return presenter.getConnectedDevice();
        }

        @Override
        public void registCallback(IRemoteRobotServiceCallback callback) {
            presenter.registCallback(callback);
        }

        @Override
        public void unRegistCallback(IRemoteRobotServiceCallback callback) {
            presenter.unRegistCallback(callback);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        presenter = new RobotServicePresenter(new PenDevice(this));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // START_STICKY can restart the service with a null intent; the check leaves the debug
            // flag as it was.
            presenter.setDebug(intent.getBooleanExtra(EXTRA_DEBUG, false));
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        // Releasing first stops the pen and clears the callbacks, so no report reaches a client
        // after the service is gone.
        presenter.release();
        super.onDestroy();
    }
}
