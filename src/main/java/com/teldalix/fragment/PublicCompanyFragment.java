/*
 * Shows a vertical list of organizations: an optional compilationsOrg entry first, then the
 * classified organizations. A header refresh chains two requests through InstitutionBiz.
 * listedCompanyLabel reports 9004 (storing compilationsOrg) or 9005, and either one triggers
 * listedCompany. That reports 9007 (storing classifyOrgList) or 9008, and either one rebuilds the
 * list from whatever is stored. updateSubStatus and refreshing let other code change favourite
 * flags or start a reload.
 */
package com.teldalix.fragment;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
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

public class PublicCompanyFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {
    @BindView(R.id.public_company_recycler_view)
    PullRecyclerView publicCompanyRecyclerView;
    private MultiTypeAdapter adapter;

    /**
     * Both results are kept between refreshes, so a 9005 or 9008 reuses the last stored value
     * instead of clearing it.
     */
    private List<Organization> classifyOrgList;
    private Organization compilationsOrg;

    private InstitutionBiz institutionBiz;

    /**
     * Set while a header refresh is in progress; the touch listener returns it, so touches are
     * consumed until the list result arrives.
     */
    private boolean mIsRefreshing = false;

    private List list = new ArrayList();

    @Override
    public void initViews(View view) {
        publicCompanyRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        publicCompanyRecyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayout.VERTICAL,12,getResources().getColor(R.color.transparent)));
        publicCompanyRecyclerView.setCanScrollAtRereshing(true);
        publicCompanyRecyclerView.setOnRefreshListener(this);
        publicCompanyRecyclerView.setCanPullDown(true);
        publicCompanyRecyclerView.setCanPullUp(false);
        publicCompanyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.public_company_fragment;
    }

    @Override
    public void loadData() {
        if (institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(getActivity(), handler);
        }
        publicCompanyRecyclerView.headerRefreshing();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // There is no break here, so 9007 stores the list and then runs the 9008 rebuild
                // as well.
                case 9007:
                    classifyOrgList = (List<Organization>) msg.obj;
                case 9008:
                    mIsRefreshing = false;
                    publicCompanyRecyclerView.onHeaderRefreshComplete();
                    list.clear();
                    if (compilationsOrg != null) {
                        list.add(compilationsOrg);
                    }
                    if (classifyOrgList != null) {
                        list.addAll(classifyOrgList);
                    }
                    // When neither part has data, nothing is shown and the text of msg.obj is
                    // toasted.
                    if (list.size() > 0) {
                        adapter.setList(list);
                        publicCompanyRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        publicCompanyRecyclerView.setVisibility(View.VISIBLE);
                    } else {
                        UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    }
                    break;
                // 9004 stores compilationsOrg and falls through into 9005, so both cases go on to
                // request the company list.
                case 9004:
                    compilationsOrg = (Organization) msg.obj;
                case 9005:
                    institutionBiz.listedCompany();
                    break;
            }
        }
    };

    /**
     * Does nothing, because pull-up is disabled in initViews.
     */
    @Override
    public void onFooterRefresh(PullBaseView view) {

    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        mIsRefreshing = true;
        institutionBiz.listedCompanyLabel();
    }

    /**
     * Runs on the handler's thread. It walks each type-1 organization and sets the favourite flag
     * on the first class in its list whose oid matches, then redraws the list. Every list item is
     * cast to Organization.
     */
    public void updateSubStatus(String oid, final Boolean isSub) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (Object obj : list) {
                    Organization organization = (Organization) obj;
                    if (1 == organization.getType()) {
                        List<InstitutionClass> institutionClassList = organization.getInstitutionClassList();
                        if (institutionClassList == null || institutionClassList.size() <= 0) {
                            continue;
                        }
                        for (InstitutionClass institutionClass : institutionClassList) {
                            if (oid.equals(institutionClass.getOid())) {
                                institutionClass.setFavorite(isSub);
                                break;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Does nothing before loadData has created institutionBiz, because onHeaderRefresh needs it.
     */
    public void refreshing() {
        if (institutionBiz == null) {
            return;
        }
        publicCompanyRecyclerView.headerRefreshing();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("InvitedUserFragment"); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("InvitedUserFragment");
    }
}
