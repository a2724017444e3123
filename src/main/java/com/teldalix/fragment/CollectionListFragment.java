/*
 * Shows a collection's detail page: a collapsing header with a cover image and title, and a child
 * RoadShowListFragment that supplies the list below it. setIntent must run before initViews and
 * loadData, because the title, the cover URL and the child's arguments all come from that intent.
 * initViews sizes the header, loads the cover and switches toolbar styling, title text and
 * pull-to-refresh with the collapse state. It then starts a first refresh. Refresh and share are
 * passed on to the child, and setRefreshing lets other code start or stop the spinner.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.teldalix.app.R;
import com.teldalix.utils.AppBarStateChangeListener;
import com.teldalix.utils.GlideCatchUtil;

/**
 * 征集活动显示详情页面
 *
 */
public class CollectionListFragment extends LazyLoadFragment {

    @BindView(R.id.head_img)
    ImageView headImg;
    @BindView(R.id.title_tv)
    TextView nameTv;
    @BindView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.collapsing_toolbar_layout)
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    @BindView(R.id.app_bar_layout)
    AppBarLayout appBarLayout;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Shown in the toolbar only while the header is collapsed; it is empty until setIntent runs
     * and becomes null if the intent has no "title" extra.
     */
    private String title = "";
    private String coverUrl = "";
    /**
     * Created once in loadData and reused afterwards; getData and shareClick both dereference it,
     * so they need loadData to have run first.
     */
    private RoadShowListFragment roadShowListFragment;
    private Intent intent;

    /**
     * Saves the intent for loadData and pulls out the header fields right away, because initViews
     * reads title and coverUrl as soon as the views exist.
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
        title = intent.getStringExtra("title");
        coverUrl = intent.getStringExtra("coverUrl");
    }

    @Override
    public void initViews(View view) {
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // The header height is the screen width divided by 2.4; for example, 1080 px wide gives
        // 450 px tall, and the int cast drops any fraction.
        CoordinatorLayout.LayoutParams lp = new CoordinatorLayout.LayoutParams(screenWidth, (int) (screenWidth / 2.4));
        appBarLayout.setLayoutParams(lp);


        GlideCatchUtil.getInstance().ImageLoading(getActivity(), coverUrl, headImg, R.drawable.collection_head_pic);
        mToolbar.setNavigationIcon(R.drawable.back_img);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mCollapsingToolbarLayout.setExpandedTitleColor(Color.WHITE);
        mCollapsingToolbarLayout.setCollapsedTitleTextColor(Color.WHITE);
        // Pull-to-refresh is enabled only when the header is fully expanded, so a downward drag
        // while it is collapsed or moving scrolls the header instead of refreshing. The toolbar
        // title appears only when collapsed, and the gradient stays behind the toolbar except in
        // that state.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    nameTv.setText("");
                    swipeRefreshLayout.setEnabled(true);
                    mToolbar.setBackgroundResource(R.drawable.shape_gradient);
                    //展开状态
                } else if (state == State.COLLAPSED) {
                    nameTv.setText(title);
                    //折叠状态
                    swipeRefreshLayout.setEnabled(false);
                    mToolbar.setBackground(null);
                } else {
                    nameTv.setText("");
                    //中间状态
                    swipeRefreshLayout.setEnabled(false);
                    mToolbar.setBackgroundResource(R.drawable.shape_gradient);
                }
            }
        });

        //刷新
        swipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeRefreshLayout.setRefreshing(true);
                getData();
            }
        });
        // The spinner starts 20 px above the top and comes to rest 100 px down, with the scale
        // animation turned on.
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });
    }

    /**
     * The child does the actual fetching; this fragment only owns the refresh UI around it.
     */
    public void getData() {
        roadShowListFragment.getData();
    }

    public void setRefreshing(boolean refreshing) {
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void loadData() {
        // The child gets its arguments from the intent extras id, collectionType, searchType (0
        // when absent), searchContent and title, and is kept across repeated loadData calls.
        if (roadShowListFragment == null)
            roadShowListFragment = RoadShowListFragment.newInstance(intent.getStringExtra("id"), intent.getStringExtra("collectionType"), intent.getIntExtra("searchType", 0), intent.getStringExtra("searchContent"), intent.getStringExtra("title"));
        roadShowListFragment.setCollectionData(true);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        // The child is placed in road_show_frame_layout with an empty tag. commitAllowingStateLoss
        // does not throw if state has already been saved, but the add can then be lost when state
        // is restored.
        transaction.add(R.id.road_show_frame_layout, roadShowListFragment, "");
        transaction.commitAllowingStateLoss();
    }

    @Override
    public int getLayout() {
        return R.layout.collection_list_fragment;
    }


    /**
     * Share is handled entirely by the child, using its own data.
     */
    @OnClick(R.id.share_tv)
    public void shareClick() {
        roadShowListFragment.share();
    }

}
