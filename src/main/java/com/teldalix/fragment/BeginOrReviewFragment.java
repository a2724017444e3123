/*
 * Shows one of two roadshow feeds, upcoming or replay, chosen by the "type" argument, in a
 * pull-to-refresh RecyclerView. A pull-down resets page to 1 and sends a first request. When the
 * handler gets the 2DAY success message, it rebuilds the list from single-meet rows and calls
 * getSecondHalfData. That paged request's 3DAY success message then appends one grouped row.
 * Pull-up repeats only the paged request. page and list are shared across these steps, and both
 * biz objects report to the one handler.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.PreferBeginBiz;
import com.teldalix.biz.WonBackBiz;
import com.teldalix.biz.impl.PreferBeginBizImpl;
import com.teldalix.biz.impl.WonBackBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.entry.ThreeDayRoadshow;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 即将开始/精彩回看Fragment
 */
public class BeginOrReviewFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {

    @BindView(R.id.begin_recycler_view)
    PullRecyclerView recyclerView;
    @BindView(R.id.queShenLayout)
    LinearLayout qsLayout;
    @BindView(R.id.queshengText)
    TextView qsTv;
    @BindView(R.id.empty_data_img)
    ImageView emptyDataImg;
    private MultiTypeAdapter adapter = null;
    private List<Visitable> list = new ArrayList<>();
    private PreferBeginBiz preferBeginBiz = null;
    private WonBackBiz wonBackBiz = null;
    /**
     * Page for the paged request; reset to 1 on every pull-down and advanced only after a full
     * page of limit items.
     */
    private int page = 1;
    private final int limit = 10;
    /**
     * Only "begin" selects the upcoming calls; any other value, including null when the argument
     * is missing, selects the replay calls.
     */
    private String type = "begin";

