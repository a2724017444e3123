/*
 * Shows the user's groups in a paged pull-to-refresh list, and in invitation mode lets the user
 * pick one group to invite. Refresh and load-more gestures ask LiveRoomBizImpl for one page at a
 * time, and the results and delete replies come back as messages to the inner handler, which
 * merges pages into groupList and switches the empty layout. Taps, the header buttons and the
 * finish button are forwarded as message codes to two handlers the host supplies. setInvitation,
 * setHandler and setPushHandler must be called before the view is created and before any click,
 * since initView and onClick read them.
 */
package com.teldalix.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldalix.activity.LivingGroupListActivity;
import com.teldalix.adapter.GroupListAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.Group;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/***
 * 功能：群组列表，邀请时也用于选择群组
 *
 * **/
public class LivingGroupListFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener {

    /**
     * Page size sent with each request and also the end-of-data test: a reply shorter than this
     * closes load-more.
     */
    public static final int LIMIT = 10;
    private View view = null;//fragment视图
    private TextView backTV = null;
    private TextView centerTV = null;
    private TextView rightTV = null;
    private TextView createGroupTV = null;//创建群按钮
    private XListView myGroupListView = null;//我的群组列表
    private ImageView emptyImgPic = null; //图片
    private RelativeLayout groupLayout = null;
    /**
     * Read by initView and by the handler, so it must be set before onCreateView to take effect.
     */
    private boolean isInvitation = false;//是否是邀请功能使用
    private LiveRoomBiz liveRoomBiz = null;
    /**
     * The single list behind the adapter; each update hands this same reference back through
     * setGroupList.
     */
    private List<Group> groupList = new ArrayList<Group>();//用于群组数据
    private GroupListAdapter groupListAdapter = null;
    private LinearLayout emptyLayout = null;//空提醒布局
    private TextView hintCreateGroupTV = null;//提醒创建群按钮

    private TextView finishTV = null;//完成按钮

    /**
     * Set when a delete is requested (666) and read again on success (1006) to know which row to
     * drop.
     */
    private Group deleteGroup = null;//被删除的群组

    /**
     * Last tapped group; onHiddenChanged matches its id to apply a pending rename.
     */
    private Group group = null;//存放群
    /**
     * An empty string means no rename is pending.
     */
    private String updateGroupName = "";

    /**
     * This same handler is given to LiveRoomBizImpl and to GroupListAdapter in initView, and it
     * dispatches on msg.what.
     */
    private Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 211://获取群组列表成功
                    List<Group> mlist = (List<Group>) msg.obj;
                    // The page is checked before addCurrentPage below, so only a reply for page 1
                    // clears the old rows and ends the refresh animation.
                    if (myGroupListView.getCurrentPage() == 1) {//第1页刷新
                        myGroupListView.stopRefresh();
                        groupList.clear();

                    }
                    //上拉加载关闭行进中效果
                    myGroupListView.stopLoadMore();
                    //上拉加载分页处理
                    if (mlist.size() < LIMIT) {//加载完成
                        // For example, 7 rows ends paging here, while 10 rows advances the page
                        // and leaves load-more open; if the next page is empty, that reply lands
                        // here and closes it.
                        myGroupListView.setPullLoadEnable(false);

                    } else {
                        myGroupListView.addCurrentPage();
                        myGroupListView.setPullLoadEnable(true);
                    }

                    groupList.addAll(mlist);
                    groupListAdapter.setGroupList(groupList);
                    groupListAdapter.notifyDataSetChanged();

