package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.view.CommomXListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The live-room screens as the program reaches them (the found page's live-room header → room
 * list → card / live details …), against the local backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomScreensTest {

	private LiveBackend live;

	@Before
	public void setUp() throws Exception {
		live = new LiveBackend();
	}

	@After
	public void tearDown() {
		live.stop();
	}

	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void roomListShowsRoomsAndOpensTheCardOfOneForAGuest() throws Exception {
		LiveRoomListActivity list = Robolectric.buildActivity(LiveRoomListActivity.class).setup().get();
		CommomXListView listView = list.findViewById(R.id.liveRoomListView);
		ListAdapter adapter = listView.getAdapter();
		assertTrue(LiveBackend.until(() -> adapter.getCount() > 2));

		listView.performItemClick(null, 2, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(LiveRoomCardActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("1", next.getStringExtra("snsRoomId"));
	}

	@Test
	public void roomCardShowsTheRoomOfTheBackend() throws Exception {
		LiveRoomCardActivity card = Robolectric.buildActivity(LiveRoomCardActivity.class,
				intent(LiveRoomCardActivity.class).putExtra("snsRoomId", "1")).setup().get();
		assertTrue(LiveBackend.until(() -> card.findViewById(R.id.liveRoomCardLayout).getVisibility() == View.VISIBLE));
		assertEquals("星辰科技直播间", ((TextView) card.findViewById(R.id.liveRoomTitleText)).getText().toString());
		assertEquals("欢迎来到星辰科技直播间", ((TextView) card.findViewById(R.id.noticeText)).getText().toString());
	}

	@Test
	public void liveDetailsShowTheTitleAndStateOfTheLive() throws Exception {
		live.login("13800000001");
		live.serveSocketMessages("1");
		LivingDetailsActivity details = Robolectric.buildActivity(LivingDetailsActivity.class,
				intent(LivingDetailsActivity.class).putExtra("mid", "1")).setup().get();
		TextView state = details.findViewById(R.id.play_hint_tv);
		assertTrue(LiveBackend.until(() -> "直播中".contentEquals(state.getText())));
		// the live stream plays in the live player: its progress goes once the stream is prepared
		assertTrue(LiveBackend.until(() -> {
			View progress = details.findViewById(R.id.qk_rt_progress);
			return progress != null && progress.getVisibility() != View.VISIBLE;
		}));
	}
}
