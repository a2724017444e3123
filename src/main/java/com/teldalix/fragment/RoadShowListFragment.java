/*
 * Shows one paged, pull-to-refresh list of road shows, search results or organization entries,
 * chosen by the arguments packed in newInstance. getData picks a backend call from collectionType,
 * title or the search text and sends the current page. The biz objects answer through handler with
 * a message code, and handleMessage turns each payload into Visitable rows in list before passing
 * it to searchRefreshData or refreshData. Those two end the running refresh, advance page after a
 * full page of 10, and rebind the adapter; page, list, totalPages and mIsRefreshing are the state
 * they share. Tapping a row opens a detail screen chosen by the row's type, and when a search term
 * is set the term is saved to search history.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.activity.RoadShowListActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.GetSpecialTopicBiz;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.GetSpecialTopicBizImpl;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.SearchDao;
import com.teldalix.dao.impl.SearchDaoImpl;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Link;
import com.teldalix.entry.Meet;
import com.teldalix.entry.Organization;
import com.teldalix.entry.SearchIntelligent;
import com.teldalix.entry.SearchOrg;
import com.teldalix.entry.SearchRoadshow;
import com.teldalix.entry.Share;
import com.teldalix.entry.ShareData;
import com.teldalix.entry.Visitable;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class RoadShowListFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {
    /**
     * The five values are only read back in initViews, so a fragment built with the plain
     * constructor falls back to the defaults given there: empty strings, and searchType 1.
     */
    public static RoadShowListFragment newInstance(String id,String collectionType, int searchType, String searchContent, String title) {
        RoadShowListFragment fragment = new RoadShowListFragment();
        Bundle arguments = new Bundle();
        arguments.putString("id", id);
        arguments.putString("collectionType", collectionType);
        arguments.putInt("searchType", searchType);
        arguments.putString("searchContent", searchContent);
        arguments.putString("title", title);
        fragment.setArguments(arguments);
        return fragment;
    }
    @BindView(R.id.roadshow_list_recycler_view)
    PullRecyclerView recyclerView;
    /**
     * Holds the Meet list from the last 0x12d reply, so a later 0x12e message can run refreshData
     * on it again.
     */
    private List<Meet> itemRoadShowList;
    /**
     * Holds the Meet list from the last 0x0c9 reply, which 0x0ca reuses in the same way.
     */
    private List<Meet> aboutMeList;
    //搜索
    private List<Visitable> searchRoadshowList;
    private List<Visitable> searchIntelligentList;
    private List<Visitable> searchOrgList;
    /**
     * Holds the meets kept by the last 0x191 reply after road show type 3 is filtered out; 0x192
     * reuses it.
     */
    private List<Meet> meetList;

    /**
     * Backing list of the adapter and of item clicks. Positions passed to onItemClick index into
     * it, so it must match what the adapter shows.
     */
    private List<Visitable> list = new ArrayList<>();
    private MultiTypeAdapter adapter = null;
    private String collectionType;
    private int searchType=1;
    private String searchContent;
    private String title = "";
    /**
     * Next page to request, starting at 1. It is reset to 1 for a header refresh and raised only
     * after a page of at least 10 rows arrives outside collection mode.
     */
    private int page = 1;
    private RecommendBiz recommendBiz;
    private SearchDao searchDao = null;//搜索历史记录存储
    private InstitutionBiz institutionBiz;

    private GetSpecialTopicBiz getSpecialTopicBiz;

    private String id="";//专题或机构id
    private boolean mIsRefreshing = false;//是否在刷新请求数据
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.share_img)
    ImageView shareImg;
    @BindView(R.id.fail_img)
    ImageView failImg;
    private boolean isCollectionData = false;//是否是收藏界面
    /**
     * Filled only by message 100. The 1001 and 1003 replies compare it with page to decide whether
     * pull-up stays possible; 1005 uses its own comparison.
     */
    private int totalPages = 0;
    /**
     * Filled by message 9999. It stays null until that reply arrives, and share() then shows a
     * failure toast instead.
     */
    private Share share;
    @Override
    public int getLayout() {
        return R.layout.roadshow_list_fragment;
    }

    /**
     * Reads the arguments and creates the biz objects with handler as their reply target. It wires
     * the list and click handling and sets the header by mode, so setCollectionData must be called
     * before this runs for the header to be hidden.
     */
    @Override
    public void initViews(View view) {
        Bundle arguments = getArguments();
        if (null != arguments) {
            collectionType =arguments.getString("collectionType", "");
            id = arguments.getString("id", "");
            searchType = arguments.getInt("searchType", 1);
            searchContent = arguments.getString("searchContent", "");
            title = arguments.getString("title", "");
        }
        // Only the four organization list types show the share button; search and recommendation
        // lists keep it in its layout state.
        if ("1".equals(collectionType) || "2".equals(collectionType) || "3".equals(collectionType) || "4".equals(collectionType)) {
            shareImg.setVisibility(View.VISIBLE);
        }


        // The institution biz is created only when a collection type is given, and getData uses it
        // only for types "1" to "4". A null type also passes this test, because "".equals(null) is
        // false.
        if (!"".equals(collectionType) && institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(getActivity(), handler);
        }
        // getData passes searchContent to the search call, and the click handler tests it for
        // emptiness, so a missing value becomes "".
        if (null == searchContent) {
            searchContent = "";
        }
        if (null == recommendBiz) {
            recommendBiz = new RecommendBizImpl(getActivity(), handler);
        }

        // The adapter is created once over list and kept across view rebuilds, so rows already
        // loaded survive as long as the fragment instance does.
        if (null == adapter) {
            adapter = new MultiTypeAdapter(list);
        }
        // In collection mode the title bar is hidden and pull-down is disabled; the parent drives
        // loading and receives the refresh-done signal instead of this header.
        if(isCollectionData){
            topLayout.setVisibility(View.GONE);
            recyclerView.setCanPullDown(false);
        }else{
            recyclerView.setCanPullDown(true);
            titleTv.setText(title);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, (int) 4, getResources().getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullUp(false);

        // Returning true consumes the touch, so while a request is in flight the list ignores
        // touches and rows cannot be tapped while list is being cleared or filled.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
        // The tapped row's class decides the target screen. Road show rows are then sent either to
        // the road show screen or to the live screen depending on the meet's type.
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position comes from the adapter and is used directly on list, which is why
                // the adapter must always be bound to this same list.
                Object obj = list.get(position);
                Meet meet = null;
                if (obj instanceof SearchIntelligent) {//智投
                    Intelligent intelligent = ((SearchIntelligent) obj).getIntelligent();
                    Config.startIntelligent(getActivity(), intelligent.getUid(), intelligent.getAvatar());
                } else if (obj instanceof SearchOrg) {//机构
                    SearchOrg searchOrg = (SearchOrg) obj;
                    Config.startOrgDetail(getActivity(), searchOrg.getOrgUrl());
                }else if(obj instanceof InstitutionClass){//机构
                    InstitutionClass htmlOrg = (InstitutionClass) obj;
                    Config.startOrgDetail(getActivity(), htmlOrg.getOrgUrl());
                } else if(obj instanceof Link) {//专题
                    Link link = (Link) obj;
                    Config.startWebView(getActivity(), link.getUrl());
                }  else {
                    // Only ItemRoadShow and SearchRoadshow carry a Meet here. A row of any other
                    // unlisted type leaves meet null and the tap is ignored, with no history
                    // written.
                    if (obj instanceof ItemRoadShow) {
                        meet = ((ItemRoadShow) obj).getMeet();
                    } else if(obj instanceof SearchRoadshow){
                        meet = ((SearchRoadshow) obj).getMeet();
                    }
                    if (meet == null) {
                        return;
                    }
                    // Road show type 1 opens the road show screen by meet id. Every other type,
                    // including 3, opens the live screen with the whole meet and the fixed value
                    // 6.
                    if (1 == meet.getRoadshowType()) {
                        Config.startRoadshow(getActivity(), meet.getMid());
                    } else {
                        Config.startLive(getActivity(), meet, 6);
                    }
                }
                // History is written only when the list came from a search. Recommendation and
                // organization lists pass an empty search text and stop here.
                if (StringUtils.isEmpty(searchContent)) {
                    return;
                }
                if (null == searchDao) {
                    searchDao = new SearchDaoImpl(getActivity());
                }
                // History is stored per user, using the "user" property read from the application
                // object, together with the current time.
                String username = ((MyApplication) getActivity().getApplicationContext()).getProperty("user");
                String currentTime = FormatUtil.getCurrentTime();
                // Organization results are saved with history type 2 and every other tapped row
                // with type 1, so an InstitutionClass row is saved as type 1.
                if (obj instanceof SearchOrg) {//机构
                    searchDao.saveSearchData(username, searchContent, currentTime, 2);
                } else {
                    searchDao.saveSearchData(username, searchContent, currentTime, 1);
                }
            }
        });
    }
    /**
     * Lazy-load entry point. Outside collection mode it starts the header refresh, which reaches
     * onHeaderRefresh through the listener set in initViews; in collection mode nothing loads
     * here.
     */
    @Override
    public void loadData() {
        if(!isCollectionData) {
            recyclerView.headerRefreshing();
        }
    }

    /**
     * A pull-down always restarts from page 1, so the reply handlers clear list before adding
     * rows.
     */
    @Override
    public void onHeaderRefresh(PullBaseView view) {
        page = 1;
        getData();
    }

    /**
     * Pull-up reuses page as it was left after the last full page, so it asks for the following
     * page without changing it here.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {
        getData();
    }

    @OnClick(R.id.back_img)
    public void clickEvent() {
        getActivity().finish();
    }

    public void getData() {
        // Set before the request is sent; the reply handlers set it back to false.
        mIsRefreshing = true;
        // Organization list types map to a fourth argument for moreOrg: "1" sends "4", "2" sends
        // "3", "4" sends "5" and "3" sends "6", always with a page size of 10.
        if ("1".equals(collectionType)) {
            institutionBiz.moreOrg(page, 10, id, "4");
        } else if ("2".equals(collectionType)) {
            institutionBiz.moreOrg(page, 10, id, "3");
        }else if ("4".equals(collectionType)) {
            institutionBiz.moreOrg(page, 10, id, "5");
        }else if ("3".equals(collectionType)) {
            institutionBiz.moreOrg(page, 10, id, "6");
        } else if ("与我相关".equals(title)) {
            recommendBiz.aboutMe(0, page);
        } else if ("今日推荐".equals(title)) {
            recommendBiz.todayRecommend(0, page);
        } else if ("猜你喜欢".equals(title)) {
            recommendBiz.relatedRoadShow(0, page);
        } else {
            if (null == getSpecialTopicBiz){
                getSpecialTopicBiz = new GetSpecialTopicBizImpl(getActivity(), handler);
            }
            getSpecialTopicBiz.search(searchContent, searchType, page);
        }
    }

    /**
     * Created by the no-argument Handler constructor when the fragment is built, so messages run
     * on the looper of that thread and may touch views. Each case reads msg.obj as the type its
     * code implies.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            JSONObject jsonObject = null;
            JSONArray jsonArray = null;
            // A search reply (0) or failure (1) must not reuse the lists of an earlier reply.
            searchRoadshowList = null;
            searchIntelligentList = null;
            searchOrgList = null;
            switch (msg.what) {
                // Search reply. Each of the roadshow, talent and org sections becomes its own list
                // only when it has a non-empty items array. Which list is shown is decided after
                // the switch.
                case 0: {
                    // On page 1 the old rows are dropped before any parsing, so an empty
                    // first-page reply still leaves the list empty.
                    if (1 == page) {
                        list.clear();
                    }
                    jsonObject = (JSONObject) msg.obj;
                    JSONObject json = null;
                    // A section key without an items array, or with an empty one, leaves that list
                    // null, just like a missing section.
                    if (jsonObject.containsKey("roadshow")) {//路演
                        json = jsonObject.getJSONObject("roadshow");
                        jsonArray = null;
                        if (json.containsKey("items")) {
                            jsonArray = json.getJSONArray("items");
                        }
                        if (null != jsonArray && jsonArray.size() > 0) {
                            searchRoadshowList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                SearchRoadshow searchRoadshow = new SearchRoadshow();
                                searchRoadshow.setMeet(FormatUtil.analysisRoadshowJson(jsonArray.getJSONObject(i)));
                                searchRoadshowList.add(searchRoadshow);
                            }
                        }
                    }
                    if (jsonObject.containsKey("talent")) {//智投
                        json = jsonObject.getJSONObject("talent");
                        jsonArray = null;
                        if (json.containsKey("items")) {
                            jsonArray = json.getJSONArray("items");
                        }
                        if (null != jsonArray && jsonArray.size() > 0) {
                            searchIntelligentList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.size(); i++) {
                                SearchIntelligent searchIntelligent = new SearchIntelligent();
                                searchIntelligent.setIntelligent(FormatUtil.analysisIntelligentJson(jsonArray.getJSONObject(i)));
                                searchIntelligentList.add(searchIntelligent);
                            }
                        }
                    }
                    if (jsonObject.containsKey("org")) {//机构
                        json = jsonObject.getJSONObject("org");
                        jsonArray = null;
                        if (json.containsKey("items")) {
                            jsonArray = json.getJSONArray("items");
                        }
                        if (null != jsonArray && jsonArray.size() > 0) {
                            searchOrgList = new ArrayList<>();
                            // The org item count is read once and stored into every SearchOrg
                            // built from this page, so each row knows how many organizations came
                            // back. For 3 items each row gets currentSize 3.
                            int currentSize = jsonArray.size();
                            for (int i = 0; i < currentSize; i++) {
                                SearchOrg searchOrg = new SearchOrg();
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                // Fields are copied only when their key is present. A present but
                                // empty string becomes "" and a null subCount becomes 0; missing
                                // keys leave the SearchOrg default.
                                if (jsonObject2.containsKey("oid")) {
                                    searchOrg.setOid(jsonObject2.getInteger("oid"));
                                }
                                if (jsonObject2.containsKey("orgName")) {
                                    String value = jsonObject2.getString("orgName");
                                    if (StringUtils.isEmpty(value)) {
                                        value = "";
                                    }
                                    searchOrg.setOrgName(value);
                                }
                                if (jsonObject2.containsKey("logo")) {
                                    String value = jsonObject2.getString("logo");
                                    if (StringUtils.isEmpty(value)) {
                                        value = "";
                                    }
                                    searchOrg.setLogo(value);
                                }
                                if (jsonObject2.containsKey("subCount")) {
                                    Integer value = jsonObject2.getInteger("subCount");
                                    if (null == value) {
                                        value = 0;
                                    }
                                    searchOrg.setSubCount(value);
                                }
                                if (jsonObject2.containsKey("tags")) {
                                    String value = jsonObject2.getString("tags");
                                    if (StringUtils.isEmpty(value)) {
                                        value = "";
                                    }
                                    searchOrg.setTags(value);
                                }
                                if (jsonObject2.containsKey("orgUrl")) {
                                    String value = jsonObject2.getString("orgUrl");
                                    if (StringUtils.isEmpty(value)) {
                                        value = "";
                                    }
                                    searchOrg.setOrgUrl(value);
                                }
                                searchOrg.setCurrentSize(currentSize);
                                searchOrgList.add(searchOrg);
                            }
                        }
                    }
                    break;
                }
                // Search failure. The search lists were nulled above, so control reaches the code
                // after the switch and ends in searchRefreshData(null), which shows the fail
                // image.
                case 1:
                    break;
                // Page count reply. It returns before any view work, so it only takes effect for
                // the replies that compare page with totalPages afterwards.
                case 100:
                    totalPages = (int) msg.obj;
                    return;
                // Message 1005 carries a ready list of rows; an empty or null result only stops
                // the refresh indicator and leaves the fail image hidden.
                case 1005: {
                    if (1 == page) {
                        list.clear();
                    }
                    List resultList = (List) msg.obj;

                    if (null != resultList && resultList.size() > 0) {
                        searchRefreshData(resultList);
                    } else {
                        Fragment fragment = getParentFragment();
                        if(fragment instanceof CollectionListFragment){
                            ((CollectionListFragment)fragment).setRefreshing(false);
                        } else {
                            recyclerView.onHeaderRefreshComplete();
                        }
                        mIsRefreshing = false;
                    }
                    // Pull-up is turned off once page passes totalPages, even if
                    // searchRefreshData turned it on for a full page.
                    if (totalPages < page) {
                        recyclerView.setCanPullUp(false);
                    }
                    return;
                }
                // Stores the share data for the share button without touching the list.
                case 9999:
                    share = (Share) msg.obj;
                    return;
                //与我相关
                case 0x0c9:
                    // Each Meet is wrapped as an ItemRoadShow before refreshData runs. An empty or
                    // null reply still calls refreshData, which shows the fail image for null.
                    if (1 == page) {
                        list.clear();
                    }
                    aboutMeList = (List<Meet>) msg.obj;
                    if (null != aboutMeList && aboutMeList.size() > 0) {
                        for (Meet meet : aboutMeList) {
                            ItemRoadShow itemRoadShow = new ItemRoadShow();
                            itemRoadShow.setMeet(meet);
                            list.add(itemRoadShow);
                        }
                    }
                    refreshData(aboutMeList);
                    return;
                // Reruns refreshData on the list kept from the last 0x0c9 reply without changing
                // list; before any such reply it is null and the fail image appears.
                case 0x0ca:
                    refreshData(aboutMeList);
                    return;
                // Same flow as 0x0c9 for the related road show feed, keeping its list in
                // itemRoadShowList for 0x12e.
                case 0x12d://相关路演
                    if (1 == page) {
                        list.clear();
                    }
                    itemRoadShowList = (List<Meet>) msg.obj;
                    if (null != itemRoadShowList && itemRoadShowList.size() > 0) {
                        for(Meet meet : itemRoadShowList){
                         ItemRoadShow itemRoadShow=new ItemRoadShow();
                            itemRoadShow.setMeet(meet);
                            list.add(itemRoadShow);}
                    }
                    refreshData(itemRoadShowList);
                    return;
                case 0x12e:
                    refreshData(itemRoadShowList);
                    return;
                // Road shows of type 3 are dropped. Only the kept meets go into both meetList and
                // list, so refreshData's count matches the rows actually added; an empty reply
                // gives an empty meetList, not null.
                case 0x191: {
                    if (1 == page) {
                        list.clear();
                    }
                    List<ItemRoadShow> list2 = (List<ItemRoadShow>) msg.obj;
                    if (null != list2 && list2.size() > 0) {
                        meetList = new ArrayList<>();
                        for (ItemRoadShow itemRoadShow : list2) {
                            Meet meet = itemRoadShow.getMeet();
                            // Because skipped items are not counted, a page of 10 with 2 of type 3
                            // counts as 8 in refreshData and turns pull-up off.
                            if (3 == meet.getRoadshowType()) {
                                continue;
                            } else {
                                meetList.add(meet);
                                list.add(itemRoadShow);
                            }
                        }
                    } else {
                        meetList = new ArrayList<>();
                    }
                    refreshData(meetList);
                    return;
                }
                // Reuses meetList from the last 0x191 reply, as 0x0ca and 0x12e do for their
                // feeds.
                case 0x192:
                    refreshData(meetList);
                    return;
                // Organization classes are added only when the reply has a non-empty list. A null
                // organization only stops the parent's refresh indicator, and only when that
                // parent is a CollectionListFragment.
                case 1001: {//机构
                    Organization organization = (Organization) msg.obj;
                    if (null != organization) {
                        List<InstitutionClass> institutionClassList = organization.getInstitutionClassList();
                        // The page-1 clear sits inside this check, so an empty first page keeps
                        // the previous rows on screen.
                        if (null != institutionClassList && institutionClassList.size() > 0) {
                            if (1 == page) {
                                list.clear();
                            }
                            List<Visitable> list6 = new ArrayList<>();
                            list6.addAll(institutionClassList);
                            searchRefreshData(list6);
                        }

                    } else {
                        Fragment fragment = getParentFragment();
                        if(fragment instanceof CollectionListFragment){
                            ((CollectionListFragment)fragment).setRefreshing(false);
                        }
                    }
                    // Example: with totalPages 3, a reply that leaves page at 3 turns pull-up off,
                    // while page 2 leaves it as searchRefreshData set it.
                    if (totalPages <= page) {
                        recyclerView.setCanPullUp(false);
                    }
                    return;
                }
                // A failure ends the running refresh (header on page 1, otherwise footer) and shows
                // the server message; msg.obj must be non-null here.
                case 1002://获取数据失败
                    if (1 == page) {
                        recyclerView.onHeaderRefreshComplete();
                    } else {
                        recyclerView.onFooterRefreshComplete(list.size() - 1);
                    }
                    mIsRefreshing = false;
                    UIUtils.toastMessage(getActivity(),msg.obj.toString());
                    return;
                // Plain Meet list reply. Rows are wrapped as ItemRoadShow and passed to
                // refreshData only when non-empty; otherwise only a CollectionListFragment parent
                // is told to stop refreshing.
                case 1003: {
                    if (1 == page) {
                        list.clear();
                    }
                    List<Meet> meets = (List<Meet>) msg.obj;
                    if (null != meets && meets.size() > 0) {
                        for (Meet meet : meets) {
                            ItemRoadShow itemRoadShow = new ItemRoadShow();
                            itemRoadShow.setMeet(meet);
                            list.add(itemRoadShow);
                        }
                        refreshData(meets);
                    } else {
                        Fragment fragment = getParentFragment();
                        if(fragment instanceof CollectionListFragment){
                            ((CollectionListFragment)fragment).setRefreshing(false);
                        }
                    }
                    if (totalPages <= page) {
                        recyclerView.setCanPullUp(false);
                    }
                    return;
                }
                default:
                    return;
            }
            // Only cases 0 and 1 reach this point; the first non-null search list is shown, an
            // empty later page ends the load, and otherwise the fail image appears.
            if (null != searchRoadshowList) {
                searchRefreshData(searchRoadshowList);
            } else if (null != searchIntelligentList) {
                searchRefreshData(searchIntelligentList);
            } else if (null != searchOrgList) {
                searchRefreshData(searchOrgList);
            } else if (0 == msg.what && page > 1) {
                searchRefreshData(new ArrayList<Visitable>());
            } else {
                searchRefreshData(null);
            }
        }
    };

    /**
     * Takes rows that are not yet in list. The footer is completed at the last old row before the
     * new ones are appended; a null argument ends here with the fail image shown and no rows
     * added.
     */
    private void searchRefreshData(List<Visitable> list2) {
        if (1 == page) {
            // In collection mode this casts the parent to CollectionListFragment, so it must be
            // hosted by one.
            if(isCollectionData){
                ((CollectionListFragment)getParentFragment()).setRefreshing(false);
            }else {
                recyclerView.onHeaderRefreshComplete();
            }
        } else {
            recyclerView.onFooterRefreshComplete(list.size() - 1);
        }
        if (null == list2) {
            failImg.setVisibility(View.VISIBLE);
            return;
        }
        //不是收藏数据
        if(!isCollectionData) {
            int size = list2.size();
            // Ten rows count as a full page, matching the size sent by moreOrg. Example: page 2
            // with 10 rows moves page to 3 and allows pull-up; 7 rows stop pull-up and show the
            // toast.
            if (size >= 10) {
                page++;
                recyclerView.setCanPullUp(true);
            } else {
                recyclerView.setCanPullUp(false);
                if (page > 1) {
                    UIUtils.toastMessage(getActivity(), getString(R.string.loading_complete));
                }
            }
        }
        // Rows are appended after the paging decision. The adapter is set again and notified, so
        // the view redraws the whole list.
        list.addAll(list2);
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        mIsRefreshing = false;
    }

    /**
     * Unlike searchRefreshData, expects the meets already wrapped and added to list by the caller.
     * It only finishes the refresh, adjusts paging and rebinds the adapter.
     */
    private void refreshData(List<Meet> list2) {
        if (1 == page) {
            if(isCollectionData){
                ((CollectionListFragment)getParentFragment()).setRefreshing(false);
            }else {
                recyclerView.onHeaderRefreshComplete();
            }
        } else {
            // list2's rows were already appended, so they are subtracted to point the footer at
            // the last row of the earlier pages. Example: 30 rows with 10 new gives index 19.
            int size = list.size();
            if (null != list2) {
                size = size - list2.size();
            }
            recyclerView.onFooterRefreshComplete(size - 1);
        }
        if (null == list2) {
            failImg.setVisibility(View.VISIBLE);
            return;
        }
        //不是收藏数据
        if(!isCollectionData) {
            int size = list2.size();
            if (size >= 10) {
                page++;
                recyclerView.setCanPullUp(true);
            } else {
                recyclerView.setCanPullUp(false);
                // Here the loading-complete toast appears for any short page, page 1 included, and
                // it uses the application context.
                UIUtils.toastMessage(MyApplication.getInstance().getApplicationContext(), getString(R.string.loading_complete));
            }
        }
        adapter.setList(list);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(View.VISIBLE);
        mIsRefreshing = false;
    }
    /**
     * Tapping the fail image restarts the header refresh from page 1, the same way the first lazy
     * load does.
     */
    @OnClick(R.id.fail_img)
    public void afreshRefresh() {
        recyclerView.headerRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscription-update flag in Config is shared, so whichever fragment resumes first
        // takes it. It reloads page 1 only when the user is logged in, and the flag is cleared in
        // both branches.
        if (Config.isLogin && Config.LOGIN_UPDATE_SUB_STATUS) {//用户已经登录
            page = 1;
            getData();
            Config.LOGIN_UPDATE_SUB_STATUS = false;
        } else if (Config.LOGIN_UPDATE_SUB_STATUS) {
            Config.LOGIN_UPDATE_SUB_STATUS = false;
        }
        // The page name here must match the one in onPageEnd, so that the analytics library pairs
        // the start and end of the visit.
        MobclickAgent.onPageStart("RoadShowListFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RoadShowListFragment");
    }

    /**
     * Must be set before initViews and loadData run, because both read the flag to decide header
     * visibility and whether to load.
     */
    public void setCollectionData(boolean collectionData) {
        isCollectionData = collectionData;
    }

    @OnClick(R.id.share_img)
    public void shareClick() {
        share();
    }

    /**
     * Copies the fields of the Share reply into ShareData and hands it to the host activity, which
     * must be a RoadShowListActivity for the cast to succeed.
     */
    public void share() {
        if(null == share){
            UIUtils.toastMessage(getActivity(),"分享信息加载失败啦");
            return;
        }
        ShareData shareData = new ShareData();
        shareData.setShareTitle(share.getShareTitle());
        shareData.setShareContent(share.getShareDesc());
        shareData.setShareImg(share.getShareImgUrl());
        shareData.setShareUrl(share.getShareLink());
        ((RoadShowListActivity)getActivity()).share(shareData);
    }

}
