/*
 * Robolectric tests that reach the roadshow screens the way the app does (detail pages, the older
 * detail, the home tabs, footprints, collections, organiser lists) and check them against the
 * backend over HTTP, MQTT and a socket service. A test first sets up state through the backend
 * (login, enrolment, favourites, invitations) or by preparing services (mqttServices,
 * StartService, bindable). It then opens an activity, waits with waitFor until expected text is
 * drawn and acts on views. Results are read from the screen, from the Intent a screen started, or
 * from the backend again. shown and the two tapRow overloads are finders shared with
 * OrgScreensTest.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldalix.app.R;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.dao.impl.RecommendDaoImpl;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.TopNav;
import com.teldalix.fragment.InterFlowFragment;
import com.teldalix.fragment.IntroduceFragment;
import com.teldalix.fragment.EnrollFragment;
import com.teldalix.fragment.IntroducesFragment;
import com.teldalix.fragment.RealTimeLiveFragment;
import com.teldalix.service.SocketMessageService;
import com.teldalix.service.StartService;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.PullRecyclerView;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The roadshow screens as the program reaches them, against the backend replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class RoadshowScreensTest extends RoadshowTestBase {

	/**
	 * Only a fragment that is added and not hidden counts, so a tab fragment kept in the manager
	 * but hidden behind another tab gives null; the first such fragment in the manager's order is
	 * returned.
	 */
	static <T extends Fragment> T shown(FragmentActivity screen, Class<T> type) {
		for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.isAdded() && !f.isHidden()) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** Taps the row of a recycler view whose texts contain the given text. */
	static boolean tapRow(RecyclerView list, String text) {
		// Only rows currently laid out as child views are searched, so a row scrolled away or not
		// yet bound gives false.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				click(row);
				return true;
			}
		}
		return false;
	}

	/** Taps the row of a list (or grid) view whose texts contain the given text. */
	static boolean tapRow(AbsListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			if (texts(row).contains(text)) {
				// List and grid rows use tap where recycler rows use click, because AbsListView
				// raises item clicks from its own touch handling rather than from the row's own
				// click.
				tap(row);
				return true;
			}
		}
		return false;
	}

	@Test
	public void detailShowsTitleAndTabsFromBackend() throws Exception {
		login("13800000001");
		// The MQTT services for roadshow 1 are prepared before the detail opens, since the
		// detail's tabs depend on them.
		mqttServices("1", 2, 2);
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(detail, "星辰科技年度业绩说明会")));
		// Both tab labels must be visible, with the introduction tab's fragment showing first.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.introduces_tv).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.interaction_tv).getVisibility());
		assertNotNull(shown(detail, IntroduceFragment.class));
		assertTrue(shows(detail, "报名参会"));

		click(detail, R.id.interaction_tv);
		// Only after the tab click may the interaction fragment be the one that is added and not
		// hidden.
		assertTrue(waitFor(() -> shown(detail, InterFlowFragment.class) != null));
	}

	@Test
	public void questionFromTheBrokerReachesTheInteractionTab() throws Exception {
		login("13800000001");
		mqttServices("1", 2, 2);
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(detail, "星辰科技年度业绩说明会")));
		// Pending work from the first load is let settle before the tab switch.
		idle(2);
		click(detail, R.id.interaction_tv);
		assertTrue(waitFor(() -> shown(detail, InterFlowFragment.class) != null));
		// after the tab's first load (which clears its list), nobody has asked yet
		assertTrue(waitFor(() -> shows(detail, "还没有人提问")));
		// retained: QAService gets it also when it subscribes (on its own thread) after the publish
		publish("rsc/vod/1/qa2client", "{\"action\":0,\"id\":901,\"uid\":\"4\",\"content\":\"明年毛利率预期如何\"}", true);
		// An empty retained publish clears the retained message on the topic, and the finally
		// block runs it even when the wait fails, so later subscribers do not get this question.
		try {
			assertTrue(waitFor(() -> shows(detail, "明年毛利率预期如何")));
		} finally {
			publish("rsc/vod/1/qa2client", "", true);
		}
	}

	@Test
	public void textLiveTabShowsTheHostsLines() throws Exception {
		login("13800000001");
		get("/api.service.example/Mobile/app/meetingApply?mid=7&token=" + app.getProperty("token"));
		mqttServices("7", 1, 1);
		// After the enrolment above, the test expects the detail of roadshow 7 to show its text
		// live fragment without any tab click.
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "7");
		assertTrue(waitFor(() -> shown(detail, RealTimeLiveFragment.class) != null));
		assertTrue(waitFor(() -> shows(detail, "审议年度报告。")));
	}

	@Test
	public void enrolFromDetailChangesItsButton() throws Exception {
		login("13800000001");
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "2");
		assertTrue(waitFor(() -> shows(detail, "绿能新材投资者交流会") && shows(detail, "报名参会")));
		click(detail, R.id.apply_meeting_tv);
		// The enrolment is checked in the server's meetInfo, so the wait ends once the request was
		// stored.
		assertTrue(waitFor(() -> getQuiet("/api.service.example/Mobile/app/meetInfo?mid=2&token=" + app.getProperty("token"))
				.contains("\"meetStatus\":206")));
	}

	@Test
	public void activityEnrolFormOpensAndItsPageClosesIt() throws Exception {
		login("13800000001");
		// The card status is set on the app before the detail reads it.
		app.setProperty("cardStatus", "3");
		get("/api.service.example/Mobile/app/meetingApply?mid=2&token=" + app.getProperty("token"));
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "2");
		assertTrue(waitFor(() -> detail.findViewById(R.id.activity_tv).getVisibility() == View.VISIBLE));
		idle(2);
		click(detail, R.id.activity_tv);
		assertTrue(waitFor(() -> shows(detail, "线下交流午餐会")));
		// The enrol button is taken from the row that shows the activity's title.
		View enrol = OrgScreensTest.inRow((android.view.ViewGroup) detail.getWindow().getDecorView(), "线下交流午餐会", R.id.enroll_img);
		click(enrol);
		assertTrue(waitFor(() -> shown(detail, EnrollFragment.class) != null));
		// The form's frame becomes visible together with the form fragment.
		assertEquals(View.VISIBLE, detail.findViewById(R.id.enroll_frame_layout).getVisibility());

		// the form page says it is done: the bridge handler closes the form
		com.github.lzyzsd.jsbridge.BridgeWebView form = shown(detail, EnrollFragment.class).getView().findViewById(R.id.web_view);
		android.webkit.WebView page = (android.webkit.WebView) form.getView();
		// The shadow WebView keeps the objects added as JavaScript interfaces; this is the one the
		// page's script reaches under that name.
		Object nativeSide = org.robolectric.Shadows.shadowOf(page).getJavascriptInterface("WebViewJavascriptBridgeNative");
		// The interface's send is called by reflection, with access forced, exactly as the page
		// would call it, naming the close handler with empty data.
		java.lang.reflect.Method send = nativeSide.getClass().getMethod("send", String.class);
		send.setAccessible(true);
		send.invoke(nativeSide, "{\"handlerName\":\"RSCJSAPI.closeWindow\",\"data\":\"\"}");
		// Handling the close must remove the form fragment and hide its frame again.
		assertTrue(waitFor(() -> shown(detail, EnrollFragment.class) == null));
		assertEquals(View.GONE, detail.findViewById(R.id.enroll_frame_layout).getVisibility());
	}

	@Test
	public void oldDetailShowsRoadshowItsIntroductionAndAudience() throws Exception {
		get("/api.service.example/Mobile/app/meetingApply?mid=1&token=" + login("13800000002"));
		// login returns the token, so the line above enrolled another user in roadshow 1 before
		// this user logs in, giving the audience tab someone to list.
		login("13800000001");
		DetailsActivity details = open(DetailsActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(details, "星辰科技年度业绩说明会")));
		assertNotNull(shown(details, IntroducesFragment.class));
		click(details.findViewById(R.id.other_layout));
		assertTrue(waitFor(() -> shows(details, "王芳")));
	}

	@Test
	public void introductionsOrganiserOpensItsPageOrSaysItHasNone() throws Exception {
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "2");
		assertTrue(waitFor(() -> shows(detail, "绿能新材投资者交流会")));
		click(detail, R.id.org_layout);
		// Roadshow 2's organiser has no store, so only a toast appears.
		assertEquals("该机构暂未开通旗舰店", ShadowToast.getTextOfLatestToast());
		RoadShowDetailActivity withStore = open(RoadShowDetailActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(withStore, "星辰科技年度业绩说明会")));
		click(withStore, R.id.org_layout);
		// With a store, the organiser opens BannerActivity flagged as an organisation page.
		assertTrue(next(withStore, BannerActivity.class).getBooleanExtra("isOrgDetail", false));
	}

	@Test
	public void oldDetailOffersTheReplaysDocumentWhichGoesFullScreenAndBack() throws Exception {
		login("13800000001");
		DetailsActivity upcoming = open(DetailsActivity.class, "mid", "2");
		assertTrue(waitFor(() -> shows(upcoming, "绿能新材投资者交流会")));
		// An upcoming roadshow offers no replay document.
		assertFalse(upcoming.findViewById(R.id.word_layout).isShown());

		DetailsActivity details = open(DetailsActivity.class, "mid", "5");
		assertTrue(waitFor(() -> shows(details, "申请观看")));
		click(details, R.id.apply_meeting_tv);
		// Applying turns the button into the replay button; the second click below opens the
		// replay.
		assertTrue(waitFor(() -> shows(details, "观看回放")));
		click(details, R.id.apply_meeting_tv);
		assertTrue(waitFor(() -> details.findViewById(R.id.word_layout).isShown()));
		click(details, R.id.word_layout);
		click(details, R.id.open_word_img);
		assertTrue(waitFor(() -> details.findViewById(R.id.pdf_view).isShown()));
		// The opened document must have been saved under the app's PDF directory.
		assertTrue(new File(FileUtils.getPdfFilePath() + "investor-presentation5.pdf").exists());
		// 全屏 hides the top bar; back brings it again
		click(details, R.id.zoom_img);
		assertFalse(details.findViewById(R.id.details_top_layout).isShown());
		// onKeyDown is called directly, and the main looper is then idled so UI work posted by the
		// back handling runs before the check.
		details.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(details.findViewById(R.id.details_top_layout).isShown());
	}

	@Test
	public void oldDetailShowsTwoQuestionsAskedInARowToTheAsker() throws Exception {
		get("/api.service.example/Mobile/app/meetingApply?mid=1&token=" + login("13800000001"));
		// the launcher's StartService stores the message server's address
		Robolectric.buildService(StartService.class).create();
		// StartService fetches the message server's address asynchronously, so the socket service
		// can only be prepared once the property is set.
		assertTrue(waitFor(() -> !StringUtils.isEmpty(app.getProperty("msgServer"))));
		// The socket service is made bindable with an intent carrying roadshow 1's mid.
		bindable(SocketMessageService.class, new Intent(app, SocketMessageService.class).putExtra("mid", "1"));
		DetailsActivity details = open(DetailsActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(details, "星辰科技年度业绩说明会")));
		click(details.findViewById(R.id.questions_and_answers_layout));
		ListView list = details.findViewById(R.id.questions_and_answers_list_view);
		// one row each, the asker's own (not an echo shown as the host's); each is confirmed on the
		// socket's thread, and the rows never change before the list view is told (a layout between
		// would throw)
		String[] asked = {"分红政策会调整吗", "明年资本开支多少"};
		for (int i = 0; i < asked.length; i++) {
			click(details.findViewById(R.id.current_user_comment_img));
			// The ask box is the most recent popup window the app showed.
			View ask = shadowOf(app).getLatestPopupWindow().getContentView();
			((TextView) ask.findViewById(R.id.message_context_et)).setText(asked[i]);
			click(ask.findViewById(R.id.message_send_tv));
			// The list holds 3 rows before any question and each question adds one: 4 after the
			// first (i = 0), 5 after the second, as the reread below expects.
			int rows = 4 + i;
			// The wait also ends if the adapter's count moves away from the list's own count, so a
			// data change without notifying the list fails at the asserts below instead of timing
			// out.
			assertTrue(waitFor(() -> list.getCount() == rows || list.getAdapter().getCount() != list.getCount()));
			assertEquals(rows, list.getAdapter().getCount());
			assertEquals(rows, list.getCount());
			// The newest question is at position 2; getView with a null convert view builds a
			// fresh row from the adapter's data.
			String row = texts(list.getAdapter().getView(2, null, list));
			// The row must start with the asker's own name, so an echo shown under the host's name
			// fails.
			assertTrue(row.startsWith("李明\n") && row.contains(asked[i]));
		}

		// the detail opened again reads the questions back from the server
		DetailsActivity again = open(DetailsActivity.class, "mid", "1");
		assertTrue(waitFor(() -> shows(again, "星辰科技年度业绩说明会")));
		click(again.findViewById(R.id.questions_and_answers_layout));
		ListView reread = again.findViewById(R.id.questions_and_answers_list_view);
		// 5 rows: the 3 present before and both questions, loaded from the server this time.
		assertTrue(waitFor(() -> reread.getCount() == 5));
		// Positions 2 and 3 are joined so the check holds whichever order the server returns them
		// in.
		String both = texts(reread.getAdapter().getView(2, null, reread)) + texts(reread.getAdapter().getView(3, null, reread));
		assertTrue(both.contains("分红政策会调整吗") && both.contains("明年资本开支多少"));
	}

	@Test
	public void offlineEnrolmentTipOpensTheForm() throws Exception {
		login("13800000001");
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "2");
		assertTrue(waitFor(() -> shows(detail, "线下参会需报名")));
		click(detail.findViewById(R.id.offline_enroll_tv));
		// next asserts that the tip started the offline enrolment form.
		next(detail, OfflineEnrollActivity.class);
	}

	@Test
	public void documentsTabListsTheFilesAndOpensOne() throws Exception {
		get("/api.service.example/Mobile/app/meetingApply?mid=1&token=" + login("13800000001"));
		mqttServices("1", 2, 2);
		RoadShowDetailActivity detail = open(RoadShowDetailActivity.class, "mid", "1");
		// The documents tab only appears once the enrolled user's detail has loaded.
		assertTrue(waitFor(() -> detail.findViewById(R.id.word_tv).getVisibility() == View.VISIBLE));
		click(detail.findViewById(R.id.word_tv));
		RecyclerView files = detail.findViewById(R.id.word_recycler_view);
		// Exactly two files, and the wait also needs the titles bound into the rows.
		assertTrue(waitFor(() -> files.getAdapter().getItemCount() == 2 && texts(files).contains("业绩说明会演示材料")));
		assertTrue(tapRow(files, "年度报告摘要"));
		// The PDF view may not exist before a file is opened, hence the null check inside the
		// wait.
		assertTrue(waitFor(() -> detail.findViewById(R.id.pdf_view) != null && detail.findViewById(R.id.pdf_view).isShown()));
	}

	@Test
	public void offlineEnrolWithoutCardIsNotSent() throws Exception {
		// This user has no card, so the form shows the card requirement.
		login("13800000004");
		OfflineEnrollActivity enrol = open(OfflineEnrollActivity.class, "mid", "2");
		// the page is drawn once the user's card status has arrived
		assertTrue(waitFor(() -> shows(enrol, "身份认证通过后")));
		click(enrol, R.id.submit_tv);
		idle(2);
		// no card photo taken and no rejected card to resubmit: nothing is sent
		assertTrue(enrol.findViewById(R.id.submit_tv).isEnabled());
		assertFalse(getQuiet("/api.service.example/Mobile/api/app/v4.6.2/meet/offlineStatus?mid=2&token="
				+ app.getProperty("token")).contains("\"status\":102"));
	}

	@Test
	public void myFootprintsListEnrolledRoadshowAndOpenIt() throws Exception {
		login("13800000001");
		get("/api.service.example/Mobile/app/meetingApply?mid=2&token=" + app.getProperty("token"));
		MeMeetActivity footprints = open(MeMeetActivity.class);
		ListView list = footprints.findViewById(R.id.meMeetListView);
		assertTrue(waitFor(() -> shows(footprints, "绿能新材投资者交流会")));
		assertTrue(tapRow(list, "绿能新材投资者交流会"));
		// The tapped footprint must start the new detail screen for roadshow 2, with the mid
		// passed as a string.
		Intent next = started(footprints);
		assertEquals(RoadShowDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("mid"));
	}

	@Test
	public void myFootprintsHeaderListsTheRoadshowIAmInvitedTo() throws Exception {
		String inviter = json("/api.service.example/Mobile/app/login?userName=13800000002&pwd=123456")
				.getJSONObject("data").getString("token");
		// The inviter's token came from a raw login call, so only the invitee is logged in the app
		// when the invitation is sent.
		login("13800000001");
		get("/api.service.example/Mobile/app3/inviteUser2Meet?mid=3&token=" + inviter + "&memberUids=" + app.getProperty("uid"));
		MeMeetActivity footprints = open(MeMeetActivity.class);
		assertTrue(waitFor(() -> shows(footprints, "康泰医药创新药研发进展")));
		// The header counts the single invitation.
		assertEquals("1个", ((TextView) footprints.findViewById(R.id.num_text)).getText().toString());
	}

	@Test
	public void homePlateOpensRoadshowCenterWhoseRowOpensItsRoadshow() {
		RscMainActivity main = open(RscMainActivity.class);
		// the home list re-binds on each answer: the row is found once its last one (猜你喜欢) came
		assertTrue(waitFor(() -> main.findViewById(R.id.plate_recycler_view) != null
				&& texts(main.findViewById(R.id.plate_recycler_view)).contains("路演中心")
				&& !((SwipeRefreshLayout) main.findViewById(R.id.recommend_swipe_layout)).isRefreshing()));
		assertTrue(tapRow((RecyclerView) main.findViewById(R.id.plate_recycler_view), "路演中心"));
		// follow opens the activity that main started after the row tap.
		RoadshowCenterActivity center = follow(main, RoadshowCenterActivity.class);
		assertTrue(waitFor(() -> shows(center, "星辰科技年度业绩说明会")));
		// the roadshow's row in its card
		View row = find(center.getWindow().getDecorView(), "星辰科技年度业绩说明会");
		// The climb stops at the recycler's direct child, the item view, whose click handler is
		// the one to use.
		while (!(row.getParent() instanceof RecyclerView)) {
			row = (View) row.getParent();
		}
		click(row);
		assertEquals("1", next(center, RoadShowDetailActivity.class).getStringExtra("mid"));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void comingTabShowsTomorrowsHeaderOverTomorrowsFirstRow() {
		// the top navigation (推荐, 预告, 回放, 专题) as the splash screen fetches and keeps it
		Object[] nav = new Object[1];
		// The handler runs on the main looper and keeps the message's object in a one-element
		// array, since the lambda can only write through a final reference.
		new RecommendBizImpl(app, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				nav[0] = msg.obj;
			}
		}).getTopNav("nav");
		// The result is a Map whose nav entry is the list of top navigation items.
		assertTrue(waitFor(() -> nav[0] instanceof Map));
		// Saved through the DAO, the navigation is read locally when RscMainActivity builds its
		// tabs.
		new RecommendDaoImpl(app).saveTopNav((List<TopNav>) ((Map<String, Object>) nav[0]).get("nav"));
		RscMainActivity main = open(RscMainActivity.class);
		assertTrue(waitFor(() -> shows(main, "预告")));
		tap(find(main.getWindow().getDecorView(), "预告"));
		// the seed data: 星辰科技's roadshow today, 绿能新材's tomorrow
		RecyclerView list = ((PullRecyclerView) main.findViewById(R.id.begin_recycler_view)).getRecyclerView();
		// The tab's first fetch is awaited until both days' roadshows are bound.
		assertTrue(waitFor(() -> texts(list).contains("星辰科技年度业绩说明会") && texts(list).contains("绿能新材投资者交流会")));
		View tomorrow = find(list, "绿能新材投资者交流会");
		// The climb stops at the item view, the list's direct child, which holds the day header.
		while (tomorrow.getParent() != list) {
			tomorrow = (View) tomorrow.getParent();
		}
		TextView day = tomorrow.findViewById(R.id.day_tv);
		// Tomorrow's first row carries the header text and shows it.
		assertEquals("明天", day.getText().toString());
		assertTrue("明天 header shown", day.isShown());
	}

	@Test
	public void userWhoFollowsNothingGoesFromDynamicToMyFollowsThenSeesWhatHeFollows() throws Exception {
		login("13800000004");
		// The controller is kept so the screen can later be paused and resumed as on returning
		// from another screen.
		ActivityController<RscMainActivity> screen = Robolectric.buildActivity(RscMainActivity.class).setup();
		RscMainActivity main = screen.get();
		click(main, R.id.dynamicLayout);
		// nothing followed: the tab lists nothing and offers 去关注
		View go = main.findViewById(R.id.goAttentionImage);
		// With no follows the tab shows the go-follow button.
		assertTrue(waitFor(go::isShown));
		click(go);
		// the company picker (on a fresh install) follows an organisation
		AttentionActivity attention = follow(main, AttentionActivity.class);
		assertTrue(waitFor(() -> shows(attention, "公司")));
		click(OrgScreensTest.inRow((ViewGroup) attention.getWindow().getDecorView(), "公司", R.id.tag_add_tv));
		TagActivity tags = follow(attention, TagActivity.class);
		assertTrue(waitFor(() -> shows(tags, "星辰科技")));
		// The cast selects the AbsListView overload; findViewById's result type is inferred, so
		// without it both overloads would fit.
		assertTrue(tapRow((AbsListView) tags.findViewById(R.id.tag_gridview), "星辰科技"));
		click(tags, R.id.ok_button);
		assertTrue(waitFor(tags::isFinishing));

		// back on the tab: the organisation's roadshow (the first row, under the tab's header), with what brought it
		screen.pause().resume();
		ListView list = main.findViewById(R.id.dynamixListview);
		// Positions 0 and 1 come before the first roadshow row, so count must exceed 2 before
		// getView(2) is asked for it.
		assertTrue(waitFor(() -> list.getCount() > 2
				&& texts(list.getAdapter().getView(2, null, list)).contains("推荐来源: 关注的机构 星辰科技")));
		assertTrue(texts(list.getAdapter().getView(2, null, list)).contains("星辰科技年度业绩说明会"));
	}

	@Test
	public void dissertationListsItsEntries() {
		DissertationActivity topics = open(DissertationActivity.class, "title", "专题");
		// Any text in the list is enough: the test checks only that entries were loaded.
		assertTrue(waitFor(() -> texts(topics.findViewById(R.id.simple_list_recycler_view)).length() > 0));
	}

	@Test
	public void collectionListShowsItsRoadshows() {
		RoadShowListActivity list = open(RoadShowListActivity.class, "id", "1", "title", "新能源产业链",
				"collectionType", "2");
		assertTrue(waitFor(() -> shows(list, "绿能新材") && shows(list, "华信证券")));
	}

	@Test
	public void myCollectionsListFavouritedRoadshow() throws Exception {
		login("13800000001");
		get("/api.service.example/Mobile/app/meetingCollect?mid=3&token=" + app.getProperty("token"));
		// Type 0 selects the favourites list.
		Intent intent = new Intent(app, RcsListShowActivity.class).putExtra("type", 0);
		RcsListShowActivity list = open(RcsListShowActivity.class, intent);
		assertTrue(waitFor(() -> shows(list, "康泰医药创新药研发进展")));
	}

	@Test
	public void organiserListOpensManagerDetails() throws Exception {
		// This user manages the organisation passed below by oid.
		login("13800000003");
		mqttServices("1", 2, 2);
		Intent intent = new Intent(app, RoadshowManagerListActivity.class).putExtra("oid", 1).putExtra("orgName", "星辰科技");
		RoadshowManagerListActivity managed = open(RoadshowManagerListActivity.class, intent);
		RecyclerView list = managed.findViewById(R.id.simple_list_recycler_view);
		assertTrue(waitFor(() -> texts(list).contains("星辰科技年度业绩说明会")));
		assertTrue(tapRow(list, "星辰科技年度业绩说明会"));
		Intent next = started(managed);
		assertEquals(RoadshowManagerDetailsActivity.class.getName(), next.getComponent().getClassName());

		RoadshowManagerDetailsActivity details = open(RoadshowManagerDetailsActivity.class, next);
		assertTrue(waitFor(() -> details.findViewById(R.id.introduces_tv).getVisibility() == View.VISIBLE));
		// Roadshow 1 is a live video roadshow, and the managed detail's explanation says so.
		assertEquals("视频路演直播中", ((TextView) details.findViewById(R.id.roadshow_explain_tv)).getText().toString());
	}

	@Test
	public void organiserListSharesARoadshowAndOpensItsReport() throws Exception {
		login("13800000003");
		Intent intent = new Intent(app, RoadshowManagerListActivity.class).putExtra("oid", 1).putExtra("orgName", "星辰科技");
		RoadshowManagerListActivity managed = open(RoadshowManagerListActivity.class, intent);
		RecyclerView list = managed.findViewById(R.id.simple_list_recycler_view);
		assertTrue(waitFor(() -> texts(list).contains("星辰科技年度业绩说明会")));
		// The item view enclosing the roadshow's title, so both actions below are taken from the
		// same row.
		View row = ContactsTestSupport.item(find(list, "星辰科技年度业绩说明会"));
		tap(findExactly(row, "分享"));
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The share sheet is the latest dialog and must hold a share target before it is
		// cancelled.
		assertTrue(sheet.isShowing() && sheet.findViewById(R.id.wechat) != null);
		click(sheet.findViewById(R.id.cancel_share));
		tap(findExactly(row, "路演报告"));
		Intent report = started(managed);
		assertEquals(BannerActivity.class.getName(), report.getComponent().getClassName());
		assertEquals("1", report.getStringExtra("mid"));
		// The report opens in BannerActivity for roadshow 1, with a link that ends at the report
		// page.
		assertTrue(((FlowImageInfo) report.getSerializableExtra("flowImageInfo")).getAdvLink().endsWith("#/report"));
	}
}
