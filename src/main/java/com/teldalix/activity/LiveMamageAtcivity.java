/*
 * Lists the live sessions of the room id stored under "snsRoomId" and lets the user open, end or
 * delete them. The biz object and the adapter are both given the one handler, and its
 * handleMessage cases update the shared list, the list view's page counter and the progress
 * dialog. Opening a row runs onItemClick, goPushVideoActivity and getActivityInfo, then case 660
 * and goPushActivity, which picks a detail or push screen. Ending or deleting runs case 334 or
 * 333, then the confirmation dialog, a biz call, and case 681 or 663.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldalix.adapter.CydarexLiveMamageAdapter;
import com.teldalix.app.R;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.PushInfoDao;
import com.teldalix.dao.impl.PushInfoDaoImpl;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CommomXListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveMamageAtcivity extends BaseSwipeBackActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener,
        CommomXListView.IXListViewListener {

    private CommomXListView liveMamageListview = null;

    private TextView leftCommonTV = null; // 左边的返回

    private TextView centerCommonTV = null; // 中间的title

    private ImageView setLiveRoomImage = null; // 设置直播间tupian

    /**
     * Backing list shared with the adapter: the handler clears it, appends to it and removes from
     * it, and every index taken from a click or a message refers to it.
     */
    private List<CydarexLiveInfo> list = new ArrayList<CydarexLiveInfo>();

    private CydarexLiveMamageAdapter adapter = null;

    /**
     * Page size sent with each list request; a reply shorter than this turns load-more off.
     */
    private int limitNum = 10;

    private ProgressDialog progressDialog = null;

    /**
     * Read from the app properties in dataInit; an empty value closes the activity, and every list
     * and delete request sends it.
     */
    private String snsRoomId = "";

    private PushInfoDao pushInfoDao = null;

    /**
     * Dispatches by msg.what. Cases 660 and 661 to 682 dismiss progressDialog on each of their
     * paths, so the spinner shown for a blocking request is closed when its reply arrives.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 645:
                    not_net_layout.setVisibility(View.GONE);
                    // Page 1 means a refresh, so the new page replaces the list instead of being
                    // appended to it.
                    if (liveMamageListview.getCurrentPage() == 1) {
                        liveMamageListview.stopRefresh();
                        list.clear();
                    }
                    liveMamageListview.stopLoadMore();
                    Map<String, Object> success_map = (Map<String, Object>) msg.obj;
                    List<CydarexLiveInfo> mlist = (List<CydarexLiveInfo>) success_map
                            .get("activities");
                    // A short page means there are no more rows: with limitNum 10, a reply of 7
                    // items turns load-more off and a reply of 10 leaves it on.
                    if (mlist.size() < limitNum) {
                        liveMamageListview.setPullLoadEnable(false);
                    } else {
                        liveMamageListview.setPullLoadEnable(true);
                    }
                    list.addAll(mlist);
                    adapter.notifyDataSetChanged();
                    // The empty placeholder follows the combined list, not just this page.
                    if (list != null && list.size() != 0) {
                        emptyLayout.setVisibility(View.INVISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case 646:
                    emptyLayout.setVisibility(View.INVISIBLE);
                    // onLoadMore already advanced the page counter, so a failed load-more steps it
                    // back; a failure on page 3 returns the counter to 2 and the next pull asks
                    // for page 3 again.
                    if (liveMamageListview.getCurrentPage() > 1) {
                        liveMamageListview.stopLoadMore();
                        liveMamageListview.reduceCurrentPage();
                    } else if (liveMamageListview.getCurrentPage() == 1) {
                        liveMamageListview.stopRefresh();
                        liveMamageListview.setPullLoadEnable(false);
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    String resphone_msg = (String) msg.obj;
                    // With no rows left, the message is shown in the no-network layout; otherwise
                    // the rows stay visible and the message is only toasted.
                    if (list == null || list.size() == 0) {
                        not_net_layout.setVisibility(View.VISIBLE);
                        not_net_text.setText(resphone_msg + "");
                    } else {
                        not_net_layout.setVisibility(View.GONE);
                        UIUtils.toastMessage(getApplicationContext(), resphone_msg);
                    }
                    break;
                case 660:
                    CydarexLiveInfo cydarexLiveInfo = (CydarexLiveInfo) msg.obj;
                    if (cydarexLiveInfo != null) {
                        // currentPosition was set by getActivityInfo when the request was made.
                        // The fetched values are copied onto that list entry, so the row is
                        // updated in place before temp is handed to goPushActivity.
                        CydarexLiveInfo temp = list.get(currentPosition);
                        if (temp != null) {
                            temp.setMediaType(cydarexLiveInfo.getMediaType());
                            temp.setQukliveId(cydarexLiveInfo.getQukliveId());
                            temp.setPushUrl(cydarexLiveInfo.getPushUrl());

                            temp.setPlayStatus(cydarexLiveInfo.getPlayStatus());
                            temp.setLiveToken(cydarexLiveInfo.getLiveToken());
                            temp.setLiveStartTime(cydarexLiveInfo
                                    .getLiveStartTime());
                            temp.setLiveEndTime(cydarexLiveInfo.getLiveEndTime());
                            temp.setConvertSize(cydarexLiveInfo.getConvertSize());
                            temp.setConvertFile(cydarexLiveInfo.getConvertFile());
                            temp.setIsLiving(cydarexLiveInfo.isLiving());
                            temp.setIsVod(cydarexLiveInfo.isVod());
                            temp.setMeetTitle(cydarexLiveInfo.getMeetTitle());
                            temp.setBrief(cydarexLiveInfo.getBrief());
                            temp.setNickerName(cydarexLiveInfo.getNickerName());
                            temp.setCoverUrl(cydarexLiveInfo.getCoverUrl());
                            temp.setStreamList(cydarexLiveInfo.getStreamList());
                            temp.setMixUrl(cydarexLiveInfo.getPushUrl());
                            temp.setProvider(cydarexLiveInfo.getProvider());
                            temp.setLivingMode(cydarexLiveInfo.getLivingMode());
                            adapter.notifyDataSetChanged();
                            goPushActivity(temp);
                        }
                    }
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 681:
                    // stopLive was taken from this list in case 334; with the list empty only the
                    // spinner is closed.
                    if (list == null || list.size() == 0) {
                        DialogUtil.dismissDialog(progressDialog);
                        return;
                    }

                    String mid = stopLive.getMid();

                    // The cached PDF and the stored push info for the ended session are removed by
                    // its mid, then showRefreshView is called, as onResume does to reload.
                    String file_path = FileUtils.getPdfFilePath() + mid + ".pdf";
                    File aFile = new File(file_path);
                    if (aFile.exists()) {
                        aFile.delete();
                    }

                    pushInfoDao.delete(mid);

                    liveMamageListview.showRefreshView();
                    UIUtils.toastMessage(getApplicationContext(), "修改成功");
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 682:
                    String resphone_msg2 = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(), resphone_msg2);
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 664:
                    String resphone_msg1 = (String) msg.obj;
                    UIUtils.toastMessage(getApplicationContext(), resphone_msg1);
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 663: // 删除活动成功
                    String activity_mid = (String) msg.obj;

                    // Finds the row whose mid matches the deleted one; only the first match is
                    // removed, together with its cached PDF and its push-info record.
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).getMid().equals(activity_mid)) {
                            continue;
                        }
                        // 删除文件
                        String file_path_2 = FileUtils.getPdfFilePath() + activity_mid + ".pdf";
                        File aFile_2 = new File(file_path_2);
                        if (aFile_2.exists()) {
                            aFile_2.delete();
                        }
                        pushInfoDao.delete(activity_mid);

                        list.remove(i);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                    // Once the last row is gone, load-more is turned off and the view returns to
                    // the top; the scroll is posted so it runs after the current message has
                    // finished.
                    if (list == null || list.size() == 0) {
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                liveMamageListview.setSelection(0);
                            }
                        });
                        liveMamageListview.stopLoadMore();
                        liveMamageListview.setPullLoadEnable(false);
                        liveMamageListview.showRefreshView();
                    }
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 661: // 删除活动失败
                    String resphone_msg3 = (String) msg.obj;
                    DialogUtil.dismissDialog(progressDialog);
                    UIUtils.toastMessage(getApplication(), resphone_msg3);
                    break;
                case 333:// 删除活动
                {
                    // msg.obj holds a list index; the dialog receives that row's mid and this code
                    // as its type.
                    int try_van_position = (Integer) msg.obj;
                    CydarexLiveInfo rankInfo = list.get(try_van_position);
                    if (rankInfo == null) {
                        return;
                    }
                    showPreferLiveDialog(rankInfo.getMid(), msg.what);
                }
                break;
                case 334:// 结束直播
                {
                    int try_van_position = (Integer) msg.obj;

                    // Kept in a field because case 681 needs this row's mid after the stop request
                    // returns.
                    stopLive = list.get(try_van_position);
                    if (stopLive == null) {
                        return;
                    }
                    showPreferLiveDialog(stopLive.getMid(), msg.what);
                }
                break;
                default:
                    break;
            }
        }
    };

    /**
     * Index of the row whose details were last requested; -1 until getActivityInfo runs, and read
     * back in case 660.
     */
    private int currentPosition = -1;

    /**
     * At most one confirmation dialog at a time: showPreferLiveDialog dismisses any earlier one,
     * and the dialog's cancel listener and both of its buttons set this field back to null.
     */
    private Dialog dialog = null;

    private LiveRoomBiz liveRoomBiz;

    private LinearLayout not_net_layout;
    private TextView not_net_text;

    private LinearLayout emptyLayout;

    private CydarexLiveInfo stopLive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.live_mamage_activity_layout);
        // Setting the flag makes the next onResume start a refresh.
        Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
        dataInit();
        viewInit();
    }

    /**
     * Both helpers are built before the room id check; the biz object posts its replies to
     * handler. The spinner's cancel listener is this activity, so cancelling the spinner reaches
     * onCancel.
     */
    private void dataInit() {
        pushInfoDao = new PushInfoDaoImpl(this);
        liveRoomBiz = new LiveRoomBizImpl(this, handler);
        snsRoomId = app.getProperty("snsRoomId");
        if (StringUtils.isEmpty(snsRoomId)) {
            finish();
            return;
        }

        Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;

        progressDialog = new ProgressDialog(this);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    private void viewInit() {
        not_net_layout = (LinearLayout) findViewById(R.id.not_net_layout);
        not_net_text = (TextView) findViewById(R.id.not_net_text);
        emptyLayout = (LinearLayout) findViewById(R.id.emptyLayout);
        emptyLayout.setVisibility(View.INVISIBLE);

        leftCommonTV = (TextView) findViewById(R.id.left_common_text);
        leftCommonTV.setOnClickListener(this);
        centerCommonTV = (TextView) findViewById(R.id.center_common_text);
        centerCommonTV.setText("我的路演");

        setLiveRoomImage = (ImageView) findViewById(R.id.setLiveRoomImage);
        setLiveRoomImage.setOnClickListener(this);
        liveMamageListview = (CommomXListView) findViewById(R.id.liveMamageListview);
        liveMamageListview.initWithContext(null);
        liveMamageListview.setPullRefreshEnable(true);
        // Load-more stays off until a first page arrives holding limitNum rows.
        liveMamageListview.setPullLoadEnable(false);
        liveMamageListview.setXListViewListener(this);
        // The adapter gets the same list and handler, so it renders the rows the handler edits.
        adapter = new CydarexLiveMamageAdapter(this, list, snsRoomId, handler);
        liveMamageListview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        liveMamageListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View arg1,
                                    int position, long id) {

                // Position 0 of the list view is not a data row, so positions are shifted by one:
                // position 0 gives -1 and is ignored, and position 3 opens list index 2.
                position = position - 1;
                if (position < 0)
                    return;

                CydarexLiveInfo mLiveInfo = list.get(position);

                // 直播是否过期 直播 2直播中 3直播结束
                if (mLiveInfo.getPlayStatus().equals("4")) {
                    UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "已过期");
                    return;
                }
                // 直播结束且没有点播
                if (mLiveInfo.getPlayStatus().equals("3") && !mLiveInfo.isVod()) {
                    UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "已结束");
                    return;
                }
                goPushVideoActivity(position);

            }
        });

    }

    /**
     * Remembers the row for case 660, shows the blocking spinner, then asks the biz object for
     * fresh details of that mid; case 660 handles the reply and dismisses the spinner.
     */
    private void getActivityInfo(String mid, int position) {
        currentPosition = position;
        DialogUtil.showDialog(progressDialog, "获取推流信息中...");
        liveRoomBiz.getActivityInfo(mid, -1);
    }

    /**
     * Routes a row with freshly fetched details by playStatus. "4", and "3" without an on-demand
     * copy, only show a toast. "3" with a copy opens LivingDetailsActivity. Any other status
     * reaches a push screen, but "2" must first have a future end time and a push URL.
     */
    private void goPushActivity(CydarexLiveInfo mLiveInfo) {
        if (mLiveInfo == null) {
            return;
        }

        // 直播是否过期 直播 2直播中 3直播结束
        if (mLiveInfo.getPlayStatus().equals("4")) {
            UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "已过期");
            return;
        }
        // 直播结束的跳转到点播的页面
        if (mLiveInfo.getPlayStatus().equals("3")) {
            if (!mLiveInfo.isVod()) {
                UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "已结束");
                return;
            } else {
                Intent intent = new Intent(LiveMamageAtcivity.this, LivingDetailsActivity.class);
                intent.putExtra("mid", mLiveInfo.getMid());
                // Only an explicit "landscape" orientation opens the detail view horizontally;
                // null or any other value counts as vertical.
                intent.putExtra("isVertical", !"landscape".equals(mLiveInfo.getOrientation()));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_bottom_entry, R.anim.hold);
                return;
            }
        }
        // 直播中
        if (mLiveInfo.getPlayStatus().equals("2")) {

            // 直播结束时间
            String liveEndTimeStr = mLiveInfo.getLiveEndTime();

            if (StringUtils.isEmpty(liveEndTimeStr)) {
                UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "时长已到，请结束" + getString(R.string.live_name));
                return;
            }
            // 直播是否过期
            if (FormatUtil.isBeforeCurrentTime(liveEndTimeStr)) {
                UIUtils.toastMessage(getApplicationContext(), getString(R.string.live_name) + "时长已到，请结束" + getString(R.string.live_name));
                return;
            }
            if (StringUtils.isEmpty(mLiveInfo.getPushUrl())) {
                UIUtils.toastMessage(getApplicationContext(), "推流地址不能为空！");
                return;
            }
        }
        Intent intent = new Intent();
        // Here only "portrait" picks the portrait pusher, so a null orientation goes to
        // RscPushVideoActivity, unlike the detail check above, where null counts as vertical.
        if ("portrait".equals(mLiveInfo.getOrientation())) { //直播为竖屏
            intent.setClass(LiveMamageAtcivity.this, PortraitPushVideoActivity.class);
        } else { //直播为横屏
            intent.setClass(LiveMamageAtcivity.this, RscPushVideoActivity.class);
        }
        // The whole info object, including the push URL and token copied in case 660, travels as
        // an intent extra.
        intent.putExtra("CydarexLiveInfo", mLiveInfo);
        startActivity(intent);
    }

    private void goPushVideoActivity(int position) {

        CydarexLiveInfo mLiveInfo = list.get(position);
        if (mLiveInfo == null) {
            return;
        }

        // Nothing opens yet: this only starts the detail request, and the screen is chosen when
        // message 660 arrives.
        getActivityInfo(mLiveInfo.getMid(), position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onRefresh clears this flag, so only the first resume after the flag was set to true
        // scrolls to the top and refreshes; later resumes keep the current list.
        if (Config.LIVE_MAMAGE_ACTIVITY_FLAG) {
            handler.post(new Runnable() {

                @Override
                public void run() {
                    liveMamageListview.setSelection(0);
                }
            });
            liveMamageListview.showRefreshView();
        }
        // adapter.closeAll is called on resume, pause, refresh and load-more, and before each
        // confirmed action, so the adapter's row state is reset before the list changes.
        adapter.closeAll();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.closeAll();
        }

        // A confirmation dialog still open when the screen pauses is dismissed here.
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (liveRoomBiz != null) {
            // canlceAll is called on the biz object here, as it is before each new list request.
            liveRoomBiz.canlceAll();
        }
    }

    @Override
    public void onRefresh() {
        adapter.closeAll();
        // Clearing the flag stops later onResume calls from starting another refresh.
        Config.LIVE_MAMAGE_ACTIVITY_FLAG = false;
        liveRoomBiz.canlceAll();
        liveMamageListview.stopLoadMore();
        // The page counter is reset before page 1 is requested, so case 645 sees page 1 and
        // replaces the list.
        liveMamageListview.resumeCurrentPage();
        liveRoomBiz.getLiveListForManage(snsRoomId, "", 1, limitNum);
    }

    @Override
    public void onLoadMore() {
        adapter.closeAll();
        liveRoomBiz.canlceAll();
        liveMamageListview.stopRefresh();
        // The counter is advanced before the request: with page 2 shown, this call asks for page
        // 3, and case 646 steps the counter back if that fails.
        liveMamageListview.addCurrentPage();
        liveRoomBiz.getLiveListForManage(snsRoomId, "", liveMamageListview.getCurrentPage(), limitNum);
    }

    /**
     * Builds a custom confirmation dialog for one mid. Type 333 asks to delete, 334 to end and 335
     * to start, and the matching biz call runs only when the user lifts a finger on the "是" text.
     */
    private void showPreferLiveDialog(String mid, final int type) {

        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = new AlertDialog.Builder(this).create();
        final Window window = dialog.getWindow();
        dialog.setCanceledOnTouchOutside(true);
        // show() comes before setContentView so the alert window is already set up and the custom
        // layout replaces its default content.
        dialog.show();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                LiveMamageAtcivity.this.dialog = null;
            }
        });
        window.setContentView(R.layout.dialog_show_layout);
        WindowManager.LayoutParams params = window.getAttributes();
        // The dialog spans the screen width minus twice dip2px(this, 60); if that call returns 180
        // on a 1080-pixel screen, the width is 720.
        params.width = window.getWindowManager().getDefaultDisplay().getWidth() - 2 * FormatUtil.dip2px(this, 60);
        window.setAttributes(params);
        TextView showText = (TextView) window.findViewById(R.id.showText);
        TextView sureText = (TextView) window.findViewById(R.id.sureText);
        TextView cancelText = (TextView) window.findViewById(R.id.cancelText);
        cancelText.setText("否");
        sureText.setText("是");

        switch (type) {
            case 333:// 删除
                showText.setText("您是否删除该" + getString(R.string.live_name) + "?");
                break;
            case 334:// 停播
                showText.setText("您是否结束该" + getString(R.string.live_name) + "?");
                break;
            case 335:
                break;

            default:
                break;
        }

        sureText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Acting only on ACTION_UP runs the action once per tap, and returning true
                // consumes every event on the view.
                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        // The adapter is reset, canlceAll is called and both list indicators are
                        // stopped before the spinner and the chosen request start.
                        adapter.closeAll();
                        liveRoomBiz.canlceAll();

                        liveMamageListview.stopLoadMore();
                        liveMamageListview.stopRefresh();
                        switch (type) {
                            case 333:// 删除
                                DialogUtil.showDialog(progressDialog, "删除中,请耐心等待...");
                                liveRoomBiz.delActivity(snsRoomId, mid);
                                break;
                            case 334:// 停播
                                DialogUtil.showDialog(progressDialog, "结束中,请耐心等待...");
                                liveRoomBiz.stopLivingPush(mid);
                                break;
                            case 335:// 开播
                                DialogUtil.showDialog(progressDialog, "开始中,请耐心等待...");
                                liveRoomBiz.startLivingPush(mid);
                                break;
                            default:
                                break;
                        }
                        adapter.notifyDataSetChanged();
                        // Clearing the field lets the next showPreferLiveDialog build a fresh
                        // dialog.
                        dialog = null;
                        break;
                }
                return true;
            }
        });

        cancelText.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:

                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        dialog = null;
                        break;
                }
                return true;
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_common_text:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
    }
}
