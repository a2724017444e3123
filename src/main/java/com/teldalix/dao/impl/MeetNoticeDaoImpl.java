/*
 * Persists notices and pages them back by user, newest first. setNewNotice fills in a missing user
 * from the application property "user". It also deletes any row with the same user and noticeId
 * before saving the batch, so a notice delivered again replaces the old row instead of duplicating
 * it. All reads go through find, which builds one Selector from the user, an optional noticeId
 * upper bound for paging, and a scheduleId condition for the list type.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.MeetNoticeDao;
import com.teldalix.entry.MeetNotice;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Notices in t_table_meet_notice, one row per user and noticeId. A booking-audit notice (list
 * type 2) is one about a schedule (scheduleId set); every other notice is a system notice (type 1).
 */
public class MeetNoticeDaoImpl implements MeetNoticeDao {
	private DbUtils RscDBUtils = null;
	/**
	 * Kept so setNewNotice can reach the application and look up the signed-in user.
	 */
	private Context context = null;

	public MeetNoticeDaoImpl(Context context) {
		this.context = context;
		RscDBUtils = RscDbUtils.getIntence(context);
	}

	/**
	 * Stores the notices, replacing stored ones with the same id; a notice without a user is
	 * stored for the signed-in user.
	 */
	@Override
	public void setNewNotice(List<MeetNotice> notices) {
		if (notices == null || notices.size() == 0) {
			return;
		}
		// Read once per batch; the cast requires the application context to be MyApplication.
		String current = ((MyApplication) context.getApplicationContext()).getProperty("user");
		try {
			for (MeetNotice notice : notices) {
				if (notice.getUser() == null || notice.getUser().length() == 0) {
					notice.setUser(current);
				}
				// These deletes all run before the batch save, so two notices with the same
				// noticeId inside one batch are both saved.
				deleteMeetNotice(notice.getUser(), notice.getNoticeId());
			}
			// deleteMeetNotice catches its own DbException, so this try only catches a failure of
			// saveAll itself.
			RscDBUtils.saveAll(notices);
		} catch (DbException e) {
		}
	}

	@Override
	public void deleteMeetNotice(String user, int noticeId) {
		try {
			RscDBUtils.execNonQuery(new SqlInfo("delete from t_table_meet_notice where user = ? and noticeId = ?", user, noticeId));
		} catch (DbException e) {
		}
	}

	@Override
	public List<MeetNotice> getNotice(String user, int noticeId, int limit) {
		// Type 0 makes find skip the scheduleId condition, so this form pages through every notice
		// of the user.
		return find(user, noticeId, limit, 0);
	}

	@Override
	public List<MeetNotice> getNotice(String user, int noticeId, int limit, int type) {
		return find(user, noticeId, limit, type);
	}

	@Override
	public MeetNotice getFirstNoticeId(String user, int type) {
		// noticeId -1 skips the upper bound and limit 1 keeps only the top row of a descending
		// noticeId order, so this returns the highest noticeId of that type.
		List<MeetNotice> list = find(user, -1, 1, type);
		return list.size() == 0 ? null : list.get(0);
	}

	/** type 0: every notice; never null. */
	private List<MeetNotice> find(String user, int noticeId, int limit, int type) {
		List<MeetNotice> list = null;
		Selector selector = Selector.from(MeetNotice.class).where("user", "=", user);
		// Paging bound: passing the smallest noticeId of the page already shown returns the next
		// older page; for example, passing 40 reads ids 39 and below.
		if (noticeId != -1) {
			selector.and("noticeId", "<", noticeId);
		}
		// Type 1 keeps rows whose scheduleId is 0; every other nonzero type, not just 2, keeps
		// rows whose scheduleId is not 0.
		if (type == 1) {
			selector.and("scheduleId", "=", 0);
		} else if (type != 0) {
			selector.and("scheduleId", "!=", 0);
		}
		try {
			// In xUtils, orderBy with true sorts descending, so the newest notices come first
			// before limit cuts the page.
			list = RscDBUtils.findAll(selector.orderBy("noticeId", true).limit(limit));
		} catch (DbException e) {
		}
		// Both a database error and no matching rows end here as an empty list, so callers such as
		// getFirstNoticeId can call size() directly.
		return list == null ? new ArrayList<MeetNotice>() : list;
	}
}
