/*
 * Shows one roadshow meeting, identified by mid, with a video or cover area, a row of content
 * tabs, a bottom attendance bar and a countdown to the start. mid comes from the launching intent
 * (an extra, a link query parameter, or a stored preference when isFromPlay is set), and initView
 * then calls getMeetInfo; MeetDetailsBiz answers through the handler, whose message 100 stores
 * meet and drives setUI, setMeetStatusMsg when allowed, initTagFragment and setCountDown. The
 * bottom button runs applyMeet, which may open login or verification, apply, or request a play
 * source; a source arrives as message 104, is merged into meet by analyseJsonData and played by
 * playVideo through a VideoFragment. Login and verification screens return with request code 2,
 * and their results, the refresh broadcast and the countdown's end all reload the details. meet,
 * currentFragment, the per-tab refresh flags and isAutoRotateScreen are shared state read by all
 * of these paths.
 */
package com.teldalix.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.OfflineEnroll;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.fragment.EnrollFragment;
import com.teldalix.fragment.HotActivityFragment;
import com.teldalix.fragment.InterFlowFragment;
import com.teldalix.fragment.IntroduceFragment;
import com.teldalix.fragment.RealTimeLiveFragment;
import com.teldalix.fragment.RelevantWordFragment;
import com.teldalix.fragment.UserListFragment;
import com.teldalix.fragment.VideoFragment;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.PermissionUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.ToastUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.utils.UmengUtils;
import com.teldalix.view.ScrollingTextView;
import com.teldalix.view.aliyunVideo.AliyunScreenMode;
import com.teldalix.view.aliyunVideo.tipsview.ErrorView;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import me.jessyan.autosize.internal.CustomAdapt;

import org.json.simple.parser.ParseException;

/**
 * Detail page for one meeting. As PermissionCallbacks it sends the user to settings when calendar
 * access is refused and writes the reminder once every permission is granted; as CustomAdapt it
 * asks the screen-adaptation library to scale by width against a 360 dp design in portrait and 640
 * dp in any other orientation.
 */
public class RoadShowDetailActivity extends PermissionActivity implements PermissionActivity.PermissionCallbacks, CustomAdapt {

