/*
 * Base activity shared by the app's screens: it handles incoming online calls from the WebSocket
 * service and logs the user out. Each instance registers itself as the online and reconnect
 * listener when it is created and resumed. It also tracks itself in ActivityManager through a weak
 * reference, which onDestroy removes. An incoming call is answered busy in some states; otherwise
 * it shows a CallInDialog outside a meeting or a DoubleButtonDialog inside one. Answering sends an
 * accept response and starts LoadingActivity with the room id, while cancel, type-change and
 * reconnect events close or update whichever dialog is open.
 */
package com.drabefen.fastmeetingcloud.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.AccountLoginActivity;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.CallInDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.LogUtil;
import com.drabefen.manager.util.ScreenDeskUtil;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseCalledReceiverInfo;
import com.drabefen.onlinecall.model.CallModel;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.drabefen.onlinecall.utils.HandlerUtils;
import com.drabefen.onlinecall.websocket.OnlineListener;
import com.drabefen.onlinecall.websocket.SocketReconnectListener;
import com.drabefen.onlinecall.websocket.WebSocketManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * 所有Activity的基类,把所有activity的公共行为放在这个基类处理
 * 所有的activity都应该继承这个类再实现个性化
 *
 */
public abstract class BaseActivity extends AppCompatActivity implements OnlineListener, SocketReconnectListener {

    /**
     * log标识
     */
    private static final String TAG = "BaseActivity";

    /**
     * 来电对话框
     */
    protected CallInDialog callInDialog;

    /**
     * 会议中来电邀请对话框
     */
    protected DoubleButtonDialog callRecDialog;

    /**
     * activity弱引用
     */
    protected WeakReference<Activity> activity;


    /**
     * 注册在线呼叫监听，并把当前activity加入ActivityManager
     *
     * @param savedInstanceState 部分activity可能会使用savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebSocketManager singleton holds one listener of each kind, so the most recently
        // created or resumed activity receives call and reconnect events, replacing the previous one.
        WebSocketManager.getInstance().setOnlineListener(this);
        WebSocketManager.getInstance().setReconnectListener(this);
        // The same WeakReference object is kept in a field so onDestroy can pass the identical
        // instance back to removeActivity, and being weak it does not keep the activity alive on
        // its own.
        activity = new WeakReference<>(this);
        ActivityManager.getInstance().addActivity(activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WebSocketManager.getInstance().setOnlineListener(this);
        WebSocketManager.getInstance().setReconnectListener(this);
    }

    /**
     * These three setContentView overrides only forward to AppCompatActivity and add no behavior
     * of their own.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    /**
     * 初始化界面，默认为空实现
     */
    protected void initViews() {
    }

    /**
     * 初始化监听，默认为空实现
     */
    protected void initListeners() {
    }

