/*
 * Saves twelve distinct searches with rising times, then repeats the oldest word with a later
 * time. The repeat moves the existing entry to the top rather than adding another. The assertions
 * show newest first by saved time.
 */
package com.teldalix.dao;

import static org.junit.Assert.assertEquals;

import com.teldalix.dao.impl.SearchDaoImpl;
import com.teldalix.entry.SearchInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * Search history as SearchActivity keeps it: newest first, a repeated search moves up instead of
 * being added twice, at most ten entries are kept, and the history can be cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchDaoImplTest {

	@Test
	public void historyKeepsTheNewestTenAndIsCleared() {
		SearchDao dao = new SearchDaoImpl(RuntimeEnvironment.getApplication());
		for (int i = 0; i < 12; i++) {
			dao.saveSearchData("u1", "word" + i, String.format("2024-01-01 10:00:%02d", i), 1);
		}
		dao.saveSearchData("u1", "word0", "2024-01-01 11:00:00", 1);

		List<SearchInfo> history = dao.getSearchData("u1", 1);
		assertEquals(10, history.size());
		assertEquals("word0", history.get(0).getSearchStr());
		assertEquals("word11", history.get(1).getSearchStr());
		// A second read returns the same ten, so reading does not shrink the history further.
		assertEquals(10, dao.getSearchData("u1", 1).size());

		// Removing a single word leaves the others in order, so the next newest moves to the top.
		dao.deleteSingerHistorySearchData("u1", "word0");
		assertEquals("word11", dao.getSearchData("u1", 1).get(0).getSearchStr());
		dao.deleteSearchData("u1", 1);
		assertEquals(0, dao.getSearchData("u1", 1).size());
	}
}
