/*
 * Implements the meeting screen's bottom toolbar: six text buttons whose clicks are checked for
 * network and runtime permission and then passed to a BottomToolModel, which must be supplied
 * through setBottomToolModel before any click. The model and other callers drive the bar back
 * through the public show and set methods, which pop dialogs and toasts, restyle buttons from
 * ViewState objects and update the unread-chat badge. The camera, share and video menus are
 * created on first use and reused, and they report their shown and dismissed states to an optional
 * DialogStateListener. The camera and share menus are also laid out again when the orientation
 * changes.
 */
package com.drabefen.fastmeetingcloud.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.dialog.ApplyMainDialog;
import com.drabefen.fastmeetingcloud.dialog.CamerasMenuDialog;
import com.drabefen.fastmeetingcloud.dialog.SaveWbDialog;
import com.drabefen.fastmeetingcloud.dialog.ShareMenuDialog;
import com.drabefen.fastmeetingcloud.dialog.StandardDialog;
import com.drabefen.fastmeetingcloud.dialog.VideoMenuDialog;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.model.ReceiveDataRules;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.PermissionUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;

/**
 * 视频会议底部状态栏
 */

public class BottomToolBar extends InterruptibleLinearLayout implements View.OnClickListener {

    /**
     * Counts above this show the R.string.max_unread_chat_msg text instead of a number, so 99
     * still shows as "99" while 100 switches to that text.
     */
    private static final int MAX_SHOW_UNREAD_MSG_COUNT = 99;

    private Context context;

    /**
     * These menu dialogs are null until first requested, and from then on the same instance is
     * kept and reused by the get methods below.
     */
    private ShareMenuDialog shareMenuDialog;
    private CamerasMenuDialog camerasMenuDialog;
    private VideoMenuDialog videoMenuDialog;
    private BadgeView unreadMsgTextView;

    private BottomToolModel bottomToolModel;

    private DialogStateListener dialogStateListener;

    TextView speechTextView;
    TextView videoTextView;
    RelativeLayout videoContainer;
    TextView shareTextView;
    TextView usersTextView;
    TextView chatTextView;
    TextView moreTextView;

    /**
     * Time in milliseconds of the last main-speaker toast, which showSpeechStateToast compares
     * against. Because it starts at zero, the first speech toast is never held back.
     */
    private long mainSpeakerToastShowTime = 0L;
    /**
     * Last state passed to setShareButtonState, kept so isShareButtonSharingState can answer
     * without reading the view. It stays null until that first call.
     */
    private ViewState.ShareState shareState;

    public BottomToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflates the toolbar children into this view itself. The child lookups wait until
        // onFinishInflate.
        LayoutInflater.from(context).inflate(R.layout.fsmeeting_main_bottom_toolbar, this, true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // findView must run first, because initViews attaches the badge to chatTextView and
        // initListeners registers clicks on each looked-up button.
        findView();
        initViews();
        initListeners();
    }

    private void findView() {
        speechTextView = findViewById(R.id.meeting_speech_textview);
        videoTextView = findViewById(R.id.meeting_video_textview);
        videoContainer = findViewById(R.id.layout_video);
        shareTextView = findViewById(R.id.meeting_share_textview);
        usersTextView = findViewById(R.id.meeting_users_textview);
        chatTextView = findViewById(R.id.meeting_chat_textview);
        moreTextView = findViewById(R.id.meeting_more_textview);
    }

    private void initViews() {
        unreadMsgTextView = new BadgeView(getContext(), chatTextView);
        unreadMsgTextView.setBadgePosition(6);
        // The badge starts hidden and is only made visible by setUnreadMsgViewState.
        unreadMsgTextView.hide();
    }

    private void initListeners() {
        speechTextView.setOnClickListener(this);
        videoTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        usersTextView.setOnClickListener(this);
        chatTextView.setOnClickListener(this);
        moreTextView.setOnClickListener(this);
    }

    public void setCameraLayoutVisible(int visibility) {
        videoContainer.setVisibility(visibility);
    }

    public void setDialogStateListener(DialogStateListener dialogStateListener) {
        this.dialogStateListener = dialogStateListener;
    }

