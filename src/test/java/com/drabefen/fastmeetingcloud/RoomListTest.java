package com.drabefen.fastmeetingcloud;

import static com.teldalix.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Account login without a room number (HstLoginManager.enterRoom) opens the room list, which lists
 * the rooms of the meeting server.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    @Test
    public void accountLoginOpensRoomListWithTheServersRooms() {
        AccountConfState host = new AccountConfState(new AccountConfStateNotify() {
            @Override
            public void onLoginResult(int result) {
            }

            @Override
            public void onRoomList(RoomInfo[] rooms) {
            }

            @Override
            public void onCreateRoomResult(int result, RoomInfo room) {
            }
        });
        host.login("carol", "pw1");
        idle(1);
        host.createRoom("Board", "");
        idle(1);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        HstLoginManager.getInstance().enterRoom(caller, "a.hst.com", "1089", "carol", "pw1", "");
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        idle(5);

        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(RoomListActivity.class.getName(), next.getComponent().getClassName());
        RoomListActivity roomList = Robolectric.buildActivity(RoomListActivity.class, next).setup().get();
        idle(1);
        ListView rooms = roomList.findViewById(R.id.room_list_view);
        assertTrue(rooms.getAdapter().getCount() >= 1);
        assertTrue(String.valueOf(rooms.getAdapter().getItem(0)).startsWith("Board"));
    }
}
