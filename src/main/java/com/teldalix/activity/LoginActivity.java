/*
 * Runs the sign-in screen, supporting account-and-password login and third-party login through
 * UMShareAPI for WeChat, QQ and Sina Weibo. Both paths send the login request through
 * loginBizImpl. The shared handler then takes the result: message 110 stores loginResultInfo and
 * requests the user profile, 8 saves the session and decides how the screen closes, and 9 and 111
 * report failures. The goBackActivity case runs the post-login work. It starts a delayed
 * background thread that sends a broadcast and binds the push alias, saves the entered
 * credentials, and asks for the unread message count. The global Config.isLogin flag is the state
 * shared with the rest of the app, and onResume closes the screen when it is already true.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.biz.MessageBiz;
import com.teldalix.biz.ThirdAccountBindBiz;
import com.teldalix.biz.impl.LoginBizImpl;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.biz.impl.ThirdAccountBindBizImpl;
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
import com.teldalix.view.DeleteEditText;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zego.zegoliveroom.ZegoLiveRoom;

import java.util.List;
import java.util.Map;

/**
 * @package com.teldalix.activity
 * @Description: 登陆activity
 */
public class LoginActivity extends BaseSwipeBackActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener, DeleteEditText.DeleteClearListener {

    /**
     * Request tags passed to the two business objects so that onCancel can abort whichever request
     * is pending; login calls pass the literal 1, the same value as backNum, and getUserInfo
     * passes dataNum.
     */
    private static final int backNum = 1;
    private static final int dataNum = 2;
    /**
     * Handler what-code that is only run through direct handleMessage calls, never queued; its
     * value keeps it apart from the 8, 9, 110 and 111 codes used by the business callbacks.
     */
    private static final int goBackActivity = 10000;// 登录成功后 返回结果给上个页面
    // 账号
    @ViewInject(R.id.login_edit_name)
    private DeleteEditText login_edit_name = null;
    // 密码
    @ViewInject(R.id.login_edit_pwd)
    private DeleteEditText login_edit_pwd = null;
    // 快速注册
    @ViewInject(R.id.fast_register_text)
    private TextView fast_register_text = null;
    // 忘记密码
    @ViewInject(R.id.forget_pwd_text)
    private TextView forget_pwd_text = null;
    // 登录按钮
    @ViewInject(R.id.login_button)
    private Button login_button = null;
    /**
     * One dialog serves authorization, login and profile loading; cancelling it by the user routes
     * to onCancel, which aborts the requests.
     */
    private ProgressDialog progressDialog = null;

    private LoginBizImpl loginBizImpl = null;
    private UserBizImpl getUserBizImpl = null;
    // 信息
    private LoginResultInfo loginResultInfo = null;
    // 是课程明细界面跳转过来的
    private boolean isDeatils = false;
    // 是用户明细界面跳转过来的
    private boolean isDetailsUserAttention = false;
    /**
     * Account supplied by the caller; when present, onResume fills it in instead of the remembered
     * "user" preference.
     */
    private String inputData;
    @ViewInject(R.id.weixin_login_tv)
    private LinearLayout weixinLoginTV = null;// 微信登陆
    @ViewInject(R.id.qq_login_tv)
    private LinearLayout qqLoginTV = null;// qq登陆
    @ViewInject(R.id.sina_login_tv)
    private LinearLayout sinaLoginTV = null;// 新浪微博登陆
    // 关闭界面
    @ViewInject(R.id.cancel_Image)
    private ImageView cancel_image = null;
    /**
     * Holds whichever bind-phone dialog is currently shown, so its button listeners can dismiss
     * it.
     */
    private AlertDialog myDialog = null;
    private ThirdAccountBindBiz thirdAccountBindBiz = null;
    private MessageBiz messageBiz;
    /**
     * Created once and reused on every third-party attempt, with each field overwritten from the
     * latest authorization data.
     */
    private ThirdAccount thirdAccount = null;
    // 记住平台
    private String platformMsg = "";
    /**
     * "wechat", "qq" or "weibo" make dataInit click that platform at once; any non-empty value
     * also makes a cancelled authorization close the screen and skips the bind dialog after login.
     */
    private String threeClick;// 判断是否是第三方登陆
    /**
     * Blocks a second WeChat authorization while one is running; the delayed check in onResume and
     * the give-up button of the bind dialog reset it.
     */
    private boolean isClick = false;// 判断是否点击过
    /**
     * Must stay false for the delayed onResume check to re-enable the controls.
     */
    private boolean isReturn = false;
    private loginReceiver receiver = null;// 接收关闭登录界面的广播
    private OrgDao orgDao;