    public static BeginOrReviewFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putString("type", type);
        BeginOrReviewFragment fragment = new BeginOrReviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.begin_or_review_fragment;
    }

    /**
     * Item taps are throttled by Config.isNotFastClick and open the roadshow of that row's meet.
     */
    @Override
    public void initViews(View contentView) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("type");
        }
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Rows are spaced by a divider 4 wide drawn in a transparent colour, so no line shows.
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 4, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullDown(true);
        recyclerView.setCanPullUp(false);
        adapter.setOnItemClickListener((view, position) -> {
            if (!Config.isNotFastClick()) {
                return;
            }
            ThreeDayRoadshow roadshow = (ThreeDayRoadshow) list.get(position);
            Meet meet = roadshow.getMeet();
            Config.startRoadshow(getActivity(), meet.getMid());
        });
    }

    /**
     * Builds both biz objects on first load, then starts a header refresh.
     */
    @Override
    public void loadData() {
        if (preferBeginBiz == null) {
            preferBeginBiz = new PreferBeginBizImpl(getActivity(), handler);
        }
        if (wonBackBiz == null) {
            wonBackBiz = new WonBackBizImpl(getActivity(), handler);
        }
        recyclerView.headerRefreshing();
    }

    /**
     * The go-back image broadcasts the goWonBackSeeFragment action through the application
     * context. The empty image retries a header refresh, but only when online.
     */
    @OnClick({R.id.go_won_back_image, R.id.empty_data_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_won_back_image:
                Intent intent = new Intent();
                intent.setAction("goWonBackSeeFragment");
                getContext().getApplicationContext().sendBroadcast(intent);
                break;
            case R.id.empty_data_img:
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    recyclerView.headerRefreshing();
                }
                break;
        }
    }
    private final int MESSAGE_GET_2DAY_WON_BACK_SEE_SUCCESS = 10;
    private final int MESSAGE_GET_2DAY_WON_BACK_SEE_FIALED = 11;
    private final int MESSAGE_GET_3DAY_WON_BACK_SEE_FIALED = 13;
    private final int MESSAGE_GET_3DAY_WON_BACK_SEE_SUCCESS = 12;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_GET_3DAY_WON_BACK_SEE_SUCCESS:
                    // Only page 1 ends the header refresh; later pages end the footer refresh.
                    if (1 == page) {
                        recyclerView.onHeaderRefreshComplete();
                    }
                    // All meets in this reply go into a single grouped row of item type 3, not one
                    // row each.
                    List<Meet> list1 = (List<Meet>) msg.obj;
                    if (list1 != null && list1.size() > 0) {
                        ItemRoadShow item = new ItemRoadShow();
                        item.setMeetList(list1);
                        item.setItemType(3);
                        list.add(item);
                    }
                    if (1 != page) {
                        recyclerView.onFooterRefreshComplete(list.size());
                    }
                    // list1 is dereferenced here even though it was null-checked above. A full
                    // page of 10 advances the page and enables pull-up.
                    if (list1.size() >= limit) {
                        page++;
                        recyclerView.setCanPullUp(true);
                    } else {
                        recyclerView.setCanPullUp(false);
                    }

                    // Only the upcoming feed shows the hint layout, and only while page is still 1
                    // and neither request added a row.
                    if("begin".equals(type)){
                        if (1 == page && list.size() == 0) {
                            qsTv.setText("暂无即将开始的路演,去精彩回看\n找找您感兴趣的内容吧!");
                            qsLayout.setVisibility(View.VISIBLE);
                        } else {
                            qsLayout.setVisibility(View.GONE);
                        }
                    }

                    ((SimpleItemAnimator) recyclerView.getRecyclerView()
                            .getItemAnimator()).setSupportsChangeAnimations(false);
                    adapter.notifyDataSetChanged();
                    break;
                case MESSAGE_GET_2DAY_WON_BACK_SEE_SUCCESS:
                    // On page 1 the old rows are dropped and the closeCountDownTimer action is
                    // broadcast before the rows are rebuilt.
                    if (1 == page) {
                        list.clear();
                        Intent intent = new Intent();
                        intent.setAction("closeCountDownTimer");
                        getContext().getApplicationContext().sendBroadcast(intent);
                    }
                    List<Meet> meetList = (List<Meet>) msg.obj;
                    if (null != meetList && meetList.size() > 0) {
                        for (Meet meet : meetList) {
                            ThreeDayRoadshow roadshow = new ThreeDayRoadshow();
                            roadshow.setType(type);
                            roadshow.setMeet(meet);
                            BeginOrReviewFragment.this.list.add(roadshow);
                        }
                    }
                    emptyDataImg.setVisibility(View.GONE);
                    // The paged request always follows, even after an empty reply. For example, 3
                    // meets here and 10 in the next reply give 4 rows, page 2 and pull-up on.
                    getSecondHalfData();
                    break;
                // A failure from either request ends the indicator that matches the page and shows
                // the message. page is left unchanged, and the empty image appears only when no
                // rows remain.
                case MESSAGE_GET_2DAY_WON_BACK_SEE_FIALED:
                case MESSAGE_GET_3DAY_WON_BACK_SEE_FIALED:
                    if (list.size() == 0) {
                        emptyDataImg.setVisibility(View.VISIBLE);
                    }
                    if (1 == page) {
                        recyclerView.onHeaderRefreshComplete();
                    } else {
                        recyclerView.onFooterRefreshComplete(list.size());
                    }
                    UIUtils.toastMessage(getActivity(), (String) msg.obj);
                    break;
            }

        }

    };

    /**
     * Sends the current page with a limit of 10, so a pull-up after a full page asks for the next
     * one.
     */
    public void getSecondHalfData() {
        if ("begin".equals(type)) {
            preferBeginBiz.getPreBeginSeeList(55, page, limit, "");
        } else {
            wonBackBiz.getWonBackSeeList(51, page, limit, "");
        }
    }

    /**
     * Resets paging and sends only the first request; the paged request follows from the handler.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        page = 1;
        if ("begin".equals(type)) {
            preferBeginBiz.getThreeDayPreBeginSee(54, "");
        } else {
            wonBackBiz.getThreeDayWonBackSee(50, "");
        }
    }

    /**
     * Pull-up skips the first request and asks only for the current page.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        getSecondHalfData();
    }

    /**
     * Broadcasts closeCountDownTimer again as the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Intent intent = new Intent();
        intent.setAction("closeCountDownTimer");
        getContext().getApplicationContext().sendBroadcast(intent);
    }
}
