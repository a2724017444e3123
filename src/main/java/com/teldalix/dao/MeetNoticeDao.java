/*
 * Declares how notices are saved, deleted one at a time by user and noticeId, and paged back. The
 * four-argument getNotice narrows a page to one list type.
 */
package com.teldalix.dao;

import com.teldalix.entry.MeetNotice;

import java.util.List;

/**
 * Notices of a user, newest (highest noticeId) first. The list type is 1 for system notices and 2
 * for booking-audit notices.
 */
public interface MeetNoticeDao {
	public void setNewNotice(List<MeetNotice> notices);
	public void deleteMeetNotice(String user, int noticeId);
	/** A page of up to limit notices older than noticeId (-1: the newest page). */
	public List<MeetNotice> getNotice(String user, int noticeId, int limit);
	/**
	 * Same paging as the three-argument form, limited to the given list type (1 or 2).
	 */
	public List<MeetNotice> getNotice(String user, int noticeId, int limit, int type);
	/** The newest notice of the list type, or null. */
	public MeetNotice getFirstNoticeId(String user, int type);
}
