/*
 * Shows a paged list of talents of one type, passed as an argument, with pull to refresh and pull
 * to load more. Each refresh or load more cancels pending requests and asks SubscribeBiz for the
 * list view's current page at ten items per page. The reply comes back on the handler as 501 with
 * a talent list or 502 with an error. The list view's page counter decides whether a reply
 * replaces or extends talentList, and tapping a row opens that talent's detail screen.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;

import com.teldalix.activity.IntelligentPersonActivity;
import com.teldalix.adapter.SwingBottomInAnimationAdapter;
import com.teldalix.adapter.TalentAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.SubscribeBiz;
import com.teldalix.biz.impl.SubscribeBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Talent;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class TalentListFragment extends LazyLoadFragment implements AdapterView.OnItemClickListener,
        XListView.IXListViewListener {

    @BindView(R.id.list_view)
    XListView listView;
    private TalentAdapter adapter;
    private SubscribeBiz subscribeBiz;

    private List<Talent> talentList = new ArrayList<Talent>();
    /**
     * Talent type read from the arguments; it stays 0 when none were given.
     */
    private int type = 0;

    public TalentListFragment() {
    }

    /**
     * 实例化fragment
     */
    public static TalentListFragment newInstance(int type) {
        TalentListFragment subscribeFragment = new TalentListFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        subscribeFragment.setArguments(args);
        return subscribeFragment;
    }

    @Override
    public void initViews(View v) {
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
        listView.setXListViewListener(this);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // The adapter survives view recreation, so talentList keeps its items and only the new
        // list view is rebound to it.
        if (adapter == null) {
            adapter = new TalentAdapter(getActivity(), talentList);
        }
        adapter.setType(type);
        // The animation adapter wraps the talent adapter, so data changes are still signalled on
        // the inner adapter.
        SwingBottomInAnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setListView(listView);
        listView.setAdapter(animationAdapter);
        adapter.notifyDataSetChanged();
        listView.setOnItemClickListener(this);

        if (subscribeBiz == null) {
            subscribeBiz = new SubscribeBizImpl(getActivity(), handler);
        }
    }

    @Override
    public void loadData() {
        listView.showRefreshView();
    }

    @Override
    public void onRefresh() {
        // A refresh can arrive after the views are unbound, so it returns early instead of using a
        // null list view.
        if (listView == null) {
            return;
        }
        listView.stopLoadMore();
        listView.resumeCurrentPage();
        // Cancelling pending requests first keeps a late reply from an older request from being
        // merged into the list.
        subscribeBiz.cancelAll();
        loadTalents();
    }

    @Override
    public void onLoadMore() {
        listView.stopRefresh();
        subscribeBiz.cancelAll();
        loadTalents();
    }

    protected void loadTalents() {
        // Asks for 10 items per page; the handler's "fewer than 10" test assumes the same size, so
        // change both together.
        subscribeBiz.talentBookTab(type, listView.getCurrentPage(), 10);
    }

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 501:
                    List<Talent> talents = (List<Talent>) msg.obj;
                    // 判断是否刷新
                    if (listView.getCurrentPage() == 1) {
                        talentList.clear();
                        listView.stopRefresh();
                    }
                    listView.stopLoadMore();
                    // A short page, for example 7 items, is the last one and turns off load more;
                    // a full page of 10 advances the page counter so the next load more asks for
                    // the following page. The completion toast shows only after page 1.
                    if (talents.size() < 10) {
                        // 到最后一页
                        listView.setPullLoadEnable(false);
                        if (listView.getCurrentPage() > 1) {
                            UIUtils.toastMessage(getActivity(), getActivity().getString(R.string.loading_complete));
                        }
                    } else {
                        listView.addCurrentPage();
                        listView.setPullLoadEnable(true);
                    }
                    talentList.addAll(talents);
                    adapter.notifyDataSetChanged();
                    break;
                case 502:
                    // 判断是否刷新
                    if (listView.getCurrentPage() == 1) {
                        listView.stopRefresh();
                    } else {
                        listView.stopLoadMore();
                    }
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores a tap that follows another too quickly.
        if (!Config.isNotFastClick()) {
            return;
        }
        // Position 0 is the list's header row, so rows are offset by one: position 3 maps to
        // talentList index 2.
        if (position > 0) {
            Talent talent = talentList.get(position - 1);
            Intent intent = new Intent(getActivity(), IntelligentPersonActivity.class);
            intent.putExtra("uid", talent.getUid() + "");
            intent.putExtra("avatar", talent.getAvatar());
            startActivityForResult(intent, 1111);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.talent_fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("TalentListFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels pending requests so replies stop while the fragment is paused; the null check
        // covers a pause before initViews created the business object.
        if (subscribeBiz != null) {
            subscribeBiz.cancelAll();
        }
        MobclickAgent.onPageEnd("TalentListFragment");
    }

}
