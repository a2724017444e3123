/*
 * Hosts a pull-down-to-refresh list whose data is fetched page by page through a caller-supplied
 * load listener. The fragment owns the shown list and the page counter, while the listener only
 * receives a page number. Once the data arrives, the caller hands it back through setDataRefresh,
 * setCanPullUp and setLoadingComplete. Pull-down and the lazy first load restart from page 1, and
 * pull-up requests whatever page setCanPullUp last moved to. Item clicks and child-view clicks go
 * to an optional click listener.
 */
package com.teldalix.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.common.Config;
import com.teldalix.entry.Visitable;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.teldalix.view.RecycleViewDivider;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.internal.CustomAdapt;

public class RecyclerViewFragment extends LazyLoadFragment implements PullBaseView.OnRefreshListener,CustomAdapt  {
    @BindView(R.id.recycler_view)
    PullRecyclerView recyclerView;
    private LinearLayoutManager linearLayoutManager;
    private MultiTypeAdapter adapter = null;
    private List<Visitable> visitableList = new ArrayList<>();
    /**
     * Expected page size, used both to decide whether more pages may exist and to compute the
     * footer-complete argument.
     */
    public static final  int LIMIT = 20;
    /**
     * Next page to request. It is reset to 1 by lazy load and by pull-down, and only setCanPullUp
     * advances it.
     */
    public int page = 1;
    private RecyclerViewOnClickListener recyclerViewOnClickListener;
    private RecyclerViewLoadDataListener recyclerViewLoadDataListener;

    public static RecyclerViewFragment newInstance() {
        Bundle args = new Bundle();
        RecyclerViewFragment fragment = new RecyclerViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViews(View root) {
        // The adapter is kept across view recreation, so a rebuilt view reuses the same list. A
        // layout manager serves one RecyclerView, so each view gets its own.
        linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(getActivity(), LinearLayoutManager.VERTICAL, 14, getResources()
                .getColor(R.color.transparent)));
        recyclerView.setCanScrollAtRereshing(true);
        recyclerView.setOnRefreshListener(this);
        recyclerView.setCanPullDown(true);
        recyclerView.setCanPullUp(false);
        if(adapter == null){
            adapter = new MultiTypeAdapter(visitableList);
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener((view, position) -> {
            // Item clicks that fail Config.isNotFastClick are dropped. Child-view clicks below are
            // forwarded without this filter.
            if (!Config.isNotFastClick()) {
                return;
            }
            if(recyclerViewOnClickListener != null){
                recyclerViewOnClickListener.onItemClick(view, position);
            }
        });

        adapter.setOnItemChildViewClickListener((parentPosition, position) -> {
            if(recyclerViewOnClickListener != null){
                recyclerViewOnClickListener.onChildViewClick(parentPosition, position);
            }
        });
    }

    @Override
    public void loadData() {
        if(recyclerViewLoadDataListener != null){
            // With no load listener set yet, nothing is requested and page is left unchanged.
            page = 1;
            recyclerViewLoadDataListener.loadData(page);
        }
    }

    @Override
    public int getLayout() {
        return R.layout.recycler_view_fragment;
    }

    /**
     * Ends whichever spinner matches the current page. For page 1 that is the pull-down header;
     * for any later page it is the pull-up footer.
     */
    public void setLoadingComplete(){
        if(page == 1) {
            recyclerView.onHeaderRefreshComplete();
        }else{
            // The argument is the shown count minus one page: with 40 items shown and LIMIT 20 it
            // passes 20.
            recyclerView.onFooterRefreshComplete(visitableList.size() - LIMIT);
        }
    }

    public void setCanPullUp(int size){
        // Only a full page signals more data. For example, 20 items move page from 1 to 2 and
        // enable pull-up, while 12 items leave page as it is and disable pull-up.
        if(size >= LIMIT){
            page += 1;
            recyclerView.setCanPullUp(true);
        }else{
            recyclerView.setCanPullUp(false);
        }
    }

    public void setDataRefresh(List<Visitable> list){
        // The list is cleared first, so each call must carry every item to show; passing only the
        // newest page would drop the earlier ones.
        visitableList.clear();
        visitableList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    public RecyclerView getRecyclerView(){
        return recyclerView.getRecyclerView();
    }

    public void setRecyclerViewLoadDataListener(RecyclerViewLoadDataListener recyclerViewLoadDataListener) {
        this.recyclerViewLoadDataListener = recyclerViewLoadDataListener;
    }

    public void setRecyclerViewOnClickListener(RecyclerViewOnClickListener recyclerViewOnClickListener) {
        this.recyclerViewOnClickListener = recyclerViewOnClickListener;
    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        if(recyclerViewLoadDataListener != null){
            page = 1;
            recyclerViewLoadDataListener.loadData(page);
        }
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // Leaves page as it is and relies on setCanPullUp having already advanced it after the
        // previous full page.
        if(recyclerViewLoadDataListener != null){
            recyclerViewLoadDataListener.loadData(page);
        }
    }

    public interface RecyclerViewLoadDataListener{
        void loadData(int page);
    }

    public interface RecyclerViewOnClickListener{
        void onItemClick(View view, int position);
        void onChildViewClick(int parentPosition, int position);
    }

    @Override
    public float getSizeInDp() {
        // With isBaseOnWidth true, AutoSize scales this fragment's layout as if the screen were
        // 360 dp wide.
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