    /**
     * Speech and video need a network connection and their runtime permission. With no network the
     * click does nothing. When the permission is missing, it is only requested (codes 1001 and
     * 1002, and only when the context is a MeetingActivity), and the model is not called on that
     * click. Users, chat and more go straight to the model with no checks.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.meeting_speech_textview) {
            if (NetUtils.isNetworkAvailable()) {
                if (!PermissionUtils.checkPermissions(context, "android.permission.RECORD_AUDIO")) {
                    if (context != null && context instanceof MeetingActivity) {
                        PermissionUtils.requestPermissions((MeetingActivity) context, "android.permission.RECORD_AUDIO", 1001);
                    }
                } else {
                    bottomToolModel.dealSpeech();
                }
            }
        } else if (v.getId() == R.id.meeting_video_textview) {
            if (NetUtils.isNetworkAvailable()) {
                if (!PermissionUtils.checkPermissions(context, "android.permission.CAMERA")) {
                    if (context != null && context instanceof MeetingActivity) {
                        PermissionUtils.requestPermissions((MeetingActivity) context, "android.permission.CAMERA", 1002);
                    }
                } else {
                    bottomToolModel.dealVideo();
                }
            }
        } else if (v.getId() == R.id.meeting_share_textview) {
            // Share asks for the full permission set when any is missing. Unlike speech and video,
            // it still calls dealShare on the same click without waiting for the request.
            if (!PermissionUtils.checkPermissions(context)) {
                if (context != null && context instanceof MeetingActivity) {
                    PermissionUtils.requestAllPermissions((MeetingActivity) context, 1003);
                }
            }
            bottomToolModel.dealShare();
        } else if (v.getId() == R.id.meeting_users_textview) {
            bottomToolModel.dealUser();
        } else if (v.getId() == R.id.meeting_chat_textview) {
            bottomToolModel.dealChat();
        } else if (v.getId() == R.id.meeting_more_textview) {
            bottomToolModel.dealMore();
        }

    }

    /**
     * Runs the speech action with only the network check, skipping the permission check that
     * onClick applies.
     */
    public void handleDealSpeech() {
        if (NetUtils.isNetworkAvailable()) {
            bottomToolModel.dealSpeech();
        }
    }

    public void handleDealVideo() {
        if (NetUtils.isNetworkAvailable()) {
            bottomToolModel.dealVideo();
        }
    }

    /**
     * Calls dealShare directly, with neither a network nor a permission check.
     */
    public void handleDealShare() {
        bottomToolModel.dealShare();
    }

    public void setBottomToolModel(BottomToolModel bottomToolModel) {
        this.bottomToolModel = bottomToolModel;
    }

    /**
     * 显示已有主控操作的提示对话框
     */
    public void showNormalMainSpeakerDialog() {
        new ApplyMainDialog(context).setMsgText(R.string.has_main_operate).show();
    }

    /**
     * 显示共享时申请主控的对话框
     */
    public void showShareMainSpeakerDialog() {
        new ApplyMainDialog(context).show();
    }

