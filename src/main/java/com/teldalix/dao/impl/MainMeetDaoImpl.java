/*
 * Keeps the home-page lists in SQLite through the shared xUtils DbUtils from RscDbUtils. Every
 * write deletes first and then saves, so after a successful write the table holds exactly the last
 * list passed in. Database errors are swallowed, and reads then return an empty list instead of
 * null. Meets of all list types share one table and are told apart by recommendDataType, which
 * saveMeetList stamps on each Meet before saving.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.MainMeetDao;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Home page cache: the banner in t_table_flow, the meet lists in t_table_meet under
 * recommendDataType = list type. Saving a list replaces the stored list of that type.
 */
public class MainMeetDaoImpl implements MainMeetDao {
	/** List type under which the pinned one-day meet is kept. */
	static final int ONE_DAY_MEET = 6;
	/**
	 * Shared DbUtils handle from RscDbUtils.getIntence; every method of this class goes through
	 * it.
	 */
	private DbUtils RscDBUtils = null;

	public MainMeetDaoImpl(Context context) {
		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public void setMainFlowNew(List<FlowImageInfo> flowList) {
		// A null list leaves the stored banner untouched; an empty list still runs deleteAll and
		// so clears it.
		if (flowList == null) {
			return;
		}
		try {
			// If saveAll throws after deleteAll, the exception is swallowed and the banner table
			// stays empty until the next save.
			RscDBUtils.deleteAll(FlowImageInfo.class);
			RscDBUtils.saveAll(flowList);
		} catch (DbException e) {
		}
	}

	@Override
	public List<FlowImageInfo> getMainFlowNew() {
		List<FlowImageInfo> list = null;
		try {
			list = RscDBUtils.findAll(FlowImageInfo.class);
		} catch (DbException e) {
		}
		// Callers clear and refill this list, so it is never null.
		return list == null ? new ArrayList<FlowImageInfo>() : list;
	}

	@Override
	public void saveMeetList(List<Meet> meetList, int type) {
		try {
			// Old rows of this type are deleted first, even when the new list is null or empty, so
			// passing null clears that type.
			RscDBUtils.execNonQuery(new SqlInfo("delete from t_table_meet where recommendDataType = ?", type));
			if (meetList == null || meetList.size() == 0) {
				return;
			}
			// Stamps the type onto the caller's own Meet objects, changing them, so that
			// getMeetList(type) finds them.
			for (Meet meet : meetList) {
				meet.setRecommendDataType(type);
			}
			RscDBUtils.saveAll(meetList);
		} catch (DbException e) {
		}
	}

	@Override
	public List<Meet> getMeetList(int type) {
		List<Meet> list = null;
		try {
			// Only rows of the requested type are read; no orderBy is set, so the row order is
			// whatever the database returns.
			list = RscDBUtils.findAll(Selector.from(Meet.class).where("recommendDataType", "=", type));
		} catch (DbException e) {
		}
		return list == null ? new ArrayList<Meet>() : list;
	}

	@Override
	public void setOneDayMeet(Meet meet) {
		// Replaces the whole list stored under type 6, leaving just this meet there.
		saveMeetList(Collections.singletonList(meet), ONE_DAY_MEET);
	}
}
