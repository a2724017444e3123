/*
 * Drives the meeting module from account login to a joined meeting under Robolectric. A host
 * account first logs in through AccountConfState and creates a room, and the create callback
 * stores the room's id in roomId. The same account then logs in on the login screen, and the test
 * follows the loading screen into the room list. Each test enters a room, either from the list's
 * first row or by typing the stored id on the join screen. It then hands the loading screen that
 * follows to JoinMeetingTest.meeting and leaves the meeting that call returns.
 */
package com.drabefen.fastmeetingcloud;

import static com.drabefen.fastmeetingcloud.JoinMeetingTest.meeting;
import static com.teldalix.AppTestSupport.click;
import static com.teldalix.AppTestSupport.follow;
import static com.teldalix.AppTestSupport.idle;
import static com.teldalix.AppTestSupport.open;
import static com.teldalix.AppTestSupport.tap;
import static com.teldalix.AppTestSupport.type;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.JoinRoomActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


/**
 * Account login on the meeting module's account screen opens the room list, which lists the rooms
 * of the meeting server; the account then enters a room from a row or by its number
 * (JoinRoomActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class RoomListTest {

    /**
     * A one-element array, so that the anonymous callback can write the created room's id; it
     * stays 0 until onCreateRoomResult runs.
     */
    private final long[] roomId = {0};

    /** carol's room "Board" on the meeting server; carol logged in: the room list shown. */
    private RoomListActivity roomListAfterLogin() {
        AccountConfState host = new AccountConfState(new AccountConfStateNotify() {
            @Override
            public void onLoginResult(int result) {
            }

            @Override
            public void onRoomList(RoomInfo[] rooms) {
            }

            @Override
            public void onCreateRoomResult(int result, RoomInfo room) {
                roomId[0] = room.roomID;
            }
        });
        host.login("carol", "pw1");
        // Runs the main looper for a second so that the login can be answered before the room is
        // created; the second idle gives the create callback time to fill roomId.
        idle(1);
        host.createRoom("Board", "");
        idle(1);
        AccountLoginActivity login = open(AccountLoginActivity.class);
        type(login, R.id.et_server_address, "a.hst.com");
        type(login, R.id.et_account, "carol");
        type(login, R.id.et_password, "pw1");
        click(login, R.id.btn_login);

        RoomListActivity roomList = follow(loading(login), RoomListActivity.class);
        idle(1);
        return roomList;
    }

    /** The loading screen the screen started, run for a while. */
    private static LoadingActivity loading(Activity screen) {
        LoadingActivity loading = follow(screen, LoadingActivity.class);
        idle(5);
        return loading;
    }

    @Test
    public void aRoomOfTheListIsEntered() {
        RoomListActivity roomList = roomListAfterLogin();
        ListView rooms = roomList.findViewById(R.id.room_list_view);
        // The list's first item must be the room made above, and its string form starts with the
        // room's name.
        assertTrue(String.valueOf(rooms.getAdapter().getItem(0)).startsWith("Board"));

        // Uses tap, not click: real touch events go through the ListView, so its item-click
        // handling reaches the row.
        tap(rooms.getChildAt(0));

        // loading follows the screen the tap started and idles it for five seconds before the
        // meeting is reached and left.
        meeting(loading(roomList)).leaveMeeting();
    }

    @Test
    public void aRoomNumberIsEnteredFromJoinRoom() {
        RoomListActivity roomList = roomListAfterLogin();
        click(roomList, R.id.btn_join_meeting);
        JoinRoomActivity joinRoom = follow(roomList, JoinRoomActivity.class);
        // Types the id captured by onCreateRoomResult; if that callback never ran, 0 is typed.
        type(joinRoom, R.id.et_room_id, String.valueOf(roomId[0]));

        click(joinRoom, R.id.btn_join);

        meeting(loading(joinRoom)).leaveMeeting();
    }
}
