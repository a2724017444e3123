package cn.renrador.pen.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.os.Looper;

import com.drabefen.manager.renraDor.RenraDorNotify;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.renrador.pen.device.PenDevice;

/**
 * The pen's packets run through the handler chain the pen service builds; each command reaches
 * its handler, whose report arrives at the app's callback, and any other command passes untouched.
 */
@RunWith(RobolectricTestRunner.class)
public class RobotServicePresenterTest {
    private static final String PEN = "AA:BB:CC:DD:EE:01";
    private final List<String> reports = new ArrayList<>();
    private RobotServicePresenter presenter;

    @Before
    public void connectPen() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        presenter = new RobotServicePresenter(new PenDevice(RuntimeEnvironment.getApplication()));
        presenter.registCallback(new RenraDorNotify(null) {
            @Override
            public void onRemoteStateChanged(int state, String address) {
                reports.add("state " + state + " " + address);
            }

            @Override
            public void onRemoteRobotKeyEvent(int event) {
                reports.add("key " + event);
            }

            @Override
            public void onWidthAndHeight(int width, int height) {
                reports.add("size " + width + "x" + height);
            }

            @Override
            public void onMemorySizeCallBack(int size) {
                reports.add("memory " + size);
            }
        });
        presenter.connectDevice(PEN);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("state 6 " + PEN), reports);
        reports.clear();
    }

    @Test
    public void eachCommandReachesItsHandler() {
        presenter.onPacket(new byte[]{0x55, 0x3F, 0x01, 0x00, 0x01}); // key press, key 1
        presenter.onPacket(new byte[]{0x55, (byte) 0x86, 0x01, 0x02}); // key state 2
        // device state: ratio 2, y 0x0438, x 0x0780, lpi 0x0258, page digit 1 (low byte first)
        presenter.onPacket(new byte[]{0x55, (byte) 0x8E, 0x08, 0x02, 0x38, 0x04, (byte) 0x80, 0x07, 0x58, 0x02, 0x01});
        presenter.onPacket(new byte[]{0x55, (byte) 0x8F, 0x02, 0x00, 0x10}); // memory 0x1000
        presenter.getConnectedDevice().setOfflineNoteNum(2);
        presenter.onPacket(new byte[]{0x55, (byte) 0xA9, 0x00}); // offline notes synced

        assertEquals(Arrays.asList("key 111", "key 99", "size 1920x1080", "memory 4096", "state 6 " + PEN), reports);
        assertEquals(0, presenter.getConnectedDevice().getOfflineNoteNum());
    }

    @Test
    public void unknownCommandPassesTheChainUntouched() {
        presenter.onPacket(new byte[]{0x55, 0x42, 0x03, 0x01, 0x02});
        assertTrue(reports.isEmpty());
    }
}
