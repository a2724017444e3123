/*
 * Shows a bottom sheet with an audio button and a video button, and hands the chosen call to a
 * reused CallOutDialog. Callers first set the call targets with setGroupCallParam or setCallParam,
 * which fill onlineUserInfos and callName and set isCallOne. show() then restyles the two buttons
 * and pins the window to the bottom at full width. A tap closes the menu, checks the network, and
 * forwards call way 0 (audio) or 1 (video) with the targets, using group id 0 for a single call or
 * the stored groupId for a group call.
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.application.ActivityManager;
import com.drabefen.manager.util.DensityUtil;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.model.OnlineUserManager;

import java.util.ArrayList;
import java.util.List;

public class CallMenuDialog extends BottomMenuDialog implements View.OnClickListener {
    LinearLayout videoCallContainer;
    LinearLayout audioCallContainer;
    TextView audioCallTextView;
    TextView videoCallTextView;
    /**
     * Call targets from the last setter; each setter clears the list before refilling it, so
     * single and group targets never mix.
     */
    ArrayList<OnlineUserInfo> onlineUserInfos = new ArrayList<>();
    /**
     * True after setCallParam and false after setGroupCallParam; decides whether group id 0 or the
     * stored groupId is forwarded.
     */
    private boolean isCallOne = false;
    private Resources res;
    Activity activity;
    /**
     * Stays null while no local online user exists; getCallOutDialog retries creating it on each
     * use.
     */
    private CallOutDialog phoneCallOutDialog;
    private int groupId;
    private String callName;
    /**
     * findView must run before initViews and initListener, because both use the view fields it
     * assigns.
     */
    public CallMenuDialog(Activity context) {
        super(context);
        res = context.getResources();
        activity = context;
        setContentView(R.layout.fsmeeting_dialog_call_menu);

        findView();
        initViews();
        initValues();
        initListener();

    }

    private void findView() {
        audioCallTextView = (TextView)findViewById(R.id.audio_call_textview);
        videoCallTextView = (TextView)findViewById(R.id.video_call_textview);
        videoCallContainer = (LinearLayout)findViewById(R.id.video_call_linearlayout);
        audioCallContainer = (LinearLayout)findViewById(R.id.audio_call_linearlayout);
    }

    @Override
    protected void initViews() {
        videoCallContainer.setVisibility(View.VISIBLE);
        audioCallContainer.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initValues() {
        // The outgoing dialog exists only when a local online user is known; otherwise
        // phoneCallOutDialog is created later, once the local user is known.
        if (OnlineUserManager.getInstance().getLocalOnlineUser() != null) {
            // Built on the current top activity, with the local user's nickname as its first name
            // until setCallName replaces it.
            phoneCallOutDialog = new CallOutDialog(ActivityManager.getInstance().getTopActivity(),
                    OnlineUserManager.getInstance().getLocalOnlineUser().getStrNickName());
        }
    }

    @Override
    protected void initListener() {
        audioCallTextView.setOnClickListener(this);
        videoCallTextView.setOnClickListener(this);
    }

    @Override
    public void show() {
        // Button layout and icons are reapplied on every show, before the window attributes are
        // set.
        dealTextViewState();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
        getWindow().getDecorView().setPadding(0,0,0,0);
        getWindow().setAttributes(params);
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /**
     * 组呼界面参数
     */
    public void setGroupCallParam(int groupId ,List<OnlineUserInfo> userInfoList, String groupName) {
        this.groupId = groupId;
        callName = groupName;
        // getCallOutDialog may create the outgoing dialog here; when no local user exists yet it
        // returns null and only callName keeps the name.
        if (getCallOutDialog() != null) {
            phoneCallOutDialog.setCallName(groupName);
        }
        onlineUserInfos.clear();
        onlineUserInfos.addAll(userInfoList);
        isCallOne = false;
    }
    /**
     * 单呼时的来电界面参数
     */
    public void setCallParam(OnlineUserInfo userInfo, String nickName) {
        // A single call always has exactly one target in the list.
        onlineUserInfos.clear();
        onlineUserInfos.add(userInfo);
        callName = nickName;
        if (getCallOutDialog() != null) {
            phoneCallOutDialog.setCallName(nickName);
        }
        isCallOne = true;
    }

    @Override
    public void onClick(View view) {
        // The menu closes before the network check, so a failed check leaves only the call_fail
        // toast.
        this.dismiss();
        switch (view.getId()) {
            case R.id.audio_call_textview:
                if (NetUtils.isNetworkAvailable()) {
                    dealAudioCall();
                } else {
                    ToastUtils.shortToast(R.string.call_fail);
                }
                break;
            case R.id.video_call_textview:
                if (NetUtils.isNetworkAvailable()) {
                    dealVideoCall();
                } else {
                    ToastUtils.shortToast(R.string.call_fail);
                }
                break;
        }
    }

    /**
     * Creates the outgoing dialog lazily through initValues. A newly created dialog gets the last
     * callName, because the setters may have run while it was still null. Returns null when there
     * is still no local online user, and callers turn that into a call_fail toast.
     */
    private CallOutDialog getCallOutDialog() {
        if (phoneCallOutDialog == null) {
            initValues();
            if (phoneCallOutDialog != null && callName != null) {
                phoneCallOutDialog.setCallName(callName);
            }
        }
        return phoneCallOutDialog;
    }

    public void dealAudioCall() {
        if (getCallOutDialog() == null) {
            ToastUtils.shortToast(R.string.call_fail);
            return;
        }
        if (isCallOne) {
            // Call way 0 is audio. The same list object is passed on; CallOutDialog copies its
            // contents but also keeps the reference.
            phoneCallOutDialog.setCallParam(0, onlineUserInfos, true, 0);
        }else {
            phoneCallOutDialog.setCallParam(0, onlineUserInfos,false, groupId);
        }
        phoneCallOutDialog.show();
    }

    public void dealVideoCall() {
        if (getCallOutDialog() == null) {
            ToastUtils.shortToast(R.string.call_fail);
            return;
        }
        if (isCallOne) {
            // Same flow as dealAudioCall, but with call way 1 for video.
            phoneCallOutDialog.setCallParam(1, onlineUserInfos, true, 0);
        } else {
            phoneCallOutDialog.setCallParam(1,onlineUserInfos, false, groupId);
        }
        phoneCallOutDialog.show();
    }
    /**
     * 设置textview属性
     */
    private void dealTextViewState () {
        updateItemViewLayout();
        setTextViewTopDrawable(audioCallTextView, R.drawable.fsmeeting_btn_top_voice);
        setTextViewTopDrawable(videoCallTextView, R.drawable.fsmeeting_btn_top_video);
    }
    /**
     * 更新item布局
     */
    private void updateItemViewLayout() {
        // 35 dp is converted to pixels for the screen density. The audio button gets it as a right
        // margin and the video button as a left margin, which sets a gap on the side where each
        // faces the other.
        int distance = DensityUtil.dp2pxOver(context,35f);

        setViewLayoutParams(audioCallTextView
                , Gravity.END
                , new int[]{0, 0, distance, 0});
        setViewLayoutParams(videoCallTextView
                , Gravity.START
                , new int[]{distance, 0, 0, 0});
    }
    /**
     * 对View的LayoutParams属性设置
     */
    private void setViewLayoutParams(View view,int gravity
            ,int[] margins)
    {
        // The cast needs the view's parent to be a LinearLayout. The margins array is ordered
        // left, top, right, bottom.
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) view.getLayoutParams();
        layoutParams.gravity = gravity;
        layoutParams.setMargins(margins[0],margins[1],margins[2],margins[3]);
        view.setLayoutParams(layoutParams);
    }
    /**
     * 设置textview顶部图片
     */
    private void setTextViewTopDrawable(TextView textView, int trueResId,
                                        int falseResId, boolean isTrue) {
        Drawable drawable = null;
        // Chooses trueResId or falseResId from isTrue; otherwise this behaves like the
        // two-argument overload.
        if (isTrue) {
            drawable = res.getDrawable(trueResId);
        } else {
            drawable = res.getDrawable(falseResId);
        }
        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable,null,null);
    }

    /**
     * 设置顶部图片
     */
    private void setTextViewTopDrawable(TextView textView, int trueResId) {
        // setCompoundDrawables draws using the drawable's own bounds, so they are set to its
        // minimum size first.
        Drawable drawable = res.getDrawable(trueResId);
        drawable.setBounds(0,0,drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable,null,null);
    }
}
