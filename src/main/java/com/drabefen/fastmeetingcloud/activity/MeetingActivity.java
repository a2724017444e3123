/*
 * Runs the in-meeting screen. onCreate starts the meeting in MeetingModel and feeds user, chat and
 * EventBus updates into two plain list adapters. It places a ShareDataFragment and a hidden
 * FileListFragment in one container, swapped by showFileList and exitFileList, and serves as the
 * file list's presenter. The exit dialog, the back key and some events all lead to leaveMeeting,
 * and the leaving flag makes stopMeeting run exactly once, there or in onDestroy.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.base.BaseActivity;
import com.drabefen.fastmeetingcloud.contract.IFileListContract;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.fragment.FileListFragment;
import com.drabefen.fastmeetingcloud.fragment.ShareDataFragment;
import com.drabefen.fastmeetingcloud.model.BottomToolModel;
import com.drabefen.fastmeetingcloud.presenter.ShareVncSendPresenterImpl;
import com.drabefen.fastmeetingcloud.presenter.SwitchWhiteBoardPresenterImpl;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.WriteLoginParamUtils;
import com.drabefen.fastmeetingcloud.view.BottomToolBar;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.ChatModel;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.model.UserHelper;
import com.drabefen.manager.model.UserModel;
import com.drabefen.nativeapi.adaptor.ChatMsgInfo;
import com.drabefen.nativeapi.adaptor.FileListItem;
import com.drabefen.nativeapi.adaptor.RoomInfo;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 会议界面：会议室标题、数据区（白板/屏幕共享）、文档列表、用户列表、聊天与底部工具栏
 */
public class MeetingActivity extends BaseActivity implements IFileListContract.IFileListPresenter {

    TextView titleTextView;
    Button exitButton;
    ListView userListView;
    LinearLayout chatLayout;
    ListView chatListView;
    EditText chatEditText;
    Button chatSendButton;
    BottomToolBar bottomToolBar;

    private BottomToolModel bottomToolModel;
    private FileListFragment fileListFragment;
    private ShareDataFragment shareDataFragment;
    private ShareVncSendPresenterImpl shareVncSendPresenter;
    private SwitchWhiteBoardPresenterImpl switchWhiteBoardPresenter;
    private ArrayAdapter<String> userAdapter;
    private ArrayAdapter<String> chatAdapter;
    /**
     * Set once by leaveMeeting; it blocks a second leave and tells onDestroy that stopMeeting has
     * already run.
     */
    private boolean leaving;

    /**
     * Listens for enter, leave, speech and video changes, combined as bit flags, and runs on the
     * main thread; each change rebuilds the whole list rather than one row.
     */
    private final UserHelper.UserStateUpdateListener userListener = new UserHelper.UserStateUpdateListener(
            UserHelper.STATE_USER_ENTER | UserHelper.STATE_USER_LEAVE | UserHelper.STATE_SPEECH
                    | UserHelper.STATE_VIDEO, UserHelper.UserStateUpdateListener.ThreadMode.MAIN) {
        @Override
        public void onUserStateUpdate(int state, BaseUser user, BaseUser[] users) {
            refreshUserList();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fsmeeting_activity_meeting);
        titleTextView = findViewById(R.id.tv_meeting_title);
        exitButton = findViewById(R.id.btn_exit_meeting);
        userListView = findViewById(R.id.lv_meeting_users);
        chatLayout = findViewById(R.id.ll_meeting_chat);
        chatListView = findViewById(R.id.lv_meeting_chat);
        chatEditText = findViewById(R.id.et_meeting_chat);
        chatSendButton = findViewById(R.id.btn_meeting_chat_send);
        bottomToolBar = findViewById(R.id.meeting_bottom_toolbar);

        // The meeting is started before getRoomInfo is read; a null room leaves the title as laid
        // out.
        MeetingModel.getInstance().startMeeting(new MeetingRoomConfState());
        RoomInfo room = MeetingModel.getInstance().getRoomInfo();
        if (room != null) {
            titleTextView.setText(room.roomName + " (" + room.roomID + ")");
        }
        userAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        userListView.setAdapter(userAdapter);
        chatAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<>());
        chatListView.setAdapter(chatAdapter);
        // Registering first and then refreshing once shows the users already present before any
        // update arrives.
        UserModel.getInstance().addUserStateUpdateListener(userListener);
        // bottomToolModel is still null at this call, which is why refreshUserList checks it
        // before refreshing the buttons.
        refreshUserList();

        bottomToolModel = new BottomToolModel(bottomToolBar, this);
        bottomToolBar.setBottomToolModel(bottomToolModel);
        exitButton.setOnClickListener(v -> showExitDialog());
        chatSendButton.setOnClickListener(v -> sendChat());
        // Each incoming message rebuilds the chat from the model's cache; permission changes are
        // ignored here.
        ChatModel.getInstance().setOnChatMstListener(new ChatModel.OnChatMsgListener() {
            @Override
            public void onChatMessage(ChatMsgInfo chatMsgInfo) {
                refreshChat();
            }

            @Override
            public void onChatPermissionChanged() {
            }
        });