    /**
     * 初始化数据，默认为空实现
     */
    protected void initValues() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the reference that onCreate added, matched by the same WeakReference instance.
        ActivityManager.getInstance().removeActivity(activity);
    }

    /**
     * 快速会议退出登陆
     *
     * @param isUserSelect 未使用
     */
    public void exitRoomList(boolean isUserSelect) {
        // The login flag is cleared even when the activity is already finishing; only the offline
        // report, the call-service disconnect and the jump to the login screen are skipped in that
        // case.
        GlobalData.setIsAccountLogin(false);
        if (!this.isFinishing()) {
            CallModel.getInstance().reportCurrentUserState(CallModel.OnlineUserState.USER_OFFLINE);
            CallModel.getInstance().disconnectCallService();
            Intent intent = new Intent(this, AccountLoginActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onCallReceived(ResponseCalledReceiverInfo info) {
        // When the app was sent to the background desk, it is brought back to this activity class
        // before any dialog is built.
        if (ScreenDeskUtil.isBackDesk) {
            ScreenDeskUtil.returnApp(this, this.getClass().getName());
        }

        CallModel model = CallModel.getInstance();
        // Records the caller's type on the shared CallModel; audioAnswer later resets it to 0, and
        // onCallTypeChanged can overwrite it.
        model.nowCallType = info.getCalloutType();
        OnlineUserInfo fromUserInfo = model.getCalledFromUserInfo(info);
        OnlineUserInfo localUserInfo = OnlineUserManager.getInstance().getLocalOnlineUser();

        // Without a top activity there is no window to host the dialog, so the call is dropped and
        // no response is sent.
        if (ActivityManager.getInstance().getTopActivity() == null) {
            return;
        }

        // 状态为呼入呼叫中
        callInDialog = new CallInDialog(ActivityManager.getInstance().getTopActivity(), fromUserInfo, info.getCalloutType() != 1);

        // The dialog's third argument is true for every callout type except 1, e.g. type 0 gives
        // true. When no caller info is found, the call is ignored without a reply and the dialog
        // is never shown.
        if (fromUserInfo == null) {
            return;
        }

        // 正在加载、会议中开启了呼叫设置或处于忙碌状态时回复忙线
        if (HstLoginManager.getInstance().isSpecifiedActivity(LoadingActivity.class)
                || (ShareUtil.getBoolean(this, "callSetting", true)
                && HstLoginManager.getInstance().isSpecifiedActivity(MeetingActivity.class))
                || ShareUtil.getBoolean(this, "is_call_busy", false)) {
            // Reply code 3 is sent in three cases: when LoadingActivity is current, when
            // is_call_busy is stored true, or when MeetingActivity is current and callSetting is
            // true. callSetting defaults to true when it was never stored, so the meeting branch
            // below is reached only when callSetting is stored false.
            model.responseCall(3,
                    localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), info.getCalloutType());
            return;
        }

        // Outside a meeting the CallInDialog offers separate audio, video, plain-answer and refuse
        // actions, each of which dismisses the dialog.
        if (!HstLoginManager.getInstance().isSpecifiedActivity(MeetingActivity.class)) {
            callInDialog.setCallName(fromUserInfo.getStrNickName());
            callInDialog.setWayChangeListener(new CallInDialog.CallWayChangeListener() {
                @Override
                public void audioAnswer() {
                    LogUtil.i(TAG, "audioAnswer");
                    // Accepting sends code 0 with media type 0, and only audioAnswer also forces
                    // nowCallType to 0. The video and plain answers send 1 and 2 and leave
                    // nowCallType at the incoming type.
                    CallModel.getInstance().responseCall(0,
                            localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), 0);
                    enterRoom(info.getRoomId());
                    model.nowCallType = 0;
                    callInDialog.dismiss();
                }

                @Override
                public void videoAnswer() {
                    LogUtil.i(TAG, "videoAnswer");
                    CallModel.getInstance().responseCall(0,
                            localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), 1);
                    enterRoom(info.getRoomId());
                    callInDialog.dismiss();
                }

                @Override
                public void refuse() {
                    LogUtil.i(TAG, "refuse");
                    // Refusing sends code 2 with the original callout type and enters no room.
                    model.responseCall(2,
                            localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), info.getCalloutType());
                    callInDialog.dismiss();
                }

                @Override
                public void answer() {
                    LogUtil.i(TAG, "answer");
                    CallModel.getInstance().responseCall(0,
                            localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), 2);
                    enterRoom(info.getRoomId());
                    callInDialog.dismiss();
                }
            });

            callInDialog.show();
        } else {
            // In a meeting, a two-button invitation with timer and vibration is used instead. It
            // is stored in callRecDialog so onCallCancel and onSocketReconnect can close it.
            callRecDialog = new DoubleButtonDialog(this);
            callRecDialog.setTitle(getString(R.string.invitation))
                    .setContentData(String.format(getString(R.string.invitation_call), fromUserInfo.getStrNickName()))
                    .setLeftButtonText(getString(R.string.call_refuse))
                    .setRightButtonText(getString(R.string.call_answer))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            model.responseCall(2,
                                    localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), info.getCalloutType());
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // The dialog closes and the acceptance is sent before event 213 is
                            // posted. The room join then runs 600 ms later on the main thread
                            // rather than immediately.
                            dialog.dismiss();
                            model.responseCall(0,
                                    localUserInfo.getStrUserId(), fromUserInfo.getStrUserId(), info.getCalloutType());
                            EventBus.getDefault().post(new BaseDto(213));
                            HandlerUtils.postDelayedToMain(() -> enterRoom(info.getRoomId()), 600L);
                        }
                    })
                    .openTimer(true)
                    .openVibrator(true)
                    .initShow();
        }
    }

    /**
     * 进入房间
     *
     * @param roomId 房间号
     */
    protected void enterRoom(long roomId) {
        // Starts LoadingActivity with the join action, the room id and the local user's nickname.
        // Request code 1 routes the result back to this activity's onActivityResult.
        Intent intent = new Intent(this, LoadingActivity.class);
        intent.putExtra("roomId", roomId);
        intent.putExtra("nickname",
                OnlineUserManager.getInstance().getLocalOnlineUser().getStrNickName());

        intent.setAction("INTENT_ACTION_JOIN_MEETING");
        startActivityForResult(intent, 1);

        // Replaces the default transition with the app's own enter and exit animations for the
        // loading screen.
        overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
    }

    @Override
    public void onCallCancel(int iReason) {
        // Inside a meeting the invitation is closed silently. Elsewhere the call dialog is closed
        // and the call-finished toast is shown, even if no dialog was open.
        if (HstLoginManager.getInstance().isSpecifiedActivity(MeetingActivity.class)) {
            if (callRecDialog != null && callRecDialog.isShowing()) {
                callRecDialog.dismiss();
            }
        } else {
            if (callInDialog != null && callInDialog.isShowing()) {
                callInDialog.dismiss();
            }
            ToastUtils.shortToast(R.string.main_call_user_call_finsh);
        }

    }

    @Override
    public void onCallTypeChanged(int newCallType) {
        // Every new type is stored. Only type 0 also switches an existing call dialog to audio
        // with a toast; any other value is just recorded.
        CallModel.getInstance().nowCallType = newCallType;
        if (newCallType == 0 && callInDialog != null) {
            ToastUtils.shortToast(R.string.switched_to_voice_call);
            callInDialog.changeToAudio(true);
        }
    }

    @Override
    public void onForcedExit() {
        // In a meeting the forced exit is passed to subscribers as events 213 and 222 instead of
        // showing a dialog.
        if (HstLoginManager.getInstance().isSpecifiedActivity(MeetingActivity.class)) {
            EventBus.getDefault().post(new BaseDto(213));
            EventBus.getDefault().post(new BaseDto(222));
        } else {
            DoubleButtonDialog dialog = new DoubleButtonDialog(ActivityManager.getInstance().getTopActivity(),
                    R.string.login_tip,
                    R.string.quite_login_tip,
                    R.string.cancel,
                    R.string.ok);
            // With the left button hidden and cancel disabled, confirming is the only way out.
            // Confirming clears the login flag, reports offline, disconnects the call service and
            // opens the login screen.
            dialog.hideLeftButton();
            dialog.setCancelable(false);
            dialog.setOnClickListener(new DoubleButtonDialog.IOnClickListener() {

                @Override
                public void rightButtonClick(Dialog v) {
                    v.dismiss();
                    GlobalData.setIsAccountLogin(false);
                    CallModel.getInstance().reportCurrentUserState(CallModel.OnlineUserState.USER_OFFLINE);
                    CallModel.getInstance().disconnectCallService();
                    // The intent is built against the current top activity but launched from this
                    // activity.
                    Intent intent = new Intent(ActivityManager.getInstance().getTopActivity(), AccountLoginActivity.class);
                    BaseActivity.this.startActivity(intent);
                }

                @Override
                public void leftButtonClick(Dialog v) {

                }
            });
            dialog.show();
        }
    }

    @Override
    public void onSocketReconnect() {
        // After a reconnect, any open call dialog is closed with a connection-error toast. The two
        // dialogs are checked independently, so both can be closed and each shows its own toast.
        if (callInDialog != null && callInDialog.isShowing()) {
            ToastUtils.shortToast(R.string.login_conn_online_error);
            callInDialog.dismiss();
        }
        if (callRecDialog != null && callRecDialog.isShowing()) {
            ToastUtils.shortToast(R.string.login_conn_online_error);
            callRecDialog.dismiss();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only forwards to the superclass, so subclasses must handle their own request codes.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
