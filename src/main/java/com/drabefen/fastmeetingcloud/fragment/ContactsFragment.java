/*
 * Shows either the contact list or the user's groups on one screen, and changeElementByOperate
 * switches between them. When ServerManager reports isCurFMServer, initCurFMData creates the
 * sorting presenter, asks GroupModel for the groups and loads the contacts. Results come back
 * through rerefreshUserList for contacts and through onGroupListCallBack, onSuccess and onFailure
 * for groups. These callbacks refill the shared lists onlineUserInfos and myGroupInfos, which the
 * two adapters display. onCreateView must find the views before the init steps use them, and the
 * presenter exists only after initCurFMData has run.
 */
package com.drabefen.fastmeetingcloud.fragment;

import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.drabefen.fastmeetingcloud.R;
import com.drabefen.fastmeetingcloud.activity.RoomListActivity;
import com.drabefen.fastmeetingcloud.adapter.ContactsAdapter;
import com.drabefen.fastmeetingcloud.adapter.GroupAdapter;
import com.drabefen.fastmeetingcloud.callback.ClearCallBack;
import com.drabefen.fastmeetingcloud.callback.SearchCallBack;
import com.drabefen.fastmeetingcloud.dialog.CallMenuDialog;
import com.drabefen.fastmeetingcloud.dialog.ChooseContactsDialog;
import com.drabefen.fastmeetingcloud.dialog.DoubleButtonDialog;
import com.drabefen.fastmeetingcloud.interfaceclass.BaseSoftUtils;
import com.drabefen.fastmeetingcloud.interfaceclass.OnlineUserInfoSoftImpl;
import com.drabefen.manager.server.ServerManager;
import com.drabefen.fastmeetingcloud.receiver.HstApplication;
import com.drabefen.fastmeetingcloud.util.AndroidUiHelper;
import com.drabefen.fastmeetingcloud.util.ToastUtils;
import com.drabefen.fastmeetingcloud.view.search.SearchView;
import com.drabefen.manager.util.NetUtils;
import com.drabefen.manager.util.ScreenUtils;
import com.drabefen.onlinecall.bean.OnlineUserInfo;
import com.drabefen.onlinecall.bean.ResponseGroupInfo;
import com.drabefen.onlinecall.model.GroupModel;
import com.drabefen.onlinecall.model.OnlineUserManager;
import com.wbtech.ums.UmsAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays several roles at once: it listens for call-menu dismissal, create-group clicks, search and
 * clear, sorted contact results from the presenter, and group list and delete results from
 * GroupModel.
 */
