/*
 * Shows one roadshow meeting's detail screen. It loads the meeting by mid through
 * MeetDetailsBizImpl, and each result comes back as a numbered message to the shared handler. That
 * handler fills the tab fragments, status bar, countdown and action button. The action button runs
 * a status-driven flow (apply, fetch play source, phone or SMS-code invite dialog, login,
 * real-name prompt), and the play-source reply feeds playVideo, which mounts a live or replay
 * fragment or falls back to the detail view. During live play a bound SocketMessageService pushes
 * broadcast text, Q&A answers and an end signal, and questions go back through its binder. The
 * meet field is null until message 100 arrives and is updated in place by most later paths.
 */
package com.teldalix.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.CalendarContract;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.biz.impl.MessageBizImpl;
import com.teldalix.biz.impl.RegisterBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.DownloadDao;
import com.teldalix.dao.QuestionOrChatMsgDao;
import com.teldalix.dao.impl.DownloadDaoImpl;
import com.teldalix.dao.impl.QuestionOrChatMsgDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionsAndAnswers;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.fragment.AudienceFramgent;
import com.teldalix.fragment.IntroducesFragment;
import com.teldalix.fragment.QuestionsAndAnswersFragment;
import com.teldalix.fragment.CydarexRtFragment;
import com.teldalix.fragment.CydarexVodFragment;
import com.teldalix.fragment.WordFragment;
import com.teldalix.service.SocketMessageService;
import com.teldalix.utils.AllScreenListener;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.RegexUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.TimeUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CodeTextView;
import com.teldalix.view.CustomShareBoard;
import com.teldalix.view.ScrollingTextView;
import com.umeng.analytics.MobclickAgent;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 路演详情
 */
@SuppressLint({"HandlerLeak", "NewApi", "SimpleDateFormat"})
public class DetailsActivity extends BaseActivity implements OnCancelListener, ServiceConnection, OnClickListener, AllScreenListener, com.teldalix.utils.RtInitSuccessListener {
    @ViewInject(R.id.back_img)
    private TextView backImg = null;
    @ViewInject(R.id.collect_tv)
    private ImageView collectTV = null;
    @ViewInject(R.id.share_tv)
    private ImageView shareTV = null;
    @ViewInject(R.id.details_top_layout)
    private RelativeLayout detailsTopLayout = null;
    @ViewInject(R.id.frame_layout)
    private RelativeLayout frameLayout = null;
    @ViewInject(R.id.fmImage)
    private ImageView fmImage = null;
    // Uses @BindView while the other views use @ViewInject; this is the container that starPlay
    // swaps player fragments into and makes visible.
    @BindView(R.id.detail_voide_frame)
    FrameLayout detailVoideFrame;
    @ViewInject(R.id.detail_semi_overt_img)
    private ImageView semiOvertImg = null;
    @ViewInject(R.id.introduces_tv)
    private TextView introducesTV = null;
    @ViewInject(R.id.other_tv)
    private TextView otherTV = null;
    @ViewInject(R.id.introduce_layout)
    private RelativeLayout introduceLayout = null;
    @ViewInject(R.id.other_layout)
    private RelativeLayout otherLayout = null;
    @ViewInject(R.id.time_layout)
    private LinearLayout timeLayout = null;
    @ViewInject(R.id.ju_start_tv)
    private TextView juStartTV = null;
    @ViewInject(R.id.time_tv)
    private TextView timeTV = null;
    @ViewInject(R.id.word_layout)
    private RelativeLayout wordLayout = null;
    @ViewInject(R.id.word_tv)
    private TextView wordTV = null;
    @ViewInject(R.id.questions_and_answers_layout)
    private RelativeLayout questionsAndAnswersLayout = null;
    @ViewInject(R.id.questions_and_answers_tv)
    private TextView questionsAndAnswersTV = null;
    @ViewInject(R.id.apply_meeting_tv)
    private TextView applyMeetingTV = null;
    @ViewInject(R.id.meet_status_layout)
    private LinearLayout meetStatusLayout = null;
    @ViewInject(R.id.hint_msg_tv)
    private TextView hintMsgTV = null;
    @ViewInject(R.id.meet_status_tv)
    private TextView meetStatusTV = null;
    // Banner for socket broadcast text; shown on each text message and hidden by broadcastContent
    // 20000 ms after the latest one.
    @ViewInject(R.id.broadcast_content_tv)
    private ScrollingTextView broadcastContentTv = null;
    private MeetDetailsBiz meetDetailsBiz = null;
    // Current meeting; null until handler case 100 stores the details result, after which button
    // paths and most handler cases modify this same object.
    private Meet meet = null;
    private String token = "";
    private CydarexRtFragment cydarexRtFragment = null;
    private CydarexVodFragment cydarexVodFragment = null;
    // Meeting id used for every request; resolved in initView and overwritten from the loaded meet
    // in case 100.
    private String mid = "";
    // Taken from the login result in onActivityResult; when true, case 100 resumes the apply flow
    // automatically after the reload.
    private boolean isFromLogin = false;
    private ProgressDialog progressDialog = null;
    // True when opened from a playback entry; initView then reads the mid saved by starPlay, and
    // case 100 re-clicks the action button for status 207 or 306 instead of showing the status
    // bar.
    private boolean isFromPlay = false;
    private DownloadDao downloadDao = null;
    private QuestionOrChatMsgDao questionOrChatMsgDao = null;
    // Active start countdown; replaced by setCountDown on each details load and cancelled in
    // onDestroy.
    private MyCountDownTimer countDownTimer = null;
    private IntroducesFragment introducesFragment = null;
    private AudienceFramgent audienceFramgent = null;
    private QuestionsAndAnswersFragment questionsAndAnswersFragment = null;
    private WordFragment wordFragment = null;
    // Tab fragment currently shown in detail_menu_fragment; switchContent hides it before showing
    // the next one.
    private Fragment currentFragment = null;
    // Set just before finishing; the delayed runnable in starPlay checks it so no player is fed on
    // a closing screen.
    public boolean isExit = false;
    // Case 100 and the not-playing branch of playVideo set "detail", case 104 sets "play";
    // fragments read it through getAudiencesDataType.
    public String audiencesDataType = "";// 根据状态判断观众列表所显示的数据类型
    private boolean isComment = false;
    @ViewInject(R.id.menu_layout)
    private LinearLayout menuLayout = null;
    // Armed by applyMeet for priority 5 with status 202 and consumed once by case 102, which then
    // calls addRemindCalendar.
    private Boolean isWriteCalendar = false;// 判断是否保存到本机日历
    // Filled from the first row of the calendar query in addRemindCalendar.
    private String calId = "";// 日历ID
    private AlertDialog verifyDialog = null;
    // The invite dialog and the views below are assigned once in checkPhoneInvited and stay null
    // until that dialog is first shown; handler cases 0, 1, 104, 114, 901 and 902 touch them.
    private Dialog checkPhoneInvitedDialog = null;
    private TextView explainTv = null;
    private TextView hint_tv = null;
    private EditText phone_email_tv = null;
    private TextView forget_password_tv = null;
    private TextView next_or_affirm_tv = null;
    private ImageView wechatImg = null;
    private ImageView qqImg = null;
    private ImageView weiboImg = null;
    private LinearLayout three_login_explain_layout = null;
    private LinearLayout three_login_layout = null;
    private CodeTextView getVerificationCodeTV = null;
    private RegisterBiz registerBiz = null;
    private String phoneNumber = "";
    // Non-empty while a third-party login started from the invite dialog is pending; onResume
    // clears it and re-enables the three buttons.
    private String threeClick;// 三方登录点击
    // Last text read from the invite dialog input; passed to LoginActivity and
    // FastRegisterActivity and reset by clearInputDat.
    private String inputData;// 手机号、邮箱号数据
    // Calendar provider content URIs used by addRemindCalendar for the calendar lookup, the event
    // insert and the reminder insert.
    private static String calanderURL = "content://com.android.calendar/calendars";
    private static String calanderEventURL = "content://com.android.calendar/events";
    private static String calanderRemiderURL = "content://com.android.calendar/reminders";
    /**
     * 问答Cseq
     */
    private int cseq = 153;
    // When true, login() keeps playback running and case 100 does not auto-apply after a login
    // return.
    public Boolean isSubLogin = false;
    /**
     * 直播结束提示消息
     */
    private String hintMsg = "";

    // Binder of SocketMessageService; non-null only between onServiceConnected and stopService,
    // and every send path checks it, so messages are dropped while unbound.
    private SocketMessageService.Binder mBinder;

