/*
 * Runs the screen shown after login, where a meeting list and a contacts view share one container
 * and a radio group switches which one is visible. Both fragments are added once in onCreate with
 * contacts hidden, so a tab switch only hides one and shows the other. The meeting-list fragment
 * depends on whether ServerManager reports the current server as the FM server, and only the
 * private variant also becomes the exit listener. Toolbar buttons open the settings, create and
 * join screens. The back key's exit dialog and EventBus events of type 225 or 222 all lead to
 * exitRoomList, which clears the login flag, disconnects calls, then delegates or finishes.
 */
package com.drabefen.fastmeetingcloud.activity;

import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.EventDto.BaseDto;
import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.domain.GlobalData;
import com.drabefen.fastmeetingcloud.fragment.BaseRoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.ContactsFragment;
import com.drabefen.fastmeetingcloud.fragment.PrivateRoomListFragment;
import com.drabefen.fastmeetingcloud.fragment.RoomListFragment;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.util.XmlUtil;
import com.drabefen.log.Logger;
import com.drabefen.manager.util.AppUtils;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.manager.util.UiHelper;
import com.drabefen.onlinecall.model.CallModel;
import com.wbtech.ums.UmsAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RoomListActivity extends LinkEnterFinishActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private static final String TAG = "RoomListActivity";
    /**
     * Holds either a RoomListFragment or a PrivateRoomListFragment, chosen in initData. It must
     * exist before setDefaultFragment adds it, so initData has to run first.
     */
    private BaseRoomListFragment roomListFragment;
    private ContactsFragment contactsFragment;
    /**
     * True between onPause and onResume. While it is true, settings clicks and tab switches return
     * early without starting anything.
     */
    private boolean isPause = false;

    RelativeLayout rlToolbar;
    RelativeLayout rlButtonGroup;
    RadioGroup radioGroup;
    RadioButton contactsButton;

    Button btnBack;
    Button btnCreateMeeting;
    Button btnJoin;
    Button btnSetting;
    TextView tvTitle;
    ImageView ivCreateGroup;


    /**
     * Any touch on the full-screen guide popup view closes the popup and consumes the event, which
     * then triggers popupDismissListener.
     */
    private View.OnTouchListener popupTouchListener = (view, event) -> {
        this.joinMeetingPopup.dismiss();
        return true;
    };

    /**
     * Reapplies white to the status bar once the guide popup closes. On versions below Lollipop,
     * setStatusBarColor returns without doing anything.
     */
    private PopupWindow.OnDismissListener popupDismissListener = () -> setStatusBarColor(getResources().getColor(R.color.white));

    private PopupWindow joinMeetingPopup;
    private View joinMeetingPopupView;
    ImageView ivKnow;
    private DoubleButtonDialog exitRoomListDialog;

    /**
     * Set only when a PrivateRoomListFragment is built. While it is null, exitRoomList finishes
     * this activity itself.
     */
    private ExitRoomListListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.info(TAG, "onCreate()");
        ScreenUtils.setContentViewWithOrientation(this, R.layout.fsmeeting_activity_room_list);
        // findView must come first because initViews and initData read the views it stores.
        // initData creates the fragments that setDefaultFragment then adds.
        findView();
        initViews();
        initData();
        setDefaultFragment();
        UmsAgent.onEvent(this, "meeting_launch");

    }

    private void findView() {
        btnBack = (Button) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        btnSetting = (Button) findViewById(R.id.btn_setting);
        btnJoin = (Button) findViewById(R.id.btn_join_meeting);
        btnCreateMeeting = (Button) findViewById(R.id.btn_create_room);
        rlButtonGroup = (RelativeLayout) findViewById(R.id.rl_button_group);
        ivCreateGroup = (ImageView) findViewById(R.id.iv_tcreate_group);
        rlToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        radioGroup = (RadioGroup) findViewById(R.id.rg_check);
        contactsButton = (RadioButton) findViewById(R.id.rb_contacts);
    }

    @Override
    protected void initViews() {

        // Inflated with no parent here. initData later wraps this view in a PopupWindow.
        joinMeetingPopupView = LayoutInflater.from(this).inflate(R.layout.fsmeeting_popup_join_meeting, null);
        ivKnow = (ImageView) joinMeetingPopupView.findViewById(R.id.iv_know);

        // The contacts tab is removed unless the current server is the FM server. initData uses
        // the same test to pick the list fragment.
        if (!ServerManager.getInstance().isCurFMServer()) {
            contactsButton.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logger.info(TAG, "onStart()");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume()");
        isPause = false;
        UmsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
        UmsAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // Closes the exit dialog before the window is torn down, then drops the EventBus
        // registration made in initData.
        if (isExitRoomListDialogShowing()) {
            exitRoomListDialog.dismiss();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void setIvKnowImageResource() {
        // Picks the guide image from the language code that AppUtils returns. Any code other than
        // en_us or zh_tw gets the Chinese image, zh_cn included.
        String curLanguage = AppUtils.getAcceptLanguageForUpdate();
        switch (curLanguage) {
            case "en_us":
                ivKnow.setImageResource(R.drawable.guide_eng);
                break;
            case "zh_cn":
                ivKnow.setImageResource(R.drawable.guide_chn);
                break;
            case "zh_tw":
                ivKnow.setImageResource(R.drawable.guide_tc);
                break;

            default:
                ivKnow.setImageResource(R.drawable.guide_chn);
                break;
        }
    }

    private void initData() {
        setIvKnowImageResource();
        // Stays registered until onDestroy unregisters it. Events arrive at onEventMainThread.
        EventBus.getDefault().register(this);
        if (ServerManager.getInstance().isCurFMServer()) {
            roomListFragment = new RoomListFragment();
        } else {
            PrivateRoomListFragment privateRoomListFragment = new PrivateRoomListFragment();
            // Only the private list fragment takes over exit handling; exitRoomList calls it in
            // place of finishing.
            setExitRoomListListener(privateRoomListFragment);
            roomListFragment = privateRoomListFragment;
        }
        contactsFragment = new ContactsFragment();
        btnSetting.setOnClickListener(this);
        btnCreateMeeting.setOnClickListener(this);
        btnJoin.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        ivCreateGroup.setOnClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // The popup fills the whole window, and its view closes it on any touch.
        joinMeetingPopup = new PopupWindow(joinMeetingPopupView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        joinMeetingPopup.setOnDismissListener(popupDismissListener);
        joinMeetingPopupView.setOnTouchListener(popupTouchListener);
        UmsAgent.onEvent(this, "login_ok");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Each time focus returns while the popup is hidden, showPopup is tried. It returns at
        // once unless XmlUtil still marks the guide as not yet shown, and it clears that mark
        // after showing.
        if (hasFocus && !joinMeetingPopup.isShowing()) {
            showPopup();
        }
    }

    /**
     * 设置默认显示的Fragment为会议列表
     */
    private void setDefaultFragment() {
        // Adds both fragments to the same container in one transaction, with contacts hidden.
        // Later tab switches then only hide and show them instead of creating them again.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fl_room_list, roomListFragment);
        transaction.add(R.id.fl_room_list, contactsFragment);
        transaction.hide(contactsFragment);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_setting) {
            // Ignored while paused, so taps that arrive after onPause open no settings screen.
            if (isPause) {
                return;
            }
            startSettingActivity();
        } else if (id == R.id.btn_create_room) {
            UmsAgent.onEvent(this, "meeting_create");
            startCreateMeetingActivity();
        } else if (id == R.id.btn_join_meeting) {
            UmsAgent.onEvent(this, "meeting_join");
            startJoinRoomActivity();
        } else if (id == R.id.btn_back) {
            // Acts only when the contacts fragment reports its groups view as visible.
            // changeElementByOperate(true) is the same call the back key makes to leave that view.
            if (contactsFragment != null && contactsFragment.getGroupsViewVisibility()) {
                contactsFragment.changeElementByOperate(true);
            }
        } else if (id == R.id.iv_tcreate_group) {
            if (contactsFragment != null && contactsFragment.getGroupsViewVisibility()) {
                // The contact chooser for a new group is offered only when the network is
                // available. Otherwise a short error toast is shown.
                if (NetUtils.isNetworkAvailable()) {
                    contactsFragment.showChooseContactsDialog(getString(R.string.choose_contacts), false, true, false, 0);
                } else {
                    ToastUtils.shortToast(R.string.RESULT_NET_ERROR);
                }
            }
        }
    }

    /**
     * 切换至会议列表的Fragment
     */
    private void turnToRoomListFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(contactsFragment);
        transaction.show(roomListFragment);
        // Brings back the create and join buttons, hides the group and back buttons, and titles
        // the toolbar with the meeting string. The UI changes happen before the commit.
        rlButtonGroup.setVisibility(View.VISIBLE);
        ivCreateGroup.setVisibility(View.GONE);
        setBtnBackVisibility(View.GONE, getString(R.string.meeting));
        //统计会议列表加载
        UmsAgent.onEvent(this, "meeting_load");
        transaction.commit();
    }

    /**
     * 切换至通讯录的Fragment
     */
    private void turnToContactsFragment() {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.hide(roomListFragment);
        transaction.show(contactsFragment);
        // INVISIBLE rather than GONE keeps the button group's space in the layout while contacts
        // is showing.
        rlButtonGroup.setVisibility(View.INVISIBLE);
        // Each time the tab is shown, contacts is reset to its default element state and its data
        // is reloaded.
        contactsFragment.changeElementByOperate(true);
        contactsFragment.refreshData();
        //统计通讯录页
        UmsAgent.onEvent(this, "meeting_contact");
        Log.i("TimeSHOW", System.currentTimeMillis() + "::3");
        transaction.commit();
    }

    /**
     * Sets the back button's visibility and the toolbar title together. turnToRoomListFragment
     * uses it to hide back and show the meeting title.
     */
    public void setBtnBackVisibility(int visibility, String title) {
        btnBack.setVisibility(visibility);
        tvTitle.setText(title);
    }

    public void setIvCreateGroupVisibility(int visibility) {
        ivCreateGroup.setVisibility(visibility);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        changeFragment(checkedId);
    }


    /**
     * 切换页面至选中的选项
     *
     * @param checkedId 对应选项组件的id
     */
    private void changeFragment(int checkedId) {
        // Tab changes that arrive while paused are dropped before any transaction starts.
        if (isPause) {
            return;
        }
        if (checkedId == R.id.rb_meeting) {
            turnToRoomListFragment();
        } else if (checkedId == R.id.rb_contacts) {
            Log.i("TimeSHOW", System.currentTimeMillis() + "::0");
            turnToContactsFragment();
        }
    }

    private void startSettingActivity() {
        Intent intent = new Intent(this, RoomListSettingActivity.class);
        intent.setAction("INTENT_CREATER_ROOM");
        startActivity(intent);
        // Settings, create and join all open with the same animation pair, while
        // finishWithAnimation closes with a different pair.
        overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
    }

    private void startCreateMeetingActivity() {
        Intent intent = new Intent(this, CreateMeetingActivity.class);
        intent.setAction("INTENT_CREATER_ROOM");
        startActivity(intent);
        overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
    }

    private void startJoinRoomActivity() {
        Intent intent = new Intent(this, JoinRoomActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.fsmeeting_activity_translate6, R.anim.fsmeeting_activity_translate5);
    }


    private void setStatusBarColor(int color) {
        // The status bar colour call needs Lollipop, so older versions keep their default bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Translucent status must be cleared and system bar background drawing enabled before
        // setStatusBarColor takes effect.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().setStatusBarColor(color);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first event of a held back key counts. The checks run in order: open popup
        // first, then the contacts groups view, then the exit dialog. Each case consumes the key,
        // so back never closes the activity directly.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            if (joinMeetingPopup.isShowing()) {
                joinMeetingPopup.dismiss();
                return true;
            } else if (contactsFragment.getGroupsViewVisibility()) {
                contactsFragment.changeElementByOperate(true);

                return true;

            } else {
                showExitRoomListDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    private void showPopup() {
        if (!XmlUtil.isFirstShowJoinPopup(this)) {
            return;
        }
        Logger.info(TAG, "showPopup()");
        rlToolbar = (RelativeLayout) findViewById(R.id.rl_toolbar);
        // Anchored below the toolbar with a negative y offset equal to the toolbar's height, which
        // lines the popup's top up with the toolbar's top. For example, a 120 px toolbar gives an
        // offset of -120.
        joinMeetingPopup.showAsDropDown(rlToolbar, 0, -rlToolbar.getHeight());
        setStatusBarColor(getResources().getColor(R.color.white));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivKnow.getLayoutParams();
        // measure(0, 0) passes UNSPECIFIED specs, so the guide image reports its natural width
        // before it is placed.
        ivKnow.measure(0, 0);
        // Puts the image's right edge on the join button's horizontal centre. With right 600,
        // width 200 and image width 150, leftMargin is 600 - 150 - 100 = 350, so the image spans
        // 350 to 500. The top is set to the button group's bottom.
        layoutParams.leftMargin = btnJoin.getRight() - ivKnow.getMeasuredWidth() - btnJoin.getWidth() / 2;
        layoutParams.topMargin = rlButtonGroup.getBottom();
        ivKnow.setLayoutParams(layoutParams);
        // The flag is cleared only after the guide has been shown, so later focus changes skip it.
        XmlUtil.setFirstShowJoinPopup(this, false);
    }

    public void showExitRoomListDialog() {
        // Stops a second dialog from stacking on one already showing, and builds a dialog only
        // while UiHelper reports the activity as active.
        if (isExitRoomListDialogShowing()) {
            return;
        }
        if (UiHelper.isActivityActive(this)) {
            exitRoomListDialog = DoubleButtonDialog.initInstance(this);
            exitRoomListDialog.setTitle(getString(R.string.login_tip))
                    .setContentData(getString(R.string.exitLoginTip))
                    .setLeftButtonColor(getResources().getColor(R.color.textcolor_28282d))
                    .setLeftButtonText(getString(R.string.cancel))
                    .setRightButtonColor(getResources().getColor(R.color.textcolor_f05b5b))
                    .setRightButtonText(getString(R.string.quit_room))
                    .setListener(new DoubleButtonDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(Dialog dialog) {
                            dismissExitRoomListDialog();
                        }

                        @Override
                        public void rightButtonClick(Dialog dialog) {
                            // Dismisses the dialog and clears the field before exitRoomList can
                            // finish the activity.
                            dismissExitRoomListDialog();
                            exitRoomList(false);
                        }
                    })
                    .setCancelable(true);
            exitRoomListDialog.initShow();
        }
    }


    /**
     * 取消对话框
     */
    private void dismissExitRoomListDialog() {
        // Clearing the field makes isExitRoomListDialogShowing false, so the next request builds a
        // fresh dialog.
        if (exitRoomListDialog != null) {
            exitRoomListDialog.dismiss();
            exitRoomListDialog = null;
        }
    }

    private boolean isExitRoomListDialogShowing() {
        return exitRoomListDialog != null && exitRoomListDialog.isShowing();
    }

    @Override
    public void exitRoomList(boolean isFromAnonymousLogout) {
        // The login flag and call service are cleared before the isFinishing check. They therefore
        // run on every call, even when the activity is already finishing.
        GlobalData.setIsAccountLogin(false);
        CallModel.getInstance().disconnectCallService();

        if (isFinishing()) {
            // 防止重复finish activity
            return;
        }

        // With a listener and no anonymous logout, the exit goes to the private list fragment. In
        // every other case, such as on the FM server or when isFromAnonymousLogout is true, this
        // activity finishes with its animation.
        if (listener != null && !isFromAnonymousLogout) {
            listener.exit();
        } else {
            finishWithAnimation();
        }
    }

    public void finishWithAnimation() {
        finish();
        overridePendingTransition(R.anim.fsmeeting_activity_translate8, R.anim.fsmeeting_activity_translate7);
    }

    private void setExitRoomListListener(ExitRoomListListener listener) {
        this.listener = listener;
    }

    /**
     * Implemented by PrivateRoomListFragment, which then handles the exit in place of
     * finishWithAnimation.
     */
    public interface ExitRoomListListener {
        void exit();
    }

    public Button getBtnCreateMeeting() {
        return btnCreateMeeting;
    }

    /**
     * Type 225, which RoomListSettingActivity posts after its exit confirmation, exits at once.
     * Type 222 shows a one-button notice whose OK exits, and any other type is ignored.
     */
    @Subscribe
    public void onEventMainThread(BaseDto dto) {
        switch (dto.getType()) {
            case 225:
                exitRoomList(false);
                break;
            case 222:
                DoubleButtonDialog dialog = new DoubleButtonDialog(this, R.string.login_tip, R.string.quite_login_tip, R.string.cancel, R.string.ok);
                // The left button is hidden and the dialog can't be cancelled, so only the right
                // OK button closes it, and that button exits.
                dialog.hideLeftButton();
                dialog.setCancelable(false);
                dialog.setOnClickListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {

                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        exitRoomList(false);
                    }
                });
                dialog.show();
                break;
            default:
                break;
        }
    }

}
