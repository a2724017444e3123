package com.teldalix.view;

import static org.junit.Assert.assertTrue;

import com.teldalix.activity.RoadshowTestBase;
import com.teldalix.activity.SearchActivity;
import com.teldalix.app.R;
import com.teldalix.dao.impl.SearchDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The search screen shows each past search as a label of its history; tapping one searches for
 * it again.
 */
@RunWith(RobolectricTestRunner.class)
public class HistorySearchViewTest extends RoadshowTestBase {

    @Test
    public void tappingAHistoryLabelSearchesForIt() {
        // an earlier search, kept where the search screen keeps its history
        new SearchDaoImpl(app).saveSearchData(app.getProperty("user"), "绿能", "2024-01-01 10:00:00", 1);
        SearchActivity search = open(SearchActivity.class);
        click(findExactly(search.findViewById(R.id.lineBreakLayout), "绿能"));
        assertTrue(waitFor(() -> texts(search.findViewById(R.id.search_recycler_view)).contains("绿能新材投资者交流会")));
    }
}
