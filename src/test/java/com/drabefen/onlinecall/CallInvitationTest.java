package com.drabefen.onlinecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.model.OnlineHolder;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;
import com.drabefen.onlinecall.model.CallModel;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.drabefen.onlinecall.requestapi.IBossInfoHolder;
import com.drabefen.onlinecall.websocket.OnlineListener;
import com.drabefen.onlinecall.websocket.SocketConnectListener;
import com.drabefen.onlinecall.websocket.WebSocketManager;
import com.drabefen.signalserver.SignalServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Constructor;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * A call invitation sent by one signed-in user reaches the other through the signalling relay.
 */
@RunWith(RobolectricTestRunner.class)
public class CallInvitationTest {

    private SignalServer server;

    @After
    public void tearDown() throws Exception {
        CallModel.getInstance().disconnectCallService();
        System.clearProperty(OnlineHolder.SIGNAL_SETTING);
        if (server != null) {
            server.stop(1000);
        }
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void invitationFromOneUserReachesTheOther() throws Exception {
        server = new SignalServer(new InetSocketAddress("127.0.0.1", 0));
        server.start();
        assertTrue(server.awaitStarted(10, TimeUnit.SECONDS));
        System.setProperty(OnlineHolder.SIGNAL_SETTING, server.url());
        Context app = RuntimeEnvironment.getApplication();

        // Alice: the app's call model, signed in as LoadingActivity signs in after account login
        GlobalData.setHttpLoginInfo(new Gson().fromJson("{\"access_token\":\"alice\"}", HttpLoginInfo.class));
        AtomicBoolean aliceOnline = new AtomicBoolean();
        AtomicReference<ResponseCalledReceiverInfo> received = new AtomicReference<>();
        CallModel.initCallModel(app, new OnlineHolder());
        CallModel.getInstance().connectToCallService(new IOnLineLoginCallBack() {
            @Override
            public void onLoginOnlineSuccess() {
                aliceOnline.set(true);
            }

            @Override
            public void onLoginOnlineFailed() {
            }

            @Override
            public void onLoginOnlineTimeOut() {
            }

            @Override
            public void onOtnerDeviceLogin() {
            }
        });
        WebSocketManager.getInstance().setOnlineListener(new OnlineListener() {
            @Override
            public void onCallReceived(ResponseCalledReceiverInfo info) {
                received.set(info);
            }

            @Override
            public void onCallCancel(int reason) {
            }

            @Override
            public void onCallTypeChanged(int newCallType) {
            }

            @Override
            public void onForcedExit() {
            }
        });
        waitFor(aliceOnline::get);
        assertTrue(aliceOnline.get());
        long aliceCornet = OnlineUserManager.getInstance().getLocalOnlineUser().getStrUserCornet();

        // Bob: a second signalling client on another connection
        Constructor<WebSocketManager> constructor = WebSocketManager.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        WebSocketManager bob = constructor.newInstance();
        bob.addBossHolder(new IBossInfoHolder() {
            @Override
            public String bossTokenHolder() {
                return "bob";
            }

            @Override
            public String bossBaseUrl() {
                return "";
            }

            @Override
            public boolean isUserLogin() {
                return true;
            }

            @Override
            public String onlineCallServerUrl() {
                return server.url();
            }
        });
        AtomicBoolean bobConnected = new AtomicBoolean();
        bob.connect(new SocketConnectListener() {
            @Override
            public void onConnected() {
                bob.getProcessor().doAuth(null);
                bobConnected.set(true);
            }

            @Override
            public void onFailure() {
            }
        });
        waitFor(bob::isAuthorized);
        assertTrue(bob.isAuthorized());

        OnlineUserInfo alice = new OnlineUserInfo();
        alice.setStrUserCornet(aliceCornet);
        bob.getProcessor().createCall(1, 123456L, 1, Collections.singletonList(alice), null);
        waitFor(() -> received.get() != null);

        assertNotNull(received.get());
        assertEquals(123456, received.get().getRoomId());
        assertEquals(1, received.get().getCalloutType());
        bob.close();
    }
}
