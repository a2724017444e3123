/*
 * Shows the signed-in user's roadshow notices from a local store, pulls newer ones from the
 * server, and lets the user open or delete each one. initView fills the list with one page from
 * MeetNoticeDao and calls showRefreshView. onRefresh calls getData, which asks MessageBiz for
 * notices relative to the first list item. Replies come back through handler: 103 prepends and
 * saves new notices and 104 reports a failure, while a long-press delete answers with 204 or 203.
 * Older pages are read only from the store in onLoadMore, and MeetNoticeReceiver restarts the
 * refresh when its broadcast arrives.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.MeetNoticeAdatper;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.dao.MeetNoticeDao;
import com.teldalix.dao.impl.MeetNoticeDaoImpl;
import com.teldalix.entry.MeetNotice;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 消息列表中的路演通知
 */
public class MeetNoticeActivity extends BaseSwipeBackActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		XListView.IXListViewListener {

	@ViewInject(R.id.noticeLv)
	private XListView noticeLv = null;
	@ViewInject(R.id.left_common_text)
	private TextView leftCommonTV = null;

	@ViewInject(R.id.center_common_text)
	private TextView centerCommonTV = null;
	@ViewInject(R.id.system_msg_image)
	private ImageView system_msg_image = null;
	/**
	 * Created once in initView with handler, so every server reply reaches handleMessage as a
	 * coded Message.
	 */
	private MessageBiz messageBiz = null;
	/**
	 * Newest notice first: getData uses element 0 as the anchor for newer server items, and
	 * onLoadMore uses the last element as the anchor for older stored ones; initView replaces this
	 * list with the store's result.
	 */
	private List<MeetNotice> list = new ArrayList<MeetNotice>();
	private MeetNoticeAdatper meetNoticeAdatper = null;
	private MeetNoticeDao meetNoticeDao = null;

	private String token = "";

	private MeetNoticeReceiver receiver = null;

	/**
	 * Page size for both server and store reads; a page shorter than this is taken to mean there
	 * is nothing more to fetch.
	 */
	private int limitNum = 20;

	private ProgressDialog progressDialog = null;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 获取路演通知失败
			case 104:
				String noticeFailMsg = (String) msg.obj;
				if (noticeFailMsg != null) {
					UIUtils.ToastMessage(getApplicationContext(), noticeFailMsg);
				}
				noticeLv.stopRefresh();
				if (list.size() == 0) {
					system_msg_image.setVisibility(View.VISIBLE);
					system_msg_image.setImageResource(R.drawable.no_net);
				} else {
					system_msg_image.setVisibility(View.GONE);
				}
				break;
			// 获取路演通知成功
			case 103:
				List<MeetNotice> tempList = (List<MeetNotice>) msg.obj;
				// Fetched notices sit before the current first one, so they go in at index 0.
				list.addAll(0,tempList);
				meetNoticeAdatper.setList(list);
				meetNoticeAdatper.notifyDataSetChanged();
				// Saved to the store so that later store reads in initView and onLoadMore include
				// them.
				meetNoticeDao.setNewNotice(tempList);
				// A full page means more may be waiting, so getData runs again with the new first
				// item as anchor; e.g. replies of 20 and then 7 give two requests, and the refresh
				// stops after the second.
				if (tempList.size() < limitNum) {
					noticeLv.stopRefresh();
				} else {
					getData();
				}
				if (list.size() == 0) {
					system_msg_image.setVisibility(View.VISIBLE);
					system_msg_image.setImageResource(R.drawable.no_message_icon);
				} else {
					system_msg_image.setVisibility(View.GONE);
				}
				break;

			// 删除消息失败
			case 203:
				// Delete replies close the progress dialog opened by the long-press confirm
				// button.
				DialogUtil.dismissDialog(progressDialog);
				String msgInfo = (String) msg.obj;
				if (msgInfo != null) {
					UIUtils.ToastMessage(getApplicationContext(), msgInfo);
				}
				break;

			// 删除消息成功
			case 204:
				DialogUtil.dismissDialog(progressDialog);
				String meetNoticeIdStr = (String) msg.obj;
				try {
					// A non-numeric id throws here, and the empty catch below leaves the list
					// untouched.
					int meetNoticeId = Integer.parseInt(meetNoticeIdStr);
					// Removed from the store first, even when the notice is not in the list.
					meetNoticeDao.deleteMeetNotice(app.getProperty("user"),
							meetNoticeId);
					List<MeetNotice> tempNotice = null;
					
					if (list != null && list.size() != 0) {
						MeetNotice delMeetNotice = null;
						for (MeetNotice notice : list) {
							if (notice.getNoticeId() == meetNoticeId) {
								delMeetNotice = notice;
								break;
							}
						}
						// 列表中没有该通知时不做处理
						if (delMeetNotice == null) {
							// This break leaves the switch case, so the adapter is not notified
							// when nothing was removed.
							break;
						}
						list.remove(delMeetNotice);
						// Once the last visible notice is gone, a fresh page is read from the
						// store; if that is also empty, the empty image is shown and a server
						// refresh is started.
						if (list.size() == 0) {
							tempNotice = meetNoticeDao.getNotice(app.getProperty("user"), -1, limitNum);
							list.addAll(0, tempNotice);
							if (list.size() == 0) {
								system_msg_image.setVisibility(View.VISIBLE);
								system_msg_image.setImageResource(R.drawable.no_message_icon);
							}
							if (list.size() < limitNum) {
								noticeLv.setPullLoadEnable(false);
							} else {
								noticeLv.setPullLoadEnable(true);
							}
							if (list.size() == 0) {
								noticeLv.showRefreshView();
							}
						} else {
							system_msg_image.setVisibility(View.GONE);
						}
						meetNoticeAdatper.notifyDataSetChanged();
					}
				} catch (Exception e) {
				}
				break;

