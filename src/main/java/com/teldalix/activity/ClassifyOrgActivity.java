/*
 * Shows one category of institution classes, chosen by the "name", "id" and "type" intent extras,
 * as a four-column grid that loads page by page. Pull gestures call onHeaderRefresh or
 * onFooterRefresh, which ask InstitutionBiz.moreOrg for a page. The reply comes back to the
 * handler as what 1001, carrying an Organization, or 1002, carrying an error text. The page field
 * links the two sides: the handler advances it after a full page, and the next pull-up requests
 * it.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.MultiTypeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Organization;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.PullBaseView;
import com.teldalix.view.PullRecyclerView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class ClassifyOrgActivity extends BaseSwipeBackActivity implements PullBaseView.OnRefreshListener{

    @BindView(R.id.org_classify_recycler_view)
    PullRecyclerView orgClassifyRecyclerView;
    @BindView(R.id.name_tv)
    TextView nameTv;

    /**
     * While true, the touch listener consumes every touch on the grid.
     */
    private boolean mIsRefreshing = false;
    private List list = new ArrayList();
    private String id;
    private String type;

    /**
     * Page size, and also the test for more data: a reply with at least this many items enables
     * pull-up.
     */
    private static final int limit = 16;
    /**
     * One-based number of the next page for pull-up; 1 marks a fresh load from the top.
     */
    private int page = 1;
    private MultiTypeAdapter adapter;
    private InstitutionBiz institutionBiz;
    private Organization organization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classify_org);

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        id = intent.getStringExtra("id");
        type= intent.getStringExtra("type");

        nameTv.setText(name);

        orgClassifyRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        orgClassifyRecyclerView.setCanScrollAtRereshing(true);
        orgClassifyRecyclerView.setOnRefreshListener(this);
        orgClassifyRecyclerView.setCanPullDown(true);
        orgClassifyRecyclerView.setCanPullUp(false);

        orgClassifyRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mIsRefreshing;
            }
        });


        if(adapter == null){
            adapter =new MultiTypeAdapter(list);
        }
        adapter.setOnItemClickListener(new MultiTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Each element of list is an InstitutionClass, since only those are added, so the
                // cast holds.
                InstitutionClass institutionClass= (InstitutionClass)list.get(position);
                Config.startOrgDetail(ClassifyOrgActivity.this,institutionClass.getOrgUrl());
            }
        });

        if(institutionBiz == null){
            // The biz object reports through this handler, so it has to exist before the first
            // refresh asks it for data.
            institutionBiz = new InstitutionBizImpl(this, handler);
        }

        orgClassifyRecyclerView.headerRefreshing();
    }


    /**
     * Built when the activity is constructed, on the main thread, so messages are handled there
     * and can touch views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1001:{
                    // A reply while page is 1 replaces the contents; any later page is appended
                    // after the footer indicator stops.
                    if(1 == page){
                        orgClassifyRecyclerView.onHeaderRefreshComplete();
                        list.clear();
                    }else{
                        orgClassifyRecyclerView.onFooterRefreshComplete(list.size()-1);
                    }
                    organization = (Organization) msg.obj;
                    // A null result ends handling here, after the indicator has stopped and
                    // without updating the adapter.
                    if(organization == null){
                        return;
                    }
                    List<InstitutionClass> lists = organization.getInstitutionClassList();
                    for(InstitutionClass bean:lists){
                        list.add(bean);
                    }
                    // Example: 16 items with page 1 moves page to 2 and enables pull-up; 10 items
                    // leaves page at 1 and disables it.
                    if(lists != null && lists.size()>=limit){
                        page++;
                        orgClassifyRecyclerView.setCanPullUp(true);
                    }else{
                        orgClassifyRecyclerView.setCanPullUp(false);
                    }
                    adapter.setList(list);
                    // The adapter is set again on each reply before being notified.
                    orgClassifyRecyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    orgClassifyRecyclerView.setVisibility(View.VISIBLE);
                }
                break;
                case 1002:{
                    // On failure the running refresh is ended: the header for page 1, otherwise
                    // the footer.
                    if(1 == page){
                        orgClassifyRecyclerView.onHeaderRefreshComplete();
                    }else{
                        orgClassifyRecyclerView.onFooterRefreshComplete(list.size()-1);
                    }
                    // The error object's text is shown as a toast.
                    UIUtils.toastMessage(ClassifyOrgActivity.this,msg.obj.toString());
                }
                break;
            }
        }
    };


    @OnClick(R.id.back_img)
    public void backClick(){
        finish();
    }

    @Override
    public void onHeaderRefresh(PullBaseView view) {
        // Resetting page makes the handler clear the list when this reply arrives.
        page = 1;
        institutionBiz.moreOrg(1,limit,id,type);
    }

    @Override
    public void onFooterRefresh(PullBaseView view) {
        // page was already advanced by the handler, so this fetches the page after the last one
        // loaded.
        institutionBiz.moreOrg(page,limit,id,type);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A logged-in user with the flag set gets a fresh reload; without a login the flag is just
        // cleared.
        if(Config.isLogin&&Config.LOGIN_UPDATE_SUB_STATUS){
            orgClassifyRecyclerView.headerRefreshing();
        }else if(Config.LOGIN_UPDATE_SUB_STATUS){
            Config.LOGIN_UPDATE_SUB_STATUS=false;
        }
        // Pairs with MobclickAgent.onPause so the analytics session covers only the time on
        // screen.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
