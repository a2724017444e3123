/*
 * Wraps a remote pen service and fans its events out to app listeners. It binds through the SDK,
 * keeps the binder, the connected device and a pending address to connect to next, and receives
 * state, position and battery events from RenraDorNotify. Binding happens only when both storage
 * permissions are granted. onServiceConnected then registers the notifier as both callback and
 * death recipient. connectDevice switches devices in two steps: it disconnects the current one and
 * stores the target, and notifyRenraDorStateChanged connects that target when the disconnect state
 * arrives. releaseRenraDor disconnects, unregisters, unbinds and clears the listener lists.
 */
package com.drabefen.manager.renraDor;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import androidx.core.app.ActivityCompat;

import cn.renrador.pen.IRemoteRobotService;
import cn.renrador.pen.RenraDorService;
import cn.renrador.pen.RenraDorServiceImpl;
import cn.renrador.pen.model.RobotDevice;

import com.drabefen.log.Logger;
import com.drabefen.manager.application.BaseApplication;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class RenraDorModel {

    private static final String TAG = "RenraDorModel";
    /**
     * Created by whichever getInstance overload runs first and shared afterwards.
     */
    private static RenraDorModel instance;

    /**
     * Set only in onServiceConnected and cleared on service disconnect or release. While it is
     * null, connectDevice takes the restart path.
     */
    private IRemoteRobotService robotServiceBinder;
    private RenraDorService renraDorService;

    /**
     * Held weakly so the model does not keep the activity alive. Unbinding is skipped once the
     * activity has been collected.
     */
    private WeakReference<Activity> weakReference;
    /**
     * Address waiting to be connected after the current device disconnects. An empty string means
     * nothing is pending. State 6 (connected) resets it.
     */
    private String toConnectAddress = "";
    /**
     * Filled on service connect and on state 6. Cleared only by a disconnect state whose address
     * matches, or by release.
     */
    private RobotDevice connectedRobotDevice;
    private ArrayList<IPenStateChangedListener> penStateChangedListeners = new ArrayList<>();
    private ArrayList<IPenPositionChangedListener> penPositionChangedListeners = new ArrayList<>();

    /**
     * Holds a single listener, so each add replaces the previous one.
     */
    private IPenBatteryChangerListener penBatteryChangerListener;
    private RenraDorNotify renraDorNotify;

    private RenraDorModel(Context context) {
        // renraDor SDK 支持Application Context实例化
        if (context == null) {
            context = BaseApplication.getContext();
        }
        renraDorService = new RenraDorServiceImpl(context);
    }

    /**
     * The context is used only when the instance does not exist yet. Later calls return the
     * existing instance and ignore their argument.
     */
    public static RenraDorModel getInstance(Context context) {
        if (instance == null) {
            instance = new RenraDorModel(context);
        }
        return instance;
    }

    public static RenraDorModel getInstance() {
        if (instance == null) {
            instance = new RenraDorModel(null);
        }
        return instance;
    }

    /**
     * If either storage permission is missing, nothing is bound and nothing is reported. The
     * notifier and activity are still stored for later use. A value of 0 from checkSelfPermission
     * means the permission is granted.
     */
    public void bindRenraDorService(Activity activity,RenraDorNotify renraDorNotify) {
         this.renraDorNotify=renraDorNotify;
        this.weakReference = new WeakReference<>(activity);
        // 检查项目中是否有写SD卡权限。
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) == 0 &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0) {
            renraDorService.bindRenraDorService(activity, serviceConnection);
        }
    }

    /**
     * Returns true once a disconnect or connect request has been sent. Returns false when no
     * binder exists (a restart is attempted instead) or when the remote call fails. Example: with
     * A connected, connectDevice("B") disconnects A and stores "B". The state-0 event for A then
     * triggers connectDevice("B"), which takes the connect branch because the device field was
     * just cleared.
     */
    public boolean connectDevice(String toConnectAddress) {
        try {
            if (robotServiceBinder == null) {
                // 如果对象被系统回收，则重新启动。
                serviceReconnect();
                return false;
            }
            if (connectedRobotDevice != null) {
                robotServiceBinder.disconnectDevice();
                this.toConnectAddress = toConnectAddress;
            } else {
                robotServiceBinder.connectDevice(toConnectAddress);
            }
            return true;
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Recreates the SDK wrapper with the application context and starts the service when both
     * permissions are granted. It does not bind, so the binder field stays null until
     * onServiceConnected runs.
     */
    private void serviceReconnect() {
        renraDorService = new RenraDorServiceImpl(BaseApplication.getContext());
        try {
            if (ActivityCompat.checkSelfPermission(BaseApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != 0 ||
                    ActivityCompat.checkSelfPermission(BaseApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != 0) {
                return;
            }
            renraDorService.startRenraDorService(BaseApplication.getContext(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public RobotDevice getConnectedDevice() {
        return connectedRobotDevice;
    }

    /**
     * Does nothing when no device is recorded. The device field is not cleared here; the state-0
     * callback clears it.
     */
    public void disConnectDevice() {
        if (connectedRobotDevice == null) {
            return;
        }

        try {
            robotServiceBinder.disconnectDevice();
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    /**
     * Silently ignored when no device is connected.
     */
    public void editDeviceName(String deviceName) {
        try {
            if (connectedRobotDevice != null) {
                robotServiceBinder.editDeviceName(deviceName);
            }
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        }
    }

    public void notifyRobotBatteryChange(int battery) {
        if (penBatteryChangerListener != null) {
            penBatteryChangerListener.onBatteryChange(battery);
        }
    }

    /**
     * Updates the model's device bookkeeping first, then notifies listeners. Listeners are
     * notified for every state, even when a remote call failed.
     */
    public void notifyRenraDorStateChanged(int state, String address) {
        try {
            switch (state) {
                case 0: // 设备断开
                    // The field is cleared only if the disconnected address matches, so a late
                    // event for another device leaves it intact.
                    if (connectedRobotDevice != null && connectedRobotDevice.getAddress().equals(address)) {
                        connectedRobotDevice = null;
                    }

                    if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                        //手机蓝牙被关闭
                        robotServiceBinder.disconnectDevice();
                    } else {
                        // Example: pending "B" and disconnected "A" leads to connectDevice("B").
                        // If the disconnected address equals the pending one, no reconnect is
                        // attempted and the pending address stays set.
                        if (!toConnectAddress.isEmpty() && !address.equals(toConnectAddress)) {
                            // 如果需要自动连接下一个设备。
                            connectDevice(toConnectAddress);
                        }
                    }
                    break;
                case 6: // 设备已连接
                    toConnectAddress = "";
                    // The device is read back from the service rather than built from the address
                    // argument.
                    connectedRobotDevice = robotServiceBinder.getConnectedDevice();
                    break;
                default:
                    break;
            }
        } catch (RemoteException e) {
            Logger.error(TAG, e.getMessage());
        }

        // Each listener gets its own post to the main looper, so listener code runs on the UI
        // thread whatever thread delivered the event.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        for (IPenStateChangedListener listener : penStateChangedListeners) {
            mainHandler.post(() -> listener.onPenStateChanged(state, address));
        }

    }

    /**
     * Obtains one position runnable per listener and sends it. With no listeners registered,
     * nothing is created.
     */
    public void notifyRenraDorPositionChanged(int x, int y, int pressure, int point, byte pointindex) {
        for (IPenPositionChangedListener listener : penPositionChangedListeners) {
            RenraDorPositionRunnable runnable = RenraDorPositionRunnable.obtain(x, y, pressure, point, pointindex, listener);
            runnable.sendToTarget();
        }
    }

    public void addPenBatteryChangeListener(IPenBatteryChangerListener listener) {
        this.penBatteryChangerListener = listener;
    }

    /**
     * Adding the same listener twice is ignored, so each event reaches a listener once.
     */
    public void addPenStateChangedListener(IPenStateChangedListener listener) {
        if (!penStateChangedListeners.contains(listener))
            penStateChangedListeners.add(listener);
    }

    public  void removePenStateChangedListener(IPenStateChangedListener listener) {
        penStateChangedListeners.remove(listener);
    }

    public void addPenPositionChangedListener(IPenPositionChangedListener listener) {
        if (!penPositionChangedListeners.contains(listener))
            penPositionChangedListeners.add(listener);
    }

    public  void removePenPositionChangedListener(IPenPositionChangedListener listener) {
        penPositionChangedListeners.remove(listener);
    }

    /**
     * Receives the binding result started in bindRenraDorService. The binder and device fields are
     * updated only from here and from the event methods.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>> onServiceConnected");
            // The remote callback and death link both use the notifier passed to
            // bindRenraDorService, so it must be set before binding.
            robotServiceBinder = IRemoteRobotService.Stub.asInterface(service);
            try {
                // Registers the callback first, then reads any device the service already has
                // connected, then links to death. If an earlier remote call fails, the later steps
                // are skipped.
                robotServiceBinder.registCallback(renraDorNotify);
                connectedRobotDevice = robotServiceBinder.getConnectedDevice();
                service.linkToDeath(renraDorNotify, 0);
            } catch (RemoteException e) {
                if (e.getMessage()!=null){
                    Logger.error(TAG, e.getMessage());
                }else{
                    Logger.error(TAG,"Romote connected fail,cannot catch exception message!");
                }

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the binder makes the next connectDevice call restart the service instead of
            // calling a dead binder.
            robotServiceBinder = null;
            Logger.info(TAG, ">>>>>>>>>>>>>>>>>>>>>>> onServiceDisconnected");
        }
    };

    public interface IPenStateChangedListener {
        void onPenStateChanged(int state, String address);
    }

    public interface IPenPositionChangedListener {
        void onPenPositionChanged(int x, int y, int pressure, int point, byte pointIndex);
    }

    public interface IPenBatteryChangerListener {
        void onBatteryChange(int battery);
    }


    /**
     * 1.解绑 RenraDorService
     * 2.关闭蓝牙设备
     * 3.注销监听器
     * 4.清除数据
     */
     static void releaseRenraDor() {
        if (instance == null) return;

        // The device field is cleared before disconnecting, so the model already treats the pen as
        // gone when events arrive.
        if (instance.robotServiceBinder != null) {
            try {
                if (instance.connectedRobotDevice != null) {
                    instance.connectedRobotDevice = null;
                    instance.robotServiceBinder.disconnectDevice(); //先关闭蓝牙设备
                }
                instance.robotServiceBinder.unRegistCallback(instance.renraDorNotify);
            } catch (RemoteException e) {
                Logger.error(TAG, e.getMessage());
            }

            // Kept in its own try so a failed unregister above does not skip unlinking. Unlinking
            // a recipient that was never linked throws NoSuchElementException, which is caught
            // here.
            try {
                instance.robotServiceBinder.asBinder().unlinkToDeath(instance.renraDorNotify, 0);
            } catch (Exception e) {
                Logger.error(TAG, e.getMessage());
            }
            instance.robotServiceBinder = null;
        }

        // The singleton itself and the battery listener are not reset, so a later getInstance
        // returns this same object.
        instance.unBindRenraDorService();  //解绑服务
        instance.penStateChangedListeners.clear();
        instance.penPositionChangedListeners.clear();
    }

    /**
     * Android throws IllegalArgumentException when the connection is not registered. That happens,
     * for example, when unbinding twice or when permissions blocked the bind, and it is caught
     * here.
     */
    private void unBindRenraDorService() {
        try {

            if (weakReference != null && weakReference.get() != null) {
                renraDorService.unBindRenraDorService(weakReference.get(), serviceConnection);  //解绑服务
            }

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }



}
