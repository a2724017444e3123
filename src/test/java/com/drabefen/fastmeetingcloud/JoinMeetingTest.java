package com.drabefen.fastmeetingcloud;

import static com.teldalix.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;
import com.teldalix.activity.VideoMeetActivity;
import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/**
 * Joining a meeting by room number from VideoMeetActivity (through HstLoginManager): the
 * loading screen enters the room on the meeting server and opens the meeting screen.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {

    /** a room created on the (stand-in) meeting server by a host account */
    private static long createRoom(String name) {
        final long[] roomId = {0};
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
        host.login("host", "secret");
        idle(1);
        host.createRoom(name, "");
        idle(1);
        return roomId[0];
    }

    @Test
    public void joiningWithRoomNumberReachesMeetingScreen() {
        long roomId = createRoom("Weekly");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        VideoMeetActivity videoMeet = Robolectric.buildActivity(VideoMeetActivity.class).setup().get();
        ((EditText) videoMeet.findViewById(R.id.one_edit)).setText(String.valueOf(roomId));
        ((EditText) videoMeet.findViewById(R.id.two_edit)).setText("Alice");
        videoMeet.findViewById(R.id.join_tv).performClick();

        Intent loading = shadowOf(videoMeet).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity loadingActivity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        idle(5);

        Intent meeting = shadowOf(loadingActivity).getNextStartedActivity();
        assertNotNull(meeting);
        assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
        MeetingActivity meetingActivity = Robolectric.buildActivity(MeetingActivity.class, meeting).setup().get();
        idle(1);
        meetingActivity.leaveMeeting();
    }

    @Test
    public void emptyRoomNumberIsRefused() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();

        HstLoginManager.getInstance().joinMeeting(caller, "a.hst.com", "1089", "Alice", "", null);

        assertNull(shadowOf(caller).getNextStartedActivity());
    }
}
