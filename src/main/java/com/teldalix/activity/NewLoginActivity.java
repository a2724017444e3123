/*
 * Runs the login screen: an account can sign in by phone or email with an SMS or email code, by
 * password, or through a WeChat, QQ or Sina Weibo authorization. Every request goes through the
 * LoginBiz, RegisterBiz, UserBiz and MessageBiz objects, which report back to the single `handler`
 * field by message code. A login result (110) triggers a user-info fetch, and a successful fetch
 * (8) saves the session, clears stale preferences and closes the screen by route. The loginMode,
 * platformMsg and loginAccount fields tie these steps together, and the shared progressDialog's
 * cancel listener aborts the pending login and user-info requests.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.teldalix.app.R;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.OrgDao;
import com.teldalix.dao.impl.OrgDaoImpl;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.ThirdAccount;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;
import com.tandong.bottomview.view.BottomView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.jessyan.autosize.internal.CustomAdapt;

public class NewLoginActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener, DeleteEditText.DeleteClearListener, CustomAdapt {

	/**
	 * Message code that only this class sends itself, by calling handler.handleMessage directly;
	 * no biz object in the shown code posts it.
	 */
	private static final int goBackActivity = 10000;

	@BindView(R.id.number_edit)
	DeleteEditText numberEdit;
	@BindView(R.id.code_edit)
	DeleteEditText codeEdit;
	private UMShareAPI mShareAPI = null;

	@BindView(R.id.forget_password_tv)
	TextView forgetPasswordTv;
	@BindView(R.id.login_button)
	Button loginButton;
	@BindView(R.id.sina_login_tv)
	TextView sinaLoginTv;
	@BindView(R.id.qq_login_tv)
	TextView qqLoginTv;
	@BindView(R.id.weixin_login_tv)
	TextView weixinLoginTv;

	@BindView(R.id.explain_tv)
	TextView explainTv;
	@BindView(R.id.auth_code_tv)
	CodeTextView authCodeTv;

	@BindView(R.id.login_mode_tv)
	TextView loginModeTv;
	@BindView(R.id.show_psw_img)
	ImageView showPswImg;
	@BindView(R.id.zone_tv)
	TextView zoneTv;

	private BottomView zoneBottomView ;
	private ImageView select86Img ;
	private ImageView select852Img ;

	@BindView(R.id.phone_login_tv)
	TextView phoneLoginTv;
	@BindView(R.id.phone_login_line_tv)
	TextView phoneLoginLineTv;
	@BindView(R.id.email_login_tv)
	TextView emailLoginTv;
	@BindView(R.id.email_login_line_tv)
	TextView emailLoginLineTv;

	/**
	 * Holds "sms" or "password"; only switchLoginMode changes it, and login, switchAccountLogin
	 * and the 110 handler branch read it.
	 */
	private String loginMode = "sms"; // password  sms
	private boolean isAttendMeet = false;// 是否是参会过来的:true 参会过来，false，登录模块跳转过来
	private boolean isDeatils = false;// 判断是否是详情跳转过来的
	private boolean isDetailsUserAttention = false;//判断是否是详情关注按钮是否是去登录的
	private ThirdAccount thirdAccount = null;
	/**
	 * Guards only the WeChat button against repeated authorization calls; it is cleared by the
	 * delayed task in onResume and by the give-up button of the bind-phone dialog.
	 */
	private boolean isClick = false;
	/**
	 * Empty for phone or email login; onComplete sets it to the lower-cased platform name, and
	 * later steps use a non-empty value to mean a third-party login.
	 */
	private String platformMsg = "";
	private String uid = "";
	private String avatar = "";

	private OrgDao orgDao;
	private ProgressDialog progressDialog = null;
	private LoginResultInfo loginResultInfo = null;// 真正登录成功返回结果
	private AlertDialog bindPhoneDialog = null;
	private AlertDialog myDialog = null;

	private LoginBiz loginBiz;
	private RegisterBiz registerBiz;
	private UserBiz userBiz;
	private MessageBiz messageBiz;

	/**
	 * currentZone, currentPhone and currentEmail keep what was typed in the tab being left, so
	 * switching back between phone and email restores it.
	 */
	private String currentZone = "";
	private String currentPhone = "";
	private String currentEmail = "";
	/**
	 * Set by login() and used by the goBackActivity branch and the "operating_time" record; for
	 * third-party logins the 8 branch may fill it from the user profile instead.
	 */
	private String loginAccount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		viewInit();
		dataInit();
	}

	private void viewInit() {

		// Prefill order is the saved "user" preference, then the app's "mobile" property, then its
		// "email" property.
		String user = PreferencesUtils.getString(getApplicationContext(),"user","");
		if (StringUtils.isEmpty(user)){
			user = app.getProperty("mobile");
			if (StringUtils.isEmpty(user)){
				user = app.getProperty("email");
			}
		}

		if (!StringUtils.isEmpty(user)) {
			// A stored Hong Kong number keeps its zone as a prefix, e.g. "0085212345678" selects
			// zone "00852" and leaves "12345678" in the field after dropping 5 characters; an
			// email switches to the email tab before the text is set.
			if (user.startsWith("00852") && !user.contains("@")) {
				zoneTv.setText("00852");
				user = user.substring(5);
			} else if (user.contains("@")){
				switchAccountLogin(emailLoginTv);
			} else {
			    zoneTv.setText("0086");
            }

			numberEdit.setText(user);
		}

		// Read after the prefill so that returning to the phone tab restores the zone that was
		// picked here.
		currentZone = zoneTv.getText().toString();

		SpannableStringBuilder spanStr = new SpannableStringBuilder();

		spanStr.append("未注册用户手机/邮箱验证后自动登录\n注册即代表您已阅读并同意路演中");
		// The start and end offsets bracket only the agreement words, so only they get the gold
		// color.
		int spanStart = spanStr.length();
		spanStr.append("用户协议");
		int spanEnd = spanStr.length();
		spanStr.setSpan(
				new ForegroundColorSpan(0xffdab866),
				spanStart, spanEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		explainTv.setText(spanStr);

		numberEdit.setDeleteClearListener(this);
		codeEdit.setDeleteClearListener(this);

		// One dialog is shared by the code, login and user-info requests; since this activity is
		// its cancel listener, cancelling it reaches onCancel.
		progressDialog = new ProgressDialog(this);
		DialogUtil.init(progressDialog, true, false);
		DialogUtil.setDialogCanceleListener(progressDialog, this);
	}


	/**
	 * Creates the biz objects once, all posting to the same handler, and reads the intent flags
	 * that later decide how a successful login closes the screen.
	 */
	private void dataInit() {
		mShareAPI = UMShareAPI.get(this);
		Intent intent = getIntent();
		isAttendMeet = intent.getBooleanExtra("isAttendMeet", false);
		isDeatils = intent.getBooleanExtra("isDetails", false);
		isDetailsUserAttention = intent.getBooleanExtra("isDetailsUserAttention",false);
		// Deletes any stored "pwd" preference each time the screen opens.
		PreferencesUtils.deleteKey(getApplicationContext(), "pwd");

		if (loginBiz == null){
			loginBiz = new LoginBizImpl(this,handler);
		}

		if (registerBiz == null){
			registerBiz = new RegisterBizImpl(this,handler);
		}

		if (userBiz == null){
			userBiz = new UserBizImpl(this,handler);
		}

		if (messageBiz == null){
			messageBiz = new MessageBizImpl(app,handler);
		}

	}


	@OnClick({
			R.id.back_img,
			R.id.forget_password_tv,R.id.weixin_login_tv,R.id.qq_login_tv,
			R.id.sina_login_tv,R.id.login_button, R.id.explain_tv,R.id.auth_code_tv,
			R.id.login_mode_tv,
			R.id.show_psw_img,R.id.zone_tv,
			R.id.phone_login_tv,R.id.email_login_tv
	})
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_img:
				finish();//关闭当前页面

				break;
			case R.id.forget_password_tv: //密码登录时，可用

				Intent intent = new Intent();
				intent.setClass(this, RetrievePasswordActivity.class);
				intent.putExtra("isForget", true);
				startActivity(intent);

				break;

			case R.id.weixin_login_tv:

				// Checks that WeChat is installed and the network is up, then relies on isClick to
				// block a second authorization until it is reset; the QQ and Sina branches below
				// have no such guard.
				if (!mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
					UIUtils.toastMessage(this, "请安装微信");
					return ;
				}
				if (NetUtil.isNetworkAvailable(this)) {
					if (!isClick) {
						threeLogin(SHARE_MEDIA.WEIXIN);
						isClick = true;
					}

				} else {
					UIUtils.toastMessage(this, "登录失败，请检查网络");
				}


				break;
			case R.id.qq_login_tv:

				if (!mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
					UIUtils.toastMessage(this, "请安装QQ");
					return ;
				}

				if (NetUtil.isNetworkAvailable(this)) {
					threeLogin(SHARE_MEDIA.QQ);
				} else {
					UIUtils.toastMessage(this, "登录失败，请检查网络");
				}

				break;
			case R.id.sina_login_tv:

				if (!mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
					UIUtils.toastMessage(this, "请安装新浪微博");
					return ;
				}
				if (NetUtil.isNetworkAvailable(this)) {
					threeLogin(SHARE_MEDIA.SINA);
				} else {
					UIUtils.toastMessage(this, "登录失败，请检查网络");
				}

				break;

			case R.id.login_button:

				login();

				break;

			case R.id.explain_tv://路演用户规范

				Intent explainIntent = new Intent(this, RscActivity.class);
				startActivity(explainIntent);

				break;

			case R.id.auth_code_tv:

				hidePad();
				getVerificationCode();

				break;

			case R.id.login_mode_tv:

				switchLoginMode();

				break;

			case R.id.phone_login_tv://手机号登录

				// Returning when the tab is already active keeps the saved phone and zone from
				// being overwritten by the current text.
				if (phoneLoginLineTv.getVisibility() == View.VISIBLE) {
					return;
				}

				// Saves the email before switching, then restores the zone and phone number kept
				// when the email tab was chosen.
				currentEmail = numberEdit.getText().toString().trim();

				switchAccountLogin(phoneLoginTv);

				zoneTv.setText(currentZone);
				numberEdit.setText(currentPhone);

				break;

			case R.id.email_login_tv://邮箱登录

				if (emailLoginLineTv.getVisibility() == View.VISIBLE) {
					return;
				}

				currentZone = zoneTv.getText().toString();
				currentPhone = numberEdit.getText().toString().trim();

				switchAccountLogin(emailLoginTv);

				numberEdit.setText(currentEmail);

				break;


			case R.id.show_psw_img: //查看密码

				// Tag "1" means the password is masked; each click flips both the transformation
				// and the tag, and the cursor is put back at the end of the text.
				String isShow = (String)showPswImg.getTag();

				if ("1".equals(isShow)){

					codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

					showPswImg.setImageResource(R.drawable.show_psw);
					showPswImg.setTag("2");

				} else {
					codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

					showPswImg.setImageResource(R.drawable.hide_psw);
					showPswImg.setTag("1");
				}

				codeEdit.setSelection(codeEdit.getText().length());

				break;

			case R.id.zone_tv://国际电话区号（短信验证码登陆时，可用）

				// A fresh sheet is built on every click, and its click listeners use the
				// select86Img and select852Img fields set just below.
				zoneBottomView = null;
				zoneBottomView = new BottomView(this, R.style.BottomViewTheme_Defalut,R.layout.zone_layout);
				zoneBottomView.setAnimation(R.style.BottomToTopAnim);
				zoneBottomView.showBottomView(true);

				View view = zoneBottomView.getView();

				select86Img = view.findViewById(R.id.select_86_img);
				select852Img = view.findViewById(R.id.select_852_img);

			    // Any zone other than "0086" marks the Hong Kong row as selected.
			    if ("0086".equals(zoneTv.getText().toString())){

					select86Img.setVisibility(View.VISIBLE);
					select852Img.setVisibility(View.INVISIBLE);
				} else {
					select86Img.setVisibility(View.INVISIBLE);
					select852Img.setVisibility(View.VISIBLE);
				}


				view.findViewById(R.id.china_layout).setOnClickListener(v1 -> {
					zoneTv.setText("0086");

					select86Img.setVisibility(View.VISIBLE);
					select852Img.setVisibility(View.INVISIBLE);

					zoneBottomView.dismissBottomView();
				});
				view.findViewById(R.id.hk_layout).setOnClickListener(v1 -> {
					zoneTv.setText("00852");

					select86Img.setVisibility(View.GONE);
					select852Img.setVisibility(View.INVISIBLE);

					zoneBottomView.dismissBottomView();
				});

				break;

		}

	}

	/**
	 * Toggles between code and password entry and clears the second field; the length cap is 16
	 * characters for a password and 4 for an SMS code.
	 */
	private void switchLoginMode(){
		codeEdit.setText("");
		if ("sms".equals(loginMode)){ //密码登陆

			loginMode = "password";

			loginModeTv.setText("免密码登录");

			codeEdit.setHint("密码");
			codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
			codeEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

			showPswImg.setVisibility(View.VISIBLE);
			authCodeTv.setVisibility(View.GONE);
			explainTv.setVisibility(View.GONE);
			forgetPasswordTv.setVisibility(View.VISIBLE);

		} else { //验证码登陆

			loginMode = "sms";

			loginModeTv.setText("密码登录");

			codeEdit.setHint("短信验证码");
			codeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
			codeEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());

			showPswImg.setVisibility(View.GONE);
			authCodeTv.setVisibility(View.VISIBLE);
			explainTv.setVisibility(View.VISIBLE);
			forgetPasswordTv.setVisibility(View.GONE);

		}


	}

	/**
	 * Compares the view passed in with phoneLoginTv; any other view selects the email tab. Zone
	 * visibility is what login and getVerificationCode later use to tell phone from email.
	 */
	private void switchAccountLogin(TextView mode){
		codeEdit.setText("");
        if (phoneLoginTv.equals(mode)){

			phoneLoginTv.setTextColor(0xffdab866);
			phoneLoginLineTv.setVisibility(View.VISIBLE);

			emailLoginTv.setTextColor(0xff999999);
			emailLoginLineTv.setVisibility(View.INVISIBLE);

			zoneTv.setVisibility(View.VISIBLE);

			numberEdit.setHint("手机号码");

		} else {
			emailLoginTv.setTextColor(0xffdab866);
			emailLoginLineTv.setVisibility(View.VISIBLE);

			phoneLoginTv.setTextColor(0xff999999);
			phoneLoginLineTv.setVisibility(View.INVISIBLE);

			zoneTv.setVisibility(View.GONE);
			authCodeTv.setVisibility(View.GONE);

			numberEdit.setHint("邮箱地址");
		}

		// Runs after the tab branch, so it decides the final visibility of the code button (shown
		// in SMS mode even on the email tab) and the hint of the second field.
		if ("sms".equals(loginMode)){

			authCodeTv.setVisibility(View.VISIBLE);

			if (phoneLoginTv.equals(mode)) {
			    codeEdit.setHint("短信验证码");
			} else {
				codeEdit.setHint("邮箱验证码");
			}

		} else {

			authCodeTv.setVisibility(View.GONE);

			codeEdit.setHint("密码");
		}

	}

	/**
	 * Checks the account for the active tab, then sends a signed code request; the result comes
	 * back to the handler as code 0 or 1.
	 */
	private void getVerificationCode(){

		String authCode = numberEdit.getText().toString().trim();
		if (StringUtils.isEmpty(authCode)) {
			if (zoneTv.getVisibility() == View.VISIBLE) {
				UIUtils.toastMessage(this, "请输入手机号码!");
			} else {
				UIUtils.toastMessage(this, "请输入邮箱地址!");
			}
			return ;
		}

		String zone = zoneTv.getText().toString();

		if ( zoneTv.getVisibility() == View.VISIBLE ) { //手机号码
			if ("00852".equals(zone)) {
				// Only Hong Kong numbers carry their zone: zone "00852" with "12345678" is checked
				// and sent as "0085212345678", while a "0086" number is sent without a prefix.
				authCode = zone + authCode;

				if (!RegexUtils.checkHKMobile(authCode)){
					UIUtils.toastMessage(this, "请输入正确的手机号码!");
					return ;
				}

			} else {
				if (!RegexUtils.checkMobile(authCode)){
					UIUtils.toastMessage(this, "请输入正确的手机号码!");
					return ;
				}
			}

		} else { //邮箱地址

			if (!RegexUtils.checkEmail(authCode)){
				UIUtils.toastMessage(this, "请输入正确的邮箱地址!");
				return;
			}
		}

		DialogUtil.showDialog(progressDialog, "获取中...");

		JSONObject jsonObject = new JSONObject();

		jsonObject.put("userName", authCode);
		// Signing example: temp is the 32-character hex MD5 of account plus timestamp; if random
		// is 5, key is the MD5 of the account plus the first 5 characters of temp, and random is
		// sent so the same prefix length can be rebuilt.
		String time = System.currentTimeMillis() + "";
		jsonObject.put("timestamp", time);
		String temp = md5(authCode + time);
		int random = new Random().nextInt(temp.length());
		jsonObject.put("random", random);
		jsonObject.put("key", md5(authCode + new StringBuffer(temp).substring(0, random)));

		registerBiz.sendSms(jsonObject.toJSONString(),7,"",0);
	}

	/**
	 * Returns the digest as lower-case hex, two characters per byte: a byte of -1 becomes 255 and
	 * gives "ff", and a byte of 10 gives "0a" through the zero padding; the text is encoded with
	 * the platform default charset.
	 */
	private String md5(String str){

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(str.getBytes());

			byte[] b = messageDigest.digest();
			StringBuffer sb = new StringBuffer();
			for (int offset = 0; offset < b.length; offset++) {
				int i = b[offset];
				if (i < 0) {
					i += 256;
				}
				if (i < 16) {
					sb.append("0");
				}
				sb.append(Integer.toHexString(i));
			}

			return sb.toString();

		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		// Reached only when the MD5 algorithm is unavailable.
		return "";
	}

	/**
	 * Checks in this order: account present, account type matching the active tab, then code or
	 * password present; each failure shows a toast and sends nothing.
	 */
	private void login(){

		String user = numberEdit.getText().toString().trim();
		String password = codeEdit.getText().toString().trim();

		if (StringUtils.isEmpty(user)) {
			if (phoneLoginLineTv.getVisibility() == View.VISIBLE) {
				UIUtils.toastMessage(this, "请输入手机号码");
			} else {
				UIUtils.toastMessage(this, "请输入邮箱地址");
			}
			return;
		} else if (zoneTv.getVisibility() == View.VISIBLE && user.contains("@")){
			UIUtils.toastMessage(this, "请输入手机号码");
			return ;
		} else if (zoneTv.getVisibility() == View.GONE && !user.contains("@")){
			UIUtils.toastMessage(this, "请输入邮箱地址");
			return ;
		}

		if (StringUtils.isEmpty(password)) {

			if ("sms".equals(loginMode)){
			    UIUtils.toastMessage(this, "请输入验证码");
			} else {
				UIUtils.toastMessage(this, "请输入密码");
			}
			return;
		}

		// The Hong Kong prefix is added here, after validation, and the prefixed form is what gets
		// stored in loginAccount.
		if (phoneLoginLineTv.getVisibility() == View.VISIBLE &&
				"00852".equals(zoneTv.getText().toString())){
			user = "00852" + user;
		}

		loginAccount = user;

		DialogUtil.showDialog(progressDialog, "登录中...");
		// The button stays disabled until deleteRepeatClick(true) runs on failure or dialog
		// cancel.
		loginButton.setEnabled(false);
		// Request id 222 is what onCancel cancels; the last argument is "sms" in code mode and
		// null in password mode.
		loginBiz.login(user, password, 222,"sms"!=loginMode?null:loginMode);

		hidePad();
	}

	/**
	 * The profile comes back through umUserInfoListener, which then calls the same loginBiz as the
	 * normal form.
	 */
	private void threeLogin(SHARE_MEDIA shareMedia) {
		mShareAPI.getPlatformInfo(this, shareMedia, umUserInfoListener);
	}

	private UMAuthListener umUserInfoListener = new UMAuthListener() {
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

			DialogUtil.showDialog(progressDialog, "请求授权中...");
			// For example WEIXIN becomes "weixin"; from here on a non-empty platformMsg marks the
			// session as third-party.
			platformMsg = platform.toString().toLowerCase();

			if (data != null) {

				String nickName = "";
				String openid = "";
				String unionid = "";

				// The uid kept for binding differs by platform: the unionid on WeChat, the openid
				// on QQ, and the "uid" value (also stored as openid) on Sina.
				if ("WEIXIN".equals(platform.toString())) {
					nickName = data.get("screen_name");
					avatar = data.get("profile_image_url");
					unionid = data.get("unionid");
					openid = data.get("openid");
					uid = unionid;
				} else if ("QQ".equals(platform.toString())) {
					nickName = data.get("screen_name");
					avatar = data.get("profile_image_url");
					openid = data.get("openid");
					uid = openid;
				} else if ("SINA".equals(platform.toString())) {
					nickName = data.get("screen_name");
					avatar = data.get("profile_image_url");
					openid = data.get("uid");
					uid = openid;
				}

				// The ThirdAccount object is reused across attempts and each field is overwritten.
				if (null == thirdAccount) {
					thirdAccount = new ThirdAccount();
				}


				thirdAccount.setPlatform(platformMsg);
				thirdAccount.setOpenId(openid);
				thirdAccount.setNickerName(nickName);
				thirdAccount.setAvatar(avatar);
				thirdAccount.setUnionid(unionid);

				DialogUtil.showDialog(progressDialog, "登录中...");
				// Sends an empty user and password with the third-party account; the reply arrives
				// as handler code 110 or 111, like a normal login.
				loginBiz.login("", "", 222, thirdAccount);

				// The stored nickname is removed again if the user gives up phone binding.
				app.setProperty("nickerName", nickName);

			} else {
				UIUtils.toastMessage(NewLoginActivity.this, "网络异常,获取" + platform.toString() + "用户信息失败");
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			deleteRepeatClick(true);
			DialogUtil.dismissDialog(progressDialog);
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			deleteRepeatClick(true);
			DialogUtil.dismissDialog(progressDialog);
		}
	};


	/**
	 * Enables (true) or disables (false) every login entry point together.
	 */
	private void deleteRepeatClick(boolean b) {
		weixinLoginTv.setEnabled(b);
		qqLoginTv.setEnabled(b);
		sinaLoginTv.setEnabled(b);
		loginButton.setEnabled(b);
		forgetPasswordTv.setEnabled(b);
	}

	// 保存登录返回信息
	private void saveLoginInfo(LoginResultInfo loginResultInfo, UserInfo userInfo) {
		app.setLoginInfo(loginResultInfo, userInfo);
	}

	/**
	 * Builds the notice shown in both bind-phone dialogs.
	 */
	private SpannableStringBuilder setSpanString() {
		SpannableStringBuilder spanStr = new SpannableStringBuilder();

		spanStr.append("您目前是第三方帐号登录,");
		int spanStart = spanStr.length();
		spanStr.append("");
		int spanEnd = spanStr.length();
		spanStr.setSpan(
				new ForegroundColorSpan(0xffb6b05c),
				spanStart,
				spanEnd,
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spanStr.append("为保障正常使用请绑定手机号码。");

		return spanStr;
	}

	/**
	 * Dispatches results from all biz objects: 0 and 1 for the code request, 110 and 111 for
	 * login, 8 and 9 for user info, plus goBackActivity, which this class sends itself.
	 */
	private Handler handler = new Handler() {// 处理接口返回来的数据
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case 0: //获取验证码成功

					DialogUtil.dismissDialog(progressDialog);
					// Starts the resend countdown on the code button and opens the keyboard on the
					// code field.
					authCodeTv.StartMyCountDownTimer();
					codeEdit.setFocusable(true);
					codeEdit.requestFocus();

					InputMethodManager imm = (InputMethodManager)codeEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);

					UIUtils.toastMessage(NewLoginActivity.this, "获取验证码成功");
					break;

				case 1: //获取验证码失败
					DialogUtil.dismissDialog(progressDialog);
					UIUtils.toastMessage(NewLoginActivity.this, msg.obj.toString());
					break;

				case 110: //登录成功

                    // Keeps the login result for the 8 branch and fetches the profile with request
                    // id 111, so onCancel can also abort this step.
                    loginResultInfo = (LoginResultInfo) msg.obj;
					DialogUtil.showDialog(progressDialog, "正在加载数据...");
					userBiz.getUserInfo(loginResultInfo.getToken(), 111);

			        // Recorded only for SMS logins that are not third-party, as "<account>;<epoch
			        // millis>".
			        if ("sms".equals(loginMode) && "".equals(platformMsg)){
						String operatingTime = loginAccount + ";" + System.currentTimeMillis();
                        PreferencesUtils.putString(NewLoginActivity.this, "operating_time",operatingTime);
                    }

					break;

				case 111: //请求失败

					DialogUtil.dismissDialog(progressDialog);
					Config.isLogin = false;

					String error = (String) msg.obj;
					// "bindMobile" opens a non-cancelable dialog: "放弃" clears isClick and the
					// saved nickname, while "去绑定" opens UserSaveActivity with request 777, whose
					// result onActivityResult handles.
					if ("bindMobile".equals(error)){
						//没有绑定手机
						bindPhoneDialog = new AlertDialog.Builder(NewLoginActivity.this).create();
						bindPhoneDialog.setCancelable(false);
						bindPhoneDialog.show();
						Window window = bindPhoneDialog.getWindow();
						window.setContentView(R.layout.unattestation);
						window.findViewById(R.id.attested_layout).setVisibility(View.GONE);
						window.findViewById(R.id.binding_layout).setVisibility(View.VISIBLE);

						TextView hintTv = window.findViewById(R.id.hint_tv);
						hintTv.setText(setSpanString());

						TextView fuckBindTv = (TextView) window.findViewById(R.id.close_img);
						fuckBindTv.setText("放弃");
						fuckBindTv.setOnClickListener(v -> {
							if (null != bindPhoneDialog && bindPhoneDialog.isShowing()) {
								bindPhoneDialog.dismiss();
							}
							isClick = false;
							app.removeProperty("nickerName");
						});

						TextView goToBindTv = (TextView) window.findViewById(R.id.go_attestation_tv);
						goToBindTv.setText("去绑定");
						goToBindTv.setOnClickListener(v -> {
							bindPhoneDialog.dismiss();
							Intent intent2 = new Intent();
							intent2.setClass(NewLoginActivity.this, UserSaveActivity.class);
							intent2.putExtra("isThirdBind", true);
							intent2.putExtra("uid", uid);
							intent2.putExtra("platformMsg", platformMsg);
							intent2.putExtra("avatar", avatar);
							startActivityForResult(intent2, 777);
						});

					} else {
						UIUtils.toastMessage(getApplicationContext(), error);
						deleteRepeatClick(true);
					}
					break;

				case 8: //获取用户信息(desc)成功

					final UserInfo userInfo = (UserInfo) msg.obj;

					// Runs before the null check, so the login result is saved even when no
					// profile came back.
					saveLoginInfo(loginResultInfo, userInfo);

					if (userInfo != null) {
						List<InstitutionClass> classes = userInfo
								.getInstitutionClassList();
						if (classes != null) {
							// The OrgDao is created lazily, only when the profile carries
							// institution classes.
							if (orgDao == null) {
								orgDao = new OrgDaoImpl(NewLoginActivity.this);
							}
							orgDao.saveAllOrg(classes);
						}
					}
					DialogUtil.dismissDialog(progressDialog);

					Config.isLogin = true;
					Config.setRefreshFlag();

					// When the new account differs from the stored "oldUser", the playback and
					// download preferences of the previous account are dropped.
					String oldUser = PreferencesUtils.getString(
							getApplicationContext(), "oldUser", "");
					if (!loginResultInfo.getUser()
							.equals(oldUser)) {
						// 播放类型
						PreferencesUtils.deleteKey(getApplicationContext(),
								"playType");
						// 书籍Id
						PreferencesUtils.deleteKey(getApplicationContext(),
								"mid");
						// 横屏还是竖屏播放
						PreferencesUtils.deleteKey(getApplicationContext(),
								"isVertical");
						// 是否开启下载
						PreferencesUtils.deleteKey(getApplicationContext(),
								"downloadEnable");
						// 下载地址
						PreferencesUtils.deleteKey(getApplicationContext(),
								"mobileDownloadUrl");
					}

					// 移除“老用户”标识
					PreferencesUtils.deleteKey(getApplicationContext(), "oldUser");

					// 收藏中只能使用进行登陆 & 登陆跳转
					if (PreferencesUtils.hasKey(getApplicationContext(),"isFavorite")) {
						PreferencesUtils.deleteKey(getApplicationContext(), "isFavorite");
						Intent specialIntent = new Intent();
						specialIntent.putExtra("scGetdata", true);
						setResult(RESULT_OK, specialIntent);
						finish();
					} else if (isDeatils) {
						Intent intent = new Intent();
						intent.putExtra("isFromLogin", true);
						if (!StringUtils.isEmpty(app.getProperty("isQAFragmentLogin"))) {
							intent.putExtra("isQAFragmentLogin", true);
						}
						setResult(RESULT_OK, intent);
						finish();
					} else if(isDetailsUserAttention){
						Intent intent = new Intent();
						setResult(RESULT_OK, intent);
						finish();
					} else {
						// A third-party session records its platform and bind flag; without a
						// required binding it closes at once with isFromLogin.
						if (!"".equals(platformMsg)) {
							PreferencesUtils.putBoolean(getApplicationContext(), "isThirdLogin", true);
							PreferencesUtils.putString(getApplicationContext(), "platform", platformMsg);
							PreferencesUtils.putBoolean(getApplicationContext(), "isShowBind", loginResultInfo.isShowBind());

							if (!loginResultInfo.isShowBind()) {
								Intent intent = new Intent();
								intent.putExtra("isFromLogin", true);
								setResult(RESULT_OK, intent);
								finish();
							}
						}

						// When binding is required the screen stays open with a non-cancelable
						// dialog; "放弃" closes it and runs goBackActivity directly, since the block
						// below skips it in this case.
						if (loginResultInfo.isShowBind()) {
							myDialog = new AlertDialog.Builder(NewLoginActivity.this).create();
							myDialog.setCancelable(false);
							myDialog.show();
							Window window = myDialog.getWindow();
							window.setContentView(R.layout.unattestation);
							window.findViewById(R.id.attested_layout).setVisibility(View.GONE);
							window.findViewById(R.id.binding_layout).setVisibility(View.VISIBLE);

							TextView hintTv = window.findViewById(R.id.hint_tv);
							hintTv.setText(setSpanString());
							TextView textView = (TextView) window.findViewById(R.id.close_img);
							textView.setText("放弃");
							textView.setOnClickListener(v -> {
								myDialog.dismiss();
								finish();
								Message message = new Message();
								message.what = goBackActivity;
								handler.handleMessage(message);
							});

							TextView goAttestationTv = (TextView) window.findViewById(R.id.go_attestation_tv);
							goAttestationTv.setText("去绑定");
							goAttestationTv.setOnClickListener(v -> {
								myDialog.dismiss();
								Intent intent = new Intent();
								intent.setClass(NewLoginActivity.this, UserSaveActivity.class);
								intent.putExtra("isThirdBind", true);
								startActivity(intent);
							});

						} else {
							// Third-party logins never pass through login(), so the account falls
							// back to the profile's mobile and then its email.
							if (StringUtils.isEmpty(loginAccount)){
								loginAccount = userInfo.getMobile();
								if (StringUtils.isEmpty(loginAccount)) {
									loginAccount = userInfo.getEmail();
								}
							}
							finish();
						}
					}

					// handleMessage is called directly rather than posted, so the goBackActivity
					// work runs right here before the break, even after finish() above.
					if (!loginResultInfo.isShowBind()){
						Message message = new Message();
						message.what = goBackActivity;
						handler.handleMessage(message);
					}

					// Also closes the screen for logins that came from attending a meeting.
					if (isAttendMeet) {
						finish();
					}

					break;

				case 9: //获取用户信息(desc)失败
					DialogUtil.dismissDialog(progressDialog);
					Config.isLogin = false;

					String err = (String) msg.obj;
					UIUtils.toastMessage(getApplicationContext(), err);
					deleteRepeatClick(true);

					break;

				case goBackActivity:
					// Waits 3 seconds in total (1000 + 2000 ms) off the main thread before binding
					// the push alias to the "user" property; an interruption simply skips the
					// binding.
					new Thread(() -> {
						try {
							Thread.sleep(1000);
							Thread.sleep(2000);

							PushManager.getInstance().bindAlias(getApplicationContext(),app.getProperty("user"));

						} catch (InterruptedException e) {
						}
					}).start();

					overridePendingTransition(R.anim.start_close,
							R.anim.activity_close);

					// Stores the logged-in account, then asks for the unread private message count
					// with the saved token.
					app.setLoginUser(loginAccount,"");
					messageBiz.getAppPrivateMsgUnread(app.getProperty("token"));


					break;
			}
		}
	};


	@Override
	public void onCancel(DialogInterface dialog) {
		if (loginBiz != null){
			loginBiz.cancleHttp(222);
		}

		if (userBiz != null){
			userBiz.cancleHttp(111);
		}

		deleteRepeatClick(true);
	}

	@Override
	public void deleteClear(int resId) {
		switch (resId) {
			case R.id.number_edit:
				numberEdit.setText("");
				break;
			case R.id.code_edit:

				codeEdit.setText("");
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {

		// One second after each resume, a pending WeChat attempt is reset so its button works
		// again; the progress dialog is also dismissed on every resume.
		handler.postDelayed(() -> {
			if (isClick) {
				isClick = false;
				hidePad();
				deleteRepeatClick(true);
			}
		}, 1000);

		DialogUtil.dismissDialog(progressDialog);

		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, final int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 777 with result 888 carries a LoginResultInfo; it then resumes the normal
		// flow by fetching the profile, which leads to the 8 branch.
		if (777 == requestCode && 888 == resultCode) {
			//第三方登录绑定成功返回对象
			loginResultInfo = (LoginResultInfo) data.getSerializableExtra("loginResultInfo");
			DialogUtil.showDialog(progressDialog, "正在加载数据...");
			userBiz.getUserInfo(loginResultInfo.getToken(),111);
		}
	}

	//监听栏的后退键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key closes the screen with the closing animation; false is returned for every
		// key, so nothing is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			finish();
			overridePendingTransition(R.anim.start_close,
					R.anim.activity_close);

		}

		return false;
	}

	@Override
	public float getSizeInDp() {
		return 360;
	}

	@Override
	public boolean isBaseOnWidth() {
		return true;
	}
}
