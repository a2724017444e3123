/*
 * Receives download callbacks from the VOD downloader, records each status change in the download
 * table through the shared DAO, then forwards the event to whatever listener the last getIntence
 * call supplied. When a download finishes and no listener is set, it broadcasts an action and
 * walks the user's download list, so the first pending entry is resumed or started and the later
 * ones are stopped. The context, listener, handler and DAO are static, so each getIntence call
 * replaces the context, listener and handler used by the one shared instance, and getIntence must
 * run before any callback arrives.
 */
package com.teldalix.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.http.HttpHandler;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.XutilsDownloadInfo;
import com.teldalix.service.DownloadService;

import java.util.List;

public class MyDownVodlistener implements VodDownLoader.OnDownloadListener {
	
	private static Context context = null;
	private static VodDownLoader.OnDownloadListener listener = null;
	private static DownloadDao downloadDao = null;
	private static MyDownVodlistener myDownVodlistener = null;
	private static Handler handler = null;

	private DownloadManager downloadManager = null;
	private VodDownLoader mVodDownLoad = null;

	/**
	 * Returns the single shared instance; an obj that does not implement OnDownloadListener throws
	 * a ClassCastException that is swallowed, leaving no listener, and the DAO is built only once,
	 * from the first context passed in.
	 */
	public static MyDownVodlistener getIntence(Context mContext,Object obj,Handler mHandler) {
		handler = mHandler;
		context = mContext;
		// Cleared first so that a failed cast does not leave an earlier caller's listener in
		// place.
		listener = null;
		try{
			listener = (VodDownLoader.OnDownloadListener) obj;
		}catch (Exception e) {
		}
		if (myDownVodlistener == null){
			myDownVodlistener = new MyDownVodlistener();
		}
		if(downloadDao == null){
			downloadDao = new DownloadDaoImpl(context);
		}
		return myDownVodlistener;
	}

	@Override
	public void onDLError(String downLoadId, int arg1) {
		if(listener != null){
			listener.onDLError(downLoadId, arg1);
		}
	}

	@Override
	public void onDLPosition(String downLoadId, int arg1) {
		if(listener != null){
			listener.onDLPosition(downLoadId, arg1);
		}
	}

	@Override
	public void onDLPrepare(String downLoadId) {
		// The status code is written before forwarding, so the table is updated even when no
		// listener is registered.
		downloadDao.updateDownloadStatus(downLoadId, -1);
		if(listener != null){
			listener.onDLPrepare(downLoadId);
		}
	}

	@Override
	public void onDLStart(String downLoadId) {
		downloadDao.updateDownloadStatus(downLoadId, 1);
		if(listener != null){
			listener.onDLStart(downLoadId);
		}
	}

	@Override
	public void onDLStop(String downLoadId) {
		downloadDao.updateDownloadStatus(downLoadId, 4);
		if(listener != null){
			listener.onDLStop(downLoadId);
		}
	}

	@Override
	public void onDLFinish(String downLoadId, String localPath) {
		
		// Needs the static context set by getIntence; with none, this call throws a
		// NullPointerException before anything is saved.
		MyApplication mApplication = ((MyApplication) context.getApplicationContext());
		
		// The local path is stored before any listener or queue logic reads the table.
		downloadDao.updateDownload( downLoadId,  localPath);
		if(listener != null){
			listener.onDLFinish(downLoadId, localPath);
		}else{
			
			Intent intent = new Intent();
			intent.setAction("com.teldalix.fragment.downFragment");
			if(context !=null ){
				context.sendBroadcast(intent);
			}
			
			// Fetched lazily and kept in instance fields, so later finishes on the shared instance
			// reuse them.
			if(downloadManager == null){
				downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
			}
			if(mVodDownLoad == null){
				mVodDownLoad = mApplication.getVodDownLoader();
			}
			
			startFirstDown(mApplication.getProperty("user"));
		}
		
		
		// Runs in both branches: the meeting callback is sent with the token only when a row
		// exists for this download id.
		MeetDetailsBiz meetDetailsBiz = new MeetDetailsBizImpl(handler);
		Download download = downloadDao.findDownloadByDownloadId(downLoadId);
		if(download != null){
			meetDetailsBiz.meetDownCallback(mApplication.getProperty("token"), download.getMeetId());
		}
		
	}
	
	/**
	 * 改变正在下载
	 */
	public void startFirstDown(String user){
		List<Download> downList = downloadDao.findDownloadByUser(user);
		// Becomes true once one entry has been resumed or scheduled, and every entry after it is
		// then stopped, so list order decides which download runs.
		boolean isFalg = false;
		for (final Download download : downList) {
			final int status= download.getStatus();
			if(!isFalg){
				// An empty download id marks a cloud entry handled by the xUtils manager, and 100
				// percent marks a finished one; both take this branch, where finished entries are
				// skipped. Example: [cloud 40%, VOD 10%] resumes the cloud entry and stops the VOD
				// one.
				if("".equals(download.getDownloadId()) || download.getPercent() == 100){
					//云文件已经下载完毕或者没有下载
					long xId = download.getxUtilsDownloadId();
					XutilsDownloadInfo xutilsDownloadInfos = downloadManager.getDownloadInfoById(xId);
					if(xutilsDownloadInfos != null && -1 != xId && download.getPercent() != 100){
						try {
							if(xutilsDownloadInfos.getState() != HttpHandler.State.FAILURE){
								downloadManager.resumeDownload(xutilsDownloadInfos.getId());
							}
							// Set even when a FAILURE entry is not resumed, so that entry still
							// counts as the one in front and the later entries are stopped.
							isFalg = true;
						} catch (DbException e) {
						}
					}
				}else{ //点播文件没有下载
					isFalg = true;
					UIUtils.sysTemOut("==========================");
					if(handler != null){
						// The start is delayed 300 ms on the handler; with no handler nothing
						// starts, but the flag is already set, so the rest are still stopped.
						handler.postDelayed(new Runnable(){
							@Override
							public void run() {
								if(status != VodDownLoadStatus.FAILED.getStatus()){
									mVodDownLoad.download(download.getDownloadId());
									mVodDownLoad.download();
								}
								UIUtils.sysTemOut("Thread   ===========   ok");
							}
						}, 300);
					}else{
						UIUtils.sysTemOut("handler == null");
					}
				}
			}else{
				long xId = download.getxUtilsDownloadId();
				if("".equals(download.getDownloadId()) || download.getPercent() == 100){
					if(-1 != xId && download.getPercent() != 100){
						XutilsDownloadInfo xutilsDownloadInfos = downloadManager.getDownloadInfoById(xId);
						if(xutilsDownloadInfos != null){
							try {
								if(xutilsDownloadInfos.getState() != HttpHandler.State.FAILURE){
									downloadManager.stopDownload(xutilsDownloadInfos.getId());
								}
							} catch (DbException e) {
							}
						}
					}
				}else{
					// Entries already in the FAILED state are left alone instead of being stopped.
					if(status != VodDownLoadStatus.FAILED.getStatus()){
						mVodDownLoad.stop(download.getDownloadId());
					}
				}
			}
		}
		
	}
	
}
