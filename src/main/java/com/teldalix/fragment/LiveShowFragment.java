/*
 * Shows a pageable, pull-to-refresh list of live sessions and a button for starting a new one.
 * Requests go through a LiveRoomBiz that is built with this fragment's handler, and the same
 * handler is handed to the adapter and the AliPlayUtil. The handler's cases fill, trim or clear
 * the shared list and switch the empty and no-network views. Paging state lives in the list view:
 * page 1 replaces the list, later pages append, and a failed later page steps the counter back.
 * The create button runs login, account-binding and room-status checks, and then opens the
 * add-live screen, checks the balance or shows a prompt dialog.
 */
package com.teldalix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.utils.StringUtil;
import com.teldalix.activity.AddLiveActivity;
import com.teldalix.activity.ApplyLivingRoomActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.UserSaveActivity;
import com.teldalix.adapter.LiveShowAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.AliPlayUtils.AliPlayUtil;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.XListViewHeader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能描述：演示直播列表
 */
public class LiveShowFragment extends BaseFragment implements CommomXListView.IXListViewListener,View.OnClickListener{
	
	/**
	 * Inflated once and kept across view recreation, so the list, adapter and helpers built in
	 * viewInit survive too.
	 */
	private View contentView = null;
	
	private CommomXListView liveLv = null;
	
	private LiveShowAdapter adapter = null;
	
	private ImageView creatLiveImage = null;
	
	private LiveRoomBiz liveRoomBiz = null;

	/**
	 * Passed to the adapter. Each handler case that changes it calls notifyDataSetChanged
	 * afterwards.
	 */
	private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();

	private LinearLayout emptyLayout;
	
	private ImageView not_net_image ;
	
	private ProgressDialog progressDialog = null;
	
	private AliPlayUtil aliPlayUtil = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Arms the automatic refresh in onResume. onRefresh clears it, so later resumes do not
		// reload unless something sets it true again.
		Config.Live_Show_Fragment = true;

		keyString = "LiveShowFragment";
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A reused view may still sit in its former container. It is detached so the caller can
		// add it again, because Android rejects adding a view that already has a parent.
		if(contentView != null){
			ViewGroup viewGroup = ((ViewGroup)contentView.getParent());
			
			if(viewGroup != null){
				viewGroup.removeView(contentView);
			}
		}else{
			contentView = inflater.inflate(R.layout.live_show_fragment_layout,container,false);
			
			viewInit();
		}
		
