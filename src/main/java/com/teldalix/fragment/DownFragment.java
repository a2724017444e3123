/*
 * Lists the logged-in user's finished downloads and opens the downloaded meet's detail screen when
 * one is tapped. On each resume, and on each broadcast with the fragment's own action, the records
 * are reloaded from downloadDao. Those at 100 percent or with status 2 are shown, and the count of
 * the rest goes to Config.downNum and the badge in RscMainActivity. On a tap the stored file must
 * still exist. A record whose totalJoin is -1 first has its meet details fetched, and the handler
 * saves them before the detail screen starts.
 */
package com.teldalix.fragment;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.download.VodDownLoader;
import com.teldalix.activity.DownloadMeetDetailsActivity;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.adapter.DownloadAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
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
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载已下载完成的Fragment
 */
@SuppressLint("ValidFragment")
public class DownFragment extends BaseFragment implements View.OnClickListener,
		DialogInterface.OnCancelListener {
	private View contentView = null;
	private DownloadAdapter adapter = null;
	private VodDownLoader mVodDownLoad = null;
	private List<Download> downloads = null;
	private DownloadDao downloadDao = null;
	private ListView listView = null;
	private DownReceiver downReceiver = null;
	private MeetDetailsBiz meetDetailsBiz = null;
	/**
	 * Id of the record whose meet details are being fetched; the handler reads it when the result
	 * arrives.
	 */
	private int existId = 0;
	/**
	 * The row last tapped. The handler falls back to it when the updated record cannot be read.
	 */
	private Download download = null;
	private ProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Any result closes the progress dialog shown while details load.
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
			switch (msg.what) {
			case 100:
				Meet meet = (Meet) msg.obj;
				// Saves the fetched meet into the stored record, then opens the reloaded record so
				// that the detail screen sees the new fields.
				downloadDao.updateDownloadById(existId, meet);
				Download info = downloadDao.getDownloadById(existId);
				if (info != null) {
					goDownloadMeetDetails(info);
				} else {
					goDownloadMeetDetails(download);
				}
				break;

			case 101:
				// Opens the tapped record unchanged.
				goDownloadMeetDetails(download);
				break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "DownFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is reused, and viewInit runs only on first inflation, so the receiver
		// and the list setup are created once.
		if (contentView != null) {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		} else {
			contentView = inflater.inflate(R.layout.down_fragment, container,
					false);
			viewInit();
		}
		if (downloadDao == null) {
			downloadDao = new DownloadDaoImpl(getActivity());
		}

		if (meetDetailsBiz == null) {
			meetDetailsBiz = new MeetDetailsBizImpl(handler);
		}

		return contentView;
	}

	/**
	 * 初始化下载列表数据
	 */
	private void intData() {
		MyApplication app = (MyApplication) getActivity()
				.getApplicationContext();
		mVodDownLoad = app.getVodDownLoader();
		// The adapter is rebuilt on every load around the app-wide VodDownLoader.
		adapter = new DownloadAdapter(getActivity(), mVodDownLoad, true);
		if (Config.isLogin) {
			downloads = downloadDao.findDownloadByUser(app.getProperty("user"));
			int downloadNum = 0;
			List<Download> tempList = new ArrayList<Download>();
			for (Download download : downloads) {
				// A row that is neither at 100 percent nor at status 2 is counted as in progress.
				// For example, percent 40 with status 1 is counted, while percent 40 with status 2
				// is listed.
				if (download.getPercent() != 100 && download.getStatus() != 2) {
					downloadNum += 1;
				} else {
					tempList.add(download);
				}
			}
			Config.downNum = downloadNum;
			adapter.setList(tempList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			// When logged out, the list is shown empty.
			List<Download> tempList = new ArrayList<Download>();
			adapter.setList(tempList);
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		RscMainActivity activity = (RscMainActivity) getActivity();
		if (activity != null) {
			TextView textView = (TextView) activity.findViewById(R.id.num_text);
			if (textView != null) {
				// The badge shows the in-progress count only when logged in and above zero.
				if (!Config.isLogin) {
					textView.setVisibility(View.GONE);
				} else if (Config.downNum > 0) {
					textView.setVisibility(View.VISIBLE);
					textView.setText("" + Config.downNum);
				} else {
					textView.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloading on every resume picks up downloads that changed while the fragment was away.
		intData();
		// Registered here and unregistered in onPause, so the receiver is live only while the
		// fragment is resumed.
		if (downReceiver != null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.teldalix.fragment.downFragment");
			getActivity().registerReceiver(downReceiver, filter);
		}
		MobclickAgent.onPageStart("downFramgent");
	}

	/**
	 * 视图初始化
	 */
	private void viewInit() {
		downReceiver = new DownReceiver();
		listView = (ListView) contentView.findViewById(R.id.already_listview);

		// The empty-state image is built in code and added to the list's parent. setEmptyView only
		// toggles a view's visibility, so the view must already be in the layout.
		RelativeLayout emptyView = new RelativeLayout(getActivity());
		RelativeLayout.LayoutParams fill = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		emptyView.setLayoutParams(fill);

		ImageView defImageView = new ImageView(getActivity());
		RelativeLayout.LayoutParams wrap = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		wrap.addRule(RelativeLayout.CENTER_IN_PARENT);
		defImageView.setLayoutParams(wrap);
		defImageView.setImageResource(R.drawable.main_no_download);
		emptyView.addView(defImageView);

		emptyView.setVisibility(View.GONE);
		((ViewGroup) listView.getParent()).addView(emptyView);
		listView.setEmptyView(emptyView);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int postion,
					long id) {
				download = (Download) adapterView.getItemAtPosition(postion);

				// playType is written in order, so later writes win. A record with both a download
				// id and an xUtils id ends at 2, and a missing file overwrites either value with
				// -1.
				if (!"".equals(download.getDownloadId()))
					PreferencesUtils.putInt(
							getActivity().getApplicationContext(), "playType",
							1);

				if (-1 != download.getxUtilsDownloadId())
					PreferencesUtils.putInt(
							getActivity().getApplicationContext(), "playType",
							2);

				if (!FileUtils.hasPathFile(download.getFileSavePath())) {
					PreferencesUtils.putInt(
							getActivity().getApplicationContext(), "playType",
							-1);
					UIUtils.ToastMessage(getActivity(), "本地资源可能被删除,请重新下载播放!");
				} else {
					Download info = downloadDao.getDownloadById(download
							.getId());
					// A record with totalJoin -1 has its meet details fetched under a progress
					// dialog, and the handler then opens the screen. Any other record opens at
					// once.
					if (info != null && info.getTotalJoin() == -1) {
						existId = info.getId();
						String token = ((MyApplication) getActivity()
								.getApplicationContext()).getProperty("token");
						meetDetailsBiz.getMeetDetails(download.getMeetId(),
								token);
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity());
						}
						DialogUtil.showDialog(progressDialog, "获取路演详情中...");
					} else {
						goDownloadMeetDetails(download);
					}
				}
			}
		});
	}

	private void goDownloadMeetDetails(Download download) {
		Intent intent = new Intent();
		intent.putExtra("download", download);
		intent.setClass(getActivity(), DownloadMeetDetailsActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.activity_open,
				R.anim.start_close);
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	/**
	 * 广播接受者，收到后刷新下载列表
	 */
	class DownReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.teldalix.fragment.downFragment")) {
				intData();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (adapter != null) {
			// Lets the adapter drop its download listener when the fragment is destroyed.
			adapter.relsaseDownListener();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (downReceiver != null) {
			getActivity().unregisterReceiver(downReceiver);
		}
		MobclickAgent.onPageEnd("downFramgent");
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancelling the dialog cancels the detail request tracked under 202.
		meetDetailsBiz.cancleHttp(202);
	}
}
