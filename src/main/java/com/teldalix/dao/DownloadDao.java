package com.teldalix.dao;

import com.lidroid.xutils.DbUtils;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.XutilsDownloadInfo;

import java.util.List;

/**
 * 下载数据操作接口
 * 
 */
public interface DownloadDao {
	/**保存文件信息到自定义数据库 */
	public void savePerformDownload(String vodNum, Meet m);
	/**删除数据*/
	public void deleteDownload(int id);
	/**根据id找到下载的文件信息*/
	public Download findDownloadByDid(String id);
	/**根据用户id找到下载的文件信息*/
	public List<Download> findDownloadByUser(String userId);
	/**查询此会议的下载记录数*/
	public int findDownloadByMeetId(String meetId, String uuid);
	/**更新下载的状态为已下载*/
	public void updateDownload(String vodNum, String vodPath);
	/**更新下载的状态*/
	public void updateDownloadStatus(String vodNum, int status);
	/**查找数据库中vod_download表的下载信息*/
	public int findVodDownload(String vodNum, String user);
	/**保存文件信息到自定义数据库*/
	public boolean saveXutilsDownload(DbUtils dbUtils, Meet m);
	//XutilsDownloadInfo--下载执行中的信息
	/**更新下载进度百分比*/
	public void updateXutilsDownload(String meetId, DbUtils xUtils);
	/**下载完成之后，更新状态和下载百分比*/
	public void updateFinishXutilsDownload(String meetId);
	/**根据meetId更新 下载收藏*/
	public void updateDownloadFavore(String meetId, boolean isFavoreFail);
	/**根据下载对象更新 下载收藏*/
	public void updateDownloadFavore(Download d, boolean isFavoreFail);
	/**根据xUtils的download表id查找xUtils数据库文件信息*/
	public XutilsDownloadInfo getXutilsDownloadById(long downloadId);
	/**删除vod_download中的数据*/
	public void deleteVodDownload(String vodNum, String user);
	/**根据id更新数据*/
	public void updateDownloadById(int id, Meet m);
	
	/**根据id查找下载表中的数据*/
	public Download getDownloadById(int id);
	
	/**
	 * 根据downloadId查询当前用户的下载数据
	 * @param downloadId
	 * @return
	 */
	public Download findDownloadByDownloadId(String downloadId);
}
