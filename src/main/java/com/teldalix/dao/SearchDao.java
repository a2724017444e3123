/*
 * Declares saving, listing and clearing search history per user and type. Removing one entry takes
 * the user and the content but no type.
 */
package com.teldalix.dao;

import com.teldalix.entry.SearchInfo;

import java.util.List;

/**
 * Search history per user and search type.
 */
public interface SearchDao {
	public void saveSearchData(String user, String content, String date, int type);
	public List<SearchInfo> getSearchData(String user, int type);
	public void deleteSearchData(String user, int type);
	public void deleteSingerHistorySearchData(String user, String content);
}
