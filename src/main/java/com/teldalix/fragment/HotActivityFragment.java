/*
 * Shows a meet's activities in a pull-to-refresh list and gates enrollment on the user's login and
 * card status. loadData picks a RoadshowFunction from the meet's function map, wires the list and
 * adapter, then starts a header refresh. Each refresh sets PAGE and asks MeetDetailsBiz for that
 * page; the biz reports back through the handler, which fills the shared list and switches between
 * the list, the empty layout and the intention views. Taps on list items or the intention image go
 * through enroll, which hands allowed taps to the host listener. The host later calls updateData
 * to write the resulting enroll status back to the tapped row. initViews must run before loadData,
 * because meet only comes from the arguments.
 */
package com.teldalix.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.NewLoginActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Activity;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Lazy-loading fragment that is also its own pull-to-refresh listener, so list gestures come back
 * to onHeaderRefresh and onFooterRefresh.
 */
public class HotActivityFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {


    @BindView(R.id.empty_data_img)
    ImageView emptyDataImg;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.intention_group)
    Group intentionGroup;
    @BindView(R.id.intention_tv)
    ImageView intentionTv;
    @BindView(R.id.activity_recycler_view)
    PullRecyclerView activityRecyclerView;
    @BindView(R.id.intention_img)
    ImageView intentionImg;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;



    /**
     * Read from the arguments in initViews and replaced by refreshData; its id and function map
     * drive every load.
     */
    private Meet meet;

    /**
     * The adapter is built over this same instance, so the handler edits it in place and then
     * notifies the adapter instead of passing a new list.
     */
    private List<Visitable> list = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private MeetDetailsBiz meetDetailsBiz;

    /**
     * 1-based page number: page 1 replaces the list's contents, and higher pages append to them.
     */
    private int PAGE = 1;

    /**
     * Chosen in loadData; its activity and intention flags decide whether the list, the empty text
     * or the intention views are shown.
     */
    private RoadshowFunction function;

    /**
     * Set only by message 1111 and stays null until that message arrives; it becomes the link of
     * the placeholder Activity built on an intention tap.
     */
    private String intentionUrl;
    private AlertDialog verifyDialog;
    private boolean isWorkbench;

    private OnActivityFragmentListener onActivityFragmentListener;

    /**
     * -1 means no enrollment is pending; set on an item tap and consumed by updateData.
     */
    private int clickIndex = -1;

    /**
     * Packs the Serializable meet and the workbench flag into the arguments that initViews reads
     * back.
     */
    public static HotActivityFragment newInstance(Meet meet, boolean isWorkbench) {
        Bundle args = new Bundle();
        args.putSerializable("meet", meet);
        args.putBoolean("isWorkbench", isWorkbench);
        HotActivityFragment fragment = new HotActivityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_hot_activity;
    }

    @Override
    public void initViews(View view) {
        Bundle args = getArguments();
        if (args != null) {
            meet = (Meet) args.getSerializable("meet");
            isWorkbench = args.getBoolean("isWorkbench", false);
        }
    }

    @Override
    public void loadData() {
        // Workbench mode always uses key 0; otherwise pStatus is capped at 4, e.g. pStatus 2 uses
        // key 2 and pStatus 6 uses key 4.
        Map<Integer, RoadshowFunction> functionMap = meet.getFunctionMap();
        if (isWorkbench) {
            function = functionMap.get(0);
        }else {
            int pStatus = meet.getpStatus();
            if (pStatus >= 4) {
                function = functionMap.get(4);
            }else {
                function = functionMap.get(pStatus);
            }
        }
        // Pull-up paging starts disabled; the handler enables it only after a page of at least 10
        // items arrives.
        activityRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        activityRecyclerView.setCanScrollAtRereshing(true);
        activityRecyclerView.setOnRefreshListener(this);
        activityRecyclerView.setCanPullDown(true);
        activityRecyclerView.setCanPullUp(false);

        // The adapter and biz are created once, so repeated loadData calls through refreshData
        // reuse them, while the click listener is re-set each time.
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
        // The lambda's second value shadows the field and indexes list directly; it is stored so
        // updateData can patch that same row. Nothing happens if no host listener is set.
        adapter.setOnItemChildViewClickListener((position, clickIndex) -> {
            if (onActivityFragmentListener != null) {
                this.clickIndex = clickIndex;
                enroll((Activity) list.get(clickIndex), true);
            }
        });
        activityRecyclerView.setAdapter(adapter);
        if (meetDetailsBiz == null) {
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }
        // Loading starts by putting the list into its header-refresh state rather than by calling
        // getActivityList directly.
        activityRecyclerView.headerRefreshing();
    }

    /**
     * Intention taps wrap intentionUrl in a bare Activity and pass isLogin false; a tap on the
     * empty image retries from the header.
     */
    @OnClick({R.id.intention_img, R.id.intention_tv, R.id.empty_data_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.intention_img:
            case R.id.intention_tv:
                if (onActivityFragmentListener != null) {
                    Activity activity = new Activity();
                    activity.setLinkUrl(intentionUrl);
                    enroll(activity, false);
                }
                break;
            case R.id.empty_data_img:
                activityRecyclerView.headerRefreshing();
                break;
        }
    }

    /**
     * Users who are not logged in go to the login screen. Otherwise cardStatus "1" shows a review
     * hint, "3" forwards to the host, and any other value, including a missing one, opens the
     * verification dialog. Both callers check that the listener is non-null before calling.
     */
    private void enroll(Activity activity, boolean isLogin) {
        if (!Config.isLogin) {
            Intent loginIntent = new Intent(getActivity(), NewLoginActivity.class);
            startActivity(loginIntent);
        }else {
            String cardStatus = MyApplication.getInstance().getProperty("cardStatus");
            if ("1".equals(cardStatus)) {
                HintUtils.showMeetStautsHint(getActivity(),
                        "您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。",
                        "我知道了");
            }else if ("3".equals(cardStatus)) {
                onActivityFragmentListener.show(activity, isLogin);
            }else if (!"3".equals(cardStatus)) {
                // The custom layout is installed on the window after show(), replacing the
                // dialog's default content; only the attestation section of that layout is made
                // visible.
                verifyDialog = new AlertDialog.Builder(getActivity(), R.style.NormalDialog).create();
                verifyDialog.show();
                Window window = verifyDialog.getWindow();
                if (window == null) {
                    return;
                }
                window.setContentView(R.layout.unattestation);
                TextView hintTv = window.findViewById(R.id.hint_tv);
                window.findViewById(R.id.attested_layout).setVisibility(View.VISIBLE);
                window.findViewById(R.id.binding_layout).setVisibility(View.GONE);
                hintTv.setText(getNoAuthenticationHint());
                window.findViewById(R.id.close_img).setOnClickListener(v -> verifyDialog.dismiss());
                window.findViewById(R.id.go_attestation_tv).setOnClickListener(v -> {
                    Intent intent = new Intent(getActivity(), RealNameActivity.class);
                    startActivity(intent);
                    verifyDialog.dismiss();
                });
            }
        }
    }

    /**
     * Only the nickname is tinted: start is the length after the greeting plus a space, e.g. 4,
     * and a 3-character nickname gives end 7. The span is exclusive at both ends, so the text
     * appended next stays uncoloured.
     */
    private SpannableStringBuilder getNoAuthenticationHint() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("亲爱的"+" ");
        int start = builder.length();
        Config config = Config.getConfig(getActivity());
        String nicker = config.get("nickerName");
        int end = start + nicker.length();
        builder.append(nicker);
        builder.setSpan(new ForegroundColorSpan(0xffc78e34), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("，您目前还未进行实名认证，请您立即进行实名认证，认证后可获得更多参会权限。");
        return builder;
    }



    /**
     * Sends the stored token, the meet id, the current PAGE and the workbench flag; the result
     * comes back to the handler as message 1017 or 1018.
     */
    private void getActivityList() {
        String token = MyApplication.getInstance().getProperty("token");
        meetDetailsBiz.activityList(token, meet.getMid(), PAGE, isWorkbench);
    }


    /**
     * Whenever the fragment becomes visible again, the host is asked to refresh.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            if (onActivityFragmentListener != null) {
                onActivityFragmentListener.refreshData();
            }
        }
    }


    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the fragment, so
     * biz results are handled on that thread and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // error message to show
                case 1018:
                    UIUtils.toastMessage(getActivity(), (String) msg.obj);
                    // On failure the list is left as it was and only the pending refresh indicator
                    // is closed; a footer completion receives the index of the last row.
                    if (1 == PAGE) {
                        activityRecyclerView.onHeaderRefreshComplete();
                    }else {
                        activityRecyclerView.onFooterRefreshComplete(list.size() - 1);
                    }
                    break;
                // activity list loaded
                case 1017:
                    if (1 == PAGE) {
                        list.clear();
                    }
                    // When the function has its activity flag at 0, the empty layout is shown
                    // without reading the message's list.
                    if (function.getActivity() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        if (1 == function.getIntention()) {
                            emptyTv.setText("欢迎提交您的调研意向\n获得与公司进一步交流机会");
                            intentionTv.setVisibility(View.VISIBLE);
                        }else {
                            emptyTv.setText("没有正在进行的活动");
                            intentionTv.setVisibility(View.GONE);
                        }
                        activityRecyclerView.setVisibility(View.GONE);
                    }else {
                        activityRecyclerView.setVisibility(View.VISIBLE);
                        List<Activity> activityList = (List<Activity>) msg.obj;
                        list.addAll(activityList);
                        // The size check covers every loaded page, not just this one, so an empty
                        // later page keeps the list visible.
                        if (list.size() > 0) {
                            if (1 == function.getIntention()) {
                                intentionGroup.setVisibility(View.VISIBLE);
                            }else {
                                intentionGroup.setVisibility(View.GONE);
                            }
                            // A page of 10 or more suggests more may follow; e.g. a page of 7
                            // marks the last page and disables pull-up.
                            if (activityList.size() >= 10) {
                                activityRecyclerView.setCanPullUp(true);
                            }else {
                                activityRecyclerView.setCanPullUp(false);
                            }
                            if (1 == PAGE) {
                                activityRecyclerView.onHeaderRefreshComplete();
                            }else {
                                activityRecyclerView.onFooterRefreshComplete(list.size() - 1);
                            }
                            adapter.notifyDataSetChanged();
                            emptyLayout.setVisibility(View.GONE);
                        }else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (1 == function.getIntention()) {
                                emptyTv.setText("欢迎提交您的调研意向\n获得与公司进一步交流机会");
                                intentionTv.setVisibility(View.VISIBLE);
                            }else {
                                emptyTv.setText("没有正在进行的活动");
                                intentionTv.setVisibility(View.GONE);
                            }
                        }
                        // In workbench mode the intention image is hidden after every outcome of
                        // this branch.
                        if (isWorkbench) {
                            intentionTv.setVisibility(View.GONE);
                        }
                        activityRecyclerView.onHeaderRefreshComplete();
                    }
                    break;
                // intention link url loaded
                case 1111:
                    intentionUrl = (String) msg.obj;
                    break;
                default:break;
            }

        }
    };




    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Resets to page 1 so the handler clears the list before adding the new results.
        PAGE = 1;
        getActivityList();
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // The page is advanced before the request, so the handler sees PAGE greater than 1 and
        // appends.
        PAGE++;
        getActivityList();
    }


    /**
     * Swaps in the new meet and reruns loadData, which re-picks the function and reloads from page
     * 1.
     */
    public void refreshData(Meet meet) {
        this.meet = meet;
        loadData();
    }


    /**
     * Copies only the enroll status onto the remembered row, redraws just that row, then resets
     * clickIndex so a repeated call does nothing.
     */
    public void updateData(Activity activity) {
        if (-1 != clickIndex) {
            Activity action = (Activity) list.get(clickIndex);
            action.setEnrollStatus(activity.getEnrollStatus());
            adapter.notifyItemChanged(clickIndex);
            clickIndex = -1;
        }
    }


    public void setOnActivityFragmentListener(OnActivityFragmentListener onActivityFragmentListener) {
        this.onActivityFragmentListener = onActivityFragmentListener;
    }


    /**
     * Implemented by the host: show handles an enrollment that passed the checks in enroll, and
     * refreshData is called when the fragment becomes visible again.
     */
    public interface OnActivityFragmentListener {
        void show(Activity activity, boolean isLogin);

        void refreshData();
    }
}
