/*
 * Shows three IntelligentPersonFragment pages in a ViewPager, with a SlidingTabLayout above them,
 * an unread indicator, a search button and a notice button. initViews builds or reuses the three
 * child pages and gives each a type. It then fills fragmentList and hands the pager a
 * MyPagerAdapter that reads fragmentList and titles by position. Listeners keep the tab strip and
 * the pager in step in both directions. isShow holds the indicator state until the view is bound,
 * and onResume refreshes the visible page once each time the Config flag is set.
 */
package com.teldalix.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class IntelligentFragment extends LazyLoadFragment {

    /**
     * Read by MyPagerAdapter; its order sets page positions 0 to 2 and must match the order of
     * titles.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * The pages are kept in fields and reused across initViews calls, so onResume can call
     * onRefresh on the instance behind the current page.
     */
    private IntelligentPersonFragment intelligentPersonFragment1;
    private IntelligentPersonFragment intelligentPersonFragment2;
    private IntelligentPersonFragment intelligentPersonFragment3;

    private ViewPager vp;

    private MyPagerAdapter mAdapter;
    private SlidingTabLayout tabLayout;
    /**
     * Tab titles by page position; getPageTitle indexes this array directly, so it needs at least
     * fragmentList.size() entries.
     */
    private final String[] titles = {"全部", "分析师", "董秘"};

    @BindView(R.id.unReadNum)
    View unReadNum;
    /**
     * Last requested indicator state, kept so initViews can apply a value set before the view was
     * bound.
     */
    private boolean isShow = false;

    @Override
    public int getLayout() {
        return R.layout.road_show_fragment;
    }

    @Override
    public void initViews(View view) {
        if (isShow) {
            unReadNum.setVisibility(View.VISIBLE);
        } else {
            unReadNum.setVisibility(View.INVISIBLE);
        }
        if (intelligentPersonFragment1 == null) {
            intelligentPersonFragment1 = new IntelligentPersonFragment();
        }
        // Types do not follow page order: page 0 gets type 0, page 1 gets type 2 and page 2 gets
        // type 1.
        intelligentPersonFragment1.setType(0);
        if (intelligentPersonFragment2 == null) {
            intelligentPersonFragment2 = new IntelligentPersonFragment();
        }
        intelligentPersonFragment2.setType(2);
        if (intelligentPersonFragment3 == null) {
            intelligentPersonFragment3 = new IntelligentPersonFragment();
        }
        intelligentPersonFragment3.setType(1);

        // Cleared before refilling so repeated initViews calls keep exactly three pages instead of
        // appending duplicates.
        fragmentList.clear();
        fragmentList.add(intelligentPersonFragment1);
        fragmentList.add(intelligentPersonFragment2);
        fragmentList.add(intelligentPersonFragment3);

        vp = (ViewPager) view.findViewById(R.id.vp);
        // The child fragment manager ties the pages to this fragment's lifecycle rather than the
        // activity's.
        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // A limit of 3 keeps every neighbour page alive, so with three pages none is destroyed
        // when switching tabs.
        vp.setOffscreenPageLimit(3);
        vp.setAdapter(mAdapter);

        tabLayout = (SlidingTabLayout)view.findViewById(R.id.tl);
        tabLayout.setViewPager(vp,titles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        // Only page selection is handled: a swipe moves the tab indicator to match.
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vp.setCurrentItem(0);

        view.findViewById(R.id.search_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.startSearch(getActivity(),0);
            }
        });
        view.findViewById(R.id.noticeShowLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Config.startNoticeMessage(getActivity());
            }
        });
    }

    @Override
    public void loadData() {

    }

    /**
     * Stores the state first and touches the view only if it is bound; otherwise initViews applies
     * the stored value later. INVISIBLE keeps the indicator's space in the layout.
     */
    public void setUnReadText(boolean isShow) {
        this.isShow = isShow;
        if (unReadNum == null)return;
        if (isShow) {
            unReadNum.setVisibility(View.VISIBLE);
        } else {
            unReadNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The static Config flag is reset before refreshing, so each setting causes one refresh,
        // and only of the page shown; for example, position 1 refreshes
        // intelligentPersonFragment2.
        if (Config.Intelligent_person_Fragment) {
            Config.Intelligent_person_Fragment = false;
            int position = vp.getCurrentItem();
            if (position == 0){
                intelligentPersonFragment1.onRefresh();
            }else if (1 == position){
                intelligentPersonFragment2.onRefresh();
            }else if (2 == position){
                intelligentPersonFragment3.onRefresh();
            }
        }
        // Paired with onPageEnd in onPause under the same page name.
        MobclickAgent.onPageStart("IntelligentFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("IntelligentFragment");
    }



    /**
     * getItem returns the prebuilt instances from fragmentList instead of creating new ones.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }
}
