/*
 * Shows a pull-to-refresh, paged list of road shows filtered by class, industry and hot ids. The
 * filters come from arguments or setters, and requests go through RecommendBiz. Results arrive on
 * this fragment's handler as message 701 or 702 and are added to the list shared with
 * MultiTypeAdapter. Each non-empty page becomes one list item holding all its meets, and
 * choiceData fills the list when the first page comes back empty. The page counter advances only
 * after a full page and is reset to 1 by a header refresh; requests are cancelled on pause and
 * when the fragment is hidden.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Visitable;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FiltrateRoadShowListFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {

    @BindView(R.id.all_roadshow_list_recycler_view)
    PullRecyclerView recyclerView;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;

    private MultiTypeAdapter adapter = null;
    /**
     * Backing list for the adapter; this same instance is changed and notified, never replaced.
     */
    private List<Visitable> list = new ArrayList<>();
    /**
     * Filter values sent with every request. The setters do not reload, so callers use refreshData
     * after changing them.
     */
    private String meetClassIds = "", hotId = "", industryIds = "";
    private RecommendBiz recommendBiz;
    /**
     * page is the next page to request, starting at 1; limit is the page size and also the
     * threshold for turning on load-more.
     */
    private int page = 1, limit = 10;
    /**
     * Fallback items, shown only when the first page comes back empty.
     */
    private List<ItemRoadShow> choiceData;

    public FiltrateRoadShowListFragment() {
    }

    public String getIndustryIds() {
        return industryIds;
    }

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * @param meetClassIds 对应分类ID
     * @param choiceData   精彩推荐数据
     * @return FiltrateRoadShowListFragment
     */
    public static FiltrateRoadShowListFragment newInstance(String meetClassIds, String hotId, List<ItemRoadShow> choiceData) {
        FiltrateRoadShowListFragment filtrateRoadShowListFragment = new FiltrateRoadShowListFragment();
        Bundle bundle = new Bundle();
        // The class ids are stored under the key typeId, which initViews reads back.
        bundle.putSerializable("typeId", meetClassIds);
        bundle.putSerializable("hotId", hotId);
        bundle.putSerializable("choiceData", (Serializable) choiceData);
        filtrateRoadShowListFragment.setArguments(bundle);
        return filtrateRoadShowListFragment;
    }

    @Override
    public void initViews(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            meetClassIds = bundle.getString("typeId");
            hotId = bundle.getString("hotId");
            choiceData = (List<ItemRoadShow>) bundle.getSerializable("choiceData");
        }
        // The adapter is created once and reused when the view is re-created, so the list contents
        // are kept.
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 4, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullDown(true);

        // Load-more stays off until a full page arrives in the 701 handler.
        recyclerView.setCanPullUp(false);
        adapter.setOnItemClickListener((itemView, position) -> {
            // Returns early on taps that Config.isNotFastClick rejects.
            if (!Config.isNotFastClick()) {
                return;
            }
            Object object = list.get(position);
            if (object instanceof ItemRoadShow) {
                ItemRoadShow item = (ItemRoadShow) object;
                Meet meet = item.getMeet();
                // Type 1 opens the road show by mid without a login check; other types need a
                // login first and open the login screen otherwise.
                if (1 == meet.getRoadshowType()) {
                    Config.startRoadshow(getActivity(), meet.getMid());
                } else {
                    if (!Config.isLogin) {
                        Config.startLogin(getActivity());
                    } else {
                        Config.startLive(getActivity(), meet, 1);
                    }
                }
            }
        });
    }

    @Override
    public void loadData() {
        if (recommendBiz == null) {
            // The biz needs this handler to report results, so it is created here on first load.
            // getRoadShowList does nothing before this point.
            recommendBiz = new RecommendBizImpl(getActivity(), handler);
        }
        // Shows the pull-down refresh state; the refresh listener set in initViews is where
        // requests are sent.
        recyclerView.headerRefreshing();
    }

    @Override
    public int getLayout() {
        return R.layout.all_road_show_list_layout;
    }

    public void setIndustryIds(String industryIds) {
        this.industryIds = industryIds;
    }

    public void setMeetClassIds(String meetClassIds) {
        this.meetClassIds = meetClassIds;
    }

    public void setHotId(String hotId) {
        this.hotId = hotId;
    }

    public void getRoadShowList() {
        if (recommendBiz != null) {
            recommendBiz.getRoadShowList(meetClassIds, industryIds, hotId, page, limit);
        }
    }

    public void refreshData() {
        recyclerView.headerRefreshing();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 701://获取路演列表数据成功
                    // A first-page result replaces the list contents and ends the header refresh;
                    // later pages are appended.
                    if (page == 1) {
                        list.clear();
                        recyclerView.onHeaderRefreshComplete();
                    }
                    List<Meet> meetList = (List<Meet>) msg.obj;
                    // With limit 10, if page 1 returns 10 meets, one item of type 3 is added, page
                    // becomes 2 and load-more turns on. If page 2 then returns 4, a second item is
                    // appended, the footer ends and load-more turns off, with page still 2.
                    if (meetList != null && meetList.size() > 0) { //当前page有数据，page数+1
                        ItemRoadShow itemRoadShow = new ItemRoadShow();
                        itemRoadShow.setMeetList(meetList);
                        itemRoadShow.setItemType(3);
                        list.add(itemRoadShow);
                        if (page != 1) {
                            recyclerView.onFooterRefreshComplete(list.size());
                        }
                        if (meetList.size() >= limit) {
                            page++;
                            recyclerView.setCanPullUp(true);
                        } else {
                            recyclerView.setCanPullUp(false);
                        }
                    } else {
                        // An empty first page shows choiceData instead; an empty later page only
                        // stops load-more.
                        if (choiceData != null && choiceData.size() > 0 && page == 1) {
                            list.addAll(choiceData);
                        }
                        if (page != 1) {
                            recyclerView.onFooterRefreshComplete(list.size());
                        }
                        recyclerView.setCanPullUp(false);
                    }
                    adapter.notifyDataSetChanged();
                    loadingPb.setVisibility(View.GONE);
                    break;
                case 702://获取路演列表数据失败
                    // On failure the list and page are kept, and only the running refresh
                    // indicator is ended.
                    if (page == 1) {
                        recyclerView.onHeaderRefreshComplete();
                    } else {
                        recyclerView.onFooterRefreshComplete(list.size());
                    }
                    adapter.notifyDataSetChanged();
                    loadingPb.setVisibility(View.GONE);
                    break;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Pull-down starts again from page 1; the 701 handler clears the old rows when that page
        // arrives.
        this.page = 1;
        getRoadShowList();
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Load-more requests the current page value, which was already advanced after the last
        // full page.
        getRoadShowList();
    }

    /**
     * Updates the class and industry filters together without reloading.
     */
    public void setIds(String meetclassIds, String industryIds) {
        this.meetClassIds = meetclassIds;
        this.industryIds = industryIds;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.onHiddenChanged(isVisibleToUser);
        // When the fragment is hidden, a pending request is cancelled through cancleHttp with 800.
        if (!isVisibleToUser) {
            if (recommendBiz != null) {
                recommendBiz.cancleHttp(800);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("contactsFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // All pending requests are cancelled on pause. onPageEnd pairs with onPageStart in
        // onResume, under the same page name.
        if (recommendBiz != null) {
            recommendBiz.cancleAll();
        }
        MobclickAgent.onPageEnd("contactsFragment");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
