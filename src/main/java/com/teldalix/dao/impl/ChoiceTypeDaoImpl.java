/*
 * Persists ChoiceType rows in the t_perform_ChoiceType table through the DbUtils handle from
 * RscDbUtils.getIntence. setChoiceTpye replaces the whole table, getChoiceType reads it back, and
 * delete empties it; each DbException is swallowed.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.ChoiceTypeDao;
import com.teldalix.entry.ChoiceType;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

public class ChoiceTypeDaoImpl implements ChoiceTypeDao {
	private DbUtils RscDBUtils = null;
	static final String	DB_FILE_NAME = "RSCDB.db";
	private Context context = null;
	
	public ChoiceTypeDaoImpl(Context context) {
		this.context = context;
		
		RscDBUtils = RscDbUtils.getIntence(context);
	}


	@Override
	public void setChoiceTpye(List<ChoiceType> ChoiceTypelist) {
		// A null or empty list returns before the delete, so the old rows stay in place rather
		// than the table being emptied.
		if (ChoiceTypelist == null || ChoiceTypelist.size() == 0) {
			return;
		}

		try {
			RscDBUtils.execNonQuery("delete from t_perform_ChoiceType");
		} catch (DbException e) {

		}
		
		try {
			RscDBUtils.saveAll(ChoiceTypelist);
		} catch (DbException e) {

		}

	}

	@Override
	public List<ChoiceType> getChoiceType() {
		List<ChoiceType> rList = null;

		try {
			rList = RscDBUtils.findAll(Selector.from(ChoiceType.class));
		} catch (DbException e) {
			// Only a DbException is mapped to an empty list; a successful findAll result is
			// returned as it is.
			rList = new ArrayList<ChoiceType>();
		}

		return rList;
	}


	@Override
	public void delete() {
		try {
			RscDBUtils.execNonQuery("delete from t_perform_ChoiceType");
		} catch (DbException e) {
			
		}
	}

}
