/*
 * Lazily fetches a list of tabs from the subscribe business layer and builds a tabbed pager with
 * one talent list page per tab. loadData creates the SubscribeBiz bound to the handler and calls
 * getData, which shows the spinner and requests the tabs. The reply arrives on the handler as
 * message 401 with the tabs or 402 on failure, and a 401 fills tabTitles and tabTalentTypes in
 * step before init builds the pages. The tab strip and the pager are kept in sync by a listener on
 * each side. The unread marker state is stored in a flag so it can be set before the views exist
 * and applied in initViews.
 */
package com.teldalix.fragment;

import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.teldalix.app.R;
import com.teldalix.biz.SubscribeBiz;
import com.teldalix.biz.impl.SubscribeBizImpl;
import com.teldalix.common.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class SubscriberFragment extends LazyLoadFragment {

    @BindView(R.id.tl)
    SlidingTabLayout tabLayout;
    @BindView(R.id.vp)
    ViewPager vp;
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter mAdapter;
    @BindView(R.id.unReadNum)
    View unReadNum;
    //是否有未读信息
    private boolean isShow = false;
    @BindView(R.id.empty_data_img)
    ImageView emptyDataImg;
    @BindView(R.id.loading_pb)
    ProgressBar progressBar;

    /**
     * tabTitles and tabTalentTypes are parallel lists: index i of each comes from the same tab
     * entry, and both init and the adapter rely on them having equal length.
     */
    List<String> tabTitles = new ArrayList<>();
    List<Integer> tabTalentTypes = new ArrayList<>();

    @Override
    public void initViews(View v) {
        if (isShow)
            unReadNum.setVisibility(View.VISIBLE);
        else
            unReadNum.setVisibility(View.INVISIBLE);
    }

    private void init() {
        // No pages are built when no tab was parsed, for example when every entry lacked "id" or
        // "title", so the pager keeps no adapter.
        if (tabTitles.size() <= 0) {
            return;
        }
        fragmentList.clear();
        // One page per talent type, in tab order, so page i lines up with title i.
        for (Integer type : tabTalentTypes) {
            fragmentList.add(TalentListFragment.newInstance(type));
        }

        mAdapter = new MyPagerAdapter(getChildFragmentManager());
        // Keeps every tab page alive off screen, so 4 tabs gives a limit of 4 and switching tabs
        // does not destroy and recreate the list fragments.
        vp.setOffscreenPageLimit(tabTitles.size());
        vp.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        String[] tabName = new String[tabTitles.size()];
        // setViewPager takes the titles as an array, which toArray fills into the presized array.
        tabLayout.setViewPager(vp, tabTitles.toArray(tabName));
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                vp.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // This listener mirrors the tab listener above: tab taps move the pager, and swipes move
        // the tab highlight.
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
    }

    /**
     * 401 carries a JSONArray of tab objects, and 402 signals that the tab request failed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 401:
                    // 获取tab标签
                    JSONArray tabs = (JSONArray) msg.obj;
                    if (tabs != null && tabs.size() > 0) {
                        for (int i = 0; i < tabs.size(); i++) {
                            JSONObject jsonObject = tabs.getJSONObject(i);
                            // Entries lacking either key are skipped as a whole, so both lists
                            // always grow together.
                            if (jsonObject.containsKey("id") && jsonObject.containsKey("title")) {
                                tabTitles.add(jsonObject.getString("title"));
                                tabTalentTypes.add(jsonObject.getIntValue("id"));
                            }
                        }
                        init();
                        emptyDataImg.setVisibility(View.GONE);
                        progressBar.setVisibility(View.GONE);
                    } else {
                        emptyDataImg.setVisibility(View.VISIBLE);
                        progressBar.setVisibility(View.GONE);
                    }
                    break;
                case 402:
                    emptyDataImg.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    break;
            }
        }
    };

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
            return tabTitles.get(position);
        }

        /**
         * Returning null stops the pager from saving the page fragments' states, so restored pages
         * start from the fragments held in fragmentList.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @OnClick({R.id.search_img, R.id.noticeShowLayout, R.id.empty_data_img})
    public void eventClick(View view) {
        switch (view.getId()) {
            case R.id.search_img:
                Config.startSearch(getActivity(), 0);
                break;
            case R.id.noticeShowLayout:
                Config.startNoticeMessage(getActivity());
                break;
            // Tapping the empty image retries the tab request.
            case R.id.empty_data_img:
                getData();
                emptyDataImg.setVisibility(View.GONE);
                break;
        }
    }

    private SubscribeBiz subscribeBiz;

    @Override
    public void loadData() {
        // The business object is created once and reused, and getData depends on it being set.
        if (subscribeBiz == null) {
            subscribeBiz = new SubscribeBizImpl(getActivity(), handler);
        }
        getData();
    }

    private void getData() {
        progressBar.setVisibility(View.VISIBLE);
        emptyDataImg.setVisibility(View.GONE);
        subscribeBiz.talentTabs();
    }

    /**
     * May be called before the views are bound, in which case only the flag is stored and
     * initViews applies it later; INVISIBLE keeps the marker's layout space.
     */
    public void setUnReadText(boolean isShow) {
        this.isShow = isShow;
        if (unReadNum == null) {
            return;
        }
        if (isShow) {
            unReadNum.setVisibility(View.VISIBLE);
        } else {
            unReadNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.subscriber_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports this screen's page name to analytics, paired with onPageEnd in onPause.
        MobclickAgent.onPageStart("SubscriberFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SubscriberFragment");
    }
}
