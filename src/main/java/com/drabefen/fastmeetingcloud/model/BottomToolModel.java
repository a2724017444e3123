/*
 * Handles taps on the meeting's bottom toolbar and keeps its buttons in step with the local user.
 * It subscribes to speech, video and main-speaker changes on the main thread and redraws all
 * buttons when the local user changes. release must be called to unsubscribe. Each deal method
 * reads the local user afresh from UserModel, then either starts an action or asks the toolbar or
 * activity to show a menu or dialog.
 */
package com.drabefen.fastmeetingcloud.model;

import com.drabefen.fastmeetingcloud.activity.MeetingActivity;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.fastmeetingcloud.view.ViewState;
import com.drabefen.manager.model.AudioModel;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.CameraDeviceController;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.manager.share.WhiteBoard;
import com.drabefen.manager.share.WhiteBoardManager;
import com.drabefen.manager.share.WhiteBoardModel;

/**
 * 会议底部工具栏的操作：发言、视频、共享、用户、聊天、更多；并按本地用户状态刷新按钮
 */
public class BottomToolModel {

    private final BottomToolBar toolBar;
    private final MeetingActivity activity;
    private final UserHelper.UserStateUpdateListener listener;

    public BottomToolModel(BottomToolBar toolBar, MeetingActivity activity) {
        this.toolBar = toolBar;
        this.activity = activity;
        listener = new UserHelper.UserStateUpdateListener(UserHelper.STATE_SPEECH | UserHelper.STATE_VIDEO
                | UserHelper.STATE_MAIN_SPEAKER, UserHelper.UserStateUpdateListener.ThreadMode.MAIN) {
            @Override
            public void onUserStateUpdate(int state, BaseUser user, BaseUser[] users) {
                // Events about other users are ignored. A speech change also shows a toast for the
                // new state.
                if (user != null && user.isLocalUser()) {
                    refreshButtons();
                    if (state == UserHelper.STATE_SPEECH) {
                        toolBar.showSpeechStateToast(speechState(user));
                    }
                }
            }
        };
        UserModel.getInstance().addUserStateUpdateListener(listener);
        // Sets the initial button state, since no event arrives for a state that is already in
        // place.
        refreshButtons();
    }

    public void release() {
        UserModel.getInstance().removeUserStateUpdateListener(listener);
    }

    private static ViewState.SpeechState speechState(BaseUser user) {
        // Done takes precedence, then none; any other state counts as waiting.
        if (user.isSpeechDone()) {
            return ViewState.SpeechState.DONE;
        }
        return user.isSpeechNone() ? ViewState.SpeechState.NONE : ViewState.SpeechState.WAIT;
    }

    public void refreshButtons() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        if (local == null) {
            return;
        }
        toolBar.setSpeechButtonState(speechState(local));
        toolBar.setVideoButtonView(local.isVideoDone() ? ViewState.VideoState.DONE : ViewState.VideoState.NONE);
        // The share button reflects whether any whiteboard is open, not the user's rights.
        toolBar.setShareButtonState(WhiteBoardManager.isEmpty() ? ViewState.ShareState.NONE
                : ViewState.ShareState.SHARING);
    }

    public void dealSpeech() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        if (local == null) {
            return;
        }
        // Without audio permission only a toast shows. Otherwise a user who is not speaking starts
        // broadcasting, and a user who is waiting or speaking stops.
        if (!local.checkAudioPermission()) {
            toolBar.showListenerNoPermissionToast();
        } else if (local.isSpeechNone()) {
            AudioModel.getInstance().startLocalUserAudioBroadcast();
        } else {
            AudioModel.getInstance().stopLocalUserAudioBroadcast();
        }
    }

    public void dealVideo() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        if (local == null) {
            return;
        }
        // With video on and more than one camera, the camera menu opens. Otherwise the video menu
        // opens, with true passed when video is off.
        if (local.isVideoDone() && CameraDeviceController.getInstance().hasMultipleCameras()) {
            toolBar.showCameraMenu();
        } else {
            toolBar.showVideoMenu(!local.isVideoDone());
        }
    }

    public void dealShare() {
        BaseUser local = UserModel.getInstance().getLocalUser();
        // A missing local user also gets the main-speaker dialog.
        if (local != null && local.isMainSpeakerDone()) {
            toolBar.showShareMenu();
        } else {
            toolBar.showNormalMainSpeakerDialog();
        }
    }

    public void dealUser() {
        activity.toggleUserList();
    }

    public void dealChat() {
        activity.toggleChat();
    }

    public void dealMore() {
        activity.showExitDialog();
    }

    /**
     * 关闭全部白板
     *
     * @param save 是否保存
     */
    public void closeAllWB(boolean save) {
        WhiteBoardModel model = WhiteBoardModel.getInstance();
        // The one save flag set here applies to every board closed in this loop.
        model.setSaveWB(save);
        for (WhiteBoard board : WhiteBoardManager.getAll()) {
            model.closeWb(board.getId());
        }
        // Refreshes so the share button drops back to none once no boards remain.
        refreshButtons();
    }
}
