/*
 * Shows the downloads that are not both at 100 percent and status 2, together with a bar and text
 * for used and free storage. initData builds the adapter and DAO, takes the DownloadManager from
 * DownloadService, and draws the storage figures once. It then starts a five-second loop that
 * redraws those figures until onDestroy clears isRun. getSDCardSize fills totalSize and
 * availableSize in megabytes, which setMemory formats and turns into a used percentage. On exit
 * the adapter listener is released and the manager's download list is backed up.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.download.VodDownLoader;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.DownloadAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.service.DownloadService;
import com.teldalix.utils.DownloadManager;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ProcessDownloadActivity extends BaseActivity implements
		View.OnClickListener {
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;
	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;
	@ViewInject(R.id.listView)
	private ListView listView = null;
	private DownloadAdapter adapter = null;
	private VodDownLoader mVodDownLoad = null;
	private List<Download> downloads = null;
	private DownloadDao downloadDao = null;
	@ViewInject(R.id.progress_layout)
	private RelativeLayout progressLayout = null;
	@ViewInject(R.id.process_download_top)
	private RelativeLayout processDownloadTop = null;
	@ViewInject(R.id.down_size_progress)
	private ProgressBar downSizeProgress = null;
	@ViewInject(R.id.size_tv)
	private TextView sizeTV = null;
	@ViewInject(R.id.process_down_logo)
	private ImageView processDownLogo;
	/**
	 * Both values are in megabytes and are refreshed by getSDCardSize at the start of each
	 * setMemory.
	 */
	private long availableSize = 0, totalSize = 0;
	private DownloadManager downloadManager = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// A message with what ACTION redraws the storage figures on the main thread.
			case ACTION:
				setMemory();
				break;

			default:
				break;
			}
		};
	};
	private static final int ACTION = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_process_download);
		initData();
		viewInit();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		mVodDownLoad = app.getVodDownLoader();
		if (adapter == null) {
			adapter = new DownloadAdapter(this, mVodDownLoad,false);
		}
		if (downloadDao == null) {
			downloadDao = new DownloadDaoImpl(this);
		}
		
		downloadManager = DownloadService.getDownloadManager(this);
		
		setMemory();
		timingUpdateMemory();
	}
	/**
	 * 设置进度条与空间
	 */
	private void setMemory(){
		getSDCardSize();
		String dw = "M";
		// Used space is in megabytes; 1024 MB or more is shown in whole gigabytes by integer
		// division, so 24000 MB reads as 23G.
		long size = (totalSize-availableSize);
		if(size/1024 > 0){
			size = size/1024;
			dw = "G";
		}
		String sdw = "G";
		long m = availableSize/1024;
		// Free space under 1024 MB stays in megabytes, since dividing would show 0G.
		if(availableSize < 1024){
			m = availableSize;
			sdw = "M";
		}
		sizeTV.setText("已占用空间" + size+dw + "，可用空间"+m+sdw);
		// 固定小数点格式，保证 Double.valueOf 能解析
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		// For example, total 32000 MB and free 8000 MB give a = 7 and t = 31 after integer
		// division. a/t is about 0.2258, which formats to .23, so the bar shows 100 - 23 = 77
		// percent used.
		double a = availableSize/1024;
		double t = totalSize/1024;
		int ml = 100 - (int)(Double.valueOf(df.format(a/t))*100);
		downSizeProgress.setProgress(ml);
	}

	/**
	 * 获取SD卡内存
	 */
	private void getSDCardSize() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// External storage is measured when it is mounted; otherwise the system root partition is
		// used.
		if (sdCardExist) {
			String state = Environment.getExternalStorageState();
			if (Environment.MEDIA_MOUNTED.equals(state)) {
				File sdcardDir = Environment.getExternalStorageDirectory();
				StatFs sf = new StatFs(sdcardDir.getPath());
				long blockSize = sf.getBlockSize();
				long blockCount = sf.getBlockCount();
				long availCount = sf.getAvailableBlocks();
				// Blocks times block size gives bytes, and dividing by 1024 twice leaves
				// megabytes, e.g. 8,192,000 blocks of 4096 bytes is 32000 MB.
				long total = blockSize * blockCount / 1024;
				long available = availCount * blockSize / 1024;
				totalSize = total/1024;
				availableSize = available/1024;
			}
		} else {
			File root = Environment.getRootDirectory();
			StatFs sf = new StatFs(root.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			long total = blockSize * blockCount / 1024;
			long available = availCount * blockSize / 1024;
			totalSize = total/1024;
			availableSize = available/1024;
		}
	}

	private void viewInit() {
		leftCommonTV.setText("我的下载");
		leftCommonTV.setOnClickListener(this);
		centerCommonTV.setText("正在下载");
		String user = ((MyApplication)getApplication()).getProperty("user");
		downloads = downloadDao.findDownloadByUser(user);
		List<Download> tempList = new ArrayList<Download>();
		for(Download dow: downloads){
			// Only records that are both at 100 percent and status 2 are left out. The list is
			// read once here in onCreate and is not refreshed on resume.
			if(!(dow.getPercent() == 100 && dow.getStatus() == 2)){
				tempList.add(dow);
			}
		}
		adapter.setList(tempList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(adapter != null){
			adapter.relsaseDownListener();
		}
		// The manager's download state is saved on exit; a DbException is ignored so the activity
		// still closes.
		try {
			if (downloadManager != null) {
				downloadManager.backupDownloadInfoList();
			}
		} catch (DbException e) {
		}
		// This stops task from posting itself again, though a run already queued still calls
		// setMemory once more.
		isRun = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finish();
			break;
		default:
			break;
		}
	}
	
	private boolean isRun = true;
	private final Runnable task = new Runnable () 
    { 
            public void run () 
            { 
                // The task reschedules itself before redrawing, so updates repeat every 5000 ms
                // while isRun stays true.
                if(isRun)
                	handler.postDelayed (this, 5000); 
        		setMemory();
            } 
    }; 
	
	/**
	 * 定时更新
	 * 
	 * */
	public void timingUpdateMemory(){
		// Only the first run is scheduled here; task keeps the loop going after that.
		handler.postDelayed(task, 5000);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
}
