/*
 * Shows a paged list of users fetched through fanAndAttentionBiz, lets the user mark rows as
 * invited or as guests (at most five), then submits those choices through liveRoomBiz. Both biz
 * objects are built with the fragment's handler, whose handleMessage applies replies by message
 * code. Row state lives on the User objects in list, which is shared with the adapter. Searching
 * shows a filtered view, and updateDatas copies the flags back onto the full list. The owning
 * screen supplies mid, provider and a handler through the setters, and that handler gets code 100
 * when the screen should close or reset.
 */
package com.teldalix.fragment;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.adapter.InvitedUserAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.FanAndAttentionBizImpl;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.entry.User;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SearchEditText;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class InvitedUserFragment extends LazyLoadFragment implements TextView.OnEditorActionListener,SearchEditText.OnClearListener {
    /**
     * Owner's handler, set through setPushHandler. exit and the completion cases send it code 100
     * (the 9002 case with the uid list as obj), so it must be set before any of them run.
     */
    private Handler superHandler;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.line_tv)
    TextView lineTv;
    @BindView(R.id.search_layout)
    LinearLayout searchLayout;
    @BindView(R.id.invite_user_num_tv)
    TextView inviteUserNumTv;
    @BindView(R.id.guest_num_tv)
    TextView guestNumTv;
    @BindView(R.id.attention_count_tv)
    TextView attentionCountTv;
    @BindView(R.id.user_recycler_view)
    RecyclerView userRecyclerView;
    @BindView(R.id.invite_back_img)
    ImageView inviteBackImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.complete_tv)
    TextView completeTv;
    @BindView(R.id.user_search_edit)
    SearchEditText userSearchEdit;
    @BindView(R.id.invite_user_layout)
    RelativeLayout inviteUserLayout;
    @BindView(R.id.attention_layout)
    LinearLayout attentionLayout;
    /**
     * Looked up once in initViews and used to hide the soft keyboard when a search is submitted or
     * closed.
     */
    private InputMethodManager imm = null;
    /**
     * Passed to InvitedUserAdapter only when that adapter is created in initViews, so setProvider
     * takes effect only if called before that.
     */
    private int provider = 3;
    /**
     * Id sent with every fan-list, invite and guest request. It stays empty until setMid is
     * called.
     */
    private String mid = "";

    private LiveRoomBiz liveRoomBiz = null;
    private FanAndAttentionBiz fanAndAttentionBiz = null;

    private LinearLayoutManager layoutManager = null;
    private InvitedUserAdapter invitedUserAdapter;

    /**
     * Stops the scroll listener from queuing a second load-more while one is outstanding. The 701
     * case clears it only once page is past 1.
     */
    private boolean isMoreLoading = false;

    private List<User> list = new ArrayList<User>();

    /**
     * Next page to request, starting at 1. The 701 case advances it only after a full page of 10
     * arrives, and a pull-to-refresh resets it to 1.
     */
    private int page = 1;
    private int limit = 10;

    /**
     * Counts shown in the header. The 704 reply seeds them, and each row tap then moves them by
     * one; they are not recounted from the list.
     */
    private Integer invitedCount = 0;
    private Integer guestCount = 0;

    /**
     * True while the search box replaces the header. The search_layout click sets it and exit
     * clears it.
     */
    public boolean isSearch = false;

    /**
     * Bound to the looper of the thread that creates the fragment, so the view updates below run
     * on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 701:
                    swipeRefreshLayout.setRefreshing(false);
                    // A first-page reply replaces the list and later pages append. For example,
                    // page 1 with 10 users clears the list, adds 10 and moves page to 2. A
                    // following reply of 4 users adds them and leaves page at 2.
                    if (1 == page) {
                        list.clear();
                    }
                    List<User> data = (List<User>) msg.obj;
                    if (null != data && data.size() > 0) {
                        // Only a full page moves page forward. A short page leaves list.size() off
                        // a multiple of 10, and that stops the scroll listener from asking again.
                        if (data.size() >= 10) {
                            page++;
                        }
                        list.addAll(data);
                    }
                    invitedUserAdapter.setList(list);
                    invitedUserAdapter.notifyDataSetChanged();
                    // Clears the load-more guard set by the scroll listener, so the next scroll to
                    // the bottom can fetch again.
                    if (page > 1) {
                        isMoreLoading = false;
                    }
                    break;
                case 702:
                    swipeRefreshLayout.setRefreshing(false);
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
                case 705:
                    String countStr = (String) msg.obj;
                    attentionCountTv.setText(countStr);
                    break;
                case 704:
                    // A missing or null count keeps or becomes 0. The guest label is shown only
                    // for a positive count, and the row handlers hide it when the count drops to
                    // 0.
                    JSONObject jsonObject = JSONObject.parseObject((String) msg.obj);
                    if (jsonObject.containsKey("invitedCnt")) {
                        invitedCount = jsonObject.getInteger("invitedCnt");
                        if (invitedCount == null) {
                            invitedCount = 0;
                        }
                    }
                    if (jsonObject.containsKey("guestCnt")) {
                        guestCount = jsonObject.getInteger("guestCnt");
                        if (guestCount == null) {
                            guestCount = 0;
                        }
                    }
                    inviteUserNumTv.setText("邀请" + String.valueOf(invitedCount) + "人");
                    if (guestCount > 0) {
                        guestNumTv.setVisibility(View.VISIBLE);
                        guestNumTv.setText("嘉宾" + String.valueOf(guestCount) + "/5");
                    }
                    break;
                // obj is passed on unchanged as the obj of code 100 to the owner.
                case 9002:
                    List<String> resetUids = (List<String>) msg.obj;
                    UIUtils.toastMessage(getActivity(), "完成邀请");
                    Message resetMsg = new Message();
                    resetMsg.obj = resetUids;
                    resetMsg.what = 100;
                    superHandler.sendMessage(resetMsg);
                    break;
                // Both failure codes re-enable completeTv, which onClick disables before sending.
                case 9003:
                    completeTv.setEnabled(true);
                    UIUtils.toastMessage(getActivity(), "邀请失败");
                    break;
                // Second step of completion. guestUids still ends with the comma added in onClick,
                // so that comma is cut before the guest request; with no guests the owner is told
                // to finish with code 100.
                case 901:
                    if (!StringUtils.isEmpty(guestUids)) {
                        guestUids = guestUids.substring(0, guestUids.length() - 1);
                        liveRoomBiz.addLianmaiPersons(mid, guestUids, "");
                    } else {
                        UIUtils.toastMessage(getActivity(), "完成邀请");
                        superHandler.sendEmptyMessage(100);
                    }
                    break;
                case 902:
                    completeTv.setEnabled(true);
                    UIUtils.toastMessage(getActivity(), "邀请失败");
                    break;
            }
        }
    };

    /**
     * Comma-joined uids of users to send as guests. onClick builds it and the 901 case reads it
     * later, so it must keep its value between the two.
     */
    private String guestUids = "";

    @Override
    public void initViews(View view) {

        // Each object is created only once, so a view built again later reuses the same biz
        // objects, adapter and loaded list.
        if (liveRoomBiz == null) {
            liveRoomBiz = new LiveRoomBizImpl(getActivity(), handler);
        }

        if (fanAndAttentionBiz == null) {
            fanAndAttentionBiz = new FanAndAttentionBizImpl(getActivity(), handler);
        }
        if (invitedUserAdapter == null) {
            invitedUserAdapter = new InvitedUserAdapter(getActivity(), provider);
        }
        if (layoutManager == null) {
            layoutManager = new LinearLayoutManager(getActivity());
        }
        userRecyclerView.setLayoutManager(layoutManager);
        userRecyclerView.setAdapter(invitedUserAdapter);
        // flag 1 toggles the invite selection and flag 2 toggles guest status. position indexes
        // list, the list the adapter was last given.
        invitedUserAdapter.setOnItemClickListener(new InvitedUserAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int flag) {
                User user = list.get(position);
                if (1 == flag) {
                    // Deselecting a row also clears its guest mark and lowers guestCount, so both
                    // counts fall by one together.
                    if (user.isSelect()) {
                        user.setSelect(false);
                        invitedCount--;
                        if (user.getGuest()) {
                            user.setGuest(false);
                            guestCount--;
                            guestNumTv.setText("嘉宾" + String.valueOf(guestCount) + "/5");
                        }
                    } else {
                        invitedCount++;
                        user.setSelect(true);
                    }
                    inviteUserNumTv.setText("邀请" + String.valueOf(invitedCount) + "人");
                    if (guestCount == 0) {
                        guestNumTv.setVisibility(View.GONE);
                    }
                    invitedUserAdapter.notifyItemChanged(position);
                }
                if (2 == flag) {
                    // For users already invited, the guest choice is kept in resetGuest instead of
                    // guest, so onClick can still send them as guests. The toast and early return
                    // keep guestCount at 5 or below.
                    if (user.getGuest() || user.isResetGuest()) {
                        user.setGuest(false);
                        if (user.getInvited()) {
                            user.setResetGuest(false);
                        }
                        guestCount--;
                    } else {
                        if (guestCount == 5) {
                            UIUtils.toastMessage(getActivity(), "最多只能设置5个嘉宾哦!");
                            return;
                        }
                        if (user.getInvited()) {
                            user.setResetGuest(true);
                        } else {
                            user.setGuest(true);
                        }
                        guestCount++;
                    }
                    if (guestCount > 0) {
                        guestNumTv.setVisibility(View.VISIBLE);
                        guestNumTv.setText("嘉宾" + String.valueOf(guestCount) + "/5");
                    } else {
                        guestNumTv.setVisibility(View.GONE);
                    }
                    invitedUserAdapter.notifyItemChanged(position);
                }
            }
        });

        // Posted so the spinner starts after the layout is attached. It stops when a 701 or 702
        // reply arrives.
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The 500 ms delay lets the spinner show. In search mode titleTv is GONE, so a
                // refresh only stops the spinner.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (titleTv.getVisibility() == View.VISIBLE) {
                            page = 1;
                            getData();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                }, 500);
            }
        });

        userRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads more when the last visible position is the last row and the list holds a
                // whole number of pages. Example: 20 rows, last visible 19 is the last row, so
                // page 3 is fetched.
                if (layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                    if (list.size() % 10 == 0) {
                        if (!isMoreLoading) {
                            isMoreLoading = true;
                            // Posted rather than called directly, so the fetch runs after the
                            // scroll callback returns.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    getData();
                                }
                            });
                        }
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        userSearchEdit.setOnEditorActionListener(this);
        userSearchEdit.setOnClearListener(this);

        if (imm == null) {
            imm = (InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
        }

        //监听文本框内容变化
        userSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box brings back the full list and keeps any flags set on filtered
                // rows.
                if ("".equals(userSearchEdit.getText().toString().trim())) {//如果用户没有输入内容，文本默认为空
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            updateDatas();
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.invite_user_fragment;
    }

    @Override
    public void loadData() {
        getData();
    }

    /**
     * Requests page `page` of `limit` rows for mid, using the current field values.
     */
    private void getData() {
        fanAndAttentionBiz.getFanList(page, limit, mid);
    }

    public void setPushHandler(Handler handler) {
        superHandler = handler;
    }

    @OnClick({R.id.search_layout, R.id.invite_back_img, R.id.complete_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_layout:
                titleTv.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                inviteUserLayout.setVisibility(View.GONE);
                attentionLayout.setVisibility(View.GONE);
                userSearchEdit.setVisibility(View.VISIBLE);
                completeTv.setText("确定");
                isSearch = true;
                swipeRefreshLayout.setEnabled(false);
                break;
            case R.id.invite_back_img:
                exit();
                break;
            case R.id.complete_tv:
                // Each uid is added with a trailing comma. For uids a and b, invitedUids becomes
                // "a,b," and is cut to "a,b" before sending.
                String invitedUids = "";
                guestUids = "";
                for (User user : list) {
                    if (user.isSelect()) {
                        invitedUids = invitedUids + (user.getHisUid()) + ",";
                    }
                    // A user is sent as a guest when marked guest but not yet invited, or when
                    // already invited and marked through resetGuest.
                    if ((!user.getInvited() && user.getGuest()) || user.isResetGuest()) {
                        guestUids = guestUids + (user.getHisUid()) + ",";
                    }
                }
                if (StringUtils.isEmpty(invitedUids) && StringUtils.isEmpty(guestUids)) {
                    UIUtils.toastMessage(getActivity(), "您没有邀请任何用户");
                    return;
                }
                // In search mode the button reads 确定 and only leaves search, after the empty check
                // above.
                if ("确定".equals(completeTv.getText().toString())) {
                    exit();
                    return;
                }

                // Stays disabled until a failure code re-enables it, so a second tap cannot send
                // the request twice.
                completeTv.setEnabled(false);

                // Invites are sent first and guests wait for the 901 case. Guests are sent at once
                // only when no user is selected for invite.
                if (!StringUtils.isEmpty(invitedUids)) {
                    invitedUids = invitedUids.substring(0, invitedUids.length() - 1);
                    liveRoomBiz.inviteUser2Meet(mid, invitedUids);
                } else if (!StringUtils.isEmpty(guestUids)) {
                    guestUids = guestUids.substring(0, guestUids.length() - 1);
                    liveRoomBiz.addLianmaiPersons(mid, guestUids, "");
                }
                break;
        }
    }

    /**
     * In search mode it restores the header and the full list. Otherwise it tells the owner to
     * close through code 100.
     */
    public void exit() {
        if (View.GONE == titleTv.getVisibility()) {
            isSearch = false;
            hideInputWindow(imm);
            titleTv.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.VISIBLE);
            inviteUserLayout.setVisibility(View.VISIBLE);
            attentionLayout.setVisibility(View.VISIBLE);
            userSearchEdit.setVisibility(View.GONE);
            completeTv.setText("完成");
            userSearchEdit.setText("");
            updateDatas();
            swipeRefreshLayout.setEnabled(true);
        } else {
            superHandler.sendEmptyMessage(100);
        }
    }

    /**
     * Copies the selection flags from the filtered adapter list onto matching uids in tempList,
     * then makes tempList the working list, so choices made while searching survive. tempList is
     * then dropped, so a later call cannot restore an older snapshot. This matches every pair, so
     * its cost grows with the product of the two list sizes.
     */
    private void updateDatas() {
        if (invitedUserAdapter.tempList != null) {
            for (User oldUser : invitedUserAdapter.list) {
                for (User newUser : invitedUserAdapter.tempList) {
                    if (oldUser.getHisUid().equals(newUser.getHisUid())) {
                        newUser.setSelect(oldUser.isSelect());
                        newUser.setGuest(oldUser.getGuest());
                        newUser.setInvited(oldUser.getInvited());
                        newUser.setResetGuest(oldUser.isResetGuest());
                    }
                }
            }
            list.clear();
            list.addAll(invitedUserAdapter.tempList);
            invitedUserAdapter.setList(list);
            invitedUserAdapter.tempList = null;
        }
        invitedUserAdapter.notifyDataSetChanged();
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Acts on the send action or the Enter key. A key-down is consumed without action, so the
        // search runs once, on key-up.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {// 修改回车键功能
            if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                return true;
            }
            String value = userSearchEdit.getText().toString().trim();
            if (value.equals("")) {
                UIUtils.toastMessage(getActivity(), "输入不能为空");
            } else {
                try {
                    // Any failure while hiding the keyboard is swallowed, so the filter below
                    // still runs.
                    hideInputWindow(imm);
                } catch (Exception e) {

                }
                // Restores the full list before filtering, so each search filters all rows rather
                // than the last result.
                updateDatas();
                invitedUserAdapter.setList(list);
                // Android's Filter works off the main thread and publishes its result later, so
                // the shown list changes after this method returns.
                invitedUserAdapter.getFilter().filter(value);
            }
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    private void hideInputWindow(InputMethodManager mImm) {
        // Does nothing without an input manager or before the window has a decor view.
        if (mImm != null) {
            View v = getActivity().getWindow().peekDecorView();
            if (v != null) {
                mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * The page start here and the page end in onPause use the same name, so the analytics library
     * can pair them.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvitedUserFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvitedUserFragment");
    }

    /**
     * Nothing to do here, because the text watcher in initViews already restores the list when the
     * box becomes empty.
     */
    @Override
    public void onClear() {

    }
}
