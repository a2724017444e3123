/*
 * Tracks one download record per meeting and user in t_perform_download of the shared RSC
 * database, and reads progress from a second SQLite file, Vod_DownLoad.db, and from an xUtils
 * DbUtils passed in by the caller. The current user id is read from MyApplication's "user"
 * property on each call, and most queries and updates filter on it. A record is created by
 * savePerformDownload or saveXutilsDownload, which copy meeting details plus download state into a
 * Download; updateXutilsDownload refreshes its percent, and updateFinishXutilsDownload or
 * updateDownload set percent 100 and status 2. Every DbException is caught and ignored, so
 * failures show up only as null, 0, false or no change.
 */
package com.teldalix.dao.impl;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.DownloadDao;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.XutilsDownloadInfo;
import com.teldalix.utils.RscDbUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 数据操作接口实现类
 * 
 */
public class DownloadDaoImpl implements DownloadDao {
	static final String rscDbName = "RSCDB.db";
	/**
	 * File name of the separate download database, resolved through Context.getDatabasePath in the
	 * constructor.
	 */
	static final String vodDbName = "Vod_DownLoad.db";
	private DbUtils RscDBUtils = null;
	/**
	 * Raw SQLiteDatabase for table_vod_download, queried with rawQuery and delete instead of
	 * through DbUtils.
	 */
	private SQLiteDatabase VodDBUtils = null;
	/**
	 * Kept so each call can reach MyApplication and read the current "user" property.
	 */
	private Context context = null;
	
	/**
	 * Filters by both the current user and downloadId, so the same downloadId under another user
	 * is not returned; null when nothing matches or on error.
	 */
	@Override
	public Download findDownloadByDownloadId(String downloadId) {
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		Download d = null;
		try {
			d = RscDBUtils.findFirst(Selector.from(Download.class).where("userId", "=", uuid).and("downloadId", "=", downloadId));
		} catch (DbException e) {
		}
		
		return d;
	}
	public DownloadDaoImpl(Context context){
		this.context = context;
		//自定义数据库文件信息
		RscDBUtils = RscDbUtils.getIntence(this.context);
		//vod下载数据库文件信息
		VodDBUtils = SQLiteDatabase.openOrCreateDatabase(this.context.getDatabasePath(vodDbName), null);
	}

	/**
	 * Reads colPercent and colStatus from table_vod_download for this vodNum and user, and merges
	 * them with the Meet's fields into a Download saved in the RSC database. If several rows
	 * match, each pass overwrites d, so only the last row is saved; if none match, nothing is
	 * saved.
	 */
	@Override
	public void savePerformDownload(String vodNum, Meet m) {
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		String sql = "select * from table_vod_download where colDownLOADID = ? and colUUID = ?;";
		Cursor cursor = VodDBUtils.rawQuery(sql, new String[]{String.valueOf(vodNum), String.valueOf(uuid)});
		Download d = null;
		while (cursor.moveToNext()) {
			d = new Download();
			d.setPercent(cursor.getInt(cursor.getColumnIndex("colPercent")));
			d.setStatus(cursor.getInt(cursor.getColumnIndex("colStatus")));
			d.setUserId(uuid);
			d.setDownloadId(vodNum);
			d.setSubject(m.getMeetTitle());
			d.setStartTime(m.getStartTime());
			d.setEndTime(m.getEndTime());
			d.setSponsor(m.getSponsor());
			d.setCoverUrl(m.getCoverUrl());
			d.setFavorite(m.isFavorite());
			d.setMeetId(m.getMid());
			d.setShareUrl(m.getShareLink());
			d.setAddress(m.getAddress());
			d.setGuestSpeaker(m.getGuestSpeaker());
			d.setDetail(m.getDetail());
			d.setTotalJoin(m.getTotalJoin());
			d.setAudienceNum(m.getAudienceNum());
			d.setMeetPriority(m.getMeetPriority());
			d.setOrgName(m.getOrgName());
			
		}
		try {
			if (d != null) {
				RscDBUtils.save(d);
			}
		} catch (DbException e) {
			
		}finally{
			// The cursor is closed in finally whether or not a save happened or failed.
			cursor.close();
		}
		
		
	}

