/*
 * Full-screen outgoing-call screen: it places an audio, video or meeting-room call through
 * CallModel and reacts to the callees' replies delivered by WebSocketManager. setCallParam, and
 * where needed setCallName and setInviteCode, must run before show(). show() registers this dialog
 * as the call-response and reconnect listener, sets the is_call_busy share flag, builds the audio
 * or video layout from callWay, starts a looping ring unless MeetingActivity is current, and
 * starts a 60 s timeout. The close buttons, the timeout, creation failures, refusals or busy
 * replies, acceptance, an unknown number and a socket reconnect all end in dismiss(), which undoes
 * that state. When a call other than a meeting call is accepted, the room id saved from
 * onCreatCallSuccess is passed to LoadingActivity.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.LoadingActivity;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.base.BaseDialog;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.PreviewVideoView;
import com.drabefen.manager.util.ShareUtil;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.model.CallModel;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.drabefen.onlinecall.websocket.CallResponseListener;
import com.drabefen.onlinecall.websocket.SocketReconnectListener;
import com.drabefen.onlinecall.websocket.WebSocketManager;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class CallOutDialog extends BaseDialog implements View.OnClickListener
        , CallModel.ICalloutEvent, CallResponseListener, SocketReconnectListener {
    TextView callOutCloseTextView;
    TextView callNameTextView;
    TextView callTipTextView;
    TextView meetingGroupNameTextView;
    TextView groupCallNameTextView;
    TextView callOutToAduioTextView;
    LinearLayout videoShowLinearLayout;
    RelativeLayout videoCallRelativeLayout;
    RelativeLayout audioCallLinearLayout;
    TextView audioCallNameTextView;
    TextView audiocallOutCloseTextView;
    TextView audioOutTipTextView;
    TextView audioGroupNameTextView;
    private Activity activity;
    private String userName;
    private MediaPlayer mediaPlayer;
    private int callWay; //通话方式 0，音频  1视频 2会议
    private boolean isCallOne; // 单呼还是组呼
    private PreviewVideoView previewVideoView;
    private List<OnlineUserInfo> onlineUserInfos; // 被呼用户列表
    /**
     * Holds the last room id reported by onCreatCallSuccess; onCallAccepted sends it as roomId.
     */
    private long dwRoomID;
    private List<OnlineUserInfo> roomUserInfoList; // 组呼时显示的用户
    /**
     * Sender of the last counted refused or busy reply; show() resets it to 0.
     */
    private long currentFromUserId;
    /**
     * Shared by onCallRefused and onReceiverBusy, so refused and busy replies add to one count;
     * show() resets it to 0.
     */
    private int refusedCount = 0;
    private int groupId = 0; // 分组id

    /**
     * initValues creates the target list, so the constructor must finish before setCallParam can
     * copy into it.
     */
    public CallOutDialog(Activity context, String userName) {
        super(context, R.style.dialog_call_style);
        this.activity = context;
        this.userName = userName;
        setContentView(R.layout.fsmeeting_dialog_call_out);

        findView();
        initViews();
        initValues();
        initListener();
    }

    private void findView() {
        videoShowLinearLayout = (LinearLayout)findViewById(R.id.ll_video_show);
        callNameTextView = (TextView)findViewById(R.id.tv_call_name);
        callTipTextView = (TextView)findViewById(R.id.tv_call_tip);
        groupCallNameTextView = (TextView)findViewById(R.id.tv_group_all_name);
        callOutCloseTextView = (TextView)findViewById(R.id.ib_call_out_close);
        callOutToAduioTextView = (TextView)findViewById(R.id.ib_call_out_to_audio);
        videoCallRelativeLayout = (RelativeLayout)findViewById(R.id.rl_video_call);
        audioCallNameTextView = (TextView)findViewById(R.id.tv_audio_call_name);
        audiocallOutCloseTextView = (TextView)findViewById(R.id.ib_call_audio_close);
        audioOutTipTextView = (TextView)findViewById(R.id.tv_audio_out_tip);
        audioCallLinearLayout = (RelativeLayout)findViewById(R.id.ll_audio_show);
        audioGroupNameTextView = (TextView)findViewById(R.id.tv_audio_group_all_name);
        meetingGroupNameTextView = (TextView)findViewById(R.id.tv_meeting_group_all_name);
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initValues() {
        callNameTextView.setText(userName);
        audioCallNameTextView.setText(userName);
        onlineUserInfos = new ArrayList<>();

    }

    @Override
    protected void initListener() {
        callOutCloseTextView.setOnClickListener(this);
        callOutToAduioTextView.setOnClickListener(this);
        audiocallOutCloseTextView.setOnClickListener(this);
    }

    /**
     * 设置呼出类型和群呼成员
     */
    public void setCallParam(int callWay, List<OnlineUserInfo> onlineUserInfoList, boolean isCallOne, int groupId) {
        // onlineUserInfos receives a copy that cancelCall and the reply counts use, while
        // roomUserInfoList keeps the caller's own list, whose size show() reads.
        this.callWay = callWay;
        this.isCallOne = isCallOne;
        this.roomUserInfoList = onlineUserInfoList;
        this.groupId = groupId;
        onlineUserInfos.clear();
        onlineUserInfos.addAll(onlineUserInfoList);
    }

    /**
     * Sent only with meeting-room calls (callWay 2); it stays empty unless setInviteCode is
     * called.
     */
    private String inviteCode = "";

    //设置邀请码
    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
    /**
     * 获取组成员姓名
     */
    private String getGroupAllName() {
        // Joins nicknames with a full-width comma and no trailing separator. Targets A, B and C
        // give "A，B，C"; a single target gives its name alone; an empty list gives an empty string.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i<onlineUserInfos.size(); i++) {
            stringBuffer.append(onlineUserInfos.get(i).getStrNickName());
            if (i != onlineUserInfos.size() - 1) {
                stringBuffer.append("，");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * 设置呼叫名称
     */
    public void setCallName(String userName) {
        // userName is also the name passed to CallModel when show() places the call, so it should
        // be set before show().
        this.userName = userName;
        callNameTextView.setText(userName);
        audioCallNameTextView.setText(userName);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both close buttons end the call the same way: log an analytics event by call kind,
            // cancel toward every target, then close.
            case R.id.ib_call_out_close:
            case R.id.ib_call_audio_close:
                if (isCallOne) {
                    UmsAgent.onEvent(HstApplication.getContext(),
                            "contact_ending");
                } else {
                    UmsAgent.onEvent(HstApplication.getContext(),
                            "contact_group_call_myending");
                }
                cancelCall();
                this.dismiss();
                break;
            case R.id.ib_call_out_to_audio:
                // Switching to audio during a video call sets callWay to 0 and passes true. This
                // makes the audio handlers call exchangeCallType instead of placing a new call.
                callWay = 0;
                dealAudioView(true);
                break;
        }
    }

    /**
     * 取消呼叫
     */
    public void cancelCall() {
        // Cancels toward every target in the copied list, always with 0 as the second argument.
        CallModel.getInstance().cancelCall(this.onlineUserInfos, 0);
    }

    /**
     * 处理音频界面，包括音频 和 会议呼出
     * isExchange 是否为音视频转换
     */
    private void dealAudioView(Boolean isExchange) {
        // Any video preview is released and detached first, because the audio layout replaces the
        // video one.
        if (previewVideoView != null) {
            previewVideoView.releaseVideoView();
            previewVideoView = null;
            videoShowLinearLayout.removeAllViews();
        }
        audioOutTipTextView.setVisibility(View.VISIBLE);
        // Meeting calls (callWay 2) take their own layout and log neither voice event.
        if (callWay == 2) {
            dealMeetingCallView();
        } else {
            meetingGroupNameTextView.setVisibility(View.GONE);
            if (isCallOne) {
                dealOneAudioCallView(isExchange);
                UmsAgent.onEvent(HstApplication.getContext(),
                        "contact_voice");
            } else {
                UmsAgent.onEvent(HstApplication.getContext(),
                        "contact_group_voice");
                dealAudioCallView(isExchange);
            }
        }
    }

    //设置会议呼界面
    private void dealMeetingCallView() {
        videoCallRelativeLayout.setVisibility(View.GONE);
        //界面相关状态设置
        meetingGroupNameTextView.setVisibility(View.GONE);
        audioCallLinearLayout.setVisibility(View.VISIBLE);
        // One target shows its own name with the single-user icon. Two or more targets hide the
        // name and tip and show all nicknames instead.
        if (onlineUserInfos.size() == 1) {
            audioOutTipTextView.setVisibility(View.VISIBLE);
            audioCallNameTextView.setVisibility(View.VISIBLE);
            audioCallNameTextView.setText(onlineUserInfos.get(0).getStrNickName());
            setTextViewState(context.getResources().getDrawable(R.drawable.call_user)
                    ,audioCallNameTextView);
        } else {
            audioOutTipTextView.setVisibility(View.GONE);
            audioCallNameTextView.setVisibility(View.GONE);
            meetingGroupNameTextView.setVisibility(View.VISIBLE);
            meetingGroupNameTextView.setText(getGroupAllName());
            setTextViewState(context.getResources().getDrawable(R.drawable.call_many_user)
                    ,audioCallNameTextView);
        }
        // Meeting calls go through the meeting-room path with the invite code, and this dialog
        // receives the creation callbacks.
        CallModel.getInstance().dealCalloutInMeettingRoom(0, 1, inviteCode, onlineUserInfos, userName, 0, this);

    }

    //处理单呼音频界面
    private void dealOneAudioCallView(Boolean isExchange) {
        //界面状态设置
        videoCallRelativeLayout.setVisibility(View.GONE);
        audioCallLinearLayout.setVisibility(View.VISIBLE);
        audioGroupNameTextView.setVisibility(View.GONE);
        if (isExchange) {
            // When switching, the local user's id and type 0 go to exchangeCallType. Otherwise a
            // new audio call is placed with group id 0.
            CallModel.getInstance().exchangeCallType(OnlineUserManager.getInstance().getLocalOnlineUser().getStrUserId()
                    , 0, 0, onlineUserInfos);
        } else {
            CallModel.getInstance().dealCallOut(0, 0, onlineUserInfos, userName, 0, this);
        }
    }

    //处理音频呼出界面
    private void dealAudioCallView(Boolean isExchange) {
        //设置组成员名称
        audioGroupNameTextView.setVisibility(View.VISIBLE);
        meetingGroupNameTextView.setText(getGroupAllName());
        //界面状态设置
        audioCallLinearLayout.setVisibility(View.VISIBLE);
        // Group audio shows all member names and the group icon above the name view.
        audioGroupNameTextView.setText(getGroupAllName());
        setTextViewState(context.getResources().getDrawable(R.drawable.call_group_user)
                ,audioCallNameTextView);
        videoCallRelativeLayout.setVisibility(View.GONE);
        if (isExchange) {
            CallModel.getInstance().exchangeCallType(OnlineUserManager.getInstance().getLocalOnlineUser().getStrUserId()
                    , 0, 0, onlineUserInfos);
            UmsAgent.onEvent(HstApplication.getContext(),
                    "contact_call_mychange");
        } else {
            // A new group audio call carries the stored groupId.
            CallModel.getInstance().dealCallOut(0, 0, onlineUserInfos, userName, groupId, this);
        }
    }

    //处理单呼视频的界面
    private void dealOneVideoCallView() {
        //界面状态设置
        videoCallRelativeLayout.setVisibility(View.VISIBLE);
        audioCallLinearLayout.setVisibility(View.GONE);
        groupCallNameTextView.setVisibility(View.GONE);
        // A video call (type 1) to one target, with group id 0.
        CallModel.getInstance().dealCallOut(1, 0, onlineUserInfos, userName, 0, this);
        UmsAgent.onEvent(HstApplication.getContext(),
                "contact_video");
    }

    //处理呼出视频的界面
    private void dealVideoCallView() {
        //界面状态设置
        audioCallLinearLayout.setVisibility(View.GONE);
        videoCallRelativeLayout.setVisibility(View.VISIBLE);
        callOutCloseTextView.setVisibility(View.VISIBLE);
        groupCallNameTextView.setVisibility(View.VISIBLE);
        // A group video call carries the stored groupId.
        CallModel.getInstance().dealCallOut(1, 0, onlineUserInfos, userName, groupId, this);
        UmsAgent.onEvent(HstApplication.getContext(),
                "contact_group_video");
    }

    //处理呼出视频的改变的界面
    private void dealVideoView() {
        // The preview has to exist before the branch below, because startVideo at the end uses
        // previewVideoView.
        dealPreVideoView();
        callNameTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        callTipTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        groupCallNameTextView.setTextColor(getContext().getResources().getColor(R.color.white));
        // Labels in the video layout turn white and get a shadow with radius 6 and offset 5,5.
        callNameTextView.setShadowLayer(6,5,5
                ,getContext().getResources().getColor(R.color.shadow_color));
        callTipTextView.setShadowLayer(6,5,5
                ,getContext().getResources().getColor(R.color.shadow_color));
        groupCallNameTextView.setShadowLayer(6, 5, 5
                ,getContext().getResources().getColor(R.color.shadow_color));
        //界面状态设置
        callOutToAduioTextView.setVisibility(View.VISIBLE);
        if (isCallOne) {
            dealOneVideoCallView();
        } else {
            dealVideoCallView();
        }
        previewVideoView.startVideo();
    }


    /**
     * 构建一个预览view
     */
    private void dealPreVideoView() {
        // A new preview is built on each video show. dealAudioView and dismiss release it and
        // remove all views from the container, so at most one stays attached.
        previewVideoView = new PreviewVideoView(activity);
        previewVideoView.setLayoutParams(new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        videoShowLinearLayout.addView(previewVideoView);
        // 默认显示预览界面
        previewVideoView.showVideoViewOnTop(false);
    }

    /**
     * 响铃
     */
    private void startRingPlay () {
        // The ring repeats because each completion restarts the same player, until stopRingPlay
        // stops and releases it.
        mediaPlayer = MediaPlayer.create(context, R.raw.ring);
        mediaPlayer.start();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                mediaPlayer.start();
            }
        });
    }

    /**
     * 结束播放铃声
     */
    private void stopRingPlay() {
        // The null check lets this run when no ring was started, such as during a meeting, or on a
        // repeated dismiss.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * 定时器60s超时
     */
    CountDownTimer countDownTimer = new CountDownTimer(60*1000, 1000) {
        @Override
        public void onTick(long l) {

        }

        // Runs 60 s after show() unless dismiss cancelled the timer first. The one-second ticks do
        // nothing; at the end, the call is cancelled toward all targets and the dialog closes.
        @Override
        public void onFinish() {
            ToastUtils.shortToast(R.string.main_call_user_all_no_response);
            cancelCall();
            dismiss();
        }
    };

    @Override
    public void show() {
        super.show();
        // Not cancelable, so the back key does not close the dialog and the call ends only through
        // the handled paths.
        setCancelable(false);
        // Call responses and reconnect events reach this dialog until dismiss clears both
        // listeners.
        WebSocketManager.getInstance().setCallResponseListener(this);
        WebSocketManager.getInstance().setReconnectListener(this);
        // The dialog is reused across calls, so the reply tracking starts fresh on each show.
        currentFromUserId = 0;
        refusedCount = 0;
        // The flag stays true while this dialog is shown; dismiss sets it back to false.
        ShareUtil.setShare(this.getContext(),
                "is_call_busy", true);
        if (!isCallOne) {
            // Group member names are listed only when the caller's list has more than one entry.
            if (roomUserInfoList.size() > 1) {
                groupCallNameTextView.setVisibility(View.VISIBLE);
                groupCallNameTextView.setText(getGroupAllName());
            }
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);

        // callWay 1 builds the video layout. Both 0 and 2 go to dealAudioView, which branches on 2
        // again.
        if (this.callWay == 1) {
            dealVideoView();
        } else {
            dealAudioView(false);
        }
        // No ring while HstLoginManager reports MeetingActivity as the specified activity.
        if (!HstLoginManager.getInstance().isSpecifiedActivity(MeetingActivity.class)) {
            startRingPlay();
        }
        countDownTimer.start();
    }

    @Override
    public void dismiss() {
        // Undoes each step of show(): listeners cleared, timer cancelled, ring released, busy flag
        // reset, preview released.
        WebSocketManager.getInstance().setCallResponseListener(null);
        WebSocketManager.getInstance().setReconnectListener(null);
        countDownTimer.cancel();
        stopRingPlay();
        ShareUtil.setShare(this.getContext(),
                "is_call_busy", false);
        //释放视频预览界面资源
        if (previewVideoView != null) {
            previewVideoView.releaseVideoView();
            previewVideoView = null;
            videoShowLinearLayout.removeAllViews();
        }
        super.dismiss();
    }

    @Override
    public void onCreatRoomFailed() {
        ToastUtils.shortToast(activity.getString(R.string.call_fail));
        // Another callback may already have closed the dialog, so dismiss runs only while it is
        // showing.
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCreatCallSuccess(String result, long dwRoomID) {
        this.dwRoomID = dwRoomID;
    }

    @Override
    public void onCreatCallFailed(int retCode) {
        ToastUtils.shortToast(activity.getString(R.string.call_fail));
        if (this.isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onCallRefused(JSONObject json) {
        // A reply from the same sender as the previous one is not counted again. Otherwise it adds
        // one for each matching target. With three targets, refusals from 11, 11 and 22 count 2.
        long fromUserId = json.optLong("FromUserId");
        if (currentFromUserId != fromUserId) {
            currentFromUserId = fromUserId;
            for (int i = 0; i<onlineUserInfos.size(); i++) {
                OnlineUserInfo userInfo = onlineUserInfos.get(i);
                if (userInfo.getStrUserId() == fromUserId) {
                   refusedCount++;
                }
            }
        }
        // A single call ends on the first counted reply, with a message that depends on callWay. A
        // group call ends only when counted replies reach the number of targets, for example 3 of
        // 3.
        if (isCallOne && refusedCount == 1) {
            if (callWay == 1) {
                ToastUtils.shortToast(R.string.main_call_user_refused_video);
            } else {
                ToastUtils.shortToast(R.string.main_call_user_refused_audio);
            }
            this.dismiss();
        } else if (refusedCount >= onlineUserInfos.size()) {
            ToastUtils.shortToast(context.getString(R.string.main_call_user_refused_call));
            dismiss();
        }
    }

    @Override
    public void onCallAccepted(JSONObject json) {
        // An accepted meeting call (callWay 2) starts nothing here; the dialog only closes.
        if (callWay != 2) {
            // The join intent carries the saved room id and the local nickname, and it is started
            // with request code 1 on the host activity.
            Intent intent = new Intent(activity, LoadingActivity.class);
            intent.putExtra("roomId", this.dwRoomID);
            intent.putExtra("nickname", OnlineUserManager.getInstance().getLocalOnlineUser().getStrNickName());
            intent.setAction("INTENT_ACTION_JOIN_MEETING");
            activity.startActivityForResult(intent, 1);
            activity.overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
        }
        dismiss();
    }

    @Override
    public void onCallNumberNonexistent(JSONObject json) {
        ToastUtils.shortToast(R.string.main_call_user_empty);
        this.dismiss();
    }

    @Override
    public void onReceiverBusy(JSONObject json) {
        // Uses the same sender check and shared counter as onCallRefused, but has no single-call
        // shortcut: it closes only when the count reaches the number of targets.
        long fromUserId = json.optLong("FromUserId");
        if (currentFromUserId != fromUserId) {
            currentFromUserId = fromUserId;
            for (int i = 0; i<onlineUserInfos.size(); i++) {
                OnlineUserInfo userInfo = onlineUserInfos.get(i);
                if (userInfo.getStrUserId() == fromUserId) {
                    refusedCount++;
                }
            }
        }
        if (refusedCount >= onlineUserInfos.size()) {
            ToastUtils.shortToast(context.getString(R.string.main_call_user_busy));
            dismiss();
        }
    }

    @Override
    public void onSocketReconnect() {
        // The toast appears only while the dialog is visible, but dismiss runs in either case.
        if (this.isShowing()) {
            ToastUtils.shortToast(R.string.login_conn_online_error);
        }
        dismiss();
    }

    /**
     * 设置textview顶部图片
     */
    private void setTextViewState (Drawable drawable, TextView textView) {
        // setCompoundDrawables uses the drawable's bounds, so they are set to its minimum size
        // first.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }
}