    private UMShareAPI mShareAPI = null;
    /**
     * Third-party id handed to the bind screen: the unionid for WeChat, the openid for QQ and the
     * uid for Sina, as set in onComplete.
     */
    private String uid = "";
    private String avatar = "";// 用户图像地址

    /**
     * viewInit must run before dataInit. dataInit may performClick a third-party button, and that
     * click needs the listeners set and progressDialog created by viewInit.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        mShareAPI = UMShareAPI.get(this);
        viewInit();
        dataInit();
    }

    /**
     * @Description: 初始化数据
     */
    private void dataInit() {
        // Lets another screen close this one with the finish action; it is unregistered in
        // onDestroy.
        receiver = new loginReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.teldalix.activity.LoginActivity.finish");
        registerReceiver(receiver, filter);

        if (messageBiz == null)
            messageBiz = new MessageBizImpl(app, handler);

        if (orgDao == null) {
            orgDao = new OrgDaoImpl(this);
        }
        // Where the screen was opened from decides which result the handler returns after a
        // successful login.
        isDeatils = getIntent().getBooleanExtra("isDetails", false);
        isDetailsUserAttention = getIntent().getBooleanExtra(
                "isDetailsUserAttention", false);
        inputData = getIntent().getStringExtra("inputData");
        threeClick = getIntent().getStringExtra("threeClick");
        loginBizImpl = new LoginBizImpl(this, handler);
        getUserBizImpl = new UserBizImpl(this, handler);
        // 删除保存的密码
        PreferencesUtils.deleteKey(getApplicationContext(), "pwd");
        // handler is a field initializer, so it already exists here and can be given to every
        // business object.
        if (thirdAccountBindBiz == null) {
            thirdAccountBindBiz = new ThirdAccountBindBizImpl(this, handler);
        }
        // Matching strings are compared with the literal first, so a null threeClick just skips
        // all three branches and waits for user input.
        if ("wechat".equals(threeClick)) {
            weixinLoginTV.performClick();
        } else if ("qq".equals(threeClick)) {
            qqLoginTV.performClick();
        } else if ("weibo".equals(threeClick)) {
            sinaLoginTV.performClick();
        }
    }

