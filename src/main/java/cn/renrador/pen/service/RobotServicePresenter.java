/*
 * Sits between the pen, the packet handlers and the clients. PenDevice events arrive through the
 * Listener methods: state changes update connectedDevice and are reported, and packets are logged
 * in debug mode and pushed through a fixed handler chain. The handlers call the report methods,
 * which fan each value out to every registered callback. Binder requests go straight to the
 * PenDevice.
 */
package cn.renrador.pen.service;

import android.os.RemoteException;
import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.renrador.pen.IRemoteRobotServiceCallback;
import cn.renrador.pen.device.PenDevice;
import cn.renrador.pen.handler.RobotHandler;
import cn.renrador.pen.handler.cmd.HandleCMD_3F;
import cn.renrador.pen.handler.cmd.HandleCMD_86;
import cn.renrador.pen.handler.cmd.HandleCMD_8E;
import cn.renrador.pen.handler.cmd.HandleCMD_8F;
import cn.renrador.pen.handler.cmd.HandleCMD_A9;
import cn.renrador.pen.model.RobotDevice;

/**
 * The pen service's presenter: drives the pen, keeps the connected device, hands every packet the
 * pen sends to the handler chain and passes the chain's reports on to the registered callbacks.
 */
public class RobotServicePresenter implements RobotServiceContract.ServicePresenter, PenDevice.Listener {
    private static final String TAG = "RobotServicePresenter";
    /** States the pen reports: 0 disconnected, 6 connected. */
    public static final int STATE_DISCONNECTED = 0;
    public static final int STATE_CONNECTED = 6;

    /**
     * Copy-on-write: each report loop iterates a snapshot, so removing a failing callback inside
     * the loop, or registering one from another thread, does not disturb the iteration.
     */
    private final List<IRemoteRobotServiceCallback> callbacks = new CopyOnWriteArrayList<>();
    private final PenDevice penDevice;
    private final RobotHandler<byte[]> chain;
    /**
     * Volatile, so a read on any thread sees the latest connect or disconnect.
     */
    private volatile RobotDevice connectedDevice;
    private boolean debug;

    public RobotServicePresenter(PenDevice penDevice) {
        this.penDevice = penDevice;
        penDevice.setListener(this);
        // 0x3F never hands a packet on, so it ends the chain; 0x8E and 0xA9 always hand on, so
        // they need a link after them.
        chain = new HandleCMD_A9(this);
        // Packets enter at HandleCMD_A9 and move through 8E, 8F and 86 to 3F; the chain is built
        // once here and never rebuilt.
        chain.setNext(new HandleCMD_8E(this))
                .setNext(new HandleCMD_8F(this))
                .setNext(new HandleCMD_86(this))
                .setNext(new HandleCMD_3F(this));
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public void registCallback(IRemoteRobotServiceCallback callback) {
        // Null is ignored and a callback already in the list is not added again, so each callback
        // gets one call per report.
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegistCallback(IRemoteRobotServiceCallback callback) {
        callbacks.remove(callback);
    }

    public void connectDevice(String address) {
        penDevice.connect(address);
    }

    public void disconnectDevice() {
        penDevice.disconnect();
    }

    public void editDeviceName(String name) {
        if (connectedDevice != null) {
            penDevice.setName(name);
        }
    }

    /** Disconnects the pen and forgets the callbacks (the service is going away). */
    public void release() {
        penDevice.disconnect();
        callbacks.clear();
    }

    @Override
    public void onStateChanged(int state, String address) {
        // Each connected report makes a fresh RobotDevice holding only the address, which discards
        // the note count of the previous one.
        if (state == STATE_CONNECTED) {
            connectedDevice = new RobotDevice(address);
        } else if (state == STATE_DISCONNECTED && connectedDevice != null
                && connectedDevice.getAddress().equals(address)) {
            // Reached only when the disconnect names the pen held now; a disconnect for another
            // address keeps the current device.
            connectedDevice = null;
        }
        reportState(state, address);
    }

    /** A packet from the pen: byte 1 is its command; the chain hands it to the link for it. */
    @Override
    public void onPacket(byte[] packet) {
        // Logging comes before the length check, so null and short packets are logged too.
        if (debug) {
            Log.d(TAG, "packet " + bytesToHex(packet));
        }
        // Byte 1 holds the command, so a packet shorter than two bytes cannot be dispatched and is
        // dropped.
        if (packet == null || packet.length < 2) {
            return;
        }
        chain.handle(packet);
    }

    @Override
    public RobotDevice getConnectedDevice() {
        return connectedDevice;
    }

    @Override
    public void reportState(int state, String address) {
        for (IRemoteRobotServiceCallback callback : callbacks) {
            try {
                callback.onRemoteStateChanged(state, address);
            } catch (RemoteException e) {
                // A client whose call throws RemoteException is removed and gets no later reports;
                // every report method keeps this rule.
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void reportKeyEvent(int event) {
        for (IRemoteRobotServiceCallback callback : callbacks) {
            try {
                callback.onRemoteRobotKeyEvent(event);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }

    @Override
    public void reportWidthAndHeight(int width, int height) {
        for (IRemoteRobotServiceCallback callback : callbacks) {
            try {
                callback.onWidthAndHeight(width, height);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }

    /** The pen's memory holds its offline notes: while it holds any, 0xA9 reports them synced. */
    @Override
    public void memorySizeCallBack(int size) {
        // The count is stored before clients are called, so a client reading getConnectedDevice
        // inside onMemorySizeCallBack already sees it.
        if (connectedDevice != null) {
            connectedDevice.setOfflineNoteNum(size);
        }
        for (IRemoteRobotServiceCallback callback : callbacks) {
            try {
                callback.onMemorySizeCallBack(size);
            } catch (RemoteException e) {
                callbacks.remove(callback);
            }
        }
    }

    private static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two upper-case hex digits and a space: {0x01, (byte) 0xAB} gives
            // "01 AB" after trim, and an empty array gives an empty string.
            sb.append(String.format("%02X ", b));
        }
        return sb.toString().trim();
    }
}
