/*
 * Shows the personal-profile tab in one of two states, signed in or signed out, and sends taps on
 * its rows to other screens. On each resume, defineUserState looks at Config.isLogin and calls
 * either setDefaultUi or toRefrshUi, which ends in defineUidata. When signed in it also calls
 * userBiz.getUserInfo; the answer comes back on handler as message 8 and repaints the counts and
 * badges. Most shown values are strings read from MyApplication properties and are defaulted
 * before use. A broadcast receiver, registered on the application context at the first view
 * creation and removed in onDestroy, turns on the subscription badge.
 */
package com.teldalix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldalix.activity.AddYiLiveActivity;
import com.teldalix.activity.BannerActivity;
import com.teldalix.activity.LiveMamageAtcivity;
import com.teldalix.activity.MeBaseInfoActivity;
import com.teldalix.activity.MeMeetActivity;
import com.teldalix.activity.MyCalendarActivity;
import com.teldalix.activity.MyContanctActivity;
import com.teldalix.activity.MySubListActivity;
import com.teldalix.activity.MySubscribeActivity;
import com.teldalix.activity.RcsListShowActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.RscLiveAssistantActivity;
import com.teldalix.activity.RscMainActivity;
import com.teldalix.activity.SettingActivity;
import com.teldalix.activity.VideoMeetActivity;
import com.teldalix.adapter.SelectOrgLiveAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.OrgDao;
import com.teldalix.dao.SubClassDao;
import com.teldalix.dao.impl.OrgDaoImpl;
import com.teldalix.dao.impl.SubClassDaoImpl;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.AliPlayUtils.AliPlayUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UmengUtils;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Implements CustomAdapt, so the AutoSize library scales this screen against the 360dp width
 * returned by the two overrides at the end.
 */
public class MeFragment extends BaseFragment implements CustomAdapt {

	@BindView(R.id.touxiang_first_popularity_text)
	TextView touxiang_first_popularity_text;
	@BindView(R.id.touxiang_second_popularity_text)
	TextView touxiang_second_popularity_text;

	@BindView(R.id.smsz_text)
	TextView smsz_text = null;// 实名认证
	@BindView(R.id.login_layout)
	LinearLayout login_layout = null; // 登录的布局
	@BindView(R.id.meImage)
	ImageView meImage = null; // 我的头像
	@BindView(R.id.me_v_image)
	ImageView v_image = null;
	@BindView(R.id.qiye_all_layout)
	LinearLayout qiye_all_layout = null;
	@BindView(R.id.my_calendar_layout)// 我的日历
			RelativeLayout myCalendarLayout = null;
	@BindView(R.id.unReadDingYueText)// 未读订阅操作
			ImageView unReadDingYueText = null;
	@BindView(R.id.un_login_layout)// 登出的布局

	LinearLayout un_login_layout = null;
	@BindView(R.id.my_dingyue_other_layout)//我的订阅
			RelativeLayout my_dingyue_other_layout = null;
	@BindView(R.id.unReadDingYueOtherText)//我的订阅未读红点标识
			TextView unReadDingYueOtherText = null; // 订阅未读操作

	@BindView(R.id.nickText)//用户昵称
			TextView nickText = null;

	@BindView(R.id.noLoginSetingLayout)
	RelativeLayout noLoginSetingLayout = null;

	@BindView(R.id.flagship_store_layout)
	RelativeLayout flagshipStoreLayout;

	@BindView(R.id.unread_flagship_store_img)
	ImageView unreadFlagshipStoreImg;

	@BindView(R.id.unread_subscribe_num_tv)
	TextView unreadSubscribeNumTv;

	@BindView(R.id.unread_calendar_num_tv)
	TextView unreadCalendarNumTv;

	/**
	 * Kept across view recreation so onCreateView can reuse the same inflated tree instead of
	 * inflating it again.
	 */
	private View contentView = null;

	private MyApplication app;

	private UserBiz userBiz = null;

	private AliPlayUtil aliPlayUtil = null;

	private BottomView bottomView;

	private SubClassDao subClassDao = null;

	/**
	 * The organisation picked in addQiyeLive; handler reads it again when message 3890 arrives, so
	 * it must be set before a balance request is made.
	 */
	private InstitutionClass institutionClass = null;

	private OrgDao orgDao;

