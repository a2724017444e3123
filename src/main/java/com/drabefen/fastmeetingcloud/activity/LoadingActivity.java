/*
 * Drives the full-screen loading screen that turns an incoming intent into either a signed-in
 * account, which then opens the room list, or an entered meeting room. getIntentAction picks an
 * entry path and records the login type. Most paths then run a chain: ask the entrance config for
 * config-center addresses, resolve server addresses, log in or fetch room info, check for updates
 * and load the network config, and only then finish the login or start the room through
 * StartupRoomConfState. Every asynchronous result is posted to UIHandler as a message, so UI work
 * runs on the activity's looper and is ignored once the activity is no longer active. Two shared
 * pieces of state carry the chosen path through the chain and must be set before the entrance
 * config request: updateCallback's type and getServerAddressCallback's bundle. Cancels, failures
 * and timeouts all end by releasing the room startup, clearing pending handler work and finishing.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.dialog.InputPasswordDialog;
import com.drabefen.fastmeetingcloud.dialog.PrivateUpdateDialog;
import com.drabefen.fastmeetingcloud.dialog.PublicUpdateDialog;
import com.drabefen.fastmeetingcloud.domain.CurrentUserInfo;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.domain.HttpLoginInfo;
import com.drabefen.fastmeetingcloud.domain.LoginResponse;
import com.drabefen.fastmeetingcloud.domain.MyRoomListManager;
import com.drabefen.fastmeetingcloud.domain.PreRoomInfo;
import com.drabefen.fastmeetingcloud.domain.PreRoomInfoResultDto;
import com.drabefen.fastmeetingcloud.domain.RoomListManager;
import com.drabefen.fastmeetingcloud.model.HstLinkParser;
import com.drabefen.fastmeetingcloud.model.OnlineHolder;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigCenterCallBack;
import com.drabefen.fastmeetingcloud.model.configCenter.ConfigModel;
import com.drabefen.manager.model.configCenter.ConfigNetRequestDto;
import com.drabefen.manager.model.configCenter.ConfigNetResultDto;
import com.drabefen.manager.model.configCenter.ServerAddressRequestDto;
import com.drabefen.manager.model.configCenter.ServerAddressResultDto;
import com.drabefen.fastmeetingcloud.model.login.AccountLoginManager;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.fastmeetingcloud.model.login.ServerParam;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateHelper;
import com.drabefen.fastmeetingcloud.model.update.CheckUpdateManager;
import com.drabefen.fastmeetingcloud.model.update.UpdateResponse;
import com.drabefen.manager.model.updatecenter.UpdateCenterModel;
import com.drabefen.manager.model.updatecenter.UpdateRequestDto;
import com.drabefen.fastmeetingcloud.model.updatecenter.UpdateResultDto;
import com.drabefen.fastmeetingcloud.okhttp.AnalysisRequest;
import com.drabefen.fastmeetingcloud.okhttp.HttpCallback;
import com.drabefen.fastmeetingcloud.okhttp.HttpRequest;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.fastmeetingcloud.util.ProtocolError;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.interfaceclass.UiStartupRoomConfStateNotify;
import com.drabefen.manager.model.ConfigChannelModel;
import com.drabefen.manager.model.EntranceConfigModel;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.NetworkXML;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.nativeapi.adaptor.LoginParam;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.ConfConfig;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.StartupRoomConfState;
import com.drabefen.nativeapi.interfaces.StartupRoomConfStateNotify;
import com.drabefen.onlinecall.IOnLineLoginCallBack;
import com.drabefen.onlinecall.model.CallModel;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.wbtech.ums.dao.EventDao;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Response;

public class LoadingActivity extends BaseActivity implements IOnLineLoginCallBack {
    private static final String TAG = "Loading2Activity";
    /**
     * Brands matched case-insensitively as substrings of Build.BRAND by isNormalDevice; on a match
     * the meeting screen opens 400 ms late and without the custom transition.
     */
    private static final String[] SPECIAL_DEVICES = new String[]{"oppo"};

    /**
     * 是否通过外部方式（链接、应用、QQ/微信）登录
     */
    private static boolean isThirdLogin = false;

    ImageView loadingImageView;
    TextView progressTextView;
    TextView cancelTextView;
    /**
     * Created and started in initData; cancelled in onDestroy.
     */
    private RotateAnimation rotateAnimation;

    private LoadingActivity context;
    /**
     * Milliseconds from each startupMeetingRoom call until timeoutRunnable calls dealSessionFail,
     * unless state 3 is reached first; 30000 is 30 s.
     */
    private static final int TO_TIME = 30000;//session creat time out(session创建超时)

    /**
     * Values for loginType. onLoginSuccess, dealSessionFail and handleEnterRoomActionFail branch
     * on them. Entry paths that never assign one keep LOGIN_TYPE_ACCOUNT.
     */
    private static final int LOGIN_TYPE_ACCOUNT = 0;
    private static final int LOGIN_TYPE_LINK_ACCOUNT = 1;
    private static final int LOGIN_TYPE_APP_ACCOUNT = 2;
    private static final int LOGIN_TYPE_LINK_PRIVATE_ACCOUNT = 3;
    private static final int LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM = 4;
    private static final int LOGIN_TYPE_ROOM_LIST = 5;
    private static final int LOGIN_TYPE_ROOM_SEARCH = 6;
    private static final int LOGIN_TYPE_TRYOUT = 7;

    private int loginType = LOGIN_TYPE_ACCOUNT;

    /**
     * What codes for UIHandler; background callbacks post these instead of touching views or
     * finishing directly.
     */
    private static final int HANDLER_MSG_LOGIN_SUCCESS = 0x01;
    private static final int HANDLER_MSG_LOGIN_FAIL = 0x02;
    private static final int HANDLER_MSG_CHECK_UPDATE = 0x03;
    private static final int HANDLER_MSG_ENTER_ROOM = 0x04;
    private static final int HANDLER_MSG_SHOW_UPDATE_DIALOG = 0x05;
    private static final int HANDLER_MSG_GET_ROOM_NOT_EXIT = 0x06;
    /**
     * Carries the entrance config result in the message data, read by onConfigCenterCallback under
     * the keys isSuccess, server and address.
     */
    private static final int HANDLER_MSG_CONFIG_CENTER_ADDRESS = 0x07;

    /**
     * Created lazily by initStartupRoomConfState. It is null before the first room startup and
     * again after releaseStartUpRoom; timeoutRunnable and cancelLogin rely on that null.
     */
    private StartupRoomConfState startupRoomConfState;
    private StartupRoomConfStateNotify startupRoomCallback;
    /**
     * Counts inputRoomPassword requests. Only the first request (count 1) may try a stored
     * password automatically; later ones open the dialog with an error.
     */
    private int passwordErrorCount = 0;
    //私有链接进房时下一个尝试的服务器序号
    private int privateRoomLoginServerIndex = 0;
    //进入房间的当前状态
    private int enterRoomState = 0;
    /**
     * False only while AccountLoginManager is logging in to a non-public server. cancelLogin uses
     * it to pick the cancel path, and both PrivateLoginCallback outcomes set it back to true.
     */
    private boolean isPrivateAccountLoginFinished = true;
    /**
     * Servers listed by a private guest link, made current one after another by
     * setPrivateRoomLinkLoginServer.
     */
    private List<ServerParam> privateServers;
    /**
     * Room password supplied by an external app; inputRoomPassword tries it once before asking the
     * user.
     */
    private String startMiddleTierPassword;
    /**
     * Kept after dealLinkMode so onLoginSuccess can read the link's room id and inputRoomPassword
     * its room password.
     */
    private HstLinkParser linkParser;
    /**
     * Prompt shown when another device signs in to the same account; onLoginOnlineSuccess
     * dismisses it.
     */
    private DoubleButtonDialog loginTipDialog;

    /**
     * 是否正在取消
     */
    private boolean isLoginCanceling = false;

    /**
     * Built during construction on the activity's thread, so every message below is handled there.
     */
    private UIHandler handler = new UIHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fsmeeting_activity_loding);
        Logger.info(TAG, "onCreate()");
        context = this;
        // Views are bound before initData starts the animation and wires the cancel button.
        // getIntentAction runs last because its paths write progress text and start requests.
        findView();
        initData();
        getIntentAction();
    }

    private void findView() {
        loadingImageView = (ImageView) findViewById(R.id.iv_loading);
        progressTextView = (TextView) findViewById(R.id.tv_loading);
        cancelTextView = (TextView) findViewById(R.id.tv_cancel);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy()");
        rotateAnimation.cancel();
        if (null != loginTipDialog) {
            loginTipDialog = null;
        }
        // Releases a room startup that is still held when the screen is destroyed mid-startup.
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
            startupRoomConfState = null;
        }
    }

    private void initData() {
        // Turning from 0 to 3600 degrees about the view centre over 20000 ms is ten turns per
        // cycle, one turn every 2 s, repeated without end.
        rotateAnimation = new RotateAnimation(0, 3600, Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(20000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        loadingImageView.startAnimation(rotateAnimation);

        // The cancel text is the only in-screen way to stop, because onKeyDown swallows the back
        // key.
        cancelTextView.setOnClickListener(v -> LoadingActivity.this.cancelLogin());
    }

    /**
     * Creates the startup state and its notify wrapper at most once, and the wrapper gets a weak
     * reference to the activity. The same state is reused until releaseStartUpRoom sets it to
     * null.
     */
    private void initStartupRoomConfState() {
        if (startupRoomConfState == null) {
            startupRoomConfState = new StartupRoomConfState();
            if (startupRoomCallback == null) {
                startupRoomCallback = new UiStartupRoomConfStateNotify(new StartupRoomConfStateNotifyImpl(), new WeakReference<>(this));
            }
            startupRoomConfState.initAction(startupRoomCallback);
        }
    }

    /**
     * Dispatches on the intent action; a missing intent, a missing action or an unknown action
     * finishes at once. The link and app helpers return false when their data is unusable, which
     * also finishes the screen.
     */
    private void getIntentAction() {
        String action;
        Intent intent = getIntent();
        if (intent == null) {
            finishWithAnimation();
            return;
        }
        action = intent.getAction();
        Logger.info(TAG, "getIntentAction() action=" + action);
        if (action == null) {
            finishWithAnimation();
            return;
        }
        switch (action) {
            case "INTENT_ACTION_TRYOUT_MEETING":
                isThirdLogin = false;
                loginType = LOGIN_TYPE_TRYOUT;
                tryoutEnterMeeting();
                break;
            case "INTENT_ACTION_ROOM_LIST":
                loginType = LOGIN_TYPE_ROOM_LIST;
                accountEnterMeeting(intent);
                break;
            case "INTENT_ACTION_JOIN_MEETING":
                isThirdLogin = false;
                roomNumberEnterMeeting(intent);
                break;
            case "INTENT_ACTION_ROOM_LIST_JOIN_MEETING":
                roomNumberEnterMeeting(intent);
                break;
            case "INTENT_ACTION_SEARCH_ROOM":
                loginType = LOGIN_TYPE_ROOM_SEARCH;
                accountEnterMeeting(intent);
                break;
            case "INTENT_ACCOUNT_AND_PASSWORD_LOGING":
                isThirdLogin = false;
                loginByAccountPassword(intent);
                break;
            case "INTENT_QQ_WX_LOGIN":
                isThirdLogin = true;
                progressTextView.setText(getString(R.string.waiting));
                // This entry has no bundle. TENCENT_LOGIN makes ServerAddressCallback call
                // requestQqWeChatLogin, which reads the binding stored in GlobalData.
                updateCallback.setType(UpdateHttpCallback.TENCENT_LOGIN);
                EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
                break;
            case Intent.ACTION_VIEW:
                isThirdLogin = true;
                // External entries announce themselves with a broadcast before their data is
                // parsed.
                sendEnterMeetingBroadcast();
                if (!dealLinkMode(intent)) {
                    finishWithAnimation();
                }
                break;
            case "intent_app_action":
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                if (!dealAPPMode(intent.getExtras())) {
                    finishWithAnimation();
                }
                break;
            case "intent_app_room_action":
                isThirdLogin = true;
                sendEnterMeetingBroadcast();
                if (!dealAppRoomMode(intent)) {
                    finishWithAnimation();
                }
                break;
            default:
                finishWithAnimation();
                break;
        }
    }

    private void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.fsmeeting_activity_translate8, R.anim.fsmeeting_activity_translate7);
    }

    /**
     * Entry for the in-app account form. requestAccountLogin ignores empty credentials, so no
     * request is sent in that case.
     */
    private void loginByAccountPassword(Intent intent) {
        String username = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
        String password = intent.getStringExtra("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            finishWithAnimation();
        }
        progressTextView.setText(getString(R.string.loging));
        loginType = LOGIN_TYPE_ACCOUNT;
        requestAccountLogin(username, password);
    }

    /**
     * Stores the credentials in getServerAddressCallback's bundle and marks the ACCOUNT_LOGIN path
     * before asking for the entrance config. ServerAddressCallback.success later reads both to
     * choose the public or the private login.
     */
    private void requestAccountLogin(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME", userName);
        bundle.putString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD", password);
        getServerAddressCallback.setBundle(bundle);
        updateCallback.setType(UpdateHttpCallback.ACCOUNT_LOGIN);
        EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS, bundle));
    }

    /**
     * 在线服务登录成功的回调
     */
    @Override
    public void onLoginOnlineSuccess() {
        Logger.info(TAG, "onLoginOnlineSuccess");
        // Acts only while a forced login is pending. The flag is cleared before
        // startRoomListActivity, because that method returns early while isForceLogin is true.
        if (isForceLogin) {
            if (null != loginTipDialog && loginTipDialog.isShowing()) {
                loginTipDialog.dismiss();
                isForceLogin = false;
                startRoomListActivity();
            }
        }
        // Cleared on every success, so a success that arrives after the prompt was closed doesn't
        // leave the forced state set.
        isForceLogin = false;
    }

    /**
     * 在线服务登录失败的回调
     */
    @Override
    public void onLoginOnlineFailed() {
        Logger.info(TAG, "onLoginOnlineFailed");
        // Without a pending forced login, a failure is only logged.
        if (isForceLogin) {
            ToastUtils.shortToast(getString(R.string.login_fail));
            isForceLogin = false;
            exitRoomList(true);
        }
    }

    /**
     * 登录连接超时的回调
     */
    @Override
    public void onLoginOnlineTimeOut() {
        Logger.info(TAG, "onLoginOnlineTimeOut");
        if (isForceLogin) {
            ToastUtils.shortToast(getString(R.string.login_utils_connect_fail));
            isForceLogin = false;
            exitRoomList(true);
        } else {
            // Outside a forced login, a timeout only resets the stored is_reboot_login flag.
            ShareUtil.setShare(context, "is_reboot_login", false);
        }
    }

    @Override
    public void onOtnerDeviceLogin() {
        // Set before the prompt appears, so startRoomListActivity stays blocked until the user
        // chooses and the online service answers.
        isForceLogin = true;
        // Shown on the current top activity, which may not be this one. The message embeds the
        // ACCOUNT value stored in shared preferences.
        loginTipDialog = new DoubleButtonDialog(ActivityManager.getInstance().getTopActivity(), context.getString(R.string.login_tip),
                String.format(context.getString(R.string.mandatory_login), ShareUtil.getString(context, "ACCOUNT", "")),
                context.getString(R.string.select_video_cancel), getString(R.string.login_continue));
        loginTipDialog.setOnClickListener(new DoubleButtonDialog.IOnClickListener() {
            @Override
            public void leftButtonClick(Dialog dialog) {
                // Cancelling gives up the account: it marks the user as logged out, reports the
                // user offline, disconnects the call service and opens AccountLoginActivity.
                isForceLogin = false;
                dialog.dismiss();
                GlobalData.setIsAccountLogin(false);
                CallModel.getInstance().reportCurrentUserState(CallModel.OnlineUserState.USER_OFFLINE);
                CallModel.getInstance().disconnectCallService();

                Intent intent = new Intent(ActivityManager.getInstance().getTopActivity(), AccountLoginActivity.class);
                startActivity(intent);
            }

            @Override
            public void rightButtonClick(Dialog dialog) {
                // The prompt stays open here; onLoginOnlineSuccess dismisses it when it sees
                // isForceLogin still set.
                CallModel.getInstance().doForceAccountAuth(context);
            }
        });
        loginTipDialog.show();
    }

    /**
     * Receives room startup events through the wrapper made in initStartupRoomConfState. It turns
     * them into progress text, password prompts, the meeting screen or the failure exit.
     */
    private class StartupRoomConfStateNotifyImpl implements StartupRoomConfStateNotify {

        private InputPasswordDialog getInputPasswordDialog() {
            InputPasswordDialog tmpInputPasswordDialog;
            // Below Android M the dialog uses the inputRoomPasswordDialog style; from M on it uses
            // NormalDialog.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                tmpInputPasswordDialog = new InputPasswordDialog(context, R.style.inputRoomPasswordDialog);
            } else {
                tmpInputPasswordDialog = new InputPasswordDialog(context, R.style.NormalDialog);
            }
            // OK retries the startup with the typed password; cancel marks a normal exit and tears
            // the startup down.
            tmpInputPasswordDialog.addButtonCallback(new InputPasswordDialog.ButtonCallback() {
                @Override
                public void okOnClick(String password) {
                    startUpRoomWithPassword(password);
                }

                @Override
                public void cancelOnClick() {
                    setNormalExitAndCancelRoomLogin();
                }
            });
            return tmpInputPasswordDialog;
        }

        private void startMeetingActivity() {
            GlobalData.setIsMeetingEnter(true);
            // The room password is cleared before the cached login parameters are saved, so it
            // isn't stored with them when the meeting opens.
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParam.roomPassword = null;
            setLoginParam(loginParam);
            int roomlogintype = 0;
            // isThirdLogin is static, so it keeps the value set by an earlier LoadingActivity
            // whenever the current action doesn't assign it, as with the room-list actions. A true
            // value sends roomLoginType 2; otherwise 0 is sent.
            if (isThirdLogin) {
                roomlogintype = 2;
            }
            //进入会议
            Intent enterMeetingIntent = new Intent(context, MeetingActivity.class);
            enterMeetingIntent.putExtra("roomLoginType", roomlogintype);
            // On special-brand devices the switch waits 400 ms and is skipped if the activity is
            // no longer active by then.
            if (isNormalDevice()) {
                turnToMeetingActivityAndFinish(enterMeetingIntent);
            } else {
                handler.postDelayed(() -> {
                    if (UiHelper.isActivityActive(LoadingActivity.this)) {
                        turnToMeetingActivityAndFinish(enterMeetingIntent);
                    }
                }, 400);
            }
        }

        @Override
        public void onUserCancel() {
            Logger.info(TAG, "OnUserCancel()");
        }

        @Override
        public void onState(int state) {
            Logger.info(TAG, "OnState() state=" + state);
            // Stored for cancelLogin, which stops allowing a cancel from state 5 on.
            enterRoomState = state;
            // Reaching state 3 removes the startup timeout. States 0 to 10 each have a progress
            // string; any other state shows loading.
            if (state == 3) {
                handler.removeCallbacks(timeoutRunnable);
            }
            String progress = getEnterMeetingProgress(state);
            progressTextView.setText(progress);
        }

        @Override
        public void onSessionCreateFailed() {
            Logger.info(TAG, "OnSessionCreateFailed()");
            dealSessionFail();
        }

        @Override
        public void onSessionClosed() {
            Logger.info(TAG, "OnSessionClosed()");
            dealSessionFail();
        }

        @Override
        public void onNeedUpdate(boolean hasUpgradePackage, String upgradeVersion,
                                 String[] AssignableVersionList) {
            Logger.info(TAG, "OnNeedUpdate() mustUpdate=" + hasUpgradePackage +
                    " strUpgradeVersion=" + upgradeVersion);
            // The update offer isn't shown here; the startup continues as if the user chose to
            // update later.
            startupRoomConfState.startupMeetingRoomWhenUpdateLater();
        }

        @Override
        public void onActionResult(int errCode) {
            Logger.info(TAG, "OnActionResult() result=" + errCode);
            // 0 means the room was entered; any other code leads to the failure exit.
            if (errCode == 0) {
                startMeetingActivity();
            } else {
                handleEnterRoomActionFail(errCode);
            }
        }

        private void handleEnterRoomActionFail(int errCode) {
            // Marks a normal exit in the cached and local login parameters before leaving.
            WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
            if (loginType == LOGIN_TYPE_ROOM_LIST
                    || loginType == LOGIN_TYPE_ROOM_SEARCH
                    || loginType == LOGIN_TYPE_TRYOUT) {
                // For room list, search and tryout entries, 8450 is reported as 8469, so
                // ProtocolError.switchResult chooses a different message than it does for
                // room-number entries.
                if (errCode == 8450) {
                    errCode = 8469;
                }
            }
            finishForEnterRoomFailResult(errCode);
        }

        @Override
        public void inputRoomPassword(String strPassword) {
            Logger.info(TAG, "InputRoomPassword()");
            // Every request counts, including those that end in the dialog. Example: with an
            // app-supplied password, the first request (count 1) retries with it silently. If the
            // server asks again, the count is 2, so the dialog opens showing the password error
            // text.
            passwordErrorCount++;
            // Stored passwords are tried in this order: the app-supplied one, the link's, then
            // HstLoginManager's when its login mode is 2. Each is used only on the first request.
            if (startMiddleTierPassword != null && !startMiddleTierPassword.isEmpty() && passwordErrorCount <= 1) {
                startUpRoomWithPassword(startMiddleTierPassword);
            } else if (linkParser != null && linkParser.getRoomPassword() != null && passwordErrorCount <= 1) {
                startUpRoomWithPassword(linkParser.getRoomPassword());
            } else if ((HstLoginManager.getInstance().getLoginMode() == 2 &&
                    !TextUtils.isEmpty(HstLoginManager.getInstance().getRoomPassword())) && passwordErrorCount <= 1) {
                startUpRoomWithPassword(HstLoginManager.getInstance().getRoomPassword());
            } else {
                InputPasswordDialog dialog = getInputPasswordDialog();
                dialog.show();
                if (passwordErrorCount > 1) {
                    dialog.setError(getResources().getString(R.string.passwordError));
                }
            }
        }
    }

    /**
     * Posted TO_TIME after each startupMeetingRoom. It is removed at state 3, before a server
     * retry, or by resetHandlerAndFinish. It does nothing once the startup has been released to
     * null.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (startupRoomConfState == null) {
                return;
            }
            dealSessionFail();
        }
    };

    /**
     * 帐号密码登录请求的回调
     */
    private HttpCallback httpCallback = new HttpCallback() {
        // Handles a public-server password login. It stores the login info, starts the call
        // service connection, then fetches the current user; getCurrentUserCallback moves on to
        // the update check whatever the outcome.
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                HttpLoginInfo httpLoginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(httpLoginInfo);
                CallModel.initCallModel(HstApplication.getContext(), new OnlineHolder());
                CallModel.getInstance().connectToCallService(context);

                HttpRequest request = new HttpRequest(LoadingActivity.this);
                request.getCurrentUserInfoRequest(getCurrentUserCallback);
            } catch (Exception e) {
                Logger.error(TAG, e);
                // sendEmptyMessage leaves arg1 at 0, so a parse failure reaches
                // finishForLoginFailResult with code 0.
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_FAIL);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            sendAccountLoginFailMsg(errorCode);
        }
    };

    /**
     * One instance is shared by every path. Its type, set before the entrance config request,
     * decides what judgeType does after the network config step.
     */
    protected UpdateHttpCallback updateCallback = new UpdateHttpCallback();

    /**
     * Handles the update-center response and always leads to the config-center network config
     * request. The one exception is a new version: then the public update dialog decides whether
     * to continue.
     */
    class UpdateHttpCallback implements HttpCallback {
        public static final int ACCOUNT_LOGIN = 0x01;//帐号登录
        public static final int ROOM_NUMBER_LOGIN = 0x02;//会议号登录
        public static final int TENCENT_LOGIN = 0x03;//腾讯账号登录
        private int type = 0;//后台验证通过后需要继续执行的工作 0：默认。 1：帐号登录。 2:会议号登录。
        //3:腾讯帐号登录

        @Override
        public void success(Call call, Response response) {
            UpdateResultDto resultDto = null;
            try {
                String result = response.body().string();
                Logger.info(TAG, "UpdateHttpCallback (616): " + result);
                resultDto = new Gson().fromJson(result, UpdateResultDto.class);
            } catch (Exception e) {
                Logger.error(TAG, e);
            }

            if (null == resultDto) {//解析失败,则获取配置网络
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
                return;
            }

            // A newer version opens the public update dialog through the handler.
            // PublicUpdateDialogDismissCallback then either requests the network config or
            // finishes.
            if (resultDto.isHasNewVersion()) {
                Message message = new Message();
                message.what = HANDLER_MSG_SHOW_UPDATE_DIALOG;
                message.obj = resultDto;
                handler.sendMessage(message);
            } else {
                // 没有更新包时候，也请求控制中心的配置文件
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
            }
            // Recorded whether or not the dialog is shown.
            CheckUpdateHelper.setUpdatable(resultDto.isHasNewVersion());//初始化是否可以升级
        }

        @Override
        public void fail(Call call, int errorCode) {
            // An update-center failure doesn't stop the login; it goes straight on to the network
            // config.
            new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Last step of every chain after the network config. Account and third-party logins
         * continue as a completed login; room-number logins start the room. Type 0 posts nothing.
         */
        public void judgeType() {
            switch (type) {
                case ACCOUNT_LOGIN:
                case TENCENT_LOGIN:
                    handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
                    break;
                case ROOM_NUMBER_LOGIN:
                    handler.sendEmptyMessage(HANDLER_MSG_ENTER_ROOM);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Loads the network config into ConfigChannelModel. Parse errors are only logged and judgeType
     * runs in every case, so a bad or failed config response never stops the login.
     */
    private HttpCallback configCenterCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();

                Gson gson = new Gson();
                ConfigNetResultDto configNetResultDto = gson.fromJson(result, ConfigNetResultDto.class);
                LogUtil.i("Config", "Set " + gson.toJson(configNetResultDto.resultToMap()));
                ConfigChannelModel configChannelModel = ConfigChannelModel.getInstance();
                // Cleared first, so keys missing from this response don't survive from an earlier
                // load.
                configChannelModel.clear();
                configChannelModel.setConfigByMap(configNetResultDto.resultToMap());
            } catch (Exception e) {
                Logger.error(TAG, e);
            }
            updateCallback.judgeType();
        }

        @Override
        public void fail(Call call, int errorCode) {
            updateCallback.judgeType();
        }
    };

    /**
     * Handles the third-party login response. The follow-up matches httpCallback, but a parse
     * failure reports 2001 instead of 0.
     */
    private HttpCallback qqWeChatCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                HttpLoginInfo httpLoginInfo = new Gson().fromJson(result, HttpLoginInfo.class);
                GlobalData.setHttpLoginInfo(httpLoginInfo);
                HttpRequest request = new HttpRequest(LoadingActivity.this);
                request.getCurrentUserInfoRequest(getCurrentUserCallback);
                CallModel.initCallModel(HstApplication.getContext(), new OnlineHolder());
                CallModel.getInstance().connectToCallService(context);
            } catch (Exception e) {
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(2001);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            // Code 400 opens LoginSuccessActivity and finishes, instead of taking the failure
            // exit.
            if (errorCode == 400) {
                Intent intent = new Intent(LoadingActivity.this, LoginSuccessActivity.class);
                startActivity(intent);
                finishWithAnimation();
            } else {
                sendAccountLoginFailMsg(errorCode);
            }
        }
    };

    /**
     * Stores the current user and saves name, id and level to XML. The update check is posted on
     * every outcome, including parse errors and request failures.
     */
    private HttpCallback getCurrentUserCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Logger.info(TAG, "getCurrentUserCallback result:" + result);
                CurrentUserInfo currentUserInfo = new Gson().fromJson(result, CurrentUserInfo.class).getUserInfo();
                GlobalData.setCurrentUserInfo(currentUserInfo);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
                XmlUtil.saveUserName(LoadingActivity.this, currentUserInfo.getUserName());
                XmlUtil.saveUserId(LoadingActivity.this, currentUserInfo.getUserId());
                XmlUtil.saveUserLevel(LoadingActivity.this, currentUserInfo.getUserLevel());
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };

    /**
     * Room lookup for a public-server room-number entry. Result code 20401 ends with the
     * room-not-found exit. Otherwise the room info is stored, or an empty PreRoomInfo when none
     * came back, so GlobalData never gets null from here. The update check follows, also after
     * errors.
     */
    private HttpCallback getRoomInfoCallback = new HttpCallback() {
        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                LogUtil.i(TAG, result);
                PreRoomInfoResultDto preRoomInfoResultDto = new Gson().fromJson(result, PreRoomInfoResultDto.class);
                if (preRoomInfoResultDto.getResCode() == 20401) {
                    handler.sendEmptyMessage(HANDLER_MSG_GET_ROOM_NOT_EXIT);
                    return;
                }
                PreRoomInfo preRoomInfo = preRoomInfoResultDto.getRoomInfo();
                if (preRoomInfo == null) {
                    preRoomInfo = new PreRoomInfo();
                }
                GlobalData.setPreRoomInfo(preRoomInfo);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            } catch (Exception e) {
                Logger.error(TAG, e);
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void fail(Call call, int errorCode) {
            handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
        }
    };

    /**
     * One instance is shared across paths. It holds the bundle with credentials or room id, and
     * the config-center URLs, which are tried in order.
     */
    private ServerAddressCallback getServerAddressCallback = new ServerAddressCallback();

    class ServerAddressCallback implements HttpCallback {
        /**
         * Set before the chain starts and cleared at the end of a completed success(). Read by
         * success() and enterOldPrivateCloudMeeting.
         */
        Bundle bundle = null;
        String[] urls = null;
        /**
         * Position in urls of the request in flight; setUrls resets it to 0.
         */
        int index = 0;

        public void setBundle(Bundle bundle) {
            this.bundle = bundle;
        }

        public void setUrls(String[] urls) {
            this.urls = urls;
            index = 0;
        }

        @Override
        public void success(Call call, Response response) {
            try {
                String result = response.body().string();
                Log.i("ConfigCenter", result);
                ServerAddressResultDto resultDto = new Gson().fromJson(result, ServerAddressResultDto.class);
                Map<String, String> addressMap = new HashMap<>();
                for (ServerAddressResultDto.Result tmp : resultDto.getResult()) {
                    if (tmp.getAddresses() != null && !tmp.getAddresses().isEmpty()) {
                        addressMap.put(tmp.getType(), tmp.getAddresses().get(0).getUrl());
                    }
                }
                ServerConfig.updateAddress(LoadingActivity.this, addressMap);
                EventDao.setEventUrl(ServerConfig.getAddress("ANALYSIS_POST_EVENT"));
            } catch (Exception e) {
                Logger.error(TAG, e);
                sendAccountLoginFailMsg(2001);
                return;
            }

            Logger.info(TAG, "updateCallback.type" + updateCallback.type);
            ConfigModel model = ConfigModel.getInstance();
            // Continues by entry path, loading the local config first in each branch. On the
            // current public server, an account login posts to httpCallback and a room number
            // fetches room info. On another server, the account goes through AccountLoginManager,
            // and a room number skips the room lookup and goes straight to the update check.
            switch (updateCallback.type) {
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    if (null == bundle) {
                        return;
                    }

                    String userName = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String password = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        return;
                    }
                    if (ServerManager.getInstance().isCurFMServer()) {
                        model.obtainLocalConfig();
                        fmAccountLogin(userName, password);
                    } else {
                        model.obtainLocalConfig();
                        isPrivateAccountLoginFinished = false;
                        AccountLoginManager.getInstance().login(userName, password, new PrivateLoginCallback());
                    }
                    break;
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                    if (null == bundle) return;
                    long roomID = bundle.getLong("roomId");
                    if (roomID <= 0) return;
                    if (ServerManager.getInstance().isCurFMServer()) {
                        model.obtainLocalConfig();
                        HttpRequest request = new HttpRequest(LoadingActivity.this);
                        request.getRoomInfo(getRoomInfoCallback, roomID + "");
                    } else {
                        model.obtainLocalConfig();
                        UpdateRequestDto tmpDto = UpdateCenterModel.getInstance().getUpdateRequestDto(null);
                        new AnalysisRequest().getUpdateRequest(updateCallback, tmpDto);
                    }
                    break;
                case UpdateHttpCallback.TENCENT_LOGIN:
                    model.obtainLocalConfig();
                    requestQqWeChatLogin();
                    break;
                default:
                    break;
            }
            // Cleared so a later response can't reuse these credentials or this room id.
            bundle = null;
        }

        /**
         * Builds the third-party login from the binding stored in GlobalData: openId as user name,
         * token as password, and the type mapped to third_party_qq or third_party_wx. Any other
         * type sends an empty type string. A missing binding, an empty field or a null type
         * finishes the screen.
         */
        private void requestQqWeChatLogin() {
            LoginResponse qqWeChatLoginResponse = GlobalData.getBindingLoginResponse();
            if (qqWeChatLoginResponse == null) {//没有绑定登录信息时直接结束
                finishWithAnimation();
                return;
            }
            String userName = qqWeChatLoginResponse.getOpenId();
            String password = qqWeChatLoginResponse.getToken();
            LoginResponse.LoginType loginType = qqWeChatLoginResponse.getType();
            if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password) || loginType == null) {
                finishWithAnimation();
                return;
            }
            String loginTypeStr = "";
            if (loginType == LoginResponse.LoginType.QQ) {
                loginTypeStr = "third_party_qq";
            } else if (loginType == LoginResponse.LoginType.WeChat) {
                loginTypeStr = "third_party_wx";
            }
            HttpRequest httpRequest = new HttpRequest(context);
            httpRequest.loginRequest(userName, password, loginTypeStr, qqWeChatCallback);

        }

        /**
         * Saves the credentials to the login cache before sending the public-server password
         * login.
         */
        private void fmAccountLogin(String userName, String password) {
            setLoginInfoToCache(userName, password);
            HttpRequest request = new HttpRequest(context);
            request.loginRequest(userName, password, "password", httpCallback);
        }

        @Override
        public void fail(Call call, int errorCode) {
            if (!ServerManager.getInstance().isCurFMServer() && isUrlsNoNull()) {
                index++;
                new AnalysisRequest().getServerAddress(getServerAddressCallback, new ServerAddressRequestDto(), urls[index]);
            } else {
                Logger.info("ConfigCenter", "getServerAddressCallback errorCode: " + errorCode);
                sendAccountLoginFailMsg(2001);
            }
        }

        /**
         * True when another URL follows index, which needs length greater than index + 1.
         */
        private boolean isUrlsNoNull() {
            return null != urls && urls.length > index + 1;
        }

        /**
         * Continues the old-style private server path after its update check or dialog. An account
         * logs in through AccountLoginManager, a room number starts the room at once, and other
         * types do nothing.
         */
        public void enterOldPrivateCloudMeeting() {
            switch (updateCallback.type) {
                case UpdateHttpCallback.ACCOUNT_LOGIN:
                    String userName = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_USERNAME");
                    String password = bundle.getString("INTENT_EXTRA_ACCOUNT_LOGING_PASSWORD");
                    if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
                        return;
                    }
                    isPrivateAccountLoginFinished = false;
                    AccountLoginManager.getInstance().login(userName, password, new PrivateLoginCallback());
                    break;
                case UpdateHttpCallback.ROOM_NUMBER_LOGIN:
                    requestEnterMeeting();
                    break;
            }
        }
    }

    /**
     * Result of a non-public-server account login. On success on an old-style server the login
     * counts as complete at once, while a newer server still goes through the update check and
     * network config. On failure the code is posted; 400 and 8449 also show the checkInput toast.
     */
    private class PrivateLoginCallback implements AccountLoginManager.OnLoginCallback {

        @Override
        public void onLoginSuccess() {
            Logger.info(TAG, "private loading is success");
            isPrivateAccountLoginFinished = true;
            GlobalData.setPrivateAccountLogin(true);
            if (GlobalData.isOldPrivateServer()) {
                handler.sendEmptyMessage(HANDLER_MSG_LOGIN_SUCCESS);
            } else {
                handler.sendEmptyMessage(HANDLER_MSG_CHECK_UPDATE);
            }
        }

        @Override
        public void onLoginFailed(int errorCode) {
            Logger.info(TAG, "private loading is fail, code = " + errorCode);
            isPrivateAccountLoginFinished = true;
            sendAccountLoginFailMsg(errorCode);
            if (errorCode == 400 || errorCode == 8449) {
                ToastUtils.shortToast(LoadingActivity.this.getString(R.string.checkInput));
            }
        }
    }

    /**
     * Writes the credentials into the cached login parameters as an account login (userLoginType
     * 1) with saveUserPassword off. It keeps the stored exitNormalOnMeetingRoom value and persists
     * the cache. An empty name or password changes nothing.
     */
    private void setLoginInfoToCache(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            return;
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.lastUserName = userName;
        param.userPassword = password;
        param.saveUserPassword = false;
        param.userLoginType = 1;
        param.loginWithUnRegister = false;
        param.exitNormalOnMeetingRoom = ConfConfig.getInstance().readLoginParam().exitNormalOnMeetingRoom;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * The error code travels in arg1 of a LOGIN_FAIL message, so the exit happens on the handler's
     * thread.
     */
    private void sendAccountLoginFailMsg(int errorCode) {
        Message message = handler.obtainMessage();
        message.arg1 = errorCode;
        message.what = HANDLER_MSG_LOGIN_FAIL;
        handler.sendMessage(message);
    }


    /**
     * Starts room entry by id as an account login. The intent carries no roomNodeId, so
     * accountEnterMeeting uses setCurrentRoomInfo.
     */
    protected void startEnterRoom(long roomId) {
        Intent intent = new Intent();
        intent.putExtra("roomId", roomId);
        accountEnterMeeting(intent);
    }

    /**
     * True from onOtnerDeviceLogin until the forced-login prompt is resolved; while true it blocks
     * startRoomListActivity.
     */
    private boolean isForceLogin = false;

    /**
     * Single dispatch point for background results. It holds the activity weakly and ignores
     * messages once the activity is no longer active, so responses that arrive after finish or
     * destroy do nothing.
     */
    private class UIHandler extends Handler {
        private WeakReference<LoadingActivity> weakReference;

        public UIHandler(LoadingActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final LoadingActivity activity = weakReference.get();
            if (!UiHelper.isActivityActive(activity)) {
                return;
            }

            switch (msg.what) {
                case HANDLER_MSG_LOGIN_SUCCESS:
                    onLoginSuccess(activity);
                    break;
                case HANDLER_MSG_LOGIN_FAIL:
                    finishForLoginFailResult(msg.arg1);
                    break;
                case HANDLER_MSG_CHECK_UPDATE:
                    onCheckUpdate();
                    break;
                case HANDLER_MSG_ENTER_ROOM:
                    requestEnterMeeting();
                    break;
                case HANDLER_MSG_SHOW_UPDATE_DIALOG:
                    onShowUpdateDialog(msg);
                    break;
                case HANDLER_MSG_GET_ROOM_NOT_EXIT:
                    finishForEnterRoomFailResult(8450);
                    break;
                case HANDLER_MSG_CONFIG_CENTER_ADDRESS:
                    onConfigCenterCallback(msg);
                    break;
                default:
                    break;
            }
        }

        /**
         * Link and app-account entries report the failure with a toast; other entries hand the
         * code back to the caller as the activity result.
         */
        private void finishForLoginFailResult(int errCode) {
            if (!showLinkedOrThirdLoginFailToast(errCode)) {
                setResult(errCode);
            }
            finishWithAnimation();
        }

        /**
         * Update dialog for an old-style private server; skipped if the activity is finishing or
         * destroyed. Closing it continues the old private login.
         */
        private void showUpdateDialog(UpdateResponse response) {
            if (isFinishing() || isDestroyed()) {
                return;
            }
            PrivateUpdateDialog updateDialog = new PrivateUpdateDialog(context,
                    R.style.inputRoomPasswordDialog, new PrivateUpdateDialogDismissCallback());
            updateDialog.setUpdateResponse(response);
            updateDialog.show();
        }

        /**
         * Handles the entrance config result. On failure with the public server current, it ends
         * with 2001. On failure with another server, it marks that server as old-style and runs
         * the old update check; a dialog dismissal, a failed check or a cancel then continues
         * through enterOldPrivateCloudMeeting. On success it marks the server as new-style and
         * starts address resolution.
         */
        private void onConfigCenterCallback(Message msg) {
            Logger.info(TAG, "ConfigCenterCallback");
            if (msg == null) {
                return;
            }

            Bundle bundle = msg.getData();
            boolean isSuccess = bundle.getBoolean("isSuccess");
            Logger.info(TAG, "ConfigCenterCallback isSuccess:" + isSuccess);
            if (!isSuccess) {
                if (ServerManager.getInstance().isCurFMServer()) {
                    sendAccountLoginFailMsg(2001);
                } else {
                    GlobalData.setIsOldPrivateServer(true);
                    CheckUpdateManager.checkUpdate(new CheckUpdateManager.CheckUpdateCallBack() {

                        @Override
                        public void checkSuccess(UpdateResponse response) {
                            showUpdateDialog(response);
                        }

                        @Override
                        public void checkFail(CheckUpdateManager.CheckUpdateState errorCode) {
                            getServerAddressCallback.enterOldPrivateCloudMeeting();
                            Logger.info(TAG, "onCheckFail() errorCode=" + errorCode);
                        }

                        @Override
                        public void checkCanceled() {
                            getServerAddressCallback.enterOldPrivateCloudMeeting();
                            Logger.info(TAG, "checkCanceled()");

                        }
                    });
                }
                return;
            }
            GlobalData.setIsOldPrivateServer(false);
            //获取控制中心配置成功
            if ("public".equals(bundle.getString("server")) && !ServerManager.getInstance().isCurFMServer()) {
                LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
                ServerConfig.addPublicCloudServer(LoadingActivity.this, loginParam.lastServerAddr);
            }
            // The address value holds config-center URLs separated by semicolons, for example a;b
            // gives [a, b]. The first is requested now, and ServerAddressCallback.fail walks the
            // rest.
            String[] urls = bundle.getString("address").split(";");
            getServerAddressCallback.setUrls(urls);

            String url = urls[0];
            new AnalysisRequest().getServerAddress(getServerAddressCallback, new ServerAddressRequestDto(), url);
        }


        /**
         * Public update dialog for the UpdateResultDto in msg.obj; how it is closed decides
         * whether the login continues.
         */
        private void onShowUpdateDialog(Message msg) {
            UpdateResultDto resultDto = (UpdateResultDto) msg.obj;
            PublicUpdateDialog updateDialog = new PublicUpdateDialog(LoadingActivity.this, R.style.inputRoomPasswordDialog);
            updateDialog.setDismissCallback(new PublicUpdateDialogDismissCallback());
            updateDialog.setUpdateResponse(resultDto);
            updateDialog.show();
        }

        /**
         * Builds the update request for the current company id and sends it to updateCallback,
         * which leads on to the network config.
         */
        private void onCheckUpdate() {
            AnalysisRequest analysisRequest = new AnalysisRequest();
            UpdateCenterModel updateCenterModel = UpdateCenterModel.getInstance();
            UpdateRequestDto tmpDto = updateCenterModel.getUpdateRequestDto(GlobalData.getCompanyId());
            Logger.info(TAG, "onCheckUpdate (1035): " + tmpDto.getCurversion());
            analysisRequest.getUpdateRequest(updateCallback, tmpDto);
        }

        /**
         * Clears both room list caches and marks the account as logged in, then routes by
         * loginType. A plain account login enters HstLoginManager's room when its login mode is 1,
         * else opens the room list. A link account opens the room list for room id -1 and
         * otherwise starts the room set in dealLinkMode. An app account opens the room list.
         */
        private void onLoginSuccess(LoadingActivity activity) {
            RoomListManager.clearAll();
            MyRoomListManager.clearAll();
            GlobalData.setIsAccountLogin(true);

            if (activity.loginType == LOGIN_TYPE_ACCOUNT) {
                if (HstLoginManager.getInstance().getLoginMode() == 1) {
                    startEnterRoom(HstLoginManager.getInstance().getRoomId());
                } else {
                    activity.startRoomListActivity();
                }
            } else if (activity.loginType == LOGIN_TYPE_LINK_ACCOUNT) {
                if (activity.linkParser != null) {
                    if (activity.linkParser.getRoomId() == -1) {
                        activity.startRoomListActivity();
                    } else {
                        requestEnterMeeting();
                    }
                }
            } else if (activity.loginType == LOGIN_TYPE_APP_ACCOUNT) {
                activity.startRoomListActivity();
            }
        }
    }

    /**
     * Waits 400 ms, then opens the room list if the activity is still active; does nothing while a
     * forced login is pending.
     */
    private void startRoomListActivity() {
        if (isForceLogin) {
            return;
        }
        //延时跳转到房间列表
        handler.postDelayed(() -> {
            if (UiHelper.isActivityActive(LoadingActivity.this)) {
                turnToRoomListActivity();
            }
        }, 400);
    }

    private void turnToRoomListActivity() {
        Intent intent = new Intent(this, RoomListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
        finish();
    }


    /**
     * Tryout entry that joins the configured tryout room as an unregistered user. The name is the
     * device model plus a number from 100 to 998 (nextInt(899) gives 0 to 898, plus 100). A room
     * id that isn't a number stays 0. A fixed room password is set, then the room-number chain
     * starts.
     */
    private void tryoutEnterMeeting() {
        String roomIdStr = NetworkXML.getTryoutRoomId(this).trim();
        if (TextUtils.isEmpty(roomIdStr)) {
            return;
        }
        long roomID = 0;
        try {
            roomID = Long.parseLong(roomIdStr);
        } catch (NumberFormatException e) {
            Logger.error(TAG, "", e);
        }
        Random rand = new Random();
        int random = rand.nextInt(899) + 100;
        String nickName = Build.MODEL + "用户" + random;
        setLoginParamForRoomIdLogin(roomID, nickName);
        LoginParam loginInfoCache = ConfDataContainer.getInstance().getLoginInfoFromCache();
        // Set after setLoginParamForRoomIdLogin, which clears roomPassword.
        loginInfoCache.roomPassword = "111111";
        setLoginParam(loginInfoCache);
        if (!setCurrentRoomInfo(roomID)) return;
        ConfDataContainer.getInstance().setLoginInfoToCache(loginInfoCache);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
        updateCallback.setType(UpdateHttpCallback.ROOM_NUMBER_LOGIN);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomID);
        getServerAddressCallback.setBundle(bundle);
        EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
    }

    /**
     * Sets the current room in ConfDataContainer. On the public server it includes the local
     * online user's cornet when one exists; on other servers it uses 0. Returns false when
     * ConfDataContainer rejects the room.
     */
    private boolean setCurrentRoomInfo(long roomID) {
        RoomInfo roomInfo = new RoomInfo();
        roomInfo.roomID = roomID;
        if (ServerManager.getInstance().isCurFMServer()) {
            if (null != OnlineUserManager.getInstance().getLocalOnlineUser()) {
                roomInfo.dwRoomUserCornet = OnlineUserManager.getInstance().getLocalOnlineUser().getStrUserCornet();
            }
        } else {
            roomInfo.dwRoomUserCornet = 0;
        }
        if (!ConfDataContainer.getInstance().setCurrentRoomInfo(roomInfo)) {
            return false;
        }
        return true;
    }

    /**
     * For a private guest link, a failed or timed-out session moves to the next listed server and
     * restarts with a fresh timeout. Example: with two servers, dealLinkMode already chose server
     * 0; the first failure switches to server 1, and the second finds none left and fails. Every
     * other case marks a normal exit and ends with 2001.
     */
    private void dealSessionFail() {
        if (loginType == LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM) {
            if (setPrivateRoomLinkLoginServer()) {
                Logger.info(TAG, "private link login room, so try other address");
                handler.removeCallbacks(timeoutRunnable);
                startupRoomConfState.startupMeetingRoom();
                handler.postDelayed(timeoutRunnable, TO_TIME);
                return;
            }
        }
        Logger.info(TAG, "startup timeout  cancelLogin startup");
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        finishForEnterRoomFailResult(2001);
    }

    private void turnToMeetingActivityAndFinish(Intent enterMeetingIntent) {
        startActivity(enterMeetingIntent);
        // Special-brand devices get no custom transition.
        if (isNormalDevice()) {
            overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        finish();
    }

    /**
     * Fills the cache for an unregistered room-number login (userLoginType 2) with room id and
     * nickname, and clears any room password. An empty nickname changes nothing. If the room can't
     * be set as current, the cache isn't saved.
     */
    private void setLoginParamForRoomIdLogin(long loginRoomID, String lastNickName) {
        if (TextUtils.isEmpty(lastNickName)) {
            return;
        }
        LoginParam param = ConfDataContainer.getInstance().getLoginInfoFromCache();
        param.userLoginType = 2;
        param.loginWithUnRegister = true;
        param.loginRoomID = loginRoomID;
        param.lastNickName = lastNickName;
        param.roomPassword = null;
        if (!setCurrentRoomInfo(loginRoomID)) return;
        ConfDataContainer.getInstance().setLoginInfoToCache(param);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    private void setLoginParam(LoginParam loginParam) {
        if (null == loginParam) {
            return;
        }
        ConfDataContainer.getInstance().setLoginInfoToCache(loginParam);
        ConfDataContainer.getInstance().saveLoginParamFromCache();
    }

    /**
     * Passes the locally stored config to the frame core, then starts the room and arms the
     * timeout. A config error is only logged; the startup still runs.
     */
    private void requestEnterMeeting() {
        initStartupRoomConfState();
        try {
            ConfigModel configModel = ConfigModel.getInstance();
            Gson gson = new Gson();
            Logger.info("Config", "Get " + gson.toJson(ConfigChannelModel.getInstance().getConfigMap()));
            String localConfig = configModel.getLocalConfigFromFile();
            configModel.setToFrameCore(localConfig);
        } catch (Exception e) {
            Logger.error(TAG, e);
        }
        startupRoomConfState.startupMeetingRoom();
        handler.postDelayed(timeoutRunnable, TO_TIME);
    }

    /**
     * Requires a nickname and a roomId extra; an absent roomId defaults to -1 and finishes the
     * screen. Prepares the cache for a guest login and starts the entrance config chain with the
     * ROOM_NUMBER_LOGIN type.
     */
    private void roomNumberEnterMeeting(Intent intent) {
        if (intent == null) {
            finishWithAnimation();
            return;
        }
        String nickname = intent.getStringExtra("nickname");
        long roomId = intent.getLongExtra("roomId", -1);
        if (TextUtils.isEmpty(nickname) || roomId == -1) {
            finishWithAnimation();
            return;
        }
        setLoginParamForRoomIdLogin(roomId, nickname);
        updateCallback.setType(UpdateHttpCallback.ROOM_NUMBER_LOGIN);
        Bundle bundle = new Bundle();
        bundle.putLong("roomId", roomId);
        getServerAddressCallback.setBundle(bundle);
        EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
    }

    /**
     * Room entry for an account that is already logged in, from the room list, search or
     * startEnterRoom. A roomNodeId extra selects the room by id and node; without it
     * setCurrentRoomInfo is used, and a rejection from either just finishes the screen. On the
     * public server, when both current user info and a third-party binding exist, the cached name
     * and password are replaced from the user info before the room starts.
     */
    private void accountEnterMeeting(Intent intent) {
        if (intent == null) {
            finishWithAnimation();
            return;
        }
        long roomID = intent.getLongExtra("roomId", -1);
        if (roomID == -1) {
            finishWithAnimation();
            return;
        }
        LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
        loginParam.userLoginType = 1;
        loginParam.loginWithUnRegister = false;
        loginParam.loginRoomID = roomID;
        String roomNodeId = intent.getStringExtra("roomNodeId");
        if (roomNodeId == null) {
            if (!setCurrentRoomInfo(roomID)) {
                finish();
                return;
            }
        } else {
            if (!ConfDataContainer.getInstance().setCurrentRoomInfoByRoomID(roomID, roomNodeId)) {
                finish();
                return;
            }
        }

        setLoginParam(loginParam);
        CurrentUserInfo currentUserInfo = GlobalData.getCurrentUserInfo();
        LoginResponse bindingLoginResponse = GlobalData.getBindingLoginResponse();
        if (currentUserInfo != null && bindingLoginResponse != null &&
                ServerManager.getInstance().isCurFMServer()) {
            loginParam.lastUserName = currentUserInfo.getUserName();
            loginParam.userPassword = currentUserInfo.getPassword();
            setLoginParam(loginParam);
        }
        requestEnterMeeting();
    }

    /**
     * An empty password does nothing. Otherwise the password is saved in the cache and the startup
     * resumes with it, creating the startup state again if it had been released.
     */
    private void startUpRoomWithPassword(String password) {
        if (!TextUtils.isEmpty(password)) {
            LoginParam loginParam = ConfDataContainer.getInstance().getLoginInfoFromCache();
            loginParam.roomPassword = password;
            setLoginParam(loginParam);
            initStartupRoomConfState();
            startupRoomConfState.startupMeetingRoomWhenInputRoomPassWord();
        }
    }

    /**
     * Parses a link URI. A private link makes its first listed server current; any other link uses
     * the default server. Account links set the room and log in with the link credentials. Guest
     * links take the room-number chain, and on private servers they rotate through the link's
     * servers after a session failure. Returns false for an unparsable URI or an unknown login
     * kind.
     */
    private boolean dealLinkMode(Intent intent) {
        if (intent == null) {
            return false;
        }
        Uri uri = intent.getData();
        linkParser = new HstLinkParser();
        if (!linkParser.parserUri(uri)) {
            return false;
        }
        ConfigModel.getInstance().freshFeatureVersion();
        List<ServerParam> server = linkParser.getServers();
        if (linkParser.isPrivateServer()) {
            ServerManager.getInstance().setCurServer(server.get(0).serverAddress, server.get(0).serverPort);
        } else {
            ServerManager.getInstance().setCurDefaultFmServer();
        }
        long roomID = linkParser.getRoomId();
        String name = linkParser.getUserName();
        if (linkParser.isAccountLogin()) {
            Logger.info(TAG, "accountLogin now");
            if (linkParser.isPrivateServer()) {
                AccountLoginManager.getInstance().setServers(server);
            }
            loginType = LOGIN_TYPE_LINK_ACCOUNT;
            if (!setCurrentRoomInfo(roomID)) return false;
            requestAccountLogin(name, linkParser.getUserPassword());
        } else if (linkParser.isGuestLogin()) {
            Logger.info(TAG, "GuestLogin now");
            updateCallback.setType(UpdateHttpCallback.ROOM_NUMBER_LOGIN);
            setLoginParamForRoomIdLogin(roomID, name);
            if (linkParser.isPrivateServer()) {
                loginType = LOGIN_TYPE_LINK_PRIVATE_ROOM_NUM;
                privateServers = server;
                setPrivateRoomLinkLoginServer();
            }
            Bundle bundle = new Bundle();
            bundle.putLong("roomId", roomID);
            getServerAddressCallback.setBundle(bundle);
            EntranceConfigModel.getInstance().requestEntranceConfig(new ConfigCenterCallBack(handler, HANDLER_MSG_CONFIG_CENTER_ADDRESS));
        } else {
            Logger.info(TAG, "loginType error");
            return false;
        }
        progressTextView.setText(getString(R.string.loging));
        return true;
    }

    /**
     * Makes the next unused private server current and advances the index. Returns false once all
     * servers were tried, or when the list is empty.
     */
    private boolean setPrivateRoomLinkLoginServer() {
        if (privateServers.isEmpty()) {
            return false;
        }
        if (privateRoomLoginServerIndex < privateServers.size()) {
            ServerParam server = privateServers.get(privateRoomLoginServerIndex);
            ServerManager.getInstance().setCurServer(server.serverAddress, server.serverPort);
            privateRoomLoginServerIndex++;
            return true;
        } else {
            return false;
        }
    }

    /**
     * 外部应用通过房间号进入房间
     */
    private boolean dealAppRoomMode(Intent intent) {
        // Needs a non-zero roomId and a nickname. An optional roomPassword is kept for the first
        // password request, and roomNumberEnterMeeting then reads the same extras again.
        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return false;
        }
        Long roomId = bundle.getLong("roomId", 0);
        String nickName = bundle.getString("nickname", null);
        if (intent.getStringExtra("roomPassword") != null) {
            startMiddleTierPassword = intent.getStringExtra("roomPassword");
        }
        if (roomId != 0 && !TextUtils.isEmpty(nickName)) {
            roomNumberEnterMeeting(intent);
            return true;
        }
        return false;
    }

    /**
     * 外部应用通过帐号密码登录
     */
    private boolean dealAPPMode(Bundle bundle) {
        // All four values are required. The given address and port become the current server
        // before the account login starts.
        if (bundle == null) {
            return false;
        }
        String userName = bundle.getString("userName", null);
        String userPwd = bundle.getString("userPwd", null);
        String svrAddress = bundle.getString("svrAddress", null);
        String svrPort = bundle.getString("svrPort", null);
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPwd)
                || TextUtils.isEmpty(svrAddress) || TextUtils.isEmpty(svrPort)) {
            return false;
        }
        ServerManager.getInstance().setCurServer(svrAddress, svrPort);
        requestAccountLogin(userName, userPwd);
        progressTextView.setText(getString(R.string.loging));
        return true;
    }


    /**
     * Shows the message ProtocolError gives for the code, then cancels the room startup and
     * finishes.
     */
    private void finishForEnterRoomFailResult(int errCode) {
        String errString = ProtocolError.switchResult(this, errCode);
        ToastUtils.shortToast(errString);
        cancelRoomLogin();
    }

    /**
     * 链接或外部应用登录失败时提示错误
     */
    private boolean showLinkedOrThirdLoginFailToast(int erroCode) {
        // Only ACTION_VIEW links and intent_app_action entries get the toast, with code 400 shown
        // as 8449. Returns whether a toast was shown.
        String intentAction = getIntent().getAction();
        int realErrorCode;
        if (Intent.ACTION_VIEW.equals(intentAction) || "intent_app_action".equals(intentAction)) {
            realErrorCode = erroCode;
            if (erroCode == 400) {
                realErrorCode = 8449;
            }
            String msg = ProtocolError.switchResult(this, realErrorCode);
            ToastUtils.shortToast(msg);
            return true;
        } else {
            return false;
        }
    }

    private void sendEnterMeetingBroadcast() {
        Intent enterMeetingIntent = new Intent("BROADCAST_INTENT_ENTER_MEETING");
        sendBroadcast(enterMeetingIntent);
    }

    private String getEnterMeetingProgress(int state) {
        String progress;
        switch (state) {
            case 0:
                progress = getString(R.string.enterProgess0);
                break;
            case 1:
                progress = getString(R.string.enterProgess1);
                break;
            case 2:
                progress = getString(R.string.enterProgess2);
                break;
            case 3:
                progress = getString(R.string.enterProgess3);
                break;
            case 4:
                progress = getString(R.string.enterProgess4);
                break;
            case 5:
                progress = getString(R.string.enterProgess5);
                break;
            case 6:
                progress = getString(R.string.enterProgess6);
                break;
            case 7:
                progress = getString(R.string.enterProgess7);
                break;
            case 8:
                progress = getString(R.string.enterProgess8);
                break;
            case 9:
                progress = getString(R.string.enterProgess9);
                break;
            case 10:
                progress = getString(R.string.enterProgess10);
                break;
            default:
                progress = "loading";
                break;
        }
        return progress;
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press is consumed, so the cancel text is the only way to stop here;
        // repeated key events fall through.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 取消登录
     *
     * @return 总是返回true
     */

    private boolean cancelLogin() {
        // A second tap while cancelling does nothing. Otherwise the phase decides: a private
        // account login is cancelled through AccountLoginManager, a room startup is torn down
        // unless it has reached state 5, and an earlier phase just clears pending work and
        // finishes.
        if (isLoginCanceling) {
            return true;
        }
        if (!isPrivateAccountLoginFinished) { //内网帐号登录环节
            cancelPrivateAccountLogin();
        } else if (startupRoomConfState != null) { //进入房间时
            if (enterRoomState >= 5) {
                //进房后期状态不再取消
                return true;
            }
            setNormalExitAndCancelRoomLogin();
        } else { //其他登录环节
            resetHandlerAndFinish();
        }
        return true;
    }

    private void setNormalExitAndCancelRoomLogin() {
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        cancelRoomLogin();
    }

    /**
     * 取消帐号登录
     */
    private void cancelPrivateAccountLogin() {
        // On the public server the screen simply finishes; on other servers it finishes when
        // AccountLoginManager reports the cancel as done.
        setLoginCancelingAndCancelingText();
        if (ServerManager.getInstance().isCurFMServer()) {
            resetHandlerAndFinish();
        } else {//私有连接时需要手动取消帐号登录
            AccountLoginManager.getInstance().cancelLogin(this::resetHandlerAndFinish);
        }
    }

    /**
     * Tears down the startup at once but finishes from a posted task, so the message being handled
     * completes first. resetHandlerAndFinish then drops every pending message and callback,
     * including timeoutRunnable and the delayed screen switches.
     */
    private void cancelRoomLogin() {
        setLoginCancelingAndCancelingText();
        releaseStartUpRoom();
        handler.post(this::resetHandlerAndFinish);
    }

    private void setLoginCancelingAndCancelingText() {
        isLoginCanceling = true;
        progressTextView.setText(R.string.cancel_login_tip);
    }

    private void resetHandlerAndFinish() {
        handler.removeCallbacksAndMessages(null);
        finishWithAnimation();
    }

    /**
     * Cancels, releases and drops the startup state. The null lets timeoutRunnable exit, and it
     * sends a later cancelLogin to the plain finish.
     */
    private void releaseStartUpRoom() {
        if (startupRoomConfState != null) {
            startupRoomConfState.cancelStartup();
        }
        if (startupRoomConfState != null) {
            startupRoomConfState.release();
        }
        startupRoomConfState = null;
    }

    private boolean isNormalDevice() {
        String deviceBrand = Build.BRAND;
        for (String specialDevice : SPECIAL_DEVICES) {
            if (deviceBrand.toLowerCase().contains(specialDevice)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Continues the old private server login once the private update dialog closes.
     */
    class PrivateUpdateDialogDismissCallback implements PrivateUpdateDialog.DialogDismissCallback {

        @Override
        public void dismiss() {
            getServerAddressCallback.enterOldPrivateCloudMeeting();
        }
    }

    /**
     * Continuing requests the network config, which ends in judgeType; otherwise the screen
     * finishes without the exit animation.
     */
    class PublicUpdateDialogDismissCallback implements PublicUpdateDialog.DismissCallback {

        @Override
        public void canContinueAfterDismiss(boolean canContinue) {
            if (canContinue) {
                new AnalysisRequest().getNetConfigFromConfigCenter(configCenterCallback, new ConfigNetRequestDto(GlobalData.getCompanyId()));
            } else {
                finish();
            }
        }
    }
}
