package com.teldalix.biz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.HostMap;
import com.teldalix.entry.LiveRoomInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.Backend;

/**
 * The live room list screen's request: LiveRoomBizImpl.getLivingRooms goes out through xUtils'
 * HttpUtils to the (local) backend and the reply arrives as the list of rooms the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomBizTest {

    private Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = Backend.start(0);
        System.setProperty(HostMap.SETTING, backend.url());
    }

    @After
    public void stopBackend() {
        System.clearProperty(HostMap.SETTING);
        backend.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void livingRoomsArriveAsRoomList() throws Exception {
        BackendCall call = new BackendCall();
        new LiveRoomBizImpl(RuntimeEnvironment.getApplication(), call).getLivingRooms("", 10, 1);

        assertEquals(LiveRoomBiz.GET_ROAD_SHOW_LIVE_ROOM_LIST_SUCCESS, call.await().what);
        List<LiveRoomInfo> rooms = (List<LiveRoomInfo>) call.obj;
        assertFalse(rooms.isEmpty());
    }
}
