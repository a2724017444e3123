/*
 * Shows the live sessions of one room, chosen by the snsRoomId intent extra, as a list that loads
 * CydarexLiveInfo pages of ten with pull-to-refresh and pull-to-load-more. The refresh and
 * load-more callbacks cancel pending requests and ask liveRoomBiz for a page number held by the
 * list view. Replies come back to the handler as a success message carrying the page or a failure
 * message carrying toast text. The handler and the shared list field tie the two halves together:
 * the adapter renders list, and the handler replaces or extends it and toggles the empty and
 * no-network views.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.LiveShowAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.XListViewHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * ListOfLiveRoomActivity.java
 * 描述：用户直播间列表Activity
 */
public class ListOfLiveRoomActivity extends BaseActivity implements CommomXListView.IXListViewListener, View.OnClickListener {
    private CommomXListView liveListView = null;
    private TextView leftCommonTV = null;
    private TextView centerCommonTV = null;
    private ImageView RoomDetialImage = null;
    private ImageView not_net_image;
    /**
     * Page size sent with every request; a returned page shorter than this is taken as the last
     * one, which turns load-more off.
     */
    private int limitNum = 10;
    private LinearLayout emptyLayout;
    private LiveShowAdapter adapter = null;
    private LiveRoomBiz liveRoomBiz = null;
    /**
     * Backing data handed to the adapter by reference; the handler changes it in place and then
     * notifies the adapter, so the field must keep pointing at the same list.
     */
    private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();
    private String snsRoomId = "";
    /**
     * Created with no explicit Looper, so it binds to the thread that constructs the activity, and
     * every case below runs there, where touching views is allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 直播列表加载成功
                case 675: {
                    List<CydarexLiveInfo> tempList = (List<CydarexLiveInfo>) msg.obj;
                    not_net_image.setVisibility(View.GONE);

                    // Page one means a refresh reply: the old rows are dropped before the new page
                    // is appended, while replies for higher pages are added after the rows already
                    // shown.
                    if (liveListView.getCurrentPage() == 1) {
                        liveListView.stopRefresh();
                        list.clear();
                    }
                    liveListView.stopLoadMore();
                    // With limitNum 10, a page of 10 rows keeps pull-to-load on because more may
                    // follow; a page of 7 rows turns it off.
                    if (tempList.size() < limitNum) {
                        liveListView.setPullLoadEnable(false);
                    } else {
                        liveListView.setPullLoadEnable(true);
                    }
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    // The empty view follows the combined list, not this page, so an empty second
                    // page leaves the earlier rows on screen with the empty view hidden.
                    if (list == null || list.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
                // 加载失败，msg.obj 为提示信息
                case 676: {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    // A failed load-more keeps the rows already shown and calls reduceCurrentPage,
                    // pairing with the addCurrentPage in onLoadMore so the next pull asks for the
                    // same page number again; a failed refresh empties the list instead.
                    if (liveListView.getCurrentPage() > 1) {
                        liveListView.stopLoadMore();
                        liveListView.reduceCurrentPage();
                    } else if (liveListView.getCurrentPage() == 1) {
                        liveListView.stopRefresh();
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String str = (String) msg.obj;
                    UIUtils.ToastMessage(getApplicationContext(), str);
                    // After a failed refresh the list is empty, so the no-network image appears;
                    // after a failed load-more with rows still shown it stays hidden.
                    if (list == null || list.size() == 0) {
                        not_net_image.setImageResource(R.drawable.no_net);
                        not_net_image.setVisibility(View.VISIBLE);
                    } else {
                        not_net_image.setImageResource(R.drawable.no_net);
                        not_net_image.setVisibility(View.GONE);
                    }
                }
                break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_of_live_room_activity_layout);
        // dataInit must run first: it reads snsRoomId and creates liveRoomBiz, both of which the
        // list callbacks wired in viewInit use for their requests.
        dataInit();
        viewInit();
    }

    private void dataInit() {
        // Null when the launching intent lacks the extra; the value is passed as is to every
        // request and to the room card screen.
        snsRoomId = this.getIntent().getStringExtra("snsRoomId");
        liveRoomBiz = new LiveRoomBizImpl(this, handler);
    }
    /**
     * Method：viewInit
     * 描述：初始化视图
     */

    private void viewInit() {
        leftCommonTV = (TextView) findViewById(R.id.left_common_text);
        leftCommonTV.setOnClickListener(this);
        String livingRoomName = getIntent().getStringExtra("LivingRoomName");
        if (livingRoomName == null) {
            livingRoomName = "";
        }
        centerCommonTV = (TextView) findViewById(R.id.center_common_text);
        centerCommonTV.setText(livingRoomName + "");

        not_net_image = (ImageView) findViewById(R.id.not_net_image);
        not_net_image.setVisibility(View.INVISIBLE);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.INVISIBLE);
        RoomDetialImage = (ImageView) findViewById(R.id.RoomDetialImage);
        RoomDetialImage.setOnClickListener(this);
        liveListView = (CommomXListView) findViewById(R.id.liveListView);
        liveListView.initWithContext(null);
        liveListView.setPullRefreshEnable(true);
        // Load-more starts off and is only turned on by the handler once a full page has arrived.
        liveListView.setPullLoadEnable(false);
        liveListView.setXListViewListener(this);
        // The adapter gets the same list instance plus the handler, so it shows whatever the
        // handler puts into list.
        adapter = new LiveShowAdapter(this, list, handler);
        liveListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        liveListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Header rows are not data items and would fail the CydarexLiveInfo cast.
                if (!(view instanceof XListViewHeader)) {
                    CydarexLiveInfo cydarexLiveInfo = (CydarexLiveInfo) parent.getItemAtPosition(position);
                    Config.startLivingDetail(ListOfLiveRoomActivity.this, cydarexLiveInfo);
                }
            }

        });
        // No request is sent directly during setup; requests in this class are made only from
        // onRefresh and onLoadMore, and this call puts the list into its refresh state.
        liveListView.showRefreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending in liveRoomBiz when the screen goes away; the null check
        // covers a destroy before dataInit ran.
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
    }

    @Override
    public void onRefresh() {
        // Cancelling first and stopping load-more keeps a late load-more reply from being appended
        // after the new page one; resumeCurrentPage is called so the handler's getCurrentPage
        // check matches the page 1 requested here.
        liveRoomBiz.canlceAll();
        liveListView.stopLoadMore();
        liveListView.resumeCurrentPage();
        liveRoomBiz.getRoomMeets(snsRoomId, 1, limitNum);
    }

    @Override
    public void onLoadMore() {
        liveRoomBiz.canlceAll();
        liveListView.stopRefresh();
        // The page counter is advanced before the request and read back for it, for example from 1
        // to 2 on the first load-more; the failure handler takes it back down.
        liveListView.addCurrentPage();
        liveRoomBiz.getRoomMeets(snsRoomId, liveListView.getCurrentPage(), limitNum);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_common_text:
                finish();
                break;
            case R.id.RoomDetialImage:
                Intent intent = new Intent();
                intent.setClass(ListOfLiveRoomActivity.this, LiveRoomCardActivity.class);
                // Passes the same room id, possibly null, on to the room card screen.
                intent.putExtra("snsRoomId", snsRoomId);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

}
