/*
 * Shows either an account-safety screen (password, email, phone and linked-account entries) or,
 * for a third-party login, a form that binds a phone-number account. The biz objects built in
 * onCreate post their replies to the one handler, whose switch on msg.what swaps layouts, shows
 * toasts and moves the flow forward: 401 stores token data and requests user info, 8 saves that
 * info, and 110 returns a result and finishes. The fields isNew and isGetAuthCode carry state
 * between steps: the SMS reply chooses the new-user or existing-user form, and submitting is
 * refused until a code has been requested. setValue refreshes the masked email and phone on every
 * resume.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LoginBiz;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.biz.ThirdAccountBindBiz;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.biz.impl.ThirdAccountBindBizImpl;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.ThirdAccount;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.DeleteEditText;
import com.umeng.analytics.MobclickAgent;

import java.net.URLEncoder;

/**
 * 用户信息设置
 */
public class UserSaveActivity extends BaseSwipeBackActivity implements
		DialogInterface.OnCancelListener, View.OnClickListener {

	/**
	 * isThirdBind comes from the launching intent; the other two are read from preferences in
	 * viewInit, and together they decide whether the binding check runs.
	 */
	boolean isThirdBind, isThirdLogin, isShowBind;
	private String uid;// 第三方登录uid
	private String avatar;// 第三方头像

	@BindView(R.id.left_common_text)
	TextView left_common_text = null;
	@BindView(R.id.center_common_text)
	TextView center_common_text = null;
	@BindView(R.id.set_pwd_layout)
	RelativeLayout set_pwd_layout = null;
	@BindView(R.id.set_mail_layout)
	RelativeLayout set_mail_layout = null;
	@BindView(R.id.set_phone_layout)
	RelativeLayout set_phone_layout = null;
	@BindView(R.id.set_user_layout)
	RelativeLayout set_user_layout = null;
	@BindView(R.id.temp2)
	ImageView temp2;
	@BindView(R.id.temp4)
	ImageView temp4;
	@BindView(R.id.user_mail_text)
	TextView user_mail_text = null;
	@BindView(R.id.user_phone_text)
	TextView user_phone_text = null;

	@BindView(R.id.account_safety_layout)
	LinearLayout accountSafetyLayout = null;
	@BindView(R.id.rsc_account_binding_layout)
	LinearLayout rscAccountBindingLayout = null;

	@BindView(R.id.new_user_binding_layout)
	LinearLayout newUserBindingLayout = null;
	@BindView(R.id.old_user_binding_layout)
	LinearLayout oldUserBindingLayout = null;
	@BindView(R.id.binding_submit_btn)
	Button bindingSubmitBtn = null;
	@BindView(R.id.binding_user_et)
	DeleteEditText bindingUserET = null;// 手机号码
	@BindView(R.id.auth_code_tv)
	CodeTextView authCodeTV = null;
	@BindView(R.id.verification_code_et)
	DeleteEditText verificationCodeET = null;
	@BindView(R.id.pwd_et)
	DeleteEditText pwdET = null;
	@BindView(R.id.nickname_et)
	DeleteEditText nicknameET = null;// 新用户昵称

	// 已注册过RSC账号
	@BindView(R.id.verification_code_old_et)
	DeleteEditText verificationCodeOldET = null;// 验证码已注册的用户

	@BindView(R.id.account_bind_hint)
	TextView account_bind_hint = null;// 账号绑定提示

	private ThirdAccountBindBiz thirdAccountBindBiz = null;

	/**
	 * Passed as the "json" extra when the linked-accounts screen is opened.
	 */
	private String json = "";

	/**
	 * Starts true, is then overwritten by the "isNew" intent extra and again by the SMS reply in
	 * case 0; it picks the form to show and which fields bindingRscAccounts validates.
	 */
	private boolean isNew = true;// 是否已经注册了RSC账号
	/**
	 * Set by the SMS reply cases; bindingRscAccounts refuses to submit while it is false.
	 */
	private boolean isGetAuthCode = false;
	private RegisterBiz registerBiz = null;
	private ProgressDialog progressDialog = null;
	private UserBiz userBiz = null;
	private MyApplication app = null;
	private LoginResultInfo info = null;
	/**
	 * Holds the raw, not URL-encoded, token from case 401 for a new user, so case 8 can store it
	 * as the app token.
	 */
	private String preRegistrationToken = "";
	private String platformType = "";
	private AlertDialog myDialog = null;
	private String platformMsg = "";
	private boolean isBindSuccess = false;

	/**
	 * Every message first dismisses the shared progress dialog; case 401 shows it again because it
	 * starts another request.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			DialogUtil.dismissDialog(progressDialog);
			switch (msg.what) {
			case 0:// 获取验证码成功
				authCodeTV.StartMyCountDownTimer();
				isGetAuthCode = true;
				// msg.obj must be a Boolean here; it decides whether the existing-user form (code
				// only) or the new-user form (code, password, nickname) is shown.
				isNew = (boolean) msg.obj;
				if (!isNew) {
					// 已注册
					newUserBindingLayout.setVisibility(View.GONE);
					oldUserBindingLayout.setVisibility(View.VISIBLE);
				} else {
					// 未注册
					newUserBindingLayout.setVisibility(View.VISIBLE);
					oldUserBindingLayout.setVisibility(View.GONE);
				}
				UIUtils.toastMessage(getApplicationContext(), "获取验证码成功");
				break;
			case 1:
				// This case also marks the code as requested, so a later submit passes the
				// isGetAuthCode check.
				isGetAuthCode = true;
				UIUtils.toastMessage(UserSaveActivity.this, msg.obj.toString());
				break;
			case 9:// 绑定失败
				UIUtils.toastMessage(UserSaveActivity.this, "绑定失败,请检查下网络");
				break;
			case 110:// 绑定成功
				// Stored as "phone;millis", for example "13812345678;1700000000000", which
				// goChangePwdActivity reads to skip password retrieval for half an hour.
				String operatingTime = bindingUserET.getText().toString().trim() + ";"
						+ System.currentTimeMillis();
				PreferencesUtils.putString(UserSaveActivity.this, "operating_time", operatingTime);
				isBindSuccess = true;
				LoginResultInfo loginResultInfo = (LoginResultInfo) msg.obj;
				UIUtils.toastMessage(UserSaveActivity.this, "绑定成功");
				Intent resultIntent = new Intent();
				resultIntent.putExtra("loginResultInfo", loginResultInfo);
				// Hands the login result back to the caller under result code 888.
				setResult(888, resultIntent);
				finish();
				break;
			case 111:
				UIUtils.toastMessage(UserSaveActivity.this, msg.obj.toString());
				break;
			case 602:// 显示绑定帐户界面
				accountSafetyLayout.setVisibility(View.GONE);
				rscAccountBindingLayout.setVisibility(View.VISIBLE);
				break;
			case 402:// 冲突
				String msgObj = msg.obj.toString();
				// Only the "bindConflict" text opens the unbind dialog; any other text is just
				// shown as a toast.
				if ("bindConflict".equals(msgObj)) {
					myDialog = new AlertDialog.Builder(UserSaveActivity.this)
							.create();
					myDialog.setCancelable(false);
					myDialog.show();
					// The content view is set after show(), when the dialog window exists, and
					// replaces the default layout with the custom hint layout.
					Window window = myDialog.getWindow();
					window.setContentView(R.layout.hint_relieve_binding);
					TextView hintMsgTV = (TextView) window
							.findViewById(R.id.hint_msg_tv);
					hintMsgTV.setText(setSpanString());
					window.findViewById(R.id.cancel_img).setOnClickListener(
							v -> myDialog.dismiss());
					window.findViewById(R.id.relieve_binding_tv)
							.setOnClickListener(v -> {
								myDialog.dismiss();
								// Re-runs the same submit with 1, which in bindingRscAccounts
								// changes only the progress text.
								bindingRscAccounts(1);
							});
				} else {
					UIUtils.toastMessage(UserSaveActivity.this, msgObj);
				}
				break;
			case 401:// 获取用户基本信息
				// Defaults to the stored app token; it is replaced below only when the reply JSON
				// has a "token" key.
				String token = app.getProperty("token");
				final JSONObject jsonObject = JSONObject.parseObject(msg.obj
						.toString());
				if (!isNew) {
					// 已有rsc帐户
					info = new LoginResultInfo();
					if (jsonObject.containsKey("userClass")) {
						String userClass = jsonObject
								.getString("userClass") == null ? ""
								: jsonObject.getString("userClass");
						info.setUserClass(userClass);
					}
					if (jsonObject.containsKey("avatar")) {
						String avatar = jsonObject.getString("avatar") == null ? ""
								: jsonObject.getString("avatar");
						info.setAvatar(avatar);
					}
					if (jsonObject.containsKey("nickerName")) {
						String nickerName = jsonObject.getString("nickerName") == null ? ""
								: jsonObject.getString("nickerName");
						info.setNickerName(nickerName);
					}
					if (jsonObject.containsKey("user")) {
						String user = jsonObject.getString("user") == null ? ""
								: jsonObject.getString("user");
						info.setUser(user);
					}
					if (jsonObject.containsKey("token")) {
						String token1 = jsonObject.getString("token") == null ? ""
								: jsonObject.getString("token");
						info.setToken(token1);
						// The token is URL-encoded for the user-info request, while info keeps the
						// raw value.
						token = URLEncoder.encode(token1);
					}
				} else {
					if (jsonObject.containsKey("token")) {
						String preToken = jsonObject.getString("token");
						preRegistrationToken = preToken;
						// An empty or null token is passed on unencoded.
						if (!StringUtils.isEmpty(preToken)) {
							preToken = URLEncoder.encode(preToken);
						}
						token = preToken;
					}

				}
				userBiz.getUserInfo(token, 100);
				DialogUtil
						.showDialog(progressDialog, "获取用户信息中...");
				break;
			case 8:// 获取用户基本信息
				UserInfo userInfo = (UserInfo) msg.obj;
				if (!isNew) {
					// 已有rsc帐户
					app.setLoginInfo(info, userInfo);
				} else {
					// 未有rsc帐户
					if (!StringUtils.isEmpty(preRegistrationToken)) {
						app.setProperty("token", preRegistrationToken);
					}
					app.setUserInfo(userInfo);
				}

				UIUtils.toastMessage(UserSaveActivity.this, "绑定成功");

				PreferencesUtils.putBoolean(getApplicationContext(),
						"isShowBind", false);
				// Callers that set "formPay" or "fromReal" get the refresh flag and the screen
				// closes; otherwise the safety layout is shown again with fresh values.
				if (getIntent().getBooleanExtra("formPay", false)
						|| getIntent().getBooleanExtra("fromReal", false)) {
					Config.REAL_NAME_REFERSH = true;
					finish();
				} else {
					accountSafetyLayout.setVisibility(View.VISIBLE);
					rscAccountBindingLayout.setVisibility(View.GONE);
					setValue();
				}
				// Binds the push alias to the stored user after a two-second wait on a background
				// thread; any failure is ignored.
				new Thread(() -> {
					try {
						Thread.sleep(2000);
						PushManager.getInstance().bindAlias(
								getApplicationContext(), app.getProperty("user"));
					} catch (Exception ignored) {
					}
				}).start();
				break;

			case 601:// 获取用户绑定类型
				JSONObject json = (JSONObject) msg.obj;
				if (json != null) {
					if (json.containsKey("userType")) {
						String userType = json.getString("userType");
						// Only userType "rsc" counts as already bound; any other value, including
						// null, shows the binding form.
						if ("rsc".equals(userType)) {
							// 已有RSC帐户
							accountSafetyLayout.setVisibility(View.VISIBLE);
							rscAccountBindingLayout.setVisibility(View.GONE);
						} else {
							// 绑定帐户
							accountSafetyLayout.setVisibility(View.GONE);
							rscAccountBindingLayout.setVisibility(View.VISIBLE);
							// isNew here still holds the intent extra, since no SMS reply has
							// arrived yet.
							if (!isNew) {
								newUserBindingLayout.setVisibility(View.GONE);
								oldUserBindingLayout.setVisibility(View.VISIBLE);
							} else {
								newUserBindingLayout
										.setVisibility(View.VISIBLE);
								oldUserBindingLayout.setVisibility(View.GONE);
							}
						}
					}
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Builds the conflict text and colours only the platform name; the platform key saved in
	 * preferences is mapped to a display name, and an unknown key gives an empty name, so start
	 * equals end and the span covers nothing.
	 */
	private SpannableStringBuilder setSpanString() {
		platformType = PreferencesUtils.getString(this, "platform");
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
		spannableStringBuilder.append("此帐号已绑定了其他");
		int start = spannableStringBuilder.length();

		String platformName = "";
		if ("sina".equals(platformType)) {
			platformName = "微博";
		} else if ("qq".equals(platformType)) {
			platformName = "QQ";
		} else if ("weixin".equals(platformType)) {
			platformName = "微信";
		} else {
			platformName = "";
		}

		int end = start + platformName.length();
		spannableStringBuilder.append(platformName);
		spannableStringBuilder.setSpan(
				new ForegroundColorSpan(Color.parseColor("#b6b05c")), start,
				end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.append("帐号,\n是否解绑并重新绑定当前帐号");

		return spannableStringBuilder;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_save_layout);
		// The null checks keep existing instances; each biz gets this activity and the handler
		// that receives its replies.
		if (thirdAccountBindBiz == null) {
			thirdAccountBindBiz = new ThirdAccountBindBizImpl(this, handler);
		}
		if (registerBiz == null) {
			registerBiz = new RegisterBizImpl(this, handler);
		}
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		if (userBiz == null) {
			userBiz = new UserBizImpl(this, handler);
		}
		if (app == null) {
			app = (MyApplication) getApplication();
		}

		viewInit();
	}

	private void viewInit() {
		Intent intent = getIntent();
		isThirdBind = intent.getBooleanExtra("isThirdBind", false);
		uid = intent.getStringExtra("uid");// 第三方登录账号
		platformMsg = intent.getStringExtra("platformMsg");// 第三方
		avatar = intent.getStringExtra("avatar");// 第三方

		left_common_text.setOnClickListener(this);
		if (isThirdBind) {
			center_common_text.setText("帐号绑定");
			account_bind_hint.setVisibility(View.GONE);// 隐藏提示
		} else {
			center_common_text.setText("帐号安全");
		}

		set_pwd_layout.setOnClickListener(this);
		set_mail_layout.setOnClickListener(this);
		set_phone_layout.setOnClickListener(this);
		set_user_layout.setOnClickListener(this);
		bindingSubmitBtn.setOnClickListener(this);
		authCodeTV.setOnClickListener(this);

		user_mail_text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		user_phone_text.setEllipsize(TextUtils.TruncateAt.MIDDLE);
		isThirdLogin = PreferencesUtils.getBoolean(this, "isThirdLogin", false);
		isShowBind = PreferencesUtils.getBoolean(this, "isShowBind", false);

		// The bind-type request runs for an explicit bind or for a third-party login still flagged
		// to show binding; every other case goes straight to the safety layout.
		if (isThirdBind || (isThirdLogin && isShowBind)) {
			isNew = intent.getBooleanExtra("isNew", true);
			// 需要判断该账户是否有绑定帐户
			DialogUtil.showDialog(progressDialog,
					"获取帐号安全信息中...");
			thirdAccountBindBiz.userBindType(app.getProperty("token"));
			try {
				// Prefills the nickname from the stored value and falls back to "" if reading it
				// throws.
				nicknameET.setText(app.getProperty("nickerName"));
			} catch (Exception e) {
				nicknameET.setText("");
			}
		} else {
			accountSafetyLayout.setVisibility(View.VISIBLE);
			rscAccountBindingLayout.setVisibility(View.GONE);
		}

	}

	/**
	 * 修改密码
	 */
	private void goChangePwdActivity() {
		// Uses the "phone;millis" value saved in case 110 and applies it only when the phone
		// equals the stored user; for example, millis 1,000,000 allows direct password setting
		// until 1,000,000 + 1,800,000 = 2,800,000.
		String operatingTime = PreferencesUtils.getString(this, "operating_time");
		boolean flag = false;
		if (!StringUtils.isEmpty(operatingTime)) {
			String[] split = operatingTime.split(";");
			String user = PreferencesUtils.getString(getApplicationContext(), "user", "");
			if (split.length == 2 && user.equals(split[0])) {
				Long timeLimit = Long.valueOf(split[1]) + Long.valueOf(30 * 60 * 1000);//限时半小时
				if (System.currentTimeMillis() <= timeLimit) {
					flag = true;
					startActivity(new Intent(this, SetNewPasswordActivity.class));
				}
			}
		}
		// Any other case, including no saved value or an expired window, opens password retrieval.
		if (!flag) {
			Intent intent = new Intent();
			intent.setClass(this, RetrievePasswordActivity.class);
			startActivity(intent);
		}


	}

	/**
	 * 修改手机邮箱
	 */
	private void goChangPhoneMailActivity(boolean isPhone) {
		Intent intent = new Intent();
		intent.setClass(this, ChangePhoneMailActivity.class);
		Bundle bundle = new Bundle();
		// isPhone tells the next screen whether to change the phone (true) or the email (false).
		bundle.putBoolean("isPhone", isPhone);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_common_text:
			finishWithLoginBroadcast();
			break;
		case R.id.set_pwd_layout:
			goChangePwdActivity();
			break;
		case R.id.set_mail_layout:
			// The change screen opens only when no email is shown; tempMailString is filled by
			// setValue.
			if (StringUtils.isEmpty(tempMailString))
				goChangPhoneMailActivity(false);
			break;
		case R.id.set_phone_layout:
			if (StringUtils.isEmpty(tempMobile))
				goChangPhoneMailActivity(true);
			break;
		case R.id.set_user_layout:
			Intent accountBinding = new Intent(this,
					AccountBindingActivity.class);
			accountBinding.putExtra("json", json);
			startActivity(accountBinding);
			break;
		case R.id.auth_code_tv:
			hidePad();
			// A number in either the Hong Kong or mainland format is accepted.
			String user = bindingUserET.getText().toString().trim().trim();
			if (StringUtils.isEmpty(user)) {
				UIUtils.toastMessage(this, "请输入手机号码");
			} else if (!(RegexUtils.checkHKMobile(user) || RegexUtils.checkMobile(user))) {
				UIUtils.toastMessage(this,
						"请输入正确的手机号码,香港号码请添加00852!");
			} else {
				DialogUtil.showDialog(progressDialog, "获取验证码中...");
				// The third argument is the third-party uid for an explicit bind and the stored
				// token for a third-party login; 100 matches the tag cancelled in onCancel.
				if (isThirdBind) {
					registerBiz.sendSms(user, 6, uid, 100);
				} else if (isThirdLogin && isShowBind) {
					registerBiz.sendSms(user, 4, app.getProperty("token"),
							100);
				}
			}
			break;
		case R.id.binding_submit_btn:
			hidePad();
			// Created on the first submit and reused by the conflict retry from case 402.
			if (loginBiz == null) {
				loginBiz = new LoginBizImpl(this, handler);
			}
			bindingRscAccounts(0);
			break;
		default:
			break;
		}
	}

	private LoginBiz loginBiz = null;

	/**
	 * needBinding is 0 from the submit button and 1 from the conflict dialog; it changes only the
	 * progress text, and the ThirdAccount sent is built the same way.
	 */
	private void bindingRscAccounts(int needBinding) {
		String user = bindingUserET.getText().toString().trim();
		if (StringUtils.isEmpty(user)) {
			UIUtils.toastMessage(this, "请输入手机号码");
		} else if (!RegexUtils.checkHKMobile(user) && !RegexUtils.checkMobile(user)) {
			UIUtils.toastMessage(this,
					"请输入正确的手机号码,香港号码请添加00852!");
		} else if (!isGetAuthCode) {
			UIUtils.toastMessage(this, "请点击获取验证码");
		} else {
			String authCode = "", pwd = "", name = "";
			// An existing account needs only the code; a new one also needs a password of at least
			// 6 characters (so "12345" is refused) and a non-blank nickname.
			if (!isNew) {
				authCode = verificationCodeOldET.getText().toString().trim();
				if (StringUtils.isEmpty(authCode)) {
					UIUtils.toastMessage(this, "请输入验证码");
					return;
				}
			} else {
				authCode = verificationCodeET.getText().toString().trim();
				pwd = pwdET.getText().toString().trim();
				name = nicknameET.getText().toString().trim();
				if (StringUtils.isEmpty(authCode)) {
					UIUtils.toastMessage(this, "请输入验证码");
					return;
				} else if (StringUtils.isEmpty(pwd)) {
					UIUtils.toastMessage(this,
							"请输入密码");
					return;
				} else if (pwd.length() < 6) {
					UIUtils.toastMessage(this,
							"密码长度必须6位及以上");
					return;
				} else if (StringUtils.isEmpty(name.trim())) {
					UIUtils.toastMessage(this, "请输入昵称");
					return;
				}
			}
			if (needBinding == 0) {
				DialogUtil.showDialog(progressDialog,
						"绑定帐号中...");
			} else {
				DialogUtil.showDialog(progressDialog,
						"解除绑定帐号...");
			}
			ThirdAccount thirdAccount = new ThirdAccount();
			thirdAccount.setMobile(user);
			thirdAccount.setPlatform(platformMsg);
			thirdAccount.setOpenId(uid);
			thirdAccount.setNickerName(name);
			thirdAccount.setAvatar(avatar);
			// uid fills both the open id and the union id.
			thirdAccount.setUnionid(uid);
			thirdAccount.setVerification(authCode);
			thirdAccount.setPwd(pwd);
			// The result comes back through the handler; 101 matches the tag cancelled in
			// onCancel.
			loginBiz.login("", "", 101, thirdAccount);
		}
	}

	@Override
	public void hidePad() {
		// If no view has focus, getCurrentFocus returns null and the resulting exception is
		// swallowed.
		if (getWindow().peekDecorView() != null) {
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
			} catch (Exception ignored) {
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		setValue();
		MobclickAgent.onResume(this);
	}

	/**
	 * Masked values that onClick checks to decide whether the email or phone can still be changed.
	 */
	private String tempMailString = "";
	private String tempMobile = "";

	private void setValue() {
		// Posted to the handler, so it runs on the main thread after the message now being
		// handled.
		handler.post(() -> {
            String emailString = app.getProperty("email");
            if (!StringUtils.isEmpty(emailString)) {
                emailString = emailString.replaceAll("(\\w?)(\\w+)(\\w)(@\\w+\\.[a-z]+(\\.[a-z]+)?)", "$1****$3$4");
            }
            String mobileString = app.getProperty("mobile");
            if (!StringUtils.isEmpty(mobileString)) {
                // 11 digits: "13812345678" becomes "138****5678"; 13 digits: "0085212345678"
                // becomes "008521***5678".
                if (mobileString.length() == 11) {
                    mobileString = mobileString.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
                } else if (mobileString.length() == 13) {
                    mobileString = mobileString.replaceAll("(\\d{6})\\d{3}(\\d{4})", "$1***$2");
                }
            }
            tempMailString = emailString == null ? "" : emailString;
            tempMobile = mobileString == null ? "" : mobileString;

            // The masked values are already saved before this check, so onClick still sees them.
            if (UserSaveActivity.this.isFinishing()) {
                return;
            }
            if (!StringUtils.isEmpty(tempMailString))
                temp2.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(tempMobile))
                temp4.setVisibility(View.GONE);
            user_mail_text.setText(tempMailString);
            // Adds a space after the prefix, so "008521***5678" is shown as "00852 1***5678".
            if (tempMobile.startsWith("00852"))
                tempMobile = tempMobile.replace("00852", "00852 ");
            user_phone_text.setText(tempMobile);
        });

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	void finishWithLoginBroadcast() {
		hidePad();
		// The broadcast is sent only after a successful bind; the screen closes either way.
		if (isBindSuccess) {//绑定帐号
            final Intent intent = new Intent();
            intent.setAction("com.teldalix.activity.LoginActivity.finish");
            app.getApplicationContext().sendBroadcast(intent);
        }
        finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is routed through finishWithLoginBroadcast and reported as handled.
		case KeyEvent.KEYCODE_BACK:
            finishWithLoginBroadcast();
			return true;
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the resend countdown started in case 0.
		authCodeTV.StopMyCountDownTimer();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Cancels the requests by the tags they were sent with; loginBiz exists only after a first
		// submit, so it is null-checked.
		thirdAccountBindBiz.cancleHttp(400);
		registerBiz.cancleHttp(100);
		if (loginBiz != null) {
			loginBiz.cancleHttp(101);
		}
	}
}
