/*
 * Shows the user's bookings ten at a time in a pull-to-refresh, load-more list. onRefresh and
 * onLoadMore both cancel pending requests and call getData, which asks SubscribeBiz for the list
 * view's current page. The answer arrives at `handler` as 601 or 602, which appends to `list`,
 * advances the page and toggles the empty image and the call layout. Tapping a row either dials
 * its number or cancels the booking through ScheduleBiz; either cancel outcome reloads from the
 * start.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.adapter.MySubscribeAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.ScheduleBiz;
import com.teldalix.biz.SubscribeBiz;
import com.teldalix.biz.impl.ScheduleBizImpl;
import com.teldalix.biz.impl.SubscribeBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Schedule;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class MySubscribeActivity extends BaseSwipeBackActivity implements XListView.IXListViewListener {
    /**
     * Page size. A response shorter than this is taken as the last page.
     */
    private static final int LIMIT = 10;
    @BindView(R.id.top_layout)
    RelativeLayout topLayout;
    @BindView(R.id.call_secretary_layout)
    RelativeLayout callSecretaryLayout;
    @BindView(R.id.subscribe_list_view)
    XListView subscribeListView;
    @BindView(R.id.empty_subscribe_img)
    ImageView emptySubscribeImg;
    private List<Schedule> list = new ArrayList<>();
    private SubscribeBiz subscribeBiz;
    private MySubscribeAdapter mySubscribeAdapter;
    private ScheduleBiz scheduleBiz;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_subscribe);
        if (subscribeBiz == null) {
            subscribeBiz = new SubscribeBizImpl(this, handler);
        }
        // Opening this screen clears the stored "hasBookingUpdate" property.
        app.removeProperty("hasBookingUpdate");
        initView();
    }

    private void initView() {
        subscribeListView.setXListViewListener(this);
        subscribeListView.setPullLoadEnable(false);
        subscribeListView.setPullRefreshEnable(true);
        if(mySubscribeAdapter == null) {
            mySubscribeAdapter = new MySubscribeAdapter(this,list);
        }
        subscribeListView.setAdapter(mySubscribeAdapter);
        mySubscribeAdapter.setItemClickListener((View view, int position,int state)->{
            // Fast repeated taps are dropped. State 1 dials the row's phone number, and any other
            // state cancels that booking.
            if(!Config.isNotFastClick()){
                return;
            }
            Schedule schedule = list.get(position);
            if(1 == state) {
                if(null != schedule) {
                    String tel = schedule.getTel();
                    if(!StringUtils.isEmpty(tel)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + tel));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        this.startActivity(intent);
                    }else {
                        UIUtils.toastMessage(this,"号码有误");
                    }
                }
            }else {
                //取消预约
                if(scheduleBiz == null) {
                    // Created on the first cancel and reused afterwards, reporting to the same
                    // `handler`.
                    scheduleBiz = new ScheduleBizImpl(this,handler);
                }
                scheduleBiz.cancelBooking(schedule.getUid(),schedule.getScheduleId());
            }
        });
        subscribeListView.showRefreshView();
    }

    /**
     * Runs on the main thread and owns all changes to `list`. It expects a page-1 response to
     * replace the list and later pages to append.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 601://我的预约列表
                    List<Schedule> dataList = (List<Schedule>) msg.obj;
                    // On page 1 the old rows are cleared. If 10 rows arrive, the page advances to
                    // 2 and load-more is enabled. If 7 arrive, load-more is switched off and, past
                    // page 1, a completion toast is shown.
                    if(subscribeListView.getCurrentPage() == 1){
                        list.clear();
                        subscribeListView.stopRefresh();
                    }
                    subscribeListView.stopLoadMore();
                    if (dataList.size() < LIMIT) {
                        subscribeListView.setPullLoadEnable(false);
                        if(subscribeListView.getCurrentPage()>1){
                            UIUtils.toastMessage(MySubscribeActivity.this,getString(R.string.loading_complete));
                        }
                    } else {
                        subscribeListView.addCurrentPage();
                        subscribeListView.setPullLoadEnable(true);
                    }
                    list.addAll(dataList);
                    // An empty result shows the empty image, which doubles as a button, and hides
                    // the call layout.
                    if(list.size() ==0){
                        emptySubscribeImg.setVisibility(View.VISIBLE);
                        callSecretaryLayout.setVisibility(View.GONE);
                    }else {
                        emptySubscribeImg.setVisibility(View.GONE);
                        callSecretaryLayout.setVisibility(View.VISIBLE);
                    }
                    mySubscribeAdapter.notifyDataSetChanged();
                    break;
                case 602://我的预约列表 失败
                    if(subscribeListView.getCurrentPage() == 1){
                        subscribeListView.stopRefresh();
                    }else {
                        subscribeListView.stopLoadMore();
                    }
                    if(list.size() ==0){
                        emptySubscribeImg.setVisibility(View.VISIBLE);
                        callSecretaryLayout.setVisibility(View.GONE);
                    }else {
                        emptySubscribeImg.setVisibility(View.GONE);
                        callSecretaryLayout.setVisibility(View.VISIBLE);
                    }
                    UIUtils.toastMessage(MySubscribeActivity.this,msg.obj.toString());
                    break;
                case 1022://取消课程预约
                    UIUtils.toastMessage(MySubscribeActivity.this,"取消预约成功");
                    // Both outcomes of a cancel reload from the first page so the list shows the
                    // server state.
                    onRefresh();
                    break;
                case 1023://取消课程预约
                    UIUtils.toastMessage(MySubscribeActivity.this,msg.obj.toString());
                    onRefresh();
                    break;
            }
        }
    };

    private void getData(){
        // Requests whatever page the list view currently holds, so callers set the page before
        // calling.
        subscribeBiz.myAppointment(subscribeListView.getCurrentPage(),LIMIT);
    }

    @OnClick({R.id.back_img, R.id.call_secretary_layout, R.id.empty_subscribe_img})
    public void eventClick(View view) {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                 break;
            case R.id.call_secretary_layout:
                Intent intent = new Intent (Intent.ACTION_VIEW, Uri.parse("tel:0000-0000 0000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.empty_subscribe_img:
                // Leaves a flag in Config before closing this screen.
                Config.JUMP_SUBSCRIBE = true;
                finish();
                break;
        }
    }

    @Override
    public void onRefresh() {
        subscribeListView.stopLoadMore();
        // Resets the paging so that getData asks for the first page and the 601 handler replaces
        // the list.
        subscribeListView.resumeCurrentPage();
        subscribeBiz.cancelAll();
        getData();
    }

    @Override
    public void onLoadMore() {
        subscribeListView.stopRefresh();
        // Refresh is stopped so that only the load-more indicator is active while the next page
        // loads.
        subscribeBiz.cancelAll();
        getData();
    }
}
