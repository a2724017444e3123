/*
 * Tests online calls between the app and a second user, who is simulated as a WebSocket client on
 * the call relay. Each phone logs in by reading the relay address and an OAuth token from the
 * backend. It then sends its token and its online state as JSON messages keyed by CmdId. The app
 * user logs in through the account screen and opens the contacts tab of the room list. A Phone
 * keeps every message it receives, and the tests wait for a given command while the main looper
 * keeps running, so the app can both send and react. MQTT is off for these tests, and the app's
 * call link is closed after each one.
 */
package com.drabefen.onlinecall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.dialog.CallInDialog;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;
import com.drabefen.onlinecall.model.CallModel;
import com.teldalix.AppTestSupport;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.util.DataSource;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import cn.renrador.pen.service.RobotService;

/**
 * Online calls on the meeting module's public cloud: a user logged in from the module's account
 * screen sees the users online on the call relay (which the cloud's config centre names) in the room
 * list's contacts; another user's call reaches the call-in dialog, and the answer reaches the caller
 * and enters the room the call names. His call from the contacts gets its room and invite code from
 * the cloud's business interface (assets/network.xml); her answer takes him into that room.
 */
@RunWith(RobolectricTestRunner.class)
public class CallInvitationTest extends AppTestSupport {

    /**
     * The host segment put in front of the config-centre and OAuth paths; json resolves it against
     * the backend's URL.
     */
    private static final String CLOUD = "/config.hst.example";

    @Override
    protected boolean withMqtt() {
        // startBackend asks this before starting the backend and then sets backend.mqtt to off.
        return false;
    }

    /** The app's call link belongs to its process, which outlives a test: it closes after each. */
    @After
    public void closeCallLink() {
        // JUnit runs a subclass's @After methods before the superclass's, so the link is closed
        // while the backend is still running.
        CallModel.getInstance().disconnectCallService();
    }

    /** Another user's phone on the call relay: what it receives. */
    private static final class Phone extends WebSocketClient {
        /**
         * Filled on the client's socket thread and read from the test thread, hence a
         * copy-on-write list. Messages are kept in arrival order and never removed, so a command
         * that was already awaited is found again.
         */
        final List<JSONObject> received = new CopyOnWriteArrayList<>();

        Phone(String url) throws Exception {
            super(new URI(url));
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(JSONObject.parseObject(message));
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
        }

        @Override
        public void onError(Exception ex) {
        }

        /** The first message of this command received (the app's looper runs meanwhile). */
        JSONObject await(int cmd) {
            // waitFor idles the main looper between checks so the app can keep sending; it fails
            // the test if the command never arrives within its step limit.
            waitFor("command " + cmd, () -> find(cmd) != null);
            return find(cmd);
        }

        private JSONObject find(int cmd) {
            // Matches on CmdId. fastjson's getIntValue gives 0 for a missing field, so a message
            // without a CmdId never matches a non-zero command.
            return received.stream().filter(m -> m.getIntValue("CmdId") == cmd).findFirst().orElse(null);
        }
    }

    /** A room on the meeting server, made by a host account. */
    private static long createRoom() {
        // An array, so that the callback can set the id; the id is still 0 if the create callback
        // has not run by the time idle returns.
        long[] roomId = {0};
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
        host.createRoom("Call", "");
        idle(1);
        return roomId[0];
    }

    /** 王芳 logs in to the cloud on her phone and goes online on the relay it names. */
    private Phone herPhone() throws Exception {
        return phoneOf("13800000002");
    }

    /** The user of this mobile logs in to the cloud on a phone and goes online on the relay it names. */
    private Phone phoneOf(String mobile) throws Exception {
        // The relay URL is the first address of the second entry in the config centre's server
        // list, so it depends on the order the backend returns.
        String relay = json(CLOUD + "/conf/v2/servers/addresses").getJSONArray("result").getJSONObject(1)
                .getJSONArray("addresses").getJSONObject(0).getString("url");
        // Password grant against the cloud's token endpoint; the returned access_token is what the
        // phone presents to the relay.
        String token = json(CLOUD + "/oauth2/token?grant_type=password&username=" + mobile + "&password=123456")
                .getString("access_token");
        Phone phone = new Phone(relay);
        // connectBlocking waits for the WebSocket handshake and returns false if the connection
        // does not open.
        assertTrue(phone.connectBlocking());
        phone.send("{\"CmdId\":50000,\"TerminalType\":1,\"TokenId\":\"" + token + "\"}");
        // The state message is sent only after command 50001 has arrived in reply to the token
        // message.
        phone.await(50001);
        phone.send("{\"CmdId\":50200,\"UserState\":1}");
        return phone;
    }

