/*
 * Stand-in for the smart pen's Bluetooth link (no pen on this machine): it accepts connect,
 * disconnect and rename, and reports the state changes a pen would (6 connected, 0 disconnected)
 * on the main thread, a moment later, like the Bluetooth stack. It sends no packets of its own.
 */
package cn.renrador.pen.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PenDevice {
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 6;

    /** What the pen reports: its connection state and the packets it sends. */
    public interface Listener {
        void onStateChanged(int state, String address);

        void onPacket(byte[] packet);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private String connectedAddress;
    private String name;

    public PenDevice(Context context) {
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Connects to the pen at the address. Fails (state 0) when the address is not a Bluetooth
     * address or Bluetooth is off. A pen already connected is disconnected first.
     */
    public void connect(final String address) {
        if (connectedAddress != null && !connectedAddress.equals(address)) {
            disconnect();
        }
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        final boolean ok = address != null && BluetoothAdapter.checkBluetoothAddress(address)
                && adapter != null && adapter.isEnabled();
        if (ok) {
            connectedAddress = address;
        }
        report(ok ? STATE_CONNECTED : STATE_DISCONNECTED, address);
    }

    public void disconnect() {
        if (connectedAddress == null) {
            return;
        }
        String address = connectedAddress;
        connectedAddress = null;
        name = null;
        report(STATE_DISCONNECTED, address);
    }

    /** Renames the connected pen; ignored when none is connected. */
    public void setName(String name) {
        if (connectedAddress != null) {
            this.name = name;
        }
    }

    private void report(final int state, final String address) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStateChanged(state, address);
                }
            }
        });
    }
}
