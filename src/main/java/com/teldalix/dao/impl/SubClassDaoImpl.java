/*
 * Keeps a per-user table of SubClass records identified by userId, oidOrUid and type, each with a
 * read flag, through the shared DbUtils handle. Records can be listed newest timestamp first,
 * upserted by reusing the id of a matching row, deleted one at a time, marked read, or checked for
 * unread state. deleteUnReadInListByUser trims a user's rows down to a given list on a background
 * thread, or clears them all when the list is empty. DbExceptions are swallowed; the queries then
 * fall back to an empty list, to false from hasUnRead, or to true from idIsRead.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.SubClassDao;
import com.teldalix.entry.SubClass;
import com.teldalix.utils.RscDbUtils;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SubClassDaoImpl implements SubClassDao{

	static final String databaseName = "RSCDB.db"; // 数据库名称
	private DbUtils RscDBUtils = null;

	public SubClassDaoImpl(Context context) {
		super();
		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public List<SubClass> getUserSubClass(String userId, int limet) {
		List<SubClass>  subClasses = new ArrayList<SubClass>();
		try {
			// A limit of -1 returns every row. Any other value is passed to limit unchanged.
			if(limet == -1){
				subClasses = RscDBUtils.findAll(Selector.from(SubClass.class)
						.where("userId", "=", userId).orderBy("timestamp", true));
			}else{
				subClasses = RscDBUtils.findAll(Selector.from(SubClass.class)
						.where("userId", "=", userId).orderBy("timestamp", true).limit(limet));
			}
			// findAll can return null; this turns it into an empty list so callers never receive
			// null.
			if(subClasses == null){
				subClasses = new ArrayList<SubClass>();
			}
		} catch (DbException e) {
		}
		return subClasses;
	}

	@Override
	public void updateOrInsertSubClass(SubClass subClasse) {
		String userId = subClasse.getUserId();
		String oidOrUid = subClasse.getOidOrUid();
		try {
			SubClass temSubClass =  RscDBUtils.findFirst(Selector.from(SubClass.class)
					.where("userId", "=", userId).and("oidOrUid", "=", oidOrUid).and("type", "=", subClasse.getType()));
			// Copying the existing id makes saveOrUpdate overwrite that row instead of inserting a
			// second row with the same userId, oidOrUid and type.
			if(temSubClass != null){
				subClasse.setId(temSubClass.getId());
			}
			RscDBUtils.saveOrUpdate(subClasse);
		} catch (DbException e) {
		}
	}

	@Override
	public void deleteSubClass(String userId, String oidOrUid, int type) {
		// The int type is concatenated into the SQL; userId and oidOrUid are bound in that order.
		String sql = "delete from t_table_SubClass where userId = ? and oidOrUid = ? and type=" + type;

		try {

			RscDBUtils.execNonQuery(new SqlInfo(sql, userId, oidOrUid));

		} catch (DbException e) {

		}
	}

	@Override
	public void setRead(String userId, String oidOrUid, int type) {
		SubClass  subClasses;
		try {
			subClasses = RscDBUtils.findFirst(Selector.from(SubClass.class)
					.where("userId", "=", userId).and("oidOrUid", "=", oidOrUid).and("type", "=", type));
			// If no row matches, nothing is marked.
			if(subClasses != null){
				subClasses.setRead(true);
				RscDBUtils.saveOrUpdate(subClasses);
			}
		} catch (DbException e) {
		}
	}

	@Override
	public boolean hasUnRead(String userId) {
		SubClass  subClasses;
		try {
			subClasses = RscDBUtils.findFirst(Selector.from(SubClass.class)
					.where("userId", "=", userId).and("isRead", "=", false));
			if(subClasses != null){
				return true;
			}
		} catch (DbException e) {
		}
		return false;
	}

	@Override
	public boolean idIsRead(String userId, String oidOrUid, int type) {
		SubClass  subClasses;
		try {
			subClasses = RscDBUtils.findFirst(Selector.from(SubClass.class)
					.where("userId", "=", userId).and("oidOrUid", "=", oidOrUid).and("type", "=", type));
			if(subClasses != null){
				return subClasses.isRead();
			}
		} catch (DbException e) {
		}
		// A missing row or a failed query counts as read, so an unknown record is never reported
		// as unread.
		return true;
	}

	@Override
	public void deleteUnReadInListByUser(final String userId, final List<SubClass> subClasses) {
		// A null or empty list deletes every row of the user, synchronously on the calling thread.
		if(subClasses == null || subClasses.size() == 0){
			String sql = "delete from t_table_SubClass where userId = ?";
			try {
				RscDBUtils.execNonQuery(new SqlInfo(sql, userId));
			} catch (DbException e) {

			}
		}else{
			// The non-empty case runs on a new thread, so the method returns before the rows are
			// deleted.
			new Thread(new Runnable() {

				@Override
				public void run() {
					String oidList = "";
					StringBuilder placeholders = new StringBuilder();
					// Slot 0 holds userId for the first placeholder and slot i+1 holds the i-th
					// oidOrUid; for example, two records give {userId, oidA, oidB} and
					// placeholders "?,?".
					Object[] bindArgs = new Object[subClasses.size() + 1];
					bindArgs[0] = userId;
					for(int i = 0;i < subClasses.size() ; i++){
						if (i == subClasses.size() - 1) {
							oidList = oidList + subClasses.get(i).getOidOrUid();
							placeholders.append("?");
						} else {
							oidList = oidList +  subClasses.get(i).getOidOrUid() + ",";
							placeholders.append("?,");
						}
						bindArgs[i + 1] = subClasses.get(i).getOidOrUid();
					}
					// Skips the delete when StringUtils.isEmpty reports the joined oidOrUid text
					// as empty.
					if(StringUtils.isEmpty(oidList))return;
					// Keeps only the listed oidOrUid values for this user and deletes the rest,
					// whatever their type or read flag.
					String sql = "delete from t_table_SubClass where userId = ? and oidOrUid NOT IN (" + placeholders + ")" ;
					try {
						RscDBUtils.execNonQuery(new SqlInfo(sql, bindArgs));
					} catch (DbException e1) {
						e1.toString();
					}
				}
			}).start();

		}
	}

}
