/*
 * Stores the user's custom search options as TypeData rows in t_table_typeData of the shared RSC
 * database, grouped by the selectType column with the values "time" and "rank". setType replaces
 * one group at a time, and the getters return that group as a list that is never null. Database
 * errors are swallowed.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.TypeDao;
import com.teldalix.entry.TypeData;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义搜索类型接口实现类
 * 
 */
public class TypeDaoImpl implements TypeDao {
	static final String rscDbName = "RSCDB.db";
	private DbUtils RscDBUtils = null;
	
	public TypeDaoImpl(Context context){
		//自定义数据库文件信息
		RscDBUtils = RscDbUtils.getIntence(context);
	}
	/**
	 * Returns only rows whose selectType is "time"; an empty list when there are none or the query
	 * fails.
	 */
	@Override
	public List<TypeData> getTimeType() {
		List<TypeData> list = new ArrayList<TypeData>();
		try {
			list = RscDBUtils.findAll(Selector.from(TypeData.class).where("selectType", "=", "time"));
			if (list != null) {
				return list;
			}else {
				list = new ArrayList<TypeData>();
			}
		} catch (DbException e) {
		}
		
		return list;
	}
	/**
	 * Same as getTimeType but for selectType "rank".
	 */
	@Override
	public List<TypeData> getRankType() {
		List<TypeData> list = new ArrayList<TypeData>();
		try {
			list = RscDBUtils.findAll(Selector.from(TypeData.class).where("selectType","=","rank"));
			if (list != null) {
				return list;
			}else {
				list = new ArrayList<TypeData>();
			}
			
		} catch (DbException e) {
		}
		
		return list;
	}
	/**
	 * Clears only the rows whose selectType matches the first element, then saves the whole list,
	 * so all elements are expected to share one selectType. Example: saving three "rank" items
	 * replaces the old rank rows and leaves the time rows alone. A null or empty list changes
	 * nothing.
	 */
	@Override
	public void setType(List<TypeData> type) {
		if (type == null) {
			return;
		}
		if (type.size() == 0) {
			return;
		}
		String sql = "delete from t_table_typeData where selectType = ?";
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, type.get(0).getSelectType()));
		} catch (DbException e) {
		}
		try {
			RscDBUtils.saveAll(type);
		} catch (DbException e) {
		}
	}
	/**
	 * Clears every group, both time and rank.
	 */
	@Override
	public void delete() {
		try {
			RscDBUtils.execNonQuery("delete from t_table_typeData");
		} catch (DbException e) {
		}
	}
}
