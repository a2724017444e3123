/*
 * Stores Attention records through a DbUtils instance from RscDbUtils.getIntence, filtered by user
 * and tag. setAllAttion replaces the rows for one user and tag, getAllAttion reads them back, and
 * updataAttion clears the isFavorite and enable flags of matching rows. Every method swallows
 * DbException, so database failures are silent and reads then return an empty list.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.AttentionDao;
import com.teldalix.entry.Attention;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

public class AttentionDaoImpl implements AttentionDao {
	static final String RSC_DB = "RSCDB.db";
	private DbUtils RscDBUtils = null;
	private Context context = null;
	
	public AttentionDaoImpl(Context mContext){
		
		this.context = mContext;
		this.RscDBUtils = RscDbUtils.getIntence(mContext);
	}
	@Override
	public void setAllAttion(String user, List<Attention> list) {
		// A null or empty list returns before deleting, so existing rows for that user are left
		// untouched.
		if(list == null || list.size() == 0){
			return;
		}
		// Only the first element's tag decides which rows are deleted, so every element in the
		// list should share that tag.
		String tag = list.get(0).getTag();
		SqlInfo sql = new SqlInfo("delete from t_table_attention where user = ? and tag = ?", user, tag);
		try {
			RscDBUtils.execNonQuery(sql);
		} catch (DbException e1) {
		}
		try {
			// Runs even if the delete failed.
			RscDBUtils.saveAll(list);
		} catch (DbException e) {
		}
	}

	@Override
	public List<Attention> getAllAttion(String user, String tag) {
		List<Attention> attentionList = new ArrayList<Attention>();
		try {
			// Matches rows on both the user and the tag columns.
			attentionList = RscDBUtils.findAll(Selector.from(Attention.class)
					.where("user", "=", user)
					.and("tag", "=", tag)
					);
			// null while the table does not exist yet (nothing stored since the install)
			if (attentionList == null) {
				attentionList = new ArrayList<Attention>();
			}
		} catch (DbException e) {
			// Any database error yields an empty list, so callers never receive null.
			attentionList = new ArrayList<Attention>();
		}
		return attentionList;
	}
	@Override
	public void updataAttion(String user,int tagId, String tag) {
		// Sets both isFavorite and enable to 0 for rows matching the user, the tagId and the tag;
		// rows are kept, not deleted.
		SqlInfo sql = new SqlInfo("update t_table_attention set isFavorite = 0 , enable = 0 where user = ? and tagId = ? and tag = ?", user, tagId, tag);
		try {
			RscDBUtils.execNonQuery(sql);
		} catch (DbException e) {
		}
	}

}
