/*
 * Shows a web page inside a bridge-enabled web view and lets that page drive the native app,
 * switching between an organisation-detail layout, a plain banner layout and a white "Workbench"
 * layout chosen from intent extras. onCreate checks the network, then viewInit reads the extras
 * and calls webViewInit, which adds the token and app version to the link, loads it and registers
 * the RSCJSAPI.* handlers the page calls. Those handlers start other activities, update the title
 * bar, read and write workbench messages through WorkbenchDao, or register broadcast receivers.
 * Results flow back to the page as injected JavaScript events from the shared Handler, from
 * onActivityResult, from onResume and from the receivers. Much of the state is shared mutable
 * fields, so the order of bridge calls, clicks and lifecycle callbacks matters.
 */
package com.teldalix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.WorkbenchDao;
import com.teldalix.dao.impl.WorkbenchDoaImpl;
import com.teldalix.entry.Audience;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;
import com.teldalix.entry.ShareData;
import com.teldalix.entry.User;
import com.teldalix.entry.WorkbenchMessage;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.SearchEditText;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Also acts as the web view's scroll listener (onScroll) and as its client callback, which
 * supplies dial and setHeadHeight.
 */
public class BannerActivity extends BaseActivity implements
		BridgeWebView.OnScrollChangedCallback,
		BridgeWebViewClient.OnCallback {
	@BindView(R.id.webview)
	BridgeWebView webView = null;
	@BindView(R.id.banner_top_layout)
	RelativeLayout bannerTopLayout = null;
	/**
	 * advLink starts as the raw link from FlowImageInfo and is overwritten by setUrl with the
	 * token-and-version form actually loaded; lastShortTitle keeps the first non-empty short title
	 * the page reports.
	 */
	private String advLink = "", advPic = "", lastShortTitle = "";
	/**
	 * When false, sharing is built from the FlowImageInfo extras; when true it waits for the page
	 * to supply share data.
	 */
	private Boolean isRsc = true;
	@BindView(R.id.no_network_img)
	ImageView noNetworkImg;
	/**
	 * deleteId comes from the page through NativeDeleteId and is only handed on to
	 * MaterialSettingActivity when the points icon is tapped.
	 */
	private String report = "", rscId = "", companyId = "", deleteId;
	/**
	 * -1 marks "not supplied" for both; the user-info event and the 1009 result both test id
	 * against -1.
	 */
	private int id, pMid = -1;
	private boolean fromDetails;
	@BindView(R.id.points_img)
	ImageView pointsImg;
	@BindView(R.id.left_button_tv)
	TextView leftButtonTv;
	private ShareData shareData = null;
	@BindView(R.id.video_fullView)
	FrameLayout videoFullView = null;
	/**
	 * The fullscreen video view and its callback are set together in onShowCustomView and cleared
	 * in onHideCustomView; a non-null xCustomView is what inCustomView reports.
	 */
	private View xCustomView;
	private IX5WebChromeClient.CustomViewCallback xCustomViewCallback;
	private myWebChromeClient xwebchromeclient;
	/**
	 * isJSLogin and isJSRegister are set when the page asks for login or registration, so that
	 * onResume pushes the new token back into the page.
	 */
	private boolean isJSLogin = false, isJSRegister = false, isShowPoints;
	public boolean isShowAddIcon;
	private boolean isShowSearch;
	/**
	 * The left button's click action is chosen by comparing its text with these values, so they
	 * must always hold exactly the text that was last displayed.
	 */
	private String messageCenterFilter = "全部", completeButton = "完成";
	public static final int REQUEST_CLAIM = 1001;
	/**
	 * Cleared by hideButton when a back press only closes search mode, so that one press does not
	 * also navigate the page back.
	 */
	private boolean isBack = true;
	@BindView(R.id.address_search_et)
	SearchEditText addressSearchEt;
	@BindView(R.id.title_tv)
	TextView titleTv;
	@BindView(R.id.share_tv)
	TextView shareTv;
	@BindView(R.id.share_img)
	ImageView shareImg;
	@BindView(R.id.banner_top)
	RelativeLayout bannerTop;
	@BindView(R.id.back_img)
	ImageView backImg;
	@BindView(R.id.back_tv)
	TextView backTv;
	@BindView(R.id.sub_org_img)
	ImageView subOrgImg;
	/**
	 * isShowSub means the page reported "not subscribed" and the floating subscribe icon may
	 * appear; isWorkbenchFirst makes the console-ready event fire once per activity.
	 */
	private boolean shareFlag = false, isClickSub = false, isOrgDetail = false,
			isShowSub = false, isWorkbenchFirst = false;
	private FlowImageInfo flowImageInfo;
	private String shortTitle = "";
	@BindView(R.id.web_view_title_tv)
	TextView webViewTitleTv;
	@BindView(R.id.view_bg)
	View viewBg;
	@BindView(R.id.msg_img)
	ImageView msgImg;
	@BindView(R.id.unReadNum)
	TextView unReadNum;
	@BindView(R.id.report_dialog_tv)
	TextView reportDialogTv;
	private ShareData inviteShareData = null;
	/**
	 * Both receivers are created lazily and registered only when the page requests the related
	 * feature; onDestroy unregisters whichever exist.
	 */
	private BatchCardReceiver receiver = null;
	private UpdateGroupInfoReceiver groupInfoReceiver = null;
	private String webViewType = "";
	@BindView(R.id.guide_layout)
	RelativeLayout guideLayout;
	@BindView(R.id.guide_img)
	ImageView guideImg;
	@BindView(R.id.guide_click_img)
	ImageView guideClickImg;
	@BindView(R.id.guide_img2)
	ImageView guideImg2;
	@BindView(R.id.guide_back)
	ImageView guideBack;
	@BindView(R.id.guide_img3)
	ImageView guideImg3;
	@BindView(R.id.guide_msg_back)
	ImageView guideMsgBack;
	@BindView(R.id.guide_img4)
	ImageView guideImg4;
	@BindView(R.id.guide_msg_back1)
	ImageView guideMsgBack1;
	@BindView(R.id.guide_msg_img2)
	ImageView guideMsgImg2;
	@BindView(R.id.guide_msg_ok)
	ImageView guideMsgOk;
	@BindView(R.id.guide_img21)
	ImageView guideImg21;
	@BindView(R.id.guide_next)
	ImageView guideNext;
	@BindView(R.id.guide_msg_img)
	ImageView guideMsgImg;
	@BindView(R.id.guide_msg_next)
	ImageView guideMsgNext;
	/**
	 * Guards that send the org-detail and user-info events to the page at most once per activity.
	 */
	private boolean isWorkbenchOrgInfo, isWorkbenchUserInfo;
	private String startTime, endTime, meetTitle, mid = "";
	private boolean isTextLive;
	private boolean isReport;
	/**
	 * Last unread count received; used again when the message icon reappears after returning to
	 * the root page.
	 */
	private int unReadMsgCount;
	private WorkbenchBiz workbenchBiz;
	private WorkbenchDao workbenchDao;
	/**
	 * Set when the message centre is opened so onResume asks for the unread count again on return.
	 */
	private boolean isUpdateUnreadMsgCount = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The type is read before setContentView because the theme must be applied before the
		// layout is inflated.
		webViewType = getIntent().getStringExtra(Config.WEB_VIEW_TYPE);
		if (webViewType != null && "Workbench".equals(webViewType)) {
			setTheme(R.style.WorkbenchTheme);
			if (Build.VERSION.SDK_INT >= 23) {
				getWindow().getDecorView().setSystemUiVisibility(
						View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
		// Without a network only the banner bar and a retry image are shown and viewInit is
		// skipped; tapping no_network_img runs viewInit later.
		setContentView(R.layout.banner_layout);
		if (!NetUtil.isNetworkAvailable(this)) {
			bannerTopLayout.setVisibility(View.VISIBLE);
			bannerTop.setVisibility(View.GONE);
			noNetworkImg.setVisibility(View.VISIBLE);
			return;
		}
		viewInit();
	}

	private void viewInit() {
		Intent intent = getIntent();
		// Every extra is optional; missing booleans default to false, missing ints to -1 and
		// missing strings to null.
		isOrgDetail = intent.getBooleanExtra("isOrgDetail", false);
		rscId = intent.getStringExtra("rscId");
		companyId = intent.getStringExtra("companyId");
		id = intent.getIntExtra("id", -1);
		isShowPoints = intent.getBooleanExtra("isShowPoints", false);
		isShowAddIcon = intent.getBooleanExtra("isShowAddIcon", false);
		fromDetails = intent.getBooleanExtra("fromDetails", false);
		pMid = intent.getIntExtra("pMid", -1);
		mid = intent.getStringExtra("mid");
		meetTitle = intent.getStringExtra("title");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		isTextLive = intent.getBooleanExtra("isTextLive", false);
		isReport = intent.getBooleanExtra("isReport", false);
		// Org detail pages draw under a translucent status bar and use the floating bannerTop bar;
		// a non-empty companyId hides the share text there.
		if (isOrgDetail) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}
			bannerTopLayout.setVisibility(View.GONE);
			bannerTop.setVisibility(View.VISIBLE);
			if (!StringUtils.isEmpty(companyId)) {
				shareTv.setVisibility(View.GONE);
			}
		} else {
			bannerTopLayout.setVisibility(View.VISIBLE);
			bannerTop.setVisibility(View.GONE);
			// Workbench styling: white bar, black back icon and bold black title, plus optional
			// message or points icon; the points icon wins when both flags are set.
			if (webViewType != null && "Workbench".equals(webViewType)) {
				bannerTopLayout.setBackgroundColor(Color.WHITE);
				backImg.setImageResource(R.drawable.black_back_icon);
				titleTv.setTextColor(Color.BLACK);
				titleTv.setTypeface(Typeface.DEFAULT_BOLD);
				if (isShowAddIcon) {
					msgImg.setVisibility(View.VISIBLE);
				}
				if (isShowPoints) {
					pointsImg.setVisibility(View.VISIBLE);
					msgImg.setVisibility(View.GONE);
				}
				// The biz object is created once with this activity's handler and reused by
				// onResume, which assumes this branch ran first.
				if (workbenchBiz == null) {
					workbenchBiz = new WorkbenchBizImpl(handler);
				}
				String token = app.getProperty("token");
				String oid = app.getProperty("workDeskOid");
				workbenchBiz.getWorkbenchUnReadMsg(oid, token);
				// The message guide overlay appears only the first time; the property is written
				// at once, so it will not show again even if the user leaves mid-guide.
				String isShowGuide = app.getProperty("workbenchMsgGuide");
				if (StringUtils.isEmpty(isShowGuide)) {
					guideLayout.setClickable(true);
					guideLayout.setVisibility(View.VISIBLE);
					guideImg.setVisibility(View.VISIBLE);
					guideClickImg.setVisibility(View.VISIBLE);
					app.setProperty("workbenchMsgGuide", "yes");
				}
			}
		}
		// A meeting id in Workbench mode turns the left button into the "直播" toggle that shows or
		// hides reportDialogTv.
		if (!StringUtils.isEmpty(mid) && "Workbench".equals(webViewType)) {
			bannerTopLayout.setBackgroundColor(0xFFECE3B6);
			leftButtonTv.setVisibility(View.VISIBLE);
			leftButtonTv.setText("直播");
			leftButtonTv.setTextColor(Color.BLACK);
			Drawable drawable = getResources().getDrawable(R.drawable.user_filter_open);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftButtonTv.setCompoundDrawables(null, null, drawable, null);
		}
		// The launching intent must carry a FlowImageInfo under "flowImageInfo"; its advLink is
		// the page that gets loaded and its share fields feed non-RSC sharing.
		flowImageInfo = (FlowImageInfo) intent.getExtras().getSerializable(
				"flowImageInfo");
		advLink = flowImageInfo.getAdvLink();
		advPic = flowImageInfo.getAdvPic();
		isRsc = intent.getBooleanExtra("isRsc", true);
		report = intent.getStringExtra("report");
		// The scroll and client callbacks are attached after loading starts; they drive the
		// org-detail header and the phone and header-offset requests.
		webViewInit(advLink);
		webView.setScrollChangedCallback(this);
		webView.setOnCallback(this);
	}

	/**
	 * Used both as a Handler message code that opens the share panel and as the result code
	 * returned by setResult.
	 */
	private static final int SHARE_CODE = 100;

	/**
	 * One entry point for every bound click; the guide overlay, when visible, takes all clicks and
	 * steps through its pages instead.
	 */
	@OnClick({R.id.guide_click_img, R.id.guide_back,
			R.id.guide_msg_back, R.id.guide_next,
			R.id.guide_msg_back1, R.id.guide_msg_ok,
			R.id.guide_msg_next, R.id.report_dialog_tv,
			R.id.share_tv, R.id.share_img, R.id.back_img, R.id.back_tv,
			R.id.no_network_img, R.id.points_img, R.id.left_button_tv,
			R.id.sub_org_img,R.id.msg_img})
	public void onClick(View v) {
		// Drops rapid repeat taps as judged by Config.isNotFastClick.
		if (!Config.isNotFastClick()) {
			return;
		}
		// The guide has four pages, each a set of images: (guideImg, guideClickImg) → (guideImg2,
		// guideImg21, guideNext, guideBack) → (guideImg3, guideMsgImg, guideMsgNext, guideMsgBack)
		// → (guideImg4, guideMsgImg2, guideMsgOk, guideMsgBack1); "next" and "back" buttons swap
		// adjacent pages and guide_msg_ok closes the overlay.
		if (guideLayout.getVisibility() == View.VISIBLE) {
			switch (v.getId()) {
				case R.id.guide_back:
					guideImg.setVisibility(View.VISIBLE);
					guideClickImg.setVisibility(View.VISIBLE);
					guideImg2.setVisibility(View.GONE);
					guideImg21.setVisibility(View.GONE);
					guideNext.setVisibility(View.GONE);
					guideBack.setVisibility(View.GONE);
					break;
				case R.id.guide_click_img:
					guideImg.setVisibility(View.GONE);
					guideClickImg.setVisibility(View.GONE);
					guideImg2.setVisibility(View.VISIBLE);
					guideImg21.setVisibility(View.VISIBLE);
					guideNext.setVisibility(View.VISIBLE);
					guideBack.setVisibility(View.VISIBLE);
					break;
				case R.id.guide_msg_back:
					guideImg2.setVisibility(View.VISIBLE);
					guideImg21.setVisibility(View.VISIBLE);
					guideNext.setVisibility(View.VISIBLE);
					guideBack.setVisibility(View.VISIBLE);
					guideImg3.setVisibility(View.GONE);
					guideMsgImg.setVisibility(View.GONE);
					guideMsgNext.setVisibility(View.GONE);
					guideMsgBack.setVisibility(View.GONE);
					break;
				case R.id.guide_msg_back1:
					guideImg3.setVisibility(View.VISIBLE);
					guideMsgImg.setVisibility(View.VISIBLE);
					guideMsgNext.setVisibility(View.VISIBLE);
					guideMsgBack.setVisibility(View.VISIBLE);
					guideImg4.setVisibility(View.GONE);
					guideMsgImg2.setVisibility(View.GONE);
					guideMsgOk.setVisibility(View.GONE);
					guideMsgBack1.setVisibility(View.GONE);
					break;
				case R.id.guide_msg_ok:
					guideImg3.setVisibility(View.GONE);
					guideMsgImg.setVisibility(View.GONE);
					guideMsgNext.setVisibility(View.GONE);
					guideMsgBack.setVisibility(View.GONE);
					guideImg4.setVisibility(View.GONE);
					guideMsgImg2.setVisibility(View.GONE);
					guideMsgOk.setVisibility(View.GONE);
					guideMsgBack1.setVisibility(View.GONE);
					guideLayout.setVisibility(View.GONE);
					break;
				case R.id.guide_next:
					guideImg2.setVisibility(View.GONE);
					guideImg21.setVisibility(View.GONE);
					guideNext.setVisibility(View.GONE);
					guideBack.setVisibility(View.GONE);
					guideImg3.setVisibility(View.VISIBLE);
					guideMsgImg.setVisibility(View.VISIBLE);
					guideMsgNext.setVisibility(View.VISIBLE);
					guideMsgBack.setVisibility(View.VISIBLE);
					break;
				case R.id.guide_msg_next:
					guideImg3.setVisibility(View.GONE);
					guideMsgImg.setVisibility(View.GONE);
					guideMsgNext.setVisibility(View.GONE);
					guideMsgBack.setVisibility(View.GONE);
					guideImg4.setVisibility(View.VISIBLE);
					guideMsgImg2.setVisibility(View.VISIBLE);
					guideMsgOk.setVisibility(View.VISIBLE);
					guideMsgBack1.setVisibility(View.VISIBLE);
					break;
			}
			// Any other click while the guide is up is swallowed.
			return;
		}
		switch (v.getId()) {
			case R.id.back_img:
			case R.id.back_tv:
				goBack();
				break;

			case R.id.report_dialog_tv:
				reportDialogTv.setVisibility(View.GONE);
				break;

			case R.id.msg_img:
			case R.id.unReadNum:
				// Makes onResume refresh the unread badge after the message centre closes.
				isUpdateUnreadMsgCount = true;
				Config.workbenchMsg(this);
				break;

			case R.id.share_img:
			case R.id.share_tv:
				// Non-RSC pages share the banner's own share fields, built once; RSC pages need
				// shareData already filled by NativeShare or the console fallback, else a toast is
				// shown.
				if (isRsc == false) {
					if (shareData == null) {
						shareData = new ShareData();
						shareData.setShareTitle(flowImageInfo.getShareTitle());
						shareData.setShareImg(flowImageInfo.getShareImgUrl());
						shareData.setShareUrl(flowImageInfo.getShareLink());
						shareData.setShareContent(flowImageInfo.getShareDesc());
					}
					Message msg = new Message();
					msg.what = SHARE_CODE;
					handler.handleMessage(msg);
				} else {
					if (shareData != null) {
						// Posted so the share panel opens on a later turn of the main loop rather
						// than inside the click.
						handler.post(new Runnable() {
							@Override
							public void run() {
								Message msg = new Message();
								msg.what = SHARE_CODE;
								handler.handleMessage(msg);
							}
						});
					} else {
						UIUtils.toastMessage(this, "网络繁忙,获取分享内容失败!");
					}
				}
				break;

			case R.id.no_network_img:
				// Retry only proceeds when the network is back; viewInit then builds the page as
				// onCreate would have.
				if (!NetUtil.isNetworkAvailable(this)) {
					UIUtils.toastMessage(this, "请检查网络状态!");
					return;
				}
				noNetworkImg.setVisibility(View.GONE);
				viewInit();
				break;

			case R.id.sub_org_img:
				// Asks the page to subscribe; isClickSub lets the UpdateSubscription handler show
				// a confirmation toast only for this user-started request.
				webView.loadUrl("javascript:subscribe()");
				isClickSub = true;
				break;

			case R.id.points_img:
				// Request 1009 is handled in onActivityResult, which refreshes the page, records
				// the removed contact and closes this screen.
				Intent intent = new Intent(this, MaterialSettingActivity.class);
				intent.putExtra("deleteId", deleteId);
				startActivityForResult(intent, 1009);
				break;

			case R.id.left_button_tv:
				// The left button's current text selects its mode: live toggle, message filter,
				// invite, search icon (empty text), the "完成…" submit button, or cancel search.
				String buttonText = leftButtonTv.getText().toString();
				if (buttonText.equals("直播")) {
					if (reportDialogTv.getVisibility() == View.GONE) {
						reportDialogTv.setVisibility(View.VISIBLE);
					} else {
						reportDialogTv.setVisibility(View.GONE);
					}
				} else if (buttonText.equals(messageCenterFilter)) {
					webView.loadUrl("javascript:window.filterShow()");
				} else if (buttonText.equals("邀请成员")) {
					if (inviteShareData == null) {
						UIUtils.toastMessage(this, "内容有误，暂时不能邀请！");
						return;
					}
					UmengUtils.share(this, inviteShareData, 3);
				} else if (buttonText.equals("")) {
					isShowSearch = true;
					backImg.setVisibility(View.GONE);
					addressSearchEt.setVisibility(View.VISIBLE);
					titleTv.setVisibility(View.GONE);
					leftButtonTv.setText("取消");
					leftButtonTv.setTextColor(0xFFECECEC);
					leftButtonTv.setCompoundDrawables(null, null, null, null);
					addressSearchEt
							.setOnEditorActionListener((v1, actionId, event) -> {
								// Fires on the keyboard search action or an Enter key; empty input
								// only shows a toast.
								if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
									String value = addressSearchEt.getText().toString().trim();
									if ("".equals(value)) {
										UIUtils.toastMessage(this, "请输入搜索内容");
									} else {
										// Rapid repeat searches are ignored, and the listener
										// always returns false so default editor handling still
										// runs.
										if (!Config.isNotFastClick()) {
											return false;
										}
										webView.loadUrl("javascript:window.filterUsersData('" + value + "')");
										hidePad();
									}
								}
								return false;
							});
					addressSearchEt.setOnClearListener(
							() -> addressSearchEt.setText(""));
				} else if (buttonText.equals(completeButton)) {
					webView.loadUrl("javascript:window.submitOrgData()");
				} else if (buttonText.equals("取消")) {
					// Cancel restores the search icon, tells the page to drop its filter and hides
					// the keyboard.
					setAddressRightButton();
					hidePad();
				}
				break;
		}
	}

	/**
	 * Restores the search-icon state; the text must end up empty because onClick treats "" as the
	 * cue to open search.
	 */
	private void setAddressRightButton() {
		webView.loadUrl("javascript:window.cancelSearch()");
		addressSearchEt.setText("");
		titleTv.setVisibility(View.VISIBLE);
		backImg.setVisibility(View.VISIBLE);
		addressSearchEt.setVisibility(View.GONE);
		leftButtonTv.setText("");
		Drawable drawable = getResources().getDrawable(R.drawable.address_search);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		leftButtonTv.setCompoundDrawables(null, null, drawable, null);
	}

	/**
	 * Main-thread handler shared with the biz object and the bridge view; every UI change
	 * triggered by message codes happens here.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1071:
					// The count arrives as text in obj; the badge is shown only while the message
					// icon is visible and the count is above zero, e.g. "3" shows "3" and "0"
					// hides it.
					unReadMsgCount = Integer.valueOf(msg.obj.toString());
					if (msgImg.getVisibility() == View.VISIBLE && unReadMsgCount > 0) {
						unReadNum.setVisibility(View.VISIBLE);
						unReadNum.setText("" + unReadMsgCount);
					} else {
						unReadNum.setVisibility(View.GONE);
					}
					break;
				case SHARE_CODE:
					// Opens the share panel with whatever shareData holds at this moment.
					UmengUtils.share(BannerActivity.this, shareData, 3);
					break;
				case 2222:
					// Carries a page title in obj; org detail pages keep their own header, so the
					// title is ignored for them.
					String title = (String) msg.obj;
					if(!StringUtils.isEmpty(title) && !isOrgDetail){
						titleTv.setText(title);
					}

					String firstName = app.getProperty("firstName");
					String nickerName = app.getProperty("nickerName");
					String js1 = "window.localStorage.setItem('firstName','"+firstName+"');";
					String js2 = "window.localStorage.setItem('nickerName','"+nickerName+"');";
					String url1 = "javascript:(function({" +
							"var localStorage = window.localStorage;" +
							"localStorage.setItem('" +
							"firstName" + "','" +
							firstName + "')})()";
					String url2 = "javascript:(function({" +
							"var localStorage = window.localStorage;" +
							"localStorage.setItem('" +
							"nickerName" + "','" +
							nickerName + "')})()";
					// evaluateJavascript is used from KitKat on; older systems run the same
					// setItem through javascript: URLs and then reload so the page reads the
					// stored names.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
						webView.evaluateJavascript(js1, null);
						webView.evaluateJavascript(js2, null);
					} else {
						webView.loadUrl(url1);
						webView.loadUrl(url2);
						webView.reload();
					}
					// Any title other than "全部用户" closes the search box, and, if search had been
					// opened, brings back the back icon and title.
					if(!("全部用户".equals(titleTv.getText().toString()))){
						if(addressSearchEt.getVisibility() == View.VISIBLE){
							addressSearchEt.setVisibility(View.GONE);
						}
						if(isShowSearch){
							backImg.setVisibility(View.VISIBLE);
							titleTv.setVisibility(View.VISIBLE);
						}
					}
					// Everything below only applies to Workbench pages.
					if(!"Workbench".equals(webViewType)){
						break;
					}
					// The message and points icons belong to the root page: they hide once the web
					// view has history and come back on the root page when their flags allow.
					if(webView.canGoBack() && msgImg.getVisibility() == View.VISIBLE){
						msgImg.setVisibility(View.GONE);
						unReadNum.setVisibility(View.GONE);
					} else if(!webView.canGoBack() && isShowAddIcon){
						msgImg.setVisibility(View.VISIBLE);
						if(unReadMsgCount > 0){
							unReadNum.setVisibility(View.VISIBLE);
						}
					}
					if(webView.canGoBack() && pointsImg.getVisibility() == View.VISIBLE){
						pointsImg.setVisibility(View.GONE);
					} else if(!webView.canGoBack() && isShowPoints){
						pointsImg.setVisibility(View.VISIBLE);
					}
					// The console-ready event is sent once per activity; its isShowWorkbenchGuide
					// flag is true only the very first time, because the property is set before
					// sending.
					boolean isFirst = false;
					String token = app.getProperty("token");
					String oid = app.getProperty("workDeskOid");
					if(!isWorkbenchFirst && "Workbench".equals(webViewType)){
						String isShowGuide = app.getProperty("isShowWorkbenchGuide");
						if(StringUtils.isEmpty(isShowGuide)){
							app.setProperty("isShowWorkbenchGuide", "true");
							isFirst = true;
						}
						// Falls back to the nickname when the first name is empty.
						String name = StringUtils.isEmpty(firstName) ? app.getProperty("nickerName") : firstName;
						webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_ConsoleReady', false, false, {'oid':"+
								"'"+oid+"'" + ","
								+"'token':"+
								"'"+token+"'" + ","
								+"'env':"+
								"'production',"
								+"'name':"+
								"'"+name + "'" + ","
								+"'isShowWorkbenchGuide':"+isFirst+"});document.dispatchEvent(event)", value -> {});
						isWorkbenchFirst = true;
					}
					// Meeting parameters are resent on every 2222 message; values never supplied
					// appear as the text 'null' or, for pMid, '-1'.
					webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_ParameterReady', false, false, {'pmid':"+
							"'"+pMid+"'" + ","
							+"'mid':"+
							"'"+mid+"'" + ","
							+"'title':"+
							"'"+meetTitle+"'" + ","
							+"'isTextLive':"+
							isTextLive + ","
							+"'report':"+
							isReport + ","
							+"'startTime':"+
							"'"+startTime+"'" + ","
							+"'endTime':"+
							"'"+endTime+"'" +
							"});document.dispatchEvent(event)", value -> {});
					// Org-detail data is sent once and only when a companyId was passed in.
					if(!isWorkbenchOrgInfo && "Workbench".equals(webViewType) && !StringUtils.isEmpty(companyId)){
						webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_OrgDetailReady', false, false, {'oid':"+
								"'"+oid+"'" + ","
								+"'token':"+
								"'"+token+"'" + ","
								+"'companyId':"+
								"'"+companyId + "'" +
								"});document.dispatchEvent(event)", value -> {});
						isWorkbenchOrgInfo = true;
					}
					// User-info data is sent once when either an rscId or an id other than -1 was
					// passed in.
					if(!isWorkbenchUserInfo && "Workbench".equals(webViewType) && (!StringUtils.isEmpty(rscId) || -1 != id)){
						webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_UserInfoReady', false, false, {'oid':"+
								"'"+oid+"'" + ","
								+"'token':"+
								"'"+token+"'" + ","
								+"'id':"+
								"'"+id + "'" + ","
								+"'rscId':"+
								"'"+rscId + "'" + ","
								+"'fromDetails':"+
								"'"+fromDetails + "'" +
								"});document.dispatchEvent(event)", value -> {});
						isWorkbenchUserInfo = true;
					}
					break;

				// Codes 90008 to 90011 come from onScroll and toggle the subscribe icon and the
				// title strip over the page.
				case 90010:
					subOrgImg.setVisibility(View.VISIBLE);
					break;

				case 90011:
					subOrgImg.setVisibility(View.GONE);
					break;

				case 90008:
					// Keeps the previous strip text when the page has not reported a short title.
					if (!StringUtils.isEmpty(shortTitle)) {
						webViewTitleTv.setText(shortTitle);
					}
					webViewTitleTv.setVisibility(View.VISIBLE);
					viewBg.setVisibility(View.VISIBLE);
					break;

				case 90009:
					subOrgImg.setVisibility(View.GONE);
					viewBg.setVisibility(View.GONE);
					webViewTitleTv.setVisibility(View.GONE);
					break;
			}
		};
	};

	/**
	 * Configures the web view, loads the tokenised link and registers every bridge handler; an
	 * empty link leaves the view blank and registers nothing.
	 */
	private void webViewInit(final String advLink) {
		if (StringUtils.isEmpty(advLink)) {
			return;
		}
		setUrl(advLink);
		// Session cookies, cache and history are cleared so each opening starts fresh with the
		// current token.
		CookieSyncManager.createInstance(this);
		CookieSyncManager.getInstance().startSync();
		CookieManager.getInstance().removeSessionCookie();
		webView.clearCache(true);
		webView.clearHistory();
		WebSettings webSettings = webView.getSettings();
		// -1 is WebSettings.LOAD_DEFAULT.
		webSettings.setCacheMode(-1);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
		webSettings.setSupportZoom(true);// 设置可以支持缩放
		webSettings.setBuiltInZoomControls(true);// 设置是否出现缩放工具
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setMediaPlaybackRequiresUserGesture(false);
		webSettings.setDomStorageEnabled(true);//Local Storage
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			webSettings.setAllowUniversalAccessFromFileURLs(true);
		}
		// The bridge view gets the same handler, so any message it sends is handled by the switch
		// above.
		webView.setMainHandler(handler);
		webView.setInitialScale(-1);
		xwebchromeclient = new myWebChromeClient();
		webView.setWebChromeClient(xwebchromeclient);
		// Downloads are not handled in-app; the link is handed to whichever app can view it.
		webView.setDownloadListener((s, s1, s2, s3, l) -> {
			Uri uri = Uri.parse(s);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		});
		webView.setDefaultHandler(new DefaultHandler());
		// setUrl() has stored the link with token and version in the field
		webView.loadUrl(this.advLink);
		// The booking payload takes two shapes: an "items" array becomes a list of User extras,
		// otherwise single hisUid, titleString and selectDate fields become string extras; an
		// empty object starts nothing.
		webView.registerHandler("RSCJSAPI.NativeBooking", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				JSONObject jsonObject = JSONObject.parseObject(data);
				if(!jsonObject.isEmpty()) {
					Intent intent = new Intent(this, ReserveActivity.class);
					if (jsonObject.containsKey("items")) {
						List<User> users = new ArrayList<>();
						JSONArray jsonArray = jsonObject.getJSONArray("items");
						if (jsonArray != null && jsonArray.size() > 0) {
							for (int i = 0; i < jsonArray.size(); i++) {
								User user = new User();
								JSONObject obj = jsonArray.getJSONObject(i);
								if (obj.containsKey("uid")) {
									String uid = obj.getString("uid");
									// Blank fields become "" so the receiving screen never gets
									// null for a key that was present.
									if(StringUtils.isEmpty(uid)){
										uid="";
									}
									user.setHisUid(uid);
								}
								if (obj.containsKey("name")) {
									String name = obj.getString("name");
									if(StringUtils.isEmpty(name)){
										name="";
									}
									user.setNickerName(name);
								}
								if (obj.containsKey("avatar")) {
									String avatar = obj.getString("avatar");
									if(StringUtils.isEmpty(avatar)){
										avatar="";
									}
									user.setAvatar(avatar);
								}
								if (obj.containsKey("position")) {
									String position = obj.getString("position");
									if(StringUtils.isEmpty(position)){
										position="";
									}
									user.setPositionName(position);
								}
								users.add(user);
							}
						}
						intent.putExtra("users", (Serializable) users);
					} else {
						String uid = "", name = "", selectDate = "";
						if (jsonObject.containsKey("hisUid")) {
							uid = jsonObject.getString("hisUid");
							if(StringUtils.isEmpty(uid)){
								uid="";
							}
						}
						if (jsonObject.containsKey("titleString")) {
							name = jsonObject.getString("titleString");
							if(StringUtils.isEmpty(name)){
								name="";
							}
						}
						if (jsonObject.containsKey("selectDate")) {
							selectDate = jsonObject.getString("selectDate");
							if(StringUtils.isEmpty(selectDate)){
								selectDate="";
							}
						}
						intent.putExtra("uid", uid);
						intent.putExtra("name", name);
						intent.putExtra("selectDate", selectDate);
					}

					startActivity(intent);
				}

			}
		});

		// Stores the page's short title for the scroll header; lastShortTitle keeps only the first
		// non-empty one, which onReceivedTitle shows for report pages.
		webView.registerHandler("RSCJSAPI.NativeShortTitle", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				final JSONObject jsonObject = JSONObject.parseObject(data);
				if(!jsonObject.isEmpty()) {
					if (jsonObject.containsKey("shortTitle")) {
						shortTitle = jsonObject.getString("shortTitle");
						if(StringUtils.isEmpty(shortTitle)){
							shortTitle="";
						}
						if (StringUtils.isEmpty(lastShortTitle)) {
							lastShortTitle = shortTitle;
						}
					}

				}
			}

		});
		// Any subscription report sets Config.TAB_ORG_FLAG; a missing value counts as false, which
		// lets the floating subscribe icon appear while scrolling.
		webView.registerHandler("RSCJSAPI.UpdateSubscription", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				final JSONObject jsonObject = JSONObject.parseObject(data);
				if(!jsonObject.isEmpty()) {
					if (jsonObject.containsKey("subscribe")) {
						Config.TAB_ORG_FLAG = true;
						Boolean subscribe = jsonObject.getBoolean("subscribe");
						if(subscribe == null)
							subscribe=false;
						if (subscribe) {
							isShowSub = false;
							// The "已订阅" toast and hiding the icon happen only after the user
							// tapped subscribe here.
							if (isClickSub) {
								subOrgImg.setVisibility(View.GONE);
								UIUtils.toastMessage(this, "已订阅");
								isClickSub = false;
							}
						} else {
							isShowSub = true;
						}
					}
				}
			}
		});

		// Shows the share icon and replaces shareData with the page's title, image, link and
		// description, each defaulting to "".
		webView.registerHandler("RSCJSAPI.NativeShare", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				JSONObject jsonObject = JSONObject.parseObject(data);
				if(!jsonObject.isEmpty()) {
					shareImg.setVisibility(View.VISIBLE);
					// From here on, shareImg inside this handler is the local image URL string,
					// not the ImageView field used on the line above.
					String title="", shareImg="", link="", desc="";
					if (jsonObject.containsKey("title")) {
						title = jsonObject.getString("title");
						if(StringUtils.isEmpty(title)){
							title="";
						}
					}
					if (jsonObject.containsKey("imgUrl")) {
						shareImg = jsonObject.getString("imgUrl");
						if(StringUtils.isEmpty(shareImg)){
							shareImg="";
						}
					}
					if (jsonObject.containsKey("link")) {
						link = jsonObject.getString("link");
						if(StringUtils.isEmpty(link)){
							link="";
						}
					}
					if (jsonObject.containsKey("desc")) {
						desc = jsonObject.getString("desc");
						if(StringUtils.isEmpty(desc)){
							desc="";
						}
					}
					if(shareData == null){
						shareData = new ShareData();
					}
					shareData.setShareTitle(title);
					shareData.setShareImg(shareImg);
					shareData.setShareUrl(link);
					shareData.setShareContent(desc);
					// Clearing shareFlag stops the console fallback from opening the share panel
					// on top of this data.
					shareFlag = false;
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeBinding",(data, function) -> {
			HintUtils.showHint(this);
		});
		// The payload must carry uid and isTalent; talents open IntelligentPersonActivity with the
		// avatar, other users open UserDetailActivity.
		webView.registerHandler("RSCJSAPI.NativeTalent", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				JSONObject jsonObject = JSONObject.parseObject(data);
				String uid = jsonObject.getString("uid");
				String avatar = jsonObject.getString("avatar");
				boolean isTalent = jsonObject.getBoolean("isTalent");
				Intent intent = new Intent();
				if(isTalent){
					intent.setClass(this, IntelligentPersonActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("avatar", avatar);
				} else {
					intent.setClass(this, UserDetailActivity.class);
					intent.putExtra("uidOrOrgId", uid);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, R.anim.start_close);
			}
		});
		// No institutionRoomId opens the roadshow detail for mid; otherwise a Meet is built from
		// the payload and handed to Config.startLive.
		webView.registerHandler("RSCJSAPI.NativeDetail", (data, function) -> {
			if(!StringUtils.isEmpty(data)) {
				JSONObject jsonObject = JSONObject.parseObject(data);
				String mid = jsonObject.getString("mid");
				String institutionRoomId = jsonObject.getString("institutionRoomId");
				Intent intent = new Intent();
				if(StringUtils.isEmpty(institutionRoomId)) {
					intent.setClass(this, RoadShowDetailActivity.class);
					intent.putExtra("mid", mid);
					startActivity(intent);
					overridePendingTransition(R.anim.activity_open, R.anim.start_close);
				} else {
					String orientation = jsonObject.getString("orientation");
					int playStatus = jsonObject.getIntValue("playStatus");
					String endTime = jsonObject.getString("endTime");
					// The page can send the literal text "null" for a missing end time; it is
					// turned into "".
					if("null".equals(endTime)){
						endTime = "";
					}
					Meet meet = new Meet();
					meet.setMid(mid);
					meet.setPlayStatus(playStatus);
					meet.setEndTime(endTime);
					meet.setOrientation(orientation);
					Config.startLive(this, meet, 0);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.closeWindow", (data, function) -> {
			finish();
		});

		// Login and register both start the same login flow; the flags tell onResume to push the
		// fresh token into the page.
		webView.registerHandler("RSCJSAPI.NativeLogin", (data, function) -> {
			Config.startLogin(BannerActivity.this);
			overridePendingTransition(R.anim.activity_open, R.anim.start_close);
			isJSLogin = true;
		});
		webView.registerHandler("RSCJSAPI.NativeRegister", (data, function) -> {
			Config.startLogin(BannerActivity.this);
			overridePendingTransition(R.anim.activity_open, R.anim.start_close);
			isJSRegister = true;
		});
		// Replies with the stored token, which may be null when not logged in.
		webView.registerHandler("RSCJSAPI.NativeGetToken", (data, function) -> {
			String token = ((MyApplication) getApplication())
					.getProperty("token");
			function.onCallBack(token);
		});
		webView.registerHandler("RSCJSAPI.NativeIndex", (data, function) -> {
			finish();
			overridePendingTransition(R.anim.activity_open, R.anim.start_close);
		});

		// Missing fields stay ""; the phone number is stored with a "tel:" prefix so it can be
		// used directly as a dial URI.
		webView.registerHandler("RSCJSAPI.NativeClaimstore",
				(data, function) -> {
					String oid = "", claimAgreeUrl = "", tel = "", noCardTip = "", cardTip = "";
					if (!StringUtils.isEmpty(data)) {
						JSONObject jsonObject = JSONObject.parseObject(data);
						if (!jsonObject.isEmpty()) {
							if (jsonObject.containsKey("oid")) {
								oid = jsonObject.getString("oid");
							}
							if (jsonObject.containsKey("claimAgreeUrl")) {
								claimAgreeUrl = jsonObject.getString("claimAgreeUrl");
							}
							if (jsonObject.containsKey("rscTel")) {
								tel = "tel:" + jsonObject.getString("rscTel");
							}
							if (jsonObject.containsKey("noCardTip")) {
								noCardTip = jsonObject.getString("noCardTip");
							}
							if (jsonObject.containsKey("cardTip")) {
								cardTip = jsonObject.getString("cardTip");
							}
						}
					}
					Intent intent = new Intent(BannerActivity.this, IrStoreClaimActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("claimAgreeUrl", claimAgreeUrl);
					intent.putExtra("tel", tel);
					intent.putExtra("noCardTip", noCardTip);
					intent.putExtra("cardTip", cardTip);
					startActivityForResult(intent, REQUEST_CLAIM);
				});

		// The filter label is cut to four characters plus "...", e.g. "ABCDEFG" becomes "ABCD...";
		// the same shortened text is kept in messageCenterFilter so onClick can recognise the
		// button.
		webView.registerHandler("RSCJSAPI.NativeMessageCenter",
				(filterContent, function) -> {
					if(filterContent == null){
						return;
					}
					messageCenterFilter = filterContent;
					if (filterContent.length() > 4) {
						messageCenterFilter = filterContent.substring(0, 4) + "...";
					}
					leftButtonTv.setText(messageCenterFilter);
					leftButtonTv.setEllipsize(TextUtils.TruncateAt.END);
					leftButtonTv.setTextColor(0xFFECECEC);
					Drawable drawable = getResources().getDrawable(R.drawable.msg_filter);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					leftButtonTv.setCompoundDrawables(null, null, drawable, null);
					leftButtonTv.setVisibility(View.VISIBLE);
				});
		// Switches the left button to "邀请成员" and stores invite share data; if the payload is
		// empty, inviteShareData stays as it was and onClick refuses to invite while it is null.
		webView.registerHandler("RSCJSAPI.NativeInviteMember", (data, function) -> {
			leftButtonTv.setText("邀请成员");
			leftButtonTv.setTextColor(0xFFCCA954);
			Drawable drawable = getResources().getDrawable(R.drawable.invite_member);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftButtonTv.setCompoundDrawables(null, null, drawable, null);
			leftButtonTv.setVisibility(View.VISIBLE);
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(!object.isEmpty()){
					inviteShareData = new ShareData();
					String shareImg = "", shareTitle = "", shareDesc = "", linkUrl = "";
					if (object.containsKey("shareImg")) {
						shareImg = object.getString("shareImg");
						if(StringUtils.isEmpty(shareImg)){
							shareImg = "";
						}
					}
					inviteShareData.setShareImg(shareImg);
					if (object.containsKey("shareTitle")) {
						shareTitle = object.getString("shareTitle");
						if(StringUtils.isEmpty(shareTitle)){
							shareTitle = "";
						}
					}
					inviteShareData.setShareTitle(shareTitle);
					if (object.containsKey("shareDesc")) {
						shareDesc = object.getString("shareDesc");
						if(StringUtils.isEmpty(shareDesc)){
							shareDesc = "";
						}
					}
					inviteShareData.setShareContent(shareDesc);
					if (object.containsKey("link")) {
						linkUrl = object.getString("link");
						if(StringUtils.isEmpty(linkUrl)){
							linkUrl = "";
						}
					}
					inviteShareData.setShareUrl(linkUrl);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeOrgRecommend", (data, function) -> {
			if(data == null){
				return;
			}
			// The data must be a plain integer; zero or less hides the button, while e.g. 3 shows
			// "完成(3)" and stores it in completeButton for the click check.
			int count = Integer.valueOf(data);
			if(count <= 0){
				leftButtonTv.setVisibility(View.GONE);
				return;
			}
			completeButton = "完成(" + count + ")";
			leftButtonTv.setText(completeButton);
			leftButtonTv.setVisibility(View.VISIBLE);
			leftButtonTv.setTextColor(0xFFCDA861);
			leftButtonTv.setCompoundDrawables(null, null, null, null);
		});

		// Puts the left button into search-icon mode (empty text plus search drawable).
		webView.registerHandler("RSCJSAPI.NativeAllUsers", (data, function) -> {
			leftButtonTv.setText("");
			Drawable drawable = getResources().getDrawable(R.drawable.address_search);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			leftButtonTv.setCompoundDrawables(null, null, drawable, null);
			leftButtonTv.setVisibility(View.VISIBLE);
		});

		webView.registerHandler("RSCJSAPI.NativeFromAddressAdd", (data, function) -> {
			String oid = "";
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					oid =  object.getString("oid");
				}
			}
			// Request 99 comes back in onActivityResult, where resultCode 100 with isAddMember
			// refreshes the page.
			Intent intent = new Intent(this, PhoneContactsActivity.class);
			intent.putExtra("isWorkbenchInvoking", true);
			intent.putExtra("oid", oid);
			startActivityForResult(intent,99);
		});
		webView.registerHandler("RSCJSAPI.NativeHideSearch", (data, function) -> {
			leftButtonTv.setVisibility(View.GONE);
		});
		webView.registerHandler("RSCJSAPI.NativeDashboard", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			// The workbench link comes from the payload or, failing that, the stored property;
			// nothing opens if both are empty. The stored message count is reset to "0" first.
			JSONObject object = JSONObject.parseObject(data);
			String workDeskUrl = "";
			if(object.containsKey("workDeskUrl")){
				workDeskUrl = object.getString("workDeskUrl");
			} else {
				workDeskUrl = app.getProperty("workDeskUrl");
			}
			if(StringUtils.isEmpty(workDeskUrl)){
				return;
			}
			app.setProperty("workDeskMsg", "0");
			Config.startWebView(this, workDeskUrl);
		});

		// Add and update both go through saveOrUpdateMessages and differ only in the flag passed.
		webView.registerHandler("RSCJSAPI.NativeAddMessage", (data, function) -> {
			saveOrUpdateMessages(data, false, function);
		});

		webView.registerHandler("RSCJSAPI.NativeUpdateMessage", (data, function) -> {
			saveOrUpdateMessages(data, true, function);
		});

		webView.registerHandler("RSCJSAPI.NativeReadMessage", (data, function) -> {
			JSONObject jsonObject = JSONObject.parseObject(data);
			// Requests without a token, or whose token differs from the stored one, get no
			// callback at all.
			if(jsonObject.containsKey("token")) {
				if(!app.getProperty("token").equals(jsonObject.getString("token"))){
					return ;
				}
				String uid = app.getProperty("uid");
				int id = 0;
				if(jsonObject.containsKey("id")){
					id  = jsonObject.getIntValue("id");
				}
				int type = 0;
				if(jsonObject.containsKey("type")){
					type  = jsonObject.getIntValue("type");
				}
				// Defaults when the page omits them: id 0, type 0, limit 1000.
				int limit = 1000;
				if(jsonObject.containsKey("limit")){
					limit  = jsonObject.getIntValue("limit");
				}
				if(workbenchDao == null)
					workbenchDao = new WorkbenchDoaImpl(this);
				List<WorkbenchMessage> workbenchMessages = workbenchDao.getAllMessage(uid, id, type, limit);
				JSONObject object = new JSONObject();
				JSONArray jsonArray = new JSONArray();
				// A null list from the DAO gives an empty items array, so the page always receives
				// {"items":[...]}.
				for(int i=0,size=workbenchMessages == null ? 0 : workbenchMessages.size(); i<size; i++){
					WorkbenchMessage workbenchMessage = workbenchMessages.get(i);
					JSONObject item = new JSONObject();
					item.put("id", workbenchMessage.getId());
					item.put("type", workbenchMessage.getType());
					item.put("title", workbenchMessage.getTitle());
					item.put("applyUid", workbenchMessage.getApplyUid());
					item.put("applyMid", workbenchMessage.getApplyMid());
					item.put("playStatus", workbenchMessage.getPlayStatus());
					item.put("applyStatus", workbenchMessage.getApplyStatus());
					item.put("content", workbenchMessage.getContent());
					item.put("ctime", workbenchMessage.getCtime());
					item.put("status", workbenchMessage.getStatus());
					jsonArray.add(item);
				}
				object.put("items", jsonArray);
				function.onCallBack(object.toJSONString());
			}
		});

		webView.registerHandler("RSCJSAPI.NativePendingReviewCount", (data, function) -> {
			JSONObject jsonObject = JSONObject.parseObject(data);
			if(jsonObject.containsKey("token")) {
				if (!app.getProperty("token").equals(jsonObject.getString("token"))) {
					return;
				}
				String uid = app.getProperty("uid");
				if(workbenchDao == null)
					workbenchDao = new WorkbenchDoaImpl(this);
				// Replies with {"newMsgCnt": n} for the stored uid, under the same token check as
				// reading messages.
				int newMsgCnt = workbenchDao.getPendingReviewCount(uid);
				JSONObject object = new JSONObject();
				object.put("newMsgCnt", newMsgCnt);
				function.onCallBack(object.toJSONString());
			}
		});

		webView.registerHandler("RSCJSAPI.NativeAuth", (data, function) -> {
			Intent intent = new Intent(this, RealNameActivity.class);
			intent.putExtra("isNativeAuth", true);
			// Request 1004 with RESULT_OK makes onActivityResult fire
			// JSBridge.Event_userInfoDidUpdate on the page.
			startActivityForResult(intent, 1004);

		});
		webView.registerHandler("RSCJSAPI.NativeBatchNameCard", (data, function) -> {
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					String oid =  object.getString("oid");
					// The oid is passed to the camera flow through the static EasyCamera.oid
					// before starting it.
					EasyCamera.oid = oid;
				}
			}
			batchCard();
		});
		webView.registerHandler("RSCJSAPI.NativeJumpWorkbench", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			// Stores the chosen org as workDeskOid and opens a new instance of this activity on
			// the workbench index page in Workbench mode.
			final JSONObject object = JSONObject.parseObject(data);
			if(object != null && object.containsKey("oid")) {
				int oid = object.getInteger("oid");
				app.setProperty("workDeskOid", ""+oid);
			}
			FlowImageInfo flowImageInfo = new FlowImageInfo();
			flowImageInfo.setAdvLink(Config.getWorkbenchAddress()+"/index.html");
			Intent intent = new Intent(this, BannerActivity.class);
			Bundle extras = new Bundle();
			extras.putSerializable("flowImageInfo", flowImageInfo);
			intent.putExtras(extras);
			intent.putExtra(Config.WEB_VIEW_TYPE, "Workbench");
			startActivity(intent);
		});
		// The next three handlers open a native list for the org id in the payload and do nothing
		// without an oid; participants and subscribers share one activity, told apart by type 1 or
		// 2.
		webView.registerHandler("RSCJSAPI.NativeRoadShowList", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					int oid =  object.getInteger("oid");
					String orgName = object.getString("orgName");
					Intent intent = new Intent(this, RoadshowManagerListActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("orgName", orgName);
					startActivity(intent);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeResource", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					int oid = object.getInteger("oid");
					Intent intent = new Intent(this, WorkbenchResourceManagerActivity.class);
					intent.putExtra("oid", oid);
					startActivity(intent);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeParticipants", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					int oid = object.getInteger("oid");
					Intent intent = new Intent(this, WorkbenchUsersActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("type", 1);
					startActivity(intent);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeSubscribers", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("oid")){
					int oid = object.getInteger("oid");
					Intent intent = new Intent(this, WorkbenchUsersActivity.class);
					intent.putExtra("oid", oid);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeEditUserInfo", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("userInfo")){
					JSONObject obj = object.getJSONObject("userInfo");
					// The page's userInfo object is mapped field by field into an Audience by
					// Gson; request 1002 refreshes the page's user info on return.
					Audience audience = new Gson().fromJson(obj.toString(), Audience.class);
					Intent intent = new Intent(this, AddOrEditUserActivity.class);
					intent.putExtra("user", audience);
					intent.putExtra("oid", app.getProperty("workDeskOid"));
					startActivityForResult(intent, 1002);
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeFlagshipStore", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("url")){
					Config.startOrgDetail(this, object.getString("url"));
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeDeleteId", (data, function) -> {
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("id")){
					deleteId = object.getString("id");
				}
			}
		});
		webView.registerHandler("RSCJSAPI.NativeWorkbenchMsgRead", (data, function) -> {
			Config.WORKBENCH_MSG_COUNT = 0;
		});

		webView.registerHandler("RSCJSAPI.UpdateContactInfo", (data, function) -> {
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				if(object.containsKey("uid")){
					// Records the added contact globally and shows the points icon; onResume later
					// uses ADD_CONTACT_UID to refresh org info on detail pages.
					Config.ADD_CONTACT_UID = object.getString("uid");
					pointsImg.setVisibility(View.VISIBLE);
					isShowPoints = true;
				}
			}
		});

		webView.registerHandler("RSCJSAPI.NativeWorkbenchUserInfo", (data, function) -> {
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				Audience audience = new Audience();
				if(object.containsKey("rscId")){
					audience.setContactUid(object.getString("rscId"));
				}
				if(object.containsKey("inSource")){
					int inSource = object.getIntValue("inSource");
					audience.setInSource(inSource);
				}
				// A fromDetails value from the page overrides the extra that started this screen,
				// and the new value is kept for later onResume checks.
				if(object.containsKey("fromDetails")){
					fromDetails = object.getBoolean("fromDetails");
				}
				WorkbenchUser workbenchUser = new WorkbenchUser();
				workbenchUser.setAudience(audience);
				workbenchUser.setFromDetails(fromDetails);
				Config.workbenchUserInfo(this, workbenchUser, -2);
			}
		});

		webView.registerHandler("RSCJSAPI.exitWorkbench", (data, function) -> {
			Config.exitWorkbenchHint();
		});

		webView.registerHandler("RSCJSAPI.NativeIWantRoadShow", (data, function) -> {
			if(!Config.isNotFastClick()){
				return;
			}
			Config.workbenchNeedRoadshow(this, -1);
		});
		// Opens group selection and registers groupInfoReceiver, which forwards the chosen groups
		// back to the page as JSBridge.Event_updateGroupInfo.
		webView.registerHandler("RSCJSAPI.NativeShowRecommendGroup", (data, function) -> {
			if(!StringUtils.isEmpty(data)){
				final JSONObject object = JSONObject.parseObject(data);
				int oid = 0;
				String contactId="", selectedGroupIds="", selectGroupTitleString="";
				if(object.containsKey("oid")){
					oid = object.getIntValue("oid");
				}
				if(object.containsKey("contactId")){
					contactId = object.getString("contactId");
				}
				if(object.containsKey("groupId")){
					selectedGroupIds = object.getString("groupId");
				}
				if(object.containsKey("groupName")){
					selectGroupTitleString = object.getString("groupName");
				}
				String token = app.getProperty("token");
				Config.showSelectGroup(this, oid, token, contactId, selectedGroupIds, selectGroupTitleString);
				Config.IS_SEND_UPDATE_GROUP_INFO = true;
				if(groupInfoReceiver == null){
					groupInfoReceiver = new UpdateGroupInfoReceiver();
				}
				IntentFilter filter = new IntentFilter();
				filter.addAction("com.teldalix.activity.SelectContactsGroupActivity.updateGroupInfo");
				registerReceiver(groupInfoReceiver, filter);
			}
		});
	}

	/**
	 * Registers the receiver before the camera starts so the card count broadcast from the card
	 * list is caught and forwarded as JSBridge.Event_batchDidAdd.
	 */
	private void batchCard(){
		if(receiver == null){
			receiver = new BatchCardReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.teldalix.activity.CardListActivity.batchCard");
		registerReceiver(receiver, filter);
		EasyCamera.startCamera(this,3,"");
	}

	/**
	 * Parses each item into a WorkbenchMessage tagged with the stored uid and saves them in one
	 * DAO call; the page gets {"success":true} only when the token matches and items is non-empty,
	 * otherwise no reply.
	 */
	private void saveOrUpdateMessages(String data, boolean isBatch, CallBackFunction function){
		JSONObject jsonObject = JSONObject.parseObject(data);
		if(jsonObject.containsKey("token")) {
			if(!app.getProperty("token").equals(jsonObject.getString("token"))){
				return ;
			}
			if(jsonObject.containsKey("items")){
				JSONArray jsonArray = jsonObject.getJSONArray("items");
				if(jsonArray != null && jsonArray.size() > 0) {
					List<WorkbenchMessage> messages = new ArrayList<>();
					String uid = app.getProperty("uid");
					if(workbenchDao == null)
						workbenchDao = new WorkbenchDoaImpl(this);
					for (int i = 0; i < jsonArray.size(); i++ ) {
						JSONObject obj = (JSONObject) jsonArray.get(i);
						WorkbenchMessage message = new Gson().fromJson(obj.toJSONString(), new TypeToken<WorkbenchMessage>() {}.getType());
						message.setUid(uid);
						messages.add(message);
					}
					workbenchDao.saveOrUpdateMessages(messages);
					JSONObject object = new JSONObject();
					object.put("success", true);
					function.onCallBack(object.toJSONString());
				}
			}
		}
	}

	/**
	 * JSONObject.toJSONString wraps each value as a JSON string literal, so names with quotes
	 * still form a valid event object.
	 */
	class UpdateGroupInfoReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.teldalix.activity.SelectContactsGroupActivity.updateGroupInfo".equals(intent.getAction())){
				String groupIds = intent.getStringExtra("groupIds");
				String groupNames = intent.getStringExtra("groupNames");
				webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_updateGroupInfo', false, false, {'groupIds':"+
						JSONObject.toJSONString(groupIds) + ","
						+"'groupNames':"+
						JSONObject.toJSONString(groupNames) +
						"});document.dispatchEvent(event)", value -> {});
			}
		}
	}

	class BatchCardReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if("com.teldalix.activity.CardListActivity.batchCard".equals(intent.getAction())){
				int cardNumber = intent.getIntExtra("cardNumber",0);
				webView.evaluateJavascript("javascript:var event = document.createEvent('CustomEvent'); event.initCustomEvent('JSBridge.Event_batchDidAdd', false, false, {'added':"+cardNumber+"});document.dispatchEvent(event)", value -> {});
			}
		}
	}

	/**
	 * Builds the loaded link in the advLink field: the token (or "" when absent) is joined with
	 * "?" or "&" depending on the existing query, then app_version and fromapp=1 are added, e.g.
	 * "base?x=1" becomes "base?x=1&token=T&app_version=V&fromapp=1". Returns whether a token was
	 * found.
	 */
	private boolean setUrl(String base_url) {
		boolean logined = false;
		String token = ((MyApplication) getApplication()).getProperty("token");
		if (token == null) {
			token = "";
		} else {
			logined = true;
		}
		if (base_url.contains("?")) {
			advLink = base_url + "&token=" + token;
		} else {
			advLink = base_url + "?token=" + token;
		}
		PackageManager packageManager = getPackageManager();
		String version = "";
		// If the package lookup fails the version stays "".
		try {
			version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		advLink += "&app_version=" + version+"&fromapp=1";
		return logined;
	}

	/**
	 * Only org detail pages react; thresholds are dimension resources doubled. On the root page
	 * the subscribe icon shows past 2×space_85 when the page is unsubscribed, and the title strip
	 * shows past 2×space_40; on deeper pages the strip threshold drops to 2×space_20 and the icon
	 * state is left alone.
	 */
	@Override
	public void onScroll(int l, int t) {
		if (!isOrgDetail) {
			return;
		}
		float height = getResources().getDimension(R.dimen.space_85) * 2;
		float height1;
		if (webView.canGoBack()) {
			height1 = getResources().getDimension(R.dimen.space_20) * 2;
		} else {
			height1 = 2 * getResources().getDimension(R.dimen.space_40);
			if (webView.getScrollY() > height) {
				if (isShowSub) {
					handler.sendEmptyMessage(90010);
				} else {
					handler.sendEmptyMessage(90011);
				}
			} else {
				handler.sendEmptyMessage(90011);
			}
		}
		if (webView.getScrollY() > height1) {
			handler.sendEmptyMessage(90008);
		} else {
			handler.sendEmptyMessage(90009);
		}
	}

	@Override
	public void dial(String tel) {
		// The tel string must already be a URI such as "tel:…".
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tel));
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void setHeadHeight() {
		// Tells the page how much top space the native header covers: 64 for the floating
		// org-detail bar, 0 otherwise.
		if (isOrgDetail) {
			webView.loadUrl("javascript:window.RSCAppWebViewTopOffset = 64;");
		} else {
			webView.loadUrl("javascript:window.RSCAppWebViewTopOffset = 0;");
		}

	}

	public class myWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public View getVideoLoadingProgressView() {
			// Supplies an empty full-size frame as the loading view for video.
			FrameLayout frameLayout = new FrameLayout(BannerActivity.this);
			frameLayout.setLayoutParams(new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return frameLayout;
		}

		@Override
		public void onShowCustomView(View view,
									 IX5WebChromeClient.CustomViewCallback customViewCallback) {
			// Fullscreen video forces landscape and hides the page; a second request while one is
			// already showing is dismissed at once.
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			webView.setVisibility(View.INVISIBLE);
			if (xCustomView != null) {
				customViewCallback.onCustomViewHidden();
				return;
			}
			// The bar that is hidden depends on which header layout is in use.
			if (isOrgDetail) {
				bannerTop.setVisibility(View.GONE);
			} else {
				bannerTopLayout.setVisibility(View.GONE);
			}
			videoFullView.addView(view);
			xCustomView = view;
			xCustomViewCallback = customViewCallback;
			videoFullView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onHideCustomView() {
			// Undoes onShowCustomView in reverse: header back, portrait, video view removed and
			// the state cleared before telling the player and showing the page again.
			if (xCustomView == null) {
				return;
			}
			if (isOrgDetail) {
				bannerTop.setVisibility(View.VISIBLE);
			} else {
				bannerTopLayout.setVisibility(View.VISIBLE);
			}
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			xCustomView.setVisibility(View.GONE);
			videoFullView.removeView(xCustomView);
			xCustomView = null;
			videoFullView.setVisibility(View.GONE);
			xCustomViewCallback.onCustomViewHidden();
			webView.setVisibility(View.VISIBLE);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// Report pages show the first short title in the header strip and keep the subscribe
			// icon hidden.
			if (!StringUtils.isEmpty(report)) {
				subOrgImg.setVisibility(View.GONE);
				webViewTitleTv.setVisibility(View.VISIBLE);
				webViewTitleTv.setText(lastShortTitle);
			}
			// Org detail pages keep their own header, so only other pages show the document title.
			if (!isOrgDetail) {
				titleTv.setText(title);
			}
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			String messageStr = consoleMessage.message();
			// A ReferenceError in the page's console is treated as a sign that no page share data
			// exists, so shareData falls back to the short title, banner image and banner link.
			if (messageStr.contains("Uncaught ReferenceError")) {
				if (shareData == null) {
					shareData = new ShareData();
				}
				shareData.setShareTitle(shortTitle);
				shareData.setShareImg(advPic);
				shareData.setShareUrl(flowImageInfo.getAdvLink());
				// If a share is pending it opens 400 ms later with the fallback data; the flag is
				// cleared first so it fires once.
				if (shareFlag) {
					shareFlag = false;
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							Message msg = new Message();
							msg.what = SHARE_CODE;
							handler.handleMessage(msg);
						}
					}, 400);
				}
			}
			return super.onConsoleMessage(consoleMessage);
		}

		@Override
		public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			// Only one file request can be pending; an earlier unanswered one is answered with
			// null before the new callback is stored.
			if (uploadMessageAboveL != null) {
				uploadMessageAboveL.onReceiveValue(null);
			}
			uploadMessageAboveL = filePathCallback;
			pickFile("*/*");
			return true;
		}

		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(null);
			}
			mUploadMessage = uploadMsg;
			// An empty accept type means any file.
			pickFile(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
		}

	}

	private ValueCallback<Uri> mUploadMessage;
	private ValueCallback<Uri[]> uploadMessageAboveL;

	/**
	 * Opens the system chooser for openable content of the given MIME type; the reply comes back
	 * under FILECHOOSER_RESULTCODE.
	 */
	public void pickFile(String msg) {
		Intent chooserIntent = new Intent(Intent.ACTION_GET_CONTENT);
		chooserIntent.addCategory(Intent.CATEGORY_OPENABLE);
		chooserIntent.setType(msg);
		startActivityForResult(Intent.createChooser(chooserIntent, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	private void deleteCacheFolder() {
		// Clears the cache folder on a background thread so onDestroy does not wait on disk work.
		new Thread(() -> {
			app.clearCacheFolder(BannerActivity.this, getCacheDir(), System.currentTimeMillis());
		}).start();
	}

	@Override
	protected void onDestroy() {
		// The web view is hidden and destroyed before the shared views and receivers are released.
		if (webView != null) {
			webView.setVisibility(View.GONE);
			webView.destroy();
		}
		deleteCacheFolder();
		videoFullView.removeAllViews();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		if(groupInfoReceiver != null){
			unregisterReceiver(groupInfoReceiver);
		}
		super.onDestroy();
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Refreshes the unread badge once after the message centre was opened; relies on
		// workbenchBiz created in the Workbench branch of viewInit.
		if(isUpdateUnreadMsgCount){
			isUpdateUnreadMsgCount = false;
			String token = app.getProperty("token");
			String oid = app.getProperty("workDeskOid");
			workbenchBiz.getWorkbenchUnReadMsg(oid, token);
		}
		// On detail pages a contact added or removed elsewhere makes the page reload org info;
		// both globals are then cleared so it runs once.
		if (fromDetails && (!StringUtils.isEmpty(Config.DEL_CONTACT_UID) || !StringUtils.isEmpty(Config.ADD_CONTACT_UID))) {
			webView.loadUrl("javascript:window.refreshOrgInfo()");
			Config.DEL_CONTACT_UID = "";
			Config.ADD_CONTACT_UID = "";
		}
		// Keeps portrait unless fullscreen video switched to landscape.
		if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		// The token refresh below only runs after the page asked for login or registration and a
		// token now exists.
		if (!isJSLogin && !isJSRegister) {
			return;
		}
		String token = ((MyApplication) getApplication()).getProperty("token");
		if (StringUtils.isEmpty(token)) {
			return;
		}
		String version = "";
		PackageManager packageManager = getPackageManager();
		try {
			version = packageManager.getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		// Passes the new token, the app version and the fixed value '2' to the page's
		// RSCAppRefreshToken.
		webView.loadUrl("javascript:window.RSCAppRefreshToken('" + token + "','" + version + "', '2')");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	public boolean inCustomView() {
		return (xCustomView != null);
	}

	public void hideCustomView() {
		xwebchromeclient.onHideCustomView();
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/**
	 * If search is open, back only closes it and clears isBack so the caller skips webView.goBack
	 * this once; any other left-button mode is simply hidden.
	 */
	private void hideButton() {
		if (leftButtonTv.getVisibility() == View.VISIBLE) {
			if (leftButtonTv.getText().toString().trim().equals("取消")) {
				setAddressRightButton();
				isBack = false;
			} else {
				leftButtonTv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Same order as the hardware back key: leave fullscreen video, else step back in page history,
	 * else return the result and close.
	 */
	private void goBack(){
		if (inCustomView()) {
			hideCustomView();
		} else if (webView.canGoBack()) {
			hideButton();
			if (isBack) {
				webView.goBack();
			}
			// Reset so the next back press navigates normally.
			isBack = true;
		} else {
			setResult();
			finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed while video or page history remains; other keys, and the final back
		// that finishes, return false.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inCustomView()) {
				hideCustomView();
				return true;
			} else if (webView.canGoBack()) {
				hideButton();
				if (isBack) {
					webView.goBack();
				}
				isBack = true;
				return true;
			} else {
				setResult();
				finish();
			}
		}
		return false;
	}

	/**
	 * Only org detail pages return a result, code SHARE_CODE with isSub, which is true unless the
	 * page last reported "not subscribed".
	 */
	private void setResult() {
		if (isOrgDetail) {
			Intent intent = new Intent();
			intent.putExtra("isSub", !isShowSub);
			setResult(SHARE_CODE, intent);
		}
	}

	/**
	 * Request code for the file chooser; 0 is checked first in onActivityResult, before the other
	 * request codes.
	 */
	private int FILECHOOSER_RESULTCODE = 0;

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// File chooser results are turned into a file URI for whichever callback is pending; a
		// cancelled pick or a URI with no file path answers null so the page is not left waiting.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage && null == uploadMessageAboveL) {
				return;
			}
			Uri result = null;
			if (intent != null && resultCode == RESULT_OK) {
				result = intent.getData();
			}
			if (result == null) {
				if (null != mUploadMessage) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				} else {
					if (null != uploadMessageAboveL) {
						uploadMessageAboveL.onReceiveValue(null);
						uploadMessageAboveL = null;
					}
				}
				return;
			}
			String path = FileUtils.getPath(this, result);
			if (TextUtils.isEmpty(path)) {
				if (null != mUploadMessage) {
					mUploadMessage.onReceiveValue(null);
					mUploadMessage = null;
				} else {
					if (null != uploadMessageAboveL) {
						uploadMessageAboveL.onReceiveValue(null);
						uploadMessageAboveL = null;
					}
				}
				return;
			}
			Uri uri = Uri.fromFile(new File(path));
			// The callback used follows the SDK level: the array form from Lollipop on, the
			// single-URI form before it.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				uploadMessageAboveL.onReceiveValue(new Uri[]{uri});
				uploadMessageAboveL = null;
			} else {
				mUploadMessage.onReceiveValue(uri);
				mUploadMessage = null;
			}
		} else {
			// A result code of 200 reloads the page whatever the request was, and is checked
			// before the request-specific branches.
			if (resultCode == 200) {
				webView.reload();
			} else if(resultCode == 100 && requestCode == 99){
				boolean isAddMember = intent.getBooleanExtra("isAddMember",false);
				if(isAddMember){
					webView.loadUrl("javascript:window.windowRefresh()");
				}
			} else if (1004 == requestCode & RESULT_OK == resultCode) {
				if (18 > Build.VERSION.SDK_INT) {
					webView.loadUrl("var updateEvent = document.createEvent('Events');\n" +
							"updateEvent.initEvent('JSBridge.Event_userInfoDidUpdate');\n" +
							"document.dispatchEvent(updateEvent);");
				} else {
					webView.evaluateJavascript("var updateEvent = document.createEvent('Events');\n" +
							"updateEvent.initEvent('JSBridge.Event_userInfoDidUpdate');\n" +
							"document.dispatchEvent(updateEvent);", value -> {});
				}
			} else if(1002 == requestCode && RESULT_OK == resultCode){
				webView.loadUrl("javascript:window.refreshUserInfo()");
				Config.EDIT_CONTACT_UID = "refresh";
				Config.IS_REFRESH_CONTANCT_LIST = true;
			} else if(1009 == requestCode && RESULT_OK == resultCode){
				webView.loadUrl("javascript:window.refreshUserInfo()");
				// Marks the removed contact, by id when one was passed in or by rscId otherwise,
				// then shows the toast after the view posts and closes this screen.
				Config.DEL_CONTACT_UID = (id == -1) ? rscId : ""+id;
				pointsImg.post(()-> UIUtils.toastMessage(this, "移除成功"));
				finish();
			}
		}
	}
}
