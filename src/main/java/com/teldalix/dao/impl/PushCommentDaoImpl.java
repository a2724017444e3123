/*
 * Keeps one PushComment record per user, found by the user column. updateOrSavaComment writes a
 * full comment over that user's row, getFirstPushComment reads it, and setFirstPushComment changes
 * only the unread count, creating a row with empty fields when none exists. Each DbException is
 * swallowed.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.PushCommentDao;
import com.teldalix.entry.PushComment;
import com.teldalix.utils.RscDbUtils;

public class PushCommentDaoImpl implements PushCommentDao {
	private DbUtils RscDBUtils = null;
	static final String DB_FILE_NAME = "RSCDB.db";
	private Context context = null;

	public PushCommentDaoImpl(Context context) {
		this.context = context;

		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public void updateOrSavaComment(PushComment comment) {
		String user = comment.getUser();
		
		try {
			PushComment existComment  =(PushComment) RscDBUtils.findFirst( Selector.from(PushComment.class).where("user", "=", user));
			if(existComment != null){
				// Copying the stored id makes saveOrUpdate overwrite the existing row instead of
				// adding a second row for the same user.
				comment.setId(existComment.getId());
				RscDBUtils.saveOrUpdate(comment);
			}
			else{
				RscDBUtils.save(comment);
			}
		} catch (DbException e) {}
	}

	@Override
	public PushComment getFirstPushComment(String user) {		
		PushComment pushComment = null;
		
		try {  
			// Null when the user has no row or the query fails.
			pushComment = (PushComment) RscDBUtils.findFirst( Selector.from(PushComment.class).where("user", "=", user));
		} catch (DbException e) {}
		
		return pushComment;
	}

	@Override
	public void setFirstPushComment(String user,int readCnt) {		
		
		try {
			PushComment existComment  =(PushComment) RscDBUtils.findFirst( Selector.from(PushComment.class).where("user", "=", user));
			if(existComment != null){
				existComment.setCommentUnReadCnt(readCnt);
				RscDBUtils.saveOrUpdate(existComment);
			}
			else{
				// Empty strings and a meet unread count of 0 fill the other fields, so the new row
				// carries only the user and readCnt.
				PushComment pushComment = new PushComment();		
				pushComment.setCommentContent("");
				pushComment.setCommentTime("");
				pushComment.setCommentUnReadCnt(readCnt);
				pushComment.setCoverUrl("");
				pushComment.setMeetTitle("");
				pushComment.setMeetCommentUnReadCnt(0);
				pushComment.setMid("");
				pushComment.setUser(user);
				RscDBUtils.saveOrUpdate(pushComment);
			}
		} catch (DbException e) {}
	}
}
