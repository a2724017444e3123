package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.service.SocketMessageService;
import com.teldalix.utils.FormatUtil;
import com.teldalix.view.ViewLive;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.math.BigInteger;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Creating lives and pushing them: the "me" page's entries (AddYiLive, LiveMamage, the live
 * assistant) and the push screens they lead to (a live's row in 我的路演: openFromMyLives),
 * against the local backend and the streaming stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushScreensTest extends LiveTestBase {

	/** A live of the logged-in user's room, created on the backend; its data. */
	private JSONObject newLive(String token, String orientation) throws Exception {
		return json("/api.live-service.example/Mobile/App3/createLive?token=" + token
				+ "&snsRoomId=" + MyApplication.getInstance().getProperty("snsRoomId")
				+ "&meetTitle=%E6%96%B0%E5%93%81%E5%8F%91%E5%B8%83&brief=%E6%96%B0%E5%93%81&livingType=1&orientation=" + orientation)
				.getJSONObject("data").getJSONObject("meet");
	}

	/** A landscape live with co-hosts (livingMode 2) of user 1's room, created on the backend; its mid. */
	private String coHostLive(String token) throws Exception {
		return json("/api.live-service.example/Mobile/App3/createLive?token=" + token
				+ "&snsRoomId=2&meetTitle=%E8%BF%9E%E9%BA%A6&livingType=1&livingMode=2&orientation=landscape")
				.getJSONObject("data").getJSONObject("meet").getString("mid");
	}

	@Test
	public void assistantCodeOpensThePushScreenWithTheLivesAddress() throws Exception {
		String token = login("13800000001");
		String pushUrl = newLive(token, "landscape").getString("rtmpUrl");
		String code = String.format("%032x", new BigInteger(1,
				MessageDigest.getInstance("MD5").digest(pushUrl.getBytes("UTF-8")))).substring(0, 6);

		RscLiveAssistantActivity assistant = Robolectric.buildActivity(RscLiveAssistantActivity.class).setup().get();
		((EditText) assistant.findViewById(R.id.codeEdit)).setText(code);
		assistant.findViewById(R.id.landscapeBtn).performClick();
		Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(assistant).getNextStartedActivity()) != null));
		assertEquals(AliyunPushStreamActivity.class.getName(), next[0].getComponent().getClassName());

		// the push screen previews and, on the first previewed frame, pushes to that address
		AliyunPushStreamActivity push = Robolectric.buildActivity(AliyunPushStreamActivity.class, next[0]).setup().get();
		TextView bitrate = push.findViewById(R.id.currentSendText);
		assertTrue(until(() -> bitrate.getText().toString().contains("1400")));
		assertEquals("连接成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void assistantRefusesAnEmptyCode() throws Exception {
		RscLiveAssistantActivity assistant = Robolectric.buildActivity(RscLiveAssistantActivity.class).setup().get();
		assistant.findViewById(R.id.landscapeBtn).performClick();
		assertEquals("请输入授权码!", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(assistant).getNextStartedActivity());
	}

	@Test
	public void assistantRefusesAnUnknownCodeWithTheServersAnswer() throws Exception {
		RscLiveAssistantActivity assistant = Robolectric.buildActivity(RscLiveAssistantActivity.class).setup().get();
		((EditText) assistant.findViewById(R.id.codeEdit)).setText("000000");
		assistant.findViewById(R.id.landscapeBtn).performClick();
		assertTrue(until(() -> "授权码无效".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(null, shadowOf(assistant).getNextStartedActivity());
	}

	@Test
	public void liveManagementListsTheLivesOfTheOwnRoom() throws Exception {
		String token = login("13800000001");
		String mid = newLive(token, "portrait").getString("mid");
		LiveMamageAtcivity manage = myLives();
		ListView list = manage.findViewById(R.id.liveMamageListview);
		View row = list.getAdapter().getView(rowOf(manage, mid), null, list);
		row.findViewById(R.id.changeText).performClick();
		Intent edit = shadowOf(manage).getNextStartedActivity();
		assertEquals(AddYiLiveActivity.class.getName(), edit.getComponent().getClassName());
		assertFalse(edit.getBooleanExtra("isCreat", true));
	}

	@Test
	public void editingALiveSavesTheNewTitle() throws Exception {
		String token = login("13800000001");
		String mid = newLive(token, "portrait").getString("mid");
		AddYiLiveActivity edit = Robolectric.buildActivity(AddYiLiveActivity.class,
				intent(AddYiLiveActivity.class).putExtra("isCreat", false).putExtra("mid", mid)).setup().get();
		EditText title = edit.findViewById(R.id.titleEditText);
		assertTrue(until(() -> "新品发布".contentEquals(title.getText())));
		title.setText("新品发布会");
		edit.findViewById(R.id.add_live_bottom_layout).performClick();
		assertTrue(until(edit::isFinishing));
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("新品发布会", json("/api.live-service.example/Mobile/App3/activityInfo?mid=" + mid + "&token=" + token)
				.getJSONObject("data").getJSONObject("activityInfo").getString("meetTitle"));
	}

	@Test
	public void withoutARoomTheNewLiveScreenCloses() throws Exception {
		login("13800000002");
		MyApplication.getInstance().removeProperty("snsRoomId");
		Activity add = Robolectric.buildActivity(AddYiLiveActivity.class).setup().get();
		assertTrue(add.isFinishing());
	}

	@Test
	public void newLiveIsCreatedInTheOwnRoomAndTheManagementOpens() throws Exception {
		String token = login("13800000001");
		AddYiLiveActivity add = Robolectric.buildActivity(AddYiLiveActivity.class).setup().get();
		((EditText) add.findViewById(R.id.titleEditText)).setText("季度路演");
		add.findViewById(R.id.timeSelectLayout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.content_brief_layout).performClick();
		Intent brief = shadowOf(add).getNextStartedActivity();
		assertEquals(BaseInfoSettingActivity.class.getName(), brief.getComponent().getClassName());
		shadowOf(add).receiveResult(brief, 1002, new Intent().putExtra("brief", "本季度经营情况"));
		shadowOf(Looper.getMainLooper()).idle();
		add.findViewById(R.id.add_live_bottom_layout).performClick();

		Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null));
		assertEquals(LiveMamageAtcivity.class.getName(), next[0].getComponent().getClassName());
		JSONObject lives = json("/api.live-service.example/Mobile/App3/liveListForManage?snsRoomId=2&token=" + token)
				.getJSONObject("data").getJSONObject("activities");
		assertEquals("季度路演", lives.getJSONArray("items").getJSONObject(0).getString("meetTitle"));
		assertEquals("本季度经营情况", lives.getJSONArray("items").getJSONObject(0).getString("brief"));
	}

	@Test
	public void newLiveWithoutATitleIsRefused() throws Exception {
		login("13800000001");
		AddYiLiveActivity add = Robolectric.buildActivity(AddYiLiveActivity.class).setup().get();
		add.findViewById(R.id.add_live_bottom_layout).performClick();
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void goingLiveNowOpensThePushScreenOfTheOrientation() throws Exception {
		login("13800000001");
		AddLiveActivity add = Robolectric.buildActivity(AddLiveActivity.class).setup().get();
		add.findViewById(R.id.liveTypeText).performClick();
		add.findViewById(R.id.upLogoLayout).performClick();
		pickFromAlbum(add);
		assertTrue(until(() -> add.findViewById(R.id.addLogoImageLayout).getVisibility() == View.GONE));
		((EditText) add.findViewById(R.id.titleEditText)).setText("现场直播");
		if (!"竖屏".contentEquals(((TextView) add.findViewById(R.id.live_direct_text)).getText())) {
			add.findViewById(R.id.live_direct_layout).performClick();
		}
		add.findViewById(R.id.bottom_text).performClick();

		Intent[] next = new Intent[1];
		assertTrue(until(() -> (next[0] = shadowOf(add).getNextStartedActivity()) != null));
		assertEquals(PortraitPushVideoActivity.class.getName(), next[0].getComponent().getClassName());
		assertEquals("现场直播", ((CydarexLiveInfo) next[0].getSerializableExtra("CydarexLiveInfo")).getMeetTitle());
	}

	@Test
	public void myLivesRowOpensThePortraitPushWhereTheAnchorStartsTheLiveAndSeesTheViewers() throws Exception {
		String token = login("13800000001");
		JSONObject meet = newLive(token, "portrait");
		// a viewer (user 2) is in the live: the live screen's message service has joined its room
		login("13800000002");
		SocketMessageService viewer = Robolectric.setupService(SocketMessageService.class);
		List<String> received = new CopyOnWriteArrayList<>();
		viewer.setCallback(received::add);
		viewer.onBind(intent(SocketMessageService.class).putExtra("mid", meet.getString("mid")));
		assertTrue(until(() -> received.stream().anyMatch(m -> m.contains("\"response\""))));
		login("13800000001");
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		PortraitPushVideoActivity push = open(PortraitPushVideoActivity.class,
				openFromMyLives(meet.getString("mid"), PortraitPushVideoActivity.class));
		// the system creates the preview surface
		SurfaceView preview = (SurfaceView) ((ViewGroup) push.findViewById(R.id.cameraLayout)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		shadowOf(Looper.getMainLooper()).idle();
		push.findViewById(R.id.start_live_img).performClick();
		assertTrue(until(() -> isLiving(meet.getString("mid"), token)));
		// the push-control socket lists who is in the live: the viewer and the anchor
		TextView joined = push.findViewById(R.id.num_join_tv);
		assertTrue(until(() -> "2".contentEquals(joined.getText())));
		assertEquals(2, ((AdapterView<?>) push.findViewById(R.id.users_list_view)).getAdapter().getCount());
		// the stand-in SDK accepts no AppKey: the stream never connects (the camera works) and the
		// clock stays at zero
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(ShadowToast.showedToast("连接成功"));
		assertFalse(ShadowToast.showedToast("获取摄像头数据失败"));
		assertEquals(FormatUtil.getTime(0), ((TextView) push.findViewById(R.id.time_show_tv)).getText().toString());
		// a call rings: the screen stops its streams and stays
		shadowOf(push.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_RINGING);
		assertFalse(push.isFinishing());
	}

	@Test
	public void myLivesRowOfAnEndedLiveWithAReplayOpensThePlayback() throws Exception {
		String token = login("13800000001");
		String mid = json("/api.live-service.example/Mobile/App3/createLive?token=" + token
				+ "&snsRoomId=2&meetTitle=%E5%9B%9E%E6%94%BE&livingType=1&orientation=landscape&isVod=true"
				+ "&liveStartTime=2020-01-01%2010:00").getJSONObject("data").getJSONObject("meet").getString("mid");
		Intent playback = openFromMyLives(mid, LivingDetailsActivity.class);
		assertEquals(mid, playback.getStringExtra("mid"));
		assertFalse(playback.getBooleanExtra("isVertical", true));
	}

	@Test
	public void newLiveCameraPreviewSwitchesLightAndCamera() throws Exception {
		login("13800000001");
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
		ShadowCamera.addCameraInfo(1, front);
		AddLiveActivity add = Robolectric.buildActivity(AddLiveActivity.class).setup().get();
		SurfaceView preview = (SurfaceView) ((ViewGroup) add.findViewById(R.id.cameraBg)).getChildAt(0);
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		ImageView light = add.findViewById(R.id.openLightImage);
		light.performClick();
		assertEquals(R.drawable.close_light, shadowOf(light.getDrawable()).getCreatedFromResId());

		add.findViewById(R.id.openCameraImage).performClick();
		light.performClick();
		assertEquals("前摄像头没有闪光灯!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void organisationWithCoHostingCreatesACoHostLive() throws Exception {
		// 我的 → 我的路演 asks a new user to log in first
		RscMainActivity main = Robolectric.buildActivity(RscMainActivity.class).setup().get();
		click(main, R.id.meLayout);
		click(main, R.id.my_yilive_layout);
		NewLoginActivity login = follow(main, NewLoginActivity.class);
		click(login, R.id.login_mode_tv);
		type(login, R.id.number_edit, "13800000001");
		type(login, R.id.code_edit, "123456");
		click(login, R.id.login_button);
		waitFor("logged in", () -> Config.isLogin && login.isFinishing());
		// 发起路演 for the user's organisation (华信证券, co-hosting allowed)
		click(main, R.id.start_yilive_layout);
		AddYiLiveActivity add = follow(main, AddYiLiveActivity.class);
		assertEquals(View.VISIBLE, add.findViewById(R.id.ligature_layout).getVisibility());
		type(add, R.id.titleEditText, "连麦路演");
		click(add, R.id.timeSelectLayout);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish).performClick();
		click(add, R.id.content_brief_layout);
		shadowOf(add).receiveResult(next(add, BaseInfoSettingActivity.class), 1002, new Intent().putExtra("brief", "连麦"));
		click(add, R.id.ligature_switch_button);
		click(add, R.id.add_live_bottom_layout);
		assertTrue(until(() -> shadowOf(add).peekNextStartedActivity() != null));
		next(add, LiveMamageAtcivity.class);
		JSONObject live = json("/api.live-service.example/Mobile/App3/liveListForManage?snsRoomId=2&token="
				+ MyApplication.getInstance().getProperty("token")).getJSONObject("data").getJSONObject("activities")
				.getJSONArray("items").getJSONObject(0);
		assertEquals("连麦路演", live.getString("meetTitle"));
		assertEquals(6, live.getIntValue("provider"));
	}

	@Test
	public void myLivesRowOpensTheCoHostPushWhereTheAnchorInvitesAViewerOfAnotherPhone() throws Exception {
		String token = login("13800000001");
		String mid = coHostLive(token);
		RscPushVideoActivity push = open(RscPushVideoActivity.class, openFromMyLives(mid, RscPushVideoActivity.class));
		push.findViewById(R.id.start_live_img).performClick();
		// in the room, the anchor's push-control socket counts who is in the live
		TextView joined = push.findViewById(R.id.num_join_tv);
		assertTrue(until(() -> push.mIsPublishing && joined.getText().length() > 0));
		int count = Integer.parseInt(joined.getText().toString());
		// publishing, the live clock runs
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(FormatUtil.getTime(0).contentEquals(((TextView) push.findViewById(R.id.time_show_tv)).getText()));

		// another phone: user 2, a co-host, enters the live's interactive room and message room
		JSONObject guest = json("/api.service.example/Mobile/app/login?userName=13800000002&pwd=123456").getJSONObject("data");
		ZegoLiveRoom.setUser(guest.getString("uid"), guest.getString("nickerName"));
		ZegoLiveRoom phone = new ZegoLiveRoom();
		int[] invitation = {-1};
		phone.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
			public void onInviteJoinLiveRequest(int seq, String fromUserId, String fromUserName, String roomId) {
				invitation[0] = seq;
			}

			public void onPlayStateUpdate(int stateCode, String streamId) {
			}

			public void onPlayQualityUpdate(String streamId, int quality, double videoFps, double videoBitrate) {
			}

			public void onVideoSizeChangedTo(String streamId, int width, int height) {
			}
		});
		phone.loginRoom(mid, 2, null);
		String[] server = app.getProperty("msgServer").split(":");
		Socket messages = new Socket(server[0], Integer.parseInt(server[1]));
		messages.getOutputStream().write(("{\"type\":\"join\",\"mid\":\"" + mid + "\",\"uid\":\""
				+ guest.getString("token") + "\",\"role\":3,\"cseq\":1}\n").getBytes(StandardCharsets.UTF_8));

		// the anchor sees its avatar join, taps it and invites it (连线)
		assertTrue(until(() -> String.valueOf(count + 1).contentEquals(joined.getText())));
		AdapterView<?> users = push.findViewById(R.id.users_list_view);
		click(users.getAdapter().getView(0, null, users).findViewById(R.id.user_img));
		Dialog invite = ShadowDialog.getLatestDialog();
		click(invite.findViewById(R.id.operation_tv));
		// the other phone is invited and accepts: the anchor's dialog closes, the phone is its co-host
		// and its stream plays
		assertTrue(until(() -> invitation[0] >= 0));
		assertTrue(phone.respondInviteJoinLiveReq(invitation[0], 0));
		assertTrue(until(() -> !invite.isShowing()));
		assertEquals(guest.getString("uid"), push.pushStreamGuestUid);
		String stream = "s" + mid + "_" + guest.getString("uid");
		phone.startPublishing(stream, "", 0);
		ViewLive second = push.findViewById(R.id.push_small_view);
		assertTrue(until(() -> stream.equals(second.getStreamID())));
		// the phone leaves the live
		messages.close();
		assertTrue(until(() -> String.valueOf(count).contentEquals(joined.getText())));
	}

	@Test
	public void coHostInvitedOnTheLiveScreenAcceptsAndPublishesItsStream() throws Exception {
		String token = login("13800000001");
		String mid = coHostLive(token);
		json("/api.live-service.example/api/app/v4.3/addLianmaiPersons?token=" + token + "&mid=" + mid + "&mobiles=13800000002");
		// the anchor's phone is in the live's interactive room and publishes the anchor's stream
		ZegoLiveRoom anchor = new ZegoLiveRoom();
		List<String> added = new CopyOnWriteArrayList<>();
		anchor.setZegoRoomCallback(new IZegoRoomCallback() {
			public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomId) {
				for (ZegoStreamInfo stream : streams) {
					added.add(type + " " + stream.streamID);
				}
			}

			public void onKickOut(int reason, String roomId) {
			}

			public void onDisconnect(int errorCode, String roomId) {
			}

			public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomId) {
			}

			public void onRecvCustomCommand(String fromUserId, String fromUserName, String content, String roomId) {
			}
		});
		anchor.loginRoom(mid, 1, null);
		anchor.startPublishing("a" + mid, "", 0);

		// user 2, one of its co-hosts, watches the live; the anchor invites it (again while its
		// screen has not entered the room yet)
		login("13800000002");
		String guest = app.getProperty("uid");
		serveSocketMessages(mid);
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", mid)).setup().get();
		assertTrue(until(() -> !details.mListViewLive.isEmpty()));
		int[] answer = {-1};
		IZegoResponseCallback answered = (result, fromUserId, fromUserName) -> answer[0] = result;
		anchor.inviteJoinLive(guest, answered);
		waitFor("the invitation", () -> {
			if (answer[0] == ZegoLiveRoom.ERR_USER_NOT_IN_ROOM) {
				answer[0] = -1;
				anchor.inviteJoinLive(guest, answered);
			}
			return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
		});
		// the user accepts: the anchor hears the acceptance and gets the co-host's stream
		Dialog invitation = ShadowDialog.getLatestDialog();
		assertEquals("主播邀请您与TA连线", ((TextView) invitation.findViewById(R.id.explain_tv)).getText().toString());
		click(invitation.findViewById(R.id.consent_tv));
		String stream = details.cydarexLiveInfo.getStreamList().stream()
				.filter(s -> guest.equals(s.getUid())).findFirst().get().getStreamId();
		assertTrue(until(() -> answer[0] == 0 && added.contains("2001 " + stream)));
	}

	/** 我的 → 我的路演 of the logged-in user. */
	private static LiveMamageAtcivity myLives() {
		RscMainActivity main = Robolectric.buildActivity(RscMainActivity.class).setup().get();
		click(main, R.id.meLayout);
		click(main, R.id.guide_click_img); // the workbench guide of the first visit
		click(main, R.id.my_yilive_layout);
		return follow(main, LiveMamageAtcivity.class);
	}

	/** The position of this live's row in 我的路演 once the rows have loaded. */
	private static int rowOf(LiveMamageAtcivity manage, String mid) {
		ListView list = manage.findViewById(R.id.liveMamageListview);
		int[] row = {-1};
		waitFor("the row of live " + mid, () -> {
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				Object live = list.getAdapter().getItem(i);
				if (live instanceof CydarexLiveInfo && mid.equals(((CydarexLiveInfo) live).getMid())) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		return row[0];
	}

	/** 我的 → 我的路演 → a tap on the row of this live; the screen the row opens, of the given class. */
	static Intent openFromMyLives(String mid, Class<? extends Activity> expected) {
		LiveMamageAtcivity manage = myLives();
		ListView list = manage.findViewById(R.id.liveMamageListview);
		int row = rowOf(manage, mid);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		waitFor("the row's screen", () -> shadowOf(manage).peekNextStartedActivity() != null);
		return next(manage, expected);
	}

	private boolean isLiving(String mid, String token) {
		try {
			return json("/api.live-service.example/Mobile/App3/activityInfo?mid=" + mid + "&token=" + token)
					.getJSONObject("data").getJSONObject("activityInfo").getBooleanValue("isLiving");
		} catch (Exception e) {
			return false;
		}
	}
}