    /** 李明 logs in from the meeting module's account screen: the room list, whose contacts show her. */
    private static RoomListActivity hisContacts() {
        AccountLoginActivity login = open(AccountLoginActivity.class);
        type(login, R.id.et_account, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        LoadingActivity loading = follow(login, LoadingActivity.class);
        // The loading screen starts the room list only after the login answer arrives from another
        // thread, so the next started screen is peeked until one exists rather than read at once.
        waitFor("the room list", () -> shadowOf(loading).peekNextStartedActivity() != null);
        RoomListActivity roomList = follow(loading, RoomListActivity.class);
        click(roomList, R.id.rb_contacts);
        // The contacts fill in after the tab is chosen, so the test polls until the phone's user
        // appears.
        waitFor("王芳 in the contacts", () -> shows(roomList, "王芳"));
        return roomList;
    }

    /** He taps her row and calls her by video, on a device that plays the ring tone. */
    private void callHerByVideo(RoomListActivity roomList) {
        // Registers the ring resource with ShadowMediaPlayer, lasting 1000 ms with no preparation
        // delay, so the app's player accepts this data source when the call starts ringing.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName()
                + "/" + R.raw.ring), new MediaInfo(1000, 0));
        View row = find(roomList.getWindow().getDecorView(), "王芳");
        // The matched text view has no click listener of its own, so the loop climbs its parents
        // to the first view that has one, the clickable row.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        // The row's click opens a dialog offering call types; this picks the video option in it.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.video_call_textview));
    }

    /** The room list enters the room of the answered call: the meeting screen. */
    private void entersTheMeeting(RoomListActivity roomList) {
        // Registers RobotService's binder so that a bind with an intent for it connects during the
        // join.
        bindable(RobotService.class, new Intent(app, RobotService.class));
        // the answer reaches the app on its socket thread and only then starts the loading screen
        waitFor("the loading screen", () -> shadowOf(roomList).peekNextStartedActivity() != null);
        LoadingActivity joining = follow(roomList, LoadingActivity.class);
        waitFor("the meeting", () -> shadowOf(joining).peekNextStartedActivity() != null);
        follow(joining, MeetingActivity.class);
    }

    @Test
    public void chooseContactsSearchFindsAContactOfTheShortenedKey() throws Exception {
        Phone her = herPhone();
        Phone zhao = phoneOf("13800000003");
        RoomListActivity roomList = hisContacts();
        // the contacts' group row, then 创建群组 (he has no group yet): the choose-contacts screen
        View row = find(roomList.getWindow().getDecorView(), "群组");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        click(row);
        click(roomList, R.id.btn_create_group);
        // The choose-contacts screen is a dialog, so its views are searched through the dialog's
        // window, not the activity's.
        Dialog choose = ShadowDialog.getLatestDialog();
        View screen = choose.getWindow().getDecorView();
        EditText search = choose.findViewById(R.id.search_input_edittext);

        // "ao" finds only 赵磊 (zhaolei); one letter deleted, "a" finds 王芳 (wangfang) too
        search.setText("ao");
        waitFor("赵磊 alone", () -> shows(screen, "赵磊") && !shows(screen, "王芳"));
        // Deletes the second character of "ao", leaving the key "a", so the search runs again with
        // the shorter key.
        search.getText().delete(1, 2);
        waitFor("王芳 for the key \"a\"", () -> shows(screen, "王芳"));
        assertTrue(shows(screen, "赵磊"));
        her.close();
        zhao.close();
    }

    @Test
    public void aCallFromAnotherUserIsAnsweredInTheCallInDialog() throws Exception {
        Phone phone = herPhone();
        RoomListActivity roomList = hisContacts();

        // she calls him into a room; he answers the video call
        long him = phone.await(50202).getJSONArray("BeChangeMemberList").getJSONObject(0).getLongValue("UserId");
        long room = createRoom();
        // Builds the callout by hand, with the room just created and the app user as the only
        // callee.
        phone.send("{\"CmdId\":50203,\"RequestType\":0,\"RoomId\":" + room
                + ",\"CalloutList\":[{\"ToUserId\":" + him + ",\"CalloutType\":1}]}");
        // The dialog appears only once the callout has reached the app, so the latest dialog is
        // polled until it is a CallInDialog.
        waitFor("the call-in dialog", () -> ShadowDialog.getLatestDialog() instanceof CallInDialog);
        Dialog callIn = ShadowDialog.getLatestDialog();
        assertTrue(shows(callIn.getWindow().getDecorView(), "王芳"));
        click(callIn.findViewById(R.id.call_in_video_button));

        // Answering makes the app send 50205, which must reach the phone with Result 0.
        assertEquals(0, phone.await(50205).getIntValue("Result"));
        entersTheMeeting(roomList);
        phone.close();
    }

    @Test
    public void hisCallFromTheContactsIsAnsweredAndEntersTheCallsRoom() throws Exception {
        Phone phone = herPhone();
        // The phone's own user id comes from the reply to its login message; await returns it
        // again even though herPhone already awaited it, since messages are never removed.
        long her = phone.await(50001).getLongValue("UserId");
        RoomListActivity roomList = hisContacts();
        // the cloud makes the call's room, her phone rings
        callHerByVideo(roomList);
        // The app's call reaches the phone as 50207; its FromUserId addresses the answer below,
        // and its RoomId is checked at the end.
        JSONObject call = phone.await(50207);

        // she answers: he enters the room the call names
        phone.send("{\"CmdId\":50205,\"Result\":0,\"FromUserId\":" + her + ",\"ToUserId\":"
                + call.getLongValue("FromUserId") + ",\"CalloutType\":1}");
        entersTheMeeting(roomList);
        // The room the app joined must be the one named in the call message.
        assertEquals(call.getLongValue("RoomId"), MeetingModel.getInstance().getRoomInfo().roomID);
        phone.close();
    }

    @Test
    public void hisUnansweredCallIsCancelledOnHerPhoneAfterTheMinute() throws Exception {
        Phone phone = herPhone();
        RoomListActivity roomList = hisContacts();
        // her phone rings, but she does not answer
        callHerByVideo(roomList);
        long him = phone.await(50207).getLongValue("FromUserId");
        // Captured right after the call is placed, so it is the outgoing-call dialog, which must
        // be closed once the call times out.
        Dialog callOut = ShadowDialog.getLatestDialog();

        // after the minute his call screen gives up: 对方无应答, and her phone stops ringing
        idle(61);
        waitForToast("对方无应答");
        assertFalse(callOut.isShowing());
        // The phone must get 50214 naming the caller as its sender.
        assertEquals(him, phone.await(50214).getLongValue("FromUserId"));
        phone.close();
    }
}
