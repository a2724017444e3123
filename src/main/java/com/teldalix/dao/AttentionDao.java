/*
 * Declares per-user storage of Attention records by tag: replace a batch, read one tag, reset by
 * tagId.
 */
package com.teldalix.dao;

import com.teldalix.entry.Attention;

import java.util.List;

public interface AttentionDao {
	public void setAllAttion(String user, List<Attention> list);
	public List<Attention> getAllAttion(String user, String tag);
	public void updataAttion(String user, int tagId, String tag);
}
