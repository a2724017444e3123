package cn.renrador.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.renraDor.RenraDorNotify;
import com.drabefen.manager.renraDor.RenraDorWbPointConverter;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardView;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.AccountConfState;
import com.drabefen.nativeapi.interfaces.AccountConfStateNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingCore;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/**
 * Points the pen reports are drawn on the shown whiteboard by the main speaker: the pad is fitted
 * into the board (centred), a pressed pen draws a stroke and lifting the pen ends it.
 */
@RunWith(RobolectricTestRunner.class)
public class PenToWhiteBoardTest {

    @Test
    public void penPointsBecomeAStrokeOnTheWhiteBoard() throws Exception {
        enterMeetingAsMainSpeaker();
        Application app = RuntimeEnvironment.getApplication();
        WhiteBoard board = new WhiteBoard(1, "pen"); // 1920 x 1080, scale 1, no offset
        WhiteBoardView view = new WhiteBoardView(app);
        view.setWhiteBoard(board);
        RenraDorWbPointConverter.getInstance().setWhiteBoardView(view);

        // a 1000 x 500 pad fills the board's width: 1920 x 960, centred 60 px down
        RenraDorNotify pen = new RenraDorNotify(null);
        pen.onRemotePenPositionChanged(0, 0, 1000, 500, (byte) 17);
        pen.onRemotePenPositionChanged(500, 250, 1000, 500, (byte) 17);
        pen.onRemotePenPositionChanged(500, 250, 1000, 500, (byte) 0);
        shadowOf(Looper.getMainLooper()).idle();

        List<WhiteBoard.Stroke> strokes = board.getStrokes();
        assertEquals(1, strokes.size());
        assertEquals(Arrays.asList(0, 60, 960, 540), strokes.get(0).points);
    }

    /** The first user in a meeting room becomes its main speaker. */
    private static void enterMeetingAsMainSpeaker() {
        Application app = RuntimeEnvironment.getApplication();
        MeetingCore.getInstance().init("", "", app.getFilesDir().getPath(), MeetingCore.MeetingCorePlatform.App);
        final RoomInfo[] room = new RoomInfo[1];
        AccountConfState account = new AccountConfState(new AccountConfStateNotify() {
            @Override
            public void onLoginResult(int result) {
            }

            @Override
            public void onRoomList(RoomInfo[] rooms) {
            }

            @Override
            public void onCreateRoomResult(int result, RoomInfo info) {
                room[0] = info;
            }
        });
        account.login("host", "pw");
        account.createRoom("pen room", "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LoginParam param = new LoginParam();
        param.userLoginType = 2;
        param.loginRoomID = room[0].roomID;
        param.lastNickName = "host";
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        StartupRoomConfState startup = new StartupRoomConfState();
        startup.initAction(new StartupRoomConfStateNotify() {
            @Override
            public void onUserCancel() {
            }

            @Override
            public void onSessionClosed() {
            }

            @Override
            public void onSessionCreateFailed() {
            }

            @Override
            public void onState(int state) {
            }

            @Override
            public void inputRoomPassword(String password) {
            }

            @Override
            public void onNeedUpdate(boolean isForce, String url, String[] upgradeInfo) {
            }

            @Override
            public void onActionResult(int result) {
            }
        });
        startup.startupMeetingRoom();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        MeetingModel.getInstance().startMeeting(new MeetingRoomConfState());
    }
}
