/*
 * Shows the user's favourite organizations in a three-column pull-to-refresh grid, loaded page by
 * page through InstitutionBiz, which reports back to the handler with message 9001 (a page list)
 * or 9002 (error text). loadData must run before any refresh, because it creates the biz object
 * that the refresh callbacks use; it then starts a header refresh, which resets page to 1. A
 * placeholder InstitutionClass of type 0 stands in for an empty list. Tapping an item without an
 * oid opens the screen for adding followed organizations, and any other item opens that
 * organization's detail page.
 */
package com.teldalix.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.activity.IncreaseAttentionOrgActivity;
import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class OrganizationFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener {
    @BindView(R.id.org_recycler_view)
    PullRecyclerView orgRecyclerView;

    @BindView(R.id.search_img)
    ImageView searchImg;

    @BindView(R.id.unread_msg)
    View unreadMsg;

    private MultiTypeAdapter adapter;

    private InstitutionBiz institutionBiz;

    /**
     * Remembered so that a value set before the views were bound is applied in initViews.
     */
    private boolean isShow = false;

	/**
	 * Raw list shared with the adapter; the click listener casts every item to InstitutionClass.
	 */
	private List list = new ArrayList();

    /**
     * The touch listener returns this flag, so touches are consumed only while it is true.
     */
    private boolean mIsRefreshing = false;

	/**
	 * Next page to request; a header refresh sets it to 1, and each full page increases it.
	 */
	private int page = 1;

	@Override
	public void initViews(View view) {
        // Applies any unread state that setUnReadText stored before unreadMsg was bound.
        setUnReadText(isShow);
        orgRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        orgRecyclerView.setCanScrollAtRereshing(true);
        orgRecyclerView.setOnRefreshListener(this);
        orgRecyclerView.setCanPullDown(true);
        // Pull-up stays off until a page arrives with 11 or more items.
        orgRecyclerView.setCanPullUp(false);
        // Returning true from a touch listener consumes the event, which blocks scrolling while
        // mIsRefreshing is set.
        orgRecyclerView.setOnTouchListener((view1, event) -> mIsRefreshing);
        if (adapter == null) {
            adapter = new MultiTypeAdapter(list);
        }
        // The position maps straight into list, because the grid has no header row.
        adapter.setOnItemClickListener((itemView, position) -> {
            InstitutionClass institutionClass = (InstitutionClass) list.get(position);
            // An empty oid is true of the type-0 placeholder and of any item whose oid is blank.
            if (StringUtils.isEmpty(institutionClass.getOid())) {
                startActivity(new Intent(getActivity(), IncreaseAttentionOrgActivity.class));
            } else {
                Config.startOrgDetail(getActivity(), institutionClass.getOrgUrl());
            }
        });
	}

    @Override
    public int getLayout() {
        return R.layout.organization_fragment_layout;
    }

    @Override
    public void loadData() {
        if (institutionBiz == null) {
            institutionBiz = new InstitutionBizImpl(getActivity(), handler);
        }
        orgRecyclerView.headerRefreshing();
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 9001:
                    // 我的机构列表
                    if (1 == page) {
                        list.clear();
                        orgRecyclerView.onHeaderRefreshComplete();
                    } else {
                        orgRecyclerView.onFooterRefreshComplete(list.size() - 1);
                    }
                    List pageList = (List) msg.obj;
                    // When a later page brings items, the current last entry is removed before the
                    // new items are appended.
                    if (page > 1 && pageList.size() > 0) {
                        list.remove(list.size() - 1);
                    }
                    // A page counts as full at 11 or more items. For example, 11 items on page 1
                    // set page to 2 and enable pull-up, while 7 items leave page at 1 and disable
                    // it.
                    if (pageList.size() >= 11) {
                        page++;
                        orgRecyclerView.setCanPullUp(true);
                    } else {
                        orgRecyclerView.setCanPullUp(false);
                    }
                    list.addAll(pageList);
                    // Keeps the grid from being empty by adding one type-0 placeholder when
                    // nothing was loaded.
                    if (list.size() == 0) {
                        InstitutionClass institutionClass = new InstitutionClass();
                        institutionClass.setType(0);
                        list.add(institutionClass);
                    }
                    adapter.setList(list);
                    orgRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    orgRecyclerView.setVisibility(View.VISIBLE);
                    orgRecyclerView.onHeaderRefreshComplete();
                    break;
                // With an empty list, only the placeholder is shown and no toast appears;
                // otherwise the existing items stay and the error text in msg.obj is toasted.
                case 9002:
                    //我的机构列表查询异常
                    orgRecyclerView.onHeaderRefreshComplete();
                    if (list.size() == 0) {
                        InstitutionClass institutionClass = new InstitutionClass();
                        institutionClass.setType(0);
                        list.add(institutionClass);
                        adapter.setList(list);
                        orgRecyclerView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                        orgRecyclerView.setVisibility(View.VISIBLE);
                        break;
                    }
                    UIUtils.toastMessage(getActivity(), msg.obj.toString());
                    break;
            }
        }
    };

    @OnClick({R.id.search_img, R.id.notice_hows_layout})
    public void search(View view) {
        switch (view.getId()) {
            case R.id.notice_hows_layout://消息
                Config.startNoticeMessage(getActivity());
                break;
            case R.id.search_img:
                Config.startSearch(getActivity(), 0);
                break;
            default:
                break;
        }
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

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The shared Config.TAB_ORG_FLAG asks for one refresh the next time this tab becomes
        // visible; it is cleared after that refresh starts.
        if(!hidden && Config.TAB_ORG_FLAG){
        	orgRecyclerView.headerRefreshing();
        	Config.TAB_ORG_FLAG = false;
        }
        
    }

	/**
	 * Stores the flag and, if unreadMsg is already bound, shows it or makes it INVISIBLE, which
	 * keeps its layout space. Before binding it only stores the flag.
	 */
	public void setUnReadText(boolean isShow) {
        this.isShow=isShow;

        if(unreadMsg==null){
            return;
        }

        if(isShow){
            unreadMsg.setVisibility(View.VISIBLE);
        }else {
            unreadMsg.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Resets paging and then asks for page 1; the 9001 result clears the old items.
        page = 1;
        institutionBiz.userFavoriteOrg(1);
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Requests the current page value, which the last full 9001 result has already moved
        // forward.
        institutionBiz.userFavoriteOrg(page);
    }
}
