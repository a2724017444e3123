/*
 * Shows one of several paged user lists for an organization in a pull-to-refresh RecyclerView,
 * choosing the list kind from the integer type argument (-1 to -6, with any other value going to
 * recommend). getData and updateData ask WorkbenchBiz for a page. WorkbenchBizImpl is built with
 * this fragment's handler, whose switch on message codes sends page results to refreshUI, turns
 * error texts into a toast and ends the pull animation, and patches rows after add and
 * accept/reject actions. visitableList is the one list the MultiTypeAdapter draws, and page,
 * statusIndex, financeClass and searchContent are shared between the request side and the reply
 * side, so a reply is merged according to the page set when its request went out. initViews must
 * run before loadData or any click, because it reads the arguments and creates workbenchBiz and
 * the adapter.
 */
package com.teldalix.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.AddOrEditUserActivity;
import com.teldalix.activity.WhitelistDetailsActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.FinanceClass;
import com.teldalix.entry.UserLabel;
import com.teldalix.entry.Visitable;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.EasyCamera;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ToastUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.FinanceClassDialog;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Loads lazily through LazyLoadFragment's loadData hook and is also the refresh listener of its
 * own PullRecyclerView, so pull-down and pull-up gestures arrive in onHeaderRefresh and
 * onFooterRefresh below.
 */
