/*
 * Shows one kind of notice list: system notices when the launch intent's "type" extra is 1 or
 * absent, approval notices otherwise. Rows are first read from the local notice store. A
 * pull-to-refresh or a matching broadcast calls getData, which asks MessageBiz for notices newer
 * than the head of the list. Replies reach the shared handler, which prepends and saves them and
 * keeps fetching while full pages come back. Scrolling to the bottom reads older rows only from
 * the store, a tap opens a screen chosen by the notice's message class, and a long press starts a
 * server delete.
 */
package com.teldalix.activity;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.teldalix.adapter.MsgNoticeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.common.Config;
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
import java.util.List;

/**
 * 系统消息
 */
public class MsgNoticeListActivity extends BaseSwipeBackActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
        XListView.IXListViewListener{
	/**
	 * Filled by MsgNoticeListActivity_ViewBinding, which looks each view up by id and fails if it
	 * is missing or of another type.
	 */
	@BindView(R.id.noticeLv)
	XListView noticeLv = null;
	@BindView(R.id.left_common_text)
	TextView leftCommonTV = null;
	@BindView(R.id.center_common_text)
	TextView centerCommonTV = null;
	@BindView(R.id.system_msg_image)
	ImageView system_msg_image = null;

	private MessageBiz messageBiz = null;
	/**
	 * Backing list shared with the adapter: server results are prepended at index 0, whose id
	 * getData sends, and the tail entry is the cursor for onLoadMore.
	 */
	private List<MeetNotice> list = new ArrayList<MeetNotice>();
	private MsgNoticeAdapter msgNoticeAdapter = null;
	private MeetNoticeDao meetNoticeDao = null;
	private String token = "";
	private MsgNoticeReceiver receiver = null;
	/**
	 * Page size for both server and local queries; a page shorter than this means nothing more is
	 * left to fetch.
	 */
	private int limitNum = 20;
	private ProgressDialog progressDialog = null;
	/**
	 * 1 selects system notices, any other value approval notices; passed to the store, the adapter
	 * and the server query so all three read the same kind.
	 */
	private int type;
	   @Override
	   protected void onCreate(Bundle savedInstanceState) {
		    // Finishes every MsgNoticeListActivity already in the application's activity list, so
		    // opening the screen again replaces the earlier instance instead of stacking on it;
		    // this runs before super.onCreate.
		    final List<Activity> listActivity = ((MyApplication) getApplication()).getActivityList();
	        for(Activity activity : listActivity) {
	            if(activity instanceof MsgNoticeListActivity) {
	                activity.finish();
	            }
	        }
	        super.onCreate(savedInstanceState);
		    // Defaults to 1, system notices, when the extra is absent.
		    type = getIntent().getIntExtra("type", 1);
	        setContentView(R.layout.system_msg_fragment);
	        initView();
	        // Registered here and unregistered in onDestroy; the receiver only shows the list's
	        // refresh view.
	        receiver = new MsgNoticeReceiver();
	        IntentFilter filter = new IntentFilter();
	        filter.addAction("com.teldalix.reciver.MeetNoticeActivity.meetNotice");
	        registerReceiver(receiver, filter);
	    }

	    private void initView(){
			progressDialog = new ProgressDialog(this);
			DialogUtil.init(progressDialog, false, false);
	        // The store must exist before the local query further down in this method.
	        meetNoticeDao = new MeetNoticeDaoImpl(this);
			if(1 == type){
				centerCommonTV.setText("系统消息");
			}else{
				centerCommonTV.setText("审批消息");
			}
			leftCommonTV.setOnClickListener(this);
	        if(messageBiz == null) {
	            messageBiz = new MessageBizImpl(app, handler);
	        }
			if(msgNoticeAdapter == null) {
	            msgNoticeAdapter = new MsgNoticeAdapter(this);
	        }
	        msgNoticeAdapter.setType(type);
	        token = app.getProperty("token");
	        noticeLv.setPullLoadEnable(false);
	        noticeLv.setPullRefreshEnable(true);
	        noticeLv.setXListViewListener(this);
			// -1 stands where onLoadMore passes the last notice id, so this reads the first page
			// of this user's notices of this type.
			list = meetNoticeDao.getNotice(app.getProperty("user"), -1, limitNum, type);
	        // A short first page, e.g. 12 rows against a limit of 20, means the store holds no
	        // more, so load-more stays off.
	        if(list.size() < limitNum) {
	            noticeLv.setPullLoadEnable(false);
	        }else{
	            noticeLv.setPullLoadEnable(true);
	        }
	        msgNoticeAdapter.setList(list);
	        noticeLv.setAdapter(msgNoticeAdapter);
	        msgNoticeAdapter.notifyDataSetChanged();
	        // Shows the refresh header on open, over the rows just read from the store.
	        noticeLv.showRefreshView();
	        noticeLv.setOnItemClickListener(this);
	        noticeLv.setOnItemLongClickListener(this);
	    }
	    
	    /**
	     * With fromExternal false the scan stops at the first RscMainActivity and only its
	     * presence matters; SplashActivity starts when none is found. With fromExternal true the
	     * scan runs to the end and every other activity is finished, this one included. For
	     * example, [Main, A, this] finishes A and this, then goFound is stored.
	     */
	    private void goBack(boolean fromExternal) {
	        // Cancels request 202, the same id getData cancels before each fetch.
	        messageBiz.cancelHttp(202);
	        List<Activity> list = app.getActivityList();
	        List<Activity> activityList = new ArrayList<Activity>();
	        boolean findMainTask = false;
	        for (Activity activity : list) {
	            if(!(activity instanceof RscMainActivity)) {
	                activityList.add(activity);
	            } else {
	                findMainTask = true;
	                if(!fromExternal) {
	                    break;
	                }
	            }
	        }
	        if(!findMainTask) {
	        	startActivity(new Intent(this, SplashActivity.class));
	        }else{
	            if(fromExternal) {
		            for(Activity activity : activityList) {
		                if(activity != null) {
		                    activity.finish();
		                }
	                }
		            PreferencesUtils.putBoolean(getApplicationContext(), "goFound", true);
	            }
	        }
	        // The external branch may already have finished this activity, so a second finish is
	        // skipped.
	        if(!this.isFinishing()) {
	            finish();
	        }
	        this.overridePendingTransition(R.anim.start_close, R.anim.activity_close);
	    }
	    
	    @Override
	    public void onClick(View v) {
	        switch (v.getId()){
			    case R.id.left_common_text:	        	
	                goBack(false);
	                break;
	        }
	    }
	    
	    /**
	     * Handler created with the activity that receives MessageBiz results: 103 carries new
	     * notices, 104 a refresh failure, 203 a failure that closes the progress dialog, and 204 a
	     * deleted notice id as text.
	     */
	    private Handler handler = new Handler(){
	        @Override
	        public void handleMessage(android.os.Message msg) {
	            switch (msg.what) {
	            case 103://获取最新消息
	                @SuppressWarnings("unchecked") 
	                List<MeetNotice> notices = (List<MeetNotice>) msg.obj;
	                // New notices go to the head and are saved locally, so the next getData asks
	                // for notices newer than the newest one just received.
	                MsgNoticeListActivity.this.list.addAll(0, notices);
	                msgNoticeAdapter.setList(MsgNoticeListActivity.this.list);
	                msgNoticeAdapter.notifyDataSetChanged();
	                meetNoticeDao.setNewNotice(notices);
	                // A full page, e.g. 20 of 20, may mean more are waiting, so another fetch
	                // starts at once; a short page ends the refresh.
	                if(notices.size() < limitNum ){//获取完成
	                    noticeLv.stopRefresh();
	                }else{
	                    getData();
	                }
	                if (MsgNoticeListActivity.this.list.size() == 0) {
	                	system_msg_image.setVisibility(View.VISIBLE);
	                	system_msg_image.setImageResource(R.drawable.no_message_icon);
					} else {
						system_msg_image.setVisibility(View.GONE);
					}
	                break;
	            case 104://刷新失败
	                String result = (String) msg.obj;
	                if(result != null) {
	                    UIUtils.toastMessage(getApplicationContext(), result);
	                }
	                noticeLv.stopRefresh();
	                // After a failed refresh an empty list shows the no-network picture rather
	                // than the no-message one.
	                if (MsgNoticeListActivity.this.list.size() == 0) {
	                	system_msg_image.setVisibility(View.VISIBLE);
	                	system_msg_image.setImageResource(R.drawable.no_net);
					} else {
						system_msg_image.setVisibility(View.GONE);
					}
	                break;
	            case 203://失败
	                // Closes the progress dialog shown by the delete confirmation in
	                // onItemLongClick.
	                DialogUtil.dismissDialog(progressDialog);
	                String falseMsg = (String) msg.obj;
	                if(falseMsg != null) {
	                    UIUtils.toastMessage(getApplicationContext(), falseMsg);
	                }
	                break;
	            case 204:
		           DialogUtil.dismissDialog(progressDialog);
		           String info = (String) msg.obj;
		           // Any exception in this block, such as a non-numeric id, skips the remaining
		           // steps, and the screen stays as it was.
		           try {
			           int noticeId = Integer.parseInt(info);
			           // The stored row is deleted even when that notice is not among the shown
			           // rows.
			           meetNoticeDao.deleteMeetNotice(app.getProperty("user"), noticeId);
			           if (list != null && list.size() != 0) {
				           boolean removed = false;
				           // The loop breaks right after remove, so the for-each never steps
				           // through the changed list.
				           for (MeetNotice notice : list) {
					           if (notice.getNoticeId() == noticeId) {
						           list.remove(notice);
						           removed = true;
						           break;
					           }
				           }
				           // If the deleted id was not shown, nothing on screen changes.
				           if (!removed) {
					           return;
				           }
				           // Once the last shown row is gone the first local page is reloaded. If
				           // the store is empty too, the no-message picture and the refresh header
				           // appear and load-more turns off.
				           if (list.size() == 0){
					           List<MeetNotice> meetNotices = meetNoticeDao.getNotice(app.getProperty("user"), -1, limitNum, type);
					           list.addAll(0, meetNotices);
					           if (list.size() == 0) {
						           system_msg_image.setVisibility(View.VISIBLE);
						           system_msg_image.setImageResource(R.drawable.no_message_icon);
					           }
					           if (list.size() < limitNum) {
						           noticeLv.setPullLoadEnable(false);
					           } else {
						           noticeLv.setPullLoadEnable(true);
					           }
					           if (list.size() == 0){
						           noticeLv.showRefreshView();
					           }
				           }else{
					           system_msg_image.setVisibility(View.GONE);
				           }
				           msgNoticeAdapter.notifyDataSetChanged();
			           }
		           } catch (Exception e) {
		           }
		           break;
	            }
	        }
	    };
	    
	    /**
	     * Builds the lower bound from the head notice's id as text, e.g. id 4512 gives "4512", or
	     * an empty string when the list is empty, then cancels request 202 and starts the server
	     * fetch.
	     */
	    private void getData(){
	        if(messageBiz != null) {
	            messageBiz.cancelHttp(202);
	            String noticeId = "";
	            if(list.size() > 0) {
	                noticeId += list.get(0).getNoticeId();
	            }
	            messageBiz.getNewMeetNotice(token, noticeId, limitNum, type);
	        }
	    }
	    
	    @Override
	    public void onRefresh() {
	        getData();
	    }
	    
	    @Override
	    public void onLoadMore() {
	        // Reads older notices only from the local store, passing the tail notice's user and id
	        // as the cursor. A result shorter than limitNum, e.g. 5 of 20, turns load-more off. An
	        // empty list has no cursor, so loading just stops.
	        int size = list.size();
	        if(size > 0){
	            MeetNotice notice = list.get(size-1);
	            List<MeetNotice> result = meetNoticeDao.getNotice(notice.getUser(), notice.getNoticeId(), limitNum, type);
	            list.addAll(result);
	            msgNoticeAdapter.setList(list);
	            msgNoticeAdapter.notifyDataSetChanged();
	            noticeLv.stopLoadMore();
	            if(result.size() < limitNum){
	                noticeLv.setPullLoadEnable(false);
	            }
	        }else{
	            noticeLv.stopLoadMore();
	            noticeLv.setPullLoadEnable(false);
	        }
	    }
	    
	    @Override
	    public boolean onKeyDown(int keyCode, KeyEvent event) {
	        // Back goes through goBack(false), like the title's left text.
	        if(KeyEvent.KEYCODE_BACK == keyCode) {
	            goBack(false);
	        }
	        return false;
	    };

	    @Override
	    protected void onResume(){
	        super.onResume();
	        // Reports the page start and end to the analytics agent.
	        MobclickAgent.onResume(this);
	    }

	    @Override
	    protected void onPause() {
	        super.onPause();
	        MobclickAgent.onPause(this);
	    }
	    
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	    	// Ignores taps that Config.isNotFastClick rejects as too soon after the last one.
	    	if (!Config.isNotFastClick()) {
			   return;
		   }
	        // List position 0 is not a notice, so positions are shifted by one, e.g. position 3
	        // reads index 2.
	        int size = arg2-1;
	        if(size>=0) {
	            MeetNotice  notice = list.get(size);
	            NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	            // Clears the status-bar notification whose id equals the message class.
	            nm.cancel(notice.getMsgClass());
	            Intent intent = null;
	            // The message class picks the destination; any class not listed here only has its
	            // notification cleared.
	            switch (notice.getMsgClass()) {
	                case 202://需要实名认证
	                	intent = new Intent();
	                	intent.setClass(MsgNoticeListActivity.this, RealNameActivity.class);
	                	startActivity(intent);
						break;
	                case 508:
	                case 301:
	                case 303:
	                case 304:
	                case 306:
	                	// These classes need a meeting id; without one a toast is shown and
	                	// nothing opens.
	                	String id = notice.getMeetId();
	                	if (StringUtils.isEmpty(id)) {
	                		UIUtils.toastMessage(getApplicationContext(), "路演不存在");
	        				return;
	        			}
	                	intent = new Intent();
		 				intent.setClass(this, RoadShowDetailActivity.class);
		 				intent.putExtra("mid", id);
		 				startActivity(intent);
					   break;
	                case 3002:
	                case 3003:
	                	Config.startRoadshow(this, "" + notice.getMid());
	                    break;
	                case 3001:
	                case 3004:
	                case 3005:
						// This local shadows the screen's type field and holds the notice's own
						// target kind. 1 opens RoadShowDetailActivity, 3 RoadShowListActivity and
						// 5 IntelligentPersonActivity; 2 and 4 start through Config and return;
						// any other value opens nothing.
						int type = notice.getType();
						if (1 == type) {
							intent = new Intent(this, RoadShowDetailActivity.class);
							intent.putExtra("mid", "" + notice.getMid());
						} else if (2 == type) {
							Config.startOrgDetail(this, notice.getOrgUrl());
							return;
						} else if (3 == type) {
							int collectionType = notice.getCollectionType();
							intent = new Intent(this, RoadShowListActivity.class);
							intent.putExtra("id", "" + notice.getCid());
							intent.putExtra("title", notice.getTitle());
							intent.putExtra("collectionType", "" + collectionType);
							intent.putExtra("coverUrl", notice.getCoverUrl());
						} else if (4 == type) {
							Config.startWebView(this, notice.getUrl());
							return;
						} else if (5 == type) {
							intent = new Intent(this, IntelligentPersonActivity.class);
							intent.putExtra("uid", notice.getUid());
							intent.putExtra("avatar", notice.getAvatar());
						}
						if (intent != null) {
							startActivity(intent);
						}
						break;
	                case 302:
	                case 305:
	                	// Leaves through goBack(true), finishing every activity other than the
	                	// main one and setting goFound.
	                	goBack(true);
	                    break;
					case 2001:
						Intent intentVip = new Intent();
						intentVip.setClass(this, MyCalendarActivity.class);
						intentVip.putExtra("selectDate", notice.getBookDate());
						startActivity(intentVip);
						break;
					case 2002:
					case 2003:
						Intent intentVipClose = new Intent();
						intentVipClose.setClass(this, MySubscribeActivity.class);
						startActivity(intentVipClose);
						break;
	            }
			}
	    }

	    @Override
		protected void onDestroy() {
			super.onDestroy();
			unregisterReceiver(receiver);
		}
	    
	    /**
	     * Shows the refresh view when the action registered in onCreate is broadcast.
	     */
	    class MsgNoticeReceiver extends BroadcastReceiver{
	        @Override
	        public void onReceive(Context context, Intent intent) {
	            String action = intent.getAction();
	            if(action.equals("com.teldalix.reciver.MeetNoticeActivity.meetNotice")) {
	                noticeLv.showRefreshView();
	            }
	        }
	    }
	    
	    /**
	     * Hold the open delete dialog and its target notice between the long press and the confirm
	     * tap; each long press replaces both.
	     */
	    private Dialog dialog = null;
	    private MeetNotice notice = null;
	    @Override
	    public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	        // Same one-row offset as onItemClick; returning true consumes the press so no item
	        // click follows.
	        int size = arg2-1;
	        if(size<0) {
	            return true;
	        }
	        notice = list.get(size);
	        if(notice == null) {
	            return true;
	        }
	        dialog = new AlertDialog.Builder(this).create();
	        Window window = dialog.getWindow();
	        dialog.setCanceledOnTouchOutside(true);    // 设置点击空白区域消失  
	        dialog.show();
	        // The custom layout is set after show(), once the dialog window is built, so it
	        // replaces the default content.
	        window.setContentView(R.layout.notice_delete_dialog_layout);
	        WindowManager.LayoutParams p = window.getAttributes();  // 获取对话框当前的参数值  
	        // Screen width less 30dp on each side, e.g. 1080px at 3x density gives 1080 - 90*2 =
	        // 900px.
	        p.width = window.getWindowManager().getDefaultDisplay().getWidth() - FormatUtil.dip2px(this, 30)*2;  // 宽度为屏幕宽度减去两侧边距
	        window.setAttributes(p);     // 设置生效  
	        TextView cancleTv = (TextView) window.findViewById(R.id.delete_left_text);
	        TextView sureTv = (TextView) window.findViewById(R.id.delete_right_text);
	        cancleTv.setOnClickListener(v -> {
	        	if(dialog != null) dialog.dismiss();
	        	dialog = null;
	        });
	        // Confirm closes the dialog, shows progress and sends the delete; the list only
	        // changes when the handler gets 204, while 203 just closes the progress.
	        sureTv.setOnClickListener(v -> {
	        	if(dialog != null) dialog.dismiss();
	        	dialog = null;
	        	DialogUtil.showDialog(progressDialog, "正在删除,请耐心等待...");
	        	messageBiz.delSystemMsg(app.getProperty("token"), notice.getNoticeId() + "");
	        });
	        return true;
	    }
}