    /**
     * 显示是否保存当前白板画面对话框
     */
    public void showSaveWbDialog() {
        SaveWbDialog saveWbDialog = new SaveWbDialog(context);
        // The left button closes every whiteboard with false and the right button with true, and
        // both dismiss the dialog first. Each call builds a fresh dialog, which this listener
        // refers to.
        saveWbDialog.setButtonClickListener(new StandardDialog.IButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                saveWbDialog.dismiss();
                bottomToolModel.closeAllWB(false);
            }

            @Override
            public void onRightButtonClick(View v) {
                saveWbDialog.dismiss();
                bottomToolModel.closeAllWB(true);
            }
        });
        saveWbDialog.show();
    }

    /**
     * 显示摄像头菜单
     */
    public void showCameraMenu() {
        getCamerasMenuDialog().show(ScreenUtils.isPortrait(context));
        // Reports the dialog as shown. The matching false comes from DialogDismissListener when
        // the dialog is dismissed.
        notifyDialogState(true);
    }

    /**
     * 显示共享菜单
     */
    public void showShareMenu() {
        getShareMenuDialog().show(ScreenUtils.isPortrait(context));
        notifyDialogState(true);
    }

    /**
     * 显示视频菜单
     */
    public void showVideoMenu(Boolean flag) {
        getVideoMenuDialog(flag).show(ScreenUtils.isPortrait(context));
        notifyDialogState(true);
    }

    /**
     * 显示发言权控制的提示
     */
    public void showSpeechStateToast(ViewState.SpeechState speechState) {
        // Skips the toast when a main-speaker toast was shown within the last 500 ms, so the two
        // do not stack. With a main-speaker toast at 10000 ms, a speech toast at 10300 ms
        // (difference 300) is dropped, while one at 10600 ms (difference 600) is shown.
        if (System.currentTimeMillis() - mainSpeakerToastShowTime > 500) {
            ToastUtils.shortToast(speechState.getToastStrResId());
        }
    }

    /**
     * 显示自己不是发言人的提示
     */
    public void showListenerNoPermissionToast() {
        ToastUtils.shortToast(R.string.wb_wbnoapplicationforpermissiontoattendSpeaker);
    }

    /**
     * 显示接收视频被禁用的提示
     */
    public void showReceiveVideoDisableToast() {
        ToastUtils.shortToast(R.string.reveive_video_disable_toast);
    }

    /**
     * 显示主控管理的提示
     */
    public void showMainSpeakerToast(ViewState.MainSpeakerState mainSpeakerState) {
        // Records the time before showing, so showSpeechStateToast can hold back a speech toast
        // that follows right after.
        mainSpeakerToastShowTime = System.currentTimeMillis();
        ToastUtils.shortToast(mainSpeakerState.getToastResId());
    }

    /**
     * 显示发言权控制按钮的样式
     */
    public void setSpeechButtonState(ViewState.SpeechState speechState) {
        setTextViewState(speechState, speechTextView);
    }

    /**
     * 显示视频按钮样式
     */
    public void setVideoButtonView(ViewState.VideoState videoState) {
        setTextViewState(videoState, videoTextView);
    }

    /**
     * 显示共享按钮样式
     */
    public void setShareButtonState(ViewState.ShareState shareState) {
        this.shareState = shareState;
        setTextViewState(shareState, shareTextView);
    }

    public boolean isShareButtonSharingState() {
        // Returns false before any share state has been set.
        return shareState != null && shareState.isSharingState();
    }

    /**
     * 显示未读消息数量的红点
     */
    public void setUnreadMsgViewState(int unreadMsgCount) {
        // Any count is written, zero and negative values included, and the badge is always made
        // visible afterwards. Callers hide it with hideUnreadMsgView.
        if (unreadMsgCount > MAX_SHOW_UNREAD_MSG_COUNT) {
            unreadMsgTextView.setText(getResources().getString(R.string.max_unread_chat_msg));
        } else {
            unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        }
        unreadMsgTextView.show();
    }

    public void hideUnreadMsgView(int unreadMsgCount) {
        // The text is updated before hiding, and the badge is not shown again until
        // setUnreadMsgViewState runs.
        unreadMsgTextView.setText(String.valueOf(unreadMsgCount));
        unreadMsgTextView.hide();
    }

    public void showGotoSettingDialog() {
        ReceiveDataRules.showGotoSettingDialog(context);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the camera and share menus are laid out again, and the video menu keeps the layout
        // it was shown with. A menu that is not showing is left alone.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateCameraDialogIfShowing(true);
            updateShareDialogIfShowing(true);
        } else {
            updateCameraDialogIfShowing(false);
            updateShareDialogIfShowing(false);
        }
    }

    private void updateCameraDialogIfShowing(boolean isPortrait) {
        if (UiHelper.isShowing(camerasMenuDialog)) {
            camerasMenuDialog.updateLayoutByOrientation(isPortrait);
        }
    }

    private void updateShareDialogIfShowing(boolean isPortrait) {
        if (UiHelper.isShowing(shareMenuDialog)) {
            shareMenuDialog.updateLayoutByOrientation(isPortrait);
        }
    }

    private CamerasMenuDialog getCamerasMenuDialog() {
        // Created on first use and reused afterwards, so each dialog gets exactly one dismiss
        // listener for its lifetime.
        if (camerasMenuDialog == null) {
            camerasMenuDialog = new CamerasMenuDialog(context);
            camerasMenuDialog.setOnDismissListener(new DialogDismissListener());
        }
        return camerasMenuDialog;
    }

    private VideoMenuDialog getVideoMenuDialog(Boolean flag) {
        if (videoMenuDialog == null) {
            videoMenuDialog = new VideoMenuDialog(context);
            videoMenuDialog.setOnDismissListener(new DialogDismissListener());
        }
        // Applied on every call, so a reused dialog takes the flag from the latest showVideoMenu.
        videoMenuDialog.setNeedBroadCastVideo(flag);
        return videoMenuDialog;
    }

    private ShareMenuDialog getShareMenuDialog() {
        if (shareMenuDialog == null) {
            shareMenuDialog = new ShareMenuDialog(context);
            shareMenuDialog.setOnDismissListener(new DialogDismissListener());
        }
        return shareMenuDialog;
    }

    /**
     * All three menus share this listener, and any dismissal reports false even if another menu is
     * still open.
     */
    private class DialogDismissListener implements DialogInterface.OnDismissListener {
        @Override
        public void onDismiss(DialogInterface dialog) {
            notifyDialogState(false);
        }
    }

    private void notifyDialogState(boolean isShowing) {
        // The listener is optional, and without it state changes are dropped.
        if (dialogStateListener != null) {
            dialogStateListener.onCameraOrShareDialogStateChanged(isShowing);
        }
    }

    private void setTextViewState(ViewState.BasicState state, TextView textView) {
        textView.setTextColor(context.getResources().getColor(state.getStateTextColorId()));
        Drawable drawable = context.getResources().getDrawable(state.getStateDrawableResId());
        // setCompoundDrawables draws nothing without bounds, so they are set to the drawable's
        // minimum size. The icon goes in the top slot, above the text.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        textView.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Called with true when the camera, share or video menu is shown, and with false when any of
     * them is dismissed.
     */
    public interface DialogStateListener {

        void onCameraOrShareDialogStateChanged(boolean isShowing);

    }

}
