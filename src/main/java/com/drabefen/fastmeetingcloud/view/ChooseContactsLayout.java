/*
 * Shows the online contact list with a search box and lets the user tick contacts. The ticked
 * contacts are then either made into a named group or called out through a CallOutDialog. The rows
 * come from the onlineUserInfoSoft helper: each entry point loads a source list into it, and its
 * list callback copies the result into myRoomUserInfos, the list the adapter renders. The helper
 * only exists after setParentDialog, and the call dialog only after initCallOutDialog, so both
 * must be called before loading, searching, clearing or calling. Changes in the selection count
 * are pushed to the parent dialog to enable or disable its create and call buttons.
 */
package com.drabefen.fastmeetingcloud.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.adapter.ContactsAdapter;
import com.drabefen.fastmeetingcloud.base.BaseRecyclerAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.dialog.CallOutDialog;
import com.drabefen.fastmeetingcloud.dialog.ChooseContactsDialog;
import com.drabefen.fastmeetingcloud.dialog.EditTextDialog;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseSoftUtils;
import com.drabefen.fastmeetingcloud.interfaceclass.OnlineUserInfoSoftImpl;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.manager.model.BaseUser;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.onlinecall.bean.CallHistorySection;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.model.CallModel;
import com.drabefen.onlinecall.model.OnlineUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChooseContactsLayout extends LinearLayout implements BaseRecyclerAdapter.OnSelectUserCountChangeListener, ClearCallBack, SearchCallBack {

    private RecyclerView chooseContactsView;

    /**
     * This view owns the list and hands it to the adapter once. Later updates refill it in place
     * and never replace it, so the adapter keeps rendering the same instance.
     */
    private List<OnlineUserInfo> myRoomUserInfos;
    private ContactsAdapter myContactsAdapter;
    private SearchView searchView;
    private Context context;
    private BaseSoftUtils<OnlineUserInfo> onlineUserInfoSoft;
    private ChooseContactsDialog parentDialog;
    private CallOutDialog callOutDialog;

    public ChooseContactsLayout(Context context) {
        this(context, null);
    }

    public ChooseContactsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Order matters, because initData and initListener use the views that initView looks up.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        View layout = LayoutInflater.from(context).inflate(R.layout.fsmeeting_view_contacts_layout, this, true);
        searchView = layout.findViewById(R.id.sv_search_view);
        chooseContactsView = layout.findViewById(R.id.recyc_choose_contacts);
    }

    private void initData() {
        chooseContactsView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(
                context, DividerItemDecoration.VERTICAL );
        decoration.setDrawable(getResources().getDrawable(R.drawable.fsmeeting_divider_inset));

        myRoomUserInfos = new ArrayList<>();
        chooseContactsView.addItemDecoration(decoration);
        myContactsAdapter = new ContactsAdapter(context, myRoomUserInfos, false);
        chooseContactsView.setAdapter(myContactsAdapter);
        // Selection is on by default, and initContactsData can switch it for each load.
        myContactsAdapter.needSelect(true);
        myContactsAdapter.setOnSelectUserCountChangeListener(this);

    }

    private void initSoft(Activity activity) {
        onlineUserInfoSoft = new OnlineUserInfoSoftImpl(activity);
        // A null result is ignored and leaves the current rows in place. Otherwise the rows are
        // replaced wholesale and the adapter redraws. The second callback argument is not used
        // here.
        onlineUserInfoSoft.setListListener((userInfoList, isBroadData) -> {
            if (userInfoList != null) {
                myRoomUserInfos.clear();
                myRoomUserInfos.addAll(userInfoList);
                myContactsAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setParentDialog(ChooseContactsDialog parentDialog, Activity activity) {
        this.parentDialog = parentDialog;
        // Also creates onlineUserInfoSoft, so calling this again replaces the helper together with
        // its list listener.
        initSoft(activity);
    }

    public void initCallOutDialog(Activity activity) {
        // Takes the local online user's nickname at the moment of this call.
        callOutDialog = new CallOutDialog(activity, OnlineUserManager.getInstance().getLocalOnlineUser().getStrNickName());
    }

    private void initListener() {
        searchView.setOnClickSearch(this);
        searchView.setOnClearSearch(this);
    }

    public void initContactsData(List<OnlineUserInfo> onlineUserInfo, Boolean needSelected) {
        // Does nothing while the global online list is empty, so the previous rows and selections
        // remain. Otherwise it clears the selections, and a null argument means the whole online
        // list. soft() then produces the rows through the list callback.
        if (OnlineUserManager.getInstance().getOlineUserList().size() > 0) {
            myContactsAdapter.cleanSelectedInfoList();
            myContactsAdapter.needSelect(needSelected);
            if (onlineUserInfo == null) {
                onlineUserInfoSoft.setSortList(OnlineUserManager.getInstance().getOlineUserList());
            } else {
                onlineUserInfoSoft.setSortList(onlineUserInfo);
            }
            onlineUserInfoSoft.soft();
        }
    }

    public void hideSearchView(boolean needHide) {
        searchView.setVisibility(needHide ? View.GONE : View.VISIBLE);
    }

    @Override
    public void searchAciton(String strKey) {
        // An empty key restores the full online list. A non-empty key searches the full online
        // list, so each new key is matched independently of the previous result.
        if (strKey.isEmpty()) {
            // INVISIBLE rather than GONE keeps the clear icon's space in the search bar while it
            // is hidden.
            searchView.setIvClearVisiable(View.INVISIBLE);
            onlineUserInfoSoft.setSortList(OnlineUserManager.getInstance().getOlineUserList());
        } else {
            searchView.setIvClearVisiable(View.VISIBLE);
            onlineUserInfoSoft.setSortList(OnlineUserManager.getInstance().getOlineUserList());
        }
        onlineUserInfoSoft.searchAndSortKeywordUsers(strKey, 0, true);
    }

    /**
     * 创建组成员
     */
    public void createGroup() {
        // Requires a network connection and at least two selected contacts. With one selected,
        // only a toast appears, and with two or more the name dialog opens. A null selection list
        // does nothing.
        if (NetUtils.isNetworkAvailable()) {
            if (myContactsAdapter.getSelectedInfoList() != null) {
                if (myContactsAdapter.getSelectedInfoList().size() <= 1) {
                    ToastUtils.shortToast(R.string.more_by_two);
                } else {
                    EditTextDialog dialog = new EditTextDialog(getContext());
                    dialog.setOnClickListener(new EditTextDialog.IOnClickListener() {
                        @Override
                        public void leftButtonClick(EditTextDialog dialog) {
                            dialog.dismiss();
                        }

                        @Override
                        public void rightButtonClick(EditTextDialog dialog) {
                            // An empty name shows a toast and keeps the dialog open for another
                            // try. A non-empty name starts creation and closes the dialog right
                            // after.
                            if (dialog.getContent().isEmpty()) {
                                ToastUtils.shortToast(HstApplication.getContext().getString(R.string.group_empty));
                            } else {
                                rightCreateGroup(dialog);
                                dialog.dismiss();
                            }
                        }
                    });
                    dialog.show();
                }
            }
        } else {
            ToastUtils.shortToast(R.string.netError);
        }

    }

    private void rightCreateGroup(EditTextDialog dialog) {
            // Passes the typed name and the current selection. On success the whole parent dialog
            // closes; on failure only a toast is shown and the parent stays open, and parentDialog
            // must be set by then. The two remaining callbacks are not needed here and are left
            // empty.
            CallModel.getInstance().creatNewUserGroup(dialog.getContent(), 0,
                    myContactsAdapter.getSelectedInfoList(), new CallModel.ICallModelEvent() {
                        @Override
                        public void onGroupCreatSuccess(String str) {
                            //创建组成员成功回调
                            ToastUtils.shortToast(R.string.main_call_group_creat_success);
                            parentDialog.dismiss();
                        }

                        @Override
                        public void onGroupCreatFailed(int errcode) {
                            //创建组成员失败回调
                            ToastUtils.shortToast(R.string.main_call_group_creat_failed);
                        }

                        @Override
                        public void setOnlineUserAdapterData(Map<String, Integer> followsGroupMap, List<String> followsGroupName,
                                                             Map<String, List<String>> followsGroupIfo, List<Integer> onLineInfoData,
                                                             List<OnlineUserInfo> offLineInfos) {

                        }

                        @Override
                        public void onCallHistorySectionsPrepared(ArrayList<CallHistorySection> sections) {

                        }
                    });
    }

    public void initSelectInfoList(List<BaseUser> onlineUserInfo) {
        // Null or empty lists are ignored.
        if(onlineUserInfo != null && onlineUserInfo.size() > 0) {
            myContactsAdapter.setUnCancelSelectUserList(onlineUserInfo);
        }
    }

    /**
     * 呼叫选中的联系人
     */
    public void dealCallOutBySelect(String roomInviteCode) {
        // Needs at least one selected contact and an earlier initCallOutDialog call. The dismiss
        // listener is set again on each call, and it closes the parent dialog whenever the call
        // dialog is dismissed.
        if (myContactsAdapter.getSelectedInfoList() != null && myContactsAdapter.getSelectedInfoList().size() > 0) {
            callOutDialog.setInviteCode(roomInviteCode);
            callOutDialog.setCallParam(2,
                    myContactsAdapter.getSelectedInfoList(), false, 0);

            callOutDialog.setOnDismissListener(dialog -> {
                parentDialog.dismiss();
            });
            callOutDialog.show();
        }
    }

    @Override
    public void onCountChange(int count) {
        // Ignored until setParentDialog has run. Create needs two selections and call needs one,
        // matching createGroup and dealCallOutBySelect. A count of 0 disables both buttons, 1
        // enables only call, and 2 or more enable both.
        if (parentDialog != null) {
            if (count < 2) {
                parentDialog.setCreateViewClickable(R.color.textcolor_cececf, false);
            } else {
                parentDialog.setCreateViewClickable(R.color.textcolor_3290f6, true);
            }
            if (count < 1) {
                parentDialog.setCallViewClickable(R.color.textcolor_cececf, false);
            } else {
                parentDialog.setCallViewClickable(R.color.textcolor_3290f6, true);
            }
        }
    }

    @Override
    public void clearAciton() {
        // Restores the full online list, runs soft() again, and drops focus and the keyboard.
        // Unlike an empty search, this leaves the clear icon's visibility as it is.
        onlineUserInfoSoft.setSortList(OnlineUserManager.getInstance().getOlineUserList());
        onlineUserInfoSoft.soft();
        searchView.clearFocus();
        AndroidUiHelper.hideKeyBoard(context, searchView);
    }

}
