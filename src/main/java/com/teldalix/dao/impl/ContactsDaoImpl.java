/*
 * Reads and writes Contacts rows in the database handed out by RscDbUtils.getIntence. Reads never
 * return null, and database errors are swallowed, so callers get an empty list or no change
 * instead of an exception.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.ContactsDao;
import com.teldalix.entry.Contacts;
import com.teldalix.utils.RscDbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据操作接口实现类
 * 
 */
public class ContactsDaoImpl implements ContactsDao {
	
	private Context context = null;
	/**
	 * Shared DbUtils for the RSC database, obtained once in the constructor and used by every
	 * method.
	 */
	private DbUtils rscDb;
	
	public ContactsDaoImpl(Context context){
		this.context = context;
		rscDb = RscDbUtils.getIntence(this.context);
	}
	

	/**
	 * Errors are dropped with no log, so a failed save leaves the table as it was and the caller
	 * gets no signal.
	 */
	@Override
	public void saveAllContacts(List<Contacts> list) {
		try {
			rscDb.saveAll(list);
		} catch (DbException e) {
		}
	}

	@Override
	public List<Contacts> getAllContacts() {
		List<Contacts> cs = null;
		try {
			 cs= rscDb.findAll(Selector.from(Contacts.class));
		} catch (DbException e) {
		}
		
		// Both a DbException and a null from findAll give an empty list, so callers can iterate
		// without a null check.
		return cs ==null?new ArrayList<Contacts>():cs;
	}


	@Override
	public void deleteAllContacts() {
		try {
			rscDb.execNonQuery("delete from t_table_contacts");
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
}
