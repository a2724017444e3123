/*
 * Shows one person's profile page: a header with their name, title, industry, organization, counts
 * and follow state, and under it a pull-to-refresh list of their roadshows and reports. Requests
 * go through the two biz objects, which report back to the shared handler by message code. The
 * handler fills the header, parses list pages and toggles the follow state. The list is paged:
 * onHeaderRefresh resets page to 1, and each response of ten or more items moves page forward and
 * enables pull-up. The header buttons handle follow, share, booking, private messages and back,
 * each checking login or card status first, and leaving returns the follow state to the caller.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.IntelligentPersonBiz;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.biz.impl.IntelligentPersonBizImpl;
import com.teldalix.biz.impl.RoadAndOrgStarBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Report;
import com.teldalix.entry.ShareData;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.FastBlur;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.teldalix.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @ClassName: IntelligentPersonActivity
 * @Description: 【智慧人】主页
 */
public class IntelligentPersonActivity extends BaseSwipeBackActivity implements View.OnClickListener, PullBaseView.OnRefreshListener {

	@BindView(R.id.back_img)
	ImageView backImg = null;
	@BindView(R.id.share_img)
	ImageView shareImg;
	@BindView(R.id.head_content_layout)
	RelativeLayout headContentLayout = null;
	@BindView(R.id.user_img)
	RoundImageView userImg = null;
	@BindView(R.id.user_name_tv)
	TextView userNameTv;
	@BindView(R.id.attention_tv)
	TextView attentionTv;
	@BindView(R.id.attention_layout)
	LinearLayout attentionLyout;
	@BindView(R.id.postion_tv)
	TextView postionTv;
	@BindView(R.id.industry_tv)
	TextView industryTv;
	@BindView(R.id.org_tv)
	TextView orgTv;
	@BindView(R.id.attention_count_tv)
	TextView attentionCountTv;
	@BindView(R.id.fans_count_tv)
	TextView fansCountTv;
	@BindView(R.id.praise_count_tv)
	TextView praiseCountTv;
	@BindView(R.id.praise_layout)
	LinearLayout praiseLayout;
	@BindView(R.id.order_layout)
	RelativeLayout orderLayout;
	@BindView(R.id.intelligent_person_recycler_view)
	PullRecyclerView recyclerView;
	@BindView(R.id.empty_data_tv)
	TextView emptyDataTv;
	@BindView(R.id.fail_img)
	ImageView failImg;
	@ViewInject(R.id.hint_layout)
	private RelativeLayout hintLayout;
	@BindView(R.id.private_letter_layout)
	LinearLayout privateLetterLayout;

	/**
	 * Created once in initView with an empty list; each page result hands it the accumulated list
	 * and sets it on the recycler view again.
	 */
	private MultiTypeAdapter adapter;

	private IntelligentPersonBiz intelligentPersonBiz = null;
	/**
	 * Profile from the last user info response; null until then, and the button handlers that need
	 * it return early while it is null.
	 */
	private Intelligent intelligent = null;
	/**
	 * All items shown so far across pages; cleared only when a page-1 response arrives, so later
	 * pages append to it.
	 */
	private List<Visitable> list = new ArrayList<Visitable>();
	private RoadAndOrgStarBiz roadAndOrgStarBiz;
	/**
	 * Set when any page response arrives and never cleared here; decides whether an empty list
	 * shows the empty-data text or the no-network image.
	 */
	private Boolean isSuccess = false;
	/**
	 * True from getData until the page result or failure has been handled; the touch listener
	 * consumes touches while it is set.
	 */
	private boolean mIsRefreshing = false;
	private AlertDialog canAppointDialog;

	private String uid = "";
	private String avatar = "";

	/**
	 * Next page to request, starting at 1.
	 */
	private int page = 1;
	/**
	 * Items parsed from the current page response, passed from case 301 to case 302 and set back
	 * to null once appended.
	 */
	private List<Visitable> tempList;

