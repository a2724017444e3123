/*
 * Lists the live sessions the user has been invited to, loaded in pages of ten through liveRoomBiz
 * and rendered by a LiveShowAdapter over the shared list field. Pull-to-refresh and load-more
 * cancel pending requests and request a page number held by the list view, and the handler's
 * success and failure cases replace, extend or keep the rows and toggle the empty and no-network
 * views. The adapter is also given the handler, and an ignore request sent as a message with a
 * meeting id shows the progress dialog and calls ignoreMeetInvite. The success case then drops
 * that invite from the list; success and failure both close the dialog.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gensee.utils.StringUtil;
import com.teldalix.adapter.LiveShowAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.teldalix.view.XListViewHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * LiveInviteListActivity.java
 * 描述：邀请列表
 */
public class LiveInviteListActivity extends Activity implements DialogInterface.OnCancelListener,
        CommomXListView.IXListViewListener,
        View.OnClickListener {
    private CommomXListView inviteLv = null;
    private TextView leftCommonTV = null;
    private ImageView not_net_image;
    private LinearLayout emptyLayout;
    /**
     * Page size for every request; a reply shorter than this disables load-more.
     */
    private int limitNum = 10;
    /**
     * One dialog configured in dataInit and reused for every ignore operation; shown in case 1815
     * and dismissed in cases 687 and 688.
     */
    private ProgressDialog progressDialog = null;
    private LiveShowAdapter adapter = null;
    /**
     * Shared by reference with the adapter, which renders it; every case below changes it in place
     * and then notifies the adapter.
     */
    private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();
    private LiveRoomBiz liveRoomBiz;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 邀请列表加载成功
                case 690: {
                    List<CydarexLiveInfo> tempList = (List<CydarexLiveInfo>) msg.obj;
                    not_net_image.setVisibility(View.GONE);
                    // Load-more is stopped and its availability set before the page-one check; a
                    // page of 10 rows leaves pull-to-load on, 9 or fewer turn it off.
                    inviteLv.stopLoadMore();
                    if (tempList.size() < limitNum) {
                        inviteLv.setPullLoadEnable(false);
                    } else {
                        inviteLv.setPullLoadEnable(true);
                    }

                    // A page-one reply replaces the old rows; replies for later pages are appended
                    // after them.
                    if (inviteLv.getCurrentPage() == 1) {
                        inviteLv.stopRefresh();
                        list.clear();
                    }
                    list.addAll(tempList);
                    adapter.notifyDataSetChanged();
                    if (list == null || list.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.INVISIBLE);
                    }
                }
                break;
                // 加载失败，msg.obj 为提示信息
                case 691: {
                    emptyLayout.setVisibility(View.INVISIBLE);
                    // A failed load-more keeps existing rows and calls reduceCurrentPage, pairing
                    // with addCurrentPage in onLoadMore so the next pull asks for the same page; a
                    // failed refresh clears the list, which then brings up the no-network image
                    // below.
                    if (inviteLv.getCurrentPage() > 1) {
                        inviteLv.stopLoadMore();
                        inviteLv.reduceCurrentPage();
                    } else if (inviteLv.getCurrentPage() == 1) {
                        inviteLv.stopRefresh();
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String str = (String) msg.obj;
                    UIUtils.ToastMessage(getApplicationContext(), str);
                    if (list == null || list.size() == 0) {
                        not_net_image.setImageResource(R.drawable.no_net);
                        not_net_image.setVisibility(View.VISIBLE);
                    } else {
                        not_net_image.setImageResource(R.drawable.no_net);
                        not_net_image.setVisibility(View.GONE);
                    }
                }
                break;
                // 操作成功，从列表中移除 msg.obj 对应的邀请
                case 687: {
                    // Sets the shared static flag on every success, even when no row matches the
                    // returned id.
                    Config.Live_Show_Fragment = true;
                    String Mid = (String) msg.obj;
                    // Removes only the first row whose getMid equals the returned id and stops
                    // right after, so indexing never continues over the list that just shrank; if
                    // no row matches, the list is left as it was but the toast still shows.
                    for (int i = 0; i < list.size(); i++) {
                        CydarexLiveInfo cydarexLiveInfo = list.get(i);
                        if (cydarexLiveInfo.getMid().equals(Mid)) {
                            list.remove(cydarexLiveInfo);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                    // Once the last invite is gone, the list goes back into its refresh state, the
                    // same step used at start-up, instead of showing an empty screen.
                    if (list.size() == 0) {
                        inviteLv.showRefreshView();
                    }
                    UIUtils.ToastMessage(getApplicationContext(), "设置成功");
                    DialogUtil.dismissDialog(progressDialog);
                }
                break;
                // 操作失败，msg.obj 为提示信息
                case 688: {
                    String str = (String) msg.obj;
                    UIUtils.ToastMessage(getApplicationContext(), str);
                    DialogUtil.dismissDialog(progressDialog);
                }
                break;
                // 忽略邀请请求，msg.obj 为会议 id
                case 1815: {
                    String mid = (String) msg.obj;
                    // A null or empty id is dropped here, so no dialog appears and no request is
                    // made.
                    if (!StringUtil.isEmpty(mid)) {
                        DialogUtil.showDialog(progressDialog, "正在忽略...");
                        liveRoomBiz.ignoreMeetInvite(mid);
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
        setContentView(R.layout.live_invite_list_actiivty_layout);
        dataInit();
        viewInit();
    }

    private void dataInit() {
        // Receives the activity's handler, the one whose cases process list pages and operation
        // results.
        liveRoomBiz = new LiveRoomBizImpl(this, handler);
        // The dialog and its cancel listener are set up before viewInit, so it already exists when
        // the adapter, created there, can send the ignore message.
        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    /**
     * Method：viewInit
     * 描述：初始化布局视图
     */
    private void viewInit() {
        not_net_image = (ImageView) findViewById(R.id.not_net_image);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.INVISIBLE);
        leftCommonTV = (TextView) findViewById(R.id.left_common_text);
        leftCommonTV.setOnClickListener(this);
        inviteLv = (CommomXListView) findViewById(R.id.inviteListview);
        inviteLv.initWithContext(null);
        inviteLv.setPullRefreshEnable(true);
        inviteLv.setPullLoadEnable(false);
        inviteLv.setXListViewListener(this);
        adapter = new LiveShowAdapter(this, list, handler);
        inviteLv.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        inviteLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!(view instanceof XListViewHeader)) {
                    CydarexLiveInfo cydarexLiveInfo = (CydarexLiveInfo) parent.getItemAtPosition(position);
                    Config.startLivingDetail(LiveInviteListActivity.this, cydarexLiveInfo);
                }
            }

        });
        // No request is sent directly during setup; requests here come only from onRefresh,
        // onLoadMore and the ignore case, and this call puts the list into its refresh state.
        inviteLv.showRefreshView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Calls the adapter's DialogMiss whenever the screen pauses; the null check covers a pause
        // before viewInit has created the adapter.
        if (adapter != null) {
            adapter.DialogMiss();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels requests still pending in liveRoomBiz; the null check covers a destroy before
        // dataInit ran.
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.left_common_text:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {

    }

    @Override
    public void onRefresh() {
        // Cancelling and stopping load-more first keeps a late load-more reply from being appended
        // after the new page one; resumeCurrentPage is called so the handler's page-one check
        // matches the page 1 asked for here.
        liveRoomBiz.canlceAll();
        inviteLv.stopLoadMore();
        inviteLv.resumeCurrentPage();
        liveRoomBiz.inviteLivingList(1, limitNum);
    }

    @Override
    public void onLoadMore() {
        liveRoomBiz.canlceAll();
        inviteLv.stopRefresh();
        // The page counter is advanced before the request and read back for it, for example from 1
        // to 2 on the first load-more; a failure reply takes it back down.
        inviteLv.addCurrentPage();
        liveRoomBiz.inviteLivingList(inviteLv.getCurrentPage(), limitNum);
    }
}