    // Stores the binder and installs one callback that parses each pushed JSON string. A "text"
    // key shows the broadcast banner. A liveInteract reply with resp ok and status 200 refreshes
    // the Q&A list with null. A type liveInteract message adds an entry of type "2" with its
    // message. Type meetEnd records hintMsg and stops the live player. The checks are independent
    // ifs, so one payload can trigger several of them.
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        mBinder = (SocketMessageService.Binder) service;
        mBinder.getMyService().setCallback(new SocketMessageService.Callback() {
            @Override
            public void onDataChange(String data) {
                if (!StringUtils.isEmpty(data)) {
                    JSONObject jsonObject = JSONObject.parseObject(data);
                    if (jsonObject.containsKey("text")) {
                        String text = jsonObject.getString("text");
                        if (StringUtils.isEmpty(text)) {
                            return;
                        }
                        // The banner update is posted to handler, which was created with the
                        // activity, so the view is changed on the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                broadcastContentTv.setVisibility(View.VISIBLE);
                                broadcastContentTv.setText(text);
                            }
                        });
                        // Removing the pending hide first restarts the timer, so a message
                        // arriving 15 s after the previous one still stays visible a full 20 s.
                        handler.removeCallbacks(broadcastContent);
                        handler.postDelayed(broadcastContent, 20000);
                    }
                    // Treated as the server acknowledgement of a sent question; the fragment gets
                    // null instead of a new entry.
                    if (jsonObject.containsKey("method") && jsonObject.getString("method").equals("liveInteract") && jsonObject.containsKey("resp") && jsonObject.getString("resp").equals("ok") && jsonObject.containsKey("status") && jsonObject.getString("status").equals("200")) {
                        questionsAndAnswersFragment.updateData(null);
                    }
                    if (jsonObject.containsKey("type")) {
                        String type = jsonObject.getString("type");
                        if (type != null && "liveInteract".equals(type)) {
                            QuestionsAndAnswers questionsAndAnswers = new QuestionsAndAnswers();
                            questionsAndAnswers.setType("2");
                            if (jsonObject.containsKey("message")) {
                                String message = jsonObject.getString("message");
                                if (StringUtils.isEmpty(message)) {
                                    message = "";
                                }
                                questionsAndAnswers.setMessage(message);
                            }
                            questionsAndAnswersFragment.updateData(questionsAndAnswers);
                        }
                        if (type != null && "meetEnd".equals(type)) {
                            // Default end text, kept when userMsg is missing or empty; onResume
                            // re-runs stopLive while hintMsg is non-empty.
                            hintMsg = "路演已结束";
                            if (jsonObject.containsKey("userMsg")) {
                                hintMsg = jsonObject.getString("userMsg");
                                if (StringUtils.isEmpty(hintMsg)) {
                                    hintMsg = "路演已结束";
                                }
                            }
                            stopLive();
                        }
                    }
                }
            }
        });
    }

    // Hides the banner; scheduled 20000 ms after each broadcast text.
    private Runnable broadcastContent = new Runnable() {
        @Override
        public void run() {
            broadcastContentTv.setVisibility(View.GONE);
        }
    };

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    // Unbinds and clears mBinder; because the guard is on mBinder, repeated calls from stopLive,
    // onResume and onDestroy unbind only once per connection.
    public void stopService() {
        if (mBinder != null) {
            this.unbindService(this);
            mBinder = null;
        }
    }

    // Posts to the main handler so the socket callback can call it; stops the live fragment with
    // hintMsg, then unbinds the socket service.
    private void stopLive() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cydarexRtFragment != null) {
                    cydarexRtFragment.stop(hintMsg);
                }
                stopService();
            }
        });
    }

    // Binds the socket service for the current meet's mid, creating it if needed; the binder
    // arrives in onServiceConnected. playVideo calls this for live playback.
    public void startSocketMessageService() {
        Intent intent = new Intent(this, SocketMessageService.class);
        intent.putExtra("mid", meet.getMid());
        bindService(intent, this, Context.BIND_AUTO_CREATE);
    }

    /**
     * 发送提出问题
     *
     * @param question
     * @param guid
     */
    public void sendQuestionsAndAnsersMessage(String question, String guid) {
        // Sends a liveInteract question with its guid and a sequence number. cseq starts at 153
        // and is post-incremented, so the first question carries 153 and the next 154. While
        // unbound nothing is sent and cseq does not advance.
        if (mBinder != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("message", question);
            jsonObject.put("type", "liveInteract");
            jsonObject.put("guid", guid);
            jsonObject.put("cseq", cseq++);
            mBinder.setData(jsonObject.toString());
        }
    }

    // Sends a liveInteract message with only the guid, no message and no cseq; skipped while
    // unbound.
    public void deleteQuestionsAndAnsersMessage(String guid) {
        if (mBinder != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "liveInteract");
            jsonObject.put("guid", guid);
            mBinder.setData(jsonObject.toString());
        }
    }

    /**
     * 设置倒计时时间
     */
    private void setCountDown() {
        // Only play status 1 gets a countdown; any other status hides timeLayout, even if case 100
        // showed it just before. The process-wide default time zone is set to GMT+8 before the
        // clock is read and startTime is parsed, so the yyyy-MM-dd HH:mm:ss text is read as GMT+8.
        // A parse failure leaves electionDay null and the time views untouched.
        if (1 == meet.getPlayStatus()) {
            // 设置默认时区
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            // 当前时间
            Calendar calendar1 = Calendar.getInstance();
            long datetime1 = calendar1.getTimeInMillis();
            // 路演开始时间
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date electionDay = null;
            try {
                electionDay = formatter.parse(meet.getStartTime());
            } catch (ParseException e) {
            }
            if (electionDay != null) {
                Calendar calendar2 = Calendar.getInstance();
                //这里表示的是北京时间:
                calendar2.setTime(electionDay); // 设置开始时间
                long datetime2 = calendar2.getTimeInMillis();
                // Milliseconds until start. At or below zero the countdown is cancelled and the
                // start time is shown without seconds; otherwise a MyCountDownTimer counts down
                // from this value with a 1000 ms tick.
                long times = datetime2 - datetime1;
                if (times <= 0) {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                    timeLayout.setVisibility(View.VISIBLE);
                    juStartTV.setVisibility(View.GONE);
                    String startTime = meet.getStartTime();
                    // Cuts at the last colon, so a value shaped yyyy-MM-dd HH:mm:ss is shown as
                    // yyyy-MM-dd HH:mm.
                    int position = startTime.lastIndexOf(":");
                    timeTV.setText(startTime.substring(0, position));
                } else {
                    String culTimers = getTimes(times);
                    timeTV.setText(culTimers);
                    // Cancelling the previous timer keeps a single countdown running when details
                    // are reloaded.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new MyCountDownTimer(times, 1000);
                    countDownTimer.start();
                }
            }
        } else {
            timeLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Finishes the first DetailsActivity found in the application's activity list before this
        // one initialises. Config.isLogin is recomputed from the application on every creation.
        MyApplication application = (MyApplication) getApplication();
        List<Activity> activities = application.getActivityList();
        for (Activity activity : activities) {
            if (activity instanceof DetailsActivity) {
                activity.finish();
                break;
            }
        }
        super.onCreate(savedInstanceState);
        // 代码更改状态栏颜色为透明
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        this.setContentView(R.layout.activity_meet_details);
        Config.isLogin = !application.needLogin();
        initView();
    }

    // Wires the click listeners, adds the introduction tab, creates the biz, dialog and DAO
    // helpers, then resolves mid and requests details. The mid extra is overridden by a mid query
    // parameter on the intent URI, which is overridden in turn by the mid saved in preferences
    // when isFromPlay is set. With no mid at all, neither getData nor addMeetView sends anything.
    private void initView() {
        // 获取系统消息通过跳转携带的消息Id(没有消息则为-1)
        int noticeId = getIntent().getIntExtra("noticeId", -1);
        // An id of -1 (absent) or 0 is ignored; a positive id marks that notice through
        // MessageBizImpl.
        if (noticeId > 0) {
            new MessageBizImpl(app, handler).updateMsgStatus(app.getProperty("token"), noticeId);
        }
        this.backImg.setOnClickListener(this);
        this.collectTV.setOnClickListener(this);
        this.shareTV.setOnClickListener(this);
        // An alpha of 80 out of 255 leaves the overlay button backgrounds about a third opaque.
        collectTV.getBackground().setAlpha(80);
        shareTV.getBackground().setAlpha(80);
        this.introduceLayout.setOnClickListener(this);
        this.otherLayout.setOnClickListener(this);
        this.questionsAndAnswersLayout.setOnClickListener(this);
        this.applyMeetingTV.setOnClickListener(this);
        if (this.introducesFragment == null) {
            this.introducesFragment = new IntroducesFragment();
        }
        if (this.audienceFramgent == null) {
            this.audienceFramgent = new AudienceFramgent();
        }
        if (this.questionsAndAnswersFragment == null) {
            this.questionsAndAnswersFragment = new QuestionsAndAnswersFragment();
        }
        Intent intent = getIntent();
        this.isComment = intent.getBooleanExtra("isComment", false);
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager
                .beginTransaction();
        // Only the introduction tab is added up front; switchContent adds each other tab the first
        // time it is selected.
        if (!this.introducesFragment.isAdded()) {
            transaction.add(R.id.detail_menu_fragment, this.introducesFragment,
                    "");
            transaction.commit();
            this.currentFragment = this.introducesFragment;
        }
        if (this.meetDetailsBiz == null) {
            this.meetDetailsBiz = new MeetDetailsBizImpl(this.handler);
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        // One progress dialog serves every request; cancelling it triggers onCancel, which aborts
        // pending requests.
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
        if (this.downloadDao == null) {
            this.downloadDao = new DownloadDaoImpl(this);
        }
        if (this.questionOrChatMsgDao == null) {
            this.questionOrChatMsgDao = new QuestionOrChatMsgDaoImpl(this);
        }
        token = app.getProperty("token");
        String mid = intent.getStringExtra("mid");
        if (!StringUtils.isEmpty(mid)) {
            this.mid = mid;
        }
        Uri data = intent.getData();
        if (data != null) {
            String uriMid = data.getQueryParameter("mid");
            if (!StringUtils.isEmpty(uriMid)) {
                this.mid = uriMid;
            }
        }
        isFromPlay = intent.getBooleanExtra("isFromPlay", false);
        if (isFromPlay) {
            this.mid = PreferencesUtils.getString(getApplicationContext(), "mid", "");
        }
        getData();
        // addMeetView is sent after the details request, and only for a known mid.
        if (!StringUtils.isEmpty(this.mid)) {
            this.meetDetailsBiz.addMeetView(this.mid);
        }
    }

    // Reloads details with the latest token; the reply arrives as handler message 100.
    // onActivityResult calls it again after login or verification.
    public void getData() {
        if (!StringUtils.isEmpty(this.mid)) {
            token = app.getProperty("token");
            this.meetDetailsBiz.getMeetDetails(this.mid, token, "1");
            DialogUtil.showDialog(progressDialog, "获取路演详情中...");
        }
    }

    @Override
    public void onClick(View v) {
        // The indicator drawable is loaded on every click. Each tab case sets its bounds because
        // setCompoundDrawables uses the drawable's own bounds, unlike the intrinsic-bounds
        // variant.
        Drawable drawable = getResources().getDrawable(R.drawable.pitch_img);
        switch (v.getId()) {
            case R.id.back_img:
                // isExit stops a pending starPlay runnable; goFinsh then cancels requests, stops
                // the players and may start the welcome screen.
                isExit = true;
                finish();
                goFinsh();
                break;
            // Each tab case marks its own label white with the indicator and resets the other
            // three, then swaps fragments through switchContent and calls hidePad.
            case R.id.introduce_layout:
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                introducesTV.setCompoundDrawables(null, null, null, drawable);// 设置指示
                introducesTV.setTextColor(Color.WHITE);
                otherTV.setCompoundDrawables(null, null, null, null);// 设置指示
                otherTV.setTextColor(-7237231);
                questionsAndAnswersTV.setCompoundDrawables(null, null, null, null);// 设置指示
                questionsAndAnswersTV.setTextColor(-7237231);
                wordTV.setCompoundDrawables(null, null, null, null);// 设置指示
                wordTV.setTextColor(-7237231);
                switchContent(currentFragment, this.introducesFragment);
                hidePad();
                break;
            case R.id.other_layout:
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                otherTV.setCompoundDrawables(null, null, null, drawable);// 设置指示
                otherTV.setTextColor(Color.WHITE);
                introducesTV.setCompoundDrawables(null, null, null, null);// 设置指示
                introducesTV.setTextColor(-7237231);
                questionsAndAnswersTV.setCompoundDrawables(null, null, null, null);// 设置指示
                questionsAndAnswersTV.setTextColor(-7237231);
                wordTV.setCompoundDrawables(null, null, null, null);// 设置指示
                wordTV.setTextColor(-7237231);
                switchContent(currentFragment, this.audienceFramgent);
                hidePad();
                break;
            case R.id.word_layout:
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                wordTV.setCompoundDrawables(null, null, null, drawable);// 设置指示
                wordTV.setTextColor(Color.WHITE);
                otherTV.setCompoundDrawables(null, null, null, null);// 设置指示
                otherTV.setTextColor(-7237231);
                introducesTV.setCompoundDrawables(null, null, null, null);// 设置指示
                introducesTV.setTextColor(-7237231);
                questionsAndAnswersTV.setCompoundDrawables(null, null, null, null);// 设置指示
                questionsAndAnswersTV.setTextColor(-7237231);
                switchContent(currentFragment, this.wordFragment);
                hidePad();
                break;
            case R.id.questions_and_answers_layout:
                drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                        drawable.getMinimumHeight());
                questionsAndAnswersTV.setCompoundDrawables(null, null, null, drawable);// 设置指示
                questionsAndAnswersTV.setTextColor(Color.WHITE);
                otherTV.setCompoundDrawables(null, null, null, null);// 设置指示
                otherTV.setTextColor(-7237231);
                introducesTV.setCompoundDrawables(null, null, null, null);// 设置指示
                introducesTV.setTextColor(-7237231);
                wordTV.setCompoundDrawables(null, null, null, null);// 设置指示
                wordTV.setTextColor(-7237231);
                switchContent(currentFragment, this.questionsAndAnswersFragment);
                hidePad();
                break;
            // When not logged in, this flags isFavorite in preferences and opens LoginActivity
            // with request code 2, handled in onActivityResult. When logged in, it sends the
            // current favorite state, and the reply (301 or 302) carries that same old state back.
            case R.id.collect_tv:
                if (!Config.isLogin) {
                    PreferencesUtils.putBoolean(getApplicationContext(), "isFavorite", true);
                    Intent intent = new Intent(this, LoginActivity.class);
                    Config.isLogin = false;
                    Config.Me_Fragment_Flag = true;
                    Config.Dynamic_Fragment = true;
                    startActivityForResult(intent, 2);
                    break;
                }
                if (meet == null) {
                    break;
                }
                String title = "";
                // An isShowBind preference set to true shows a hint instead of sending the
                // favorite request.
                if (PreferencesUtils.getBoolean(this, "isShowBind", false)) {
                    HintUtils.showHint(this);
                    break;
                }
                if (!meet.isFavorite()) {
                    title = "收藏中...";
                } else {
                    title = "取消收藏中...";
                }
                DialogUtil.showDialog(progressDialog, title);
                meetDetailsBiz.meetingFavorite(token, mid, meet.isFavorite());
                break;
            case R.id.share_tv:
                if (meet == null) {
                    UIUtils.ToastMessage(DetailsActivity.this,
                            "路演信息异常，请重新加载...");
                    break;
                } else {
                    CustomShareBoard customShareBoard = new CustomShareBoard(
                            this, meet, 1);
                    customShareBoard.showAtLocation(this.getWindow()
                            .getDecorView(), Gravity.BOTTOM, 0, 0);
                }
                break;
            // Logged-in users go straight to applyMeet. Guests with status 209 or 308 get the
            // invite dialog at step 1, status 306 goes to applyMeet, and any other status opens
            // login.
            case R.id.apply_meeting_tv:
                if (Config.isLogin) {
                    applyMeet();
                } else {
                    Integer meetStatus = meet.getMeetStatus();
                    if (209 == meetStatus || 308 == meetStatus) {
                        checkPhoneInvited(1, "");
                        break;
                    } else if (306 == meet.getMeetStatus()) {
                        applyMeet();
                    } else {
                        login();
                    }
                }
                break;
            default:
                break;
        }
    }

    // Single dispatch point for async results. The meet-details, message and register biz objects
    // receive this handler, and the class itself sends 11111 and 22222. Every message first
    // dismisses the shared progress dialog, so any reply ends the loading state whatever its code.
    @SuppressLint("NewApi")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            switch (msg.what) {
                // Codes 0 and 1 drive the verification-code button in the invite dialog: 0 starts
                // its countdown, and 1 re-enables it and shows the error text from msg.obj.
                case 0:
                    getVerificationCodeTV.StartMyCountDownTimer();
                    break;
                case 1:
                    getVerificationCodeTV.setEnabled(true);
                    getVerificationCodeTV.setText("获取验证码");
                    hint_tv.setVisibility(View.VISIBLE);
                    hint_tv.setTextColor(-1024428);
                    hint_tv.setText(msg.obj.toString());
                    break;
                // 301 confirms a favorite toggle. msg.obj is the state before the toggle, so true
                // means the favorite was just removed. The explicit broadcast sends that old value
                // under isFavorite, while sendMainScOrXzFiter receives the updated
                // meet.isFavorite().
                case 301:
                    DialogUtil.dismissDialog(progressDialog);
                    boolean isFavorite = (Boolean) msg.obj;
                    if (isFavorite) {
                        UIUtils.ToastMessage(getApplicationContext(), "已取消收藏");
                        meet.setFavorite(false);
                        collectTV.setImageResource(R.drawable.detail_favorite);
                    } else {
                        UIUtils.ToastMessage(getApplicationContext(), "已收藏");
                        meet.setFavorite(true);
                        collectTV.setImageResource(R.drawable.collect_img);
                    }
                    Intent favoriteintent = new Intent();
                    favoriteintent.setAction("com.teldalix.activity.sc.isFavorite");
                    favoriteintent.putExtra("isFavorite", isFavorite);
                    favoriteintent.putExtra("mid", meet.getMid());
                    sendBroadcast(favoriteintent);
                    UIUtils.sendMainScOrXzFiter(DetailsActivity.this, 0, meet.getMid(), meet.isFavorite());
                    break;
                // 302 is a failed toggle; msg.obj again holds the old state and only selects the
                // toast text, leaving meet unchanged.
                case 302:
                    DialogUtil.dismissDialog(progressDialog);
                    boolean favorite = (Boolean) msg.obj;
                    if (favorite) {
                        UIUtils.ToastMessage(DetailsActivity.this,
                                "网络异常,取消收藏失败");
                    } else {
                        UIUtils.ToastMessage(DetailsActivity.this, "网络异常,收藏失败");
                    }
                    break;
                case 1002:
                    UIUtils.ToastMessage(DetailsActivity.this, msg.obj.toString());
                    break;
                case 101:
                    String sourceError = (String) msg.obj;
                    if (StringUtils.isEmpty(sourceError)) {
                        sourceError = "获取路演资源失败";
                    }
                    UIUtils.ToastMessage(DetailsActivity.this, sourceError);
                    break;
                case 113:
                    UIUtils.ToastMessage(DetailsActivity.this, msg.obj.toString());
                    break;
                // 114 shows the error inside the invite dialog and re-enables its button when the
                // dialog is open; otherwise it becomes a toast.
                case 114:
                    if (checkPhoneInvitedDialog != null
                            && checkPhoneInvitedDialog.isShowing()) {
                        next_or_affirm_tv.setEnabled(true);
                        hint_tv.setVisibility(View.VISIBLE);
                        hint_tv.setTextColor(-1024428);
                        hint_tv.setText(msg.obj.toString());
                    } else {
                        UIUtils.ToastMessage(DetailsActivity.this, msg.obj.toString());
                    }
                    break;
                // Stores the new meet, pushes it to the tab fragments and sets up the header,
                // countdown and automatic follow-ups. The status bar appears only when no player
                // fragment exists and the meet is neither a logged-in live status-207 meet nor a
                // 207/306 meet opened from playback. Status text is also written only while no
                // player exists, so a reload during playback leaves the player area alone.
                case 100:
                    // get_meet_details_success
                    setAudiencesDataType("detail");
                    meet = (Meet) msg.obj;
                    if (meet != null) {
                        applyMeetingTV.setText(meet.getBtnText());
                        int meetStatus = meet.getMeetStatus();
                        if (!((Config.isLogin && (2 == meet.getPlayStatus()) && (207 == meetStatus)))) {
                            if (!(isFromPlay && (isFromPlay && ((207 == meetStatus) || (306 == meetStatus)))) && cydarexVodFragment == null && cydarexRtFragment == null) {
                                meetStatusLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        setOtherTVText();
                        if (introducesFragment != null) {
                            introducesFragment.setValue(meet);
                        }
                        if (audienceFramgent != null) {
                            audienceFramgent.setValue(meet);
                        }
                        if (questionsAndAnswersFragment != null) {
                            questionsAndAnswersFragment.setMeet(meet);
                        }

                        if (cydarexVodFragment == null && cydarexRtFragment == null) {
                            setMeetStatusMsg(meet);
                        }

                        fmImage.setVisibility(View.VISIBLE);
                        GlideCatchUtil.getInstance().ImageLoading(DetailsActivity.this,
                                meet.getCoverUrl(), fmImage, R.drawable.main_logo);
                        String btnAction = meet.getBtnAction();
                        if (meet.isFavorite()) {
                            collectTV.setImageResource(R.drawable.collect_img);
                        }

                        /**
                         * 准公开
                         */
                        if (2 == meet.getMeetPriority()) {
                            semiOvertImg.setVisibility(View.VISIBLE);
                        }

                        mid = meet.getMid();
                        // After a login return, the pending action resumes: applyMeet runs unless
                        // isSubLogin is set or the action is confirm. From a playback entry with
                        // status 207 or 306, the action button is clicked programmatically, which
                        // leads to applyMeet or the invite dialog.
                        if (!isSubLogin && isFromLogin && !(("confirm").equals(btnAction))) {
                            applyMeet();
                        } else if (isFromPlay && ((207 == meetStatus) || (306 == meetStatus))) {
                            applyMeetingTV.performClick();
                        }

                        // timeLayout is shown for these statuses; setCountDown just below then
                        // keeps it only for play status 1.
                        if ((201 == meetStatus) || (202 == meetStatus)
                                || (204 == meetStatus) || (205 == meetStatus)
                                || (206 == meetStatus)
                                || (207 == meetStatus)
                                || (2 == meet.getPlayStatus() && 209 == meetStatus)) {
                            timeLayout.setVisibility(View.VISIBLE);
                        }

                        setCountDown();

                        int playStatus = meet.getPlayStatus();

                        // Play status 3 deletes the locally stored question and chat messages for
                        // this meet.
                        if (3 == playStatus) {
                            questionOrChatMsgDao.deleteAllQuestionOrChatMsg(mid);
                        }
                        // An isComment launch opens the Q&A tab once the details have loaded.
                        if (isComment) {
                            questionsAndAnswersLayout.performClick();
                        }
                    }
                    break;
                // Applies the button text, action, type, status and tip returned after an action,
                // then redraws the status. The calendar flag is cleared before addRemindCalendar,
                // so the reminder is written at most once per apply.
                case 102:
                    // rfresh_meet_details_success
                    JSONObject refreshJsonObject = (JSONObject) msg.obj;
                    meet.setBtnText(refreshJsonObject.getString("text"));
                    meet.setBtnAction(refreshJsonObject.getString("action"));
                    meet.setBtnType(refreshJsonObject.getString("type"));
                    meet.setMeetStatus(refreshJsonObject.getInteger("meetStatus"));
                    String refreshTip = refreshJsonObject.getString("tip");
                    if (StringUtils.isEmpty(refreshTip)) {
                        refreshTip = "";
                    }
                    meet.setBtnTip(refreshTip);
                    applyMeetingTV.setText(meet.getBtnText());
                    setMeetStatusMsg(meet);
                    if (isWriteCalendar) {
                        isWriteCalendar = false;
                        addRemindCalendar();
                    }
                    break;
                // Announces the change with the MeMeetActivity broadcast, updates the button from
                // the reply and restyles it when its text is the invite-refused label.
                case 103:
                    // watch_live_success
                    Intent watchLiveintent = new Intent();
                    watchLiveintent.setAction("com.teldalix.activity.MeMeetActivity");
                    sendBroadcast(watchLiveintent);
                    JSONObject watchLiveJsonObject1 = (JSONObject) msg.obj;
                    meet.setBtnText(watchLiveJsonObject1.getString("text"));
                    meet.setBtnAction(watchLiveJsonObject1.getString("action"));
                    meet.setBtnType(watchLiveJsonObject1.getString("type"));
                    meet.setMeetStatus(watchLiveJsonObject1.getInteger("meetStatus"));
                    String btnText1 = meet.getBtnText();
                    applyMeetingTV.setText(btnText1);
                    if (!"".equals(btnText1) && "邀请拒绝".equals(btnText1)) {
                        applyMeetingTV.setBackgroundResource(R.drawable.ignore_bg);
                        applyMeetingTV.setTextColor(-4407101);
                    }
                    applyMeetingTV.setVisibility(View.VISIBLE);
                    setMeetStatusMsg(meet);
                    break;
                // 104 carries play resources. The convert file's name is the part between the last
                // slash and the last dot: for a/b/report.pdf, nameStart is 4 and nameEnd is 10,
                // giving report. When no dot follows the last slash, as in v1.2/file, nameEnd
                // falls back to the length and the name is file.
                case 104:
                    setAudiencesDataType("play");
                    JSONObject jb1 = (JSONObject) msg.obj;
                    if (jb1.containsKey("convertFile")) {
                        String convertFile = jb1.getString("convertFile");
                        String convertFileName = "";
                        if (StringUtils.isEmpty(convertFile)) {
                            convertFile = "";
                        } else {
                            int nameStart = convertFile.lastIndexOf("/") + 1;
                            int nameEnd = convertFile.lastIndexOf(".");
                            if (nameEnd < nameStart) {
                                nameEnd = convertFile.length();
                            }
                            convertFileName = convertFile.substring(nameStart, nameEnd);
                            if (StringUtils.isEmpty(convertFileName)) {
                                convertFileName = "";
                            }
                            meet.setConvertFileName(convertFileName);
                        }
                        meet.setConvertFile(convertFile);
                    }
                    // A missing or null convertSize is stored as 0.
                    if (jb1.containsKey("convertSize")) {
                        Long convertSize = jb1.getLong("convertSize");
                        if (convertSize == null) {
                            convertSize = Long.valueOf(0);
                        }
                        meet.setConvertSize(convertSize);
                    }
                    // When this reply answers the invite dialog, the ticket is saved in app
                    // properties under the meet's mid, where setMeetStatusMsg reads it back for
                    // guests on later loads. The code countdown is stopped and the dialog closed
                    // before playback starts.
                    if (checkPhoneInvitedDialog != null
                            && checkPhoneInvitedDialog.isShowing()) {
                        next_or_affirm_tv.setEnabled(true);
                        if (jb1.containsKey("ticket")) {
                            meet.setTicket(jb1.getString("ticket"));
                        }
                        if (!StringUtils.isEmpty(meet.getTicket())) {
                            app.setProperty(meet.getMid(), meet.getTicket());
                        }
                        if (getVerificationCodeTV != null) {
                            getVerificationCodeTV.StopMyCountDownTimer();
                        }
                        checkPhoneInvitedDialog.dismiss();
                    }
                    playVideo(jb1);
                    break;
                // Decides on action and next. wait sets status 206 with a waiting tip. next
                // password with join or login opens login. join with verification moves the dialog
                // to step 3 and sends an SMS code. register moves to step 4 showing msg. Missing
                // keys become empty strings, so any other combination only re-enables the button.
                case 901:
                    // check_phone_invited_status
                    JSONObject checkObj1 = (JSONObject) msg.obj;
                    String checkAction1 = "";
                    String checkNext1 = "";
                    String checkMsg1 = "";
                    if (checkObj1.containsKey("action")) {
                        checkAction1 = checkObj1.getString("action");
                        if (StringUtils.isEmpty(checkAction1)) {
                            checkAction1 = "";
                        }
                    }
                    if (checkObj1.containsKey("next")) {
                        checkNext1 = checkObj1.getString("next");
                        if (StringUtils.isEmpty(checkNext1)) {
                            checkNext1 = "";
                        }
                    }
                    if (checkObj1.containsKey("msg")) {
                        checkMsg1 = checkObj1.getString("msg");
                        if (StringUtils.isEmpty(checkMsg1)) {
                            checkMsg1 = "";
                        }
                    }
                    if ("wait".equals(checkAction1)) {
                        meet.setMeetStatus(206);
                        meet.setBtnTip("路演暂未开始,请耐心等待");
                        setMeetStatusMsg(meet);
                        if (checkPhoneInvitedDialog != null) {
                            checkPhoneInvitedDialog.dismiss();
                        }
                    } else if ("password".equals(checkNext1)
                            && ("join".equals(checkAction1) || "login"
                            .equals(checkAction1))) {
                        login();
                    } else if ("join".equals(checkAction1)
                            && "verification".equals(checkNext1)) {
                        checkPhoneInvited(3, "");
                        sendSms();
                    } else if ("register".equals(checkAction1)) {
                        checkPhoneInvited(4, checkMsg1);
                    }
                    next_or_affirm_tv.setEnabled(true);
                    break;
                // 902 is a failed invite check; the toast shows the error and the button is
                // re-enabled for another try.
                case 902:
                    UIUtils.ToastMessage(DetailsActivity.this, msg.obj.toString());
                    next_or_affirm_tv.setEnabled(true);
                    break;
                // 11111 toggles the document full-screen layout: true hides the header, player
                // frame and tab bar, false restores them, and the zoom icon changes with them.
                case 11111:
                    boolean ExitFullScreen = (Boolean) msg.obj;
                    if (ExitFullScreen) {
                        detailsTopLayout.setVisibility(View.GONE);
                        frameLayout.setVisibility(View.GONE);
                        menuLayout.setVisibility(View.GONE);
                        wordFragment.setZoomImgResource(R.drawable.word_shrink_pic);
                    } else {
                        detailsTopLayout.setVisibility(View.VISIBLE);
                        frameLayout.setVisibility(View.VISIBLE);
                        menuLayout.setVisibility(View.VISIBLE);
                        wordFragment.setZoomImgResource(R.drawable.blow_up_pic);
                    }
                    break;
                // 22222 follows the storing of a player fragment. The document tab appears only
                // when the meet has a convert file, and the WordFragment is created once and given
                // the meet and this handler so it can send 11111.
                case 22222:
                    if (!StringUtils.isEmpty(meet.getConvertFile())) {
                        wordLayout.setVisibility(View.VISIBLE);
                        wordLayout.setOnClickListener(DetailsActivity.this);
                        if (wordFragment == null) {
                            wordFragment = new WordFragment();
                        }
                        wordFragment.setMeet(meet, handler);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    // Countdown to the meeting start, built in setCountDown with the remaining milliseconds and a
    // 1000 ms tick.
    class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The else branch runs only when a tick reports 0 remaining; the full start time then
            // replaces the countdown text.
            if (millisUntilFinished > 0) {
                String culTimers = DetailsActivity.getTimes(millisUntilFinished);
                timeTV.setText(culTimers);
            } else {
                timeLayout.setVisibility(View.VISIBLE);
                juStartTV.setVisibility(View.GONE);
                timeTV.setText(meet.getStartTime());
            }
        }

        @SuppressLint("NewApi")
        @Override
        public void onFinish() {
            // On expiry the pending request under key 202 is cancelled, then details are reloaded
            // with flag "0" so the screen picks up the new status.
            timeTV.setText("00:00:00");
            meetDetailsBiz.cancleHttp(202);
            token = app.getProperty("token");
            meetDetailsBiz.getMeetDetails(mid, token, "0");
        }
    }

    // Writes a reminder to the device calendar after a successful apply. It takes the _ID of the
    // first calendar row, inserts an event titled with the meet title, reads the new event id from
    // the returned URI's last segment and attaches an alert reminder. When no calendar exists, it
    // only creates one through initCalendars and adds no event on that call. A start time that
    // fails to parse ends the method before anything is inserted.
    private void addRemindCalendar() {
        Cursor userCursor = getContentResolver().query(Uri.parse(calanderURL),
                null, null, null, null);
        Integer count = userCursor.getCount();
        if (count != null && count > 0) {
            userCursor.moveToFirst();
            calId = userCursor.getString(userCursor
                    .getColumnIndex(CalendarContract.Calendars._ID));
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, "您预约了路演中会议《" + meet.getMeetTitle() + "》");
            event.put(CalendarContract.Events.CALENDAR_ID, calId);
            event.put(CalendarContract.Events.HAS_ATTENDEE_DATA, 1);
            event.put(CalendarContract.Events.STATUS,
                    CalendarContract.Events.STATUS_CONFIRMED);
            String startTime = meet.getStartTime();
            String endTime = meet.getStartTime();
            long longStartTime = 0;
            long longEnTime = 0;
            try {
                longStartTime = TimeUtils.stringToLong(startTime,
                        "yyyy-MM-dd HH:mm:ss");
                longEnTime = TimeUtils.stringToLong(endTime,
                        "yyyy-MM-dd HH:mm:ss");
            } catch (org.json.simple.parser.ParseException e) {
                return;
            }
            event.put(CalendarContract.Events.DTSTART, longStartTime);// 开始时间
            event.put(CalendarContract.Events.DTEND, longEnTime);// 结束时间
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            event.put(CalendarContract.Events.EVENT_TIMEZONE,
                    "Asia/Beijing");
            Uri newEvent = getContentResolver().insert(Uri.parse(calanderEventURL),
                    event);
            String lastPathSegment = newEvent.getLastPathSegment();
            if (lastPathSegment == null) {
                return;
            }
            long id = Long.parseLong(lastPathSegment);

            // 为事件添加提醒
            ContentValues values = new ContentValues();
            values.put(CalendarContract.Reminders.EVENT_ID, id);
            // 事件开始时提醒
            values.put(CalendarContract.Reminders.MINUTES, 0);
            values.put(CalendarContract.Reminders.METHOD,
                    CalendarContract.Reminders.METHOD_ALERT);
            getContentResolver().insert(Uri.parse(calanderRemiderURL), values);
        } else {
            initCalendars();
        }
    }

    // Creates a local calendar. The insert URI carries CALLER_IS_SYNCADAPTER plus the account name
    // and type, which the calendar provider requires before it accepts a new Calendars row. Its
    // time zone is the current default, which setCountDown may already have set to GMT+8.
    private void initCalendars() {
        TimeZone timeZone = TimeZone.getDefault();
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, "yy");
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, "mygmailaddress@gmail.com");
        value.put(
                CalendarContract.Calendars.ACCOUNT_TYPE, "com.android.exchange");
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, " ");
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, -9206951);
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, "mygmailaddress@gmail.com");
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = CalendarContract.Calendars.CONTENT_URI;
        calendarUri = calendarUri
                .buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER,
                        "true")
                .appendQueryParameter(
                        CalendarContract.Calendars.ACCOUNT_NAME,
                        "mygmailaddress@gmail.com")
                .appendQueryParameter(
                        CalendarContract.Calendars.ACCOUNT_TYPE,
                        "com.android.exchange").build();

        getContentResolver().insert(calendarUri, value);
    }

    // Copies the play-source reply into meet, then picks the player. Each top-level key is applied
    // only if present, except tip, which always replaces the button tip (empty when absent). A
    // non-empty oqm object then overrides the live id and the start and end times, and adds the
    // stream URL, record URL and live token.
    @SuppressLint("NewApi")
    private void playVideo(JSONObject obj) {
        if (obj.containsKey("genseeDomain")) {
            meet.setGenseeDomain(obj.getString("genseeDomain"));
        }
        if (obj.containsKey("genseeViewToken")) {
            meet.setGenseeViewToken(obj.getString("genseeViewToken"));
        }
        if (obj.containsKey("genseeVodId")) {
            meet.setGenseeVodId(obj.getString("genseeVodId"));
        }
        if (obj.containsKey("liveProvider")) {
            meet.setLiveProvider(obj.getIntValue("liveProvider"));
        }
        if (obj.containsKey("meetStatus")) {
            meet.setMeetStatus(obj.getIntValue("meetStatus"));
        }
        if (obj.containsKey("nickerName")) {
            meet.setNickerName(obj.getString("nickerName"));
        }
        if (obj.containsKey("playStatus")) {
            meet.setPlayStatus(obj.getIntValue("playStatus"));
        }
        if (obj.containsKey("ovpAndroidUrl")) {
            meet.setOvpAndroidUrl(obj.getString("ovpAndroidUrl"));
        }
        if (obj.containsKey("genseeLiveId")) {
            meet.setGenseeLiveId(obj.getString("genseeLiveId"));
        }
        if (obj.containsKey("vodProvider")) {
            meet.setVodProvider(obj.getIntValue("vodProvider"));
        }

        String tip = obj.getString("tip");
        if (StringUtils.isEmpty(tip)) {
            tip = "";
        }
        meet.setBtnTip(tip);
        if (obj.containsKey("oqm")) {
            JSONObject oqmObj = obj.getJSONObject("oqm");
            if (oqmObj != null && oqmObj.size() > 0) {
                if (oqmObj.containsKey("qukliveId")) {
                    meet.setGenseeLiveId(oqmObj.getString("qukliveId"));
                }
                if (oqmObj.containsKey("hdlUrl")) {
                    meet.setHdlUrl(oqmObj.getString("hdlUrl"));
                }
                if (oqmObj.containsKey("recordUrl")) {
                    meet.setRecordUrl(oqmObj.getString("recordUrl"));
                }
                if (oqmObj.containsKey("token")) {
                    meet.setLiveToken(oqmObj.getString("token"));
                }
                if (oqmObj.containsKey("startTime")) {
                    meet.setStartTime(oqmObj.getString("startTime"));
                }
                if (oqmObj.containsKey("endTime")) {
                    meet.setEndTime(oqmObj.getString("endTime"));
                }
            }
        }

        // The status bar is hidden for every outcome and shown again below only for a
        // not-yet-started status 206.
        meetStatusLayout.setVisibility(View.GONE);

        int playStatus = meet.getPlayStatus();

        if (2 == playStatus) {// 直播
            // 开启问答Socket
            startSocketMessageService();
            // 显示提问消息列表
            questionsAndAnswersLayout.setVisibility(View.VISIBLE);
            // The socket service and Q&A tab are already up at this point, so they stay on even
            // when the provider is not 3 and only a toast appears.
            if (3 == meet.getLiveProvider()) {
                cydarexRtFragment = new CydarexRtFragment();
                starPlay(cydarexRtFragment, 2);
                setCydarexRtFragment(cydarexRtFragment);
            } else {
                UIUtils.ToastMessage(DetailsActivity.this, "暂无播放资源");
            }

        } else if (3 == playStatus) {// 回看
            // 没有点播资源不去加载
            int vodProvider = meet.getVodProvider();
            // Replay only for vod providers 2 and 3; starPlay later picks ovpAndroidUrl for 2 and
            // recordUrl for 3.
            if (2 == vodProvider || 3 == vodProvider) {
                cydarexVodFragment = new CydarexVodFragment();
                starPlay(cydarexVodFragment, 4);
                setVitamioFragment(cydarexVodFragment);
            } else {
                UIUtils.ToastMessage(DetailsActivity.this, "暂无播放资源");
            }
        } else {// 未开播
            // Not playing, so the audience data type switches back to detail.
            setAudiencesDataType("detail");
            if (206 == meet.getMeetStatus()) {
                meetStatusLayout.setVisibility(View.VISIBLE);
                setMeetStatusMsg(meet);
            } else {
                UIUtils.ToastMessage(DetailsActivity.this, "暂无播放资源");
            }
        }
    }

    // Replaces the player container's fragment and saves play type 3 and the mid in preferences,
    // which initView reads back when reopened with isFromPlay. Feeding the fragment is delayed 600
    // ms on a new main-thread Handler. Type 2 builds a CydarexLiveInfo from meet, with pushUrl
    // carrying the cover URL; type 4 passes the provider's URL. Both are skipped when the screen
    // is exiting.
    public void starPlay(Fragment fragment, int type) {

        detailVoideFrame.setVisibility(View.VISIBLE);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.detail_voide_frame, fragment, "");
        transaction.addToBackStack(null);
        transaction.commit();

        // 保存播放信息
        PreferencesUtils.putInt(getApplicationContext(), "playType", 3);
        PreferencesUtils.putString(getApplicationContext(), "mid", meet.getMid());

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                fmImage.setVisibility(View.INVISIBLE);
                if (!isExit) {
                    if (2 == type) {
                        if (cydarexRtFragment != null) {
                            CydarexLiveInfo cydarexLiveInfo = new CydarexLiveInfo();
                            cydarexLiveInfo.setMid(meet.getMid());
                            cydarexLiveInfo.setLiveToken(meet.getLiveToken());
                            cydarexLiveInfo.setHdlUrl(meet.getHdlUrl());
                            cydarexLiveInfo.setPushUrl(meet.getCoverUrl());
                            cydarexLiveInfo.setQukliveId(meet.getGenseeLiveId());
                            cydarexLiveInfo.setLiveStartTime(meet.getStartTime());
                            cydarexLiveInfo.setLiveEndTime(meet.getEndTime());
                            cydarexRtFragment.JoinRtVedioView(cydarexLiveInfo);
                        }
                    } else if (4 == type) {
                        String playUrl = "";
                        int vodProvider = meet.getVodProvider();
                        if (2 == vodProvider) {
                            playUrl = meet.getOvpAndroidUrl();
                        } else if (3 == vodProvider) {
                            playUrl = meet.getRecordUrl();
                        }
                        cydarexVodFragment.setPlayPrams(playUrl);
                    }
                }
            }
        };
        handler.postDelayed(runnable, 600);
    }

    // Runs the action behind the main button from meet's btnType, btnAction and status. Status 209
    // or 308 always opens the invite dialog. Only btnType action is handled: verify checks
    // cardStatus, where 1 shows an under-review notice, 3 turns into apply and anything else opens
    // the real-name dialog. After that, apply requests participation, link requests the play
    // source, and status 220 accepts the invitation.
    public void applyMeet() {
        if (Config.isLogin) {
            token = app.getProperty("token");
        }
        if (meet != null) {
            String btnType = meet.getBtnType();
            String btnAction = meet.getBtnAction();
            Integer meetStatus = meet.getMeetStatus();
            if (209 == meetStatus || 308 == meetStatus) {
                checkPhoneInvited(1, "");
                return;
            }
            if (btnType != null) {
                if ("action".equals(btnType)) {
                    if (btnAction != null && "verify".equals(btnAction)) {
                        String cardStatus = app.getProperty("cardStatus");
                        if ("1".equals(cardStatus)) {
                            HintUtils.showMeetStautsHint(
                                    this,
                                    "您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。",
                                    "我知道了");
                        } else if ("3".equals(cardStatus)) {
                            // 切换到apply申请
                            btnAction = "apply";
                        } else if (!"3".equals(cardStatus)) {
                            // The real-name dialog's close button dismisses it. Its go button
                            // opens RealNameActivity with isDetailVerify and the play status under
                            // request code 2; an isDetailVerify result then triggers a reload in
                            // onActivityResult.
                            verifyDialog = new AlertDialog.Builder(this)
                                    .create();
                            verifyDialog.show();
                            Window window = verifyDialog.getWindow();
                            if (window == null) {
                                return;
                            }
                            window.setContentView(R.layout.unattestation);
                            TextView hintTv = (TextView) window
                                    .findViewById(R.id.hint_tv);
                            View attestedLayout = window
                                    .findViewById(R.id.attested_layout);
                            View bindingLayout = window
                                    .findViewById(R.id.binding_layout);
                            attestedLayout.setVisibility(View.VISIBLE);
                            bindingLayout.setVisibility(View.GONE);
                            hintTv.setText(setSpanString());
                            window.findViewById(R.id.close_img)
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            verifyDialog.dismiss();
                                        }
                                    });
                            window.findViewById(R.id.go_attestation_tv)
                                    .setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(
                                                    DetailsActivity.this,
                                                    RealNameActivity.class);
                                            intent.putExtra("isDetailVerify",
                                                    true);
                                            intent.putExtra("playStatus",
                                                    meet.getPlayStatus());
                                            startActivityForResult(intent, 2);
                                            verifyDialog.dismiss();
                                        }
                                    });
                        }
                    }
                    if (btnAction != null
                            && "apply".equals(btnAction)) {
                        // Priority 5 with status 202 arms isWriteCalendar, so the 102 reply adds a
                        // calendar reminder.
                        if (5 == meet.getMeetPriority() && 202 == meetStatus) {
                            isWriteCalendar = true;
                        }
                        meetDetailsBiz.meetingApply(meet.getMid(), token);
                        DialogUtil.showDialog(progressDialog, "立即参会中...");
                    } else if (btnAction != null
                            && "link".equals(btnAction)) {
                        meetDetailsBiz.meetingSource(meet.getMid(), token,
                                "play", "", "");
                        DialogUtil.showDialog(progressDialog, "获取播放资源中...");
                    } else if (220 == meet.getMeetStatus()) {
                        // 同意参会
                        meetDetailsBiz.inviteAction(meet.getMid(), token,
                                "accept");
                        DialogUtil.showDialog(progressDialog, "获取路演数据中...");
                    }
                }
            }
        }
    }

    // Shows the invite dialog at a step: 1 asks for a phone or email, 3 asks for the SMS code, and
    // 4 shows msg with a link to fast registration. The dialog and its views are built on the
    // first call and reused, and later calls only restyle them. The third-party login row is
    // hidden when logged in, at step 3, or for priority 4.
    private void checkPhoneInvited(int num, String msg) {
        if (checkPhoneInvitedDialog == null) {
            checkPhoneInvitedDialog = new Dialog(this,
                    R.style.check_phone_invited);
            View view = LayoutInflater.from(this).inflate(
                    R.layout.check_phone_invited, null);
            WindowManager.LayoutParams layoutParams = checkPhoneInvitedDialog
                    .getWindow().getAttributes();
            layoutParams.dimAmount = 0.8f;
            checkPhoneInvitedDialog.getWindow().setAttributes(layoutParams);
            checkPhoneInvitedDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            checkPhoneInvitedDialog.setContentView(view);
            view.findViewById(R.id.close_img).setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (checkPhoneInvitedDialog != null) {
                                checkPhoneInvitedDialog.dismiss();
                            }
                        }
                    });
            explainTv = (TextView) view.findViewById(R.id.explain_tv);
            phone_email_tv = (EditText) view
                    .findViewById(R.id.phone_email_tv);
            hint_tv = (TextView) view.findViewById(R.id.hint_tv);
            forget_password_tv = (TextView) view
                    .findViewById(R.id.forget_password_tv);
            next_or_affirm_tv = (TextView) view
                    .findViewById(R.id.next_or_affirm_tv);
            three_login_explain_layout = (LinearLayout) view
                    .findViewById(R.id.three_login_explain_layout);
            three_login_layout = (LinearLayout) view
                    .findViewById(R.id.three_login_layout);
            getVerificationCodeTV = (CodeTextView) view
                    .findViewById(R.id.get_verification_code_tv);
            wechatImg = (ImageView) view.findViewById(R.id.wechat_img);
            // Each third-party icon records its channel in threeClick before calling login(),
            // which disables all three until onResume re-enables them.
            wechatImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeClick = "wechat";
                    login();
                }
            });
            qqImg = (ImageView) view.findViewById(R.id.qq_img);
            qqImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeClick = "qq";
                    login();
                }
            });
            weiboImg = (ImageView) view.findViewById(R.id.weibo_img);
            weiboImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    threeClick = "weibo";
                    login();
                }
            });
            phone_email_tv.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {

                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // The next button's background changes with whether anything has been typed.
                    if (s.length() > 0) {
                        next_or_affirm_tv
                                .setBackgroundResource(R.drawable.affirm_bg);
                    } else {
                        next_or_affirm_tv
                                .setBackgroundResource(R.drawable.invite_next_pic);
                    }
                }
            });
        }
        checkPhoneInvitedDialog.show();
        if (Config.isLogin || 3 == num || 4 == meet.getMeetPriority()) {
            three_login_explain_layout.setVisibility(View.GONE);
            three_login_layout.setVisibility(View.GONE);
        } else {
            three_login_explain_layout.setVisibility(View.VISIBLE);
            three_login_layout.setVisibility(View.VISIBLE);
        }
        if (1 == num) {
            explainTv.setText("凭会员帐号或被邀请的手机号参会");
            phone_email_tv.setHint("请输入手机号");
            phone_email_tv.setText("");
            next_or_affirm_tv.setText("下一步");
            next_or_affirm_tv.setBackgroundResource(R.drawable.invite_next_pic);
            hint_tv.setVisibility(View.INVISIBLE);
            forget_password_tv.setVisibility(View.INVISIBLE);
            getVerificationCodeTV.setVisibility(View.GONE);
        } else if (3 == num) {
            getVerificationCodeTV.setVisibility(View.VISIBLE);
            explainTv.setText("输入验证码");
            phone_email_tv.setText("");
            phone_email_tv.setHint("请输入验证码");
            next_or_affirm_tv.setText("确定");
            next_or_affirm_tv.setBackgroundResource(R.drawable.affirm_bg);
            getVerificationCodeTV.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    sendSms();
                }
            });
        } else if (4 == num) {
            getVerificationCodeTV.setVisibility(View.GONE);
            hint_tv.setVisibility(View.VISIBLE);
            forget_password_tv.setVisibility(View.VISIBLE);
            hint_tv.setTextColor(-6447715);
            hint_tv.setText(msg);
            forget_password_tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DetailsActivity.this,
                            FastRegisterActivity.class);
                    intent.putExtra("inputData", inputData);
                    startActivity(intent);
                }
            });
        }
        // A new listener is set on every call and captures num, so the button always acts for the
        // step last shown. Steps 1 and 4 accept only a valid email or mobile, store it as
        // phoneNumber and send checkPhoneInvited (reply 901 or 902). Step 3 requires a code and
        // requests the play source with phone and code (reply 104 or an error). Invalid input
        // returns before the button is disabled, so it stays clickable.
        next_or_affirm_tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                inputData = phone_email_tv.getText().toString();
                if (1 == num || 4 == num) {
                    if (RegexUtils.checkEmail(inputData)
                            || RegexUtils.checkMobile(inputData)) {
                        String token = app.getProperty("token");
                        meetDetailsBiz.checkPhoneInvited(inputData, meet.getMid(), token);
                        phoneNumber = inputData;
                        next_or_affirm_tv.setEnabled(false);
                    } else {
                        UIUtils.ToastMessage(DetailsActivity.this,
                                "请输入正确的手机号码或邮箱地址");
                        return;
                    }
                } else if (3 == num) {
                    hint_tv.setVisibility(View.INVISIBLE);
                    if (StringUtils.isEmpty(inputData)) {
                        UIUtils.ToastMessage(DetailsActivity.this, "请输入验证码");
                        return;
                    } else {
                        meetDetailsBiz.meetingSource(meet.getMid(), "", "play",
                                phoneNumber, inputData);
                    }
                }
                next_or_affirm_tv.setEnabled(false);
            }
        });
    }

    /**
     * 跳转到登录页面
     */
    public void login() {
        // Stops any player and shows the cover unless isSubLogin is set. Without threeClick,
        // LoginActivity gets isDetails true; with it, isDetails is false and the three buttons are
        // disabled. Config.isLogin is cleared before launch, and the result returns under request
        // code 2.
        if ((cydarexRtFragment != null || cydarexVodFragment != null) && !isSubLogin) {
            detailVoideFrame.setVisibility(View.GONE);
            fmImage.setVisibility(View.VISIBLE);
            closePlay();
        }
        Intent intent = new Intent(this, LoginActivity.class);
        Config.isLogin = false;
        if (StringUtils.isEmpty(threeClick)) {
            intent.putExtra("isDetails", true);
        } else {
            intent.putExtra("isDetails", false);
            setThreeLoginEnabled(false);
        }
        intent.putExtra("inputData", inputData);
        intent.putExtra("threeClick", threeClick);
        startActivityForResult(intent, 2);
    }

    /**
     * 根据路演状态显示提示
     *
     * @param meet
     */
    private void setMeetStatusMsg(Meet meet) {
        // Redraws the status bar from the meet status, and -1 leaves everything as it is. Most
        // statuses hide the label and button and show the tip on one of two backgrounds. 301, 302,
        // 306 and 308 show the label with replay text and the button. 222 only relabels the
        // button. Statuses not listed leave the views as they were.
        int meetStatus = meet.getMeetStatus();
        if (-1 == meetStatus) {
            return;
        }
        if (206 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-16433048);
        } else if (204 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-2471879);
        } else if (205 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-2471879);
        } else if (222 == meetStatus) {
            applyMeetingTV.setText("同意");
        } else if (307 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-16433048);
        } else if (305 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-16433048);
        } else if (203 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-16433048);
        } else if (301 == meetStatus || 302 == meetStatus) {
            meetStatusTV.setVisibility(View.VISIBLE);
            meetStatusTV.setText("回看");
            applyMeetingTV.setVisibility(View.VISIBLE);
            hintMsgTV.setVisibility(View.GONE);
        } else if (303 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-2471879);
        } else if (304 == meetStatus) {
            meetStatusTV.setVisibility(View.GONE);
            applyMeetingTV.setVisibility(View.GONE);
            hintMsgTV.setVisibility(View.VISIBLE);
            hintMsgTV.setBackgroundColor(-2471879);
        } else if (306 == meetStatus || 308 == meetStatus) {
            meetStatusTV.setVisibility(View.VISIBLE);
            meetStatusTV.setText("回看");
            applyMeetingTV.setVisibility(View.VISIBLE);
            hintMsgTV.setVisibility(View.GONE);
        }
        // The tip text is applied whenever the tip view is visible, including when an earlier call
        // made it visible.
        if (hintMsgTV.getVisibility() == View.VISIBLE) {
            hintMsgTV.setText(meet.getBtnTip());
        }

        // A live meet with status 207 fetches its play source automatically, unless the screen
        // came from playback; in that case case 100 clicks the button instead.
        if ((2 == meet.getPlayStatus()) && (207 == meetStatus) && !isFromPlay) {
            if (Config.isLogin) {
                token = app.getProperty("token");
            }
            meetDetailsBiz.meetingSource(meet.getMid(), token, "play", "", "");
            DialogUtil.showDialog(progressDialog, "获取播放资源中...");
        }
        // Guests reuse the value case 104 stored under the meet's mid and send it in the phone
        // slot of the source request, except for status 307.
        if (!Config.isLogin) {
            String mid = app.getProperty(meet.getMid());
            if (!StringUtils.isEmpty(mid) && 307 != meetStatus) {
                meetDetailsBiz.meetingSource(meet.getMid(), "", "play", mid, "");
            }
        }
        // While the label is visible, play status 1 or 2 replaces its replay text with the booking
        // or live label and shows the button.
        if (meetStatusTV.getVisibility() == View.VISIBLE) {
            if (1 == meet.getPlayStatus()) {
                meetStatusTV.setVisibility(View.VISIBLE);
                meetStatusTV.setText("预约中");
                applyMeetingTV.setVisibility(View.VISIBLE);
                hintMsgTV.setVisibility(View.GONE);
            } else if (2 == meet.getPlayStatus()) {
                meetStatusTV.setVisibility(View.VISIBLE);
                meetStatusTV.setText(R.string.living_status);
                applyMeetingTV.setVisibility(View.VISIBLE);
                hintMsgTV.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 页面切换
     *
     * @param fromFragment
     * @param toFragment
     */
    public void switchContent(Fragment fromFragment, Fragment toFragment) {
        // Does nothing when the target is already current. Otherwise it hides fromFragment and
        // either adds toFragment on first use or shows it, in one committed transaction.
        // currentFragment is updated first, so callers pass the current fragment as fromFragment.
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            FragmentTransaction transaction = this.getSupportFragmentManager()
                    .beginTransaction();
            if (!toFragment.isAdded()) {
                transaction.hide(fromFragment)
                        .add(R.id.detail_menu_fragment, toFragment).commit();
            } else {
                transaction.hide(fromFragment).show((toFragment)).commit();
            }
        }
    }

    /**
     * 计算时间差
     *
     * @param ms
     * @return
     */
    public static String getTimes(long ms) {
        // Splits ms into days, hours, minutes and seconds and adds the day prefix only when it is
        // positive. 90061000 ms is 1 day plus 3661000 ms, giving 1天01:01:01, while 3725000 ms
        // gives 01:02:05.
        long day = ms / (24 * 60 * 60 * 1000);
        long hour = (ms % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
        long minute = (ms % (60 * 60 * 1000)) / (60 * 1000);
        long second = (ms % (60 * 1000)) / 1000;
        String strTime = "";

        String strDay = "天";
        if (day > 0) {
            strTime += day + strDay;
        }
        String strHour = String.format("%02d", hour);
        String strMinute = String.format("%02d", minute);
        String strSecond = String.format("%02d", second);
        return strTime + strHour + ":" + strMinute + ":" + strSecond;
    }

    /**
     * PUSH打开Activity不存在时
     */
    private void pushFinish() {
        // Starts WelcomePageActivity when no RscMainActivity is found in the application's
        // activity list; otherwise does nothing.
        boolean is = false;
        List<Activity> list = app.getActivityList();
        for (Activity a : list) {
            if (a instanceof RscMainActivity) {
                is = true;
            }
        }
        if (!is) {
            Intent intent = new Intent(this, WelcomePageActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 获取验证码
     */
    private void sendSms() {
        // Creates the register biz on first use with this handler, so its replies come back
        // through the same dispatch. phoneNumber was set at step 1 or 4 of the invite dialog and
        // is trimmed before sending.
        if (registerBiz == null) {
            registerBiz = new RegisterBizImpl(DetailsActivity.this, handler);
        }
        phoneNumber = phoneNumber.trim();
        registerBiz.sendSms(phoneNumber, 5, meet.getMid(), 9999);
    }

    /**
     * 设置文字颜色
     *
     * @return
     */
    private SpannableStringBuilder setSpanString() {
        // Colors only the nickname. After the greeting and space the builder has length 4, so a
        // three-character nickname spans 4 to 7 with SPAN_EXCLUSIVE_EXCLUSIVE.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("亲爱的" + " ");
        int length = builder.length();
        String nickerName =   Config.getConfig(this).get("nickerName");
        int length1 = length + nickerName.length();
        builder.append(nickerName);
        ForegroundColorSpan span = new ForegroundColorSpan(-3699148);
        builder.setSpan(span, length, length1,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append("，您目前还未进行实名认证，请您立即进行实名认证，认证后可获得更多参会权限。");
        return builder;
    }

    @Override
    protected void onDestroy() {
        // Unbinds the socket service and cancels both the SMS code countdown and the meeting
        // countdown, which stops their tick callbacks.
        super.onDestroy();
        // 解除服务
        stopService();
        if (getVerificationCodeTV != null) {
            getVerificationCodeTV.StopMyCountDownTimer();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled in three ways. An open full-screen document gets 11111 with
        // false, since this branch requires full screen, which restores the layout. A hidden
        // header means a player is full screen, so its toggle is called and true consumes the key.
        // Otherwise the screen exits through finish and goFinsh. The document and exit paths, like
        // all other keys, return false.
        boolean is = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (wordFragment != null && wordFragment.isFullScreen()) {
                Message message = new Message();
                message.what = 11111;
                message.obj = wordFragment.isFullScreen() ? false : true;
                handler.sendMessage(message);
            } else {
                if (detailsTopLayout.getVisibility() == View.GONE) {
                    if (cydarexVodFragment != null) {
                        cydarexVodFragment.setAllScreenClick();
                    } else if (cydarexRtFragment != null) {
                        cydarexRtFragment.setAllScreenClick();
                    }
                    return true;
                }
                this.isExit = true;
                this.finish();
                this.goFinsh();
                is = false;
            }
        }
        return is;
    }

    // Host members read by the Gensee live fragments (RtPlay, Chat, Question, Comment).
    private boolean rtInitSuccess = false;
    private com.teldalix.fragment.RtPlayFragment rtPlayFragment;
    private com.teldalix.fragment.QuestionFragment questionFragment;
    private com.teldalix.fragment.CommentFragment commentFragment;

    // Getters read by hosted fragments; rtInitSuccess becomes true in RtInitSuccess and is never
    // reset in this class.
    public boolean getRtInitSuccess() { return rtInitSuccess; }

    public com.teldalix.fragment.RtPlayFragment getRtPlayFragment() { return rtPlayFragment; }

    public com.teldalix.utils.QuestionListener getQuestionFragment() { return questionFragment; }

    public Fragment getCommentFragment() { return commentFragment; }

    @Override
    public void RtInitSuccess() { rtInitSuccess = true; }

    /**
     * 接口回调实现全屏观看
     */
    @Override
    public void AllScreenClickListener() {
        // Toggles player full screen based on the header's visibility. Entering sets the frame
        // height to the display width plus the status bar height, adds FULLSCREEN and
        // LAYOUT_NO_LIMITS and forces sensor landscape through setScreen. Leaving restores a 200
        // dp height, clears both flags and forces sensor portrait.
        if (detailsTopLayout.getVisibility() == View.VISIBLE) {
            setScreen(View.GONE, -1, this.getWindowManager().getDefaultDisplay().getWidth() + getStatusHeight(this));
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            setScreen(View.VISIBLE, -1, dip2px(this, 200));
            final WindowManager.LayoutParams attrs = getWindow().getAttributes();
            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    private void setScreen(int goneView, int width, int height) {
        detailsTopLayout.setVisibility(goneView);
        // Width -1 is MATCH_PARENT; the frame stays anchored below the header even while the
        // header is gone.
        RelativeLayout.LayoutParams layoutParamsControl = new RelativeLayout.LayoutParams(width, height);
        layoutParamsControl.addRule(RelativeLayout.BELOW, R.id.details_top_layout);
        frameLayout.setLayoutParams(layoutParamsControl);

        if (goneView == View.GONE) {
            // 只能横屏
            DetailsActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            // The portrait request is posted to the main handler 10 ms later from a short-lived
            // thread instead of being applied at once.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // 延迟10毫秒
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                        }
                    }, 10);
                }
            }).start();
        }
    }

    // Rounds to the nearest pixel by adding 0.5 before truncating: 200 dp at density 1.5 is 300.5,
    // giving 300; at density 2.0 it is 400.5, giving 400.
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int getStatusHeight(Activity activity) {
        // Uses the top of the visible display frame; when that is 0, it reads the
        // status_bar_height dimension id by reflection on the internal R$dimen class. Any
        // reflection failure is printed, and the result stays 0.
        int statusHeight = 0;
        Rect localRect = new Rect();
        activity.getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(localRect);
        statusHeight = localRect.top;
        if (0 == statusHeight) {
            try {
                Class<?> localClass = Class.forName("com.android.internal.R$dimen");
                Object localObject = localClass.newInstance();
                int statusBarHeightId = Integer.parseInt(localClass
                        .getField("status_bar_height").get(localObject)
                        .toString());
                statusHeight = activity.getResources()
                        .getDimensionPixelSize(statusBarHeightId);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
        }
        return statusHeight;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Login, favorite-login and real-name launches all use request code 2. A reload happens if
        // scGetdata, isDetailVerify or isFromLogin is returned, and isFromLogin is kept so case
        // 100 can resume applyMeet. The invite dialog is closed on any OK result.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            boolean scGetDta = data.getBooleanExtra("scGetdata", false);
            boolean isVerifyBack = data.getBooleanExtra("isDetailVerify", false);
            this.isFromLogin = data.getBooleanExtra("isFromLogin", false);
            if (scGetDta || isVerifyBack || isFromLogin) {
                getData();
            }
            if (checkPhoneInvitedDialog != null) {
                checkPhoneInvitedDialog.dismiss();
            }
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog aborts the requests under keys 202, 205 and 300.
        meetDetailsBiz.cancleHttp(202);
        meetDetailsBiz.cancleHttp(205);
        meetDetailsBiz.cancleHttp(300);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-enables the third-party buttons that login() disabled, and repeats stopLive while a
        // meetEnd hint is pending.
        hidePad();
        if (!StringUtils.isEmpty(threeClick)) {
            threeClick = "";
            setThreeLoginEnabled(true);
        }
        if (!StringUtils.isEmpty(hintMsg)) {
            stopLive();
        }
        // Paired with MobclickAgent.onPause in onPause, so analytics sees each resume and pause of
        // this screen.
        MobclickAgent.onResume(this);
    }

    private void setThreeLoginEnabled(Boolean isTrue) {
        wechatImg.setEnabled(isTrue);
        qqImg.setEnabled(isTrue);
        weiboImg.setEnabled(isTrue);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    // Exit cleanup run after finish(): cancels all biz requests, stops the players, sets the exit
    // animation and may start the welcome screen through pushFinish.
    public void goFinsh() {
        if (meetDetailsBiz != null) {
            meetDetailsBiz.cancleAll();
        }
        closePlay();
        overridePendingTransition(R.anim.hold, R.anim.slide_bottom_exit);
        pushFinish();
    }

    // Stops whichever player fragments exist; both fields keep their references afterwards.
    private void closePlay() {
        // 停止播放
        if (cydarexRtFragment != null) {
            cydarexRtFragment.destoryRt();
        }
        if (cydarexVodFragment != null) {
            cydarexVodFragment.setDestroy();
        }
    }

    public void clearInputDat() {
        this.inputData = "";
    }

    // Play status 1 gives the audience tab the wanting-to-watch label; every other status gives it
    // the audience label.
    public void setOtherTVText() {
        if (1 == meet.getPlayStatus()) {
            otherTV.setText("TA们也想看");
        } else {
            otherTV.setText("观众");
        }
    }

    // Both setters store the player fragment and send 22222, which shows the document tab when the
    // meet has a convert file.
    public void setVitamioFragment(CydarexVodFragment cydarexVodFragment) {
        this.cydarexVodFragment = cydarexVodFragment;
        this.handler.sendEmptyMessage(22222);
    }

    public void setCydarexRtFragment(CydarexRtFragment cydarexRtFragment) {
        this.cydarexRtFragment = cydarexRtFragment;
        this.handler.sendEmptyMessage(22222);
    }

    public void setAudiencesDataType(String audiencesDataType) {
        this.audiencesDataType = audiencesDataType;
    }

    public String getAudiencesDataType() {
        return audiencesDataType;
    }

    // Returns null until the first details load succeeds.
    public Meet getMeet() {
        return meet;
    }
}
