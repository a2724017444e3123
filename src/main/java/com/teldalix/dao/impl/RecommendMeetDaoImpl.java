/*
 * Caches the recommended-meeting list in t_table_recommendMeet of the shared RSC database,
 * replacing the whole table on each save. A null or empty input leaves the old cache untouched,
 * and reads always return a list, never null.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.RecommendMeetDao;
import com.teldalix.entry.RecommendMeet;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐会议数据操作接口实现类
 * 
 */
public class RecommendMeetDaoImpl implements RecommendMeetDao {
	static final String rscDbName = "RSCDB.db";
	private DbUtils RscDBUtils = null;
	private Context context = null;

	public RecommendMeetDaoImpl(Context context){
		this.context = context;
		//自定义数据库文件信息
		RscDBUtils = RscDbUtils.getIntence(this.context);
	}

	/**
	 * Deletes all rows, then saves the new list. If the delete fails the save still runs, and a
	 * null or empty list returns early so the previous cache is kept.
	 */
	@Override
	public void saveALLRecommendMeet(List<RecommendMeet> searchMeets) {
		if (searchMeets == null) {
			return;
		}
		if (searchMeets.size() == 0) {
			return;
		}
		try {
			RscDBUtils.execNonQuery("delete from t_table_recommendMeet");
		} catch (DbException e1) {
		}

		try {
			RscDBUtils.saveAll(searchMeets);
		} catch (DbException e) {
		}

	}

	@Override
	public void deleteAllRecommendMeet() {

		try {
			RscDBUtils.execNonQuery("delete from t_table_recommendMeet");
		} catch (DbException e) {
		}

	}

	/**
	 * A DbException leaves the initial empty list in place, and a null from findAll is swapped for
	 * a new empty list.
	 */
	@Override
	public List<RecommendMeet> getALLRecommendMeet() {
		List<RecommendMeet> myMeets = new ArrayList<RecommendMeet>();
		try {
			 myMeets = RscDBUtils.findAll(Selector.from(RecommendMeet.class));
			 if (myMeets != null) {
				return myMeets;
			}else {
				myMeets = new ArrayList<RecommendMeet>();
			}
		} catch (DbException e) {
		}
		return myMeets;
	}
}
