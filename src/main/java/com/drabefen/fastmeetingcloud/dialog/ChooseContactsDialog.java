/*
 * A full-screen contact picker that hosts a ChooseContactsLayout under a BackToolBar, and serves
 * as that toolbar's back, create and call listener. isCall decides whether the call action or the
 * create action is visible. Both start grey and unclickable until a caller enables them through
 * the setter methods. Online users and the box flag must be stored with setOnlineUserInfos before
 * show, because show passes them to the layout right after super.show().
 */
package com.drabefen.fastmeetingcloud.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.BackToolBar;
import com.drabefen.fastmeetingcloud.view.ChooseContactsLayout;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.model.MeetingModel;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.onlinecall.bean.OnlineUserInfo;

import java.util.List;

public class ChooseContactsDialog extends FullScreenWithStatusBarDialog implements BackToolBar.BackListener,
        BackToolBar.CallListener, BackToolBar.CreateListener {
    BackToolBar toolBar;
    ChooseContactsLayout chooseContactsLayout;
    TextView dividerTextView;//分隔线
    private List<OnlineUserInfo> onlineUserInfos;
    /**
     * onlineUserInfos stays null and isShowBox stays true until setOnlineUserInfos is called.
     */
    private boolean isShowBox = true;
    private Activity activity;
    private boolean isCall;

    public ChooseContactsDialog(Activity activity, boolean isPortrait, boolean isCall) {
        super(activity, isPortrait);
        this.activity = activity;
        this.isCall = isCall;
        setContentView(R.layout.fsmeeting_dialog_contacts);
        findView();
        initViews();
        initValues();
        initListener();
    }

    private void findView() {
        toolBar = findViewById(R.id.contacts_toolbar);
        chooseContactsLayout = findViewById(R.id.contacts_content);
        dividerTextView = findViewById(R.id.tv_divider);
    }

    @Override
    protected void initViews() {
        toolBar.setCreateTextViewVisibility(isCall ? View.GONE : View.VISIBLE);
        toolBar.setCallTextViewVisibility(isCall ? View.VISIBLE : View.GONE);
        // Both actions start disabled in grey; only setCreateViewClickable and
        // setCallViewClickable change that.
        setCreateViewClickable(R.color.textcolor_cececf,false);
        setCallViewClickable(R.color.textcolor_cececf,false);
    }

    @Override
    protected void initValues() {
        setToolBarTitleText(context.getString(R.string.choose_contacts));
        chooseContactsLayout.setParentDialog(this, activity);
    }

    @Override
    protected void initListener() {
        toolBar.setBackListener(this);
        toolBar.setCreateListener(this);
        toolBar.setOnCallListener(this);
    }

    public void setUnCancelUserList(List<BaseUser> userList) {
        chooseContactsLayout.initSelectInfoList(userList);
    }

    public void setToolBarTitleText(String content) {
        toolBar.setTitleTextView(content);
    }

    public void hideToolBarCallView(boolean hide) {
        toolBar.setCallTextViewVisibility(hide ? View.GONE : View.VISIBLE);
    }
    public void hideToolBarCreateView(boolean hide) {
        toolBar.setCreateTextViewVisibility(hide ? View.GONE : View.VISIBLE);
    }

    public void hideSearchView(boolean isHide) {
        chooseContactsLayout.hideSearchView(isHide);
        // The divider is the inverse of the search view: it shows only when search is hidden.
        dividerTextView.setVisibility(isHide ? View.VISIBLE : View.GONE);
    }

    public void setOnlineUserInfos(List<OnlineUserInfo> onlineUserInfos, Boolean isShowBox) {
        this.onlineUserInfos = onlineUserInfos;
        // The Boolean parameter is auto-unboxed into the field, so passing null throws a
        // NullPointerException.
        this.isShowBox = isShowBox;
    }

    //设置toolbar高度
    public void setToolBarHeight() {
        toolBar.setToolBarHeight();
    }

    public void setCreateViewClickable(int colorId, boolean clickable) {
        toolBar.setCreateTextViewParam(colorId,clickable);
    }

    public void setCallViewClickable(int colorId, boolean clickable) {
        toolBar.setCallTextViewParam(colorId,clickable);
    }

    @Override
    public void onBack() {
        dismiss();
    }

    @Override
    public void onCreate() {
        chooseContactsLayout.createGroup();
    }


    @Override
    public void show() {
        super.show();
        // Contacts are reloaded on every show from the last stored list, so showing the dialog
        // again repeats the load.
        chooseContactsLayout.initContactsData(onlineUserInfos, isShowBox);
    }

    @Override
    public void onCall() {
        // The layout's call-out dialog is prepared first. The selected contacts are then called
        // with the current meeting's invite code. Without a network, only an error toast appears.
        if (NetUtils.isNetworkAvailable()) {
            chooseContactsLayout.initCallOutDialog(activity);
            String inviteCode = MeetingModel.getInstance().getMeetingInfo().inviteCode;
            chooseContactsLayout.dealCallOutBySelect(inviteCode);

        } else {
            ToastUtils.shortToast(R.string.netError);
        }
    }
}
