/*
 * Stores likes as CydarexLiveInfo rows and answers whether the current user has liked a given mid.
 * saveLiveLike inserts one row and reports failure as false, and getLiveIsLike looks for any row
 * whose mid and agree_uid match, taking the uid from the application's stored properties.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.LiveLikeDao;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.RscDbUtils;

import java.util.List;

/**
 * Likes are rows of CydarexLiveInfo matched by mid and agree_uid.
 */
public class LiveLikeDaoImpl implements LiveLikeDao {
	private DbUtils rscDb;
	private Context context = null;

	
	public LiveLikeDaoImpl(Context context) {
		this.context = context;
		rscDb = RscDbUtils.getIntence(context);
	}

	@Override
	public boolean saveLiveLike(CydarexLiveInfo cydarexLiveInfo) {
		try {
			rscDb.save(cydarexLiveInfo);
			return true;
		} catch (DbException e) {
			return false;
		}
	}

	@Override
	public boolean getLiveIsLike(String mid) {
		try {
			// The application context is cast to MyApplication, so it must be that class or the
			// cast throws.
			String uid = ( (MyApplication)context.getApplicationContext()).getProperty("uid");
			List<CydarexLiveInfo> cydarexLiveInfo = rscDb.findAll(Selector
					.from(CydarexLiveInfo.class).where("mid", "=", mid).and("agree_uid", "=", uid));

			if(cydarexLiveInfo != null && cydarexLiveInfo.size()> 0){
				return true;
			}
		} catch (DbException e) {
		}
		return false;
	}

}