	/**
	 * Renders the follow button from intelligent's follow flag: grey 已关注 with no icon when
	 * followed, gold 关注 with the unfollowed icon otherwise. Bounds must be set on the drawable
	 * because setCompoundDrawables draws it with the bounds as given.
	 */
	private void setFollow(){
		if (intelligent.getFollow()) {
			attentionTv.setText("已关注");
			attentionTv.setTextColor(0xFF98999B);
			attentionTv.setCompoundDrawables(null, null, null, null);
		} else {
			attentionTv.setText("关注");
			attentionTv.setTextColor(0xFFDAB866);
			Drawable drawable = getResources().getDrawable(R.drawable.unattention_pic);
			drawable.setBounds(0, 0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
			attentionTv.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Receives results of both biz objects on the main thread, keyed by msg.what: 201 fills the
	 * header, 301 and 302 finish a list page, 549 toggles the follow state, and 202 and 550 only
	 * toast the message text.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 201: {
				intelligent = (Intelligent)msg.obj;
				if(intelligent != null){
					// Replaces the avatar passed in the intent with the server value before
					// setValue loads it.
					avatar = intelligent.getAvatar();
					userNameTv.setText(intelligent.getUserName());
					/************ 关注状态 ************/
					setFollow();
					/************ end 关注状态** ************/
					postionTv.setText(intelligent.getJobTitle());
					String industry = intelligent.getIndustry();
					industryTv.setText(industry);
					String orgName = intelligent.getOrgName();
					// The organization gets a separator prefix only when industry is not the empty
					// string, so industry Finance and org X read as Finance  |  X.
					if(!"".equals(industry)){
						orgName = "  |  " + orgName;
					}
					orgTv.setText(orgName);
					attentionCountTv.setText(intelligent.getFollowCnt().toString());
					fansCountTv.setText(intelligent.getFansCnt().toString());
					// The praise row keeps its layout visibility unless the count is nonzero.
					int likeCnt = intelligent.getLikeCnt();
					if(likeCnt != 0){
						praiseLayout.setVisibility(View.VISIBLE);
						praiseCountTv.setText(likeCnt + "");
					}
					if(intelligent.getHasCalendar()){
						orderLayout.setVisibility(View.VISIBLE);
					}
					// 重新获取高度
					int widthSpec =View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					int heightSpec =View.MeasureSpec.makeMeasureSpec(0,
							View.MeasureSpec.UNSPECIFIED);
					// Measuring with both specs UNSPECIFIED gives the header's natural size for
					// the text just set. That height is then pinned in its layout params so the
					// header wraps the new content.
					headContentLayout.measure(widthSpec, heightSpec);
					final int height = headContentLayout.getMeasuredHeight();
					
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) headContentLayout.getLayoutParams();
					layoutParams.height = height;
					layoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					headContentLayout.setLayoutParams(layoutParams);

					// 设置值
					setValue();
				}
				break;
			}
			case 202: {
				UIUtils.toastMessage(IntelligentPersonActivity.this, msg.obj.toString());
				break;
			}
			case 301:{
				// A first-page response replaces the list; later pages keep what is there.
				if(1 == page){
					list.clear();
				}
				isSuccess = true;
				JSONArray array = (JSONArray) msg.obj;
				if(array != null && array.size()>0){
					emptyDataTv.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
					tempList = new ArrayList<>();
					for (int i = 0; i < array.size(); i++) {
						JSONObject itemObj = array.getJSONObject(i);

						// Items without roadshowType count as type 1. Type 3 becomes a Report
						// built from whichever optional fields are present, and any other type
						// becomes a roadshow item built by FormatUtil.
						int type = 1;
						if(itemObj.containsKey("roadshowType")){
							type = itemObj.getInteger("roadshowType");
						}
						if(3 == type){
							Report item = new Report();
							if(itemObj.containsKey("title")){
								item.setTitle(itemObj.getString("title"));
							}
							if(itemObj.containsKey("desc")){
								item.setDesc(itemObj.getString("desc"));
							}
							if(itemObj.containsKey("ctime")){
								item.setcTime(itemObj.getString("ctime"));
							}
							if(itemObj.containsKey("pdfDoc")){
								item.setPdfDoc(itemObj.getString("pdfDoc"));
							}
							if(itemObj.containsKey("pdfSize")){
								item.setSize(itemObj.getInteger("pdfSize"));
							}
							tempList.add(item);
						}else{
							Meet roadShowItem = FormatUtil.analysisRoadshowJson(itemObj);
							ItemRoadShow meetItem = new ItemRoadShow();
							meetItem.setWhiteBg(true);
							meetItem.setItemType(1);
							meetItem.setBg("FF");
							meetItem.setMeet(roadShowItem);
							tempList.add(meetItem);
						}
					}
				}else{
					// A null or empty array adds nothing; case 302 turns the null into an empty
					// list.
					tempList = null;
				}
			}
			// 请求失败时同样结束刷新并更新列表
			case 302: {
				// Case 301 has no break and continues here, so success and failure share the same
				// end-of-load handling. The footer completion gets list.size() - 1 before the new
				// items are appended, which is the last index of the previous content.
				if(1 == page){
					recyclerView.onHeaderRefreshComplete();
				}else{
					recyclerView.onFooterRefreshComplete(list.size() - 1);
				}
				if (tempList == null) {
					tempList = new ArrayList<>();
				}
				// Ten or more items mean more pages may follow. For example, 10 items on page 1
				// set page to 2 and enable pull-up. Then 4 items on page 2 disable pull-up and
				// show the loading-complete toast.
				if (tempList.size() >= 10) {
					page++;
					recyclerView.setCanPullUp(true);
				}else{
					recyclerView.setCanPullUp(false);
					if(page > 1){
						UIUtils.toastMessage(IntelligentPersonActivity.this, getString(R.string.loading_complete));
					}
				}
				// The new items are appended, and the whole list is given to the adapter again and
				// redrawn.
				list.addAll(tempList);
				tempList = null;
				adapter.setList(list);
				recyclerView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// With nothing to show, the hint depends on isSuccess: a white background and the
				// empty text after any successful response, otherwise the no-network image on the
				// app background.
				if(list.size() == 0){
					if(isSuccess){
						hintLayout.setBackgroundColor(Color.WHITE);
						emptyDataTv.setVisibility(View.VISIBLE);
					}else{
						failImg.setVisibility(View.VISIBLE);
						failImg.setImageResource(R.drawable.no_net);
						hintLayout.setBackgroundColor(getResources().getColor(R.color.app_bg));
					}
					recyclerView.setVisibility(View.GONE);
				}else{
					failImg.setVisibility(View.GONE);
					recyclerView.setVisibility(View.VISIBLE);
				}
				// Releases the touch block set in getData.
				mIsRefreshing = false;
				break;
			}
			case 549: { // 切换关注状态
				// Flips the flag and adjusts the fan count locally instead of reloading the
				// profile; for example, 12 fans become 13 on follow and 12 again on unfollow.
				intelligent.setFollow(!intelligent.getFollow());
				setFollow();
				int fansCnt = intelligent.getFansCnt();
				if(intelligent.getFollow()){
					intelligent.setFansCnt(fansCnt + 1);
				}else{
					intelligent.setFansCnt(fansCnt - 1);
				}
				fansCountTv.setText(intelligent.getFansCnt().toString());
				break;
			}
			case 550: {
				UIUtils.toastMessage(IntelligentPersonActivity.this, msg.obj.toString());
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intelligent_person);
		// From KitKat on, the status bar is translucent so the header draws beneath it.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		Intent intent = getIntent();
		// uid picks the person for the profile request and for every page request.
		uid = intent.getStringExtra("uid");
		avatar = intent.getStringExtra("avatar");
		initView();
	}

	private void initView() {
		attentionLyout.setOnClickListener(this);
		privateLetterLayout.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		backImg.setOnClickListener(this);
		orderLayout.setOnClickListener(this);
		// 刷新加载
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL, 6, getResources().getColor(R.color.interval)));
		recyclerView.setCanScrollAtRereshing(true);
		recyclerView.setOnRefreshListener(this);
		recyclerView.setCanPullDown(true);
		recyclerView.setCanPullUp(false);
		// Returning true while a load is in flight consumes the touch, so the list can't be
		// scrolled or tapped until the response is handled.
		recyclerView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing;
			}
		});

		if (adapter == null) {
			adapter = new MultiTypeAdapter(new ArrayList<Visitable>());
		}
		// The biz gets this activity's handler, which is where its responses arrive.
		if(intelligentPersonBiz == null){
			intelligentPersonBiz = new IntelligentPersonBizImpl(this, handler);
		}
		adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Positions index the activity's list, the same content the adapter received in
				// case 302.
				Visitable bean = list.get(position);
				if (bean instanceof ItemRoadShow) {
					Meet item = ((ItemRoadShow) bean).getMeet();
					// Roadshow type 1 opens the roadshow screen by id; any other meet type opens
					// the live screen.
					if(1 == item.getRoadshowType()) Config.startRoadshow(IntelligentPersonActivity.this, item.getMid());
					else Config.startLive(IntelligentPersonActivity.this, item, 6);
				}else if(bean instanceof  Report) {
					Report report = (Report) bean;
					// A report opens in BannerActivity, with its PDF link carried as the image
					// info's link and a report extra.
					FlowImageInfo flowImageInfo = new FlowImageInfo();
					flowImageInfo.setAdvLink(report.getPdfDoc());
					Intent intent = new Intent(IntelligentPersonActivity.this, BannerActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("flowImageInfo", flowImageInfo);
					intent.putExtras(bundle);
					intent.putExtra("report", "report");
					startActivity(intent);
				}
			}
		});
		refreshData();
	}

	/**
	 * Requests the profile, which is answered by message 201 or 202, and starts the list's header
	 * refresh; list pages themselves are requested from onHeaderRefresh and onFooterRefresh.
	 */
	private void refreshData() {
		intelligentPersonBiz.getUserInfo(uid);
		recyclerView.headerRefreshing();
	}

	/**
	 * Loads the avatar with Glide into a custom target, and the round image gets the drawable as
	 * is. When it is a bitmap, the header background becomes a copy blurred with radius 24 and
	 * shown at alpha 100 of 255; other drawables only set the round image.
	 */
	private void setValue() {
		SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
			@Override
			public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
				if (resource != null) {
					userImg.setImageDrawable(resource);
					if (!(resource instanceof BitmapDrawable)) {
						return;
					}
					Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
					bitmap = FastBlur.doBlur(bitmap, 24, false);
					headContentLayout.setBackgroundDrawable(new BitmapDrawable(getResources(), bitmap));
					headContentLayout.getBackground().setAlpha(100);
				}
			}
		};
		Glide.with(this).load(avatar).into(target);
		if (null == app) {
			app = (MyApplication) getApplication();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 关注
		case R.id.attention_layout:
			// Following requires login, and a stored isShowBind flag shows a hint instead of
			// sending the request.
			if (!Config.isLogin) {
				Config.startLogin(IntelligentPersonActivity.this);
				return;
			}
			if (PreferencesUtils.getBoolean(IntelligentPersonActivity.this, "isShowBind", false)) {
				HintUtils.showHint(IntelligentPersonActivity.this);
				return;
			}else{
				if(roadAndOrgStarBiz == null){
					roadAndOrgStarBiz = new RoadAndOrgStarBizImpl(this, handler);
				}
				if(intelligent == null){
					return;
				}
				String token = app.getProperty("token");
				// Sends cancel when already followed and do otherwise; the result comes back as
				// message 549 or 550.
				String param = "do";
				if(!intelligent.getFollow()){
					param = "do";
				}else{
					param = "cancel";
				}
				roadAndOrgStarBiz.setFollow(1, intelligent.getUid(), param, token);
			}
			break;
		// 分享
		case R.id.share_img:
			if(intelligent != null){
				ShareData shareData = new ShareData();
				shareData.setShareTitle(intelligent.getShareTitle());
				String shareContent = "";
				// The share text is the title of the first list item, or a fixed placeholder when
				// the list is empty.
				if (list.size() > 0) {
					Visitable bean = list.get(0);
					if (bean instanceof ItemRoadShow) {
						shareContent = ((ItemRoadShow) bean).getMeet().getMeetTitle();
					} else if (bean instanceof Report) {
						Report item = (Report) bean;
						shareContent = item.getTitle();
					}
				}else{
					shareContent = "TA有点懒，暂无内容";
				}
				shareData.setShareContent(shareContent);
				shareData.setShareImg(intelligent.getImgUrl());
				shareData.setShareUrl(intelligent.getLink());
				UmengUtils.share(IntelligentPersonActivity.this, shareData, 3);
			}
			break;
		// 返回
		case R.id.back_img:
			back();
			break;
		// 预约
		case R.id.order_layout:
			if(intelligent == null){
				return;
			}
			if(!Config.isLogin){
				Config.startLogin(this);
			}else{
				// Boolean.valueOf gives true only for the string true in any letter case, so a
				// missing or other value shows the cannot-book dialog.
				Boolean flag = Boolean.valueOf(app.getProperty("canAppoint"));
				if (!flag) {
					// The dialog is shown before its window content is replaced, then wired with a
					// dial action and a close button; back or an outside touch can't cancel it.
					canAppointDialog = new AlertDialog.Builder(this).create();
					canAppointDialog.setCancelable(false);
					canAppointDialog.show();
					Window window = canAppointDialog.getWindow();
					if (window == null) {
						return;
					}
					window.setContentView(R.layout.show_appoint);	
					window.findViewById(R.id.service_phone_tv).setOnClickListener(v2 -> {
						Intent intent2 = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+ "0000-0000 0000"));
						intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(intent2);
					});
					
					window.findViewById(R.id.close_dialog).setOnClickListener(v2 -> {
						if (canAppointDialog != null) {
							canAppointDialog.dismiss();
						}
					});
					
					return;
				}
				// The booking screen gets the person's uid and name.
				Intent intent = new Intent(this, ReserveActivity.class);
				intent.putExtra("uid", intelligent.getUid());
				intent.putExtra("name", intelligent.getUserName());
				startActivity(intent);
			}
			break;
		// 私信
		case R.id.private_letter_layout:
			if(!Config.isLogin){
				Config.startLogin(IntelligentPersonActivity.this);
			}else{
				// Private messages depend on the stored card status: 1 shows an under-review
				// notice, any value other than 3 asks for verification, and only 3 opens the chat
				// with uid, name and avatar.
				String cardStatus = app.getProperty("cardStatus");
				if ("1".equals(cardStatus)) {
					HintUtils.showMeetStautsHint(IntelligentPersonActivity.this, 
							"您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行操作。", "我知道了");
					return;
				}
				if(!"3".equals(cardStatus)){
					HintUtils.showVerify(IntelligentPersonActivity.this, app.getProperty("nickerName"), "发私信");
				}else{
					if(intelligent == null){
						return;
					}
					Intent intent = new Intent(IntelligentPersonActivity.this,ChatDetailActivity.class);
					intent.putExtra("uid", intelligent.getUid());
					intent.putExtra("name", intelligent.getUserName());
					intent.putExtra("avatar", intelligent.getAvatar());
					startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When a profile was loaded, returns the current follow flag to the caller with result code
	 * 2222, then finishes either way.
	 */
	private void back(){
		if(intelligent != null){
			Intent intent = new Intent();
			intent.putExtra("isFollow", intelligent.getFollow());
			IntelligentPersonActivity.this.setResult(2222, intent);
		}
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Both flags are consumed once: they are cleared when seen. The first reloads the profile
		// and the list, and the second only refreshes the list.
		if(Config.Intelligent_person_Fragment){
			Config.Intelligent_person_Fragment = false;
			refreshData();
		}
		if(Config.isInform) {
			Config.isInform = false;
			recyclerView.headerRefreshing();
		}
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onHeaderRefresh(PullBaseView view) {
		// Pull-down restarts from page 1, and case 301 then clears the list when the response
		// arrives.
		page = 1;
		getData();
	}

	@Override
	public void onFooterRefresh(PullBaseView view) {
		// Pull-up requests the current page value, which case 302 already moved forward after the
		// last full page.
		getData();
	}

	public void getData() {
		mIsRefreshing = true;
		intelligentPersonBiz.talentRoadShow(uid, page);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key goes through back() so the follow result is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels outstanding requests of both biz objects.
		if(intelligentPersonBiz != null){
			intelligentPersonBiz.cancelAll();
		}
		if(roadAndOrgStarBiz != null){
			roadAndOrgStarBiz.canlceAll();
		}
		// 未关注后发广播
		if(intelligent != null && !intelligent.getFollow()){
			// Sent from the application context with the uid and isFollow "0" whenever the person
			// ends unfollowed, whether or not the state changed on this screen.
			Intent broadcastIntent = new Intent();
			broadcastIntent.setAction("ME_CARE_LIST_ACTIVITY_FITER");
			broadcastIntent.putExtra("uid", intelligent.getUid());
			broadcastIntent.putExtra("isFollow", "0");
			getApplicationContext().sendBroadcast(broadcastIntent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
