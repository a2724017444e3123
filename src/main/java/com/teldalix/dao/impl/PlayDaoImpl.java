/*
 * Remembers a playback position per user and idOrPath in PlayInfo rows. setCurrentPosition updates
 * the existing row or inserts one, getCurrentPosition reads it back with 0 as the default, and
 * delete removes it.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.PlayDao;
import com.teldalix.entry.PlayInfo;
import com.teldalix.utils.RscDbUtils;

public class PlayDaoImpl implements PlayDao {
	private DbUtils RscDBUtils = null;
	static final String DB_FILE_NAME = "RSCDB.db";
	private Context context = null;

	public PlayDaoImpl(Context context) {
		this.context = context;

		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public void setCurrentPosition(String user, String idOrPath, long current) {

		try {
			PlayInfo info = RscDBUtils.findFirst(Selector.from(PlayInfo.class)
					.where("user", "=", user).and("idOrPath", "=", idOrPath));

			// Looking up first keeps one row per user and idOrPath pair; the update rewrites only
			// current and binds both keys as parameters.
			if (info != null) {
				String sql = "update t_perform_playinfo set current =" + current
						+ " where user = ? and idOrPath = ?";
				RscDBUtils.execNonQuery(new SqlInfo(sql, user, idOrPath));
			} else {
				info = new PlayInfo();
				info.setUser(user);
				info.setIdOrPath(idOrPath);
				info.setCurrent(current);
				RscDBUtils.save(info);
			}
		} catch (DbException e) {

		}

	}

	@Override
	public long getCurrentPosition(String user, String idOrPath) {
		PlayInfo info = null;

		try {
			info = RscDBUtils.findFirst(Selector.from(PlayInfo.class)
					.where("user", "=", user).and("idOrPath", "=", idOrPath));
		} catch (DbException e) {

		}

		// 0 covers both a missing row and a failed query, so callers cannot tell either apart from
		// a saved position of 0.
		return (info != null ? info.getCurrent() : 0);
	}

	@Override
	public void delete(String user, String idOrPath) {
		String sql = "delete from t_perform_playinfo where user = ? and idOrPath = ?";

		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, user, idOrPath));
		} catch (DbException e) {

		}

	}
}