	/**
	 * Created once in viewInit and unregistered in onDestroy; the null check in viewInit stops a
	 * second registration when the view is recreated.
	 */
	private SubscribeReceiver receiver = null;

	private Dialog dialog = null;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		keyString = "MeFragment";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// The first call inflates the layout. Later calls reuse the cached view, which must first
		// be removed from its old parent: a View can have only one parent, and adding it again
		// would throw IllegalStateException.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.me_fragment, container, false);
		} else {
			ViewGroup parent = (ViewGroup) contentView.getParent();
			if (parent != null) {
				parent.removeView(contentView);
			}
		}
		// Binding on every call points the @BindView fields at the views of the current tree,
		// including a reused one.
		ButterKnife.bind(this,contentView);
		// Runs on every view creation, so the DAO, AliPlayUtil and UserBizImpl are rebuilt each
		// time, while orgDao and the receiver are guarded so they are made only once.
		viewInit();
		return contentView;
	}

	private void viewInit() {
		// The literal 0 equals View.VISIBLE.
		nickText.setVisibility(0);
		subClassDao = new SubClassDaoImpl(getContext());
		// Both helpers get this fragment's handler, which is how their results return as messages
		// (what 8 and 3890 are handled below).
		aliPlayUtil = new AliPlayUtil(getActivity(), handler);
		app = (MyApplication) getActivity().getApplicationContext();
		userBiz = new UserBizImpl(getActivity(), handler);
		if (orgDao == null) {
			orgDao = new OrgDaoImpl(getActivity());
		}
		if(receiver == null){
			receiver = new SubscribeReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.teldalix.reciver.MySubscribe.subscribeNotice");
			// Registered on the application context rather than the activity, so onDestroy must
			// unregister it from that same context.
			app.getApplicationContext().registerReceiver(receiver, filter);
		}
	}

	/**
	 * Called from onResume, so the screen follows login or logout done in other activities.
	 */
	private void defineUserState() {
		if (Config.isLogin) {
			toRefrshUi();
		} else {
			setDefaultUi();
			preUser = "";
			flagshipStoreLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * Repaints counts, the verification label, organisation-dependent rows and unread dots from
	 * the stored properties. It is called from toRefrshUi and again when fresh user info arrives
	 * in handler.
	 */
	public void defineUidata() {
		String  focusCount = app.getProperty("attention");
		String  fansCount = app.getProperty("fans");
		// Missing counts are shown as 0.
		if(StringUtils.isEmpty(focusCount)) {
			focusCount = "0";
		}
		if(StringUtils.isEmpty(fansCount)) {
			fansCount = "0";
		}
		//设置全部关注关注数量
		String	attentionText = "关注 "+ focusCount;
		String	fansText = "粉丝 "+ fansCount;
		Spannable spanText = Spannable.Factory.getInstance().newSpannable(attentionText);
		// Index 2 skips the two-character label, so only the space and the number are coloured;
		// for "关注 15" (length 5) the span covers indices 2 to 5.
		spanText.setSpan(new ForegroundColorSpan(0xFF967F54), 2, attentionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		touxiang_first_popularity_text.setText(spanText, TextView.BufferType.SPANNABLE);

		spanText = Spannable.Factory.getInstance().newSpannable(fansText);
		spanText.setSpan(new ForegroundColorSpan(0xFF967F54), 2, fansText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		touxiang_second_popularity_text.setText(spanText, TextView.BufferType.SPANNABLE);
		String  auditStatus = app.getProperty("auditStatus"); // 是否已认证
		String  cardStatus = app.getProperty("cardStatus");
		// auditStatus 2 means not verified: the V icon is hidden and the label comes from
		// cardStatus, where 1 shows under review, 2 shows rejected and anything else shows not
		// verified.
		if(auditStatus.equals("2")){
			v_image.setVisibility(View.GONE); // 隐藏v认证图标
			smsz_text.setVisibility(View.VISIBLE);
			if(cardStatus.equals("1")){ // 审核中
				smsz_text.setText("审核中");
			}else if(cardStatus.equals("2")){//未通过
				smsz_text.setText("审核未通过");
			}else{
				smsz_text.setText("未认证");
			}
		}else if(auditStatus.equals("3")){
			smsz_text.setVisibility(View.VISIBLE);
			smsz_text.setText("已认证");
			v_image.setVisibility(View.VISIBLE); // 显示v认证图标
		}else{
			smsz_text.setVisibility(View.INVISIBLE);
			v_image.setVisibility(View.GONE); // 隐藏v认证图标
		}

		if(orgDao == null){
			orgDao = new OrgDaoImpl(getActivity());
		}

		// With at least one organisation, the organisation section replaces the plain subscription
		// row; with none, or a null list, only the subscription row is shown.
		List organs =orgDao.getAllOrg();
		if(organs != null && organs.size() > 0){
			qiye_all_layout.setVisibility(View.VISIBLE);
			my_dingyue_other_layout.setVisibility(View.GONE);
		}else{
			qiye_all_layout.setVisibility(View.GONE);
			my_dingyue_other_layout.setVisibility(View.VISIBLE);
		}

		String myCalendar = app.getProperty("hasCalendar");

		// Boolean.valueOf is true only for a case-insensitive "true", so an empty property is
		// mapped to "false" and other text such as "1" also hides the row.
		if(Boolean.valueOf(StringUtils.isEmpty(myCalendar) ? "false" : myCalendar)){
			myCalendarLayout.setVisibility(View.VISIBLE);
		}else{
			myCalendarLayout.setVisibility(View.GONE);
		}

		String calendarReadNum = app.getProperty("hasSchedule");
		if(Boolean.valueOf(StringUtils.isEmpty(calendarReadNum) ? "false" : calendarReadNum)){
			unreadCalendarNumTv.setVisibility(View.VISIBLE);
		}else{
			unreadCalendarNumTv.setVisibility(View.GONE);
		}

		String subscribeNum = app.getProperty("hasBookingUpdate");

		if(Boolean.valueOf(StringUtils.isEmpty(subscribeNum) ? "false" : subscribeNum)){
			unreadSubscribeNumTv.setVisibility(View.VISIBLE);
		}else{
			unreadSubscribeNumTv.setVisibility(View.GONE);
		}

		String workDeskUrl = app.getProperty("workDeskUrl");
		// A non-empty workDeskUrl shows the row and asks the host to set its guide layout, which
		// requires the fragment to be hosted by RscMainActivity or the cast throws
		// ClassCastException.
		if(!StringUtils.isEmpty(workDeskUrl)){
			flagshipStoreLayout.setVisibility(View.VISIBLE);
			((RscMainActivity)getActivity()).setGuideLayout();
			String workDeskMsg = app.getProperty("workDeskMsg");
			if(!StringUtils.isEmpty(workDeskMsg)){
				// A workDeskMsg of 1 shows the unread dot and other numbers hide it; an empty
				// value leaves the dot as it was.
				if(1 == Integer.parseInt(workDeskMsg)){
					unreadFlagshipStoreImg.setVisibility(View.VISIBLE);
				}else{
					unreadFlagshipStoreImg.setVisibility(View.GONE);
				}
			}
		}else{
			flagshipStoreLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 如果用户登录了
	 */
	private void toRefrshUi() {
		if (app == null) {
			app = (MyApplication) getActivity().getApplicationContext();
		}

		// subClassDao is asked about the stored uid, and both unread badges follow its answer
		// together.
		if (subClassDao.hasUnRead(app.getProperty("uid"))) {
			unReadDingYueText.setVisibility(View.VISIBLE);
			unReadDingYueOtherText.setVisibility(View.VISIBLE);
		} else {
			unReadDingYueText.setVisibility(View.INVISIBLE);
			unReadDingYueOtherText.setVisibility(View.INVISIBLE);
		}

		// Anchors the calendar row below the signed-in header, while setDefaultUi anchors it below
		// the signed-out header, so each state sets the rule again. addRule changes the existing
		// params object in place.
		RelativeLayout.LayoutParams myCalendarParam = (RelativeLayout.LayoutParams) myCalendarLayout.getLayoutParams();
		myCalendarParam.addRule(RelativeLayout.BELOW, R.id.login_layout);
		noLoginSetingLayout.setVisibility(View.GONE);
		un_login_layout.setVisibility(View.GONE);
		login_layout.setVisibility(View.VISIBLE);
		String nickerName = app.getProperty("nickerName");
		nickText.setText(""+nickerName);

		// 头像
		String avatar = app.getProperty("avatar");
		// The avatar property is loaded into meImage with user_default passed as the default
		// image.
		GlideCatchUtil.getInstance().ImageLoadingNoCache(getActivity(),avatar, meImage, R.drawable.user_default);

		// Counts and badges are filled last, after the header has switched to the signed-in
		// layout.
		defineUidata();
	}

	/**
	 * 设置用户未登录ui状态
	 */
	private void setDefaultUi() {
		// Moves the calendar row under the signed-out header; the row itself is hidden a few steps
		// below.
		RelativeLayout.LayoutParams myCalendarParam = (RelativeLayout.LayoutParams) myCalendarLayout.getLayoutParams();
		myCalendarParam.addRule(RelativeLayout.BELOW, R.id.un_login_layout);
		noLoginSetingLayout.setVisibility(View.VISIBLE);
		// The subscription row, calendar row and unread-subscription count are hidden because they
		// only apply to a signed-in user.
		my_dingyue_other_layout.setVisibility(View.GONE);
		un_login_layout.setVisibility(View.VISIBLE);
		login_layout.setVisibility(View.GONE);
		meImage.setImageResource(R.drawable.user_default);
		// 设置认证未认证
		v_image.setVisibility(View.GONE); // 隐藏v认证图标
		smsz_text.setVisibility(View.INVISIBLE);
		myCalendarLayout.setVisibility(View.GONE);
		unreadSubscribeNumTv.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		// State is first rebuilt from local properties so the screen fills at once; the network
		// request below then repaints it through message 8.
		defineUserState();


		if (userBiz != null) {
			if (Config.isLogin) {
				if (app == null) {
					app = (MyApplication) getActivity().getApplicationContext();
				}
				String token = app.getProperty("token");
				// Request id 0 matches the cancleHttp(0) calls here and in onPause, so logging out
				// or leaving the screen cancels a pending profile fetch.
				userBiz.getUserInfo(token, 0);
			} else {
				userBiz.cancleHttp(0);
			}
		}

		// The flag is deleted before the dialog is shown, so the prompt to verify the real name
		// appears once each time isFirstLogin is set.
		if (PreferencesUtils.getBoolean(getActivity(), "isFirstLogin", false)) {
			PreferencesUtils.deleteKey(getActivity(), "isFirstLogin");
			// The content is set after show(), because the dialog installs its own layout when
			// first shown and would replace content set earlier.
			AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
			alertDialog.show();
			Window window = alertDialog.getWindow();
			if (window == null) {
				// Returning here also skips MobclickAgent.onPageStart for this resume.
				return;
			}
			window.setGravity(Gravity.CENTER);
			window.setContentView(R.layout.new_dialog_layout);
			window.findViewById(R.id.left_button_layout).setOnClickListener(view -> alertDialog.dismiss());
			window.findViewById(R.id.right_button_text).setOnClickListener(view -> {
				alertDialog.dismiss();
				Intent intent = new Intent();
				intent.setClass(getActivity(), RealNameActivity.class);
				startActivity(intent);
			});
		}

		// Paired with onPageEnd in onPause for page-level analytics.
		MobclickAgent.onPageStart("meFragment");
	}

	/**
	 * 跳转到登录
	 */
	private void goLoginActivity() {
		if (app == null) {
			app = (MyApplication) getActivity().getApplicationContext();
		}
		app.goLoginActivity(getActivity(), false, null);
	}

	/**
	 * 跳转到个人主页
	 */
	private void goMeProduceLayout() {
		// Signed-out users are sent to login instead; the same guard repeats in the other go
		// methods that need an account.
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MeBaseInfoActivity.class);
			startActivity(intent);
			// Must follow startActivity so the custom open and close animations replace the
			// default transition.
			getActivity().overridePendingTransition(R.anim.activity_open,
					R.anim.start_close);
		}
	}

	/**
	 * 跳转到我的收藏
	 */
	private void goFavoritesLayout() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RcsListShowActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 0);
			intent.putExtras(bundle);
			startActivity(intent);
		}

	}

	/**
	 * 跳转到身份认证页面
	 */
	private void goAuthenticationLayout() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), RealNameActivity.class);
			startActivity(intent);
		}
	}

	private void goSettingLayout() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), SettingActivity.class);
		startActivity(intent);
	}

	/**
	 * 跳转到线上路演 我的会议活动
	 *
	 */
	private void goMyMeetActivity() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MeMeetActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 跳转到路演管理
	 */
	private void goLiveMamageAtcivity(boolean isAdd) {

		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), LiveMamageAtcivity.class);
			startActivity(intent);
		}

	}

	/**
	 * go 我的路演通知
	 */
	private void goMyNotice() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MyContanctActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 分享
	 */
	private void goShare() {
		UmengUtils.share(getActivity(), "https://www.app.example/Index/app.html",
				"https://www.app.example/public/statics/app/applogo.png",
				"下载示例APP-专业投资者都在这儿", "", 1);
	}



	/**
	 * Starts creating a live session for an organisation. A single organisation is used directly,
	 * while any other count, including zero, opens a bottom-sheet picker; a null list does
	 * nothing. When isCharge is set and the oid is non-empty, a balance check runs instead and the
	 * activity is opened later from handler message 3890; otherwise AddYiLiveActivity opens at
	 * once.
	 */
	private void addQiyeLive(){
		List organs = orgDao.getAllOrg();
		if (organs != null) {
			// Read once and captured by the list listener below, so a picker already open uses the
			// value from when it opened.
			boolean isCharge = PreferencesUtils.getBoolean(app.getApplicationContext(), "isCharge", false);
			if (organs.size() == 1) {
				// Stored in the field rather than a local because handler reads it when the
				// balance result comes back.
				institutionClass = (InstitutionClass) organs.get(0);
				String oid = institutionClass.getOid();
				if(isCharge && !StringUtils.isEmpty(oid)){
					aliPlayUtil.getUserBalance(oid);
				}else{
					goAddLiveActivity(institutionClass.getSnsRoomLivePriority(),oid);
				}
			} else {
				// Each call builds a new sheet; the field is cleared after a pick so a dismissed
				// sheet is not kept.
				bottomView = new BottomView(getActivity(), R.style.BottomViewTheme_Defalut, R.layout.select_org_live_layout);
				bottomView.setAnimation(R.style.BottomToTopAnim);
				bottomView.showBottomView(true);
				ListView listview = (ListView) bottomView.getView().findViewById(R.id.org_list_view);
				SelectOrgLiveAdapter selectOrgLiveAdapter = new SelectOrgLiveAdapter(getActivity(), organs);
				listview.setAdapter(selectOrgLiveAdapter);
				selectOrgLiveAdapter.notifyDataSetChanged();
				listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
						// The picked organisation replaces institutionClass and follows the same
						// charge rule as the single-organisation path.
						institutionClass = (InstitutionClass)organs.get(i);
						String oid = institutionClass.getOid();
						if(isCharge && !StringUtils.isEmpty(oid)){
							aliPlayUtil.getUserBalance(oid);
						}else{
							goAddLiveActivity(institutionClass.getSnsRoomLivePriority(),oid);
						}

						bottomView.dismissBottomView();
						bottomView = null;
					}
				});

			}
		}
	}

	/**
	 * Because snsRoomLivePriority is a boxed Integer, Java picks the Serializable overload of
	 * putExtra; the extra still holds an Integer, or null.
	 */
	private void goAddLiveActivity(Integer snsRoomLivePriority,String oid){
		Intent intent = new Intent();
		intent.setClass(getActivity(), AddYiLiveActivity.class);
		intent.putExtra("isCreat", true);
		intent.putExtra("snsRoomLivePriority", snsRoomLivePriority);
		intent.putExtra("oid", oid);
		startActivity(intent);
	}

	/**
	 * 跳转到我的订阅列表
	 */
	private void goMySub() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			Intent intent = new Intent();
			intent.setClass(getActivity(), MySubListActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * Created when the field initialises on the main thread, so it uses the main looper and may
	 * touch views. what 3890 opens the add-live screen for the stored organisation; what 8 carries
	 * a UserInfo.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 3890:
					if (institutionClass != null) {
						goAddLiveActivity(institutionClass.getSnsRoomLivePriority(),institutionClass.getOid());
					}else{
						goAddLiveActivity(1,institutionClass.getOid());
					}
					break;

				//---------------------------------------用户----------------------------------
				case 8: {
					UserInfo userInfo1 = (UserInfo) msg.obj;
					if (userInfo1 != null) {
						if (app == null) {
							app = (MyApplication) getActivity().getApplicationContext();
						}
						// The login check drops a reply that arrives after logout, so a signed-out
						// screen is not filled with user data.
						if(Config.isLogin){
							app.setUserInfo(userInfo1);
							defineUidata();
						}
					}
					break;
				}
			}
		}
	};



	/**
	 * A non-static inner receiver that writes to this fragment's view field directly; because it
	 * is registered on the application context, broadcasts may arrive while the fragment is not
	 * shown.
	 */
	class SubscribeReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.teldalix.reciver.MySubscribe.subscribeNotice")){
				unreadSubscribeNumTv.setVisibility(View.VISIBLE);
			}
		}
	}



	/**
	 * One listener for all listed ids, wired by ButterKnife during bind in onCreateView.
	 */
	@OnClick({R.id.loginBtnLayout,R.id.liveLayout,R.id.meet_layout,
			R.id.authenticationLayout, R.id.flagship_store_layout
			,R.id.my_meet_new_layout, R.id.meImage, R.id.favoritesLayout, R.id.settingImage, R.id.meMeetNoticeLayout,
			R.id.my_yilive_layout,R.id.my_subscribe_layout, R.id.my_calendar_layout,R.id.noLoginSetingLayout,
			R.id.my_dingyue_other_layout,R.id.share_to_friend_layout,R.id.my_dingyue_text,R.id.start_yilive_layout})
	public void onClick(View v) {
		// Repeated taps inside Config's fast-click window are ignored.
		if(!Config.isNotFastClick()){
			return;
		}
		// While the host's guide layout reports 0, every tap is ignored; this cast also requires
		// RscMainActivity as the host.
		if(((RscMainActivity)getActivity()).getGuideLayout() == 0){
			return;
		}

		switch (v.getId()) {
			case R.id.liveLayout:
				goLiveZhuShouActivity();
				break;
			case R.id.meImage:
				goMeProduceLayout();
				break;
			case R.id.loginBtnLayout:
				// 跳转到登录
				goLoginActivity();
				break;
			case R.id.authenticationLayout:
				// 跳转到身份认证页面
				goAuthenticationLayout();
				break;
			case R.id.favoritesLayout:
				// 进入我的收藏信息页面
				goFavoritesLayout();
				break;
			case R.id.my_meet_new_layout:
				// go我的会议信息
				goMyMeetActivity();
				break;
			case R.id.my_yilive_layout: {
				// go我的路演管理
				goOrgLiveLayout();
				break;

			}

			case R.id.meMeetNoticeLayout: {
				// go我的路演通知
				goMyNotice();
				break;
			}

			case R.id.noLoginSetingLayout:// 设置
			case R.id.settingImage: { // 跳转到设置
				goSettingLayout();
				break;
			}

			case R.id.share_to_friend_layout:
				// 分享给朋友
				goShare();
				break;

			case R.id.start_yilive_layout:
				addQiyeLive();
				break;

			case R.id.my_subscribe_layout: { // 我的订阅
				if (!Config.isLogin) {
					goLoginActivity();
				} else {
					Intent intent = new Intent();
					intent.setClass(getActivity(), MySubscribeActivity.class);
					startActivity(intent);
				}
				break;
			}
			case R.id.my_dingyue_other_layout:
			case R.id.my_dingyue_text: {// 订阅路演纪元
				goMySub();
				break;
			}
			case R.id.flagship_store_layout:
				// Hides the dot and stores workDeskMsg 0, so defineUidata keeps it hidden on the
				// next resume.
				unreadFlagshipStoreImg.setVisibility(View.GONE);
				app.setProperty("workDeskMsg","0");
				FlowImageInfo flowImageInfo = new FlowImageInfo();
				// The page address is built from Config's workbench address; the stored
				// workDeskUrl only decides whether the row is visible.
				flowImageInfo.setAdvLink(Config.getWorkbenchAddress() + "/index.html#/");
				Intent intent = new Intent(getActivity(), BannerActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("flowImageInfo", flowImageInfo);
				intent.putExtras(bundle);
				intent.putExtra(Config.WEB_VIEW_TYPE,"Workbench");
				intent.putExtra("isShowAddIcon",true);
				startActivity(intent);

				String uId = app.getProperty("uid");
				String workDeskOid =  app.getProperty("workDeskOid");
				// The analytics event map uses workDeskOid as the key and uid as the value, sent
				// with a count of 1.
				Map<String, String> map = new HashMap<String, String>();
				map.put(workDeskOid,uId);
				MobclickAgent.onEventValue(getActivity(), "workbench", map, 1);
				break;
			case R.id.meet_layout:
				if (Config.isLogin) {
					// cardStatus 1 shows a pending-review hint and 3 opens video meetings; any
					// other value, including null, opens the not-verified dialog below.
					String cardStatus = app.getProperty("cardStatus");
					if("1".equals(cardStatus)){
						HintUtils.showMeetStautsHint(getActivity(),"您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。","我知道了");
					} else if ("3".equals(cardStatus)) { // 已经认证
						Intent video = new Intent(getActivity(), VideoMeetActivity.class);
						startActivity(video);
					}else{
						if (!"3".equals(cardStatus)) {
							android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(),R.style.NormalDialog);
							AlertDialog alertDialog = builder.create();
							alertDialog.show();
							Window window = alertDialog.getWindow();
							if (window == null) {
								return;
							}
							// Within the shared unattestation layout, attested_layout is shown and
							// binding_layout is hidden.
							window.setContentView(R.layout.unattestation);
							TextView hint_tv = (TextView) window.findViewById(R.id.hint_tv);
							window.findViewById(R.id.attested_layout).setVisibility(View.VISIBLE);
							window.findViewById(R.id.binding_layout).setVisibility(View.GONE);
							SpannableStringBuilder hint = getNoAuthenticationHint();
							hint_tv.setText(hint);
							window.findViewById(R.id.close_img).setOnClickListener(view -> {
								alertDialog.dismiss();
							});
							window.findViewById(R.id.go_attestation_tv).setOnClickListener(view -> {
									goAuthenticationLayout();
									alertDialog.dismiss();
							});
						}
					}

				}else{
					goLoginActivity();
				}
				break;
			case R.id.my_calendar_layout:
				startActivity(new Intent(getActivity(), MyCalendarActivity.class));
		}
	}

	/**
	 * Builds a greeting, the nickname, then the not-verified text, with only the nickname
	 * coloured. index1 and index2 bracket the nickname: "亲爱的 " is 4 chars, so a nickname "Li"
	 * gives a span from 4 to 6.
	 */
	private SpannableStringBuilder getNoAuthenticationHint() {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String temp = "亲爱的"+" ";
		builder.append(temp);
		/*
		* 设置talk内容前部分的样式
		* */
		int index1 = builder.length();
		// The nickname comes from Config.getConfig, a different store from the app properties used
		// elsewhere in this class.
		Config config = Config.getConfig(getActivity());
		String nickName = config.get("nickerName");
		int index2 = index1+nickName.length();
		builder.append(nickName);
		ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFC78E34);
		builder.setSpan(colorSpan, index1, index2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		String temp2 = "，您目前还未进行实名认证，请您立即进行实名认证，认证后可获得更多参会权限。";
		builder.append(temp2);
		return builder;
	}

	/**
	 * 跳转到直播助手
	 */
	private void goLiveZhuShouActivity() {
		Intent intent = new Intent();
		intent.setClass(getActivity(), RscLiveAssistantActivity.class);
		startActivity(intent);
	}

	/**
	 * go机构直播
	 */

	private void goOrgLiveLayout() {
		if (!Config.isLogin) {
			goLoginActivity();
		} else {
			goLiveMamageAtcivity(true);
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// Cancels request 0 so a profile reply is not handled while paused.
		if (userBiz != null) {
			userBiz.cancleHttp(0);
		}

		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		MobclickAgent.onPageEnd("meFragment");
	}

	/**
	 * 设置订阅路演纪元显示
	 */
	public void setDingYueSHow() {
		// Returns early if called before onCreateView has bound the views; both badge views are
		// bound together, so checking one covers both.
		if (unReadDingYueOtherText == null) {
			return;
		}
		unReadDingYueText.setVisibility(View.VISIBLE);
		unReadDingYueOtherText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		// Unregisters from the same application context used in viewInit. It runs in onDestroy,
		// not onDestroyView, to match the once-only registration, which survives view recreation.
		if(receiver != null){
			app.getApplicationContext().unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	public float getSizeInDp() {
		// Design width in dp used by AutoSize; isBaseOnWidth returning true makes it scale by
		// screen width.
		return 360;
	}

	@Override
	public boolean isBaseOnWidth() {
		return true;
	}
}