    @BindView(R.id.top_layout)
    RelativeLayout topLayout;//上面层布局
    @BindView(R.id.back_img)
    ImageView backImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.share_tv)//分享
    ImageView shareTV;
    @BindView(R.id.collect_tv)//收藏
    ImageView collectTV;

    /**
     * Holds the audience list overlay. The interaction tab's showAudiences callback makes it
     * visible and adds a UserListFragment into it; that fragment's closeFragment callback removes
     * it and hides this layout again.
     */
    @BindView(R.id.toast_frame_layout)
    FrameLayout userListFrameLayout;
    /**
     * Holds an EnrollFragment opened from the list tab. While it is visible, onClick ignores every
     * tab and button click and the back key removes its fragment instead of leaving the page.
     */
    @BindView(R.id.enroll_frame_layout)
    FrameLayout enrollFrameLayout;
    /**
     * Replaced by a new VideoFragment on each start of play. Its height before full screen is kept
     * in tempHeight so changeScreenMode can restore it, and message 101 may add an ErrorView into
     * it.
     */
    @BindView(R.id.video_frame_layout)
    FrameLayout videoFrameLayout; // 视频fragment
    @BindView(R.id.cover_img)
    ImageView coverImg; //视频封面
    /**
     * Shown only when the meeting priority is 2; setUI never hides it again.
     */
    @BindView(R.id.detail_semi_overt_img)
    ImageView semiOvertImg = null;
    /**
     * Shown when message 1014 brings host text and hidden by broadcastContent 20 seconds after the
     * most recent text.
     */
    @BindView(R.id.broadcast_content_tv)
    ScrollingTextView broadcastContentTv; //实时直播 主持人播报内容

    // 详情切换卡
    @BindView(R.id.introduces_tv)
    TextView introducesTv;//路演介绍
    @BindView(R.id.introduces_line)
    TextView introducesLine;
    @BindView(R.id.real_time_live_tv)//实时直播
            TextView realTimeLiveTv;
    @BindView(R.id.real_time_live_line)
    TextView realTimeLiveLine;
    @BindView(R.id.interaction_tv)//实时互动
            TextView interactionTv;
    @BindView(R.id.interaction_line)
    TextView interactionLine;
    @BindView(R.id.word_tv)//相关资料
            TextView wordTv;
    @BindView(R.id.word_line)
    TextView wordLine;
    @BindView(R.id.activity_tv)//名单信息
            TextView activityTv;
    @BindView(R.id.activity_line)
    TextView activityLine;

    // 底部参会按钮状态
    @BindView(R.id.distance_start_layout)
    LinearLayout distanceStartLayout;
    @BindView(R.id.button_status_layout)
    LinearLayout buttonStatusLayout; //会议状态
    @BindView(R.id.distance_explain_tv)
    TextView distanceExplainTv; //开会开始还多久
    @BindView(R.id.distance_time_tv)
    TextView distanceTimeTv;
    @BindView(R.id.meet_status_tv)
    TextView meetStatusTv; //回看、预约或直播中
    @BindView(R.id.hint_status_tv)
    TextView hintStatusTv; //会议状态提示
    @BindView(R.id.ask_before_img)
    ImageView askBeforeImg;
    @BindView(R.id.apply_meeting_tv)
    TextView applyMeetingTv;

    // 引导页
    @BindView(R.id.guide_layout)
    RelativeLayout guideLayout;
    @BindView(R.id.one_next_img)
    ImageView oneNext;
    @BindView(R.id.one_guide_img)
    ImageView oneGuide;
    @BindView(R.id.two_next_img)
    ImageView twoNext;
    @BindView(R.id.two_guide_img)
    ImageView twoGuide;
    @BindView(R.id.three_next_img)
    ImageView threeNext;
    @BindView(R.id.three_guide_img)
    ImageView threeGuide;
    @BindView(R.id.four_next_img)
    ImageView fourNext;
    @BindView(R.id.four_guide_img)
    ImageView fourGuide;

    // fragment 管理
    private Object fragmentMgr;
    private Method noteStateNotSavedMethod;
    private IntroduceFragment introduceFragment = null; // 路演介绍
    private RealTimeLiveFragment realTimeLiveFragment;
    private VideoFragment videoFragment; //播放
    private InterFlowFragment interFlowFragment; // 实时互动
    private RelevantWordFragment relevantWordFragment = null; // 相关资料
    private HotActivityFragment hotActivityFragment; //名单信息
    private UserListFragment userListFragment;
    /**
     * The tab fragment currently shown in content_frame_layout. It stays null until initFragment
     * adds the first tab, and switchContent replaces it on every tab change.
     */
    private Fragment currentFragment = null;

    private Meet meet;
    /**
     * Stays empty until initData finds an id; getMeetInfo sends no request while it is empty.
     */
    private String mid = "";
    private String token = "";
    /**
     * isFromPlay makes initData read mid from preferences and makes every details load call
     * applyMeet. isFromLogin comes from the login result and lets message 100 call applyMeet after
     * a login.
     */
    private boolean isFromPlay = false, isFromLogin = false;
    /**
     * Set by the introduce tab's login callback; while true, a details load after login does not
     * run applyMeet on its own.
     */
    public Boolean isSubLogin = false;// 公司订阅 链接 跳转路演详情页状态
    public boolean isOfflineEnrollLogin = false; //线下路演报名
    /**
     * Passed to the login screen so it knows the login came from the attend button.
     */
    private boolean isAttendMeet = false; // 参会需要登录标识
    private RoadshowFunction function;
    private MeetDetailsBiz meetDetailsBiz = null;
    public String audiencesDataType = "";  //观众数据类型
    /**
     * True until the first details reply. That first reply also counts a view; every later reply
     * instead marks all five tabs for refresh.
     */
    private boolean isLoadingMeetInfo = true; //是否第一次加载路演信息
    private MeetCountDownTimer countDownTimer = null;  //倒计时
    private AlertDialog verifyDialog = null, questionDialog, thirdVerifyDialog = null; //第三方认证弹框
    public boolean isExit = false;// 页面退出
    private boolean isQAFragmentLogin = false; // 互动 是否登录
    private UmengUtils umengUtils;
    /**
     * Set by message 1029. sendQuestion refuses to send while it is null, because the name, job
     * and company are taken from it.
     */
    private JSONObject joinUserInfoJson; //提问时需要获取 职务和公司

    /**
     * Stays -1 until the first switch to full screen, which stores the video area's layout height
     * here for the return to small mode.
     */
    private int tempHeight = -1;//全屏前视频区域高度
    /**
     * Set by applyMeet for a priority 5 meeting in status 202 and consumed by the next message
     * 102, which then writes a calendar reminder.
     */
    private Boolean isWriteCalendar = false;
    /**
     * Set when a stored ticket triggers a play-source request. The next getMeetInfo made while
     * logged in closes the player and clears it.
     */
    private boolean isTicketMeet;
    private String calId = "";
    /**
     * Content provider URIs of the system calendar tables for calendars, events and reminders,
     * used by addRemindCalendar.
     */
    private static String calendarURL = "content://com.android.calendar/calendars";
    private static String calendarEventURL = "content://com.android.calendar/events";
    private static String calendarReminderURL = "content://com.android.calendar/reminders";
    /**
     * Superclass simple names at which invokeFragmentManagerNoteStateNotSaved stops walking up the
     * class chain.
     */
    private String[] activityClassName = {"Activity", "FragmentActivity"};
    /**
     * false until the first details load. After that setUI stops forcing the introduce tab's line
     * visible, so a reload keeps whichever tab the user had selected.
     */
    private boolean isAgainGetMeetInfo = false;//第一次加载接口信息 false
    /**
     * changeScreenMode returns at once while this is false. It is cleared while the guide,
     * audience list, enroll form or zoomed document is open, and set again when they close.
     */
    private boolean isAutoRotateScreen = true;
    /**
     * Set when playVideo is asked to play while the guide is visible; closing the guide at step
     * four then starts playback.
     */
    private boolean isAgainPlayVideo = false;
    /**
     * true only while message 104 is handled. setMeetStatusMsg, which playVideo may call in that
     * handling, checks it so that it does not request the play source again in a loop.
     */
    private boolean isPlayingSource = false;
    // 是否第一次进入选项卡 刷新
    private boolean isRefreshIntroduceTab = false, isRefreshLiveTab = false, isRefreshWordTab = false,
            isRefreshInterFlowTab = false, isRefreshActivityTab = false;
    private RefreshDetailsReceiver refreshDetailsReceiver;
    /**
     * The orientation last requested by this page. onConfigurationChanged requests it again,
     * getSizeInDp picks the design width from it, and onResume compares it with plain landscape.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;


    /**
     * Finishes the first other RoadShowDetailActivity found in the application's list before this
     * one is set up, so only one detail page is kept. initData must run before initView, because
     * initView ends in getMeetInfo, which needs mid and meetDetailsBiz.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        List<Activity> activities = ((MyApplication) getApplication()).getActivityList();
        for (int s = 0; s < activities.size(); s++) {
            if (activities.get(s) instanceof RoadShowDetailActivity) {
                RoadShowDetailActivity detailActivity = (RoadShowDetailActivity) activities.get(s);
                detailActivity.finish();
                break;
            }
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_road_show_detail);
        initData();
        initView();
    }


    /**
     * Requests the stored orientation again so a rotation by the system does not replace the one
     * chosen in changeScreenMode.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setRequestedOrientation(orientation);
        isBaseOnWidth();
        getSizeInDp();
    }

    /**
     * The call comes after super.onSaveInstanceState, where the fragment manager records that
     * state was saved; run earlier, that record would be set again afterwards.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        invokeFragmentManagerNoteStateNotSaved();//解决fragment不能在onsavestate之后提交事务
    }

    /**
     * mid is resolved in rising priority: the "mid" extra, then the link's mid query parameter,
     * then the stored preference when isFromPlay is set. For example, an extra "7" with a link
     * query "9" leaves mid as "9". The refresh receiver is registered only once and is
     * unregistered in onDestroy.
     */
    private void initData() {
        Config.isLogin = !app.needLogin();
        token = app.getProperty("token"); //token
        Intent intent = getIntent();
        //接收推送通知参数
        String midString = intent.getStringExtra("mid");
        if (!StringUtils.isEmpty(midString)) {
            mid = midString;
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String midS = uri.getQueryParameter("mid");
            if (!StringUtils.isEmpty(midS)) {
                mid = midS;
            }
        }
        // 接收APP轮播页路演状态 并保存在本地
        isFromPlay = intent.getBooleanExtra("isFromPlay", false);
        if (isFromPlay) {
            mid = PreferencesUtils.getString(getApplicationContext(), "mid", "");
        }
        Config.isFormPlay = isFromPlay;
        if (meetDetailsBiz == null) {
            // Every reply of MeetDetailsBizImpl comes back as a message to handler, so the
            // handler's switch is the single place where results are applied.
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }
        if (refreshDetailsReceiver == null) {
            refreshDetailsReceiver = new RefreshDetailsReceiver();
            IntentFilter refreshFilter = new IntentFilter();
            refreshFilter.addAction("com.teldalix.receiver.roadshowDetails");
            registerReceiver(refreshDetailsReceiver, refreshFilter);
        }
    }

    /**
     * Without a network it shows the placeholder cover, a toast and stops, so no details are
     * requested. A positive noticeId marks that message as read. The guide is shown only when the
     * roadshowDetailGuide property is still empty, and the property is set at once so it appears
     * once.
     */
    public void initView() {
        //网络检测
        if (!NetUtil.isNetworkAvailable(RoadShowDetailActivity.this)) {
            coverImg.setImageResource(R.drawable.player_bg);
            coverImg.setVisibility(View.VISIBLE);
            UIUtils.toastMessage(RoadShowDetailActivity.this, "加载失败，请确认网络是否连接...");
            return;
        }
        //处理消息已读
        int msgId = getIntent().getIntExtra("noticeId", -1);
        if (msgId > 0) {
            new MessageBizImpl(app, handler).updateMsgStatus(app.getProperty("token"), msgId);
        }
        if (StringUtils.isEmpty(app.getProperty("roadshowDetailGuide"))) {//详情引导页面
            app.setProperty("roadshowDetailGuide", "isShow");
            guideLayout.setVisibility(View.VISIBLE);
            oneGuide.setVisibility(View.VISIBLE);
            oneNext.setVisibility(View.VISIBLE);
            isAutoRotateScreen = false;
        }
        getMeetInfo();//获取路演的详情信息

    }

    /**
     * When logged in after a ticket play, a subscription link or a login, the player is closed
     * before reloading so the new details start from the cover. The join user information is
     * requested only when a token exists; the details are always requested, with "1" as the last
     * argument.
     */
    public void getMeetInfo() {
        if ((isTicketMeet || isSubLogin || isFromLogin) && Config.isLogin) {
            //处理关闭全屏
            closePlayer();
            if (isTicketMeet) {
                isTicketMeet = false;
            }
        }
        if (!StringUtils.isEmpty(mid)) {
            token = app.getProperty("token");
            if (!StringUtils.isEmpty(token)) {
                meetDetailsBiz.getJoinUserInfo(mid, token);
            }
            meetDetailsBiz.getMeetDetails(mid, token, "1");
        }
    }

    /**
     * 设置UI内容
     */
    private void setUI() {

        int playState = meet.getpStatus(); //静态状态
        Map<Integer, RoadshowFunction> functionMap = meet.getFunctionMap();
        if (playState >= 4) {
            function = functionMap.get(4);
        } else {
            function = functionMap.get(playState);
        }
        if (function == null) {
            return;
        }
        int meetStatus = meet.getMeetStatus(); //动态状态
        //路演介绍
        introducesTv.setVisibility(View.VISIBLE);
        if (!isAgainGetMeetInfo) {
            introducesLine.setVisibility(View.VISIBLE);
        }
        if (meet.isTextLive() && (207 == meetStatus || 306 == meetStatus || (307 == meetStatus && meet.isJoinStatus()))) {
            realTimeLiveTv.setVisibility(View.VISIBLE); //实时直播
        }
        if (meet.getWordList().size() > 0 && (207 == meetStatus || 306 == meetStatus
                || (307 == meetStatus && meet.isJoinStatus()))) {
            wordTv.setVisibility(View.VISIBLE);
        }
        interactionTv.setVisibility(View.VISIBLE);
        if ((206 == meetStatus || 207 == meetStatus || 306 == meetStatus ||
                (307 == meetStatus && meet.isJoinStatus()))) {
            activityTv.setVisibility(View.VISIBLE);
        }
        shareTV.setVisibility(View.VISIBLE);
        collectTV.setVisibility(View.VISIBLE);
        GlideCatchUtil.getInstance().ImageLoading(this, meet.getCoverUrl(), coverImg, R.drawable.main_logo); // 加载封面
        coverImg.setVisibility(View.VISIBLE);//设置默认封面和播放前封面
        if (meet.isFavorite()) {  //收藏
            collectTV.setImageResource(R.drawable.collect_img);
        }
        if (2 == meet.getMeetPriority()) {
            semiOvertImg.setVisibility(View.VISIBLE);
        }
        applyMeetingTv.setText(meet.getBtnText());//默认的文本
        // 文字直播进行中，默认显示实时直播详情
        if (meet.isTextLive() && (207 == meetStatus || 306 == meetStatus)) {
            introducesTv.setTextColor(0xFF000000);
            realTimeLiveTv.setVisibility(View.VISIBLE);
            realTimeLiveTv.post(() -> realTimeLiveTv.performClick());
        }
        //底部参会按钮
        if (!Config.isLogin || 2 != meet.getPlayStatus() || 207 != meetStatus) {
            if ((!isFromPlay || (isFromPlay && 207 != meetStatus && 306 != meetStatus))
                    && videoFragment == null) { //点击轮播来的 不显示申请会议按钮
                buttonStatusLayout.setVisibility(View.VISIBLE);
                hintStatusTv.setVisibility(View.GONE);
            }
        }

        // The ask-before image is shown only in status 206 when the function allows asking (ask
        // equal to 1).
        if (206 == meetStatus && 1 == function.getAsk()) {
            askBeforeImg.setVisibility(View.VISIBLE);
        } else {
            askBeforeImg.setVisibility(View.GONE);
        }
    }


    /**
     * 初始化Fragment，切换路演详情显示内容
     **/
    private void initTagFragment() {
        if (realTimeLiveTv.getVisibility() == View.VISIBLE && meet.isTextLive()) {
            introducesLine.setVisibility(View.GONE);
            if (!isQAFragmentLogin) {//回到当前页面，选中实时直播
                realTimeLiveLine.setVisibility(View.VISIBLE);
            }
        }

        if (introducesLine.getVisibility() == View.VISIBLE) {
            initIntroducesFragment(introducesTv, introducesLine);
        } else if (realTimeLiveLine.getVisibility() == View.VISIBLE) {
            initRealTimeLiveFragment(realTimeLiveTv, realTimeLiveLine);
        } else if (interactionLine.getVisibility() == View.VISIBLE) {
            initInteractionFragment(interactionTv, interactionLine);
        } else if (wordLine.getVisibility() == View.VISIBLE) {
            initWordFragment(wordTv, wordLine);
        } else if (activityLine.getVisibility() == View.VISIBLE) {
            initActivityFragment(activityTv, activityLine);
        }
    }

    /**
     * 路演介绍
     *
     * @param textView
     * @param viewLine
     */
    private void initIntroducesFragment(TextView textView, TextView viewLine) {
        introducesTv.setTextColor(0xFFCCA954);
        introducesLine.setVisibility(View.VISIBLE);


        if (null == introduceFragment) {
            introduceFragment = IntroduceFragment.newInstance(meet, false);
        }
        introduceFragment.setOnIntroduceFragmentListener(new IntroduceFragment.OnIntroduceFragmentListener() {
            @Override
            public void login(boolean isTrue) {
                // While the guide is visible the login request is ignored, so no login screen
                // opens on top of it.
                if (guideLayout.getVisibility() == View.VISIBLE) {
                    return;
                }
                isSubLogin = isTrue;
                RoadShowDetailActivity.this.login();
            }

            @Override
            public void refreshData() {
                if (isRefreshIntroduceTab) {
                    introduceFragment.refreshData(meet);
                    isRefreshIntroduceTab = false;
                }
            }
        });
        if (currentFragment == null) {
            initFragment(introduceFragment); //处理fragment切换
        } else if (currentFragment.equals(introduceFragment) && isRefreshIntroduceTab) {//当前显示的、需要刷新的tab
            introduceFragment.refreshData(meet);
            isRefreshIntroduceTab = false;
        } else if (!currentFragment.equals(introduceFragment)) {
            switchContent(currentFragment, introduceFragment);
        }
    }

    /**
     * Created once with mid and the play status at creation time; a later change of play status
     * does not rebuild it. Switching follows the same three cases as the introduce tab.
     */
    private void initRealTimeLiveFragment(TextView textView, TextView viewLine) {
        realTimeLiveTv.setTextColor(0xFFCCA954);
        realTimeLiveLine.setVisibility(View.VISIBLE);

        if (null == realTimeLiveFragment) {
            realTimeLiveFragment = RealTimeLiveFragment.newInstance(mid, meet.getPlayStatus(), -1);
        }
        realTimeLiveFragment.setOnRealTimeLiveFragmentListener(() -> {
            if (isRefreshLiveTab) {
                realTimeLiveFragment.refreshData();
                isRefreshLiveTab = false;
            }
        });
        if (currentFragment == null) {
            initFragment(realTimeLiveFragment); //处理fragment切换
        } else if (currentFragment.equals(realTimeLiveFragment) && isRefreshLiveTab) {//当前显示的、需要刷新的tab
            realTimeLiveFragment.refreshData();
            isRefreshLiveTab = false;

        } else if (!currentFragment.equals(realTimeLiveFragment)) {
            switchContent(currentFragment, realTimeLiveFragment);
        }
    }

    /**
     * 实时互动
     */
    private void initInteractionFragment(TextView textView, TextView viewLine) {
        interactionTv.setTextColor(0xFFCCA954);
        interactionLine.setVisibility(View.VISIBLE);
        if (null == interFlowFragment) {
            interFlowFragment = InterFlowFragment.newInstance(meet, false);
        }
        interFlowFragment.setOnInterFlowFragmentListener(new InterFlowFragment.OnInterFlowFragmentListener() {
            @Override
            public void showAudiences() {
                userListFrameLayout.setVisibility(View.VISIBLE);
                // A new list fragment is created after each close, because closeFragment sets the
                // field back to null.
                if (userListFragment == null) {
                    userListFragment = UserListFragment.newInstance(meet, false);
                }
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_bottom_entry, R.anim.slide_bottom_exit);
                transaction.add(R.id.toast_frame_layout, userListFragment, "");
                transaction.commitAllowingStateLoss();
                isAutoRotateScreen = false;
                userListFragment.setOnUserListFragmentListener(new UserListFragment.OnUserListFragmentListener() {
                    @Override
                    public void closeFragment() {
                        FragmentManager fm = getSupportFragmentManager();
                        FragmentTransaction transaction = fm.beginTransaction();
                        transaction.remove(userListFragment);
                        transaction.commitAllowingStateLoss();
                        userListFragment = null;
                        userListFrameLayout.setVisibility(View.GONE);
                        isAutoRotateScreen = true;
                    }

                    // 用户关注/取消关注
                    @Override
                    public void UserAttentionLogin(boolean isAttention) {
                        // Request code 100; a RESULT_OK return reloads the details and the
                        // audience list in onActivityResult.
                        Intent intent = new Intent(RoadShowDetailActivity.this, NewLoginActivity.class);
                        intent.putExtra("isDetailsUserAttention", isAttention);
                        startActivityForResult(intent, 100);
                    }
                });
            }

            @Override
            public void questionDialog() {
                askBefore(true);
            }

            @Override
            public void refreshData() {
                if (isRefreshInterFlowTab) {
                    interFlowFragment.refreshData(meet);
                    isRefreshInterFlowTab = false;
                }
            }
        });
        //判断切换内容
        if (currentFragment == null) {
            initFragment(interFlowFragment); //处理fragment切换
        } else if (currentFragment.equals(interFlowFragment) && isRefreshInterFlowTab) {//当前显示的、需要刷新的tab
            interFlowFragment.refreshData(meet);
            isRefreshInterFlowTab = false;
        } else if (!currentFragment.equals(interFlowFragment)) {
            switchContent(currentFragment, interFlowFragment);
        }
    }


    /**
     * 管理员预设活动
     *
     * @param textView
     * @param viewLine
     */
    private void initActivityFragment(TextView textView, TextView viewLine) {
        activityTv.setTextColor(0xFFCCA954);
        activityLine.setVisibility(View.VISIBLE);
        if (null == hotActivityFragment) {
            hotActivityFragment = HotActivityFragment.newInstance(meet, false);
        }
        hotActivityFragment.setOnActivityFragmentListener(new HotActivityFragment.OnActivityFragmentListener() {
            @Override
            public void show(com.teldalix.entry.Activity activity, boolean isEditState) {
                EnrollFragment enrollFragment = EnrollFragment.newInstance(meet, activity, isEditState);
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.slide_bottom_entry, R.anim.slide_bottom_exit);
                transaction.add(R.id.enroll_frame_layout, enrollFragment, "");
                transaction.commitAllowingStateLoss();
                enrollFrameLayout.setVisibility(View.VISIBLE);
                isAutoRotateScreen = false;
                enrollFragment.setOnFragmentBackListener(enrolledActivity -> {
                    if (hotActivityFragment != null) {
                        hotActivityFragment.updateData(enrolledActivity);
                    }
                    FragmentManager fm1 = getSupportFragmentManager();
                    FragmentTransaction transaction1 = fm1.beginTransaction();
                    transaction1.remove(enrollFragment);
                    transaction1.commitAllowingStateLoss();
                    enrollFrameLayout.setVisibility(View.GONE);
                    isAutoRotateScreen = true;
                });
            }

            @Override
            public void refreshData() {
                if (isRefreshActivityTab) {
                    hotActivityFragment.refreshData(meet);
                    isRefreshActivityTab = false;
                }
            }
        });
        if (currentFragment == null) {
            initFragment(hotActivityFragment); //处理fragment切换
        } else if (currentFragment.equals(hotActivityFragment) && isRefreshActivityTab) {//当前显示的、需要刷新的tab
            hotActivityFragment.refreshData(meet);
            isRefreshActivityTab = false;
        } else if (!currentFragment.equals(hotActivityFragment)) {
            switchContent(currentFragment, hotActivityFragment);

        }
    }

    /**
     * 相关辞句
     *
     * @param textView
     * @param viewLine
     */
    private void initWordFragment(TextView textView, TextView viewLine) {
        wordTv.setTextColor(0xFFCCA954);
        wordLine.setVisibility(View.VISIBLE);
        if (null == relevantWordFragment) {
            relevantWordFragment = RelevantWordFragment.newInstance(meet);
        }
        relevantWordFragment.setOnWordFragmentListener(new RelevantWordFragment.OnWordFragmentListener() {
            @Override
            public void wordZoom(boolean isZoom) {
                isAutoRotateScreen = false;
                RoadShowDetailActivity.this.wordZoom(isZoom);
            }

            @Override
            public void closeWord() {
                isAutoRotateScreen = true;
                RoadShowDetailActivity.this.wordZoom(false);
            }

            @Override
            public void refreshData() {
                if (isRefreshWordTab) {
                    relevantWordFragment.refreshData(meet);
                    isRefreshWordTab = false;
                }
            }
        });
        if (currentFragment == null) {
            initFragment(relevantWordFragment); //处理fragment切换
        } else if (currentFragment.equals(relevantWordFragment) && isRefreshWordTab) {//当前显示的、需要刷新的tab
            relevantWordFragment.refreshData(meet);
            isRefreshWordTab = false;
        } else if (!currentFragment.equals(relevantWordFragment)) {
            switchContent(currentFragment, relevantWordFragment);
        }

    }

    /**
     * Adds the fragment only if it is not yet added, and only then records it as current, so a
     * second call with an added fragment changes nothing.
     */
    private void initFragment(Fragment fragment) {
        FragmentTransaction transactionl = getSupportFragmentManager().beginTransaction();
        if (!fragment.isAdded()) {
            transactionl.add(R.id.content_frame_layout, fragment, "");
            transactionl.commitAllowingStateLoss();
            currentFragment = fragment;
        }
    }

    /**
     * 切换Fragment，实现相应功能，路演介绍、实时互动、相关辞句、名单信息
     *
     * @param from
     * @param to
     */
    public void switchContent(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to; //当前的fragment
            FragmentTransaction transactionl = getSupportFragmentManager().beginTransaction();
            if (!to.isAdded()) {  // 先判断是否被add过
                transactionl.hide(from).add(R.id.content_frame_layout, to).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
            } else {
                transactionl.hide(from).show(to).commitAllowingStateLoss();//隐藏当前的fragment，显示下一个
            }
        }
    }


    /**
     * A status of -1 leaves everything as it is. Status 206 shows a left-aligned grey hint; 203,
     * 204, 303, 305 and 307 a centred grey hint; 205 and 304 a centred white-on-red hint; 301, 302
     * and 308 the status label with the apply button. Any other status keeps the current views.
     */
    private void setMeetStatusMsg() {
        int meetStatus = meet.getMeetStatus();
        if (meetStatus == -1) {
            return;
        }
        if (206 == meetStatus) {
            buttonStatusLayout.setVisibility(View.VISIBLE);
            meetStatusTv.setVisibility(View.GONE);
            applyMeetingTv.setVisibility(View.GONE);
            hintStatusTv.setVisibility(View.VISIBLE);
            hintStatusTv.setBackgroundColor(0xFFF1F1F1);
            hintStatusTv.setPadding(32, 0, 0, 0);
            hintStatusTv.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            hintStatusTv.setTextColor(0xFF181818);
        } else if (204 == meetStatus || 303 == meetStatus || 307 == meetStatus
                || 305 == meetStatus || 203 == meetStatus) {
            buttonStatusLayout.setVisibility(View.VISIBLE);
            meetStatusTv.setVisibility(View.GONE);
            applyMeetingTv.setVisibility(View.GONE);
            hintStatusTv.setVisibility(View.VISIBLE);
            hintStatusTv.setBackgroundColor(0xFFF1F1F1);
            hintStatusTv.setPadding(24, 0, 24, 0);
            hintStatusTv.setGravity(Gravity.CENTER);
            hintStatusTv.setTextColor(0xFF181818);
        } else if ((205 == meetStatus || 304 == meetStatus)) {
            buttonStatusLayout.setVisibility(View.VISIBLE);
            meetStatusTv.setVisibility(View.GONE);
            applyMeetingTv.setVisibility(View.GONE);
            hintStatusTv.setVisibility(View.VISIBLE);
            hintStatusTv.setBackgroundColor(0xFFD8493F);
            hintStatusTv.setPadding(0, 0, 0, 0);
            hintStatusTv.setGravity(Gravity.CENTER);
            hintStatusTv.setTextColor(0xFFFFFFFF);
        } else if ((301 == meetStatus || 302 == meetStatus || 308 == meetStatus)) {
            buttonStatusLayout.setVisibility(View.VISIBLE);
            meetStatusTv.setVisibility(View.VISIBLE);
            applyMeetingTv.setVisibility(View.VISIBLE);
            meetStatusTv.setText(R.string.huikan);
            hintStatusTv.setVisibility(View.GONE);
        }

        // The hint gets the server tip only when one of the hint styles above made it visible.
        if (View.VISIBLE == hintStatusTv.getVisibility()) {
            hintStatusTv.setText(meet.getBtnTip());
        }
        // When the status label is visible, the play status chooses its text: 1 gives yuyue, 2
        // gives living_status, and any other keeps huikan. The hint is hidden so the two never
        // show together.
        if (View.VISIBLE == meetStatusTv.getVisibility()) {
            hintStatusTv.setVisibility(View.GONE);
            if (1 == meet.getPlayStatus()) {
                meetStatusTv.setText(R.string.yuyue);
            } else if (2 == meet.getPlayStatus()) {
                meetStatusTv.setText(R.string.living_status);
            }
        }


        // A logged-out user with a ticket stored under this meet's mid requests the play source
        // with that ticket, except while a play-source reply is being handled. This does not apply
        // in status 307. The play source arrives as message 104.
        if (!Config.isLogin && !isPlayingSource) {
            String ticket = app.getProperty(meet.getMid());
            if (!StringUtils.isEmpty(ticket) && 307 != meetStatus) {
                isTicketMeet = true;
                meetDetailsBiz.meetingSource(meet.getMid(), "", "play", ticket, "");
            }
        }
        // Repeats setUI's rule so that a status change from message 102 also updates the
        // ask-before image.
        if (206 == meetStatus && 1 == function.getAsk()) {
            askBeforeImg.setVisibility(View.VISIBLE);
        } else {
            askBeforeImg.setVisibility(View.GONE);
        }
    }


    @OnClick({R.id.back_img, R.id.introduces_tv, R.id.real_time_live_tv, R.id.interaction_tv, R.id.word_tv,
            R.id.activity_tv, R.id.apply_meeting_tv, R.id.share_tv, R.id.collect_tv, R.id.ask_before_img,
            R.id.one_next_img, R.id.two_next_img, R.id.three_next_img, R.id.four_next_img})
    public void onClick(View view) {
        if (!Config.isNotFastClick()) return;
        if (guideLayout.getVisibility() == View.VISIBLE) {//引导页
            switch (view.getId()) {
                case R.id.one_next_img:
                    oneGuide.setVisibility(View.GONE);
                    oneNext.setVisibility(View.GONE);
                    twoGuide.setVisibility(View.VISIBLE);
                    twoNext.setVisibility(View.VISIBLE);
                    break;
                case R.id.two_next_img:
                    twoGuide.setVisibility(View.GONE);
                    twoNext.setVisibility(View.GONE);
                    threeGuide.setVisibility(View.VISIBLE);
                    threeNext.setVisibility(View.VISIBLE);
                    break;
                case R.id.three_next_img:
                    threeGuide.setVisibility(View.GONE);
                    threeNext.setVisibility(View.GONE);
                    fourGuide.setVisibility(View.VISIBLE);
                    fourNext.setVisibility(View.VISIBLE);
                    break;
                // Closing the last guide step starts any playback that was deferred while the
                // guide was shown.
                case R.id.four_next_img:
                    fourGuide.setVisibility(View.GONE);
                    fourNext.setVisibility(View.GONE);
                    guideLayout.setVisibility(View.GONE);
                    if (isAgainPlayVideo) {
                        playVideo();
                    }
                    isAutoRotateScreen = true;
                    break;
                default:
                    break;
            }
            return;
        }
        if (enrollFrameLayout != null && enrollFrameLayout.getVisibility() == View.VISIBLE) {
            return;
        }
        switch (view.getId()) {
            case R.id.back_img://返回
                // A visible title means full screen, so back first returns the video to small mode
                // instead of leaving.
                if (videoFragment != null && titleTv.getVisibility() == View.VISIBLE) {
                    videoFragment.changeScreenMode(AliyunScreenMode.Small);
                } else {
                    hidePad();
                    isExit = true;
                    finish();
                }
                break;
            case R.id.share_tv://右边的分享按钮
                shareMeet();
                break;
            case R.id.collect_tv://右边的收藏按钮
                collectMeet();
                break;
            // Logged in, statuses 208 and 309 only show a toast and every other status applies.
            // Logged out, statuses 207 and 306 apply without login, while every other status opens
            // login flagged as an attend request.
            case R.id.apply_meeting_tv://底部预约会议按钮
                if (meet == null) {
                    UIUtils.toastMessage(this, "路演信息加载异常，请重新加载");
                    return;
                }
                int metaStatus = meet.getMeetStatus();
                if (Config.isLogin) {
                    if (208 != metaStatus && 309 != metaStatus) {
                        applyMeet();
                    } else {
                        Toast.makeText(this, "您不是受邀用户", Toast.LENGTH_LONG).show();
                    }
                } else {
                    if (209 == metaStatus || 308 == metaStatus) {
                        isAttendMeet = true;
                        login();
                    } else if (306 == metaStatus || 207 == metaStatus) {
                        applyMeet();
                    } else {
                        isAttendMeet = true;
                        login();
                    }
                }
                break;
            case R.id.interaction_tv:
                // Each tab click resets the four other tabs and then lets the chosen tab's init
                // method color its text, show its line and switch the fragment.
                updateTextViewStatus(introducesTv, realTimeLiveTv, wordTv, activityTv, introducesLine,
                        realTimeLiveLine, wordLine, activityLine);
                initInteractionFragment(interactionTv, interactionLine);
                hidePad();
                break;
            case R.id.introduces_tv:
                updateTextViewStatus(realTimeLiveTv, interactionTv, wordTv, activityTv, realTimeLiveLine,
                        interactionLine, wordLine, activityLine);
                initIntroducesFragment(introducesTv, introducesLine);
                hidePad();
                break;
            case R.id.real_time_live_tv:
                updateTextViewStatus(introducesTv, wordTv, interactionTv, activityTv, introducesLine,
                        wordLine, interactionLine, activityLine);
                initRealTimeLiveFragment(realTimeLiveTv, realTimeLiveLine);
                hidePad();
                break;
            case R.id.word_tv:
                updateTextViewStatus(introducesTv, interactionTv, realTimeLiveTv, activityTv, introducesLine,
                        interactionLine, realTimeLiveLine, activityLine);
                initWordFragment(wordTv, wordLine);
                hidePad();
                break;
            case R.id.activity_tv:
                updateTextViewStatus(introducesTv, realTimeLiveTv, interactionTv, wordTv, introducesLine, realTimeLiveLine, interactionLine, wordLine);
                initActivityFragment(activityTv, activityLine);
                hidePad();
                break;
            case R.id.ask_before_img://会议开始前提问
                askBefore(false);
                break;
            default:
                break;
        }
    }

    /**
     * The first four views are tab texts reset to black; the last four are their lines, set
     * INVISIBLE so they keep their space in the layout.
     */
    private void updateTextViewStatus(TextView textView1, TextView textView2, TextView textView3, TextView textView4,
                                      TextView textView5, TextView textView6, TextView textView7, TextView textView8) {
        textView1.setTextColor(0xFF000000);
        textView2.setTextColor(0xFF000000);
        textView3.setTextColor(0xFF000000);
        textView4.setTextColor(0xFF000000);
        textView5.setVisibility(View.INVISIBLE);
        textView6.setVisibility(View.INVISIBLE);
        textView7.setVisibility(View.INVISIBLE);
        textView8.setVisibility(View.INVISIBLE);
    }

    /**
     * 会议开始前提问
     *
     * @param QAFragment 从互动fragment进入
     */
    private void askBefore(boolean QAFragment) {
        if (!Config.isLogin) {
            login();
            return;
        }
        if (questionDialog == null) {
            questionDialog = new AlertDialog.Builder(this, R.style.DialogStyle).create();
        }
        questionDialog.show();
        Window window = questionDialog.getWindow();
        if (window == null) return;
        questionDialog.setCancelable(false);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setContentView(R.layout.question_dialog);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setLayout(window.getContext().getResources().getDisplayMetrics().widthPixels,
                WindowManager.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
        window.findViewById(R.id.close_img).setOnClickListener(v -> questionDialog.dismiss());
        TextView questionEt = window.findViewById(R.id.question_et);
        questionEt.setFocusableInTouchMode(true);
        questionEt.requestFocus();
        // The keyboard is toggled 50 ms later on the handler so the dialog window has taken focus
        // by then.
        handler.postDelayed(() -> {
            InputMethodManager inputMethodManager = (InputMethodManager) questionEt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }, 50);
        // An empty or blank question keeps the dialog open with a toast; a non-empty one is sent
        // and then the dialog is dismissed.
        window.findViewById(R.id.send_tv).setOnClickListener(v -> {
            String question = questionEt.getText().toString().trim();
            if (StringUtils.isEmpty(question)) {
                UIUtils.toastMessage(this, "请输入提问内容");
                return;
            }
            sendQuestion(question, QAFragment);
            questionDialog.dismiss();
        });
    }

    /**
     * 提交提问，附带参会用户的姓名、职务和公司
     */
    private void sendQuestion(String questionContent, boolean QAFragment) {
        String avatar = app.getProperty("avatar");
        String name = app.getProperty("nickerName");
        if (joinUserInfoJson != null) {
            String realName = "", orgName = "", position = "";
            if (joinUserInfoJson.containsKey("name")) {
                realName = joinUserInfoJson.getString("name");
                if (realName == null) {
                    realName = "";
                }
            }
            if (joinUserInfoJson.containsKey("orgName")) {
                orgName = joinUserInfoJson.getString("orgName");
                if (orgName == null) {
                    orgName = "";
                }
            }
            if (joinUserInfoJson.containsKey("positionName")) {
                position = joinUserInfoJson.getString("positionName");
                if (position == null) {
                    position = "";
                }
            }
            Log.i("whiteUserInfo", realName + " == " + orgName + " == " + position);
            if (QAFragment) {
                interFlowFragment.sendQuestion(avatar, name, realName, position, orgName, questionContent);
            } else {
                meetDetailsBiz.submitAsk(mid, token, avatar, name, realName, position, orgName, questionContent);
            }
        } else {
            ToastUtils.toastMessage(this, "获取用户信息失败，暂不能提问");
        }
    }

    /**
     * 日历写入工具方法
     */
    private void addRemindCalendar() {
        Cursor userCursor = getContentResolver().query(Uri.parse(calendarURL), null, null, null, null);
        if (userCursor.getCount() > 0) {
            userCursor.moveToFirst();
            calId = userCursor.getString(userCursor.getColumnIndex("_id"));
            // ---------------------添加事件---------------------------------------------
            ContentValues event = new ContentValues();
            event.put("title", "您预约了路演中会议《" + meet.getMeetTitle() + "》");
            event.put("calendar_id", calId); //这一项必须有,且是存在的，不然会报错
            event.put("hasAttendeeData", 1);
            event.put("eventStatus", 1);
            // 每填入一个事件，都得有开始和结束时间
            String dtstart = meet.getStartTime();
            String dtend = meet.getStartTime();
            long startL, endL = 0;
            try {
                startL = TimeUtils.stringToLong(dtstart, "yyyy-MM-dd HH:mm:ss");
                endL = TimeUtils.stringToLong(dtend, "yyyy-MM-dd HH:mm:ss");
            } catch (ParseException e) {
                return;
            }
            long start = startL;
            event.put("dtstart", start);

            long end = endL;
            event.put("dtend", end);

            event.put("hasAlarm", 1);//是否有提醒
            event.put("eventTimezone", "Asia/Beijing");
            // 往事件表里写入事件，并拿到了事件对应的uri
            Uri newEvent = getContentResolver().insert(Uri.parse(calendarEventURL), event);
            // The inserted event URI ends with the new row id, which links the reminder row to the
            // event.
            String eventId = newEvent.getLastPathSegment();  // 最后一个路径片段即事件id
            if (eventId == null) {
                return;
            }
            long lastID = Long.parseLong(eventId);
            // -----往reminder表添加一条事件提醒数据--------------------------
            ContentValues eventReminder = new ContentValues();
            // 赋值给提醒表的event_id属性
            eventReminder.put("event_id", lastID);
            eventReminder.put("minutes", 0);
            eventReminder.put("method", CalendarContract.Reminders.METHOD_ALERT);
            getContentResolver().insert(Uri.parse(calendarReminderURL), eventReminder);
        } else {
            // With no calendar rows, a local calendar account is created instead; the event itself
            // is written only by a later call that finds a calendar.
            initCalendars();//如果日历表中还没有数据 就调用此方法
        }
    }

    /**
     * 初始化日历账户
     */
    private void initCalendars() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(Calendars.NAME, "yy");
        value.put(Calendars.ACCOUNT_NAME, "mygmailaddress@gmail.com");
        value.put(Calendars.ACCOUNT_TYPE, "com.android.exchange");
        value.put(Calendars.CALENDAR_DISPLAY_NAME, " ");
        value.put(Calendars.VISIBLE, 1);
        value.put(Calendars.CALENDAR_COLOR, -9206951);
        value.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_OWNER);
        value.put(Calendars.SYNC_EVENTS, 1);
        value.put(Calendars.CALENDAR_TIME_ZONE, timeZone.getID());//时区
        value.put(Calendars.OWNER_ACCOUNT, "mygmailaddress@gmail.com");
        value.put(Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(android.provider.CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(Calendars.ACCOUNT_NAME, "mygmailaddress@gmail.com")
                .appendQueryParameter(Calendars.ACCOUNT_TYPE, "com.android.exchange")
                .build();
        getContentResolver().insert(calendarUri, value);
    }

    /**
     * 收藏路演功能 接口
     */
    public void collectMeet() {
        if (!Config.isLogin) {
            PreferencesUtils.putBoolean(getApplicationContext(), "isFavorite", true);
            Intent intent = new Intent(this, NewLoginActivity.class);
            Config.isLogin = false;
            Config.Me_Fragment_Flag = true;
            Config.Dynamic_Fragment = true;
            Config.isJumpActivity = true;
            startActivityForResult(intent, 2);
        } else {
            if (meet == null) {
                return;
            }
            if (PreferencesUtils.getBoolean(this, "isShowBind", false)) { //是否显示绑定弹框
                HintUtils.showHint(this);
                return;
            }
            meetDetailsBiz.meetingFavorite(token, mid, meet.isFavorite());
        }
    }

    /**
     * 分享路演功能
     */
    public void shareMeet() {
        if (meet == null) { //防止加载中meet没有值导致闪退
            UIUtils.toastMessage(this, "路演信息异常，请重新加载...");
            return;
        }

        umengUtils = UmengUtils.share(this, meet.getShareLink(), meet.getShareImgUrl(),
                meet.getShareTitle(), meet.getShareDesc(), meet.getMeetType() != 1 ? 3 : Integer.valueOf(meet.getMid()));

    }

    /**
     * 申请会议
     * 手动点击预约按钮
     */
    private void applyMeet() {
        if (Config.isLogin) {
            token = app.getProperty("token");
        }
        if (meet != null) {
            String btnType = meet.getBtnType();
            String btnAction = meet.getBtnAction();
            Integer metaStatus = meet.getMeetStatus();
            // 需要登录时去登录
            if (209 == metaStatus || 308 == metaStatus) {
                isAttendMeet = true;
                login();
                return;
            }
            //按钮操作
            if (null != btnType && "action".equals(btnType)) {
                //认证按钮
                if (null != btnAction && "verify".equals(btnAction)) {
                    String cardStatus = app.getProperty("cardStatus"); //名片认证状态
                    // Card status "1" only shows a hint and "3" turns the action into apply; any
                    // other status opens the verification dialog, which is built anew on each
                    // click.
                    if ("1".equals(cardStatus)) {
                        HintUtils.showMeetStautsHint(this,
                                "\u60a8\u7684\u540d\u7247\u6b63\u5728\u5ba1\u6838\u4e2d\uff0c\u6211\u4eec\u4f1a\u5728\u4e00\u4e2a\u5de5\u4f5c\u65e5\u5185\u8fdb\u884c\u5904\u7406\uff0c\u8bf7\u7559\u610f\u60a8\u7684\u77ed\u4fe1\u6216\u90ae\u4ef6\u901a\u77e5\u518d\u8fdb\u884c\u7533\u8bf7\u3002",
                                "\u6211\u77e5\u9053\u4e86");
                    } else if ("3".equals(cardStatus)) {
                        btnAction = "apply";//认证后按申请处理
                    } else if (!"3".equals(cardStatus)) { //未认证 提示需要认证 弹框
                        verifyDialog = new AlertDialog.Builder(this, R.style.NormalDialog).create();
                        verifyDialog.show();
                        Window window = verifyDialog.getWindow();
                        if (window == null) {
                            return;
                        }
                        window.setContentView(R.layout.unattestation);
                        TextView hintTv = window.findViewById(R.id.hint_tv);
                        window.findViewById(R.id.attested_layout).setVisibility(View.VISIBLE);
                        window.findViewById(R.id.binding_layout).setVisibility(View.GONE);
                        hintTv.setText(getNoAuthenticationHint());
                        window.findViewById(R.id.close_img).setOnClickListener(v -> verifyDialog.dismiss());
                        window.findViewById(R.id.go_attestation_tv).setOnClickListener(v -> {
                            Intent intent = new Intent(this, RealNameActivity.class);
                            intent.putExtra("isDetailVerify", true);
                            intent.putExtra("playStatus", meet.getPlayStatus());
                            intent.putExtra("mid", mid);
                            startActivityForResult(intent, 2);
                            verifyDialog.dismiss();
                        });
                    }
                }
                int metaStatus1 = meet.getMeetStatus();
                // This dialog is reused while open and dropped on every close, so the next time it
                // is built again with the current tip and URL.
                if (210 == metaStatus1 || 310 == metaStatus1) {
                    if (thirdVerifyDialog == null) {
                        thirdVerifyDialog = new AlertDialog.Builder(this, R.style.NormalDialog).create();
                    }
                    thirdVerifyDialog.show();
                    Window window = thirdVerifyDialog.getWindow();
                    if (window == null) return;
                    window.setContentView(R.layout.third_verify_dialog);
                    TextView hintTv = window.findViewById(R.id.hint_tv);
                    hintTv.setText("" + meet.getThirdAuthTip());
                    window.findViewById(R.id.close_img).setOnClickListener(v -> {
                        thirdVerifyDialog.dismiss();
                        thirdVerifyDialog = null;
                    });
                    window.findViewById(R.id.cancel_tv).setOnClickListener(v -> {
                        thirdVerifyDialog.dismiss();
                        thirdVerifyDialog = null;
                    });
                    window.findViewById(R.id.v_tv).setOnClickListener(v -> {
                        Config.startWebView(this, meet.getThirdAuthUrl());
                        thirdVerifyDialog.dismiss();
                        thirdVerifyDialog = null;
                    });
                    return;
                }
                //会议预约
                if (null != btnAction && "apply".equals(btnAction)) {
                    if (5 == meet.getMeetPriority() && 202 == metaStatus) {//日历提醒
                        isWriteCalendar = true;
                    }
                    meetDetailsBiz.meetingApply(meet.getMid(), token);
                } else if (null != btnAction && "link".equals(btnAction)) {
                    meetDetailsBiz.meetingSource(meet.getMid(), token, "play", "", "");
                } else if (220 == meet.getMeetStatus()) {//已邀请状态 接受邀请
                    meetDetailsBiz.inviteAction(meet.getMid(), token, "accept");
                }
            }
        }
    }


    /**
     * 播放
     */
    private void playVideo() {
        if (guideLayout.getVisibility() == View.VISIBLE) {
            isAgainPlayVideo = true;
            return;
        }
        buttonStatusLayout.setVisibility(View.GONE);
        if (meet.isTextLive()) {
            coverImg.setVisibility(View.VISIBLE);
        } else {
            int playStatus = meet.getPlayStatus();
            if (2 == playStatus) {
                starPlay(2);
            } else if (3 == playStatus) {
                starPlay(4);
            } else {
                audiencesDataType = "detail";
                if (206 == meet.getMeetStatus()) {
                    buttonStatusLayout.setVisibility(View.VISIBLE);
                    meetStatusTv.setVisibility(View.VISIBLE);
                    applyMeetingTv.setVisibility(View.VISIBLE);
                    hintStatusTv.setVisibility(View.GONE);
                    setMeetStatusMsg();
                } else {
                    UIUtils.toastMessage(RoadShowDetailActivity.this, "暂无播放资源");
                }
            }
        }
    }


    /**
     * 开始播放
     */
    public void starPlay(int playState) {
        PreferencesUtils.putInt(getApplicationContext(), "playType", 3);
        PreferencesUtils.putString(getApplicationContext(), "mid", meet.getMid());
        if (isExit) {
            return;
        }
        coverImg.setVisibility(View.GONE);
        if (2 == playState) {//直播
            initVideoFragment(true);
        } else if (4 == playState) {//回看
            initVideoFragment(false);
        }
    }

    /**
     * 直播与录播VideoFragment fragment切换
     */
    private void initVideoFragment(boolean isLive) {
        if (0 < videoFrameLayout.getChildCount()) {
            videoFrameLayout.removeAllViews();
        }
        videoFragment = VideoFragment.newInstance(meet, false, isLive);
        FragmentManager getSupportFragmentManager = getSupportFragmentManager();
        getSupportFragmentManager.beginTransaction().replace(R.id.video_frame_layout, videoFragment).commitAllowingStateLoss();
        if (videoFrameLayout.getVisibility() == View.GONE) {
            videoFrameLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 處理fragment切換
     */
    private void invokeFragmentManagerNoteStateNotSaved() {
        if (android.os.Build.VERSION.SDK_INT < 11) {
            return;
        }
        try {
            if (noteStateNotSavedMethod != null && fragmentMgr != null) {
                noteStateNotSavedMethod.invoke(fragmentMgr);
                return;
            }
            Class<?> cls = getClass();
            do {
                cls = cls.getSuperclass();
            } while (!(activityClassName[0].equals(cls.getSimpleName())) &&
                    !(activityClassName[1].equals(cls.getSimpleName())));

            Field fragmentMgrField = prepareField(cls, "mFragments");
            if (fragmentMgrField != null) {
                fragmentMgr = fragmentMgrField.get(this);
                noteStateNotSavedMethod = getDeclaredMethod(fragmentMgr, "noteStateNotSaved");

                if (noteStateNotSavedMethod != null) {
                    noteStateNotSavedMethod.invoke(fragmentMgr);
                }
            }
        } catch (Exception ex) {

        }
    }


    /**
     * Makes the found field accessible before returning it; a missing field ends in
     * NoSuchFieldException, which the caller's catch absorbs.
     */
    private Field prepareField(Class<?> c, String fieldName) throws NoSuchFieldException {
        while (c != null) {
            try {
                //throws NoSuchFieldException
                Field f = c.getDeclaredField(fieldName);

                f.setAccessible(true);
                return f;
            } finally {
                c = c.getSuperclass();
            }
        }
        throw new NoSuchFieldException();
    }


    /**
     * Searches the object's class and its superclasses, excluding Object, and returns the first
     * declared method with that name and parameter types, or null when none matches.
     */
    private Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
        Method method = null;
        for (Class<?> clazz = object.getClass(); clazz != Object.class;
             clazz = clazz.getSuperclass()) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
                //这里甚么都不要做！并且这里的异常必须这样写，不能抛出去。
                //如果这里的异常打印或者往外抛，则就不会执行clazz = clazz.getSuperclass(),最后就不会进入到父类中了
            }
        }
        return null;
    }


    /**
     * 解析播放信息
     *
     * @param jo
     */
    private void analyseJsonData(JSONObject jo) {

        if (jo.containsKey("ticket")) {
            String ticket = jo.getString("ticket");
            meet.setTicket(ticket);
        }
        if (!StringUtils.isEmpty(meet.getTicket())) {
            app.setProperty(meet.getMid(), meet.getTicket());
        }

        if (jo.containsKey("convertFile")) {
            String convertFile = jo.getString("convertFile");
            if (StringUtils.isEmpty(convertFile)) {
                convertFile = "";
            } else {
                // Keeps the name between the last "/" and the last ".", for example
                // "a/b/report.pdf" gives "report". A value with no "." keeps the whole name.
                int slashIndex = convertFile.lastIndexOf("/");
                int dotIndex = convertFile.lastIndexOf(".");
                String convertFileName = convertFile.substring(slashIndex + 1, dotIndex > slashIndex ? dotIndex : convertFile.length());
                if (StringUtils.isEmpty(convertFileName)) {
                    convertFileName = "";
                }
                meet.setConvertFileName(convertFileName);
            }
            meet.setConvertFile(convertFile);
        }

        // A missing or null size is stored as 0.
        if (jo.containsKey("convertSize")) {
            Long convertSize = jo.getLong("convertSize");
            if (convertSize == null) {
                convertSize = 0L;
            }
            meet.setConvertSize(convertSize);
        }

        // Status and play status are updated before the live or vod choice below, so the new play
        // status decides which stream block is read.
        if (jo.containsKey("meetStatus")) {
            meet.setMeetStatus(jo.getIntValue("meetStatus"));
        }

        if (jo.containsKey("playStatus")) {
            meet.setPlayStatus(jo.getIntValue("playStatus"));
        }
        if (jo.containsKey("joinUser")) {
            JSONObject joinUserInfo = jo.getJSONObject("joinUser");
            if (joinUserInfo != null) {
                // A text live takes the displayed name from nickerName, any other meeting from
                // name; either way it is stored as the nickerName property used when asking
                // questions.
                if (meet.isTextLive()) {
                    if (joinUserInfo.containsKey("nickerName")) {
                        String nickerName = joinUserInfo.getString("nickerName");
                        if (StringUtils.isEmpty(nickerName)) {
                            nickerName = "";
                        }
                        app.setProperty("nickerName", nickerName);
                    }
                } else {
                    if (joinUserInfo.containsKey("name")) {
                        String name = joinUserInfo.getString("name");
                        if (StringUtils.isEmpty(name)) {
                            name = "";
                        }
                        app.setProperty("nickerName", name);
                    }
                }

                if (joinUserInfo.containsKey("avatar")) {
                    String avatar = joinUserInfo.getString("avatar");
                    if (StringUtils.isEmpty(avatar)) {
                        avatar = "";
                    }
                    app.setProperty("avatar", avatar);
                }
                if (joinUserInfo.containsKey("uid")) {
                    String uid = joinUserInfo.getString("uid");
                    if (StringUtils.isEmpty(uid)) {
                        uid = "";
                    }
                    app.setProperty("uid", uid);
                }
                // The join token is kept as smsToken only while this page lives; onDestroy removes
                // it.
                if (joinUserInfo.containsKey("token")) {
                    String smsToken = joinUserInfo.getString("token");
                    if (StringUtils.isEmpty(smsToken)) {
                        smsToken = "";
                    }
                    app.setProperty("smsToken", smsToken);
                }
            }
        }

        if (jo.containsKey("liveProvider")) {
            int liveProvider = jo.getIntValue("liveProvider");
            meet.setLiveProvider(liveProvider);
        }

        // The tip is always overwritten, with an empty string when absent, so an old tip is not
        // shown for the new status.
        String btnTip = jo.getString("tip");
        if (StringUtils.isEmpty(btnTip)) {
            btnTip = "";
        }
        meet.setBtnTip(btnTip);

        // Play status 2 reads the "live" block and every other value reads "vod"; inside it origin
        // and the three HLS addresses each become empty when blank.
        String liveVod;
        if (meet.getPlayStatus() == 2) {
            liveVod = "live";
        } else {
            liveVod = "vod";
        }
        if (!StringUtils.isEmpty(liveVod)) {
            JSONObject lv = jo.getJSONObject(liveVod);
            if (lv.containsKey("origin")) {
                String origin = lv.getString("origin");
                if (StringUtils.isEmpty(origin)) {
                    origin = "";
                }
                meet.setOrigin(origin);
            }

            if (lv.containsKey("hls_lld")) {
                String lld = lv.getString("hls_lld");
                if (StringUtils.isEmpty(lld)) {
                    lld = "";
                }
                meet.setLld(lld);
            }

            if (lv.containsKey("hls_lsd")) {
                String lsd = lv.getString("hls_lsd");
                if (StringUtils.isEmpty(lsd)) {
                    lsd = "";
                }
                meet.setLsd(lsd);
            }
            if (lv.containsKey("hls_lhd")) {
                String lhd = lv.getString("hls_lhd");
                if (StringUtils.isEmpty(lhd)) {
                    lhd = "";
                }
                meet.setLhd(lhd);
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 跳转登录界面
     */
    public void login() {

        Intent intent = new Intent(this, NewLoginActivity.class);
        Config.isLogin = false;

        intent.putExtra("isDetails", true);
        intent.putExtra("mid", meet.getMid());
        intent.putExtra("isAttendMeet", isAttendMeet);
        startActivityForResult(intent, 2);
    }


    /**
     * 关闭播放器并释放资源
     */
    private void closePlayer() {

        if (videoFragment != null) {
            videoFragment.stopVideo();
            videoFragment = null;
        }
    }

    /**
     * 添加路演倒计时
     */
    private void setCountDown() {
        if (1 != meet.getPlayStatus()) {
            distanceStartLayout.setVisibility(View.GONE);
            return;
        }
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        long now = Calendar.getInstance().getTimeInMillis(); //当前时间
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = sdf.parse(meet.getStartTime()); //会议开始时间
        } catch (java.text.ParseException e) {
        }
        if (date == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(date); //会议开始时间
        long audit_time = c.getTimeInMillis();
        // For example, a start 90 seconds ahead gives time 90000, and a timer is started that
        // ticks every 1000 ms from 90000 down.
        long time = audit_time - now;

        //已到开始时间则不倒计时，直接显示开始时间
        if (time <= 0) {
            if (countDownTimer != null) { //注销倒计时 页面资源
                countDownTimer.cancel();
                countDownTimer = null;
            }
            distanceStartLayout.setVisibility(View.VISIBLE);
            distanceTimeTv.setVisibility(View.VISIBLE); //设置文字样式
            distanceExplainTv.setVisibility(View.GONE);
            //不显示秒
            String startTime = meet.getStartTime();
            int index = startTime.lastIndexOf(":");
            String showStartTime = startTime.substring(0, index);
            distanceTimeTv.setText(showStartTime);
        } else {//倒计时开始
            distanceTimeTv.setText(TimeUtils.getTimes(time));
            // A timer from an earlier load is cancelled before the new one starts, so only one
            // timer updates the text.
            if (countDownTimer != null) { //注销倒计时 页面资源
                countDownTimer.cancel();
            }
            countDownTimer = new MeetCountDownTimer(time, 1000);
            countDownTimer.start();
        }
    }

    /**
     * Builds the verification prompt with the nickname colored; start and end are taken around the
     * appended name so the span covers exactly its characters. It expects a nickname in the
     * config.
     */
    private SpannableStringBuilder getNoAuthenticationHint() {
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        String hint1 = "亲爱的" + " ";
        spannable.append(hint1);
        int start = spannable.length();
        String name = Config.getConfig(this).get("nickerName");
        int end = start + name.length();
        spannable.append(name);
        spannable.setSpan(new ForegroundColorSpan(0xFFC78E34),
                start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.append("，您目前还未进行实名认证，请您立即进行实名认证，" +
                "认证后可获得更多参会权限。");
        return spannable;
    }

    /**
     * 倒计时时间定义
     */
    class MeetCountDownTimer extends CountDownTimer {

        public MeetCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // A tick at or below zero switches the row to show the start time.
            if (millisUntilFinished > 0) {
                String times = TimeUtils.getTimes(millisUntilFinished);
                distanceTimeTv.setText(times);
            } else {
                distanceStartLayout.setVisibility(View.VISIBLE);
                distanceExplainTv.setVisibility(View.GONE);
                distanceTimeTv.setVisibility(View.VISIBLE);
                distanceTimeTv.setText(meet.getStartTime());
            }
        }

        @Override
        public void onFinish() {
            //计时结束后重新获取会议详情
            distanceTimeTv.setText("00:00:00");
            // The pending request identified by 202 is cancelled before a fresh details request
            // with "0", whose reply returns as message 100.
            meetDetailsBiz.cancelHttp(202);
            meetDetailsBiz.getMeetDetails(mid, token, "0");
        }
    }


    public void setTopViewIsShow(int status) {
        topLayout.setVisibility(status);
    }

    public Meet getMeet() {
        return meet;
    }

    /**
     * Stores the organisation subscription on meet and updates the replay overlay only while that
     * overlay is showing.
     */
    public void setReSubscribeStatus(boolean isSub) {
        meet.setOrgFavorite(isSub);
        if (videoFragment != null) {
            if (videoFragment.isShowRebroadcast()) {
                videoFragment.updateRebroadcastSubscribeStatus(isSub);
            }
        }
    }

    public void pauseVideo() {
        if (videoFragment != null) {
            videoFragment.stopVideo();
        }
    }


    public boolean getGuideLayoutIsVisible() {
        return guideLayout.getVisibility() == View.VISIBLE;
    }

    public String getAudiencesDataType() {
        return audiencesDataType;
    }

    /**
     * Posted to the handler so the views change on its thread after current work. Zoom hides the
     * top bar, video and every tab. Unzoom shows the video, the introduce, document and
     * interaction tabs and the document line, the live tab for a text live in 207, 306 or 307, and
     * the list tab for 207, 306, or 307 with joining.
     */
    public void wordZoom(boolean isZoom) {
        handler.post(() -> {
            if (isZoom) {
                topLayout.setVisibility(View.GONE);
                videoFrameLayout.setVisibility(View.GONE);
                introducesTv.setVisibility(View.GONE);
                introducesLine.setVisibility(View.GONE);
                realTimeLiveTv.setVisibility(View.GONE);
                realTimeLiveLine.setVisibility(View.GONE);
                wordTv.setVisibility(View.GONE);
                wordLine.setVisibility(View.GONE);
                interactionTv.setVisibility(View.GONE);
                interactionLine.setVisibility(View.GONE);
                activityTv.setVisibility(View.GONE);
                activityLine.setVisibility(View.GONE);
            } else {
                // The top bar returns only when no player exists; while a replay overlay shows it
                // is hidden instead.
                if (videoFragment == null) {
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    if (videoFragment != null && videoFragment.isShowRebroadcast()) {
                        topLayout.setVisibility(View.GONE);
                    }
                }
                videoFrameLayout.setVisibility(View.VISIBLE);
                int meetStatus = meet.getMeetStatus();
                introducesTv.setVisibility(View.VISIBLE);
                if (meet.isTextLive() && (207 == meetStatus || 306 == meetStatus || 307 == meetStatus)) {
                    realTimeLiveTv.setVisibility(View.VISIBLE); //实时直播
                }
                wordTv.setVisibility(View.VISIBLE);
                wordLine.setVisibility(View.VISIBLE);
                interactionTv.setVisibility(View.VISIBLE);
                if ((207 == meetStatus || 306 == meetStatus || (307 == meetStatus && meet.isJoinStatus()))) {
                    activityTv.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        PermissionUtils.startSetting(this);
        UIUtils.toastMessage(this, "请开启允许访问日历权限");
    }

    @Override
    public void onPermissionsAllGranted() {
        addRemindCalendar();
    }

    /**
     * Returns an empty list until the introduce tab has been created.
     */
    public List<Meet> getRelateMeetList() {
        if (introduceFragment != null) {
            return introduceFragment.getRelateMeetList();
        }
        return new ArrayList<>();
    }

    private List<Integer> zoomIndex = new ArrayList<>();
    /**
     * The screen mode last passed to changeScreenMode.
     */
    private AliyunScreenMode currentScreenMode = AliyunScreenMode.Small;

    /**
     * 修改全屏/小屏模式
     *
     * @param mMode 如果当前模式是全屏
     */
    public void changeScreenMode(AliyunScreenMode mMode, boolean isLandScape) {
        if (!isAutoRotateScreen) {
            return;
        }
        if (mMode != currentScreenMode) {
            currentScreenMode = mMode;
        }
        if (AliyunScreenMode.Full == mMode) {
            titleTv.setText(meet.getMeetTitle());
            titleTv.setVisibility(View.VISIBLE);
            //隐藏 Window 上方状态栏，即全屏
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            if (isLandScape) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                setRequestedOrientation(orientation);
            } else {
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                setRequestedOrientation(orientation);
            }
            RelativeLayout.LayoutParams linearLayoutParams = (RelativeLayout.LayoutParams) videoFrameLayout.getLayoutParams();
            if (tempHeight == -1) {
                tempHeight = linearLayoutParams.height;
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            videoFrameLayout.setLayoutParams(params);
        } else if (currentScreenMode == AliyunScreenMode.Small) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            titleTv.setVisibility(View.INVISIBLE);
            //显示 Window 上方状态栏，即退出全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setRequestedOrientation(orientation);
            // If full screen was never entered, tempHeight is still -1, which as a height means
            // MATCH_PARENT.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, tempHeight);
            videoFrameLayout.setLayoutParams(params);
        }
    }

    /**
     * 刷新当前详情页 会议状态
     */
    class RefreshDetailsReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String midString = intent.getStringExtra("mid");
            if (intent.getAction().equals("com.teldalix.receiver.roadshowDetails") && midString.equals(mid)) {
                updateRoadshowDetail();
            }
        }
    }

    /**
     * Delegates to the introduce tab, which must already have been created.
     */
    public void reSubscribe() {
        introduceFragment.reSubscribe();
    }

    /**
     * Calls handleMessage directly instead of queueing the message, so the text is applied at once
     * on the calling thread; since it touches views, callers must be on the main thread.
     */
    public void setBroadcastMessage(String content) {
        Message message = new Message();
        message.what = 1014;
        message.obj = content;
        handler.handleMessage(message);
    }

    /**
     * After returning from a share started in landscape, the video goes back to small mode and the
     * share panel is closed. The keyboard is hidden on every resume, and Umeng page tracking is
     * paired with onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Config.IS_CLICK_QQ_SHARE && orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            if (videoFragment != null) {
                videoFragment.changeScreenMode(AliyunScreenMode.Small);
                Config.IS_CLICK_QQ_SHARE = false;
                if (umengUtils != null) {
                    umengUtils.dismissBottomView();
                    umengUtils = null;
                }
            }
        }
        hidePad();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

    }

    /**
     * Stops the video and, when needed, restarts the app's entry screen before the activity is
     * torn down; then the timer is stopped, the receiver unregistered, the session's smsToken
     * removed and the closing animation set.
     */
    @Override
    protected void onDestroy() {
        pauseVideo();
        pushRoadshowFinish();
        super.onDestroy();


        if (countDownTimer != null) { //注销倒计时 页面资源
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if (refreshDetailsReceiver != null) {
            unregisterReceiver(refreshDetailsReceiver);
        }
        app.removeProperty("smsToken");
        overridePendingTransition(R.anim.hold, R.anim.slide_bottom_exit);
    }

    /**
     * When no RscMainActivity is found in the application's activity list, SplashActivity is
     * started, so leaving this page does not close the app's flow.
     */
    private void pushRoadshowFinish() {
        boolean isMainTask = false;
        List<Activity> activities = app.getActivityList();
        for (int s = 0; s < activities.size(); s++) {
            if (activities.get(s) instanceof RscMainActivity) {
                isMainTask = true;
            }
        }

        if (!isMainTask) {
            Intent intent = new Intent(this, SplashActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Back first leaves full screen, then closes an open enroll form; only when neither applies
     * does it finish the page. Keys other than back return false without reaching super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (videoFragment != null && titleTv.getVisibility() == View.VISIBLE) {
                videoFragment.changeScreenMode(AliyunScreenMode.Small);
            } else if (enrollFrameLayout != null && enrollFrameLayout.getVisibility() == View.VISIBLE) {
                Fragment enrollFragment = getSupportFragmentManager().findFragmentById(R.id.enroll_frame_layout);
                if (enrollFragment != null) {
                    getSupportFragmentManager().beginTransaction().remove(enrollFragment).commitAllowingStateLoss();
                }
                enrollFrameLayout.setVisibility(View.GONE);
                isAutoRotateScreen = true;
            } else {
                isExit = true;
                finish();
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Request 200 with result 100 carries a subscription change. Request 100 with RESULT_OK (-1)
     * comes back from the user-follow login and reloads the details and audience list. Request 2
     * with RESULT_OK comes from login or verification.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (200 == requestCode && 100 == resultCode) {
            boolean isSub = data.getBooleanExtra("isSub", false); //订阅状态
            setReSubscribeStatus(isSub);
            introduceFragment.setOrgFavorite(isSub);
            return;
        }
        if (100 == requestCode && -1 == resultCode) {
            updateRoadshowDetail();
            if (userListFragment != null) {
                userListFragment.loadData();
            }
            return;
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {

            // A "json" extra carries a play source; it is handled at once as message 104 and
            // nothing else in the result is read.
            String resultMessageRobot = data.getStringExtra("json");
            if (!StringUtils.isEmpty(resultMessageRobot)) {
                JSONObject resultMessageJSON = JSON.parseObject(resultMessageRobot);
                Message message = new Message();
                message.what = 104;
                message.obj = resultMessageJSON;
                handler.handleMessage(message);
                return;
            }
            // An offline enrollment result updates the status and tip in meet and redraws the
            // introduce tab.
            OfflineEnroll enroll = (OfflineEnroll) data.getSerializableExtra("offlineEnroll");
            if (enroll != null) {
                meet.getOfflineEnroll().setStatus(enroll.getStatus());
                meet.getOfflineEnroll().setTipTxt(enroll.getTipTxt());
                introduceFragment.setOfflineEnroll();
            }
            boolean scGetData = data.getBooleanExtra("scGetdata", false);
            boolean isDetailVerify = data.getBooleanExtra("isDetailVerify", false);
            isFromLogin = data.getBooleanExtra("isFromLogin", false);
            isQAFragmentLogin = data.getBooleanExtra("isQAFragmentLogin", false);
            boolean isUpdateCard = data.getBooleanExtra("isUpdateCard", false);
            // Any of these flags reloads the details; the login flags also stay set for the next
            // message 100.
            if (scGetData || isDetailVerify || isFromLogin || isUpdateCard) {
                updateRoadshowDetail();
            }
        }
    }

    private void updateRoadshowDetail() {
        //处理关闭全屏
        closePlayer();
        getMeetInfo();
    }

    /**
     * 360 dp is the design width in portrait and 640 dp in every other orientation.
     */
    @Override
    public float getSizeInDp() {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT ? 360 : 640;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    //Handle接受消息处理
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The first reply adds a view count; later replies mark every tab for refresh. The
                // player is closed before meet is replaced.
                case 100: { //获取会议详情
                    if (isLoadingMeetInfo) {
                        meetDetailsBiz.addMeetView(mid, token);//添加阅览量
                        isLoadingMeetInfo = false;
                    } else {//再次加载时 标记各选项卡需要刷新
                        isRefreshIntroduceTab = true;
                        isRefreshLiveTab = true;
                        isRefreshWordTab = true;
                        isRefreshInterFlowTab = true;
                        isRefreshActivityTab = true;
                    }
                    closePlayer();
                    audiencesDataType = "detail";
                    meet = (Meet) msg.obj;
                    if (meet != null) {
                        //根据当前状态 加载界面显示
                        setUI();
                        if (!isAgainGetMeetInfo) {
                            isAgainGetMeetInfo = true;
                        }
                        // 非文字直播且正在直播时 获取播报内容
                        if (!meet.isTextLive() && 2 == meet.getPlayStatus()) {
                            meetDetailsBiz.getNotice(token, mid);
                        }
                        // 重播时更新订阅和收藏状态
                        if (videoFragment != null && videoFragment.isShowRebroadcast()) {
                            setReSubscribeStatus(meet.isOrgFavorite());
                            if (meet.isOrgFavorite()) {//订阅了 显示已订阅
                                introduceFragment.setOrgFavorite(true);
                            }
                            videoFragment.updateRebroadcastStatus(meet.isFavorite());
                            return;
                        }
                        // The status bar is rebuilt when no player exists or a ticket is stored
                        // for this meeting, since setMeetStatusMsg also starts ticket playback.
                        String ticket = app.getProperty(meet.getMid());
                        if (videoFragment == null || !StringUtils.isEmpty(ticket)) {
                            setMeetStatusMsg();
                        }
                        int metaStatus = meet.getMeetStatus();
                        initTagFragment();
                        // 登录返回后 自动执行参会操作
                        if (!isSubLogin && !isOfflineEnrollLogin && isFromLogin && !"confirm".equals(meet.getBtnAction())) {
                            applyMeet();
                        } else if (isFromPlay || (207 == metaStatus || 306 == metaStatus)) {
                            applyMeet();
                        }
                        // The countdown row is shown for statuses 201, 202 and 204 to 207, and for
                        // 209 while live; setCountDown then hides it again for any play status
                        // other than 1.
                        if (201 == metaStatus || 202 == metaStatus || 204 == metaStatus || 205 == metaStatus
                                || 206 == metaStatus || 207 == metaStatus || (2 == meet.getPlayStatus() && 209 == metaStatus)) {
                            distanceStartLayout.setVisibility(View.VISIBLE);
                        }
                        //倒计时 开启
                        setCountDown();
                        // Statuses 208 and 309 hide the bottom bar and show a not-invited toast.
                        if (208 == metaStatus || 309 == metaStatus) {
                            buttonStatusLayout.setVisibility(View.GONE);
                            Toast.makeText(RoadShowDetailActivity.this, "您不是受邀用户", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
                }
                case 101: {
                    // An empty error puts an ErrorView with a retry hint into the video area
                    // instead of a toast.
                    String error = (String) msg.obj;
                    if (StringUtils.isEmpty(error)) {
                        ErrorView errorView = new ErrorView(RoadShowDetailActivity.this);
                        errorView.updateTips(1, "网络不稳定，请尝试刷新");
                        videoFrameLayout.addView(errorView);
                        return;
                    }
                    UIUtils.toastMessage(RoadShowDetailActivity.this, error);
                    break;
                }
                case 102: { // 参会按钮操作结果
                    // Updates the button text, action, type and status from the reply. A pending
                    // calendar request writes the reminder at once below API 23, and after the
                    // permission check otherwise.
                    JSONObject result = (JSONObject) msg.obj;
                    meet.setBtnText(result.getString("text"));
                    meet.setBtnAction(result.getString("action"));
                    meet.setBtnType(result.getString("type"));
                    meet.setMeetStatus(result.getInteger("meetStatus"));
                    if (isWriteCalendar) {
                        isWriteCalendar = false;
                        if (Build.VERSION.SDK_INT >= 23) {
                            checkPermission(() -> addRemindCalendar(),
                                    new String[]{"android.permission.CAMERA",
                                            "android.permission.READ_CALENDAR",
                                            "android.permission.WRITE_CALENDAR"});
                        } else {
                            addRemindCalendar();
                        }
                    }
                    // Statuses 207 and 306 reload the full details; every other status only
                    // refreshes the tip, button text and status bar.
                    int status = meet.getMeetStatus();
                    if (status != 306 && status != 207) {
                        String tip = result.getString("tip");
                        if (StringUtils.isEmpty(tip)) {
                            tip = "";
                        }
                        meet.setBtnTip(tip);
                        applyMeetingTv.setText(meet.getBtnText());
                        setMeetStatusMsg();
                    } else {
                        getMeetInfo();
                    }
                    break;
                }
                case 104: { // 获取播放地址信息
                    audiencesDataType = "play";
                    JSONObject jo = (JSONObject) msg.obj;
                    analyseJsonData(jo);
                    // The flag stays set through playVideo so setMeetStatusMsg does not request
                    // the source again while this one is being played.
                    isPlayingSource = true;
                    playVideo();
                    isPlayingSource = false;
                    break;
                }
                case 114:
                case 1002:
                    UIUtils.toastMessage(RoadShowDetailActivity.this, msg.obj.toString());
                    break;
                // Each new text restarts the 20-second hide timer; for example, texts at 0 s and
                // 15 s keep the banner visible until 35 s.
                case 1014: { // 主持人播报内容
                    String content = (String) msg.obj;
                    if (!StringUtils.isEmpty(content)) {
                        broadcastContentTv.setVisibility(View.VISIBLE);
                        broadcastContentTv.setText(content);
                        handler.removeCallbacks(broadcastContent);
                        handler.postDelayed(broadcastContent, 20000);
                    }
                    break;
                }
                case 1026:
                    UIUtils.toastMessage(RoadShowDetailActivity.this, "发送成功");
                    break;
                case 1027:
                    UIUtils.toastMessage(RoadShowDetailActivity.this, (String) msg.obj);
                    break;
                case 1029: { // 参会用户信息
                    JSONObject joinUserInfo = (JSONObject) msg.obj;
                    joinUserInfoJson = joinUserInfo;
                    Log.i("whiteUserInfo", joinUserInfoJson + " == joinUserInfoJson");
                    break;
                }
                // obj is the favorite state before the toggle, so true means the meeting was just
                // removed from favorites. The replay overlay's icon is updated only when it is in
                // recollect mode.
                case 301: { // 收藏结果
                    boolean wasFavorite = (Boolean) msg.obj;
                    if (wasFavorite) { //已取消收藏
                        UIUtils.toastMessage(getApplicationContext(), "已取消收藏");
                        meet.setFavorite(false);
                        collectTV.setImageResource(R.drawable.detail_favorite);
                        if (videoFragment != null) {
                            if (videoFragment.isRecollect()) {
                                videoFragment.setRecollectIcon(false);
                            }
                        }
                    } else {
                        UIUtils.toastMessage(getApplicationContext(), "已收藏");
                        meet.setFavorite(true);
                        collectTV.setImageResource(R.drawable.collect_img);
                        //需要更新重播用户的收藏状态
                        if (videoFragment != null) {
                            if (videoFragment.isRecollect()) {
                                videoFragment.setRecollectIcon(true);
                            }
                        }
                    }
                    // The broadcast's isFavorite extra carries the state before the toggle, while
                    // sendMainScOrXzFiter gets the new state.
                    Intent intent = new Intent();
                    intent.setAction("com.teldalix.activity.sc.isFavorite");
                    intent.putExtra("isFavorite", wasFavorite);
                    intent.putExtra("mid", meet.getMid());
                    sendBroadcast(intent);

                    UIUtils.sendMainScOrXzFiter(RoadShowDetailActivity.this, 0, meet.getMid(), meet.isFavorite());
                    break;
                }
                // obj again is the state before the attempt, which selects the failure message;
                // the replay overlay leaves recollect mode.
                case 302:
                    if ((Boolean) msg.obj) {
                        UIUtils.toastMessage(RoadShowDetailActivity.this, "网络异常,取消收藏失败");
                    } else {
                        UIUtils.toastMessage(RoadShowDetailActivity.this, "网络异常,收藏失败");
                    }
                    if (videoFragment != null && videoFragment.isRecollect()) {
                        videoFragment.setRecollect(false);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Hides the host text banner; message 1014 schedules it 20 seconds after the latest text.
     */
    private Runnable broadcastContent = new Runnable() {
        @Override
        public void run() {
            broadcastContentTv.setVisibility(View.GONE);
        }
    };
}