                    // In invitation mode createGroupTV is only a text label, so it is disabled
                    // rather than offering to create a group.
                    if (groupList != null && groupList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        if (isInvitation) {
                            createGroupTV.setEnabled(false);
                        } else {
                            hintCreateGroupTV.setVisibility(View.VISIBLE);
                        }


                    } else {
                        emptyLayout.setVisibility(View.GONE);
                        if (isInvitation) {
                            // Once groups are shown for invitation, pull-refresh is turned off and
                            // the finish button appears.
                            myGroupListView.setPullRefreshEnable(false);
                            finishTV.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
                case 212://获取群组列表失败

                    // The counter moves on only when a page arrives, so a failed load-more keeps
                    // it and the next pull asks for the same page again.
                    if (myGroupListView.getCurrentPage() > 1) {
                        myGroupListView.stopLoadMore();
                    } else if (myGroupListView.getCurrentPage() == 1) {
                        myGroupListView.stopRefresh();
                    }

                    // With nothing on screen, load-more is closed and the create button is reused
                    // as a disabled notice with no background.
                    if (groupList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        myGroupListView.stopLoadMore();
                        myGroupListView.setPullLoadEnable(false);

                        createGroupTV.setEnabled(false);
                        createGroupTV.setText("\u52a0\u8f7d\u5931\u8d25,\u5237\u65b0\u8bd5\u8bd5");
                        createGroupTV.setBackgroundResource(0);
                    }

                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
                case 1006://删除群组成功
                    // Removes the same object stored when the request was made, then redraws.
                    groupList.remove(deleteGroup);
                    groupListAdapter.setGroupList(groupList);
                    groupListAdapter.notifyDataSetChanged();
                    UIUtils.toastMessage(getActivity(), getString(R.string.delete_success));
                    break;
                case 1005://删除群组失败
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;

                case 666://请求删除群组
                    // Kept so the success reply can remove exactly this group.
                    deleteGroup = (Group) msg.obj;
                    if (deleteGroup != null) {
                        liveRoomBiz.deleteGroup(deleteGroup.getGroupId());
                    } else {
                        UIUtils.toastMessage(getActivity(), "\u5220\u9664\u51fa\u9519");
                    }
                    break;
            }
        }
    };

    private Handler activityHandler = null;

    private Handler pushHandler = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is kept across calls; a View can have only one parent, so it is detached from
        // the old container before being returned again.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.living_group_list_fragment, container, false);
        }
        // Runs on every call, so views are looked up and listeners set again even for a reused
        // view.
        initView();
        return view;
    }


    private void initView() {
        centerTV = (TextView) view.findViewById(R.id.center_tv);
        rightTV = (TextView) view.findViewById(R.id.right_tv);
        backTV = (TextView) view.findViewById(R.id.back_tv);
        emptyLayout = (LinearLayout) view.findViewById(R.id.my_group_df_layout);
        createGroupTV = (TextView) view.findViewById(R.id.create_group_tv);
        groupLayout = (RelativeLayout) view.findViewById(R.id.group_layout);
        emptyImgPic = (ImageView) view.findViewById(R.id.empty_img_pic);
        hintCreateGroupTV = (TextView) view.findViewById(R.id.hint_create_group_tv);

        createGroupTV.setOnClickListener(this);
        backTV.setOnClickListener(this);

        if (!isInvitation) {
            centerTV.setText(getString(R.string.my_group));
            rightTV.setBackgroundResource(R.drawable.add_group_pic);
            groupLayout.setBackgroundResource(R.color.app_bg);
        } else {
            backTV.setVisibility(View.GONE);
            centerTV.setText(getString(R.string.select_group_hint));
            centerTV.setTextColor(Color.BLACK);
            rightTV.setBackgroundResource(R.drawable.close_pic);
            groupLayout.setBackgroundColor(Color.WHITE);
            emptyImgPic.setImageResource(R.drawable.invite_empty_group);

            // Invitation mode turns the create button into a plain black label with no background.
            createGroupTV.setText("\u60a8\u6ca1\u6709\u7fa4\u7ec4\u54e6\uff5e");
            createGroupTV.setTextColor(Color.BLACK);
            createGroupTV.setBackgroundResource(0);

            finishTV = (TextView) view.findViewById(R.id.submit_tv);
            finishTV.setOnClickListener(this);
        }

        rightTV.setOnClickListener(this);

        myGroupListView = (XListView) view.findViewById(R.id.my_group_list_view);
        myGroupListView.setPullLoadEnable(false);
        myGroupListView.setPullRefreshEnable(true);
        myGroupListView.setXListViewListener(this);

        // Created only once so they survive view recreation along with groupList.
        if (liveRoomBiz == null) {
            liveRoomBiz = new LiveRoomBizImpl(getActivity(), handler);
        }

        if (groupListAdapter == null) {
            groupListAdapter = new GroupListAdapter(getActivity(), handler);
        }

        groupListAdapter.setInvitation(isInvitation);
        myGroupListView.setAdapter(groupListAdapter);
        myGroupListView.showRefreshView();

        myGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击群组

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {

                group = (Group) parent.getItemAtPosition(position);// 取得点击的群组

                // Single choice: tapping toggles this row, then others are cleared. Example: A
                // selected, tap B gives only B; tap B again and none is selected.
                if (isInvitation) {
                    if (group.isSelect()) {
                        group.setSelect(false);
                    } else {
                        group.setSelect(true);
                    }

                    //取消其他对勾
                    for (Group gr : groupList) {
                        // Runs only when the tapped row became selected, so deselecting leaves the
                        // others untouched.
                        if (group.isSelect() && !gr.getGroupId().equals(group.getGroupId())) {
                            gr.setSelect(false);
                        }
                    }

                    groupListAdapter.notifyDataSetChanged();
                } else {
                    // Outside invitation mode the tapped Group goes to the host with code 2222.
                    Message msg = new Message();
                    msg.what = 2222;
                    msg.obj = group;
                    activityHandler.sendMessage(msg);
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_tv://退出

                getActivity().finish();
                break;
            case R.id.right_tv://添加群按钮或者关闭群列表面板
                // Code 100 goes to pushHandler in invitation mode and to activityHandler
                // otherwise; the matching handler must be set before the click.
                if (isInvitation) {
                    pushHandler.sendEmptyMessage(100);
                } else {
                    activityHandler.sendEmptyMessage(100);
                }
                break;
            case R.id.submit_tv:
                // With an empty list there is nothing to submit, so the click is ignored.
                if (groupList != null && groupList.size() == 0) {
                    return;
                }
                String groupId = "";
                // Takes the first selected group; the item click logic keeps at most one selected.
                for (Group gr : groupList) {
                    if (gr.isSelect()) {
                        groupId = gr.getGroupId().toString();
                        break;
                    }
                }

                // No selection yields a hint toast instead of a message.
                if ("".equals(groupId)) {
                    UIUtils.toastMessage(getActivity(), getString(R.string.no_invite_group_hint));
                } else {
                    Message msg = new Message();
                    // The chosen group id is sent as a string with code 777.
                    msg.what = 777;
                    msg.obj = groupId;
                    pushHandler.sendMessage(msg);
                }
                break;
            case R.id.create_group_tv:
                activityHandler.sendEmptyMessage(100);
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the page time covers only the visible period.
        MobclickAgent.onPageStart("LivingGroupListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("LivingGroupListFragment");
    }


    public void setInvitation(boolean isInvitation) {
        this.isInvitation = isInvitation;

    }


    @Override
    public void onRefresh() {
        // Stops load-more and calls resumeCurrentPage before asking again, so a refresh does not
        // reuse the load-more page number.
        liveRoomBiz.removeHttp(210);//移除群组list
        myGroupListView.stopLoadMore();
        myGroupListView.resumeCurrentPage();
        getGroupList();
    }

    @Override
    public void onLoadMore() {
        // Keeps the page counter, so the request uses the page advanced by the last full reply.
        liveRoomBiz.removeHttp(210);//移除群组list
        myGroupListView.stopRefresh();
        getGroupList();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On show, invitation mode clears every checkmark so a fresh pick starts each time.
        if (!hidden) {
            if (isInvitation) {
                for (Group gr : groupList) {
                    gr.setSelect(false);
                }
                groupListAdapter.setGroupList(groupList);
                groupListAdapter.notifyDataSetChanged();
            }


            // Applies a name set through setUpdateGroupName to the last tapped group, then clears
            // it so it is applied once.
            if (!isInvitation && !"".equals(getUpdateGroupName())) {

                for (Group gr : groupList) {
                    if (gr.getGroupId().equals(group.getGroupId())) {
                        gr.setGroupName(getUpdateGroupName());
                        break;
                    }
                }
                groupListAdapter.setGroupList(groupList);
                groupListAdapter.notifyDataSetChanged();
                updateGroupName = "";
            }

        }


        // Runs on both hide and show.
        if (getActivity() instanceof LivingGroupListActivity) {
            ((LivingGroupListActivity) getActivity()).hidePad();
        }
    }


    //请求群组列表
    private void getGroupList() {

        // Page number comes from the list view, which the handler advances only after a full page.
        liveRoomBiz.getGroupList("", myGroupListView.getCurrentPage(), LIMIT);

    }

    public void setHandler(Handler han) {
        this.activityHandler = han;
    }

    public void setPushHandler(Handler pushHandler) {
        this.pushHandler = pushHandler;
    }

    /**
     * 更新数据
     */
    public void updateData() {
        // Triggers the list view's refresh display, as initView does on setup.
        myGroupListView.showRefreshView();
    }

    public void setUpdateGroupName(String updateGroupName) {
        this.updateGroupName = updateGroupName;
    }

    public String getUpdateGroupName() {
        return updateGroupName;
    }

}