        shareDataFragment = new ShareDataFragment();
        fileListFragment = new FileListFragment();
        fileListFragment.setPresenter(this);
        // Both fragments share one container and the file list starts hidden; commitNow attaches
        // them before the presenters below are built on shareDataFragment.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fl_meeting_data, shareDataFragment);
        transaction.add(R.id.fl_meeting_data, fileListFragment);
        transaction.hide(fileListFragment);
        transaction.commitNow();
        shareVncSendPresenter = new ShareVncSendPresenterImpl(shareDataFragment);
        switchWhiteBoardPresenter = new SwitchWhiteBoardPresenterImpl(shareDataFragment);
        shareVncSendPresenter.start();
        switchWhiteBoardPresenter.start();
        // EventBus registration comes last, so no event reaches onEvent before bottomToolModel
        // exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering events first keeps onEvent from calling leaveMeeting or the toolbar while
        // the rest is torn down.
        EventBus.getDefault().unregister(this);
        shareVncSendPresenter.onStop();
        switchWhiteBoardPresenter.onStop();
        bottomToolModel.release();
        UserModel.getInstance().removeUserStateUpdateListener(userListener);
        ChatModel.getInstance().setOnChatMstListener(null);
        // If leaveMeeting has run, the meeting is already stopped; otherwise, for example when the
        // activity closes by another path, it is stopped here.
        if (!leaving) {
            MeetingModel.getInstance().stopMeeting();
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the presenter decides which ones it
        // handles.
        shareVncSendPresenter.onActivityResult(requestCode, resultCode, data);
    }

    private void refreshUserList() {
        List<String> names = new ArrayList<>();
        for (BaseUser user : UserModel.getInstance().getUserList()) {
            String name = user.getNickName();
            // Suffixes are appended in order, so a local user who is speaking shows the name, then
            // the me string, then the speaking string.
            if (user.isLocalUser()) {
                name += getString(R.string.fsmeeting_me);
            }
            if (user.isSpeechDone()) {
                name += getString(R.string.fsmeeting_speaking);
            }
            names.add(name);
        }
        // The adapter content is replaced in one pass, so users who left disappear as well.
        userAdapter.clear();
        userAdapter.addAll(names);
        userAdapter.notifyDataSetChanged();
        if (bottomToolModel != null) {
            bottomToolModel.refreshButtons();
        }
    }

    private void refreshChat() {
        List<String> lines = new ArrayList<>();
        for (ChatMsgInfo info : ChatModel.getInstance().getCacheChatMsg()) {
            // Without srcRealUser, the sender is shown by its numeric srcUserId.
            String from = info.srcRealUser != null ? info.srcRealUser.displayName : String.valueOf(info.srcUserId);
            lines.add(from + ": " + new String(info.msg));
        }
        chatAdapter.clear();
        chatAdapter.addAll(lines);
        chatAdapter.notifyDataSetChanged();
    }

    private void sendChat() {
        String text = chatEditText.getText().toString().trim();
        // Whitespace-only input is not sent, and the field is left as it is.
        if (text.isEmpty()) {
            return;
        }
        ChatModel.getInstance().sendChatMessage(ChatModel.USER_ID_SEND_MSG_TO_ALL, text);
        // The chat is rebuilt right after sending instead of waiting for the listener, and the
        // input is cleared only after the send call.
        refreshChat();
        chatEditText.setText("");
    }

    /**
     * 显示或收起用户列表
     */
    public void toggleUserList() {
        // The user list and the chat share the space, so toggling the list always hides the chat.
        userListView.setVisibility(userListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        chatLayout.setVisibility(View.GONE);
    }

    /**
     * 显示或收起聊天
     */
    public void toggleChat() {
        chatLayout.setVisibility(chatLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        userListView.setVisibility(View.GONE);
        // Refreshed on every toggle, so messages that arrived while the chat was hidden appear.
        refreshChat();
    }

    /**
     * 显示会议室的共享文档
     */
    public void showFileList() {
        // commit is applied asynchronously on the main thread, not at the moment this method
        // returns.
        getSupportFragmentManager().beginTransaction().hide(shareDataFragment).show(fileListFragment).commit();
    }

    @Override
    public void openFile(FileListItem item) {
        // Type 0 reloads the list with that item's fileGuid; any other type only shows its display
        // name as a toast.
        if (item.fileType == 0) {
            fileListFragment.updateAdapter(item.fileGuid);
        } else {
            ToastUtils.shortToast(item.fileDisplayName);
        }
    }

    @Override
    public void exitFileList() {
        getSupportFragmentManager().beginTransaction().hide(fileListFragment).show(shareDataFragment).commit();
    }

    public void showExitDialog() {
        DoubleButtonDialog.initInstance(this)
                .setTitle(getString(R.string.login_tip))
                .setContentData(getString(R.string.fsmeeting_exit_meeting_tip))
                .setLeftButtonText(getString(R.string.cancel))
                .setRightButtonText(getString(R.string.quit_room))
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        leaveMeeting();
                    }
                })
                .initShow();
    }

    /**
     * 离开会议室并关闭界面
     */
    public void leaveMeeting() {
        // Idempotent: if an event and the exit dialog both lead here, only the first call stops
        // the meeting.
        if (leaving) {
            return;
        }
        leaving = true;
        MeetingModel.getInstance().stopMeeting();
        // A normal exit is recorded before the activity closes.
        WriteLoginParamUtils.setNormalExitToCacheAndLocal(true);
        finish();
        // The custom animation is set right after finish so that it applies to this close.
        overridePendingTransition(R.anim.fsmeeting_activity_translate8, R.anim.fsmeeting_activity_translate7);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseDto dto) {
        switch (dto.getType()) {
            case 213:
            case 222:
                // 被呼叫进入其他会议室或被强制下线：先离开当前会议室
                leaveMeeting();
                break;
            // These two codes only refresh the toolbar buttons; all other codes are ignored.
            case 210:
            case 216:
                bottomToolModel.refreshButtons();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press opens the exit dialog and consumes the key; repeats from a held key
        // go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