public class WorkbenchUserFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener, CustomAdapt {
    /**
     * Page size for every page after the first. refreshUI compares the number of rows returned
     * against it to decide whether pull-up stays on; for example, a third page that returns 7 rows
     * (7 < 10) turns pull-up off.
     */
    public static final int NEXT_LIMIT = 10;
    /**
     * Page size of the first request. The first reply must hold at least 20 rows for page to move
     * to 2 and for pull-up to be turned on, so a reply of 19 rows ends paging.
     */
    public static final int LIMIT = 20;
    @BindView(R.id.recycler_view)
    PullRecyclerView recyclerView;
    @BindView(R.id.total_count_tv)
    TextView totalCountTv;
    @BindView(R.id.filter_tv)
    TextView filterTv;
    @BindView(R.id.add_user_img)
    ImageView addUserImg;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.no_network_img)
    ImageView noNetworkImg;
    @BindView(R.id.user_filter_tv)
    TextView userFilterTv;
    @BindView(R.id.show_img)
    ImageView showImg;
    @BindView(R.id.user_filter_layout)
    ConstraintLayout userFilterLayout;
    @BindView(R.id.line_tv)
    TextView lineTv;
    /**
     * The status popup rows: row one clears the status filter and rows two and three pick a
     * status. Row four and its divider are shown only for type -5. Each text has a matching tick
     * image, and userFilter shows the tick of the chosen row.
     */
    @BindView(R.id.filter_one_tv)
    TextView filterOneTv;
    @BindView(R.id.filter_select_one)
    ImageView filterOneImg;
    @BindView(R.id.filter_two_tv)
    TextView filterTwoTv;
    @BindView(R.id.filter_select_two)
    ImageView filterTwoImg;
    @BindView(R.id.filter_three_tv)
    TextView filterThreeTv;
    @BindView(R.id.filter_select_three)
    ImageView filterThreeImg;

    @BindView(R.id.four_line)
    TextView fourLine;
    @BindView(R.id.filter_select_four)
    ImageView filterFourImg;
    @BindView(R.id.filter_four_tv)
    TextView filterFourTv;
    /**
     * List kind from the arguments. getData, refreshUI, both click listeners and onResume all
     * branch on it.
     */
    private int type;
    /**
     * Organization id sent with every request and passed on to the detail and add screens.
     */
    private int oid;
    /**
     * addUser and addWorkbenchUser hold the row whose add button was pressed last. Handler codes
     * 1047 and 1048 use them to mark that audience as added or to drop the row.
     */
    private Audience addUser;
    private WorkbenchUser addWorkbenchUser;
    private String mid;
    private String token;
    private LinearLayoutManager linearLayoutManager;
    private WorkbenchBiz workbenchBiz;
    /**
     * Created once and reused by addWhiteListUser, which sets its content view again each time it
     * is shown.
     */
    private AlertDialog whiteListDialog;
    /**
     * Adapter position of the last opened row, -1 until a row is opened; onResume uses it to patch
     * that row when the opened screen returns.
     */
    private int clickItemPosition = -1;
    /**
     * Next page to request. getData sets it to the requested page, refreshUI raises it by one
     * after a full page, and the handler's error branch reads it to choose header or footer
     * completion.
     */
    public int page = 1;
    private List<Visitable> visitableList = new ArrayList<>();
    /**
     * For types -1 and -2, every WorkbenchUser received since the last page-1 load. refreshUI
     * regroups this whole collection on each page, because one organization's users can arrive
     * across several pages.
     */
    private List<WorkbenchUser> temp = new ArrayList<>();
    private MultiTypeAdapter adapter = null;
    /**
     * Finance classes received with code 1023. The filter dialog edits this list, and the filter
     * button does nothing while the list is empty.
     */
    private List<FinanceClass> financeClasses = new ArrayList<>();
    /**
     * Comma-joined gIds of the selected finance classes, sent by getData for types -1 and -2; an
     * empty value means no class filter. For example, selected gIds 3 and 7 give "3,7".
     */
    private String financeClass = "";
    private String opUid = "";
    /**
     * op is the action that auth sends ("accept" or "reject"), and opIndex is the position of the
     * row whose button was pressed. Code 1059 reads both to set that row's apply status.
     */
    private String op = "";
    private int opIndex = -1;
    /**
     * Chosen row of the status popup, from 0 to 3. userFilter repaints the popup from this value
     * each time it opens.
     */
    private int filterIndex = 0;
    /**
     * Status index of the last getData call, reused by pull-up loads.
     */
    private int statusIndex = -1;
    /**
     * Whether type -4 shows the total-count label; set through updateData.
     */
    private boolean isShowTotalNum = true;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, and
     * every branch below touches views, so the fragment has to be created on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes are grouped by how they are handled, not by request. The first group carries a
            // page of WorkbenchUser results, and the group starting at 1021 carries an error text
            // that is toasted after the pull animation ends.
            switch (msg.what) {
                case 1020:
                case 1025:
                case 1029:
                case 1032:
                case 1035:
                case 1053:
                case 1056:
                    refreshUI(msg);
                    break;
                case 1023:
                    // Reply to the financeClass request from loadData. Classes already flagged as
                    // selected are joined into financeClass before the first list load.
                    financeClasses = (List<FinanceClass>) msg.obj;
                    if (financeClasses != null && financeClasses.size() > 0) {
                        String gid = "";
                        for (FinanceClass financeClass : financeClasses) {
                            if (financeClass.isSelected()) {
                                gid += financeClass.getgId() + ",";
                            }
                        }
                        // Drops the trailing comma, so "3,7," becomes "3,7". When nothing is
                        // selected, financeClass keeps its previous value.
                        if (gid.length() > 0) {
                            financeClass = gid.substring(0, gid.length() - 1);
                        }
                        // A non-empty filter gives the filter button the selected colour and icon,
                        // the same way the filter dialog's listener does.
                        if (financeClass.length() > 0) {
                            filterTv.setTextColor(-2443162);
                            Drawable filterDrawable = getResources().getDrawable(R.drawable.select_filter_icon);
                            filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
                            filterTv.setCompoundDrawables(null, null, filterDrawable, null);
                        }
                    }
                // Code 1023 has no break and falls into this case, so receiving the finance
                // classes also runs headerRefreshing. For types -1 and -2, loadData requests only
                // the finance classes, so this header refresh is what starts their list loading.
                case 1024:
                    recyclerView.headerRefreshing();
                    break;
                case 1021:
                case 1027:
                case 1030:
                case 1033:
                case 1036:
                case 1054:
                case 1057:
                    // Error reply: the list is redrawn unchanged, and the pull animation that
                    // matches page is ended, the header for page 1 and the footer otherwise.
                    adapter.notifyDataSetChanged();
                    if (page == 1) {
                        recyclerView.onHeaderRefreshComplete();
                    } else {
                        recyclerView.onFooterRefreshComplete(visitableList.size());
                    }
                    UIUtils.toastMessage(MyApplication.getInstance().getApplicationContext(), msg.obj.toString());
                    break;
                case 1047:
                case 1048:
                    // Reply to workbenchBiz.addUser. On 1047 the JSON reply opens the group picker
                    // with the new contact's ids, and s is set to a fixed literal; on 1048 s is
                    // left empty so that it comes from msg.obj below.
                    String code = "";
                    String s;
                    if (msg.what == 1047) {
                        JSONObject obtainObj = (JSONObject) msg.obj;
                        String contactId = obtainObj.getString("contactId");
                        String groupId = obtainObj.getString("groupId");
                        String groupName = obtainObj.getString("groupName");
                        Config.showSelectGroup(getActivity(), oid, token, contactId, groupId, groupName);
                        s = "\u6dfb\u52a0\u6210\u529f";
                    } else {
                        s = "";
                    }
                    if (StringUtils.isEmpty(s)) {
                        s = msg.obj.toString();
                    }
                    // the server message may carry a result code after "=="
                    if (s.contains("==")) {
                        // For example, "text==1001" gives s = "text" and code = "1001".
                        String[] split = s.split("==");
                        s = split[0];
                        code = split[1];
                    }
                    // The fixed literal set on the 1047 path is not toasted; any other text is.
                    if (!"\u6dfb\u52a0\u6210\u529f".equals(s)) {
                        UIUtils.toastMessage(getActivity(), s);
                    }
                    // Result code 1001 removes the row the add was pressed on. Otherwise, on the
                    // fixed literal or on a text that contains the second literal, the first row
                    // whose audience equals addUser is marked inSource 1 so that its add button
                    // changes state.
                    if ("1001".equals(code) && addWorkbenchUser != null) {
                        visitableList.remove(addWorkbenchUser);
                        adapter.notifyDataSetChanged();
                    } else if ("\u6dfb\u52a0\u6210\u529f".equals(s) || s.contains("\u8054\u7cfb\u4eba\u5df2\u5b58\u5728")) {
                        for (int i = 0; i < visitableList.size(); i++) {
                            Visitable visitable = visitableList.get(i);
                            if (visitable instanceof WorkbenchUser) {
                                Audience audience = ((WorkbenchUser) visitable).getAudience();
                                if (audience.equals(addUser)) {
                                    audience.setInSource(1);
                                    break;
                                }
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 1060:
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
                case 1059:
                    // Reply to auth: sets apply status 2 after accept and 3 after reject on the
                    // row at opIndex. That index was saved when the button was pressed, so it only
                    // points at the same row if the list was not reloaded in between.
                    Audience audience = ((WorkbenchUser) visitableList.get(opIndex)).getAudience();
                    if ("accept".equals(op)) {
                        audience.setApplyStatus(2);
                    } else {
                        audience.setApplyStatus(3);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Contact group filter for type -4. updateData stores it, and pull-down and pull-up reuse it.
     */
    private int contactsGroupId = 0;

    /**
     * Merges one page reply into visitableList. Whether the page replaces or extends the list
     * depends on page, which getData or updateData set before the request. After the merge, page
     * moves forward by one if the reply was a full page.
     */
    private void refreshUI(Message msg) {
        {
            List<WorkbenchUser> data = (List<WorkbenchUser>) msg.obj;
            // An empty first page clears the list, shows the empty layout with a text chosen by
            // type, turns pull-up off and shows the count controls for the types that have them,
            // then returns before the per-type merge.
            if (1 == page) {
                visitableList.clear();
                recyclerView.onHeaderRefreshComplete();
                if (data != null && data.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    if (type == -3) {
                        emptyTv.setText("\u5662\u54e6\uff5e\u8fd8\u6ca1\u6709\u6295\u8d44\u8005\u53d1\u73b0\u4f60\n\u591a\u8fdb\u884c\u8def\u6f14\u3001\u53d1\u5e03\u65b0\u95fb\u52a8\u6001\u53ef\u4ee5\u5438\u5f15\u66f4\u591a\u6295\u8d44\u8005\u8ba2\u9605\u54e6\uff01");
                    }
                    if (type == -4) {
                        emptyTv.setText("\u5f53\u524d\u8fd8\u672a\u6dfb\u52a0\u8054\u7cfb\u4eba\n\u70b9\u51fb\u53f3\u4e0a\u89d2\u53ef\u4ee5\u6dfb\u52a0\u7528\u6237\u54e6~");
                    }
                    if ((type == -1 || type == -2) && !StringUtils.isEmpty(financeClass)) {
                        emptyTv.setText("\u672a\u627e\u5230\u76f8\u5173\u6570\u636e");
                    }
                    if(type==-5||type==-6){
                        emptyTv.setText("\u672a\u627e\u5230\u76f8\u5173\u6570\u636e");
                    }
                    adapter.notifyDataSetChanged();
                    int size = data.size();
                    // With size 0 on page 1 this test is false, so pull-up is always turned off
                    // here.
                    if (page == 1 ? size >= LIMIT : size >= NEXT_LIMIT) {
                        page++;
                        recyclerView.setCanPullUp(true);
                    } else {
                        recyclerView.setCanPullUp(false);
                    }
                    if(type==-1||type==-5||type==-6){
                        totalCountTv.setVisibility(View.VISIBLE);
                    }
                    if(type==-1){
                        filterTv.setVisibility(View.VISIBLE);
                    }else if(type==-5||type==-6){
                        userFilterTv.setVisibility(View.VISIBLE);
                        showImg.setVisibility(View.VISIBLE);
                    }
                    // The count label is reset only when an earlier step left it visible.
                    if(totalCountTv.getVisibility()== View.VISIBLE){
                        totalCountTv.setText("共0人");
                    }
                    return;
                }
            }
            // A non-empty first page, or any later page, hides the empty layout and is merged by
            // type.
            emptyLayout.setVisibility(View.GONE);
            // Types -1 and -2 group their users under organization label rows.
            if (type == -1 || type == -2) {
                if (1 == page) {
                    // The count and class-filter controls are shown only when no search text was
                    // passed in.
                    if(StringUtils.isEmpty(searchContent)){
                        totalCountTv.setVisibility(View.VISIBLE);
                        filterTv.setVisibility(View.VISIBLE);
                    }
                    userFilterTv.setVisibility(View.GONE);
                    showImg.setVisibility(View.GONE);
                    temp.clear();
                } else {
                    // On later pages the whole list is rebuilt from temp, so it is cleared first.
                    // An empty later page leaves the list as it is.
                    if (data.size() > 0) {
                        visitableList.clear();
                    }
                }
                if (data.size() > 0) {
                    temp.addAll(data);
                    // The label uses the total carried by the first row of this page.
                    totalCountTv.setText("共" + data.get(0).getTotalCount() + "人");
                    List<Audience> audiences = new ArrayList<>();
                    for (int i = 0; i < temp.size(); i++) {
                        WorkbenchUser workbenchUser = temp.get(i);
                        audiences.add(workbenchUser.getAudience());
                    }
                    // Builds one UserLabel for each distinct oid in first-seen order, each
                    // followed by every user with that oid. The label and users for oid 0 go to
                    // current and are added after all other groups. For example, oids [5, 0, 5, 8]
                    // give label 5 with two users, label 8 with one user, then label 0 with its
                    // user.
                    List<Integer> oidsData = new ArrayList<>();
                    List<Visitable> current = new ArrayList<>();
                    for (Audience audience : audiences) {
                        int oid = audience.getOid();
                        if (!oidsData.contains(oid)) {
                            oidsData.add(oid);
                            //分组标题类
                            UserLabel label = new UserLabel();
                            label.setOid(oid);
                            label.setOrgName(audience.getCompanyName());
                            label.setAvatar(audience.getLogo());

                            if (oid == 0) {
                                current.add(label);
                            } else {
                                visitableList.add(label);
                            }
                            for (Audience aud : audiences) {
                                if (oid == aud.getOid()) {
                                    // Each audience is wrapped in a new WorkbenchUser that carries
                                    // this fragment's type, so the rows are separate objects from
                                    // the entries in temp.
                                    WorkbenchUser user = new WorkbenchUser();
                                    user.setAudience(aud);
                                    user.setType(type);
                                    if (oid == 0) {
                                        current.add(user);
                                    } else {
                                        visitableList.add(user);
                                    }
                                }
                            }
                        }
                    }
                    visitableList.addAll(current);
                }
            } else if ( type == -3) {
                // Type -3 appends the page as received; for page 1 the list was already cleared
                // above.
                visitableList.addAll(data);
            } else if (type == -4) {
                // isShowTotalNum comes from updateData. data.get(0) supplies the total only when
                // the page has rows.
                if (isShowTotalNum) {
                    // data.get(0) needs a non-empty page. An empty page only returns early when
                    // page is 1, so later pages check the size first.
                    if (data.size() > 0) {
                        totalCountTv.setText("共" + data.get(0).getTotalCount() + "人");
                    }
                    totalCountTv.setVisibility(View.VISIBLE);
                } else {
                    totalCountTv.setVisibility(View.GONE);
                }
                visitableList.addAll(data);
            }else if(type==-5){
                if(1==page){
                    if(StringUtils.isEmpty(searchContent)){
                        totalCountTv.setVisibility(View.VISIBLE);
                        userFilterTv.setVisibility(View.VISIBLE);
                        showImg.setVisibility(View.VISIBLE);
                    }

                    filterTv.setVisibility(View.GONE);
                    visitableList.clear();
                }
                if (data.size() > 0) {
                    totalCountTv.setText("共" + data.get(0).getTotalCount() + "人");
                }
                visitableList.addAll(data);
            }else if(type==-6){
                if(1==page){
                    if(StringUtils.isEmpty(searchContent)){
                        totalCountTv.setVisibility(View.VISIBLE);
                        userFilterTv.setVisibility(View.VISIBLE);
                        showImg.setVisibility(View.VISIBLE);
                    }
                    filterTv.setVisibility(View.GONE);
                    visitableList.clear();
                }
                if (data.size() > 0) {
                    totalCountTv.setText("共" + data.get(0).getTotalCount() + "人");
                }
                visitableList.addAll(data);
            }else {
                visitableList.addAll(data);
            }
            adapter.notifyDataSetChanged();
            if (page == 1) {
                recyclerView.onHeaderRefreshComplete();
            } else {
                // Footer completion receives the list size minus NEXT_LIMIT; for example, 30 rows
                // after the second page give 20.
                recyclerView.onFooterRefreshComplete(visitableList.size() - NEXT_LIMIT);
            }
            // Counts only the new page. A later page with fewer than NEXT_LIMIT rows turns pull-up
            // off.
            int size = data.size();
            if (page == 1 ? size >= LIMIT : size >= NEXT_LIMIT) {
                page++;
                recyclerView.setCanPullUp(true);
            } else {
                recyclerView.setCanPullUp(false);
            }
        }

    }

    /**
     * Factory that stores the arguments initViews reads back. content is the search text; a
     * non-empty value hides the type -6 add button and keeps the count and filter controls hidden.
     */
    public static WorkbenchUserFragment newInstance(int oid, String mid, int type, String content) {
        Bundle args = new Bundle();
        args.putString("mid", mid);
        args.putInt("oid", oid);
        args.putInt("type", type);
        args.putString("searchContent", content);
        WorkbenchUserFragment fragment = new WorkbenchUserFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Search text sent with types -1, -5 and -6. updateSearchContent changes it, and the change
     * takes effect on the next getData.
     */
    private String searchContent;

    /**
     * Reads the arguments and the stored token, and creates workbenchBiz only once, so a rebuilt
     * view keeps the same biz and handler. The add button appears only for an unsearched type -6
     * list.
     */
    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt("type");
            mid = args.getString("mid", "");
            oid = args.getInt("oid");
            searchContent = args.getString("searchContent");
        }
        MyApplication mApplication = (MyApplication) getActivity().getApplication();
        token = mApplication.getProperty("token");
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        if(type==-6&&StringUtils.isEmpty(searchContent)){
            addUserImg.setVisibility(View.VISIBLE);
        }
        initRecyclerView();
    }

    /**
     * The layout manager and adapter are created once and reused when the view is rebuilt, so
     * visitableList stays the adapter's backing list.
     */
    private void initRecyclerView() {
        if (linearLayoutManager == null) {
            linearLayoutManager = new LinearLayoutManager(getActivity());
        }
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(
                getActivity(), LinearLayoutManager.VERTICAL,
                14, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullDown(true);
        recyclerView.setCanPullUp(false);
        if (adapter == null) {
            adapter = new MultiTypeAdapter(visitableList);
        }
        recyclerView.setAdapter(adapter);
        // Row tap: type -6 opens the whitelist detail with the audience, mid and oid. Other types
        // open the info screen for WorkbenchUser rows, except that types -1, -2 and -5 refuse
        // users whose sysValid is 0. Label rows do nothing.
        adapter.setOnItemClickListener((view, position) -> {
            // Config.isNotFastClick gates repeated taps; when it returns false, the tap is
            // dropped.
            if (!Config.isNotFastClick()) {
                return;
            }
            Visitable object = visitableList.get(position);
            if (type == -6) {
                Audience audience = ((WorkbenchUser) object).getAudience();
                Intent intent=new Intent(getActivity(),
                        WhitelistDetailsActivity.class);
                intent.putExtra("audience", audience);
                intent.putExtra("mid", mid);
                intent.putExtra("oid", oid);
                startActivity(intent);
                return;
            }
            if (object instanceof WorkbenchUser) {
                Audience audience = ((WorkbenchUser) object).getAudience();
                if ((type == -2 || type == -1 || type == -5) && audience.getSysValid() == 0) {
                    ToastUtils.toastMessage(getActivity(), "\u8be5\u7528\u6237\u5df2\u6ce8\u9500\uff0c\u4e0d\u80fd\u67e5\u770b\u8be6\u60c5");
                    return;
                }
                // Remembered so that onResume can patch this row when the info screen returns.
                clickItemPosition = position;
                Config.workbenchUserInfo(getActivity(), object, type);
            }
        });
        // Child buttons on a row: checkId 0 is add, 2 is accept and 3 is reject. Any other id
        // opens the info screen with checkId passed where the row tap passes type. opIndex is set
        // for every button.
        adapter.setOnItemChildViewClickListener((checkId, position) -> {
            Visitable object = visitableList.get(position);
            opIndex = position;
            if (checkId == 0) {
                addWorkbenchUser = (WorkbenchUser) object;
                addUser = addWorkbenchUser.getAudience();
                if (addUser.getSysValid() == 0) {
                    ToastUtils.toastMessage(getActivity(), "\u8be5\u7528\u6237\u5df2\u6ce8\u9500");
                    return;
                }
                // Only audiences with inSource 0 are sent. The source id is 4 for type -3 and 6
                // otherwise, and the reply arrives as code 1047 or 1048.
                if (addUser.getInSource() == 0) {
                    int sourceId = 6;
                    if (type == -3) {
                        sourceId = 4;
                    }
                    Log.i("sourceId", "    == " + sourceId);
                    workbenchBiz.addUser(oid + "", token, sourceId, addUser);
                }
            } else if (checkId == 2) {
                op = "accept";
                auth(object);
            } else if (checkId == 3) {
                op = "reject";
                auth(object);
            } else {
                if (object instanceof WorkbenchUser) {
                    clickItemPosition = position;
                    Config.workbenchUserInfo(getActivity(), object, checkId);
                }
            }
        });
    }

    /**
     * Sends op for the row's contact uid together with the stored nick name; the reply, code 1059,
     * updates the row at opIndex.
     */
    private void auth(Visitable object) {
        opUid = ((WorkbenchUser) object).getAudience().getContactUid();
        String nickName = MyApplication.getInstance().getProperty("nickName");
        workbenchBiz.auth(mid, token, oid, op, opUid, nickName);
    }

    public int getTotalCount() {
        if (visitableList.size() > 0) {
            return ((WorkbenchUser) visitableList.get(0)).getTotalCount();
        }
        return 0;
    }

    public void updateSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }

    /**
     * Requests one page for the current type. index is the status filter: -1 sends an empty status
     * and any other value sends its decimal text, and index is kept in statusIndex for pull-up.
     * currentPage becomes page before the request so the reply is merged correctly. Page 1 asks
     * for LIMIT rows and later pages ask for NEXT_LIMIT.
     */
    public void getData(int index, int currentPage) {
        statusIndex = index;
        String status = index + "";
        if (index == -1) {
            status = "";
        }
        // Type -3 requests even without a network. The other types instead show the no-network
        // image and empty the list.
        if (type == -3 || NetUtil.isNetworkAvailable(getActivity())) {
            noNetworkImg.setVisibility(View.GONE);
            page = currentPage;
            int LIMIT_NUM = currentPage == 1 ? LIMIT : NEXT_LIMIT;
            if (type == -1) {
                workbenchBiz.joinUser(token, oid, searchContent, mid, financeClass, currentPage, LIMIT_NUM, type);
            } else if (type == -2) {
                workbenchBiz.joinMeetPool(token, oid, financeClass, "1", "", currentPage, LIMIT_NUM, type);
            } else if (type == -3) {
                workbenchBiz.subscribers(token, oid, currentPage, LIMIT_NUM, type);
            } else if (type == -4) {
                workbenchBiz.contacts(token, oid, "", currentPage, LIMIT_NUM, type,0);
            } else if (type == -5) {
                workbenchBiz.enrollUser(token, oid, mid, searchContent, status, currentPage, LIMIT_NUM, type);
            } else if (type == -6) {
                workbenchBiz.whiteListUser(token, oid, mid, searchContent, status, currentPage, LIMIT_NUM, type);
            } else {
                workbenchBiz.recommend(token, oid, type, currentPage, LIMIT_NUM, type);
            }

        } else {
            noNetworkImg.setVisibility(View.VISIBLE);
            visitableList.clear();
            adapter.notifyDataSetChanged();
            // size is 0 after the clear, so pull-up is always turned off here.
            int size = visitableList.size();
            if (currentPage == 1 ? size >= LIMIT : size >= NEXT_LIMIT) {
                recyclerView.setCanPullUp(true);
            } else {
                recyclerView.setCanPullUp(false);
            }
            if(totalCountTv.getVisibility()== View.VISIBLE){
                totalCountTv.setText("共0人");
            }
        }
    }

    /**
     * Type -4 loader with a contact group. When requestMore is false it restarts at page 1; when
     * true it requests the current page, which refreshUI moved forward after the last full page.
     * Unlike getData, it always asks for LIMIT rows.
     */
    public void updateData(int contactsGroupId,boolean isShowTotalNum,boolean requestMore) {
        this.contactsGroupId=contactsGroupId;
        this.isShowTotalNum=isShowTotalNum;
        if(!requestMore){
            page=1;
        }
        workbenchBiz.contacts(token, oid, "", page, LIMIT, type,contactsGroupId);
    }


    /**
     * Types -1 and -2 first fetch the finance classes (code 1023 then starts the list). Every
     * other type loads page 1 with no status.
     */
    @Override
    public void loadData() {
        if (type == -1 || type == -2) {
            workbenchBiz.financeClass(mid, oid, token);
        } else {
            getData(-1, 1);
        }
    }
    /**
     * Patches the last opened row from flags that other screens set in Config. When
     * IS_REFRESH_CONTANCT_LIST is set, that flag is only cleared and no row is patched.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Config.IS_REFRESH_CONTANCT_LIST) {
            Config.IS_REFRESH_CONTANCT_LIST = false;
        } else {
            if (-1 != clickItemPosition && clickItemPosition < visitableList.size()) {
                WorkbenchUser workbenchUser = (WorkbenchUser) visitableList.get(clickItemPosition);
                if (type == -3) {
                    Audience audience = workbenchUser.getAudience();
                    if (audience.isNew()) {
                        audience.setNew(false);
                    }
                }
                // A contact added on the other screen marks this row as in source, and the flag is
                // cleared so that it applies once.
                if (!StringUtils.isEmpty(Config.ADD_CONTACT_UID)) {
                    workbenchUser.getAudience().setInSource(1);
                    Config.ADD_CONTACT_UID = "";
                }
                if (!StringUtils.isEmpty(Config.DEL_CONTACT_UID)) {
                    // Type -4 removes the row and lowers the total shared by every row by one, for
                    // example from 12 to 11 in the count label. Other types only mark the audience
                    // as not in source.
                    if(type==-4){
                        if(visitableList.size()>0){
                            int total=((WorkbenchUser) visitableList.get(0)).getTotalCount()-1;
                            for(int i=0;i<visitableList.size();i++){
                                WorkbenchUser temp=(WorkbenchUser) visitableList.get(i);
                                temp.setTotalCount(total);
                            }
                            totalCountTv.setText("共" + total + "人");
                        }
                        visitableList.remove(workbenchUser);
                    }else {
                        workbenchUser.getAudience().setInSource(0);
                    }
                    Config.DEL_CONTACT_UID = "";
                }
                adapter.notifyDataSetChanged();
                // Only the contacts list shows its empty text after the last row is removed.
                if (visitableList.size() == 0&&type==-4) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyTv.setText("\u5f53\u524d\u8fd8\u672a\u6dfb\u52a0\u8054\u7cfb\u4eba\n\u70b9\u51fb\u53f3\u4e0a\u89d2\u53ef\u4ee5\u6dfb\u52a0\u7528\u6237\u54e6~");
                } else {
                    emptyLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.add_user_img,R.id.user_filter_tv,R.id.filter_tv,R.id.no_network_img})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_user_img:
                addWhiteListUser();
                break;
            case R.id.no_network_img:
                getData(-1, 1);
                break;
            case R.id.user_filter_tv:
                if(userFilterLayout.getVisibility()== View.VISIBLE){
                    showImg.setImageResource(R.drawable.user_filter_df);
                    userFilterTv.setBackgroundResource(R.drawable.user_filter_bg);
                    userFilterLayout.setVisibility(View.GONE);
                }else {
                    userFilter();
                }
                break;
            case R.id.filter_tv:
                // The class dialog opens only after code 1023 has filled financeClasses.
                if (financeClasses.size() == 0) {
                    return;
                }
                FinanceClassDialog dialog = new FinanceClassDialog(getActivity(), financeClasses);
                // The dialog returns the chosen classes. Their gIds replace financeClass, which is
                // empty when none are chosen, page is reset to 1 and a header refresh reloads with
                // the new filter.
                dialog.setOnFilterClassListener(collect -> {
                    int size = collect.size();
                    String gid = "";
                    if (size > 0) {
                        for (FinanceClass collectData : collect) {
                            gid += collectData.getgId() + ",";
                        }
                        if (!StringUtils.isEmpty(gid) && gid.length() > 0) {
                            financeClass = gid.substring(0, gid.length() - 1);
                        }
                    } else {
                        financeClass = "";
                    }
                    page = 1;
                    Drawable filterDrawable;
                    if (StringUtils.isEmpty(financeClass)) {
                        filterTv.setTextColor(-10066310);
                        filterDrawable = getResources().getDrawable(R.drawable.filter_icon);
                    } else {
                        filterTv.setTextColor(-2443162);
                        filterDrawable = getResources().getDrawable(R.drawable.select_filter_icon);
                    }
                    filterDrawable.setBounds(0, 0, filterDrawable.getMinimumWidth(), filterDrawable.getMinimumHeight());
                    filterTv.setCompoundDrawables(null, null, filterDrawable, null);
                    recyclerView.headerRefreshing();
                });
                break;
        }
    }
    /**
     * Opens the status popup, repaints the chosen row from filterIndex and sets the labels for the
     * type: type -5 has four rows, and the other types have three with row four hidden. The row
     * listeners are set again on each open, replacing the earlier ones.
     */
    private void userFilter() {
        userFilterLayout.setVisibility(View.VISIBLE);
        showImg.setImageResource(R.drawable.user_filter_open);
        userFilterTv.setBackgroundResource(R.drawable.user_filter_open_bg);
        if (type==-5) {
            filterFourTv.setVisibility(View.VISIBLE);
            filterFourImg.setVisibility(View.INVISIBLE);
            fourLine.setVisibility(View.VISIBLE);
            filterTwoTv.setText("待处理");
            filterThreeTv.setText("已通过");
            filterFourTv.setText("已拒绝");
            if (filterIndex == 0) {
                filterOneTv.setTextColor(-2903195);
                filterOneImg.setVisibility(View.VISIBLE);
                filterTwoTv.setTextColor(-16777216);
                filterTwoImg.setVisibility(View.GONE);

                filterThreeTv.setTextColor(-16777216);
                filterThreeImg.setVisibility(View.GONE);
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);

            } else if (1 == filterIndex) {
                filterTwoTv.setTextColor(-2903195);
                filterTwoImg.setVisibility(View.VISIBLE);
                filterOneTv.setTextColor(-16777216);
                filterOneImg.setVisibility(View.GONE);

                filterThreeTv.setTextColor(-16777216);
                filterThreeImg.setVisibility(View.GONE);
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);
            } else if (2 == filterIndex) {
                filterThreeTv.setTextColor(-2903195);
                filterThreeImg.setVisibility(View.VISIBLE);
                filterOneTv.setTextColor(-16777216);
                filterOneImg.setVisibility(View.GONE);

                filterTwoTv.setTextColor(-16777216);
                filterTwoImg.setVisibility(View.GONE);
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);
            }else if (3 == filterIndex) {
                filterFourTv.setTextColor(-2903195);
                filterFourImg.setVisibility(View.VISIBLE);
                filterOneTv.setTextColor(-16777216);
                filterOneImg.setVisibility(View.GONE);

                filterThreeTv.setTextColor(-16777216);
                filterThreeImg.setVisibility(View.GONE);
                filterTwoTv.setTextColor(-16777216);
                filterTwoImg.setVisibility(View.GONE);
            }
        } else {
            filterFourTv.setVisibility(View.GONE);
            filterFourImg.setVisibility(View.GONE);
            fourLine.setVisibility(View.GONE);
            filterTwoTv.setText("已邀请");
            filterThreeTv.setText("未邀请");
            if (filterIndex == 0) {
                filterOneTv.setTextColor(-2903195);
                filterOneImg.setVisibility(View.VISIBLE);
                filterTwoTv.setTextColor(-16777216);
                filterTwoImg.setVisibility(View.GONE);

                filterThreeTv.setTextColor(-16777216);
                filterThreeImg.setVisibility(View.GONE);
            } else if (1 == filterIndex) {
                filterTwoTv.setTextColor(-2903195);
                filterTwoImg.setVisibility(View.VISIBLE);
                filterOneTv.setTextColor(-16777216);
                filterOneImg.setVisibility(View.GONE);

                filterThreeTv.setTextColor(-16777216);
                filterThreeImg.setVisibility(View.GONE);
            } else if (2 == filterIndex) {
                filterThreeTv.setTextColor(-2903195);
                filterThreeImg.setVisibility(View.VISIBLE);
                filterOneTv.setTextColor(-16777216);
                filterOneImg.setVisibility(View.GONE);

                filterTwoTv.setTextColor(-16777216);
                filterTwoImg.setVisibility(View.GONE);
            }
        }
        // Each row stores filterIndex, repaints, sets the button text, closes the popup and
        // reloads page 1 with its status. Row one sends -1 (no status), row two sends 1, row three
        // sends 2 for type -5 and 0 otherwise, and row four sends 3.
        filterOneTv.setOnClickListener(v -> {
            filterIndex = 0;
            filterOneTv.setTextColor(-2903195);
            filterOneImg.setVisibility(View.VISIBLE);
            filterTwoTv.setTextColor(-16777216);
            filterTwoImg.setVisibility(View.GONE);
            filterThreeTv.setTextColor(-16777216);
            filterThreeImg.setVisibility(View.GONE);
            if(type==-5){
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);
            }

            userFilterTv.setText("全部");
            userFilterLayout.setVisibility(View.GONE);
            showImg.setImageResource(R.drawable.user_filter_df);
            userFilterTv.setBackgroundResource(R.drawable.user_filter_bg);
            getData(-1, 1);
        });
         filterTwoTv.setOnClickListener(v -> {
            filterIndex =  1;
            filterTwoTv.setTextColor(-2903195);
            filterTwoImg.setVisibility(View.VISIBLE);
            filterOneTv.setTextColor(-16777216);
            filterOneImg.setVisibility(View.GONE);
            filterThreeTv.setTextColor(-16777216);
            filterThreeImg.setVisibility(View.GONE);
            if(type==-5){
                userFilterTv.setText("待处理");
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);
            }else {
                userFilterTv.setText("已邀请");
            }

            userFilterLayout.setVisibility(View.GONE);
            showImg.setImageResource(R.drawable.user_filter_df);
            userFilterTv.setBackgroundResource(R.drawable.user_filter_bg);
            getData(1, 1);
        });
        filterThreeTv.setOnClickListener(v -> {
            filterIndex=2;
            filterThreeTv.setTextColor(-2903195);
            filterThreeImg.setVisibility(View.VISIBLE);
            filterOneTv.setTextColor(-16777216);
            filterOneImg.setVisibility(View.GONE);
            filterTwoTv.setTextColor(-16777216);
            filterTwoImg.setVisibility(View.GONE);
            int status=0;
            if(type==-5){
                status=2;
                userFilterTv.setText("已通过");
                filterFourTv.setTextColor(-16777216);
                filterFourImg.setVisibility(View.GONE);
            }else {
                userFilterTv.setText("未邀请");
            }
            userFilterLayout.setVisibility(View.GONE);
            showImg.setImageResource(R.drawable.user_filter_df);
            userFilterTv.setBackgroundResource(R.drawable.user_filter_bg);
            getData(status, 1);
        });
        filterFourTv.setOnClickListener(v -> {
            filterIndex = 3;
            filterFourTv.setTextColor(-2903195);
            filterFourImg.setVisibility(View.VISIBLE);
            filterThreeTv.setTextColor(-16777216);
            filterThreeImg.setVisibility(View.GONE);
            filterOneTv.setTextColor(-16777216);
            filterOneImg.setVisibility(View.GONE);
            filterTwoTv.setTextColor(-16777216);
            filterTwoImg.setVisibility(View.GONE);
            userFilterTv.setText("已拒绝");
            userFilterLayout.setVisibility(View.GONE);
            showImg.setImageResource(R.drawable.user_filter_df);
            userFilterTv.setBackgroundResource(R.drawable.user_filter_bg);
            getData(3, 1);
        });

    }
    /**
     * Bottom sheet offering scan or manual add for a whitelist user. The content view is set after
     * show() because AlertDialog builds its own content when first shown and would replace a view
     * set earlier.
     */
    private void addWhiteListUser() {
        if (whiteListDialog == null) {
            whiteListDialog = new AlertDialog.Builder(getActivity(), R.style.DialogStyle).create();
        }
        whiteListDialog.show();
        Window window = whiteListDialog.getWindow();
        if (window == null) {
            return;
        }
        whiteListDialog.setCancelable(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setContentView(R.layout.white_list_dialog);
        // Clearing FLAG_ALT_FOCUSABLE_IM lets the soft keyboard appear for inputs inside the
        // dialog.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);

        View cancelTv = window.findViewById(R.id.cancel_add_tv);
        cancelTv.setOnClickListener(v -> whiteListDialog.dismiss());
        View scanningCardImg = window.findViewById(R.id.scanning_card_img);
        // Starts the camera with 6 and mid, and sets Config.isScanning before the camera result
        // comes back.
        scanningCardImg.setOnClickListener(v -> {
            EasyCamera.startCamera(getActivity(), 6, mid);
            whiteListDialog.dismiss();
            Config.isScanning = true;
        });
        View manualAddImg = window.findViewById(R.id.manual_add_img);
        // Opens the add screen in whitelist mode, passing oid as text.
        manualAddImg.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(),
                    AddOrEditUserActivity.class);
            intent.putExtra("oid", oid + "");
            intent.putExtra("mid", mid);
            intent.putExtra("whiteUser", true);
            startActivity(intent);
            whiteListDialog.dismiss();
        });

    }
    /**
     * AutoSize scales this fragment's layout by screen width, taking a 360 dp design width.
     */
    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public float getSizeInDp() {
        return 360;
    }



    /**
     * Pull-down: type -4 reloads page 1 of its contact group through updateData; other types drop
     * the status filter and load page 1.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        if(type==-4){
            updateData(contactsGroupId,isShowTotalNum,false);
        }else {
            getData(-1, 1);
        }

    }

    /**
     * Pull-up: type -4 asks updateData for the next page of the same group.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        if(type==-4){
            updateData(contactsGroupId,isShowTotalNum,true);
        }else {
            // Sends the status of the last request, so a footer load keeps any active status filter.
            getData(statusIndex, page);
        }

    }

    @Override
    public int getLayout() {
        return R.layout.workbench_user_fragment;
    }
}
