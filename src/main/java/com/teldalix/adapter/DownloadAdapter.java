/*
 * Backs a list of one user's meeting-video downloads in one of two modes. In downloading mode
 * (isPerform false) it shows items below 100 percent and drives their tasks; in finished mode
 * (isPerform true) it shows completed items with favorite and share actions. Rows are reloaded
 * from the DAO, and setList, in downloading mode, keeps only the first active task running and
 * stops the rest. VOD progress arrives through the OnDownloadListener methods, which repaint the
 * matching row found in listHoldViews, while xUtils tasks report through DownloadRequestCallBack,
 * which repaints the row held in a weak reference. Click listeners pause, resume, favorite, share
 * and delete entries, and the Handler carries favorite results and posted reloads back to the
 * thread that built the adapter.
 */
package com.teldalix.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.download.VodDownLoadStatus;
import com.gensee.download.VodDownLoader;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.teldalix.activity.ProcessDownloadActivity;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.entry.XutilsDownloadInfo;
import com.teldalix.service.DownloadService;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.DownloadManager;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.MyDownVodlistener;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CustomShareBoard;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DownloadAdapter extends BaseAdapter implements VodDownLoader.OnDownloadListener, DialogInterface.OnCancelListener {
	
	// 图片缓存技术
	private ImageLoader imageLoader;
	/**
	 * Display options for cover images: the main logo is the placeholder, empty-URI and error
	 * image, and images are cached on disc but not in memory.
	 */
	private DisplayImageOptions options;
	private VodDownLoader mVodDownLoad = null;
	
	/**
	 * True for the finished list, which keeps only items at 100 percent; false for the downloading
	 * list, which keeps the rest and starts and stops tasks.
	 */
	private boolean isPerform = false;
	/**
	 * Current rows; replaced wholesale by setList or zsChangeUi after each reload from the DAO.
	 */
	private List<Download> downloads = null;
	/**
	 * Favorite state of the clicked entry before the toggle request, so the result messages read
	 * it to choose between the add and remove wording.
	 */
	private boolean isFavorie = false;
	private String mid = "";
	private DownloadDao downloadDao = null;

	private DownloadManager downloadManager = null;

	/**
	 * Row holders of visible VOD tasks, at most one per VOD id, so VOD callbacks can find the row
	 * to repaint.
	 */
	private List<HoldView> listHoldViews = new ArrayList<HoldView>();
	/**
	 * Current user name read from the application properties; every DAO lookup filters by it.
	 */
	private String user = "";
	private ProgressDialog progressDialog = null;
	private MeetDetailsBiz meetDetailsBiz = null;

	/**
	 * Created by the field initializer, so it is bound to the looper of the thread that constructs
	 * the adapter; posted reloads and repaints therefore run there, and the favorite business
	 * object reports to it.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Any result ends the "favoriting" wait dialog opened by the favorite click.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// Success: isFavorie still holds the state before the request, so true means a removal
			// succeeded; the broadcast receives the new state, and the list is reloaded so the row
			// shows it.
			case 301:
				if (isFavorie) {
					UIUtils.ToastMessage(context, "取消收藏成功!");
				} else {
					UIUtils.ToastMessage(context, "收藏成功!");
				}
				// 收藏状态变更,更新本地数据
				downloadDao.updateDownloadFavore(entity, isFavorie);
				UIUtils.sendMainScOrXzFiter(context, 0, entity.getMeetId(), !isFavorie);
				refersh();
				break;
			// Failure only shows a toast; the stored favorite state and the list stay as they
			// were.
			case 302:
				// 收藏失败
				if (isFavorie) {
					UIUtils.ToastMessage(context, "取消收藏失败！");
				} else {
					UIUtils.ToastMessage(context, "收藏失败！");
				}
				break;
			}
		}
	};
	
	/** 释放下载监听 */
	public void relsaseDownListener(){
		// Calls the same MyDownVodlistener.getIntence as the constructor, passing the application
		// context where the constructor passes this adapter; nothing happens when the context is
		// null.
		if(context != null)
		MyDownVodlistener.getIntence(context, context.getApplicationContext(), handler);
	}

	private Context context;
	private AlertDialog myDialog = null;
	private Download entity = null;

	private String imgUrl = "";

	/**
	 * Reads the user from the application properties and sets up image loading. In downloading
	 * mode it registers this adapter as the VOD listener and calls the no-argument download() on
	 * the downloader. It also gets the DAO and the shared xUtils download manager from
	 * DownloadService.
	 */
	@SuppressWarnings("deprecation")
	public DownloadAdapter(Context context, VodDownLoader mVodDownLoad, boolean isPerform) {
		this.mVodDownLoad = mVodDownLoad;
		this.context = context;
		this.isPerform = isPerform;
		user = ((MyApplication) context.getApplicationContext()).getProperty("user" );
		ImageOptionsInit();
		if(!isPerform){
			MyDownVodlistener.getIntence(context, this, handler);
			mVodDownLoad.download();
		}
		
		if (downloadDao==null) {
			downloadDao = new DownloadDaoImpl(context);
		}
		if (downloadManager == null) {
			downloadManager = DownloadService.getDownloadManager(context.getApplicationContext());
		}
	}
	


	// 图片缓存技术设置
	private void ImageOptionsInit() {
		// 得到缓存器
		imageLoader = UIUtils.getIamgeLoader(context);
		// 配置缓存
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.main_logo )// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.main_logo )// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.main_logo )// 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.displayer(new RoundedBitmapDisplayer(0)) // 设置成圆角图片
				.build(); // 创建配置过得DisplayImageOption对象

	}

	/**
	 * 为适配器显示数据源,并且获取立即下载任务,并开启下载
	 */
	public void setList(List<Download> downloads) {
		// Stores the list and, only in downloading mode, toggles the empty-state layout and runs a
		// single pass that allows one active task. The first item that is a VOD task with status
		// 1, or any item with status -1, or an xUtils task whose state is LOADING, becomes the one
		// that keeps running, and every later item is stopped. Items before it that match none of
		// these cases are left alone. For example, with [VOD status 1, VOD status 0, xUtils] the
		// first keeps running, the second gets mVodDownLoad.stop and the third gets
		// downloadManager.stopDownload.
		this.downloads = downloads;
		if (!isPerform ) {
			hideLayout();
			boolean isFirst = false;
			for (int i = 0; i < downloads.size(); i++) {
				Download download = downloads.get(i);
				
				int status = download.getStatus();

				if (!isFirst) {
					if (( !"".equals(download.getDownloadId()) && status == 1 )
							|| status == -1 ) {
						isFirst = true;
					} else {
						//判断是否是xutils任务
						long xId = download.getxUtilsDownloadId();
						XutilsDownloadInfo xutilsDownloadInfos=downloadManager.getDownloadInfoById(xId);
						if (xutilsDownloadInfos != null && -1 != xId ) {
							HttpHandler.State state = xutilsDownloadInfos.getState();
							if(state==HttpHandler.State.LOADING){
								    //开始任务
									if(xutilsDownloadInfos.getHandler()==null){
										try {
											downloadManager.resumeDownload(xutilsDownloadInfos.getId());
										} catch (DbException e) {
										}
									}
									isFirst = true;
									
							}
							
						}
					}
				} else {
					if( !"".equals(download.getDownloadId()) ){
						mVodDownLoad.stop(download.getDownloadId());
					}else{
						long xId = download.getxUtilsDownloadId();
						if(-1 != xId){
							XutilsDownloadInfo xutilsDownloadInfos=downloadManager.getDownloadInfoById(xId);
							if (xutilsDownloadInfos != null) {
								try {
									downloadManager.stopDownload(xutilsDownloadInfos.getId());
								} catch (DbException e) {
								}
							}
						}
					}
					
				}
			}
		}

	}

	/**
	 * Reports 0 rows while Config.isLogin is false, even when the list holds items, so a
	 * logged-out user sees an empty list.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (Config.isLogin && downloads != null && downloads.size() > 0) {
			count = downloads.size();
		}
		return count;
	}

	/**
	 * Returns null for a null or empty list; otherwise the position must be in range, because
	 * List.get throws for any other index.
	 */
	@Override
	public Object getItem(int arg0) {
		Object item = null;
		if (downloads != null && downloads.size() > 0) {
			item = downloads.get(arg0);
		}
		return item;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Inflates a fresh row on every call without reusing convertView and builds a new HoldView for
	 * it. Click listeners capture the position, not the Download, so a click always reads whatever
	 * item sits at that index when it happens. Only two cases are filled in: an unfinished item in
	 * downloading mode and a finished item in finished mode. Any other combination is returned
	 * with the layout's default contents.
	 */
	@Override
	public View getView(int postion, View convertView, ViewGroup arg2) {
		Download download = downloads.get(postion);
		View view = LayoutInflater.from(context).inflate(R.layout.download_item, null);
		// 获得ViewHold中的view对象
		HoldView holdView = new HoldView();
		// 挂载layout
		holdView.all_layout = (LinearLayout) view.findViewById(R.id.all_layout);
		// 挂载imageview
		holdView.semiOvertImg = (ImageView) view.findViewById(R.id.download_semi_overt_img);
		// 挂载textView
		holdView.subjectTV = (TextView) view.findViewById(R.id.subject_tv);
		// 挂载textView
		holdView.timeTV = (TextView) view.findViewById(R.id.time_tv);
		// 挂载textView
		holdView.sponsorTV = (TextView) view.findViewById(R.id.sponsor_tv);

		// 挂载imageview
		holdView.coverImg = (ImageView) view.findViewById(R.id.cover_img);
		holdView.downloadProgress = (ProgressBar) view.findViewById(R.id.download_progress);// 进度条
		holdView.progressValueTV = (TextView) view.findViewById(R.id.progress_value_tv);// 进度值
		holdView.downloadMsgLayout = (LinearLayout) view.findViewById(R.id.download_msg_layout);// 下载信息
		holdView.processDownloadTV = (TextView) view.findViewById(R.id.process_download_tv);// 下载状态
		holdView.favoriteLayout = (LinearLayout) view.findViewById(R.id.favorite_layout);// 收藏
		holdView.firstVerticalTV = (TextView) view.findViewById(R.id.first_vertical_tv);// 收藏右竖线
		holdView.shareLayout = (LinearLayout) view.findViewById(R.id.share_layout);// 分享
		holdView.deleteLayout = (LinearLayout) view.findViewById(R.id.delete_layout);// 删除
		holdView.favoriteTV = (TextView) view.findViewById(R.id.favorite_tv);// 收藏、取消收藏
		
		view.setTag(holdView);

		// 为按钮添加监听
		holdView.deleteLayout.setOnClickListener(new MyOnClickListener(postion));
		holdView.favoriteLayout.setOnClickListener(new MyOnClickListener(postion));
		holdView.shareLayout.setOnClickListener(new MyOnClickListener(postion));
		// 只有isPerform=false,才有此监听(即下载界面监听)
		if (!isPerform) {
			// Tapping the whole row pauses or resumes a task, which only makes sense on the
			// downloading screen.
			holdView.all_layout.setOnClickListener(new MyOnClickListener(postion));
		}

		if (download.getPercent()!=100&&!isPerform) {// 下载中界面
			// 获取xutils的任务id
			long xUtilsDownloadId = download.getxUtilsDownloadId();
			
			if (!"".equals(xUtilsDownloadId)) {
				// Looks up the row's xUtils task in the manager's list and binds this holder to
				// it, so progress callbacks repaint this row.
				List<XutilsDownloadInfo> list = downloadManager.getDownList();
				for (XutilsDownloadInfo xutilsDownloadInfo : list) {
					if(xUtilsDownloadId == xutilsDownloadInfo.getId()){
						 holdView.setXutilsId(xUtilsDownloadId);
						 holdView.xUtilsRefresh();
						// 获取任务hanlder
							HttpHandler<File> handler = xutilsDownloadInfo.getHandler();
							if (handler != null) {
								RequestCallBack<File> callBack = handler.getRequestCallBack();
								// 防止内存泄露
								if (callBack instanceof DownloadManager.ManagerCallBack) {
									DownloadManager.ManagerCallBack managerCallBack = (DownloadManager.ManagerCallBack) callBack;
									managerCallBack.setBaseCallBack(null);
									managerCallBack.setUserTag(null);

									if (managerCallBack.getBaseCallBack() == null) {
										managerCallBack.setBaseCallBack(new DownloadRequestCallBack());
									}
								}
								// The holder is wrapped in a WeakReference so the running download
								// does not keep a discarded row alive; a collected row simply
								// stops receiving repaints.
								callBack.setUserTag(new WeakReference<HoldView>(holdView));
							}
						break;
					}
					
				}
			}
			//VOD任务
			if (!"".equals(download.getDownloadId())) {
				holdView.setZsVodId(download.getDownloadId());
				
				// Drops the holder that was previously registered for the same VOD id before
				// adding this one, so zsChangeUi always finds the row on screen now.
				for (HoldView holdView2 : listHoldViews) {
					if(holdView2.getZsVodId().equals(download.getDownloadId())){
						listHoldViews.remove(holdView2);
						break;
					}
				}
				listHoldViews.add(holdView);
				holdView.zsRefresh(download.getDownloadId());
			}
			// 设置过来的数据显示ui
			setView(postion, holdView, download);

		} else if (download.getPercent()==100&&isPerform) {
				// Finished rows hide the progress area and show favorite and share; the icon and
				// label follow the stored favorite flag.
				holdView.downloadMsgLayout.setVisibility(View.GONE);
				holdView.favoriteLayout.setVisibility(View.VISIBLE);
				holdView.firstVerticalTV.setVisibility(View.VISIBLE);
				holdView.shareLayout.setVisibility(View.VISIBLE);
				Drawable drawable = null;
				if (download.isFavorite()) {
					holdView.favoriteTV.setText(context.getString(R.string.ok_collect));
					drawable = context.getResources().getDrawable(R.drawable.main_collection_true);
				} else {
					holdView.favoriteTV.setText(context.getString(R.string.collect));
					drawable = context.getResources().getDrawable(R.drawable.me_cook_image);
				}
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				holdView.favoriteTV.setCompoundDrawables(drawable, null, null, null);
				setView(postion, holdView, download);
			}
		return view;
	}

	/**
	 * Fills the fields shared by both modes: cover image, semi-open badge (shown only when the
	 * meeting priority is 2), subject, formatted start-to-end time, and organizer.
	 */
	private void setView(int arg0, HoldView holdView, Download download) {

		imageLoader.displayImage(download.getCoverUrl(), holdView.coverImg, options, new SimpleImageLoadingListener());

		// 是否是半开放类型 1-否 2-是
		if (2 == download.getMeetPriority()) {
			holdView.semiOvertImg.setVisibility(View.VISIBLE);
		} else {
			holdView.semiOvertImg.setVisibility(View.GONE);
		}

		holdView.subjectTV.setText(download.getSubject());
		String time = FormatUtil.timeChange(download.getStartTime(), download.getEndTime());
		holdView.timeTV.setText(time);
		holdView.sponsorTV.setText("by   " + download.getOrgName());

	}
	/*
	 * 删除一个文件夹下面的所有文件和文件夹
	 */
	private void deleteAllFiles(File file) {
		// Deletes depth-first, because File.delete fails on a directory that still has entries. A
		// null from listFiles, which signals an I/O error, is treated like an empty directory.
		// Paths that are neither files nor directories, such as ones that do not exist, are
		// ignored.
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] childFile = file.listFiles();
			if (childFile == null || childFile.length == 0) {
				file.delete();
			} else {
				for (File f : childFile) {
					deleteAllFiles(f);
				}
				file.delete();
			}
		}
	}

	/**
	 * 停止正在进行的下载任务
	 * @param id
	 */
	private void stopDownload(String id) {

		// Walks every item and stops the ones that may be running. A VOD item in BEGIN, or any
		// item in START, is stopped through the VOD downloader; any other item with an xUtils id
		// other than -1 is stopped through the manager. DbExceptions are swallowed, so the walk
		// goes on to the remaining items.
		for (Download download : downloads) {
			int status = download.getStatus();
			String dId = download.getDownloadId();
			long xId=download.getxUtilsDownloadId();
			
			if ((!"".equals(dId) && status==VodDownLoadStatus.BEGIN.getStatus()) // 准备中的任务
					|| status==VodDownLoadStatus.START.getStatus() ) {
				//比较是否是同一vod,如果是同一vod任务并为失败状态,则不用取消
				if(dId.equals(id) && status==VodDownLoadStatus.FAILED.getStatus()){
					
				}else{
					mVodDownLoad.stop(dId);
				}
			} else {
				if (-1 != xId) {
					XutilsDownloadInfo xutilsDownloadInfos = downloadManager.getDownloadInfoById(xId);
						//取消任务
						try {
							downloadManager.stopDownload(xId);
						} catch (DbException e) {
						}
				}
			}
		}
	}
	/**
	 * 隐藏没有下载任务时的布局
	 */
	private void hideLayout() {
		// The context must be an Activity whose layout holds progress_layout and
		// process_down_logo, because both views are used without null checks. The logo replaces
		// the progress layout only for an empty list on ProcessDownloadActivity; a null or
		// non-empty list always shows the progress layout.
		RelativeLayout progressLayout = (RelativeLayout) ((Activity) context).findViewById(R.id.progress_layout);
		ImageView imageView = (ImageView) ((Activity) context).findViewById(R.id.process_down_logo);
		if (downloads != null && downloads.size() == 0) { 
			//判断此页面是否是下载页面
			if (((Activity) context) instanceof ProcessDownloadActivity) {
				progressLayout.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
			}
		} else {
			progressLayout.setVisibility(View.VISIBLE);
			imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * VOD callbacks for error, progress, prepare, start and stop all go through zsChangeUi, which
	 * reloads the data and repaints only the row for that id.
	 */
	@Override
	public void onDLError(String downLoadId, int arg1) {
		zsChangeUi(downLoadId);
	}

	@Override
	public void onDLPosition(String downLoadId, int arg1) {
		zsChangeUi(downLoadId);
	}

	@Override
	public void onDLPrepare(String downLoadId) {
		zsChangeUi(downLoadId);
	}

	@Override
	public void onDLStart(String downLoadId) {
		zsChangeUi(downLoadId);
	}

	@Override
	public void onDLStop(String downLoadId) {
		zsChangeUi(downLoadId);
	}

	/**
	 * A finished VOD task leaves the downloading list, so its holders are unregistered before the
	 * full reload.
	 */
	@Override
	public void onDLFinish(String downLoadId, String localPath) {
		List<HoldView> tempHoldViews = new ArrayList<HoldView>();
		for (HoldView holdView2 : listHoldViews) {
			if(holdView2.getZsVodId().equals(downLoadId)){
				tempHoldViews.add(holdView2);
			}
		}
		
		listHoldViews.removeAll(tempHoldViews);
		
		refersh();
		//同步process数据
		if(isPerform){
			Intent intent=new Intent();
			intent.setAction("com.teldalix.fragment.downFragment");
			if(context!=null){
				context.sendBroadcast(intent);
			}
		}
	}

	/**
	 * Posted to the handler so it runs on the adapter's thread even when a download callback calls
	 * it from elsewhere. It reloads all of the user's downloads, keeps those at exactly 100
	 * percent in finished mode or all others in downloading mode, and passes them through setList.
	 * In downloading mode that re-runs the single-active-task pass. It then tells the ListView to
	 * rebuild its rows.
	 */
	private void refersh(){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (downloadDao==null) {
					downloadDao = new DownloadDaoImpl(context);
				}
				List<Download> findDownloadByUser = downloadDao.findDownloadByUser(user);
				List<Download> tempList=new ArrayList<Download>();
				if (isPerform) {
					for (Download download : findDownloadByUser) {

						if (download.getPercent()==100) {
							tempList.add(download);
						}
					}
				}else {
					for (Download download : findDownloadByUser) {
						if (download.getPercent()!=100) {
							tempList.add(download);
						}
					}
				}
				setList(tempList);
				notifyDataSetChanged();
				
			}
		});
	}
	/**
	 * Lighter than refersh: it reloads and filters the same way but assigns the list directly.
	 * That skips the start/stop pass and notifyDataSetChanged, and only the first registered
	 * holder with this VOD id is repainted in place.
	 */
	private void zsChangeUi(final String id){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				if (downloadDao==null) {
					downloadDao = new DownloadDaoImpl(context);
				}
				List<Download> findDownloadByUser = downloadDao.findDownloadByUser(user);
				List<Download> tempList=new ArrayList<Download>();
				if (isPerform) {
					for (Download download : findDownloadByUser) {

						if (download.getPercent()==100) {
							tempList.add(download);
						}
					}
				}else {
					for (Download download : findDownloadByUser) {
						if (download.getPercent()!=100) {
							tempList.add(download);
						}
					}
				}
				downloads = tempList;
				
				for (HoldView holdView : listHoldViews) {
					if(holdView.getZsVodId().equals(id)){
						holdView.zsRefresh(id);
						break;
					}
				}
				
			}
		});
	}

	/**
	 * Cancels the request tagged 300 on the meeting-details business object, which is created on
	 * the first favorite click.
	 */
	@Override
	public void onCancel(DialogInterface arg0) {
		meetDetailsBiz.cancleHttp(300);

	}

	/**
	 * 封装列表项中的控件
	 */
	class HoldView {
		/**
		 * Views of one row plus the task it is bound to; getView creates one holder per inflated
		 * row.
		 */
		LinearLayout all_layout; // view对象
		ImageView semiOvertImg; // 半开放图标
		TextView subjectTV; // 主题
		TextView timeTV; // 会议时间
		TextView sponsorTV; // 主办方

		ProgressBar downloadProgress;// 进度
		LinearLayout downloadMsgLayout;// 下载信息
		TextView processDownloadTV;// 下载状态
		LinearLayout favoriteLayout;// 收藏
		TextView firstVerticalTV;// 左竖线
		LinearLayout shareLayout;// 分享
		LinearLayout deleteLayout;// 删除
		TextView favoriteTV;// 收藏&&取消收藏
		
		/**
		 * -1 means the row has no xUtils task; xUtilsRefresh then returns without touching the
		 * views.
		 */
		private long xUtilsId = -1;
		private XutilsDownloadInfo xutilsDownloadInfo=null;  
		ImageView coverImg;
		TextView progressValueTV;
		/**
		 * Empty string means the row has no VOD task, so VOD id comparisons never match it.
		 */
		private String zsVodId = "";
		
		
		/**
		 * Caches the manager's info for the id, which may be null; xUtilsRefresh fetches it again
		 * later if so.
		 */
		public void setXutilsId(long id) {
			xUtilsId = id;
			xutilsDownloadInfo = downloadManager.getDownloadInfoById(id);
		}
		
		public String getZsVodId() {
			return zsVodId;
		}



		public void setZsVodId(String zsVodId) {
			this.zsVodId = zsVodId;
		}


		//zs更新ui
		public void zsRefresh(String id){
			// Finds the row's Download in the current list by VOD id and does nothing if it has
			// left the list. The percent shown comes from the DAO's VOD record, not from the
			// Download object. Status maps to a label: STOP or WAIT shows waiting, BEGIN or START
			// shows downloading, FAILED or DENY shows failed, and only the downloading case shows
			// the bar. Any other status keeps the previous label.
			Download download = null;
			for (Download entry : downloads) {
				if (entry.getDownloadId().equals(id)) {
					download = entry;
					break;
				}
			}
			
			if (download != null) {

				// 取得下载进度百分比
				int percent = downloadDao.findVodDownload(download.getDownloadId(),user);
				int status = download.getStatus();
				UIUtils.sysTemOut("status:"+status);
				if (status == VodDownLoadStatus.STOP.getStatus()  //等待下载
						|| status == VodDownLoadStatus.WAIT .getStatus() ) {
					processDownloadTV.setText(context.getString(R.string.wait_download));
					Drawable drawable = context.getResources().getDrawable(R.drawable.wait_download);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					processDownloadTV.setCompoundDrawables(drawable, null, null, null);
					// 进度隐藏
					downloadProgress.setVisibility(View.GONE);
					progressValueTV.setVisibility(View.GONE);
				} else if (status == VodDownLoadStatus.BEGIN.getStatus() //开始
						|| status == VodDownLoadStatus.START.getStatus() ) {
					processDownloadTV.setText(context.getString(R.string.process_download));
					Drawable drawable = (Drawable) (context.getResources().getDrawable(R.drawable.main_downloads));
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					processDownloadTV.setCompoundDrawables(drawable, null, null, null);
					downloadProgress.setVisibility(View.VISIBLE);
					progressValueTV.setVisibility(View.VISIBLE);
				}else if(status == VodDownLoadStatus .FAILED.getStatus() // 中途下载失败
						|| status == VodDownLoadStatus .DENY.getStatus() ){ // 拒绝下载
					processDownloadTV.setText(context.getString(R.string.fail_download));
					Drawable drawable = (Drawable) (context.getResources().getDrawable(R.drawable.wait_download));
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					processDownloadTV.setCompoundDrawables(drawable, null, null, null);
					// 进度隐藏
					downloadProgress.setVisibility(View.GONE);
					progressValueTV.setVisibility(View.GONE);
				}
				
				// Whatever the status, a VOD row shows its download area and hides favorite and
				// share.
				downloadMsgLayout.setVisibility(View.VISIBLE);
				favoriteLayout.setVisibility(View.GONE);
				firstVerticalTV.setVisibility(View.GONE);
				shareLayout.setVisibility(View.GONE);
				downloadProgress.setProgress(percent);
				progressValueTV.setText(percent + "%");
				
			}
			
		}
		
		/**
		 * xutils ui刷新
		 */
		public void xUtilsRefresh() {
			// Fetches the task info on demand if the holder was bound before the manager knew the
			// id.
			if (xutilsDownloadInfo == null) {
				if (xUtilsId == -1) {
					return;
				}
				xutilsDownloadInfo = downloadManager.getDownloadInfoById(xUtilsId);
			}
			
			// 显示进度
			if (xutilsDownloadInfo.getFileLength() > 0) {
				// Percent is computed in long before the cast, so large files do not overflow; for
				// example 3,000,000 of 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. With
				// no known length the bar goes to 0 and the text is left as it was.
				int d = (int) (xutilsDownloadInfo.getProgress() * 100 / xutilsDownloadInfo.getFileLength());
				UIUtils.sysTemOut("refresh============="+d);
				downloadProgress.setProgress(d);
				progressValueTV.setText(d+"%");
			} else {
				downloadProgress.setProgress(0);
			}
			
			// 显示状态
			HttpHandler.State state = xutilsDownloadInfo.getState();
			switch (state) {
			case WAITING:
				processDownloadTV.setText(context.getString(R.string.wait_download));
				Drawable drawable = context.getResources().getDrawable(R.drawable.wait_download);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				processDownloadTV.setCompoundDrawables(drawable, null, null, null);
				// 进度隐藏
				downloadProgress.setVisibility(View.GONE);
				progressValueTV.setVisibility(View.GONE);
				break;
			case STARTED:
				processDownloadTV.setText(context.getString(R.string.process_download));
				Drawable drawable1 = (Drawable) (context.getResources().getDrawable(R.drawable.main_downloads));
				drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
				processDownloadTV.setCompoundDrawables(drawable1, null, null, null);
				downloadProgress.setVisibility(View.VISIBLE);
				progressValueTV.setVisibility(View.VISIBLE);
				break;
			case LOADING: // 正在下载
				processDownloadTV.setText(context.getString(R.string.process_download));
				Drawable drawable2= context.getResources().getDrawable(R.drawable.main_downloads);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				processDownloadTV.setCompoundDrawables(drawable2, null, null, null);
				downloadProgress.setVisibility(View.VISIBLE);
				progressValueTV.setVisibility(View.VISIBLE);
				break;
			case CANCELLED: // 停止下载
				processDownloadTV.setText(context.getString(R.string.wait_download));
				Drawable drawable4 = context.getResources().getDrawable(R.drawable.wait_download);
				drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
				processDownloadTV.setCompoundDrawables(drawable4, null, null, null);
				downloadProgress.setVisibility(View.GONE);
				progressValueTV.setVisibility(View.GONE);
				break;
			case SUCCESS:
				
				// A finished xUtils task leaves the downloading list, so the list is rebuilt from
				// the DAO. Only downloading mode fills tempList, so finished mode passes an empty
				// list to setList.
				if (downloadDao==null) {
					downloadDao = new DownloadDaoImpl(context);
				}
				List<Download> findDownloadByUser = downloadDao.findDownloadByUser(user);
				List<Download> tempList=new ArrayList<Download>();
				if (!isPerform) {
					for (Download download : findDownloadByUser) {

						if (download.getPercent()!=100) {
							tempList.add(download);
						}
					}
				}
				setList(tempList);
				notifyDataSetChanged();
				
				break;
			case FAILURE: // 下载失败
				processDownloadTV.setText(context.getString(R.string.fail_download));
				Drawable drawable3 = (Drawable) (context.getResources().getDrawable(R.drawable.wait_download));
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				processDownloadTV.setCompoundDrawables(drawable3, null, null, null);
				// 进度隐藏
				downloadProgress.setVisibility(View.GONE);
				progressValueTV.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 为点击事件添加监听。类中类
	 */
	class MyOnClickListener implements View.OnClickListener {
		/**
		 * Index of the row this listener was created for in getView; the item is read again from
		 * it on each click.
		 */
		private int position = 0;

		/**
		 * 构造方法
		 * 
		 * @param position
		 */
		public MyOnClickListener(int position) {
			this.position = position;
		}

		/**
		 * The clicked item goes into the shared entity field, which the favorite result handler
		 * and the delete dialog read afterwards. A second click before a favorite result arrives
		 * therefore changes which item the result applies to.
		 */
		@Override
		public void onClick(View v) {
			entity = (Download) getItem(position);
			switch (v.getId()) {
			case R.id.all_layout:
				/** 点击条目暂停或恢复下载 **/
				if (!"".equals(entity.getDownloadId())) {
					int status = entity.getStatus();
					if (status == VodDownLoadStatus.STOP .getStatus()  //等待下载
							|| status == VodDownLoadStatus.WAIT .getStatus() ) {
						vodResumeDownload(entity);
					} else if (status == VodDownLoadStatus.BEGIN.getStatus() //开始
							|| status == VodDownLoadStatus.START.getStatus() ) {
						mVodDownLoad.stop(entity.getDownloadId());
					}else if(status == VodDownLoadStatus .DENY.getStatus()){ // 拒绝下载,不处理
					}else if(status == VodDownLoadStatus .FAILED.getStatus() ){ // 中途下载失败
						vodResumeDownload(entity);
					}
				} else {
					// xUtils items: a loading task is stopped, a cancelled or failed one is
					// resumed, and other states ignore the tap.
					if (-1 != entity.getxUtilsDownloadId()) {
						XutilsDownloadInfo xutilsDownloadInfo = downloadManager.getDownloadInfoById(entity.getxUtilsDownloadId());
						HttpHandler.State state = xutilsDownloadInfo.getState();
						switch (state) {
						case LOADING: // 正在下载
							try {
								downloadManager.stopDownload(xutilsDownloadInfo.getId());
							} catch (DbException e) {
								e.toString();
							}
							break;
						case CANCELLED: // 停止下载
							xutilsResumeDownload(entity, xutilsDownloadInfo);
							break;
						case FAILURE:  // 下载失败
							xutilsResumeDownload(entity, xutilsDownloadInfo);
							break;
						default:
							break;
						}
					}
				}
				break;
			case R.id.favorite_layout: // 收藏
				// The dialog and business object are created once and reused; the business object
				// posts its 301 or 302 result to the adapter's handler.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(context);
				}
				if (meetDetailsBiz == null) {
					meetDetailsBiz = new MeetDetailsBizImpl(handler);
				}
				//是否需要显示绑定提示
				boolean isShowBind = PreferencesUtils.getBoolean(context, "isShowBind", false);
				// When the isShowBind preference is set, the bind hint is shown instead and no
				// request is sent.
				if (isShowBind) {
					HintUtils.showHint(context);
					break;
				}
				// Saved before the request so the result handler knows the state the item had when
				// the toggle began.
				isFavorie = entity.isFavorite();
				if (isFavorie) {
					DialogUtil.showDialog(progressDialog, "取消收藏中...");
				} else {
					DialogUtil.showDialog(progressDialog, "收藏中...");
				}
				// 取出token
				String token = ((MyApplication) context.getApplicationContext()).getProperty("token");
				mid = entity.getMeetId();
				// 收藏或取消收藏
				meetDetailsBiz.meetingFavorite(token, mid, isFavorie);
				break;
			case R.id.share_layout: // 分享

				if (entity == null) {
					UIUtils.ToastMessage(context, "网络异常,暂不能分享，请检查网络...");
				} else {
					// Share data comes from the stored download: title, cover, share link and
					// meeting id, shown on a board at the bottom of the window.
					Meet meet = new Meet();
					meet.setMeetTitle(entity.getSubject());
					meet.setShareImgUrl(entity.getCoverUrl());
					meet.setShareLink(entity.getShareUrl());
					meet.setMid(entity.getMeetId());

					CustomShareBoard shareBoard = new CustomShareBoard(context, meet, 1);
					shareBoard.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
				}
				break;
			case R.id.delete_layout: // 删除

				// Finished items ask for confirmation in a dialog with a custom layout; unfinished
				// items are deleted immediately.
				if (entity.getPercent()==100) {
					myDialog = new AlertDialog.Builder(context).create();
					myDialog.show();
					myDialog.getWindow().setContentView(R.layout.dialog);
					myDialog.getWindow().findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							myDialog.dismiss();
						}
					});
					myDialog.getWindow().findViewById(R.id.affirm_tv).setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							delete(entity);
							myDialog.dismiss();
						}
					});
				} else {
					delete(entity);
				}
				break;
			default:
				break;
			}
		}

		/**
		 * video 恢复下载
		 */

		private void vodResumeDownload(Download entity) {
			// Stops the other tasks first, then posts the restart 300 ms later on the handler, so
			// it runs after stopDownload has returned. download(id) is followed by the no-argument
			// download(), and the download service is started.
			final String vodIdStRING=entity.getDownloadId();
			// 取消其他下载任务
			stopDownload(vodIdStRING);
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mVodDownLoad.download(vodIdStRING);
					mVodDownLoad.download();
					Config.startService(context, true);

				}
			}, 300);
		}

		/**
		 * xutils恢复下载
		 * @param entity
		 * @param xutilsDownloadInfo
		 */
		private void xutilsResumeDownload(Download entity,
				 XutilsDownloadInfo xutilsDownloadInfo) {
			
			// stopDownload only compares its argument against VOD ids, so passing the xUtils id as
			// a string stops every running task. If the resume throws a DbException, the list is
			// not refreshed and the service is not started.
			stopDownload(String.valueOf(entity.getxUtilsDownloadId()));
			
			try {
				downloadManager.resumeDownload(xutilsDownloadInfo.getId());
				notifyDataSetChanged();
				Config.startService(context, true);
			} catch (DbException e) {
			}
		}

		/* 删除本地文件下的缓存 */
		private void delete(Download entity) {
			// An empty or null VOD id marks an xUtils task: it is removed from the manager and its
			// single saved file is deleted. A VOD task is stopped if unfinished and deleted in the
			// VOD downloader; 200 ms later its DAO record and its folder under the storage root
			// are removed. In every case the download row is then deleted and the list is
			// reloaded.
			final String downloadId = entity.getDownloadId();
			final String user = entity.getUserId();
			String mid = entity.getMeetId();
			UIUtils.sendMainScOrXzFiter(context, 1, mid, false);
			// 如果为空,则为http任务
			if (downloadId == null || "".equals(downloadId)) {
				try {
					downloadManager.removeDownload(entity.getxUtilsDownloadId());
					// 删除文件
					String path = entity.getFileSavePath();
					File file = new File(path);
					if (file.exists() && file.isFile()) {
						file.delete();
					}
				} catch (DbException e) {
				}

			} else {
				if (entity.getPercent() != 100) {
					mVodDownLoad.stop(downloadId);
				}
				mVodDownLoad.delete(downloadId);
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						// 删除下载文件夹下的文件
						boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
						String path;
						if (sdCardExist) {
							
							path = Environment.getExternalStorageDirectory().toString();
							
						} else {
							path = Environment.getRootDirectory().toString();
							
						}
						
						downloadDao.deleteVodDownload(downloadId, user);
						File file = new File(path + "/RSC/RSC_DOWNLOAD/ZS_DOWNLOAD/" + user + "/" + downloadId + "/");
						deleteAllFiles(file);

					}
				}, 200);
			}
			// 删除数据库
			downloadDao.deleteDownload(entity.getId());
			
			refersh();
		}
	}
	
	/**
	 * Http请求的RequestCallBack
	 */
	private class DownloadRequestCallBack extends RequestCallBack<File> {

		/**
		 * Repaints the row stored as a WeakReference in userTag by getView; nothing happens when
		 * no tag is set or the row has been collected. Every callback below just calls this, so
		 * the row re-reads state and progress from the task info itself.
		 */
		private void refreshListItem() {
			if (userTag == null) {
				return;
			}

			@SuppressWarnings("unchecked")
			WeakReference<HoldView> tag = (WeakReference<HoldView>) userTag;
			HoldView holder = tag.get();
			if (holder != null) {
				holder.xUtilsRefresh();
			}
		}

		@Override
		public void onStart() {
			refreshListItem();
		}

		@Override
		public void onLoading(long total, long current, boolean isUploading) {
			refreshListItem();
			// The callback's total and current values are only logged; the row reads its progress
			// from the manager's task info.
			UIUtils.sysTemOut("onLoading"+total+"==="+current);

		}

		@Override
		public void onSuccess(ResponseInfo<File> responseInfo) {
			refreshListItem();
		}

		@Override
		public void onFailure(HttpException error, String msg) {
			refreshListItem();
		}

		@Override
		public void onCancelled() {
			refreshListItem();
		}
	}
}
