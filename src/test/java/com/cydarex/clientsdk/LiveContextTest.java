package com.cydarex.clientsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import java.util.ArrayList;
import java.util.List;

/**
 * The live SDK checks its AppKey and refuses to start a live push without a valid one: the camera
 * preview runs, but the push reports MSG_LICENSE_FAILED and sends nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveContextTest {

    @Test
    public void livePushIsRefusedWithoutAValidAppKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        final List<Integer> messages = new ArrayList<>();
        final int[] keyCheck = {0};
        Handler listener = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                messages.add(msg.what);
                if (msg.what == ClientSdk.MSG_APPKEY_CHECK) {
                    keyCheck[0] = msg.arg1;
                }
            }
        };

        ClientSdk.init(app, Log.INFO);
        ClientSdk.addMsgListener(listener);
        ClientSdk.setAppKey("some-app-key");
        LiveContext live = new LiveContext();
        assertTrue(live.startCamera(new SurfaceView(app).getHolder(), LiveContext.CAMERA_SIZE_640x360,
                700, 10, 0, LiveContext.SCREEN_LANDSCAPE));
        assertEquals(640, live.getMediaInfo().videoDstWidth);
        live.startRtmp("rtmp://127.0.0.1/live/test", 3000);
        live.startLive(false, false, "", "");
        for (int i = 0; i < 300 && !(messages.contains(ClientSdk.MSG_APPKEY_CHECK)
                && messages.contains(ClientSdk.MSG_LICENSE_FAILED)); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        live.close();
        ClientSdk.removeMsgListener(listener);

        assertTrue(messages.contains(ClientSdk.MSG_APPKEY_CHECK));
        assertNotEquals(0, keyCheck[0]);
        assertTrue(messages.contains(ClientSdk.MSG_LICENSE_FAILED));
        assertFalse(messages.contains(ClientSdk.MSG_RTMP_CONNECT_SUCC));
        assertEquals(0, ClientSdk.getTotalDataSendSize());
    }
}
