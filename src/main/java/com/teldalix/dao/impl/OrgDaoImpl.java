/*
 * Wraps InstitutionClass persistence on the DbUtils handle from RscDbUtils.getIntence: bulk and
 * single saves, a full read, single and full deletes, and an update of one row's
 * snsRoomLivePriority by oid. Each DbException is swallowed, so writes fail silently and getAllOrg
 * returns null on error.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.OrgDao;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.RscDbUtils;

import java.util.List;

public class OrgDaoImpl implements OrgDao {
	private DbUtils RscDBUtils = null;

	public OrgDaoImpl(Context context) {

		RscDBUtils = RscDbUtils.getIntence(context);
	}
	
	@Override
	public void saveAllOrg(List<InstitutionClass> orgList) {
		try {
			RscDBUtils.saveAll(orgList);
		} catch (DbException e) {
			
		}
	}

	@Override
	public List<InstitutionClass> getAllOrg() {
		try {
			return RscDBUtils.findAll(InstitutionClass.class);
		} catch (DbException e) {
			
		}
		return null;
	}

	@Override
	public void saveOrg(InstitutionClass org) {
		try {
			// saveOrUpdate updates an existing row with the same id instead of inserting another.
			RscDBUtils.saveOrUpdate(org);
		} catch (DbException e) {
			
		}
		
	}

	@Override
	public void deleteOrg(InstitutionClass org) {
		try {
			RscDBUtils.delete(org);;
		} catch (DbException e) {}
		
	}

	@Override
	public void deleteAllOrg() {
		try {
			RscDBUtils.deleteAll(InstitutionClass.class);;
		} catch (DbException e) {}		
	}

	@Override
	public void updateOrg(String oid, Integer snsRoomLivePriority) {
		// The priority is written into the SQL text while oid is bound as a parameter; a null
		// priority becomes the literal null and clears the column.
		String sql  = "update t_table_org set snsRoomLivePriority =" + snsRoomLivePriority +" where oid = ?";
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, oid));
		} catch (DbException e) {}		
	}

}
