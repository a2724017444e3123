package com.teldalix.fragment;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teldalix.app.R;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.biz.impl.RecommendBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.RecommendDao;
import com.teldalix.dao.impl.RecommendDaoImpl;
import com.teldalix.entry.TopNav;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 推荐
 */
public class RoadShowFragment extends LazyLoadFragment {
    @BindView(R.id.tools_layout)
    LinearLayout toolsLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tl)
    SlidingTabLayout tabLayout;
    @BindView(R.id.loading_pb)
    ProgressBar loadingPb;

    private RecommendDao recommendDao;
    private RecommendBiz recommendBiz;
    private List<TopNav> topNavs;
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> tabTitles = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    private boolean isShow = false;
    @BindView(R.id.unReadNum)
    View unReadNum;



    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommendFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendFragment");
    }

    /**
     * 501 carries navigation data from the business layer and saves it, then falls through into
     * 502 with no break so the tabs get built. 502 builds them from topNavs, which loadData reads
     * from the local cache.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Map<String, Object> map;
            switch (msg.what) {
                case 501:
                    map = (Map<String, Object>) msg.obj;
                    topNavs = (List<TopNav>) map.get("nav");
                    recommendDao.saveTopNav(topNavs);
                case 502:
                    if (topNavs != null && topNavs.size() > 0) {
                        for (TopNav tabNav : topNavs) {
                            // Tab titles are only ever appended, so each pass through 502 adds the
                            // nav titles again after the fixed first title.
                            tabTitles.add(tabNav.getTitle());
                        }
                    }
                    initTabAndViewPager();
                    toolsLayout.setVisibility(View.VISIBLE);
                    loadingPb.setVisibility(View.GONE);
                    break;
            }
        }
    };


    @Override
    public void initViews(View root) {
        // The first tab is always the fixed recommend page, and TopNav i maps to tab i + 1.
        tabTitles.add("推荐");
        setUnReadMessage();
        root.findViewById(R.id.search_img).setOnClickListener((view) -> {
            Config.startSearch(getActivity(), 0);
        });
        root.findViewById(R.id.noticeShowLayout).setOnClickListener((view) -> {
            Config.startNoticeMessage(getActivity());
        });
    }


    @Override
    public void loadData() {
        if (recommendDao == null) {
            recommendDao = new RecommendDaoImpl(getActivity());
        }
        if (recommendBiz == null) {
            recommendBiz = new RecommendBizImpl(getActivity(), handler);
        }
        topNavs = recommendDao.getTopNav();
        handler.sendEmptyMessage(502);
    }

    @Override
    public int getLayout() {
        return R.layout.road_show_fragment;
    }

    /**
     * Fragment i + 1 is built from topNavs[i]. Unknown types add no fragment, so fragmentList can
     * end up shorter than tabTitles.
     */
    private void initTabAndViewPager() {
        int len = tabTitles.size();
        fragmentList.clear();
        fragmentList.add(new RecommendFragment());
        if (len > 1) {
            for (int i = 0; i < len - 1; i++) {
                try {
                    // Stops early if there are more titles than cached navs. When that happens,
                    // the pager adapter and tab setup below are never reached.
                    if(i > topNavs.size() - 1){
                        return;
                    }
                    TopNav topNav = topNavs.get(i);
                    String type = topNav.getType();
                    if ("trail".equals(type)) {
                        fragmentList.add(BeginOrReviewFragment.newInstance("begin"));
                    } else if ("vod".equals(type)) {
                        fragmentList.add(BeginOrReviewFragment.newInstance("review"));
                    } else if ("link".equals(type)) {
                        fragmentList.add(TabFragment.newInstance(topNav.getLinkUrl()));
                    }
                } catch (Exception e) {
                }
            }
        }
        mAdapter = new MyPagerAdapter(getFragmentManager());
        // Keeps every tab's page alive rather than recreating it during swipes.
        vp.setOffscreenPageLimit(len);
        vp.setAdapter(mAdapter);
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                updateData(position);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        vp.setCurrentItem(0);
        // Titles and pages are matched by index, so both lists must stay the same length.
        String[] titles = tabTitles.toArray(new String[len]);
        tabLayout.setViewPager(vp, titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
    }

    public void changeWonBackSeeTab() {
        if (vp != null) {
            // Index 2 is whichever tab the third-position TopNav produced. It assumes the pager
            // has at least three pages.
            vp.setCurrentItem(2);
        }
    }

    public void setUnReadText(boolean isShow) {
        this.isShow = isShow;
        setUnReadMessage();
    }

    private void setUnReadMessage() {
        // This can run from setUnReadText before the views are bound, and then only the flag is
        // stored.
        if (unReadNum == null) {
            return;
        }
        if (isShow) {
            unReadNum.setVisibility(View.VISIBLE);
        } else {
            unReadNum.setVisibility(View.INVISIBLE);
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        /**
         * Returning null means no page state is saved across recreation.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private void updateData(int position) {
        Fragment fragment = fragmentList.get(position);
        // Only the recommend page refreshes when it is selected.
        if (fragment instanceof RecommendFragment) {
            RecommendFragment recommendFragment = (RecommendFragment) fragment;
            recommendFragment.refreshing();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Skips the step until the tabs have been built.
        if (fragmentList.size() > 0) {
            if (!hidden) {
                int currentPosition = vp.getCurrentItem();
                updateData(currentPosition);
            } else {
                int currentPosition = vp.getCurrentItem();
                Fragment fragment = fragmentList.get(currentPosition);
                // When hiding, a link tab is reloaded.
                if (fragment instanceof TabFragment){
                    TabFragment tabFragment = (TabFragment) fragment;
                    tabFragment.reload();
                }
            }
        }
    }
}
