/*
 * Declares an upsert, a read, and an unread-count update for the single stored pushed comment of
 * each user.
 */
package com.teldalix.dao;

import com.teldalix.entry.PushComment;

/**
 * The newest pushed comment and its unread count, one per user.
 */
public interface PushCommentDao {
	public void updateOrSavaComment(PushComment comment);
	public PushComment getFirstPushComment(String user);
	public void setFirstPushComment(String user, int readCnt);
}
