/*
 * Shows a roadshow meeting's detail screen. On create it reads the meeting id, oid and title from
 * the launching intent, checks the network and asks WorkbenchBizImpl for the meeting info, which
 * comes back through the shared handler. The 1017 reply stores the Meet, reveals the tabs that the
 * function entry at key 0 switches on, and picks a first tab. It then either loads the video
 * player fragment or, for a text live, moves to the real-time live tab. Tab fragments are created
 * lazily, added once to the content container, and then switched by hiding one and showing or
 * adding the next, with currentFragment tracking which one is visible. Broadcast text, full-screen
 * video and document zoom work by toggling view visibility and layout params.
 */
package com.teldalix.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.teldalix.app.R;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.WorkbenchBizImpl;
import com.teldalix.entry.Activity;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.entry.Word;
import com.teldalix.fragment.HotActivityFragment;
import com.teldalix.fragment.InterFlowFragment;
import com.teldalix.fragment.IntroduceFragment;
import com.teldalix.fragment.RealTimeLiveFragment;
import com.teldalix.fragment.RelevantWordFragment;
import com.teldalix.fragment.UserListFragment;
import com.teldalix.fragment.VideoFragment;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.ScrollingTextView;
import com.teldalix.view.aliyunVideo.AliyunScreenMode;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
*  roadshowManager详情页面
 */
public class RoadshowManagerDetailsActivity extends WhiteThemeBaseActivity {
    @BindView(R.id.video_bg_img)
    ImageView videoBgImg;       // 视频封面
    @BindView(R.id.title_tv)
    TextView titleTv;            // 直播标题
    @BindView(R.id.roadshow_explain_tv)
    TextView roadshowExplainTv; // 视频提示文字
    @BindView(R.id.no_network_img)
    ImageView noNetworkImg;      // 无网络布局
    @BindView(R.id.video_frame_layout)
    FrameLayout videoFrameLayout;   // 视频容器
    @BindView(R.id.introduces_tv)
    TextView introducesTv;          // 简介TextView
    @BindView(R.id.introduces_line)
    TextView introducesLine;        // 简介Line
    @BindView(R.id.real_time_live_tv)
    TextView realTimeLiveTv;        // 即时直播TextView
    @BindView(R.id.real_time_live_line)
    TextView realTimeLiveLine;      // 即时直播Line
    @BindView(R.id.interaction_tv)
    TextView interactionTv;         // 互动TextView
    @BindView(R.id.interaction_line)
    TextView interactionLine;       // 互动Line
    @BindView(R.id.word_tv)
    TextView wordTv;                // 文档TextView
    @BindView(R.id.word_line)
    TextView wordLine;              // 文档Line
    @BindView(R.id.activity_tv)
    TextView activityTv;            // 活动TextView
    @BindView(R.id.activity_line)
    TextView activityLine;          // 活动Line
    @BindView(R.id.line_tv)
    TextView lineTv;                // 分割线
    @BindView(R.id.tab_layout)
    ConstraintLayout tabLayout;     // tab布局
    /**
     * Overlay container that showAudiences makes visible and closeFragment hides again.
     */
    @BindView(R.id.toast_frame_layout)
    FrameLayout userListFrameLayout;    // 显示点赞列表的容器
    /**
     * Made visible by message 1014 and hidden again 20 seconds later by the broadcastContent
     * runnable.
     */
    @BindView(R.id.broadcast_content_tv) // 广播内容
    ScrollingTextView broadcastContentTv;

    /**
     * Taken from the mid extra; passed to getMeetInfo, the live fragment and the notice request.
     */
    private String mid;         // 会议ID
    /**
     * From the oid extra, 0 when absent; used only in the getMeetInfo request.
     */
    private int oid;

    /**
     * Null until message 1017 arrives; initTabFragment, initVideoFragment and the first call of
     * initRealTimeLiveFragment dereference it, so they must only run after that.
     */
    private Meet meet;          // MeetINfo

    private WorkbenchBiz workbenchBiz;