	@Override
	public void deleteDownload(int id) {
		
		try {
			RscDBUtils.deleteById(Download.class,id);
		} catch (DbException e) {
		}
		
	}

	@Override
	public List<Download> findDownloadByUser(String userId) {
		
		List<Download> list = new ArrayList<Download>();
		try {
			list = RscDBUtils.findAll(Selector.from(Download.class).where("userId", "=", userId));
		} catch (DbException e) {
		}
		return list;
	}

	/**
	 * Returns the number of matching rows, not a record; 0 when the query throws.
	 */
	@Override
	public int findDownloadByMeetId(String meetId, String uuid) {
		String sql = "select *  from t_perform_download where meetId = ? and userId = ?";
		SqlInfo sqlInfo = new SqlInfo(sql, String.valueOf(meetId), String.valueOf(uuid));
		Cursor cursor = null;
		int count = 0;
		try {
			
			cursor = RscDBUtils.execQuery(sqlInfo);
			// The finally block still runs after this return, so the cursor is closed before the
			// count reaches the caller.
			return cursor.getCount();
		} catch (DbException e) {
			return count;
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Matches the first argument against the downloadId column, not meetId, for the current user,
	 * and stores the given path as fileSavePath.
	 */
	@Override
	public void updateDownload(String meetId, String fileSavePath) {
		
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		String sql = "update t_perform_download set percent = 100,status = 2, fileSavePath = ?  where downloadId = ? and userId = ?";
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, fileSavePath, meetId, uuid));
		} catch (DbException e) {
			
		}
	}

	/**
	 * Maps each column of a matching row onto a new Download by hand; if several rows match, the
	 * last one wins, and null means no match or a query error.
	 */
	@Override
	public Download findDownloadByDid(String id) {
		String sql = "select *  from t_perform_download where id = ? and userId = ?";
		SqlInfo sqlInfo = new SqlInfo(sql, String.valueOf(id), String.valueOf(((MyApplication)context.getApplicationContext()).getProperty("user")));
		Cursor cursor = null;
		Download d = null;
		try {
			  cursor = RscDBUtils.execQuery(sqlInfo);
			while (cursor.moveToNext()) {
				d = new Download();
				d.setId(cursor.getInt(cursor.getColumnIndex("id")));
				d.setStartTime(cursor.getString(cursor.getColumnIndex("startTime")));
				d.setPercent(cursor.getInt(cursor.getColumnIndex("percent")));
				d.setCoverUrl(cursor.getString(cursor.getColumnIndex("coverUrl")));
				d.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
				d.setEndTime(cursor.getString(cursor.getColumnIndex("entTime")));
				d.setSubject(cursor.getString(cursor.getColumnIndex("subject")));
				// The stored integer maps to a boolean, with only 1 read as true.
				d.setFavorite(cursor.getInt(cursor.getColumnIndex("isFavorite")) == 1?true:false);
				d.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
				d.setMeetId(cursor.getString(cursor.getColumnIndex("meetId")));
				d.setDownloadId(cursor.getString(cursor.getColumnIndex("downloadId")));
				d.setSponsor(cursor.getString(cursor.getColumnIndex("sponsor")));
				d.setAddress(cursor.getString(cursor.getColumnIndex("address")));
				d.setGuestSpeaker(cursor.getString(cursor.getColumnIndex("guestSpeaker")));
				d.setDetail(cursor.getString(cursor.getColumnIndex("detail")));
				d.setFileSavePath(cursor.getString(cursor.getColumnIndex("fileSavePath")));
				d.setTotalJoin(cursor.getInt(cursor.getColumnIndex("totalJoin")));
				d.setAudienceNum(cursor.getInt(cursor.getColumnIndex("audienceNum")));
				d.setMeetPriority(cursor.getInt(cursor.getColumnIndex("meetPriority")));
				d.setShareUrl(cursor.getString(cursor.getColumnIndex("shareUrl")));
				d.setOrgName(cursor.getString(cursor.getColumnIndex("orgName")));
			}
		} catch (DbException e) {
		}finally{
			if (cursor != null) {
				cursor.close();
			}
		}
		return d;
	}

	/**
	 * The int status is placed straight into the SQL text, while downloadId and user are bound as
	 * parameters.
	 */
	@Override
	public void updateDownloadStatus(String downloadId, int status) {
		
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		String sql = "update t_perform_download set status = "+status +" where downloadId = ? and userId = ?";
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, downloadId, uuid));
		} catch (DbException e) {
		}
	}

	/**
	 * Returns 0 when no row matches, since percent keeps its initial value.
	 */
	@Override
	public int findVodDownload(String vodNum, String user) {
		int percent =0;
		String sql = "select colPercent from table_vod_download where colDownLOADID = ? and colUUID = ?;";
		Cursor cursor = VodDBUtils.rawQuery(sql, new String[]{String.valueOf(vodNum), String.valueOf(user)});
		//只取第一条记录
		if (cursor.moveToNext()) {
			percent = cursor.getInt(cursor.getColumnIndex("colPercent"));
			
		}
		cursor.close();
		return percent;
	}

	/**
	 * Looks up the xUtils rows for this meeting and the current user, and builds a Download from
	 * the Meet plus each row's state, URL, file name, path, progress and length. Only the Download
	 * built from the last row is saved. Returns true only when that save succeeds, because the
	 * flag is set after save and a thrown DbException skips it.
	 */
	@Override
	public boolean saveXutilsDownload(DbUtils dbUtils, Meet m) {
		boolean isSaveSucess = false;
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		try {
			List<XutilsDownloadInfo> xList = dbUtils.findAll(Selector.from(XutilsDownloadInfo.class).where("meetId", "=", m.getMid()).and("user", "=", uuid));
			Download d = null;
			if (xList != null && xList.size() > 0) {
				for(XutilsDownloadInfo xInfo :xList){
					d = new Download();
					d.setSubject(m.getMeetTitle());
					d.setStartTime(m.getStartTime());
					d.setEndTime(m.getEndTime());
					d.setSponsor(m.getSponsor());
					d.setCoverUrl(m.getCoverUrl());
					d.setFavorite(m.isFavorite());
					d.setMeetId(m.getMid());
					d.setState(xInfo.getState().toString());
					d.setDownloadUrl(xInfo.getDownloadUrl());
					d.setFileName(xInfo.getFileName());
					d.setFileSavePath(xInfo.getFileSavePath());
					d.setProgress(xInfo.getProgress());
					d.setFileLength(xInfo.getFileLength());
					d.setAutoRename(xInfo.isAutoRename());
					d.setAutoResume(xInfo.isAutoResume());
					// Stores the xUtils row id so the record can later be matched with
					// getXutilsDownloadById.
					d.setxUtilsDownloadId(xInfo.getId());
					d.setUserId(xInfo.getUser());
					d.setShareUrl(m.getShareLink());
					d.setAddress(m.getAddress());
					d.setGuestSpeaker(m.getGuestSpeaker());
					d.setDetail(m.getDetail());
					d.setTotalJoin(m.getTotalJoin());
					d.setAudienceNum(m.getAudienceNum());
					d.setMeetPriority(m.getMeetPriority());
					d.setOrgName(m.getOrgName());
				}
			}
			if (d != null) {
				RscDBUtils.save(d);
				isSaveSucess = true;
			}else {
				isSaveSucess = false;
			}
		} catch (DbException e) {
		}
		
		return isSaveSucess;
	}

	/**
	 * Recomputes percent from the last matching xUtils row for this meeting and user, then writes
	 * it to every t_perform_download row with that meetId and user.
	 */
	@Override
	public void updateXutilsDownload(String meetId, DbUtils xUtils) {
		float progress = 0;
		float fileLength = 0;
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		try {
			List<XutilsDownloadInfo> xList = xUtils.findAll(Selector.from(XutilsDownloadInfo.class).where("meetId", "=", meetId).and("user", "=", uuid));
			
			if (xList != null && xList.size() > 0) {
				for (XutilsDownloadInfo xInfo : xList) {
					progress = xInfo.getProgress();
					fileLength = xInfo.getFileLength();
				}
			}
			
			// Example: progress 2500 and fileLength 10000 give 25. With no matching row both stay
			// 0, 0/0 in float is NaN, and the int cast turns it into 0.
			int percent = (int) ((progress/fileLength)*100);
			
			UIUtils.sysTemOut(percent+"======================");
			
			String updateSql = "update t_perform_download set percent ="+percent+" where meetId = ? and userId = ?";
			
			RscDBUtils.execNonQuery(new SqlInfo(updateSql, meetId, uuid));
		} catch (DbException e) {
		}
		
		
	}

	@Override
	public void updateFinishXutilsDownload(String meetId) {
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		String sql = "update t_perform_download set percent = 100,status = 2 where meetId = ? and userId = ?";
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, meetId, uuid));
		} catch (DbException e) {
		}
	}

	/**
	 * isFavoreFail true stores favorite false and false stores true, then updates the whole entity
	 * through DbUtils.update.
	 */
	@Override
	public void updateDownloadFavore(Download download, boolean isFavoreFail) {
		 
		if (isFavoreFail) {
			download.setFavorite(false);
		}else {
			download.setFavorite(true);
		}
		try {
			RscDBUtils.update(download);
		} catch (DbException e) {
		}
		
	}

	/**
	 * Looks the id up in the RSC database through RscDBUtils, not in the caller's xUtils database.
	 */
	@Override
	public XutilsDownloadInfo getXutilsDownloadById(long downloadId) {
		
		XutilsDownloadInfo x = null;
		try {
			 x = RscDBUtils.findById(XutilsDownloadInfo.class, downloadId);
		} catch (DbException e) {
		}
		
		return x;
	}

	/**
	 * Runs on the raw vod database without a try block, so any exception from
	 * SQLiteDatabase.delete reaches the caller.
	 */
	@Override
	public void deleteVodDownload(String vodNum, String user) {
		
		VodDBUtils.delete("table_vod_download", "colDownLOADID = ? and colUUID = ?", new String[]{vodNum,user});
		
	}
	/**
	 * Reloads the row through getDownloadById and copies only address, guest speaker, detail,
	 * priority, total join and audience count from the Meet; when the row is missing or the load
	 * fails, nothing is written.
	 */
	@Override
	public void updateDownloadById(int id, Meet m) {
		Download d = null;
		try {
			d = getDownloadById(id);
			if (d!= null) {
				
				d.setAddress(m.getAddress());
				d.setGuestSpeaker(m.getGuestSpeaker());
				d.setDetail(m.getDetail());
				d.setMeetPriority(m.getMeetPriority());
				d.setTotalJoin(m.getTotalJoin());
				d.setAudienceNum(m.getAudienceNum());
				RscDBUtils.update(d,"");
			}
		} catch (DbException e) {
		}
		
		
	}
	@Override
	public Download getDownloadById(int id) {
		Download d = null;
		try {
			d= RscDBUtils.findById(Download.class, id);
		} catch (DbException e) {
		}
		return d;
	}

	/**
	 * Here isFavoreFail true writes isFavorite = 1 and false writes 0, for every row with this
	 * meetId and the current user.
	 */
	@Override
	public void updateDownloadFavore(String d, boolean isFavoreFail) {
		
		String  uuid = ((MyApplication)context.getApplicationContext()).getProperty("user");
		String sql = "";
		if (isFavoreFail) {
			sql = "update t_perform_download set isFavorite = 1 where meetId = ? and userId = ?";
		}else {
			sql = "update t_perform_download set isFavorite = 0 where meetId = ? and userId = ?";
		}
		try {
			RscDBUtils.execNonQuery(new SqlInfo(sql, d, uuid));
		} catch (DbException e) {
		}
	}

}
