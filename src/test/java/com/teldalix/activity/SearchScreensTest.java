/*
 * Robolectric tests of SearchActivity against the backend. Each test types a query, fires the
 * keyboard's search action and waits for the asynchronous answer to fill the result list. The
 * tests cover the default roadshow search, a live that one user creates through the backend and
 * another user finds, refusal of an empty query, and the organisation mode (type 3), whose cleared
 * history must not come back.
 */
package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The global search (RoadShowFragment → Config.startSearch). */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends RoadshowTestBase {

	@Test
	public void searchShowsMatchingRoadshows() {
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("绿能");
		// Calling onEditorAction with IME_ACTION_SEARCH runs the screen's editor listener just as
		// the keyboard's search key would, so no button is clicked.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertTrue(waitFor(() -> shows(search, "绿能新材投资者交流会")));
		// This title is checked without waiting, because the wait above guarantees the list has
		// already been filled.
		assertTrue(texts(search.findViewById(R.id.search_recycler_view)).contains("绿能新材半年报解读"));
	}

	@Test
	public void aLiveFoundBySearchOpensItsScreen() throws Exception {
		// 李明's 发起路演 (a live, roadshowType 0) named 新品发布, found by 王芳
		String mid = json("/api.live-service.example/Mobile/App3/createLive?token=" + login("13800000001")
				+ "&snsRoomId=2&livingType=1&orientation=portrait&meetTitle=%E6%96%B0%E5%93%81%E5%8F%91%E5%B8%83")
				.getJSONObject("data").getJSONObject("meet").getString("mid");
		// The second login replaces the first user's token, so the search runs as the second user.
		// The mid taken from createLive's answer is kept to compare with the screen that opens.
		login("13800000002");
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("新品发布");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// PullRecyclerView wraps the real list; shows and tapRow have to be given the inner
		// RecyclerView.
		RecyclerView results = ((PullRecyclerView) search.findViewById(R.id.search_recycler_view)).getRecyclerView();
		assertTrue(waitFor(() -> shows(results, "新品发布")));
		// tapRow returns false when no row carries the text, which makes the assertion fail
		// instead of a null click.
		assertTrue(RoadshowScreensTest.tapRow(results, "新品发布"));
		Intent live = started(search);
		assertEquals(LivingDetailsActivity.class.getName(), live.getComponent().getClassName());
		// The live screen must open with the same mid that the backend gave the created live.
		assertEquals(mid, live.getStringExtra("mid"));
	}

	@Test
	public void emptySearchIsRefused() {
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		// No text is set, so the query is empty and the screen must refuse it with a toast instead
		// of sending a request.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void clearedOrganisationSearchHistoryStaysCleared() throws Exception {
		// 添加关注's search (IncreaseAttentionOrgActivity → Config.startSearch(this, 3)) finds organisations
		login("13800000001");
		// The same Intent is reused for all three openings, so every screen opens in organisation
		// mode.
		Intent orgSearch = new Intent(app, SearchActivity.class).putExtra("type", 3);
		SearchActivity search = open(SearchActivity.class, orgSearch);
		EditText input = search.findViewById(R.id.search_edit);
		input.setText("康泰");
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		RecyclerView results = ((PullRecyclerView) search.findViewById(R.id.search_recycler_view)).getRecyclerView();
		assertTrue(waitFor(() -> shows(results, "康泰医药")));
		// Tapping a result is what records the query; the next opening is expected to show it in
		// the history.
		assertTrue(RoadshowScreensTest.tapRow(results, "康泰医药"));
		// back in the search, the query is in the history and the user clears it
		SearchActivity again = open(SearchActivity.class, orgSearch);
		assertTrue(shows(again.findViewById(R.id.historySearView), "康泰"));
		// Clearing only asks first; the history goes away after the dialog's sure button is
		// clicked.
		click(again, R.id.search_clear_tv);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.sure_tv));
		assertFalse(shows(again, "康泰"));
		// and it stays cleared the next time the search opens
		SearchActivity later = open(SearchActivity.class, orgSearch);
		// A freshly opened screen loads its history again, so this checks that the clear was saved
		// and not just removed from the view.
		assertFalse("the cleared history is back", shows(later.findViewById(R.id.historySearView), "康泰"));
	}
}
