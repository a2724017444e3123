/*
 * Stand-in for the smart pen's Bluetooth link (no pen on this machine): it accepts connect,
 * disconnect and rename, and reports the state changes a pen would (6 connected, 0 disconnected)
 * on the main thread, a moment later, like the Bluetooth stack. It sends no packets of its own:
 * receive is this stand-in's entry for a packet the pen at an address sends, which the link
 * connected to that pen hands on like the Bluetooth stack.
 */
package cn.renrador.pen.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PenDevice {
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTED = 6;

    /** What the pen reports: its connection state and the packets it sends. */
    public interface Listener {
        void onStateChanged(int state, String address);

        void onPacket(byte[] packet);
    }

    /** the links connected to a pen, by its address */
    private static final Map<String, PenDevice> LINKS = new ConcurrentHashMap<>();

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
            LINKS.put(address, this);
        }
        report(ok ? STATE_CONNECTED : STATE_DISCONNECTED, address);
    }

    public void disconnect() {
        if (connectedAddress == null) {
            return;
        }
        String address = connectedAddress;
        connectedAddress = null;
        LINKS.remove(address, this);
        name = null;
        report(STATE_DISCONNECTED, address);
    }

    /** Renames the connected pen; ignored when none is connected. */
    public void setName(String name) {
        if (connectedAddress != null) {
            this.name = name;
        }
    }

    /** The pen at the address sends a packet: the link connected to it hands it to its listener. */
    public static void receive(String address, final byte[] packet) {
        final PenDevice link = LINKS.get(address);
        if (link != null) {
            link.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (link.listener != null) {
                        link.listener.onPacket(packet);
                    }
                }
            });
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