    /**
     * Every clickable control routes to onClick, and clearing the account field calls deleteClear.
     */
    private void viewInit() {
        // 注册监听
        login_edit_name.setDeleteClearListener(this);
        // 注册点击监听
        login_button.setOnClickListener(this);
        // 注册快速注册监听
        fast_register_text.setOnClickListener(this);
        // 忘记密码
        forget_pwd_text.setOnClickListener(this);
        // 关闭界面
        cancel_image.setOnClickListener(this);
        // 微信登陆
        weixinLoginTV.setOnClickListener(this);
        // qq登陆
        qqLoginTV.setOnClickListener(this);
        // 新浪登陆
        sinaLoginTV.setOnClickListener(this);
        // DialogUtil sets up the dialog and registers this activity as its cancel listener, which
        // is what wires the cancel action to onCancel.
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    @Override
    protected void onResume() {
        // A second after resuming, it re-enables the controls and hides the keyboard if a WeChat
        // attempt is still flagged. This covers returning from the WeChat app without any callback
        // having reset the flag.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isClick && !isReturn) {
                    isClick = false;
                    isReturn = false;
                    hidePad();
                    deleteRepeatClick(true);
                }
            }
        }, 1000);

        // Any dialog still shown from before leaving the screen is closed when the user comes
        // back.
        DialogUtil.dismissDialog(progressDialog);
        super.onResume();
        // dataInit deleted "pwd" before the first resume, so a password is only filled in when it
        // was stored after onCreate.
        String user = PreferencesUtils.getString(getApplicationContext(),
                "user", "");
        String pwd = PreferencesUtils.getString(getApplicationContext(), "pwd",
                "");

        // A caller-supplied account wins over the remembered one and moves focus to the password
        // field, ready for typing.
        if (!StringUtils.isEmpty(inputData)) {
            login_edit_name.setText(inputData);
            login_edit_pwd.requestFocus();
        } else {
            login_edit_name.setText(user);
        }

        if (!StringUtils.isEmpty(pwd)) {
            login_edit_pwd.setText(pwd);
        }

        // 点击登录按钮
        if (PreferencesUtils.getBoolean(getApplicationContext(), "autoLogin",
                false)) {
            // The flag is removed before the click, so the automatic login fires only once and not
            // on every later resume.
            PreferencesUtils.deleteKey(getApplicationContext(), "autoLogin");
            login_button.performClick();
        }
        // 关闭界面
        if (Config.isLogin) {
            // A login finished elsewhere, for example through the bind screen, sets
            // Config.isLogin, and the screen then closes as soon as it resumes.
            finish();
        }
        MobclickAgent.onResume(this);
    }

    /**
     * @Description: 登录按钮点击事件
     */
    private void goLoginBtn() {
        // 获取用户输入的账号
        String account = login_edit_name.getText().toString();
        // 获取用户输入的密码
        String password = login_edit_pwd.getText().toString();
        // 判断用户是否输入账号
        if (StringUtils.isEmpty(account)) {
            UIUtils.ToastMessage(this, "请输入登录账号");
            // 判断用户是否输入密码
        } else if (StringUtils.isEmpty(password)) {
            UIUtils.ToastMessage(this, "请输入密码");
            // 判断用户输入的账号是否是邮箱或手机号码
        } else if (RegexUtils.checkEmail(account)
                || RegexUtils.checkMobile(account)) {
            doLoginRequest(account, password);
        } else {
            UIUtils.ToastMessage(this, "登录账号格式错误");
        }

    }

    /**
     * @param account
     * @param password
     * @Description: 请求登陆数据
     */
    private void doLoginRequest(String account, String password) {
        // The null fourth argument marks a password login. loginBizImpl was built with handler,
        // whose cases 110 and 111 deal with login success and failure.
        DialogUtil.showDialog(progressDialog, "登录中...");
        loginBizImpl.login(account, password, 1, null);
    }

    /**
     * @param loginResultInfo2
     * @param userInfo
     *            用户数据
     * @Description: 保存登陆信息
     */
    private void saveLoginInfo(LoginResultInfo loginResultInfo2,
                               UserInfo userInfo) {
        // Called from case 8 with the loginResultInfo stored by case 110 or by onActivityResult,
        // together with the fetched profile.
        app.setLoginInfo(loginResultInfo2, userInfo);
    }

    /**
     * @Description: 跳转快速注册界面
     */
    private void goFastRegisterActivity() {
        Intent intent = new Intent();
        intent.setClass(this, FastRegisterActivity.class);
        startActivity(intent);
    }

    /**
     * @Description: 跳转到找回密码界面 修改密码
     */
    private void goLookPwdActivity() {
        Intent intent = new Intent();
        intent.setClass(this, LookPwdActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden for every click, including ones that only open another screen.
        hidePad();
        switch (v.getId()) {
            case R.id.cancel_Image:
                // 关闭界面
                finish();
                overridePendingTransition(R.anim.start_close,
                        R.anim.activity_close);
                break;
            case R.id.fast_register_text:
                // 跳转快速注册界面
                goFastRegisterActivity();
                break;
            case R.id.forget_pwd_text:
                // 点击跳转修改密码界面
                goLookPwdActivity();
                break;
            case R.id.login_button:
                // 点击登录按钮
                goLoginBtn();
                break;
            case R.id.weixin_login_tv:
                if (mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN)) {
                    if (NetUtil.isNetworkAvailable(this)) {
                        // Only the WeChat branch checks and sets isClick. QQ and Sina can start a
                        // new authorization on each tap.
                        if (!isClick) {
                            login(SHARE_MEDIA.WEIXIN);
                            isClick = true;
                        }
                    } else {
                        UIUtils.ToastMessage(this, "登录失败，请检查网络");
                    }
                } else {
                    UIUtils.ToastMessage(this, "请安装微信");
                }
                break;
            case R.id.sina_login_tv:
                if (mShareAPI.isInstall(this, SHARE_MEDIA.SINA)) {
                    if (NetUtil.isNetworkAvailable(this)) {
                        login(SHARE_MEDIA.SINA);
                    } else {
                        UIUtils.ToastMessage(this, "登录失败，请检查网络");
                    }
                } else {
                    UIUtils.ToastMessage(this, "请安装新浪微博");
                }
                break;
            case R.id.qq_login_tv:
                if (mShareAPI.isInstall(this, SHARE_MEDIA.QQ)) {
                    if (NetUtil.isNetworkAvailable(this)) {
                        login(SHARE_MEDIA.QQ);
                    } else {
                        UIUtils.ToastMessage(this, "登录失败，请检查网络");
                    }
                } else {
                    UIUtils.ToastMessage(this, "请安装QQ");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Turns all buttons on or off together. The success and cancel paths in this class pass true
     * to restore input after a failed or abandoned attempt.
     */
    private void deleteRepeatClick(boolean isClickable) {
        weixinLoginTV.setEnabled(isClickable);
        qqLoginTV.setEnabled(isClickable);
        sinaLoginTV.setEnabled(isClickable);
        login_button.setEnabled(isClickable);
        fast_register_text.setEnabled(isClickable);
        forget_pwd_text.setEnabled(isClickable);
        cancel_image.setEnabled(isClickable);
    }

    /**
     * Shows the dialog first and then asks the SDK for the platform profile. The answer arrives in
     * umUserInfoListener.
     */
    private void login(SHARE_MEDIA platform) {
        DialogUtil.showDialog(progressDialog, "请求授权中...");
        mShareAPI.getPlatformInfo(this, platform, umUserInfoListener);

    }


    /**
     * Callbacks of the third-party profile request. Success moves on to a server login with a
     * ThirdAccount, while error or cancel restores the controls.
     */
    private UMAuthListener umUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Enum name lowered, so WEIXIN becomes "weixin" and SINA becomes "sina". The non-empty
            // value later tells case 8 this was a third-party login.
            platformMsg = platform.toString().toLowerCase();
            if (data != null) {
                String uid = "";// 用户登录id
                String userName = "";// 用于获取用户名称
                String unionId = "";// 只微信存在此字段, 用于获取唯一用户标识
                // Each platform puts its id under a different key. The local uid goes into
                // ThirdAccount as the open id, and the field of the same name keeps the id used
                // for binding.
                if ("WEIXIN".equals(platform.toString())) {// 微信授权
                    userName = data.get("screen_name");
                    avatar = data.get("profile_image_url");
                    userName = data.get("screen_name");
                    unionId = data.get("unionid");
                    uid = data.get("openid");
                    // For WeChat the bind id is the unionid, while ThirdAccount's open id still
                    // gets the openid.
                    LoginActivity.this.uid = unionId;
                } else if ("QQ".equals(platform.toString())) {// qq授权
                    userName = data.get("screen_name");
                    avatar = data.get("profile_image_url");
                    uid = data.get("openid");
                    LoginActivity.this.uid = uid;
                } else if ("SINA".equals(platform.toString())) {// 新浪微博授权
                    userName = data.get("screen_name");
                    avatar = data.get("profile_image_url");
                    uid = data.get("uid");
                    LoginActivity.this.uid = uid;
                }
                // unionId stays empty for QQ and Sina, since only the WeChat branch assigns it.
                if (thirdAccount == null) {
                    thirdAccount = new ThirdAccount();
                }
                thirdAccount.setPlatform(platformMsg);
                thirdAccount.setOpenId(uid);
                thirdAccount.setNickerName(userName);
                thirdAccount.setAvatar(avatar);
                thirdAccount.setUnionid(unionId);
                DialogUtil.showDialog(progressDialog, "登录中...");
                // Empty account and password, plus the ThirdAccount, make this a third-party
                // login. Its result comes back through the same 110 and 111 cases as a password
                // login.
                loginBizImpl.login("", "", 1, thirdAccount);
                // Stored now so that case 8 can pass it to ZegoLiveRoom. The give-up button of the
                // bind-phone dialog removes it again.
                app.setProperty("nickerName", userName);
            } else {
                UIUtils.ToastMessage(LoginActivity.this, "网络异常,获取" + platform.toString() + "用户信息失败");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Error and cancel both restore the controls and drop the dialog, so the user can try
            // another method.
            deleteRepeatClick(true);
            DialogUtil.dismissDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            deleteRepeatClick(true);
            DialogUtil.dismissDialog(progressDialog);
            // When the screen was opened only to run one platform login, cancelling leaves the
            // screen instead of showing the login form.
            if (!StringUtils.isEmpty(threeClick)) {
                finish();
            }
        }
    };

    // Handler
    private Handler handler = new Handler() {
        // Created on the thread that builds the activity, so every case runs on the UI thread
        // except the inner thread started by goBackActivity.
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 8:// 获取用户信息成功
                    // Relies on loginResultInfo having been set by case 110 or onActivityResult
                    // before the profile request was sent.
                    UserInfo userInfo = (UserInfo) msg.obj;
                    // 保存登陆信息
                    saveLoginInfo(loginResultInfo, userInfo);
                    // The class list is saved through orgDao only when both the profile and its
                    // list are present. A null list leaves stored data untouched.
                    if (userInfo != null) {
                        List<InstitutionClass> clazzList = userInfo
                                .getInstitutionClassList();
                        if (clazzList != null) {
                            orgDao.saveAllOrg(clazzList);
                        }
                    }
                    // 设置直播用户
                    ZegoLiveRoom.setUser(app.getProperty("uid"),
                            app.getProperty("nickerName"));
                    DialogUtil.dismissDialog(progressDialog);
                    // 判断是否登陆
                    Config.isLogin = true;
                    Config.setRefreshFlag();
                    // 判断是不是新用户
                    String oldUser = PreferencesUtils.getString(
                            getApplicationContext(), "oldUser", "");
                    // A different account from the remembered "oldUser" clears the player and
                    // download preferences. With the default "" any signed-in user counts as new,
                    // so the keys are always cleared when no old user was stored.
                    if (!loginResultInfo.getUser().equals(oldUser)) {
                        // 删除播放器上次播放类型
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "playType");
                        // 删除上次播放的课程id
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "mid");
                        // 删除上次播放是否是竖屏展示
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "isVertical");
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "downloadEnable");
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "mobileDownloadUrl");
                    }
                    // Removed in every case, so the comparison above uses the old user only once.
                    PreferencesUtils.deleteKey(getApplicationContext(),
                            "oldUser");

                    // First match wins. A pending favourite action is checked first, then the
                    // course-details caller, then the user-details caller, and only when none
                    // apply does the third-party and bind logic run.
                    if (PreferencesUtils.hasKey(getApplicationContext(),
                            "isFavorite")) {// 是收藏课程
                        PreferencesUtils.deleteKey(getApplicationContext(),
                                "isFavorite");
                        Intent intent = new Intent();
                        intent.putExtra("scGetdata", true);
                        LoginActivity.this.setResult(RESULT_OK, intent);
                        LoginActivity.this.finish();
                    } else if (isDeatils) {
                        Intent intent = new Intent();
                        intent.putExtra("isFromLogin", true);
                        LoginActivity.this.setResult(RESULT_OK, intent);
                        LoginActivity.this.finish();
                    } else if (isDetailsUserAttention) {
                        Intent intent = new Intent();
                        LoginActivity.this.setResult(RESULT_OK, intent);
                        LoginActivity.this.finish();
                    } else {
                        // 判断是不是第三方登录
                        if (!"".equals(platformMsg)) {
                            // Remembers the platform and the server's bind requirement for use
                            // outside this screen.
                            PreferencesUtils.putBoolean(
                                    getApplicationContext(), "isThirdLogin",
                                    true);
                            // 记住第三方登录
                            PreferencesUtils.putString(getApplicationContext(),
                                    "platform", platformMsg);
                            PreferencesUtils.putBoolean(
                                    getApplicationContext(), "isShowBind",
                                    loginResultInfo.isShowBind());
                            // 不需要绑定
                            if (!loginResultInfo.isShowBind()) {
                                Intent intent = new Intent();
                                intent.putExtra("isFromLogin", true);
                                LoginActivity.this.setResult(RESULT_OK, intent);
                                LoginActivity.this.finish();
                                // handleMessage is called directly, so the goBackActivity work
                                // runs right here, before the break, instead of being queued.
                                Message myMsg = new Message();
                                // 关闭界面
                                myMsg.what = goBackActivity;
                                handler.handleMessage(myMsg);
                                // Leaves the switch so the goBackActivity call at the end of this
                                // case does not run a second time.
                                break;
                            }
                        }
                        // 判断是否需要绑定手机号码
                        if (loginResultInfo.isShowBind()) {

                            // 身份信息认证
                            if (!StringUtils.isEmpty(threeClick)) {// 判断是第三方方式直接返回原页面
                                // An automatic platform login returns to its caller without the
                                // bind dialog, even though binding is required.
                                Intent intent = new Intent();
                                intent.putExtra("isFromLogin", true);
                                LoginActivity.this.setResult(RESULT_OK, intent);
                                LoginActivity.this.finish();
                            } else {
                                // Non-cancelable, so only its two buttons can close it.
                                myDialog = new AlertDialog.Builder(
                                        LoginActivity.this).create();
                                myDialog.setCancelable(false);
                                myDialog.show();
                                Window window = myDialog.getWindow();
                                window.setContentView(R.layout.unattestation);
                                window.findViewById(R.id.attested_layout)
                                        .setVisibility(View.GONE);
                                window.findViewById(R.id.binding_layout)
                                        .setVisibility(View.VISIBLE);
                                TextView hint_tv = (TextView) window
                                        .findViewById(R.id.hint_tv);
                                hint_tv.setText(setSpanString());
                                TextView close_img = (TextView) window
                                        .findViewById(R.id.close_img);
                                close_img.setText("放弃");
                                close_img
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                myDialog.dismiss();
                                                // Giving up still closes the screen and runs the
                                                // post-login work, since the server has already
                                                // logged the user in.
                                                finish();
                                                Message msg = new Message();
                                                msg.what = goBackActivity;
                                                handler.handleMessage(msg);
                                            }
                                        });
                                TextView go_send_tv = (TextView) window
                                        .findViewById(R.id.go_attestation_tv);
                                go_send_tv.setText("去绑定");
                                go_send_tv
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View arg0) {
                                                // Opens the bind screen without a result callback.
                                                // Closing this screen then depends on Config.isLogin
                                                // in onResume or on the finish broadcast.
                                                myDialog.dismiss();
                                                Intent intent = new Intent();
                                                intent.setClass(
                                                        LoginActivity.this,
                                                        UserSaveActivity.class);
                                                intent.putExtra("isThirdBind",
                                                        true);
                                                startActivity(intent);
                                            }
                                        });
                            }
                        } else {
                            // Reached for a password login when no binding is required. The block
                            // below then runs the post-login work.
                            finish();
                        }
                    }
                    // Skipped when binding is required, so in that case the post-login work only
                    // runs if the user gives up or the finish broadcast arrives.
                    if (!loginResultInfo.isShowBind()) {
                        Message myMsg = new Message();
                        // 关闭界面
                        myMsg.what = goBackActivity;
                        handler.handleMessage(myMsg);
                    }
                    break;
                case 9:// 用户信息获取失败
                    DialogUtil.dismissDialog(progressDialog);
                    Config.isLogin = false;
                    // A failed profile request resets the global login flag and gives the controls
                    // back.
                    String message = (String) msg.obj;
                    UIUtils.ToastMessage(getApplicationContext(), message);
                    deleteRepeatClick(true);
                    break;
                case 110:// 登录成功
                    // Kept for case 8, which runs after the profile request sent here. The token
                    // from the login result authorizes that request.
                    loginResultInfo = (LoginResultInfo) msg.obj;
                    // 获取用户信息
                    DialogUtil.showDialog(progressDialog, "正在加载数据...");
                    // 根据用户信息请求用户信息
                    getUserBizImpl
                            .getUserInfo(loginResultInfo.getToken(), dataNum);
                    break;
                case goBackActivity:
                    // Background thread, so the sleeps do not block the UI. It only reads and
                    // writes preferences and app properties, sends a broadcast and binds push.
                    new Thread(new Runnable() {
                        public void run() {

                            try {
                                if (Config.isLogin) {
                                }

                                // The isFromRegister flag is read and cleared in one pass, so the
                                // register dialog broadcast fires at most once per registration.
                                Thread.sleep(1000);
                                boolean isFromRegister = PreferencesUtils
                                        .getBoolean(getApplicationContext(),
                                                "isFromRegister", false);
                                PreferencesUtils.deleteKey(
                                        getApplicationContext(),
                                        "isFromRegister");
                                // A null status counts as not "3", so the broadcast is sent
                                // whenever the user came from registration and the status is
                                // anything other than "3".
                                String auditStatus = app.getProperty("auditStatus");
                                // 审核状态为3时不发送广播
                                if ((auditStatus == null || !auditStatus.equals("3")) && isFromRegister) {
                                    Intent msgintent = new Intent();
                                    msgintent
                                            .setAction("android.intent.action.ACTION_SHOWDIALOG");
                                    app.getApplicationContext()
                                            .sendBroadcast(msgintent);
                                }

                                // Binding happens about three seconds after this case ran, with
                                // the "user" property as the alias.
                                Thread.sleep(2000);
                                // 绑定推送别名
                                PushManager.getInstance().bindAlias(
                                        getApplicationContext(),
                                        app.getProperty("user"));
                            } catch (InterruptedException e) {
                            }
                        }
                    }).start();
                    // After the animation, the fields are saved exactly as they stand. After a
                    // third-party login both may be empty unless the user typed into them.
                    overridePendingTransition(R.anim.start_close,
                            R.anim.activity_close);
                    // 保存用户信息
                    app.setLoginUser(login_edit_name.getText().toString(),
                            login_edit_pwd.getText().toString());
                    messageBiz.getAppPrivateMsgUnread(app.getProperty("token"));
                    break;
                case 111:// 登录失败
                    DialogUtil.dismissDialog(progressDialog);
                    Config.isLogin = false;
                    String msg3 = (String) msg.obj;
                    // "bindMobile" is the one failure text handled specially: it opens the
                    // bind-phone dialog instead of showing a toast.
                    if ("bindMobile".equals(msg3)) {
                        myDialog = new AlertDialog.Builder(LoginActivity.this)
                                .create();
                        myDialog.setCancelable(false);
                        myDialog.show();
                        Window window = myDialog.getWindow();
                        window.setContentView(R.layout.unattestation);
                        window.findViewById(R.id.attested_layout).setVisibility(
                                View.GONE);
                        window.findViewById(R.id.binding_layout).setVisibility(
                                View.VISIBLE);
                        TextView hint_tv = (TextView) window
                                .findViewById(R.id.hint_tv);
                        hint_tv.setText(setSpanString());
                        TextView close_img = (TextView) window
                                .findViewById(R.id.close_img);
                        close_img.setText("放弃");
                        close_img
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        if (null != myDialog
                                                && myDialog.isShowing()) {
                                            myDialog.dismiss();
                                        }
                                        // Clears the WeChat guard and the nickname stored at
                                        // authorization, so a fresh attempt starts clean.
                                        isClick = false;
                                        app.removeProperty("nickerName");
                                    }
                                });
                        TextView go_send_tv = (TextView) window
                                .findViewById(R.id.go_attestation_tv);
                        go_send_tv.setText("去绑定");
                        go_send_tv
                                .setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View arg0) {
                                        myDialog.dismiss();
                                        Intent intent = new Intent();
                                        intent.setClass(LoginActivity.this,
                                                UserSaveActivity.class);
                                        intent.putExtra("isThirdBind", true);
                                        // Passes the platform identity collected in onComplete, so
                                        // the bind screen can finish the third-party login.
                                        intent.putExtra("uid", uid);
                                        intent.putExtra("platformMsg",
                                                platformMsg);
                                        intent.putExtra("avatar", avatar);
                                        // Request code 777 is matched in onActivityResult.
                                        startActivityForResult(intent, 777);
                                    }
                                });
                    } else {
                        // Any other failure text is shown as is, and input is re-enabled for
                        // another try.
                        UIUtils.ToastMessage(getApplicationContext(), msg3);
                        deleteRepeatClick(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Builds the dialog text as tip, then num inside a coloured span from start to start plus
     * num's length, then endString.
     */
    private SpannableStringBuilder setSpanString() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String tip = "您目前是第三方帐号登录,";
        builder.append(tip);
        int start = builder.length();
        String num = "";
        int end = start + num.length();
        builder.append(num);
        builder.setSpan(new ForegroundColorSpan(0xffb6b05c), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        String endString = "为保障正常使用请绑定手机号码。";
        builder.append(endString);
        return builder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 777 with result 888 is handled. That result carries a LoginResultInfo and
        // resumes exactly as case 110 does, by requesting the profile for its token.
        if (777 == requestCode && 888 == resultCode) {
            loginResultInfo = (LoginResultInfo) data
                    .getSerializableExtra("loginResultInfo");
            // 获取用户信息
            DialogUtil.showDialog(progressDialog, "正在加载数据...");
            // 根据用户信息请求用户信息
            getUserBizImpl.getUserInfo(loginResultInfo.getToken(), dataNum);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Triggered by cancelling the progress dialog. It aborts both possible requests by their
        // tags and unlocks the controls.
        if (loginBizImpl != null) {
            loginBizImpl.cancleHttp(backNum);
            getUserBizImpl.cancleHttp(dataNum);
            deleteRepeatClick(true);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == 4) {// 按下的如果是BACK
            // 退出界面
            finish();
            // The back key closes the screen with the same animation as the close icon.
            overridePendingTransition(R.anim.start_close,
                    R.anim.activity_close);
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in dataInit. The null check covers destruction before
        // dataInit ran.
        if (receiver != null)
            unregisterReceiver(receiver);
    }

    class loginReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Another screen can end the login flow with this action. The screen finishes and runs
            // the goBackActivity work immediately.
            if (intent.getAction().equals(
                    "com.teldalix.activity.LoginActivity.finish")) {
                // 关闭界面
                finish();
                Message myMsg = new Message();
                myMsg.what = goBackActivity;
                handler.handleMessage(myMsg);
            }
        }

    }

    @Override
    public void deleteClear(int id) {
        switch (id) {
            case R.id.login_edit_name:
                // Clearing the account also clears the password, so a typed password is not kept
                // for a different account.
                login_edit_pwd.setText("");
                break;

            default:
                break;
        }
    }

}
