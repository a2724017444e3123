/*
 * Shows recommended organization groups loaded through InstitutionBiz, whose replies are handled
 * as messages 9016 and 9017 on handler. A header pull sets mIsRefreshing and sends the request;
 * either reply clears the flag and ends the header animation. Success replaces list and rebinds
 * the adapter, and updateSubStatus later edits the same objects in place on the handler's thread.
 */
package com.teldalix.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Organization;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * "推荐" page of the add-organization screen: the recommended organizations by group
 * (InstitutionBiz.orgRecommend), pull down to reload; subscribe changes are applied by
 * {@link #updateSubStatus(String, Boolean)}.
 */
public class RecommendOrganizationFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {

    @BindView(R.id.recommend_org_recycler_view)
    PullRecyclerView recommendOrgRecyclerView;

    private MultiTypeAdapter adapter;
    private InstitutionBiz institutionBiz;
    private boolean mIsRefreshing = false;
    /**
     * Raw list that holds only the Organization objects of the last successful reply;
     * updateSubStatus casts every element to Organization.
     */
    private List list = new ArrayList();

    @Override
    public void initViews(View view) {
        recommendOrgRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recommendOrgRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayout.VERTICAL, 12, getResources().getColor(R.color.transparent)));
        recommendOrgRecyclerView.setCanScrollAtRereshing(true);
        recommendOrgRecyclerView.setOnRefreshListener(this);
        recommendOrgRecyclerView.setCanPullDown(true);
        recommendOrgRecyclerView.setCanPullUp(false);
        // Returning mIsRefreshing consumes every touch while a request is running.
        recommendOrgRecyclerView.setOnTouchListener((v, event) -> mIsRefreshing);
        // The adapter is created once but attached to the view only when the first result arrives.
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.recommend_organization_fragment;
    }

    @Override
    public void loadData() {
        // Created on the first load; refreshing does nothing until then.
        if (institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(getActivity(), handler);
        }
        recommendOrgRecyclerView.headerRefreshing();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9016:
                    mIsRefreshing = false;
                    recommendOrgRecyclerView.onHeaderRefreshComplete();
                    list.clear();
                    // The reply must be a non-null list. It replaces the previous groups rather
                    // than adding to them.
                    list.addAll((List<Organization>) msg.obj);
                    adapter.setList(list);
                    // Setting the adapter again on every success also covers the first reply, when
                    // no adapter was attached yet.
                    recommendOrgRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    recommendOrgRecyclerView.setVisibility(View.VISIBLE);
                    break;
                case 9017:
                    mIsRefreshing = false;
                    recommendOrgRecyclerView.onHeaderRefreshComplete();
                    // The failure reply must carry a non-null obj, since its text is shown as a
                    // toast.
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Cleared again by either reply message.
        mIsRefreshing = true;
        institutionBiz.orgRecommend();
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
    }

    /**
     * Marks the organization oid as subscribed or not in every recommended group.
     */
    public void updateSubStatus(String oid, final Boolean isSub) {
        // Posted to the handler, so the edit runs on the same thread as the 9016 reply that
        // replaces list and never in the middle of it.
        handler.post(() -> {
            for (Object obj : list) {
                List<InstitutionClass> institutionClassList = ((Organization) obj).getInstitutionClassList();
                // Groups without a class list are skipped. A null oid matches nothing, and every
                // class with the given oid is updated, in all groups.
                if (institutionClassList == null) {
                    continue;
                }
                for (InstitutionClass institutionClass : institutionClassList) {
                    if (oid != null && oid.equals(institutionClass.getOid())) {
                        institutionClass.setFavorite(isSub);
                    }
                }
            }
            // adapter is null only if initViews has not run yet.
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing before the first load has created institutionBiz.
     */
    public void refreshing() {
        if (institutionBiz == null) {
            return;
        }
        recommendOrgRecyclerView.headerRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("RecommendOrganizationFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("RecommendOrganizationFragment");
    }
}
