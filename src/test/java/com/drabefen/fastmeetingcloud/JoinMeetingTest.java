/*
 * Drives the activities end to end under Robolectric. createRoom prepares a room through an
 * AccountConfState host session. loadingFromVideoMeet fills and sends the join form and brings up
 * the LoadingActivity it started, and meeting() brings up the MeetingActivity the loading screen
 * started in turn. Each activity is built from the intent its predecessor recorded on its shadow,
 * so the tests check the hand-off between screens instead of starting them directly. Tests that
 * reach the meeting leave it at the end. The pen test also feeds device messages and pen positions
 * through RenraDorModel and reads the resulting strokes from the board view.
 */
package com.drabefen.fastmeetingcloud;

import static com.teldalix.AppTestSupport.bindable;
import static com.teldalix.AppTestSupport.click;
import static com.teldalix.AppTestSupport.grantRequestedPermissions;
import static com.teldalix.AppTestSupport.idle;
import static com.teldalix.AppTestSupport.shows;
import static com.teldalix.AppTestSupport.tap;
import static com.teldalix.AppTestSupport.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.manager.renraDor.RenraDorModel;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardView;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import cn.renrador.pen.device.PenDevice;
import cn.renrador.pen.service.RobotService;


/**
 * Entering a meeting from VideoMeetActivity (through HstLoginManager), by room number or after an
 * account login: the loading screen enters the room on the meeting server and opens the meeting
 * screen, or asks again for a wrong room password. The meeting joins the pen to its whiteboard.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinMeetingTest {
    /**
     * Identifies the pen both when connecting it and as the source of its messages.
     */
    private static final String PEN = "AA:BB:CC:DD:EE:01";

    /** a room created on the (stand-in) meeting server by a host account */
    private static long createRoom(String name, String password) {
        // An array serves as a mutable holder the anonymous callback can write; it stays 0 if
        // onCreateRoomResult never runs.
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
        // Login comes first, with an idle before the room is created.
        host.login("host", "secret");
        idle(1);
        host.createRoom(name, password);
        idle(1);
        // Read only after the second idle, once the creation result could have arrived.
        return roomId[0];
    }

    /**
     * VideoMeetActivity's form (room number, nickname, password; or, after 账号登录, user name,
     * password, room number) sent; the loading screen it starts, run for a while.
     */
    static LoadingActivity loadingFromVideoMeet(boolean account, String one, String two, String three) {
        // Camera and microphone permissions are granted before the activity is set up.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        VideoMeetActivity videoMeet = Robolectric.buildActivity(VideoMeetActivity.class).setup().get();
        // Account mode is switched on before typing, so the same three edits take the account
        // fields.
        if (account) {
            click(videoMeet, R.id.account_meet_tv);
        }
        type(videoMeet, R.id.one_edit, one);
        type(videoMeet, R.id.two_edit, two);
        type(videoMeet, R.id.three_edit, three);
        click(videoMeet, R.id.join_tv);

        // Fails here if the join started no activity or a different one.
        Intent loading = shadowOf(videoMeet).getNextStartedActivity();
        assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());
        LoadingActivity loadingActivity = Robolectric.buildActivity(LoadingActivity.class, loading).setup().get();
        // A longer wait than elsewhere gives the loading screen time to reach the server's answer.
        idle(5);
        return loadingActivity;
    }

    /** The meeting screen the loading screen opened, shown until the user leaves. */
    static MeetingActivity meeting(LoadingActivity loading) {
        // Consumes the next started intent; assertNotNull fails the test when the loading screen
        // opened nothing.
        Intent meeting = shadowOf(loading).getNextStartedActivity();
        assertNotNull(meeting);
        assertEquals(MeetingActivity.class.getName(), meeting.getComponent().getClassName());
        MeetingActivity meetingActivity = Robolectric.buildActivity(MeetingActivity.class, meeting).setup().get();
        idle(1);
        return meetingActivity;
    }

    @Test
    public void joiningWithRoomNumberReachesMeetingScreen() {
        long roomId = createRoom("Weekly", "");
        // An empty third field joins a room created without a password.
        meeting(loadingFromVideoMeet(false, String.valueOf(roomId), "Alice", "")).leaveMeeting();
    }

    @Test
    public void accountLoginEntersTheRoom() {
        long roomId = createRoom("Board", "");
        // In account mode the room number goes in the third field.
        meeting(loadingFromVideoMeet(true, "carol", "pw1", String.valueOf(roomId))).leaveMeeting();
    }

    @Test
    public void wrongRoomPasswordGetsThePasswordPrompt() {
        // The room requires one password and the form sends another, so entering is refused.
        long roomId = createRoom("Closed", "right");

        LoadingActivity loading = loadingFromVideoMeet(false, String.valueOf(roomId), "Alice", "wrong");

        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt instanceof InputPasswordDialog && prompt.isShowing());
        assertTrue(shows(prompt.getWindow().getDecorView(), loading.getString(R.string.passwordError)));
        // The loading screen stays and opens no meeting screen.
        assertNull(shadowOf(loading).getNextStartedActivity());
    }

    @Test
    public void thePenJoinsTheMeetingsWhiteBoard() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        grantRequestedPermissions();
        // Bluetooth is enabled and RobotService made bindable before the meeting screen starts.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        bindable(RobotService.class, new Intent(app, RobotService.class));
        MeetingActivity meeting = meeting(loadingFromVideoMeet(false, String.valueOf(createRoom("Pen", "")), "Alice", ""));
        // the main speaker opens a whiteboard and shows it
        click(meeting, R.id.meeting_share_textview);
        // Chooses the whiteboard in the share dialog, then taps the first board in the list to
        // show it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.share_whiteboard_textview));
        tap(((ListView) meeting.findViewById(R.id.wb_list_view)).getChildAt(0));

        RenraDorModel.getInstance().connectDevice(PEN);
        idle(1);
        PenDevice.receive(PEN, new byte[]{0x55, (byte) 0x8F, 0x02, 0x00, 0x10}); // memory 0x1000
        idle(1);
        // The assertions follow the offline note count the model reports after each device
        // message.
        assertEquals(4096, RenraDorModel.getInstance().getConnectedDevice().getOfflineNoteNum());
        PenDevice.receive(PEN, new byte[]{0x55, (byte) 0xA9, 0x00}); // offline notes synced
        idle(1);
        assertEquals(0, RenraDorModel.getInstance().getConnectedDevice().getOfflineNoteNum());

        // positions as the pen's callback (RenraDorNotify) hands them on: a 1000 x 500 pad fills the
        // 1920 x 1080 board's width (1920 x 960, centred 60 px down); pressed it draws, lifted it ends
        RenraDorModel.getInstance().notifyRenraDorPositionChanged(0, 0, 1000, 500, (byte) 17);
        RenraDorModel.getInstance().notifyRenraDorPositionChanged(500, 250, 1000, 500, (byte) 17);
        // The lift at the same spot ends the stroke without adding a point, so one stroke with two
        // points remains.
        RenraDorModel.getInstance().notifyRenraDorPositionChanged(500, 250, 1000, 500, (byte) 0);
        idle(1);
        List<WhiteBoard.Stroke> strokes = ((WhiteBoardView) meeting.findViewById(R.id.wb_view)).getWhiteBoard().getStrokes();
        assertEquals(1, strokes.size());
        // Points are flat x,y pairs. The scale is 1920 / 1000 = 1.92, so 500 x 1.92 = 960 high and
        // (1080 - 960) / 2 = 60 down. Hence (0,0) maps to (0,60) and (500,250) to (960, 250 x 1.92
        // + 60 = 540).
        assertEquals(Arrays.asList(0, 60, 960, 540), strokes.get(0).points);
        meeting.leaveMeeting();
    }

    @Test
    public void emptyRoomNumberIsRefused() {
        VideoMeetActivity videoMeet = Robolectric.buildActivity(VideoMeetActivity.class).setup().get();
        type(videoMeet, R.id.two_edit, "Alice");
        click(videoMeet, R.id.join_tv);
        // The toast text is compared literally.
        assertEquals("请输入会议室号", ShadowToast.getTextOfLatestToast());

        click(videoMeet, R.id.account_meet_tv);
        type(videoMeet, R.id.one_edit, "carol");
        type(videoMeet, R.id.two_edit, "pw1");
        // Cleared so the next assertion sees a toast from the second click, not the first.
        ShadowToast.reset();
        click(videoMeet, R.id.join_tv);
        assertEquals("请输入会议室号", ShadowToast.getTextOfLatestToast());
        // Neither attempt started an activity.
        assertNull(shadowOf(videoMeet).getNextStartedActivity());
    }
}
