package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.teldalix.view.PullRecyclerView;

import com.teldalix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The global search (RoadShowFragment → Config.startSearch). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends RoadshowTestBase {

	@Test
	public void searchShowsMatchingRoadshows() {
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("绿能");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> shows(search, "绿能新材投资者交流会")));
		assertTrue(texts(search.findViewById(R.id.search_recycler_view)).contains("绿能新材半年报解读"));
	}

	@Test
	public void aLiveFoundBySearchOpensItsScreen() throws Exception {
		// 李明's 发起路演 (a live, roadshowType 0) named 新品发布, found by 王芳
		String mid = json("/api.live-service.example/Mobile/App3/createLive?token=" + login("13800000001")
				+ "&snsRoomId=2&livingType=1&orientation=portrait&meetTitle=%E6%96%B0%E5%93%81%E5%8F%91%E5%B8%83")
				.getJSONObject("data").getJSONObject("meet").getString("mid");
		login("13800000002");
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("新品发布");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RecyclerView results = ((PullRecyclerView) search.findViewById(R.id.search_recycler_view)).getRecyclerView();
		assertTrue(waitFor(() -> shows(results, "新品发布")));
		assertTrue(RoadshowScreensTest.tapRow(results, "新品发布"));
		Intent live = started(search);
		assertEquals(LivingDetailsActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(mid, live.getStringExtra("mid"));
	}

	@Test
	public void emptySearchIsRefused() {
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
	}
}