public class ContactsFragment extends Fragment implements DialogInterface.OnDismissListener,
        View.OnClickListener, ClearCallBack, SearchCallBack,
        BaseSoftUtils.SoftListListener<OnlineUserInfo>, GroupModel.IGroupEvent {

    LinearLayout emptyContactsLayout;
    LinearLayout fragmentContactsLayout;
    RecyclerView contactsRecycleView;
    ListView groupsRecycleView;
    SearchView searchView;
    LinearLayout nestedScrollView;
    LinearLayout emptyGroupLinearLayout; // 没有群组时
    Button createGroupButton;
    TextView dividerTextView;
    SwipeRefreshLayout contactsListRefreshLayout;

    private ContactsAdapter myContactsAdapter;
    private GroupAdapter myGroupAdapter;
    private BaseSoftUtils<OnlineUserInfo> softPresenter;
    /**
     * Both lists are created once in initValues and handed to the adapters; later code clears and
     * refills them in place, so the adapters keep seeing the same list objects.
     */
    private List<ResponseGroupInfo.GroupsBean> myGroupInfos;
    private List<OnlineUserInfo> onlineUserInfos;
    /**
     * 弹窗
     */
    private CallMenuDialog callMenuDialog;
    private ChooseContactsDialog chooseContactsDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The order matters: views must be found before initViews, initValues and initListeners
        // touch them, and the adapter from initValues must exist before initCurFMData loads data
        // into it.
        View view = loadLayout(inflater);
        findView(view);
        initViews();
        initValues();
        initListeners();
        initCurFMData();
        return view;
    }

    private void findView(View view) {
        emptyContactsLayout = view.findViewById(R.id.empty_layout);
        fragmentContactsLayout = view.findViewById(R.id.fragment_contacts_layout);
        contactsRecycleView = view.findViewById(R.id.recy_contacts);
        groupsRecycleView = view.findViewById(R.id.recy_groups);
        searchView = view.findViewById(R.id.search_view);
        nestedScrollView = view.findViewById(R.id.nsv_scroll_view);
        emptyGroupLinearLayout = view.findViewById(R.id.ll_empty_group);
        createGroupButton = view.findViewById(R.id.btn_create_group);
        dividerTextView = view.findViewById(R.id.tv_divider);
        contactsListRefreshLayout = view.findViewById(R.id.srl_contacts_list);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // While hidden, the fragment unregisters from GroupModel so group callbacks stop updating
        // its views; showing it again registers it once more.
        if (hidden) {
            GroupModel.getInstance().setIGroupEvent(null);
        } else {
            GroupModel.getInstance().setIGroupEvent(this);
        }
    }

    protected void initCurFMData() {
        // When the current server is not an FM server nothing is loaded and softPresenter stays
        // null.
        if (ServerManager.getInstance().isCurFMServer()) {
            softPresenter = new OnlineUserInfoSoftImpl(getActivity());
            softPresenter.setListListener(this);
            initGroupData();
            initContactsData();
        }
    }

    protected void initViews() {
        // The fragment starts in contacts mode; the group list and its divider appear only after
        // changeElementByOperate(false) or refreshGroupData.
        groupsRecycleView.setVisibility(View.GONE);
        dividerTextView.setVisibility(View.GONE);
        contactsListRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.toolbarBackgroundColor));
    }

    protected void initValues() {
        chooseContactsDialog = new ChooseContactsDialog(getActivity(),
                ScreenUtils.isPortrait(getActivity()), false);

        contactsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.fsmeeting_divider_inset));
        myGroupInfos = new ArrayList<>();
        onlineUserInfos = new ArrayList<>();
        contactsRecycleView.addItemDecoration(dividerItemDecoration);

        contactsRecycleView.setNestedScrollingEnabled(false);
        contactsRecycleView.setFocusable(false);


        // The adapter is bound to the onlineUserInfos instance itself, so rerefreshUserList only
        // needs to refill that list and notify.
        myContactsAdapter = new ContactsAdapter(getActivity(), onlineUserInfos, true);
        contactsRecycleView.setAdapter(myContactsAdapter);
    }

    /**
     * 设置弹窗
     */
    private void initCallMenuDialog() {
        // The dialog is created lazily and only once; its dismiss listener is this fragment, whose
        // onDismiss redraws the contact list.
        if (callMenuDialog == null) {
            callMenuDialog = new CallMenuDialog(getActivity());
            callMenuDialog.setOnDismissListener(this);
        }
    }

    protected void initListeners() {
        createGroupButton.setOnClickListener(this);
        searchView.setOnClickSearch(this);
        searchView.setOnClearSearch(this);
        searchView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Gaining focus in the search box is logged as an analytics event; losing focus
                // logs nothing.
                UmsAgent.onEvent(HstApplication.getContext(), "contact_search");
            }
        });
        contactsListRefreshLayout.setOnRefreshListener(() -> {
            // Pull-to-refresh re-sorts the online user list; rerefreshUserList stops the spinner
            // when the result arrives.
            refershContactsData();
        });
    }

    private void initGroupData() {
        // The fragment registers as the IGroupEvent receiver before making the request, so the
        // group reply reaches onGroupListCallBack.
        GroupModel.getInstance().setIGroupEvent(this);
        GroupModel.getInstance().getUserGroupListInfo();
    }

    private void initHeadData() {
        // Builds two header rows that go before the contacts, both with terminal type -1: the
        // local user at index 0, and a row titled with the group string and cornet 0 at index 1.
        // For example, 3 sorted contacts become a 5-row list with the contacts at indexes 2 to 4.
        OnlineUserInfo meInfo = new OnlineUserInfo();
        meInfo.setTerminalType(-1);
        meInfo.setStrNickName(OnlineUserManager.getInstance().getLocalOnlineUser().getStrNickName());
        meInfo.setStrUserCornet(OnlineUserManager.getInstance().getLocalOnlineUser().getStrUserCornet());

        OnlineUserInfo groupInfo = new OnlineUserInfo();
        groupInfo.setTerminalType(-1);
        groupInfo.setStrNickName(getResources().getString(R.string.group));
        groupInfo.setStrUserCornet(0L);

        onlineUserInfos.add(0,meInfo);
        onlineUserInfos.add(1,groupInfo);
    }

    private void initContactsData() {
        // Contacts are shown only when there is a local user and the online user list is not
        // empty; otherwise the empty-contacts layout replaces the list and the search box.
        if (OnlineUserManager.getInstance().getLocalOnlineUser() != null
                && OnlineUserManager.getInstance().getOlineUserList().size() > 0) {
            initCallMenuDialog();
            fragmentContactsLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.VISIBLE);
            refershContactsData();

            // Each call replaces the click listener. Rows of view type 1 open the call menu for
            // that user, and any other row, such as the group header, switches to group mode.
            myContactsAdapter.setOnItemClickListener((view, position) -> {
                if (myContactsAdapter.getItemViewType(position) == 1) {
                    callMenuDialog.setCallParam(onlineUserInfos.get(position),
                            onlineUserInfos.get(position).getStrNickName());
                    callMenuDialog.show();
                } else {
                    UmsAgent.onEvent(HstApplication.getContext(), "contact_group");
                    changeElementByOperate(false);
                }
            });
        } else {
            fragmentContactsLayout.setVisibility(View.GONE);
            searchView.setVisibility(View.GONE);
            emptyContactsLayout.setVisibility(View.VISIBLE);
        }
    }

    public void refreshData() {
        // The search input is cleared first, so the reloaded contacts show the full list and not a
        // filtered one.
        searchView.clearInput();
        initGroupData();
        initContactsData();
    }

    public void changeElementByOperate(Boolean isContacts) {
        // Contacts mode (true) shows the refreshable contact list and the search box and hides the
        // group list and divider; group mode (false) does the reverse. It also sets the host
        // RoomListActivity's back button, title and create-group icon, so the host activity must
        // be a RoomListActivity or the casts fail.
        int oppositeV = (isContacts  ? View.VISIBLE : View.GONE);
        int selfV = (isContacts ? View.GONE : View.VISIBLE);
        contactsListRefreshLayout.setVisibility(oppositeV);
        searchView.setVisibility(oppositeV);
        groupsRecycleView.setVisibility(selfV);
        dividerTextView.setVisibility(selfV);
        /**
         * 隐藏群组 设置联系人
         */
        ((RoomListActivity) getActivity()).setBtnBackVisibility(selfV,
                isContacts ? getString(R.string.contacts):getString(R.string.group));
        ((RoomListActivity) getActivity()).setIvCreateGroupVisibility( isContacts ? View.GONE: View.VISIBLE);

        // In group mode with no groups, the empty-group placeholder is shown instead of the scroll
        // container, and the create-group icon set just above is hidden again.
        if(!isContacts && myGroupInfos.size() <= 0) {
            /**
             * 当前不是联系人界面 是群组界面
             */
                emptyGroupLinearLayout.setVisibility(View.VISIBLE);
            ((RoomListActivity) getActivity()).setIvCreateGroupVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }else{
            emptyGroupLinearLayout.setVisibility(View.GONE);
            nestedScrollView.setVisibility(View.VISIBLE);
        }
    }

    public boolean getGroupsViewVisibility() {
        // A true result means the fragment is currently in group mode.
        return groupsRecycleView.getVisibility() == View.VISIBLE;
    }


    protected View loadLayout(LayoutInflater inflater) {
        // The layout is inflated without a parent; the framework attaches the returned view
        // itself.
        return inflater.inflate(R.layout.fsmeeting_fragment_contacts, null);
    }

    /**
     * 刷新列表
     */
    private void refreshGroupData() {
        // If groups are already known, the group views are made visible straight away; the list is
        // then always requested again so that a group created in the choose-contacts dialog
        // appears.
        if (myGroupInfos.size() > 0) {
            emptyGroupLinearLayout.setVisibility(View.GONE);
            groupsRecycleView.setVisibility(View.VISIBLE);

            dividerTextView.setVisibility(View.VISIBLE);

            ((RoomListActivity) getActivity()).setIvCreateGroupVisibility(View.VISIBLE);
        }
        GroupModel.getInstance().getUserGroupListInfo();
    }


    /**
     * 展示选择联系人列表弹窗
     *
     * @param dirName
     * @param isCreateGroup
     * @param isShowCreate
     * @param isCall
     * @param position
     */
    public void showChooseContactsDialog(String dirName, Boolean isCreateGroup, Boolean isShowCreate,Boolean isCall,int position) {
        // A second request is ignored while the dialog is showing. When isCall is true, the dialog
        // lists the members of the group at position; otherwise it lists every online user, and
        // position is not read.
        if (chooseContactsDialog != null && !chooseContactsDialog.isShowing()) {
            chooseContactsDialog.setToolBarTitleText(dirName);
            chooseContactsDialog.hideToolBarCreateView(isCreateGroup);
            chooseContactsDialog.hideToolBarCallView(isShowCreate);
            if(isCall){
                chooseContactsDialog.setOnlineUserInfos(((OnlineUserInfoSoftImpl) softPresenter).setGroupMemberNameByAll(myGroupInfos.get(position).getMembers()),!isCall);
            }else{
                chooseContactsDialog.setOnlineUserInfos(OnlineUserManager.getInstance().getOlineUserList(),!isCall);
            }
            // Dismissing the dialog refreshes the groups by any route, whether a group was created
            // or not.
            chooseContactsDialog.setOnDismissListener(dialog -> refreshGroupData());
            chooseContactsDialog.hideSearchView(isCall);
            chooseContactsDialog.show();
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create_group:
                // Without a network a toast is shown and the dialog does not open.
                if (!NetUtils.isNetworkAvailable()) {
                    ToastUtils.shortToast(R.string.RESULT_NET_ERROR);
                    return;
                }
                UmsAgent.onEvent(HstApplication.getContext(), "contact_group_new");
                // Opens the dialog for creating a group: the title is choose_contacts, isCall is
                // false, so all online users are listed, and position 0 is not read.
                showChooseContactsDialog(getString(R.string.choose_contacts), false, true,false,0);
                break;
        }
    }


    @Override
    public void searchAciton(String searchText) {
        // The clear icon is shown only while there is text; an empty search still runs below.
        if (searchText.isEmpty()) {
            searchView.setIvClearVisiable(View.INVISIBLE);
        } else {
            searchView.setIvClearVisiable(View.VISIBLE);
        }
        // The sort source is reset to the current online list before every search, so the search
        // uses the latest users.
        softPresenter.setSortList(OnlineUserManager.getInstance().getOlineUserList());
        softPresenter.searchAndSortKeywordUsers(searchText,0L,true);


    }

    @Override
    public void clearAciton() {
        // Clearing the search re-sorts the full list, then hides the keyboard and drops focus from
        // the search box.
        refershContactsData();
        AndroidUiHelper.hideKeyBoard(getActivity(), searchView);
        searchView.clearFocus();
    }


    @Override
    public void onGroupListCallBack(List<ResponseGroupInfo.GroupsBean> groupInfos) {
        // A null or empty reply is ignored, so the last known groups stay on screen; removal after
        // a delete is handled by onSuccess.
        if (groupInfos != null && groupInfos.size() > 0) {
            myGroupInfos.clear();
            myGroupInfos.addAll(groupInfos);
            //判断加载默认群组 只加载一次
            if(emptyGroupLinearLayout.getVisibility() == View.VISIBLE){
                emptyGroupLinearLayout.setVisibility(View.GONE);
                ((RoomListActivity) getActivity()).setIvCreateGroupVisibility(View.VISIBLE);
                nestedScrollView.setVisibility(View.VISIBLE);
            }
            // The adapter is created once and bound to myGroupInfos; later replies only refill
            // that list and notify.
            if (myGroupAdapter == null) {
                myGroupAdapter = new GroupAdapter(getActivity(), myGroupInfos);
                groupsRecycleView.setAdapter(myGroupAdapter);
            }
            // 设置群组的单击事件
            myGroupAdapter.setOnGroupClickListener(new GroupAdapter.OnGroupClickLister() {
                @Override
                public void onDeleteClick(View view, int position) {
                    showDelectGroupDialog(position);
                }

                @Override
                public void onGroupViewClick(View view, int position) {
                    showChooseContactsDialog(myGroupInfos.get(position).getGroupName(), true, true,true,position);
                }

                @Override
                public void onCall(View view, int position) {
                    initCallMenuDialog();
                    // The group id is cast to int for the call menu; its member list is built from
                    // the members who are online.
                    callMenuDialog.setGroupCallParam((int) myGroupInfos.get(position).getGroupId(),
                            ((OnlineUserInfoSoftImpl) softPresenter).setGroupMemberNameByOnline(myGroupInfos.get(position).getMembers()),
                            myGroupInfos.get(position).getGroupName());
                    callMenuDialog.show();
                }
            });
            myGroupAdapter.notifyDataSetChanged();
        }
    }

    private void showDelectGroupDialog(final int position) {
        // Asks for confirmation before deleting. Confirming sends the group id and its list
        // position to GroupModel; onSuccess gets the position back and removes that index.
        DoubleButtonDialog.initInstance(getActivity())
                .setTitle(getString(R.string.login_tip))
                .setContentData(String.format(getString(R.string.group_delect_content), myGroupInfos.get(position).getGroupName()))
                .setLeftButtonText(getString(R.string.cancel))
                .setLeftButtonColor(getActivity().getResources().getColor(R.color.textcolor_28282d))
                .setRightButtonText(getString(R.string.sure))
                .setRightButtonColor(getActivity().getResources().getColor(R.color.textcolor_f05b5b))
                .openVibrator(false)
                .openTimer(false)
                .setListener(new DoubleButtonDialog.IOnClickListener() {
                    @Override
                    public void leftButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void rightButtonClick(Dialog dialog) {
                        UmsAgent.onEvent(HstApplication.getContext(), "contact_group_delete");
                        GroupModel.getInstance().deleteUserGroup(myGroupInfos.get(position).getGroupId(), position);
                        dialog.dismiss();
                    }
                })
                .initShow();
    }

    @Override
    public void onSuccess(int position) {

        // Removes the entry at the position returned by GroupModel. Deleting the last group shows
        // the empty-group placeholder and hides the create icon.
        myGroupInfos.remove(position);
        myGroupAdapter.notifyDataSetChanged();
        if(myGroupInfos.isEmpty()){
            emptyGroupLinearLayout.setVisibility(View.VISIBLE);
            ((RoomListActivity) getActivity()).setIvCreateGroupVisibility(View.GONE);
            nestedScrollView.setVisibility(View.GONE);
        }
        ToastUtils.shortToast(getString(R.string.delete_success));
    }


    @Override
    public void rerefreshUserList(List<OnlineUserInfo> userInfos, boolean openSort) {
        // The refresh spinner is stopped in every case, including an empty result.
        contactsListRefreshLayout.setRefreshing(false);
        if(userInfos.size()>0 ) {
            contactsListRefreshLayout.setVisibility(View.VISIBLE);
            emptyContactsLayout.setVisibility(View.GONE);
            onlineUserInfos.clear();
            onlineUserInfos.addAll(userInfos);
            // Search results (openSort true) are shown as they are. A plain sort gets the two
            // header rows from initHeadData put in front.
            if (openSort) {
                myContactsAdapter.setSearch(true);
            }else{
                myContactsAdapter.setSearch(false);
                initHeadData();
            }
            myContactsAdapter.resetTermPosition(-1, -1);
            myContactsAdapter.notifyDataSetChanged();
        }else{
            contactsListRefreshLayout.setVisibility(View.GONE);
            // An empty result hides the list and shows the empty-contacts layout.
            emptyContactsLayout.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onFailure() {
        // GroupModel reports a failed delete here, and the failure is shown as a toast.
        ToastUtils.shortToast(getString(R.string.delete_fail));
    }

    private void refershContactsData() {
        // Runs only after initValues has created the adapter and list, and only when online users
        // exist. The sorted result is delivered to this fragment, the presenter's list listener,
        // through rerefreshUserList.
        if (myContactsAdapter != null && onlineUserInfos!=null
                && OnlineUserManager.getInstance().getOlineUserList().size() > 0) {
            softPresenter.setSortList(OnlineUserManager.getInstance().getOlineUserList());
            softPresenter.soft();
        }
    }



    public void notifyRecycleView() {
        if (myContactsAdapter != null) {
            myContactsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Closing the call menu redraws the contact list.
        notifyRecycleView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
