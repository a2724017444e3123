/*
 * Contract for saving a CydarexLiveInfo like record and checking one by mid.
 */
package com.teldalix.dao;

import com.teldalix.entry.CydarexLiveInfo;

public interface LiveLikeDao {
	public boolean saveLiveLike(CydarexLiveInfo cydarexLiveInfo);
	public boolean getLiveIsLike(String mid);
}
