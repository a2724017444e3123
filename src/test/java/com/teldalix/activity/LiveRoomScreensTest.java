/*
 * Robolectric tests that drive the live-room screens against the local backend started by the base
 * class, covering the room list, room card, live and replay screens and room creation and
 * settings. Most tests log in first, or set up backend state through json calls such as createLive
 * and the push endpoints. They then build an activity and use until to poll the main looper,
 * because views fill only after backend replies arrive. A test then checks views, toasts, or the
 * next intent recorded by the activity's shadow. Login has to happen before an activity is built
 * whenever the screen picks its path by login state.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.fragment.LiveIntroducesFragment;
import com.teldalix.fragment.LiveQuestionFragment;
import com.teldalix.utils.FileUtils;
import com.teldalix.view.CommomXListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;


/**
 * The live-room screens as the program reaches them (the found page's live-room header → room
 * list → card / live details …), against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreensTest extends LiveTestBase {

	/**
	 * No login happens in this test, so the list and the tap are seen from a state with no
	 * session.
	 */
	@Test
	public void roomListShowsRoomsAndOpensTheCardOfOneForAGuest() throws Exception {
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
		CommomXListView listView = list.findViewById(R.id.liveRoomListView);
		// The list fills only after the backend answers, so a plain assertion right after setup
		// would see an empty list.
		assertTrue(until(() -> shows(listView, "星辰科技直播间")));

		// The tap result is asserted, so a missing row fails here instead of causing a null intent
		// on the next line.
		assertTrue(RoadshowScreensTest.tapRow(listView, "星辰科技直播间"));
		// getNextStartedActivity takes the recorded intent out of the shadow's queue, so it can be
		// read only once.
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LiveRoomCardActivity.class.getName(), next.getComponent().getClassName());
		// The row passes the backend's room id "1" as a string extra, not as an int.
		assertEquals("1", next.getStringExtra("snsRoomId"));
	}

	@Test
	public void roomListSearchFindsALive() throws Exception {
		// 李明's 发起路演 named 新品发布
		json("/api.live-service.example/Mobile/App3/createLive?token=" + login("13800000001")
				+ "&snsRoomId=2&livingType=1&orientation=portrait&meetTitle=%E6%96%B0%E5%93%81%E5%8F%91%E5%B8%83");
		// The list is built after the live exists, so the search below can find it.
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
		click(list.findViewById(R.id.live_room_search_item));
		LiveSearchActivity search = follow(list, LiveSearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("新品发布");
		// The keyboard's search action is fired on the field directly, the way a user submits with
		// the search key.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Results come back asynchronously, so the test polls until the result list shows the
		// typed title.
		assertTrue(until(() -> shows(search.findViewById(R.id.search_listview), "新品发布")));
	}

	@Test
	public void roomListLeadsAUserToApplyForARoomAndAGuestToLogIn() throws Exception {
		// The header button is tapped twice on the same screen instance, once before login and
		// once after.
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
		click(list.findViewById(R.id.right_common_text));
		// With no session, the button leads to the new login screen.
		assertEquals(NewLoginActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		// Logging in without rebuilding the list shows that the button checks login state when it
		// is clicked, not when the screen is created.
		login("13800000002");
		click(list.findViewById(R.id.right_common_text));
		assertEquals(ApplyLivingRoomActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void roomCardShowsTheRoomOfTheBackend() throws Exception {
		// The card loads its room from the snsRoomId extra; without the extra there is no room to
		// fetch.
		LiveRoomCardActivity card = Robolectric.buildActivity(LiveRoomCardActivity.class,
				intent(LiveRoomCardActivity.class).putExtra("snsRoomId", "1")).setup().get();
		// The card layout becomes visible only once the room data has arrived, so the text checks
		// below wait for it.
		assertTrue(until(() -> card.findViewById(R.id.liveRoomCardLayout).getVisibility() == View.VISIBLE));
		assertEquals("星辰科技直播间", ((TextView) card.findViewById(R.id.liveRoomTitleText)).getText().toString());
		assertEquals("欢迎来到星辰科技直播间", ((TextView) card.findViewById(R.id.noticeText)).getText().toString());
	}

	/** Roadshow 1's live screen as a viewer (user 1) opens it. */
	private LivingDetailsActivity liveOfRoadshow1() throws Exception {
		// The viewer logs in before the screen is built, because the screen reads the session
		// during setup.
		login("13800000001");
		// The message service is made bindable before setup, so the bind the live screen makes
		// while starting is answered.
		serveSocketMessages("1");
		return Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", "1")).setup().get();
	}

	@Test
	public void liveDetailsShowTheTitleAndStateOfTheLive() throws Exception {
		LivingDetailsActivity details = liveOfRoadshow1();
		TextView state = details.findViewById(R.id.play_hint_tv);
		// getText returns a CharSequence, so contentEquals compares by content without depending
		// on the text's class.
		assertTrue(until(() -> "直播中".contentEquals(state.getText())));
		// one 分享: the live's, not the replay's
		assertTrue(details.findViewById(R.id.living_share_img).isShown());
		// The second share icon stays hidden while the live runs, so only one share action is
		// offered.
		assertFalse(details.findViewById(R.id.living_share_2_img).isShown());
		// the live stream plays in the live player: its progress goes once the stream is prepared
		assertTrue(until(() -> {
			// The progress view is looked up again on each poll and null-checked, because it may
			// not be in the hierarchy yet while the player is being created.
			View progress = details.findViewById(R.id.qk_rt_progress);
			return progress != null && progress.getVisibility() != View.VISIBLE;
		}));
	}

	@Test
	public void liveDocumentDownloadsIntoThePdfFolderAndShowsInsteadOfTheVideo() throws Exception {
		LivingDetailsActivity details = liveOfRoadshow1();
		View doc = details.findViewById(R.id.change_doc_layout);
		// The document toggle appears only after the live info has loaded, so the test waits
		// before tapping it.
		assertTrue(until(doc::isShown));
		tap(doc);
		PDFView pdf = details.findViewById(R.id.pdf_view);
		assertTrue(until(pdf::isShown));
		// The saved file is named after the live's mid ("1" plus ".pdf") in the pdf folder. Its
		// length must equal the convertSize of the loaded live info, so a partial download fails.
		// longValue throws if convertSize is null.
		assertEquals(details.cydarexLiveInfo.getConvertSize().longValue(), new File(FileUtils.getPdfFilePath() + "1.pdf").length());
		// The video frame is taken from inside the vertical layout, which is the layout used for
		// this portrait live.
		View video = details.findViewById(R.id.vertical_layout).findViewById(R.id.detail_voide_frame);
		assertEquals(View.GONE, video.getVisibility());
		ImageView button = details.findViewById(R.id.change_doc_img);
		// getCreatedFromResId tells which drawable resource the toggle now shows; it switches to
		// the live icon while the document is displayed.
		assertEquals(R.drawable.liveing_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
		// a second tap goes back to the video
		tap(doc);
		// The second tap reverses both views and the icon, so the toggle goes back and forth with
		// no third state.
		assertFalse(pdf.isShown());
		assertTrue(video.isShown());
		assertEquals(R.drawable.live_doc_icon, shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void applyingForARoomLeadsToCreatingIt() throws Exception {
		// The second test user applies here; the room list sends a guest to login instead.
		login("13800000002");
		ApplyLivingRoomActivity apply = Robolectric.buildActivity(ApplyLivingRoomActivity.class).setup().get();
		click(apply.findViewById(R.id.apply_living_room_tv));
		// A one-element array lets the lambda keep the intent, since getNextStartedActivity
		// removes it from the queue and a second call would return null.
		Intent[] next = new Intent[1];
		// The next screen starts only after the apply request comes back, so the test polls
		// instead of reading the intent right away.
		assertTrue(until(() -> (next[0] = shadowOf(apply).getNextStartedActivity()) != null));
		assertEquals(CreateLivingRoomActivity.class.getName(), next[0].getComponent().getClassName());
	}

	/** Takes a picture for the logo (album → crop screen → upload) as the create-room screen asks. */
	private static void pickLogo(CreateLivingRoomActivity create) throws Exception {
		// Tapping the logo field opens the photo sheet that pickFromAlbum then works through.
		click(create.findViewById(R.id.living_img_tv));
		pickFromAlbum(create);
		// The logo field is hidden once the cropped picture is set, which shows the whole album,
		// crop and upload chain has finished.
		assertTrue(until(() -> create.findViewById(R.id.living_img_tv).getVisibility() == View.GONE));
	}

	@Test
	public void creatingARoomWithLogoNameAndReasonShowsTheNewRoom() throws Exception {
		login("13800000002");
		// The logo is picked first in both create tests, so a refusal in the nameless test comes
		// from the name check and not from a missing logo.
		CreateLivingRoomActivity create = Robolectric.buildActivity(CreateLivingRoomActivity.class).setup().get();
		pickLogo(create);
		((EditText) create.findViewById(R.id.living_name_et)).setText("王芳的直播间");
		((EditText) create.findViewById(R.id.apply_reason_et)).setText("分享调研");
		click(create.findViewById(R.id.submit_living_tv));
		Intent[] next = new Intent[1];
		// Submission goes through the backend, so the result screen's intent appears only after
		// the reply.
		assertTrue(until(() -> (next[0] = shadowOf(create).getNextStartedActivity()) != null));
		assertEquals(CreateLivingRoomResultActivity.class.getName(), next[0].getComponent().getClassName());

		// The result screen is built from the captured intent, so it receives the extras the
		// create screen sent.
		CreateLivingRoomResultActivity result = Robolectric.buildActivity(CreateLivingRoomResultActivity.class, next[0])
				.setup().get();
		assertEquals("王芳的直播间", ((TextView) result.findViewById(R.id.living_room_name_tv)).getText().toString());
		// The button that leads on to completing the room opens the base-settings screen.
		click(result.findViewById(R.id.perfect_living_room_layout));
		assertEquals(LivingRoomBaseSettingActivity.class.getName(),
				shadowOf(result).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void creatingARoomWithoutANameIsRefused() throws Exception {
		login("13800000002");
		CreateLivingRoomActivity create = Robolectric.buildActivity(CreateLivingRoomActivity.class).setup().get();
		pickLogo(create);
		// With the name left empty, submit fails before any request is sent.
		click(create.findViewById(R.id.submit_living_tv));
		// The toast is read straight away with no polling, because the refusal is shown
		// synchronously on click.
		assertEquals("请填写直播间名称", ShadowToast.getTextOfLatestToast());
		// No screen was started, so a refused submission stays on the create screen.
		assertEquals(null, shadowOf(create).getNextStartedActivity());
	}

	@Test
	public void baseSettingsShowTheOwnRoomAndOpenTheLogoEditor() throws Exception {
		login("13800000001");
		// The settings screen loads the logged-in user's own room, so login must come before it is
		// built.
		LivingRoomBaseSettingActivity settings = Robolectric.buildActivity(LivingRoomBaseSettingActivity.class).setup().get();
		TextView name = settings.findViewById(R.id.name_tv);
		// The name appears only after the room is fetched.
		assertTrue(until(() -> "李明的研究直播".contentEquals(name.getText())));
		click(settings.findViewById(R.id.logo_layout));
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(UpdataLivingRoomBaseInfoActivity.class.getName(), next.getComponent().getClassName());
		// The default of 0 means a missing type extra fails the assertion; 1 is the type the logo
		// row sends.
		assertEquals(1, next.getIntExtra("type", 0));
	}

	@Test
	public void renamingTheRoomSavesTheNewName() throws Exception {
		login("13800000001");
		// Only the id and the current name are set; the test relies on the edit screen needing
		// nothing more for type 2.
		LiveRoomInfo room = new LiveRoomInfo();
		room.setSnsRoomId("2");
		room.setSnsRoomName("李明的研究直播");
		UpdataLivingRoomBaseInfoActivity edit = Robolectric.buildActivity(UpdataLivingRoomBaseInfoActivity.class,
				intent(UpdataLivingRoomBaseInfoActivity.class).putExtra("type", 2).putExtra("livingRoomInfo", room))
				.setup().get();
		((EditText) edit.findViewById(R.id.name_et)).setText("新能源研究直播");
		// The header button saves the change; the screen finishes only after the backend accepts
		// it.
		click(edit.findViewById(R.id.right_common_text));
		assertTrue(until(edit::isFinishing));
		// The new name goes back to the caller as the "value" result extra.
		assertEquals("新能源研究直播", shadowOf(edit).getResultIntent().getStringExtra("value"));
		// Reading the room back from the backend shows the rename was stored on the server, not
		// only returned on screen.
		assertEquals("新能源研究直播", json("/api.live-service.example/Mobile/app3/roomInfo?snsRoomId=2")
				.getJSONObject("data").getJSONObject("room").getString("snsRoomName"));
	}

	/** A live of user 1's room that ran two days ago and ended (with or without replay, public or private "4"). */
	private String pastLive(String token, boolean replay, int priority) throws Exception {
		// The start time is two days back, 2 × 86,400,000 = 172,800,000 ms. It is formatted in the
		// GMT+8 default set by the base class, with a literal %20 standing for the URL-encoded
		// space between date and time.
		String start = new SimpleDateFormat("yyyy-MM-dd%20HH:mm").format(new Date(System.currentTimeMillis() - 2 * 86400_000L));
		// The live is created with livingType 2, and isVod and isPublic are taken from the
		// arguments. Its mid is then pushed through start and stop so the backend treats it as
		// ended. String concatenation turns the boolean into "true" or "false".
		return livingPush(json("/api.live-service.example/Mobile/App3/createLive?token=" + token + "&snsRoomId=2&meetTitle=%E5%9B%9E%E6%94%BE"
				+ "&livingType=2&orientation=portrait&liveStartTime=" + start + "&isVod=" + replay + "&isPublic=" + priority)
				.getJSONObject("data").getJSONObject("meet").getString("mid"), token, "start", "stop");
	}

	@Test
	public void liveDetailsPlayTheReplayOfAnEndedLive() throws Exception {
		// The past live is made with replay and public visibility (0), so the screen takes the
		// replay path.
		String mid = pastLive(login("13800000001"), true, 0);
		// The messages are served for the new mid, not for roadshow 1's.
		serveSocketMessages(mid);
		// The isVertical extra opens the screen in portrait.
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", mid).putExtra("isVertical", true)).setup().get();
		TextView state = details.findViewById(R.id.play_hint_tv);
		assertTrue(until(() -> "回放中".contentEquals(state.getText())));
		// the replay player shows its controls once the recording is prepared
		assertTrue(until(() -> {
			View replay = details.findViewById(R.id.cydarexVodView);
			// Both lookups are null-safe, because the replay view and its controls exist only
			// after the player has been created.
			View controls = replay == null ? null : replay.findViewById(R.id.widget_layout);
			return controls != null && controls.getVisibility() == View.VISIBLE;
		}));
	}

	/** The time the replay player of the live screen shows as played. */
	private static String playedTime(LivingDetailsActivity details) {
		// An empty string stands for a missing time view. An empty string sorts before any time,
		// so playedTime("") compared with "00:00:03" is negative and until keeps polling.
		TextView time = details.findViewById(R.id.play_current_time_tv);
		return time == null ? "" : time.getText().toString();
	}

	@Test
	public void replayAGuestLoggedInForGoesOnWhereItWasWhenTheUserComesBack() throws Exception {
		// a guest opens roadshow 5's replay from a list (with its orientation): the login screen covers it
		ActivityController<LivingDetailsActivity> screen = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", "5").putExtra("orientation", "portrait")).setup();
		LivingDetailsActivity details = screen.get();
		// The screen sends the guest to the older login screen while staying underneath it.
		assertEquals(LoginActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		// Pausing and stopping the controller stands for the screen being covered by login.
		screen.pause().stop();
		login("13800000002");
		// Restarting the same controller brings back the same activity instance, so state it kept
		// across the stop is what gets tested.
		screen.restart().start().resume();
		// The times are fixed-width "HH:MM:SS" strings, so string order matches time order. The
		// loop waits until at least three seconds have played.
		assertTrue(until(() -> playedTime(details).compareTo("00:00:03") >= 0));
		String watched = playedTime(details);
		// the user goes to another screen and comes back
		screen.pause().stop();
		screen.restart().start().resume();
		// until returns true if the time ever goes below the recorded value. It polls with a first
		// argument of 40 instead of the default 200, so the check is shorter than the 10 s
		// default.
		assertFalse("the replay started over", until(() -> playedTime(details).compareTo(watched) < 0, 40, 100, 50));
	}

	@Test
	public void liveDetailsOfAnEndedLiveWithoutReplayClose() throws Exception {
		// The live is made without replay, so an ended live has nothing to play.
		String mid = pastLive(login("13800000001"), false, 0);
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", mid)).setup().get();
		// The screen finishes on its own once the live info says there is no replay.
		assertTrue(until(details::isFinishing));
		// The toast starts with the app's live_name string resource, so the expected text follows
		// whatever that resource holds.
		assertEquals(details.getString(R.string.live_name) + "已结束,不提供回放", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveDetailsOfAPrivateLiveCloseForTheUninvited() throws Exception {
		// The creator makes a live with priority 4. Logging in as the second user then switches
		// the session, so the screen opens for someone who is not invited.
		String mid = pastLive(login("13800000001"), true, 4);
		login("13800000002");
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", mid)).setup().get();
		assertTrue(until(details::isFinishing));
		// showedToast checks every toast shown, not only the latest one.
		assertTrue(ShadowToast.showedToast("私密路演，您无权限观看哦"));
	}

	@Test
	public void roomListOpensTheDetailsOfARoomTheUserBelongsTo() throws Exception {
		// For the first test user the second room is their own. The same row that opens a card for
		// others opens the live details here.
		login("13800000001");
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
		CommomXListView listView = list.findViewById(R.id.liveRoomListView);
		// the second room is the user's own
		assertTrue(until(() -> shows(listView, "李明的研究直播")));
		assertTrue(RoadshowScreensTest.tapRow(listView, "李明的研究直播"));
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LivingDetailsActivity.class.getName(), next.getComponent().getClassName());
		// The details screen gets the room id extra, not a mid.
		assertEquals("2", next.getStringExtra("snsRoomId"));
	}

	@Test
	public void liveIntroductionShowsTheRoomOfTheLive() throws Exception {
		LivingDetailsActivity details = liveOfRoadshow1();
		// setValue below reads the loaded live info, so the test waits until the screen has
		// fetched it.
		assertTrue(until(() -> details.cydarexLiveInfo != null));
		LiveIntroducesFragment introduction = new LiveIntroducesFragment();
		// commitNow attaches the fragment synchronously, so its view exists before setValue fills
		// it.
		details.getSupportFragmentManager().beginTransaction().add(R.id.living_detail_frame_layout, introduction).commitNow();
		introduction.setValue(details.cydarexLiveInfo);
		assertEquals("星辰科技直播间", ((TextView) introduction.getView().findViewById(R.id.living_room_name_tv)).getText().toString());
		assertEquals("介绍公司全年经营情况与未来规划。",
				((TextView) introduction.getView().findViewById(R.id.living_intro_tv)).getText().toString());
	}

	@Test
	public void liveQuestionsAskAGuestToLogIn() throws Exception {
		// The questions fragment is added to the same container as the introduction fragment in
		// the test before.
		LivingDetailsActivity details = liveOfRoadshow1();
		LiveQuestionFragment questions = new LiveQuestionFragment();
		details.getSupportFragmentManager().beginTransaction().add(R.id.living_detail_frame_layout, questions).commitNow();
		// refresh with one question text gives an adapter of exactly one row.
		questions.refresh("业绩如何？");
		assertEquals(1, ((ListView) questions.getView().findViewById(R.id.question_list_view)).getAdapter().getCount());
		// The static login flag is cleared after the screen was built logged in, so only the tap
		// on the question layout runs as a guest.
		Config.isLogin = false;
		click(questions.getView().findViewById(R.id.question_layout));
		assertEquals("请登录后再操作", ShadowToast.getTextOfLatestToast());
	}
}