			default:
				break;
			}
		}
	};

	private Dialog dialog = null;
	private MeetNotice notice = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Runs before super.onCreate, so instances of this activity already held in the
		// application's activity list are finished.
		List<Activity> list = ((MyApplication) this.getApplication())
				.getActivityList();
		for(Activity act:list){
			if(act instanceof MeetNoticeActivity){
				act.finish();
			}
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.system_msg_fragment);
		initView();
		// 创建广播接收器
		receiver = new MeetNoticeReceiver();
		// 创建一个过滤器
		IntentFilter filter = new IntentFilter();
		// Same action string that MeetNoticeReceiver checks; the receiver is unregistered in
		// onDestroy.
		filter.addAction("com.teldalix.reciver.MeetNoticeActivity.meetNotice");
		// 注册这个广播
		registerReceiver(receiver, filter);
	}

	/**
	 * @Title:initView
	 * @Description:初使化View
	 * @return void
	 */
	private void initView() {
		// Used only for the delete request, shown by the confirm button and dismissed on reply 203
		// or 204.
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, false, false);

		meetNoticeDao = new MeetNoticeDaoImpl(this);
		centerCommonTV.setText("路演通知");
		leftCommonTV.setOnClickListener(this);
		if (messageBiz == null) {
			messageBiz = new MessageBizImpl(app, handler);
		}
		if (meetNoticeAdatper == null) {
			meetNoticeAdatper = new MeetNoticeAdatper(this);
		}
		token = app.getProperty("token");
		noticeLv.setPullLoadEnable(false);
		noticeLv.setPullRefreshEnable(true);
		noticeLv.setXListViewListener(this);
		// The store is read with anchor -1 here, whereas onLoadMore passes the last notice id.
		list = meetNoticeDao.getNotice(app.getProperty("user"), -1, limitNum);
		// Load-more is offered only when the store returned a full page.
		if (list.size() < limitNum) {
			noticeLv.setPullLoadEnable(false);
		} else {
			noticeLv.setPullLoadEnable(true);
		}
		meetNoticeAdatper.setList(list);
		noticeLv.setAdapter(meetNoticeAdatper);
		meetNoticeAdatper.notifyDataSetChanged();
		noticeLv.showRefreshView();
		noticeLv.setOnItemClickListener(this);
		noticeLv.setOnItemLongClickListener(this);
	}

	/**
	 * @Title:goBack
	 * @Description:返回
	 * @return void
	 */
	private void goBack(boolean isShowFoundFragment) {
		// Request code 202 is also cancelled by getData before each fetch.
		messageBiz.cancleHttp(202);
		List<Activity> activitylist = app.getActivityList();
		boolean hasMainActivity = false;
		List<Activity> tempActivity = new ArrayList<Activity>();
		// Collects the activities other than RscMainActivity; when not going to the found page,
		// the loop stops at the first main activity because the collected ones are not used.
		for (Activity activity : activitylist) {
			if (!(activity instanceof RscMainActivity)) {
				tempActivity.add(activity);
			} else {
				hasMainActivity = true;
				if (!isShowFoundFragment) {
					break;
				}
			}
		}
		if (hasMainActivity == false) {
			// With no main activity in the list, the welcome page is started rather than leaving
			// an empty task.
			startActivity(new Intent(this, WelcomePageActivity.class));
		} else {
			if (isShowFoundFragment) {
				// Going to the found page finishes every other listed activity and sets the
				// goFound preference, which is read outside this class.
				for (Activity activity : tempActivity) {
					if (activity != null) {
						activity.finish();
					}
				}
				PreferencesUtils.putBoolean(getApplicationContext(), "goFound",
						true);
			}
		}
		if (!isFinishing()) {
			finish();
		}
		overridePendingTransition(R.anim.start_close, R.anim.activity_close);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.left_common_text:
			goBack(false);
			break;
		default:
			break;
		}
	}

	/**
	 * 
	 * @MethodName:getData
	 * @Description:获取路演通知消息
	 */
	private void getData() {
		if (messageBiz != null) {
			messageBiz.cancleHttp(202);
			// Passes the first notice id as the anchor, or null when the list is empty.
			if (list.size() > 0) {
				messageBiz.getNewMeetNotice(token,
						(list.get(0).getNoticeId()) + "", limitNum);
			} else {
				messageBiz.getNewMeetNotice(token, null, limitNum);
			}
		}
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onLoadMore() {
		// Older notices come only from the store, anchored on the last notice id; a short page
		// turns load-more off.
		int listSize = list.size();
		if (listSize > 0) {
			MeetNotice message = list.get(listSize - 1);
			List<MeetNotice> tempList = meetNoticeDao.getNotice(
					message.getUser(), message.getNoticeId(), limitNum);
			list.addAll(tempList);
			meetNoticeAdatper.setList(list);
			meetNoticeAdatper.notifyDataSetChanged();
			noticeLv.stopLoadMore();
			if (tempList.size() < limitNum) {
				noticeLv.setPullLoadEnable(false);
			}
		} else {
			noticeLv.stopLoadMore();
			noticeLv.setPullLoadEnable(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key takes the same path as the title-bar back text.
			goBack(false);
		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is the list header, so list index is position minus one.
		int temPosition = position - 1;
		if (temPosition >= 0) {
			MeetNotice notice = this.list.get(temPosition);
			NotificationManager manager = (NotificationManager) this
					.getSystemService(Context.NOTIFICATION_SERVICE);
			// The message class doubles as the system notification id, so the matching status-bar
			// notification is cleared.
			manager.cancel(notice.getMsgClass());
			switch (notice.getMsgClass()) {
			// 打开路演详情
			case 301:
			case 303:
			case 304:
			case 306:
			case 508:
				String mid = notice.getMeetId();
				if (StringUtils.isEmpty(mid)) {
					UIUtils.ToastMessage(getApplicationContext(), "路演不存在");
				} else {
					Intent intent = new Intent();
					intent.setClass(MeetNoticeActivity.this,
							DetailsActivity.class);
					intent.putExtra("mid", mid);
					startActivity(intent);
				}
				break;
			// 打开实名认证
			case 202:
				Intent intent = new Intent();
				intent.setClass(MeetNoticeActivity.this,
						RealNameActivity.class);
				startActivity(intent);
				break;
			// 返回主页的发现页
			case 302:
			case 305:
				goBack(true);
				break;
			// 打开回放
			case 704:
				String content = notice.getContent();
				try {
					// Content must parse as a JSON object holding isVertical; 1 opens playback
					// with isVertical false and any other value with true, while a missing key or
					// parse failure opens nothing.
					JSONObject message = (JSONObject) JSON.parse(content);
					if (message != null) {
						Integer isVertical = message.getInteger("isVertical");
						if (isVertical != null) {
							Intent playbackIntent = new Intent(MeetNoticeActivity.this, LivingDetailsActivity.class);
							playbackIntent.putExtra("mid", notice.getMeetId());
							if(isVertical == 1) {
								playbackIntent.putExtra("isVertical", false);
							} else {
								playbackIntent.putExtra("isVertical", true);
							}
							startActivity(playbackIntent);
						}
					}
				} catch(Exception e) {
					e.toString();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The notice is kept in a field because the confirm click reads it later.
		int temPosition = position - 1;
		if (temPosition >= 0) {
			notice = this.list.get(temPosition);
			if (notice != null) {
				dialog = new AlertDialog.Builder(this).create();
				Window window = dialog.getWindow();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				window.setContentView(R.layout.notice_delete_dialog_layout);
				WindowManager.LayoutParams lp = window.getAttributes();
				// Dialog width is the display width minus twice dip2px(30); e.g. if that gives 90
				// px on a 1080 px display, the width is 900 px.
				lp.width = window.getWindowManager().getDefaultDisplay()
						.getWidth()
						- FormatUtil.dip2px(MeetNoticeActivity.this, 30) * 2;
				window.setAttributes(lp);
				TextView deleteLeftText = (TextView) window
						.findViewById(R.id.delete_left_text);
				TextView deleteRightText = (TextView) window
						.findViewById(R.id.delete_right_text);
				deleteLeftText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
					}
				});

				// Confirm: closes the dialog, shows progress, and sends the delete whose result
				// arrives as 203 or 204.
				deleteRightText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dialog != null) {
							dialog.dismiss();
						}
						dialog = null;
						DialogUtil.showDialog(progressDialog, "正在删除,请耐心等待...");
						messageBiz.delSystemMsg(app.getProperty("token"),
								notice.getNoticeId() + "");
					}
				});
			}
		}
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

	/**
	 * 路演通知广播接收者
	 */
	class MeetNoticeReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 判断传过来的Action是否正确
			if (intent.getAction().equals(
					"com.teldalix.reciver.MeetNoticeActivity.meetNotice")) {
				// Restarts the refresh so that new notices are fetched from the server.
				noticeLv.showRefreshView();
			}
		}

	}
}
