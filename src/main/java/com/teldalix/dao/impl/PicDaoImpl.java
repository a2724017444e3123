/*
 * Keeps a picture download queue and its display settings in two tables. setPics and
 * setPicShowInfo replace their table's contents; getFisrtNoDownPic returns the next row with
 * isDown 0, and setPicDownFinsh sets that row to 1, so alternating the two calls walks the queue
 * until null comes back.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.PicDao;
import com.teldalix.entry.Pics;
import com.teldalix.entry.PicsShowInfo;
import com.teldalix.utils.RscDbUtils;

import java.util.List;

public class PicDaoImpl implements PicDao {

	private DbUtils RscDBUtils = null;
	static final String DB_FILE_NAME = "RSCDB.db";
	private Context context = null;

	public PicDaoImpl(Context context) {
		this.context = context;

		RscDBUtils = RscDbUtils.getIntence(context);
	}

	@Override
	public boolean setPicShowInfo(PicsShowInfo picsShowInfo) {

		try {
			// Delete and save share one try that catches any Exception, so false means either step
			// failed and the table may already be empty.
			RscDBUtils.execNonQuery("delete from t_table_PicsShowInfo ");
			RscDBUtils.save(picsShowInfo);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
	
	@Override
	public boolean setPics(List<Pics> pics) {
		try {
			RscDBUtils.execNonQuery("delete from t_table_Pics ");
			RscDBUtils.saveAll(pics);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void deletePicShowInfo() {
		try {
			RscDBUtils.execNonQuery("delete from t_table_PicsShowInfo ");
		} catch (DbException e) {
		}
	}
	
	@Override
	public void deletePics() {		
		try {
			RscDBUtils.execNonQuery("delete from t_table_Pics ");
		} catch (DbException e) {
		}
	}
	
	@Override
	public Pics getFisrtNoDownPic() {
		try {
			Pics pic = (Pics) RscDBUtils.findFirst(Selector.from(Pics.class).where("isDown", "=", 0));
			if(pic != null){
				return pic;
			}
		} catch (DbException e) {
		}
		return null;
	}

	@Override
	public void setPicDownFinsh(Pics pics) {
		// The row is matched by id, so the Pics passed in must be one read from the table, such as
		// the result of getFisrtNoDownPic.
		String sql = "update t_table_Pics set isDown = 1 where id = " + pics.getId();
		try {
			RscDBUtils.execNonQuery(sql);
		} catch (DbException e) {

		}
	}

	@Override
	public List<Pics> getAllPics() {
		List<Pics> list  = null;
		try {
			// Rows come back sorted by id; the list is null if the query fails.
			list = RscDBUtils.findAll(Selector.from(Pics.class).orderBy("id", false));
		} catch (DbException e) {

		}		
		return list;
	}

	@Override
	public PicsShowInfo getPicsShowInfo() {
		PicsShowInfo info = null;
		try {
			info = RscDBUtils.findFirst(PicsShowInfo.class);
		} catch (DbException e) {
			
		}	
		return info;
	}
}
