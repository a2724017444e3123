/*
 * Stores a position per mid in PushInfo rows: setCurrentPosition updates or inserts,
 * getCurrentPosition returns the stored value or 0, and delete removes the mid's rows. Each
 * DbException is swallowed.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.PushInfoDao;
import com.teldalix.entry.PushInfo;
import com.teldalix.utils.RscDbUtils;

public class PushInfoDaoImpl implements PushInfoDao {
	
	private DbUtils RscDBUtils = null;
	static final String DB_FILE_NAME = "RSCDB.db";
	private Context context = null;

	public PushInfoDaoImpl(Context context) {
		this.context = context;

		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public void setCurrentPosition(String mid, long current) {
		
		try {
			PushInfo info = RscDBUtils.findFirst(Selector.from(PushInfo.class).where("mid", "=", mid));
			// Checking for an existing row first keeps a single row per mid; only current is
			// rewritten, and mid is bound as a parameter.
			if(info != null){
				String sql = "update t_perform_pushInfo set current =" + current +" where mid = ?";
				RscDBUtils.execNonQuery(new SqlInfo(sql, mid));
			}
			else{
				info = new PushInfo();
				info.setMid(mid);
				info.setCurrent(current);
				RscDBUtils.save(info);
			}			
		} catch (DbException e) {}
	}

	@Override
	public long getCurrentPosition(String mid) {
		PushInfo info = null;
		
		try {  
			info = RscDBUtils.findFirst(Selector.from(PushInfo.class).where("mid", "=", mid));
		} catch (DbException e) {}
		
		// 0 stands for both a missing row and a failed query.
		return (info != null ? info.getCurrent(): 0);
	}

	@Override
	public void delete(String mid) {
		// Removes every row with the given mid.
		String sql = "delete from t_perform_pushInfo where mid = ?";	
		
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, mid));
		} catch (DbException e) {}
	}	
}
