package com.teldalix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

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
	public void emptySearchIsRefused() {
		SearchActivity search = open(SearchActivity.class);
		EditText input = search.findViewById(R.id.search_edit);
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
	}
}