    /**
     * Fragment now visible in content_fragment_layout; while null, the tab methods add their
     * fragment instead of switching to it.
     */
    private Fragment currentFragment = null;    // 当前显示得Fragment对象
    private VideoFragment videoFragment;        // 视频Fragment对象
    private IntroduceFragment introduceFragment = null;  // 简介Fragment对象
    private RealTimeLiveFragment realTimeLiveFragment;  // 即时直播Fragment对象
    private InterFlowFragment interFlowFragment;        // 互动Fragment对象
    private RelevantWordFragment relevantWordFragment = null;       // 文档Fragment
    private HotActivityFragment hotActivityFragment;        // 活动Fragment对象
    private UserListFragment userListFragment;      // 点赞列表Fragment
    /**
     * Saved by changeScreenMode on entering full screen and reused as the height on leaving it; 0
     * until then.
     */
    private int tempHeight; // 全屏前的视频高度

    /**
     * Entry 0 of the meeting's function map; each of its switches set to 1 reveals one tab label.
     */
    private RoadshowFunction function; // 会议功能得对象

    // 标记各Tab是否需要刷新数据
    private boolean isRefreshIntroduceTab = false;
    /**
     * A set flag makes the next refresh request, or a re-click on a tab already on screen, reload
     * that tab with the current meet.
     */
    private boolean isRefreshLiveTab = false;
    private boolean isRefreshWordTab = false;
    private boolean isRefreshInterFlowTab = false;
    private boolean isRefreshActivityTab = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_roadshow_manager_details);

        Intent intent = getIntent();
        mid = intent.getStringExtra("mid");
        oid = intent.getIntExtra("oid", 0);
        String title = intent.getStringExtra("title");

        // Shows the intent title at once; case 1017 replaces it with the title from the meeting
        // info.
        titleTv.setText(title + "");

        initData();
    }

    private void initData() {
        // With no network only the retry image is shown and no request is made; clicking that
        // image calls this method again.
        if (!NetUtil.isNetworkAvailable(this)){
            noNetworkImg.setVisibility(View.VISIBLE);
            videoFrameLayout.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        noNetworkImg.setVisibility(View.GONE);
        videoFrameLayout.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);

        // Created once and reused across retries, bound to handler so its results arrive as
        // messages.
        if (workbenchBiz == null) {
            workbenchBiz = new WorkbenchBizImpl(handler);
        }
        String token = app.getProperty("token");
        // The reply is handled asynchronously: case 1017 receives the Meet and case 1018 an error
        // text.
        workbenchBiz.getMeetInfo(token, oid, mid);
    }

    public Meet getMeet() {
        // Null before the meeting info has loaded.
        return meet;
    }

    // 初始化Tab层Fragment。
    private void initTabFragment(){
        // For a text live with the live label visible, the introduction underline is hidden so the
        // choice below falls through to the live tab.
        if (realTimeLiveTv.getVisibility() == View.VISIBLE && meet.isTextLive()) {
            introducesLine.setVisibility(View.GONE);
        }

        // Picks the first tab whose underline is visible, in the order introduction, live,
        // interaction, document, activity; if none is visible, no tab fragment is added.
        if (introducesLine.getVisibility() == View.VISIBLE) {
            initIntroducesFragment(introducesTv, introducesLine);
        } else if (realTimeLiveLine.getVisibility() == View.VISIBLE) {
            initRealTimeLiveFragment(realTimeLiveTv, realTimeLiveLine);
        } else if (interactionLine.getVisibility() == View.VISIBLE) {
            initInteractionFragment(interactionTv, interactionLine);
        } else if (wordLine.getVisibility() == View.VISIBLE) {
            initWordFragment(wordTv, wordLine);
        } else if (activityLine.getVisibility() == View.VISIBLE){
            initActivityFragment(activityTv, activityLine);
        }
    }

    // 初始化视频Fragment
    private void initVideoFragment() {
        int meetStatus = meet.getPlayStatus();
        // The third argument is true for play status 2 or below, e.g. 2 gives true and 3 gives
        // false; replace discards any earlier video fragment in the container.
        videoFragment = VideoFragment.newInstance(meet, true, (meetStatus <= 2 ? true : false));
        getSupportFragmentManager().beginTransaction().replace(R.id.video_frame_layout, videoFragment)
                .commitAllowingStateLoss();
    }

    @OnClick({R.id.introduces_tv, R.id.real_time_live_tv, R.id.interaction_tv, R.id.word_tv,R.id.activity_tv,
            R.id.back_img, R.id.no_network_img})
    public void onClick(View view) {
        // Each tab case first resets the four other tabs to black text and hidden underline, then
        // the init method highlights the chosen tab and shows its fragment.
        switch (view.getId()){
            case R.id.back_img: // 返回键
                finish();
                break;
            case R.id.introduces_tv:    // 简介
                updateTextViewStatus(realTimeLiveTv, interactionTv,wordTv,activityTv
                        ,realTimeLiveLine,interactionLine,wordLine,activityLine);
                initIntroducesFragment(introducesTv, introducesLine);
                hidePad();
                break;
            case R.id.real_time_live_tv:    // 即时直播
                updateTextViewStatus(introducesTv, wordTv,interactionTv,activityTv,
                        introducesLine,wordLine,interactionLine,activityLine);
                initRealTimeLiveFragment(realTimeLiveTv, realTimeLiveLine);
                hidePad();
                break;
            case R.id.interaction_tv:   // 互动
                updateTextViewStatus(introducesTv, wordTv,realTimeLiveTv,activityTv
                        ,introducesLine,wordLine,realTimeLiveLine,activityLine);
                initInteractionFragment(interactionTv, interactionLine);
                hidePad();
                break;
            case R.id.word_tv: //文档
                updateTextViewStatus(introducesTv, interactionTv,realTimeLiveTv,activityTv
                        ,introducesLine,interactionLine,realTimeLiveLine,activityLine);
                initWordFragment(wordTv, wordLine);
                hidePad();
                break;
            case R.id.activity_tv: //活动
                updateTextViewStatus(introducesTv, realTimeLiveTv,interactionTv,wordTv
                        ,introducesLine,realTimeLiveLine,interactionLine,wordLine);
                initActivityFragment(activityTv, activityLine);
                hidePad();
                break;
            case R.id.no_network_img: // 无网络点击
                // Retries the whole load, including the network check.
                initData();
                break;

        }
    }

    // 初始化Fragment
    private void initFragment(Fragment fragment) {
        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
        // Adds only a fragment not yet attached, and only then records it as current. The tab
        // methods call this only while currentFragment is null, so it is used just for the first
        // tab.
        if (!fragment.isAdded()) {
            f.add(R.id.content_fragment_layout, fragment, "");
            f.commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    private void updateTextViewStatus(TextView cutTv,final TextView tv1,final TextView tv2,final TextView tv3
            ,final TextView cutLine, final TextView line1, final TextView line2, final TextView line3){
        // All four labels passed in are unselected tabs and are treated alike: black text and an
        // invisible underline that keeps its space. The selected tab is not passed; its init
        // method highlights it afterwards.
        cutTv.setTextColor(Color.BLACK);
        tv1.setTextColor(Color.BLACK);
        tv2.setTextColor(Color.BLACK);
        tv3.setTextColor(Color.BLACK);
        cutLine.setVisibility(View.INVISIBLE);
        line1.setVisibility(View.INVISIBLE);
        line2.setVisibility(View.INVISIBLE);
        line3.setVisibility(View.INVISIBLE);
    }

    // 简介TAB
    private void initIntroducesFragment(TextView introducesTv, TextView introducesLine) {
        // Highlight color marking the selected tab.
        introducesTv.setTextColor(0xFFCCA954);
        introducesLine.setVisibility(View.VISIBLE);
        // Created once and reused, so the fragment keeps its state across tab switches.
        if (introduceFragment == null) {
            introduceFragment = IntroduceFragment.newInstance(meet, true);
        }
        // The listener is replaced on every call; refreshData reloads with the current meet only
        // when the flag is set, then clears it.
        introduceFragment.setOnIntroduceFragmentListener(new IntroduceFragment.OnIntroduceFragmentListener() {
            @Override
            public void refreshData() {
                if (isRefreshIntroduceTab) {
                    introduceFragment.refreshData(meet);
                    isRefreshIntroduceTab = false;
                }
            }

            @Override
            public void login(boolean isRegister) {
            }
        });

        // Three cases: with nothing shown yet, the fragment is added; if it is already shown, it
        // reloads only when flagged; if another fragment is shown, that one is hidden and this one
        // shown.
        if (currentFragment == null) {
            initFragment(introduceFragment);
        } else if (currentFragment.equals(introduceFragment) && isRefreshIntroduceTab) {
            introduceFragment.refreshData(meet);
            isRefreshIntroduceTab = false;
        } else if (!currentFragment.equals(introduceFragment)) {
            switchContent(currentFragment, introduceFragment);
        }
    }

    // 即时直播TAB
    private void initRealTimeLiveFragment(TextView realTimeLiveTv, TextView realTimeLiveLine) {
        realTimeLiveTv.setTextColor(0xFFCCA954);
        realTimeLiveLine.setVisibility(View.VISIBLE);
        if (realTimeLiveFragment == null) {
            // Built from the meeting id and the play status at first use; later calls reuse this
            // instance unchanged.
            realTimeLiveFragment = RealTimeLiveFragment.newInstance(mid, meet.getPlayStatus(),-1);
        }
        realTimeLiveFragment.setOnRealTimeLiveFragmentListener(new RealTimeLiveFragment.OnRealTimeLiveFragmentListener() {
            @Override
            public void refreshData() {
                if (isRefreshLiveTab) {
                    realTimeLiveFragment.refreshData();
                    isRefreshLiveTab = true;
                }
            }
        });

        // Same three-way choice as the introduction tab, using the live fragment's argument-less
        // refresh.
        if (currentFragment == null) {
            initFragment(realTimeLiveFragment);
        } else if (currentFragment.equals(realTimeLiveFragment) && isRefreshLiveTab) {
            realTimeLiveFragment.refreshData();
            isRefreshLiveTab = true;
        } else if (!currentFragment.equals(realTimeLiveFragment)) {
            switchContent(currentFragment, realTimeLiveFragment);
        }
    }

    // 互动TAB
    private void initInteractionFragment(TextView interactionTv, TextView interactionLine) {
        interactionTv.setTextColor(0xFFCCA954);
        interactionLine.setVisibility(View.VISIBLE);
        if (interFlowFragment == null) {
            interFlowFragment = InterFlowFragment.newInstance(meet, true);
        }
        interFlowFragment.setOnInterFlowFragmentListener(new InterFlowFragment.OnInterFlowFragmentListener() {
            @Override
            public void showAudiences() { // 显示点赞列表
                // The list fragment is created on first use and added into the overlay with a
                // slide from the bottom.
                userListFrameLayout.setVisibility(View.VISIBLE);
                if (userListFragment == null) {
                    userListFragment = UserListFragment.newInstance(meet, true);
                }
                FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                f.setCustomAnimations(R.anim.slide_bottom_entry, R.anim.slide_bottom_exit);
                f.add(R.id.toast_frame_layout, userListFragment, "");
                f.commitAllowingStateLoss();
                // Commit only schedules the transaction, so this close listener is set before the
                // transaction runs.
                userListFragment.setOnUserListFragmentListener(new UserListFragment.OnUserListFragmentListener() {
                    @Override
                    public void closeFragment() { // 关闭点赞列表
                        FragmentTransaction f = getSupportFragmentManager().beginTransaction();
                        f.remove(userListFragment);
                        f.commitAllowingStateLoss();
                        // Nulling the field makes the next showAudiences build a fresh list
                        // fragment rather than re-adding the removed one.
                        userListFragment = null;
                        userListFrameLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void UserAttentionLogin(boolean isRegister) {
                    }
                });
            }

            @Override
            public void refreshData() {
                if (isRefreshInterFlowTab) {
                    interFlowFragment.refreshData(meet);
                    isRefreshInterFlowTab = false;
                }
            }

            @Override
            public void questionDialog() {
            }
        });
        // Same three-way choice as the introduction tab.
        if (currentFragment == null) {
            initFragment(interFlowFragment);
        } else if (currentFragment.equals(interFlowFragment) && isRefreshInterFlowTab) {
            interFlowFragment.refreshData(meet);
            isRefreshInterFlowTab = false;
        } else if (!currentFragment.equals(interFlowFragment)) {
            switchContent(currentFragment, interFlowFragment);
        }
    }

    // 文档TAB
    private void initWordFragment(TextView wordTv, TextView wordLine) {
        wordTv.setTextColor(0xFFCCA954);
        wordLine.setVisibility(View.VISIBLE);
        if (relevantWordFragment == null) {
            relevantWordFragment = RelevantWordFragment.newInstance(meet);
        }
        // Zoom requests forward to the activity's wordZoom; closing the document always restores
        // the normal layout.
        relevantWordFragment.setOnWordFragmentListener(new RelevantWordFragment.OnWordFragmentListener() {
            @Override
            public void wordZoom(boolean isFull) {
                RoadshowManagerDetailsActivity.this.wordZoom(isFull);
            }

            @Override
            public void closeWord() {
                RoadshowManagerDetailsActivity.this.wordZoom(false);
            }

            @Override
            public void refreshData() {
                if (isRefreshWordTab) {
                    relevantWordFragment.refreshData(meet);
                    isRefreshWordTab = false;
                }
            }
        });
        // Same three-way choice as the introduction tab.
        if (currentFragment == null) {
            initFragment(relevantWordFragment);
        } else if (currentFragment.equals(relevantWordFragment) && isRefreshWordTab) {
            relevantWordFragment.refreshData(meet);
            isRefreshWordTab = false;
        } else if (!currentFragment.equals(relevantWordFragment)) {
            switchContent(currentFragment, relevantWordFragment);
        }
    }

    // 活动TAB
    private void initActivityFragment(TextView activityTv, TextView activityLine) {
        activityTv.setTextColor(0xFFCCA954);
        activityLine.setVisibility(View.VISIBLE);
        if (hotActivityFragment == null){
            // Created on first use with the loaded meet, then reused.
            hotActivityFragment = HotActivityFragment.newInstance(meet, true);
        }
        hotActivityFragment.setOnActivityFragmentListener(new HotActivityFragment.OnActivityFragmentListener() {
            @Override
            public void refreshData() {
                if (isRefreshActivityTab){
                    hotActivityFragment.refreshData(meet);
                    isRefreshActivityTab = false;
                }
            }

            @Override
            public void show(Activity activity,boolean isShow) {
            }
        });

        // Same three-way choice as the introduction tab.
        if (currentFragment == null) {
            initFragment(hotActivityFragment);
        } else if (currentFragment.equals(hotActivityFragment) && isRefreshActivityTab) {
            hotActivityFragment.refreshData(meet);
            isRefreshActivityTab = false;
        } else if (!currentFragment.equals(hotActivityFragment)) {
            switchContent(currentFragment, hotActivityFragment);
        }
    }

    // 切换Fragment
    public void switchContent(Fragment from, Fragment to) {
        // Compares by identity, so switching to the current fragment does nothing. The old
        // fragment is hidden, not removed, so it keeps its views and state; the new one is added
        // on first use and only shown afterwards.
        if (currentFragment != to) {
            currentFragment = to;
            FragmentTransaction f = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {
                f.hide(from).add(R.id.content_fragment_layout, to).commitAllowingStateLoss();
            } else {
                f.hide(from).show(to).commitAllowingStateLoss();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        hidePad();
        // MobclickAgent.onResume here and onPause below bracket the analytics session for this
        // screen and must stay paired.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void changeScreenMode(AliyunScreenMode mode) {
        // Full mode sets the fullscreen flag, forces landscape and stretches the video container
        // to fill its parent. Any other mode clears the flag, forces portrait and restores the
        // saved height.
        if (AliyunScreenMode.Full == mode) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            //设置全屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            // The current height must be saved before new params replace it; the cast expects the
            // container's parent to be a RelativeLayout.
            tempHeight = ((RelativeLayout.LayoutParams) videoFrameLayout.getLayoutParams()).height;
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            videoFrameLayout.setLayoutParams(params);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            // tempHeight is 0 if full screen was never entered, which gives the container zero
            // height.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tempHeight);
            // Freshly built params carry no rules, so the BELOW rule is added again to keep the
            // container under the explanation text.
            params.addRule(RelativeLayout.BELOW, R.id.roadshow_explain_tv);
            videoFrameLayout.setLayoutParams(params);

        }
    }


    /**
     * Created along with the activity on the main thread, so messages and posted work handled here
     * run on the UI thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1014: // 广播消息
                    String broadContent = (String) msg.obj;
                    // Empty text is ignored and leaves any banner already shown, and its timer,
                    // unchanged.
                    if (!StringUtils.isEmpty(broadContent)) {
                        broadcastContentTv.setVisibility(View.VISIBLE);
                        broadcastContentTv.setText(broadContent);
                        // Cancelling the pending hide first restarts the 20000 ms countdown, so
                        // each new broadcast stays visible 20 seconds from its own arrival.
                        handler.removeCallbacks(broadcastContent);
                        handler.postDelayed(broadcastContent,20000);
                    }
                    break;
                case 1017: // 会议信息返回
                    meet = (Meet) msg.obj;
                    // A null result stops here, leaving the tabs and video as they were.
                    if (meet == null){
                        return;
                    }
                    titleTv.setText(meet.getMeetTitle() + "");

                    // 如果是视频会议
                    if (!meet.isTextLive()) {
                        roadshowExplainTv.setText(meet.getVideoTip() + "");
                        roadshowExplainTv.setVisibility(View.VISIBLE);
                    }else{
                        roadshowExplainTv.setVisibility(View.GONE);
                    }

                    // 视频封面
                    GlideCatchUtil.getInstance().ImageLoading(RoadshowManagerDetailsActivity.this,
                            meet.getCoverUrl(),videoBgImg,R.drawable.main_logo);

                    // 会控信息
                    Map<Integer, RoadshowFunction> map = meet.getFunctionMap();
                    // Only the entry with key 0 is read. Without it no label is revealed, and this
                    // case only ever makes labels visible, never hides them.
                    function = map.get(0);
                    if (function != null){
                        if (1 == function.getIntroduction()){
                            introducesTv.setVisibility(View.VISIBLE);
                        }
                        List<Word> wordList = meet.getWordList();
                        // The document tab needs both its switch at 1 and at least one word entry.
                        if (1 == function.getDoc() && wordList != null && wordList.size() > 0){
                            wordTv.setVisibility(View.VISIBLE);
                        }
                        if (1 == function.getQa()) {
                            interactionTv.setVisibility(View.VISIBLE);
                        }
                        if (1 == function.getActivity()) {
                            activityTv.setVisibility(View.VISIBLE);
                        }
                    }
                    // Runs after the labels are revealed, but chooses by underline visibility.
                    initTabFragment();

                    meet.getMeetStatus();

                    // 图文直播：切换到即时直播
                    if (meet.isTextLive()) {
                        // Set to black so the introduction label does not stay highlighted once
                        // the live tab is selected.
                        introducesTv.setTextColor(Color.BLACK);
                        realTimeLiveTv.setVisibility(View.VISIBLE);
                        // Posting defers the click until this message has finished. It then goes
                        // through onClick, which resets the other tabs and shows the live
                        // fragment.
                        realTimeLiveTv.post(() -> {
                            realTimeLiveTv.performClick();
                        });
                    }

                    // The video player is loaded only for meetings that are not text lives.
                    if (!meet.isTextLive())
                        initVideoFragment();

                    // For a video meeting with play status 2, the notice request uses this same
                    // handler, so its reply arrives here as a message.
                    if (!meet.isTextLive() && 2 == meet.getPlayStatus()){
                        MeetDetailsBizImpl meetDetailsBizImpl = new MeetDetailsBizImpl(handler);
                        String token = app.getProperty("token");
                        meetDetailsBizImpl.getNotice(token,mid);
                    }
                    break;
                case 1018: // 会议信息加载失败
                    // msg.obj must be non-null for this case.
                    String info = msg.obj.toString();
                    UIUtils.toastMessage(RoadshowManagerDetailsActivity.this,info);
                    break;

            }
        }
    };

    private Runnable broadcastContent = new Runnable() {
        @Override
        public void run() {
            // Scheduled by case 1014 to hide the broadcast banner.
            broadcastContentTv.setVisibility(View.GONE);
        }
    };

    public void wordZoom(boolean isFull) {
        // Posting moves the view changes onto the handler's main-thread looper, behind any queued
        // message. Full zoom hides the explanation, video, tabs and separator so the document
        // fills the screen; otherwise all four are made visible.
        handler.post(() -> {
            if (isFull){
                roadshowExplainTv.setVisibility(View.GONE);
                videoFrameLayout.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
                lineTv.setVisibility(View.GONE);
            }else{
                roadshowExplainTv.setVisibility(View.VISIBLE);
                videoFrameLayout.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
                lineTv.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     *  显示广播消息
     */
    public void setBroadcastMessage(String broadContent) {
        Message message = new Message();
        message.what = 1014;
        message.obj = broadContent;

        // handleMessage is called directly rather than sent, so the banner updates at once on the
        // caller's thread, which must therefore be the main thread.
        handler.handleMessage(message);
    }
}
