/*
 * Lists the current user's finished downloads and opens a detail screen for the one tapped. Each
 * onResume, and each broadcast with the downFragment action, reruns intData. intData reads the
 * user's records from DownloadDao, lists those at 100 percent or status 2, and stores the count of
 * the rest in Config.downNum for the badge. A tap first checks the saved file. If the stored
 * record has totalJoin of -1, meeting details are fetched first through MeetDetailsBiz, whose
 * Handler messages update the record and then open DownloadMeetDetailsActivity; existId and
 * download carry the tapped item from the click to that Handler.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.download.VodDownLoader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.DownloadAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.entry.Download;
import com.teldalix.entry.Meet;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class MeDownActivity extends BaseActivity  implements View.OnClickListener,DialogInterface.OnCancelListener{
	@ViewInject(R.id.left_common_text) private TextView left_common_text = null;
	@ViewInject(R.id.center_common_text) private TextView center_common_text = null;
	@ViewInject(R.id.right_common_text) private TextView right_common_text = null;
	@ViewInject(R.id.num_text) private TextView num_text;
	private DownloadAdapter adapter = null;
	private VodDownLoader mVodDownLoad = null;
	private List<Download> downloads = null;
	private DownloadDao downloadDao = null;
	private ListView listView = null;
	private DownReceiver downReceiver = null;
	private MeetDetailsBiz meetDetailsBiz = null;
	private int existId = 0;
	private Download download = null;
	private ProgressDialog progressDialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_down_layout);
		if(downloadDao == null){
			downloadDao = new DownloadDaoImpl(this);
		}
		if(meetDetailsBiz == null){
			meetDetailsBiz = new MeetDetailsBizImpl(handler);
		}
		viewInit();
		// viewInit has just created downReceiver, so this registration always runs; onDestroy
		// unregisters it.
		if(downReceiver != null){
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.teldalix.fragment.downFragment");
			registerReceiver(downReceiver,filter);
		}
	}

	/**
	 * 初始化数据
	 */
	private void intData(){
		mVodDownLoad = app.getVodDownLoader();
		adapter = new DownloadAdapter(this, mVodDownLoad, true);
		downloads = downloadDao.findDownloadByUser(app.getProperty("user"));
		int downloadNum = 0;
		List<Download> tempList = new ArrayList<Download>();
		// A record counts as done when percent is 100 or status is 2, e.g. records at (100,1),
		// (40,2) and (40,1) give two listed items and a downNum of 1.
		for(Download download : downloads){
			if(download.getPercent() == 100 || download.getStatus() == 2){
				tempList.add(download);
			}else{
				downloadNum ++;
			}
		}
		// Config.downNum is a shared static, so any screen reading it sees the count from the last
		// refresh.
		Config.downNum = downloadNum;
		adapter.setList(tempList);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// The badge shows the unfinished count and is hidden entirely when it is zero.
		if(Config.downNum > 0){
			num_text.setText(Config.downNum+"");
			num_text.setVisibility(View.VISIBLE);
		}else{
			num_text.setVisibility(View.GONE);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		intData();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Any reply closes the progress dialog first, since both outcomes move on to the
			// detail screen.
			if(progressDialog != null){
				progressDialog.dismiss();
			}
			switch (msg.what) {
			// A reply with what 100 carries a Meet, which is written into the record at existId.
			// The reloaded record is then opened so the detail screen gets the fresh fields; if
			// that reload returns null, the tapped item is opened instead.
			case 100:
				Meet meet = (Meet) msg.obj;
				downloadDao.updateDownloadById(existId, meet);
				Download info = downloadDao.getDownloadById(existId);
				if(info != null){
					goDownloadMeetDetails(info);
				}else{
					goDownloadMeetDetails(download);
				}
				break;
			// A reply with what 101 opens the tapped item unchanged.
			case 101:
				goDownloadMeetDetails(download);
				break;
			default:
				break;
			}
		};
	};
	
	
	/**
	 * 初始化控件
	 */
	@SuppressWarnings("unused")
	private void viewInit(){
		left_common_text.setText("我");
		left_common_text.setOnClickListener(this);
		center_common_text.setText("我的下载");
		right_common_text.setText("正在下载");
		right_common_text.setVisibility(View.VISIBLE);
		right_common_text.setOnClickListener(this);
		
		downReceiver = new DownReceiver();
		listView = (ListView) findViewById(R.id.already_listview);
		// A centered placeholder image is added beside the list and set as its empty view; it
		// starts GONE and the ListView shows it only when the adapter has no rows.
		RelativeLayout relativeLayout = new RelativeLayout(this);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		relativeLayout.setLayoutParams(layoutParams);

		ImageView imageView = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		imageView.setLayoutParams(params);
		imageView.setImageResource(R.drawable.main_no_download);
		relativeLayout.addView(imageView);
		relativeLayout.setVisibility(View.GONE);
		((ViewGroup)listView.getParent()).addView(relativeLayout);
		listView.setEmptyView(relativeLayout);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position,
					long itemId) {
				download = (Download) adapterView.getItemAtPosition(position);
				// playType is overwritten in order: 1 for a nonempty downloadId, then 2 when
				// xUtilsDownloadId is not -1, then -1 if the file at fileSavePath is missing, so
				// the last matching test wins.
				if(!"".equals(download.getDownloadId())){
					PreferencesUtils.putInt(getApplicationContext(), "playType", 1);
				}
				if(-1 != download.getxUtilsDownloadId()){
					PreferencesUtils.putInt(getApplicationContext(), "playType", 2);
				}
				if(!FileUtils.hasPathFile(download.getFileSavePath())){
					PreferencesUtils.putInt(getApplicationContext(), "playType", -1);
					UIUtils.ToastMessage(getApplicationContext(),"本地资源可能被删除,请重新下载播放!");
				}else{
					Download info = downloadDao.getDownloadById((download.getId()));
					// A totalJoin of -1 makes the screen fetch meeting details before opening; the
					// request answers later through the Handler, which then opens the detail
					// screen.
					if(info != null && info.getTotalJoin() == -1){
						existId = info.getId();
						String token = app.getProperty("token");
						meetDetailsBiz.getMeetDetails(download.getMeetId(),token);
						// One ProgressDialog is created on first need and reused for later taps.
						if(progressDialog == null ){
							progressDialog = new ProgressDialog(MeDownActivity.this);
						}
						DialogUtil.showDialog(progressDialog,"获取路演详情中...");
					}else{
						goDownloadMeetDetails(download);
					}
				}
			}
		});
	}
	
	
	/**
	 * The record travels to DownloadMeetDetailsActivity as the "download" extra, with a custom
	 * open animation.
	 */
	private void goDownloadMeetDetails(Download download){
		Intent intent = new Intent();
		intent.putExtra("download", download);
		intent.setClass(this, DownloadMeetDetailsActivity.class);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_open,R.anim.start_close);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.left_common_text:
			finish();
			break;
		case R.id.right_common_text:
			Intent intent = new Intent(this, ProcessDownloadActivity.class);
			startActivity(intent);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adapter != null){
			// The adapter's download listener is released and the receiver registered in onCreate
			// is unregistered when the screen is destroyed.
			adapter.relsaseDownListener();
		}
		if(downReceiver != null){
			unregisterReceiver(downReceiver);
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	class DownReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.teldalix.fragment.downFragment")) {
				intData();
			}
		}
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Runs when a dialog using this activity as its cancel listener is cancelled, and asks
		// MeetDetailsBiz to cancel the request identified by 202.
		meetDetailsBiz.cancleHttp(202);
	}
}
