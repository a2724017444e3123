/*
 * Builds the list from a chain of RecommendBiz requests whose replies arrive as Messages on
 * handler. Each reply fills one of the section fields and calls showList, which rebuilds list from
 * those fields in a fixed order. A failure code still moves the chain on, and the spinner stops
 * when the related-list reply comes in.
 */
package com.teldalix.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.AboutMe;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.entry.PlateMsg;
import com.teldalix.entry.PutIn;
import com.teldalix.entry.RecommendBanner;
import com.teldalix.entry.RecommendLive;
import com.teldalix.entry.RecommendPlate;
import com.teldalix.entry.RelatedRoadShowList;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * First tab of the find page ("推荐"): the banner with the hot search text, the plates (with the
 * selected roadshows), the live row, "与我相关" (logged in) and "猜你喜欢". Loaded through
 * RecommendBiz: nav data (plate, trends), then the operation data, then the two lists.
 */
public class RecommendFragment extends LazyLoadFragment {

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private RecommendBiz recommendBiz;

    private final List<Visitable> list = new ArrayList<>();
    private RecommendBanner recommendBanner;
    private RecommendPlate recommendPlate;
    private boolean hasLive = false;
    private AboutMe aboutMe;
    private RelatedRoadShowList relatedRoadShowList;

    /**
     * Built with the no-argument constructor, so it runs on the Looper of the thread that created
     * the fragment. Replies therefore change the section fields on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Nav success: the same plate list object is shared by the banner and the plate
                // row, and the chain continues with operation data.
                case 501: {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    List<PlateMsg> plates = (List<PlateMsg>) map.get("plate");
                    recommendBanner.setPlateMsgList(plates);
                    recommendPlate.setPlateMsgList(plates);
                    Object index = map.get("index");
                    if (index != null) {
                        recommendBanner.setRecommendSearch(index.toString());
                    }
                    recommendBiz.getOpData("index");
                    break;
                }
                // Nav failure skips the plates and the search text but still requests operation
                // data, so the page loads without them.
                case 502:
                    recommendBiz.getOpData("index");
                    break;
                // Operation data: only the PutIn entries of banner are kept, so a null or mixed
                // list yields an empty or filtered banner. The live row appears whenever the live
                // key holds any non-null value.
                case 601: {
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    List<PutIn> putIns = new ArrayList<>();
                    List<Object> banner = (List<Object>) map.get("banner");
                    if (banner != null) {
                        for (Object o : banner) {
                            if (o instanceof PutIn) {
                                putIns.add((PutIn) o);
                            }
                        }
                    }
                    recommendBanner.setPutInList(putIns);
                    List<ItemRoadShow> select = (List<ItemRoadShow>) map.get("select");
                    recommendBanner.setChoicenessData(select);
                    recommendPlate.setChoicenessData(select);
                    hasLive = map.get("live") != null;
                    loadLists();
                    break;
                }
                case 602:
                    loadLists();
                    break;
                // About-me reply: an empty or null list drops the section instead of showing an
                // empty one.
                case 201: {
                    List<Meet> meets = (List<Meet>) msg.obj;
                    aboutMe = null;
                    if (meets != null && meets.size() > 0) {
                        aboutMe = new AboutMe();
                        aboutMe.setMeetList(meets);
                    }
                    showList();
                    break;
                }
                // The related reply ends the refresh spinner. The about-me reply never does, so
                // the spinner can stop before that reply arrives.
                case 301: {
                    List<Meet> meets = (List<Meet>) msg.obj;
                    relatedRoadShowList = null;
                    if (meets != null && meets.size() > 0) {
                        relatedRoadShowList = new RelatedRoadShowList();
                        relatedRoadShowList.setList(new ArrayList<Object>(meets));
                    }
                    showList();
                    swipeRefreshLayout.setRefreshing(false);
                    break;
                }
                // About-me failure re-renders with whatever aboutMe was kept from before.
                case 202:
                    showList();
                    break;
                case 302:
                    showList();
                    swipeRefreshLayout.setRefreshing(false);
                    if (list.isEmpty() && msg.obj != null) {
                        UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void initViews(View view) {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.recommend_swipe_layout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recommend_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MultiTypeAdapter(list);
        recyclerView.setAdapter(adapter);
        // Pull-to-refresh reruns the whole chain, starting from the nav request.
        swipeRefreshLayout.setOnRefreshListener(this::refreshing);
    }

    @Override
    public int getLayout() {
        return R.layout.recommend_fragment;
    }

    @Override
    public void loadData() {
        refreshing();
    }

    /**
     * Reloads the whole page.
     */
    public void refreshing() {
        // swipeRefreshLayout is set in initViews, so a call before the view exists does nothing.
        if (swipeRefreshLayout == null) {
            return;
        }
        if (recommendBiz == null) {
            recommendBiz = new RecommendBizImpl(getActivity(), handler);
        }
        // Earlier requests are cancelled, and new banner and plate objects replace the old ones,
        // before the nav request goes out. aboutMe, relatedRoadShowList and hasLive keep their old
        // values until new replies overwrite them.
        recommendBiz.cancleAll();
        recommendBanner = new RecommendBanner();
        recommendPlate = new RecommendPlate();
        swipeRefreshLayout.setRefreshing(true);
        recommendBiz.getTopNav("plate,trends");
    }

    /**
     * Renders what is known so far before sending the two list requests. aboutMe is requested only
     * when logged in and cleared otherwise, while the related list is always requested.
     */
    private void loadLists() {
        showList();
        if (Config.isLogin) {
            recommendBiz.aboutMe(0, 1);
        } else {
            aboutMe = null;
        }
        recommendBiz.relatedRoadShow(0, 1);
    }

    private void showList() {
        // Rebuilt from scratch each time in the order banner, plate, live, about me, related. The
        // banner is always present; the plate row appears only with at least one plate.
        list.clear();
        list.add(recommendBanner);
        if (recommendPlate.getPlateMsgList() != null && recommendPlate.getPlateMsgList().size() > 0) {
            list.add(recommendPlate);
        }
        if (hasLive) {
            list.add(new RecommendLive());
        }
        if (aboutMe != null) {
            list.add(aboutMe);
        }
        if (relatedRoadShowList != null) {
            list.add(relatedRoadShowList);
        }
        // The adapter was built on this same list, so setList passes the same object back, and
        // notifyDataSetChanged rebinds every row.
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Umeng page timing: onPageStart here pairs with onPageEnd in onPause under the same name.
        MobclickAgent.onPageStart("RecommendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }

    @Override
    public void onDestroy() {
        // recommendBiz is null when the page was never visible, since it is created in the first
        // refresh.
        if (recommendBiz != null) {
            recommendBiz.cancleAll();
        }
        super.onDestroy();
    }
}