		return contentView;
	}

	/**
	 * Receives the messages for the biz layer, the adapter and the pay util, which are all
	 * constructed with this handler. Each case reads msg.obj as the type that its what code
	 * carries.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			String errorMsg = null;
			
			switch (msg.what) {
			case 684://演示直播列表
				HashMap<String,Object> map = (HashMap<String,Object>)msg.obj;
				List<CydarexLiveInfo> tempList = (List<CydarexLiveInfo>)map.get("publicMeets");
				not_net_image.setVisibility(View.GONE);
				
				liveLv.stopLoadMore();
				
				//小于10条，不能加载更多
				if(tempList.size() < 10 ){
					liveLv.setPullLoadEnable(false);
				}else{
					liveLv.setPullLoadEnable(true);
				}
				//第一页，清空数据
				if(liveLv.getCurrentPage() == 1){
					boolean hasMore = false;
					if(map.containsKey("hasMore")){
						hasMore = (Boolean) map.get("hasMore");
					}
					adapter.setHasMore(hasMore);
					if(map.containsKey("inviteMeets")){
						List<CydarexLiveInfo> inviteMeets = (List<CydarexLiveInfo>)map.get("inviteMeets");
						tempList.addAll(0,inviteMeets);
					}
					
					liveLv.stopRefresh();
					list.clear();
				}
				list.addAll(tempList);
				adapter.notifyDataSetChanged();
				
				// The empty view shows only when nothing at all is loaded after the merge.
				if(list == null || list.size() == 0){
					emptyLayout.setVisibility(View.VISIBLE);
				}else{
					emptyLayout.setVisibility(View.INVISIBLE);
				}
				break;
			case 685: //演示直播列表获取失败
				emptyLayout.setVisibility(View.INVISIBLE);
				
				// A failed load-more steps the page back, so the next onLoadMore asks for the same
				// page again. For example, page 3 fails and the counter goes back to 2, and the
				// next load asks for 3. A failed first page clears the list instead.
				if(liveLv.getCurrentPage() > 1){//加载更多失败
					liveLv.stopLoadMore();
					liveLv.reduceCurrentPage();
				}else if(liveLv.getCurrentPage() == 1){
					liveLv.stopRefresh();
					liveLv.stopLoadMore();
					list.clear();
					adapter.notifyDataSetChanged();
				}
				errorMsg = (String)msg.obj;
				UIUtils.ToastMessage(getActivity().getApplicationContext(), errorMsg);
				// The no-network image appears only when the list ended up empty. While older rows
				// are still shown, the toast alone reports the error.
				if(list == null || list.size() == 0){
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.VISIBLE);
					
				}else{
					not_net_image.setImageResource(R.drawable.no_net);
					not_net_image.setVisibility(View.GONE);
				}
				break;
			case 688://设置失败
				errorMsg = (String) msg.obj;
				UIUtils.ToastMessage(getActivity(), errorMsg);
				DialogUtil.dismissDialog(progressDialog);
				break;
			case 687://设置成功
				String meetId = (String) msg.obj;
				// Removes only the first entry whose mid matches the id in the message, then
				// stops. If that empties the list, a refresh is started again.
				for(int i = 0; i < list.size(); i++){
					CydarexLiveInfo cydarexLiveInfo = list.get(i);
					if(cydarexLiveInfo.getMid().equals(meetId)){
						list.remove(cydarexLiveInfo);
						adapter.notifyDataSetChanged();
						break;
					}
				}
				if(list.size() == 0){
					liveLv.showRefreshView();
				}
				UIUtils.ToastMessage(getActivity(), "设置成功");
				DialogUtil.dismissDialog(progressDialog);
				break;
            case 1815://忽略现场会邀请
                String mid = (String) msg.obj;
                // An empty id is ignored, and no progress dialog is shown.
                if(!StringUtil.isEmpty(mid)){
                    DialogUtil.showDialog(progressDialog,"正在忽略...");
                    liveRoomBiz.ignoreMeetInvite(mid);
                }
                break;
            case 3890:
            	goAddLiveActivity();
            	break;
			}
		}
	};

	/**
	 * Creates the helpers with the shared handler. The list starts with pull-to-refresh on and
	 * load-more off until a full page arrives. Then the create button and item clicks are hooked
	 * up.
	 */
	private void viewInit(){
		aliPlayUtil = new AliPlayUtil(getActivity(), handler);
		liveRoomBiz = new LiveRoomBizImpl(getActivity(),handler);
		not_net_image = (ImageView) contentView.findViewById(R.id.not_net_image);
		not_net_image.setVisibility(View.INVISIBLE);
		emptyLayout = (LinearLayout) contentView.findViewById(R.id.emptyLayout);
		emptyLayout.setVisibility(View.INVISIBLE);
		liveLv = (CommomXListView) contentView.findViewById(R.id.liveLv);
		liveLv.initWithContext(null);
		liveLv.setPullLoadEnable(false);
		liveLv.setPullRefreshEnable(true);
		liveLv.setXListViewListener(this);
		adapter = new LiveShowAdapter(getActivity(),list,handler);
		liveLv.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		creatLiveImage = (ImageView) contentView.findViewById(R.id.creatLiveImage);
		creatLiveImage.setOnClickListener(this);
		
		liveLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Header rows are skipped, so only real list entries are cast to CydarexLiveInfo
				// and opened in the detail screen.
				if(!(view instanceof XListViewHeader)){
					CydarexLiveInfo cydarexLiveInfo = (CydarexLiveInfo) parent.getItemAtPosition(position);
					Config.startLivingDetail(getActivity(), cydarexLiveInfo);
				}
			}
		});
	}
	

	/**
	 * Can be called from outside to abort pending requests and stop both spinners. The null checks
	 * cover calls made before the view exists.
	 */
	public void cacelHttpAll(){
		if(liveRoomBiz != null)
			liveRoomBiz.canlceAll();
		if(liveLv != null){
			liveLv.stopLoadMore();
			liveLv.stopRefresh();
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
    	MobclickAgent.onPageStart("LiveShowFragment");
		if(Config.Live_Show_Fragment){
			refersh();
		}
	}
	
	public void refersh(){
		if(liveLv != null){
			// The scroll to the top is queued on the handler, so it runs after the current work.
			// The refresh header is shown right away.
			handler.post(new Runnable() {
				@Override
				public void run() {
					liveLv.setSelection(0);
				}
			});
			liveLv.showRefreshView();
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses every dialog this screen may own (the adapter's, the prompt dialog and the pay
		// util's) so none outlives the paused page. Resetting dialog to null lets showDialog build
		// a new one later.
		if(adapter != null)
			adapter.DialogMiss();
		if(dialog != null){
			dialog.dismiss();
			dialog = null;
		}
		if(aliPlayUtil != null){
			aliPlayUtil.dialogMiss();
		}
    	MobclickAgent.onPageEnd("LiveShowFragment");
	}

	@Override
	public void onRefresh() {
		// Turns off the resume refresh, cancels pending calls and stops load-more before asking
		// for page 1 with 10 rows. This way an earlier request is not left running alongside it.
		Config.Live_Show_Fragment = false;
		liveRoomBiz.canlceAll();
		liveLv.stopLoadMore();
		liveLv.resumeCurrentPage();
		liveRoomBiz.moderatedLive(1, 10,"");
	}

	@Override
	public void onLoadMore() {
		liveRoomBiz.canlceAll();
		// With nothing loaded there is no next page, so the spinner is just stopped. Otherwise the
		// page counter is raised before it is read for the request.
		if(list.size() == 0){
			liveLv.stopLoadMore();
		}else{
			liveLv.stopRefresh();
			liveLv.addCurrentPage();
			liveRoomBiz.moderatedLive(liveLv.getCurrentPage(), 10,"");
		}
	}
	
	private void goAddLiveActivity(){
		Intent intent = new Intent();
		intent.setClass(getActivity(), AddLiveActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Fetched lazily on the first click from the application context.
	 */
	private MyApplication app = null;
	/**
	 * The open prompt dialog. Null means none is open, and showDialog relies on that.
	 */
	private Dialog dialog = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.creatLiveImage:
			if (app == null)
				app = (MyApplication) getActivity().getApplicationContext();
			// A user who is not logged in is sent to login. Otherwise, third-party accounts
			// flagged for binding get the type 3 prompt before any room check.
			if (!Config.isLogin) {
				app.goLoginActivity(getActivity(), false,null);
			} else {
				boolean isThirdLogin =PreferencesUtils.getBoolean(getActivity().getApplicationContext(),"isThirdLogin",false);
				boolean isShowBind = PreferencesUtils.getBoolean(getActivity().getApplicationContext(),"isShowBind",false);
				if(isShowBind && isThirdLogin){
					showDialog(3,"账户需绑定手机/邮箱后，方可发直播!");
					return;
				}
				String snsRoomId = app.getProperty("snsRoomId");
				String roomStatus = app.getProperty("roomAuditStatus");
				// Room status values "1", "5" and "6" each end in a single-button notice. Any
				// other non-empty status goes on to the room-id checks, and an empty status leads
				// to no action.
				if(!StringUtil.isEmpty(roomStatus)){
					if(roomStatus.equals("1")){
						showDialog(1,"您申请的直播间正在审核，请耐心等待!");
						return;
					}else if(roomStatus.equals("5")){
						showDialog(1,"您的直播间已被停用，详情请联系客服!");
						return;
					}else if(roomStatus.equals("6")){
						showDialog(1,"您的直播间已被停用，详情请联系客服!");
						return;
					}
					// With a room id, paying users first get a balance check through AliPlayUtil,
					// and everyone else goes straight to the add-live screen.
					if(!StringUtil.isEmpty(snsRoomId)) {
						boolean isCharge = PreferencesUtils.getBoolean(getActivity().getApplicationContext(),"isCharge",false);
						if(isCharge) {
							aliPlayUtil.getUserBalance();
						} else {
							goAddLiveActivity();
						}
					} else {
						// Without a room, audit status "3" opens the room application screen.
						// Otherwise the card status picks the prompt: "1" gets a notice, and any
						// other value gets the type 2 verification prompt.
						String auditStatus = app.getProperty("auditStatus");
						if (auditStatus.equals("3")) {
							Intent intent = new Intent();
							intent.setClass(getActivity(), ApplyLivingRoomActivity.class);
							startActivity(intent);
						}else {
							String cardStatus = app.getProperty("cardStatus");
							if (cardStatus.equals("1")) {
								showDialog(1,"您的名片正在审核中,我们会在一个工作日内进行处理,请留意您的短信或邮件通知再进行申请。");
							} else if (cardStatus.equals("2")) {
								String nameText = app.getProperty("nickerName");
								showDialog(2,"亲爱的"+ nameText+ "，您目前还未进行实名认证，请您立即进行实名认证，以获得直播权限。");
							} else {
								String nameText = app.getProperty("nickerName");
								showDialog(2,"亲爱的"+ nameText+ "，您目前还未进行实名认证，请您立即进行实名认证，以获得直播权限。");
							}
						}
					}
				}
			}
			break;
		}
	}
	
	/**
	 * 显示弹出Dialog
	 *
	 * @param message 提示内容
	 */
	public void showDialog(final int type, String message){
			// Builds a dialog only when none is open, so a call made while one is showing does
			// nothing. Type 1 is a notice whose cancel button is restyled as its only "OK" button.
			// Type 2 offers real-name verification, and any other value offers account binding.
			if(dialog == null){
				dialog = new AlertDialog.Builder(getActivity()).create();
				Window window = dialog.getWindow();
				dialog.setCanceledOnTouchOutside(true);
				dialog.show();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						LiveShowFragment.this.dialog = null;
					}
				});
				// The custom layout is set after show(), because AlertDialog installs its own
				// content when it is first shown.
				window.setContentView(R.layout.dialog_show_layout);
				WindowManager.LayoutParams params = window.getAttributes();
				// The width is the screen width minus a 30dp margin on each side. For example, on
				// a 1080px screen where 30dp is 90px, the result is 1080 - 180 = 900px.
				params.width = window.getWindowManager().getDefaultDisplay().getWidth() - FormatUtil.dip2px(getActivity(), 30) * 2;
				window.setAttributes(params);
				TextView showText = (TextView) window.findViewById(R.id.showText);
				LinearLayout lineLayout = (LinearLayout) window.findViewById(R.id.lineLayout);
				TextView sureText = (TextView) window.findViewById(R.id.sureText);
                TextView cancelText = (TextView) window.findViewById(R.id.cancelText);
				View shuLine = window.findViewById(R.id.shuLine);
				if(type == 1){
					showText.setText(message);
					lineLayout.setVisibility(View.GONE);
					sureText.setVisibility(View.GONE);
					shuLine.setVisibility(View.GONE);
					cancelText.setVisibility(View.VISIBLE);
					cancelText.setBackgroundColor(0xffdbb866);
					cancelText.setText("确定");
					cancelText.setTextColor(0xffffffff);
				} else if (type == 2) {
					cancelText.setText("取消");
					sureText.setText("立即认证");
					showText.setText(message);
				}else{
					cancelText.setText("取消");
					sureText.setText("立即绑定");
					showText.setText(message);
				}
				// Acts only on ACTION_UP and returns true, so the whole gesture is consumed here.
				// Dismissing the dialog and resetting it to null frees showDialog for the next
				// prompt.
				cancelText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:// 按住动作
								break;
							case MotionEvent.ACTION_MOVE:// 移动动作
								break;
							case MotionEvent.ACTION_UP:// 松开动作
								if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
								}
								dialog = null;
								break;
						}
						return true;
					}
				});
				sureText.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						switch (event.getAction())
						{
							case MotionEvent.ACTION_DOWN:// 按住动作
								break;
							case MotionEvent.ACTION_MOVE:// 移动动作
								break;
							case MotionEvent.ACTION_UP:// 松开动作
								if (dialog != null && dialog.isShowing()) {
									dialog.dismiss();
									// Navigates only while the user is still logged in. Type 3
									// opens the account save screen with the bind and pay flags,
									// and any other type opens real-name verification.
									if (Config.isLogin) {
										if(type == 3){
											Intent intent = new Intent();
											intent.setClass(getActivity(),UserSaveActivity.class);
											intent.putExtra("isThirdBind",true);
											intent.putExtra("formPay",true);
											startActivity(intent);
										} else {
											Intent intent = new Intent();
											intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											intent.setClass(
													getActivity(), RealNameActivity.class);
											getActivity().startActivity(intent);
										}

									}
								}
								dialog = null;
								break;
						}
						return true;
					}
				});
			}
	}
}
