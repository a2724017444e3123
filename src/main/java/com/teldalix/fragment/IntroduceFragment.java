/*
 * Shows the introduction tab of a roadshow meeting detail screen: organizer header, status and
 * time, guest speaker, an HTML description in a collapsible WebView, audience evaluation bars,
 * offline attendance entry and related meetings. initViews reads the Meet passed through
 * newInstance and picks the RoadshowFunction for the current status. loadData then starts network
 * requests through MeetDetailsBizImpl or InstitutionBizImpl, which all receive the same handler;
 * the handler's message codes feed results back into the views. Clicks and the hosting activity's
 * callbacks (setOrgFavorite, refreshData, setOfflineEnroll, reSubscribe) update the shared meet
 * field and the same views.
 */
package com.teldalix.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalix.activity.OfflineEnrollActivity;
import com.teldalix.activity.RealNameActivity;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadshowManagerDetailsActivity;
import com.teldalix.adapter.RelateMeetAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.InstitutionBizImpl;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Evaluate;
import com.teldalix.entry.Meet;
import com.teldalix.entry.OfflineEnroll;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.HintUtils;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.ToastUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.YuanJiaoView;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 会议详情（介绍）
 */
public class IntroduceFragment extends LazyLoadFragment {

    @BindView(R.id.org_img)
    YuanJiaoView orgImg;
    @BindView(R.id.org_name_tv)
    TextView orgNameTv;
    @BindView(R.id.org_code_tv)
    TextView orgCodeTv;
    @BindView(R.id.subscribe_img)
    ImageView subscribeImg;
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.status_tv)
    TextView statusTv;
    @BindView(R.id.time_tv)
    TextView timeTv;
    @BindView(R.id.sponsor_tv)
    TextView sponsorTv;
    @BindView(R.id.speaker_tv)
    TextView speakerTv;
    @BindView(R.id.evaluate_layout)
    LinearLayout evaluateLayout;
    @BindView(R.id.follow_number_tv)
    TextView followNumberTv;
    @BindView(R.id.cautious_number_tv)
    TextView cautiousNumberTv;
    @BindView(R.id.good_number_tv)
    TextView goodNumberTv;
    @BindView(R.id.good_progress_layout)
    ImageView goodProgressLayout;
    @BindView(R.id.follow_progress_layout)
    ImageView followProgressLayout;
    @BindView(R.id.cautious_progress_layout)
    ImageView cautiousProgressLayout;
    @BindView(R.id.select_evaluate_line)
    TextView selectEvaluateLine;
    @BindView(R.id.select_evaluate_explain_tv)
    TextView selectEvaluateExplainTv;
    @BindView(R.id.select_evaluate_layout)
    LinearLayout selectEvaluateLayout;
    @BindView(R.id.detail_web_view)
    WebView detailWebView;
    @BindView(R.id.show_view_bt)
    TextView showViewBt;
    @BindView(R.id.show_or_retract_layout)
    LinearLayout showOrRetractLayout;
    @BindView(R.id.relate_meet_tv)
    TextView relateMeetTv;
    @BindView(R.id.relate_meet_layout)
    HorizontalListView relateMeetLayout;
    @BindView(R.id.offline_enroll_line)
    TextView offlineEnrollLine;
    @BindView(R.id.offline_enroll_tv)
    TextView offlineEnrollTv;
    @BindView(R.id.evaluate_progress_layout)
    LinearLayout evaluateProgressLayout;
    @BindView(R.id.evaluate_txt_progress_layout)
    LinearLayout evaluateTxtProgressLayout;
    @BindView(R.id.empty_evaluate_img)
    ImageView emptyEvaluateImg;

    private Meet meet;
    private OnIntroduceFragmentListener onIntroduceFragmentListener;
    //当前会议是否是在工作台查看
    private boolean isWorkbench = false;

    //功能
    private RoadshowFunction function;
    private MeetDetailsBiz meetDetailsBiz = null;
    /**
     * Collapsed height of the description WebView in pixels, computed in initViews from 106dp. It
     * is static, so every instance shares the value last computed.
     */
    private static int WEB_VIEW_HEIGHT ;
    private MyApplication app;
    private List<Meet> relateMeetList;

    //关联会议适配器
    private RelateMeetAdapter relateMeetAdapter = null;
    //是否已经评论
    private boolean isComment = false;
    private String token = "";

    public static IntroduceFragment newInstance(Meet meet, boolean isWorkbench) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("meet", meet);
        bundle.putBoolean("isWorkbench", isWorkbench);
        IntroduceFragment fragment = new IntroduceFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_introduce;
    }

    @Override
    public void initViews(View view) {

        // Set first because MyWebViewClient and the expand/collapse toggle compare against it.
        WEB_VIEW_HEIGHT = FormatUtil.dip2px(getActivity(), 106.0F);
        if(app == null){
            app = MyApplication.getInstance();
        }

        //得到会议详情、功能
        Bundle bundle = getArguments();
        if (bundle != null) {
            meet = (Meet) bundle.getSerializable("meet");
            isWorkbench = bundle.getBoolean("isWorkbench",false);
        }
        // The Bundle must carry a Meet, as newInstance provides; otherwise meet stays null and
        // this call throws.
        Map<Integer, RoadshowFunction> functionMap = meet.getFunctionMap();
        // The workbench view always uses the function set stored under key 0. Other views use the
        // key matching the meeting's play status.
        if (isWorkbench) {
            subscribeImg.setVisibility(View.GONE);
            function = functionMap.get(0);
        } else {
            //得到会议状态
            int getpStatus = meet.getpStatus();
            //如果已结束，得到状态为4的功能
            if (getpStatus >= 4) {
                // Statuses above 4 (5 is also shown as ended below) share the status-4 function
                // set. For example, pStatus 5 reads functionMap.get(4).
                getpStatus = 4;
                function = functionMap.get(getpStatus);
            } else {
                function = functionMap.get(getpStatus);
            }
        }

        if (meetDetailsBiz == null) {
            // Created once and bound to handler, so evaluation, related-meeting and other results
            // come back as handler messages.
            meetDetailsBiz = new MeetDetailsBizImpl(handler);
        }

        //--------------- 加载数据 -----------------
        GlideCatchUtil.getInstance().ImageLoading(getActivity(),meet.getOrgLogo(),orgImg,R.drawable.institution_quesheng);
        //机构名称 股票代码
        orgNameTv.setText(meet.getOrgName());
        // The stock code text is shown exactly as the Meet holds it.
        orgCodeTv.setText(meet.getStocks());
        //机构是否收藏
        setOrgFavorite(meet.isOrgFavorite());
        //名称
        titleTv.setText(meet.getMeetTitle());
        //路演状态 ： 进行中1，预约中2，回看中3，已结束4

        int getpStatus = meet.getpStatus();

        // Any pStatus other than 1 to 5 leaves statusTv with its layout text.
        if (1 == getpStatus) {
            statusTv.setText("进行中");
        } else if (2 == getpStatus) {
            statusTv.setText("预约中");
        } else if (3 == getpStatus) {
            statusTv.setText("回看中");
        } else if (4 == getpStatus || 5 == getpStatus) {
            statusTv.setText("已结束");
        }
        //时间
        String timeText = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
        // The leading separator follows the status text on the same row.
        timeTv.setText("  ·  " + timeText);
        //主办单位
        sponsorTv.setText(meet.getSponsor());
        //嘉宾


        speakerTv.setText(meet.getGuestSpeaker()+"");


        //--------------------------- 详情介绍（web加载）------------------------
        //启用JavaScript
        detailWebView.getSettings().setJavaScriptEnabled(true);
        //加载需要显示的网页
        String htmlDetail = meet.getHtmlDetail();

        //设置Web视图
        detailWebView.loadDataWithBaseURL(null,htmlDetail, "text/html", "utf-8", null);
        detailWebView.setWebViewClient(new MyWebViewClient());

        // The WebView is sized to its content or to WEB_VIEW_HEIGHT by the toggle, so the internal
        // scrollbar is turned off.
        detailWebView.setVerticalScrollBarEnabled(false);

        //----------------- 查看相关会议点击 -----------
        relateMeetLayout.setOnItemClickListener((parent, itemView, position, id) -> {
            // While the host activity shows its guide overlay, item taps are ignored. onClick
            // applies the same guard.
            if(getActivity() instanceof RoadShowDetailActivity){
                boolean guideLayoutIsVisible = ((RoadShowDetailActivity) getActivity()).getGuideLayoutIsVisible();
                if(guideLayoutIsVisible){
                    return;
                }
            }

            //找到itemView中的title
            TextView titleTv = itemView.findViewById(R.id.relate_meet_title_tv);
            // Marks the tapped title before leaving. The current detail activity is finished, so
            // the new detail screen replaces it instead of stacking on it.
            titleTv.setTextColor(0xffe1bd73);
            Meet meet = (Meet) parent.getItemAtPosition(position);
            Intent intent = new Intent(getActivity(), RoadShowDetailActivity.class);
            intent.putExtra("mid", meet.getMid());
            startActivity(intent);
            getActivity().finish();
        });
    }

    @Override
    public void loadData() {
        //加载评价
        loadingEvaluate();
        // Offline attendance is not shown in the workbench view.
        if(!isWorkbench){
            //加载线下参会状态
            setOfflineEnroll();
        }
        //加载关联会议
        loadingRelateMeets();
    }

    /**
     * One handler for all bound clicks. The guide-overlay check runs before any branch.
     */
    @OnClick({R.id.show_or_retract_layout, R.id.subscribe_img,R.id.good_tv,R.id.follow_tv,R.id.cautious_tv,R.id.offline_enroll_tv,R.id.org_layout})
    public void onClick(View view) {
        if(getActivity() instanceof RoadShowDetailActivity) {
            boolean guideLayoutIsVisible = ((RoadShowDetailActivity) getActivity()).getGuideLayoutIsVisible();
            if (guideLayoutIsVisible) {
                return;
            }
        }

        switch (view.getId()) {
            //展开/缩起
            case R.id.show_or_retract_layout:
                // The button's own text is the expand/collapse state: "展开" means currently
                // collapsed.
                String showText = showViewBt.getText().toString().trim();

                Drawable drawable;
                ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) detailWebView.getLayoutParams();
                if (showText.equals("展开")) {
                    drawable = getResources().getDrawable(R.drawable.retract_icon);
                    showViewBt.setText("收起");
                    // WRAP_CONTENT lets the WebView grow to the full page height. The else branch
                    // shrinks it back to WEB_VIEW_HEIGHT.
                    linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                } else {
                    drawable = getResources().getDrawable(R.drawable.show_icon);
                    showViewBt.setText("展开");
                    linearParams.height = WEB_VIEW_HEIGHT;
                }
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                showViewBt.setCompoundDrawables(null, null, drawable, null);//只放右边
                detailWebView.setLayoutParams(linearParams);
                break;

            //关注机构
            case R.id.subscribe_img:
                // When not logged in, login is delegated to the listener with true, so the caller
                // can tell the request came from the subscribe button. Nothing happens if no
                // listener is set.
                if(!Config.isLogin){
                    //没登录
                    if(onIntroduceFragmentListener != null){
                        Config.isJumpActivity = true;
                        onIntroduceFragmentListener.login(true);
                    }
                }else {
                    // When the isShowBind preference is true, a hint dialog is shown instead of
                    // sending the subscribe request.
                    boolean isShowBind = PreferencesUtils.getBoolean(getActivity(), "isShowBind", false);
                    if(isShowBind){
                        HintUtils.showHint(getActivity());
                    }else{
                        //收藏机构
                        orgFavorite();
                    }

                }

                break;
            //点击 看好
            case R.id.good_tv:
                // The ids 1, 2 and 3 sent here match the Evaluate ids counted in setEvaluateUI: 1
                // good, 2 follow, 3 cautious.
                submitEvaluate(1);
                break;
            case R.id.follow_tv:
                submitEvaluate(2);
                break;
            case R.id.cautious_tv:
                submitEvaluate(3);
                break;
            //去机构详情页面
            case R.id.org_layout:
                // If the organizer's store page is not to be shown, the tip text from the Meet is
                // shown instead of navigating.
                if(!meet.isFlagshipStoreIsShow()){
                    UIUtils.toastMessage(getActivity(),meet.getFlagshipStoreTip());
                }else {
                    Config.startOrgDetail(getActivity(),meet.getOrgUrl());
                    Config.isJumpActivity = true;
                }

                break;
            case R.id.offline_enroll_tv:
                // Repeated fast taps are dropped before any login or status check.
                if(!Config.isNotFastClick()){
                    return;
                }
                // This branch casts the host to RoadShowDetailActivity and marks the login as
                // coming from offline enrollment on it.
                if(!Config.isLogin){
                    Config.isJumpActivity = true;
                    ((RoadShowDetailActivity) getActivity()).isOfflineEnrollLogin = true;
                    ((RoadShowDetailActivity) getActivity()).login();
                }else{
                    OfflineEnroll offlineEnroll = meet.getOfflineEnroll();
                    if(offlineEnroll == null){
                        return;
                    }
                    int status = offlineEnroll.getStatus();

                    // cardStatus "1" means the business card is still under review; in that case
                    // an applicable enrollment (101) is blocked with a notice.
                    if("1".equals(app.getProperty("cardStatus")) && 101 == status){
                        HintUtils.showMeetStautsHint(getActivity(),"您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。","我知道了");
                        return;
                    }


                    // Status meanings follow the handler's 1001 case: 101 can apply, 103 approved,
                    // 104 rejected. Other codes do nothing here.
                    if (101 == status) {
                        offlineEnroll();
                    } else if (103 == status) {
                        String timeText = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
                        String time = "时间：" + timeText;
                       HintUtils.showOfflineEnrollResultHint(getActivity(),time,meet.getAddress(),"我知道了");
                    } else if (104 == status) {
                        // For a rejection, playStatus 1 offers a re-upload dialog that gets
                        // handler. playStatus 2 only shows the reason.
                        int playStatus = meet.getPlayStatus();
                        String reason = offlineEnroll.getReason();
                        if(1 == playStatus){
                            HintUtils.showOfflineEnrollHint(getActivity(),reason,"暂不申请","重新上传",handler);
                        }else if(2 == playStatus){
                            HintUtils.showMeetStautsHint(getActivity(),reason,"我知道了");
                        }
                    }
                }

                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            int type = msg.what;
            switch (type) {
                //机构关注、取消关注
                case 107:
                    // The server call was sent with an action taken from the current flag, so a
                    // success just flips the flag.
                    meet.setOrgFavorite(!meet.isOrgFavorite());
                    if (meet.isOrgFavorite())
                        ToastUtils.toastMessage(getActivity(), "订阅成功");
                    else
                        ToastUtils.toastMessage(getActivity(), "取消订阅成功");
                    setOrgFavorite(meet.isOrgFavorite());
                    RoadShowDetailActivity activity = (RoadShowDetailActivity) getActivity();
                    // Keeps the host activity's subscribe indicator in step with this fragment
                    // when the activity is still alive.
                    if(activity != null && !activity.isDestroyed()) activity.setReSubscribeStatus(meet.isOrgFavorite());
                    break;
                //失败（显示错误信息）
                case 108:
                    // msg.obj is expected to be the error text; a null becomes "null" through the
                    // string concatenation.
                    String msgString = (String) msg.obj;
                    UIUtils.toastMessage(getActivity(), "" + msgString);
                    break;
                //加载关联会议
                case 802:
                    // Empty or null lists leave the related-meeting views as they were, hidden or
                    // visible.
                    List<Meet> meets = (List<Meet>) msg.obj;
                    if (meets != null && meets.size() > 0) {
                        relateMeetList = meets;
                        relateMeetTv.setVisibility(View.VISIBLE);
                        relateMeetLayout.setVisibility(View.VISIBLE);
                        // The adapter is built once from the first non-empty list. Later messages
                        // re-attach it and call notifyDataSetChanged.
                        if(relateMeetAdapter == null){
                            relateMeetAdapter = new RelateMeetAdapter(meets, getActivity());
                        }
                        relateMeetLayout.setAdapter(relateMeetAdapter);
                        relateMeetAdapter.notifyDataSetChanged();
                    }
                    break;
                //评论结果
                case 1023:
                    // This result hides the choice row without reloading counts. Case 1024 instead
                    // reloads the whole evaluation.
                    UIUtils.toastMessage(getActivity(), "评价成功");
                    //隐藏评价选择
                    selectEvaluateLine.setVisibility(View.GONE);
                    selectEvaluateExplainTv.setVisibility(View.GONE);
                    selectEvaluateLayout.setVisibility(View.GONE);
                    break;
                //评论结果，刷新评论
                case 1024:
                    UIUtils.toastMessage(getActivity(), "评价成功");
                    loadingEvaluate();
                    break;
                //重新申请参会
                case 1111:
                    //跳转申请页面
                    offlineEnroll();
                    break;

                case 1001:
                    JSONObject result = (JSONObject) msg.obj;
                    // status1 stays 0 and tipTxt1 stays empty when neither source gives values, so
                    // no branch below runs.
                    int status1 = 0;
                    String tipTxt1="";
                    if (result.containsKey("data")){
                        JSONObject data=result.getJSONObject("data");
                        //101 可申请 102 不处理 103 审核通过 104 被拒绝 105 报名已结束
                        if (data.containsKey("status")) {
                            status1 = data.getIntValue("status");
                        }
                        if (data.containsKey("tipTxt")) {
                            tipTxt1 = data.getString("tipTxt");
                        }
                    }else{
                        // Without a "data" object, the enrollment state cached on the Meet is used
                        // instead.
                        OfflineEnroll offlineEnroll = meet.getOfflineEnroll();
                        if(offlineEnroll != null){
                            status1 = offlineEnroll.getStatus();
                            tipTxt1 = offlineEnroll.getTipTxt();
                        }
                    }
                    //101
                    if(101 == status1){
                        offlineEnroll();
                        //102 不处理
                    }else if(102 == status1){

                        //103
                    }else if(103 == status1){
                        String timeText = FormatUtil.timeChange(meet.getStartTime(), meet.getEndTime());
                        String time = "时间：" + timeText;
                        HintUtils.showOfflineEnrollResultHint(getActivity(),time,meet.getAddress(),"我知道了");
                        //104
                    }else if(104 == status1){
                        // Same playStatus split as the click handler, but the dialog text comes
                        // from tipTxt1 instead of the rejection reason.
                        int playStatus = meet.getPlayStatus();

                        if(1 == playStatus){
                            HintUtils.showOfflineEnrollHint(getActivity(),tipTxt1,"暂不申请","重新上传",handler);
                        }else if(2 == playStatus){
                            HintUtils.showMeetStautsHint(getActivity(),tipTxt1,"我知道了");
                        }
                    }else if(105 == status1){
                        HintUtils.showMeetStautsHint(getActivity(),"线下参会报名已结束，您可观看线上路演","我知道了");
                    }

                    break;

                //评论结果
                case 1020:
                    JSONObject json = (JSONObject) msg.obj;
                    // isComment is set before setEvaluateUI because it decides between the bars
                    // and the choice row. A missing key keeps the previous value.
                    evaluateLayout.setVisibility(View.VISIBLE);
                    if(json.containsKey("isComment")){
                        isComment =  json.getBoolean("isComment");
                    }
                    //设置评论内容
                    setEvaluateUI(json);
                    break;
            }
        }
    };

    /**
     * whatStatus is the evaluation id (1 good, 2 follow, 3 cautious). The request is sent only for
     * a logged-in user whose cardStatus is "3". Its reply reaches the handler.
     */
    private void submitEvaluate(int whatStatus) {
        //没登录
        if (!Config.isLogin) {
            // Unlike the subscribe button, login is requested with false.
            if (onIntroduceFragmentListener != null) {
                onIntroduceFragmentListener.login(false);
            }
        } else {
            //已登录  判断实名认证
            String cardStatus = app.getProperty("cardStatus");
            // cardStatus "1" shows the review-pending notice; "3" is verified. Any other value,
            // including null, opens the real-name dialog.
            if("1".equals(cardStatus)){
                //您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。
                HintUtils.showMeetStautsHint(getActivity(),"您的名片正在审核中，我们会在一个工作日内进行处理，请留意您的短信或邮件通知再进行申请。","我知道了");
            }else if("3".equals(cardStatus)){
                //已实名认证
                //开始评价  ，先得到 token
                token = app.getProperty("token");

                meetDetailsBiz.submitEvaluate(meet.getMid(), token, whatStatus);

            }else {
                //弹出实名认证
                AlertDialog heightLayout = new AlertDialog.Builder(getActivity(), R.style.NormalDialog).create();
                heightLayout.show();
                Window window = heightLayout.getWindow();
                // The window exists only after show(), so the content view is set after showing
                // the dialog.
                if (window == null) return;
                window.setContentView(R.layout.unattestation);
                TextView hintTv = window.findViewById(R.id.hint_tv);

                // The shared unattestation layout holds two variants; only the real-name one is
                // shown here.
                window.findViewById(R.id.attested_layout).setVisibility(View.VISIBLE);
                window.findViewById(R.id.binding_layout).setVisibility(View.GONE);

                hintTv.setText(getNoAuthenticationHint());

                //关闭
                window.findViewById(R.id.close_img).setOnClickListener(v -> {
                    heightLayout.dismiss();
                });
                //去认证
                window.findViewById(R.id.go_attestation_tv).setOnClickListener(v -> {

                    Intent intent2 = new Intent(getActivity(), RealNameActivity.class);
                    intent2.putExtra("isDetailVerify", true);
                    // Started from the fragment with request code 2, so the result goes to this
                    // fragment's onActivityResult path.
                    startActivityForResult(intent2, 2);
                    heightLayout.dismiss();

                });
            }
        }
    }

    /**
     * 没有认证提示
     *
     * @return
     */
    private SpannableStringBuilder getNoAuthenticationHint() {
        // Builds "亲爱的 " plus the nickname plus the prompt, with only the nickname colored. For a
        // 3-character nickname, the prefix is 4 characters, so the span covers indices 4 to 7.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String dear = "亲爱的";
        spannableStringBuilder.append(new StringBuilder().append(dear).append(" ").toString());
        int startLength = spannableStringBuilder.length();
        String nickName = Config.getConfig(getActivity()).get("nickerName");
        // The end index is taken before appending, so the span covers exactly the nickname that
        // follows.
        int endLength = startLength + nickName.length();
        spannableStringBuilder.append(nickName);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(0xffc78e34), startLength, endLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append("，您目前还未进行实名认证，请您立即进行实名认证，认证后可获得更多参会权限。");
        return spannableStringBuilder;
    }

    /**
     * 加载评论
     */
    private void loadingEvaluate() {
        //得到会议状态
        int mStatus = meet.getMeetStatus();
        //设置显示评论
        if (1 == function.getEvaluate() &&
                ((isWorkbench || (207 == mStatus || 306 == mStatus || (307 == mStatus && meet.isJoinStatus()))))) {
            // The token field is refreshed only when logged in. Otherwise it keeps its current
            // value, which starts empty.
            if(Config.isLogin){
                token = app.getProperty("token");
            }
            // Evaluations load only if the function set enables them and the view is the
            // workbench, or meetStatus is 207 or 306, or it is 307 with the user joined. Otherwise
            // the whole block is hidden.
            meetDetailsBiz.evaluate(token,meet.getMid());
        } else {
            evaluateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 加载关联会议
     */
    private void loadingRelateMeets(){
        // A relateMeets value of 0 hides the section. Otherwise the reply arrives as handler
        // message 802.
        if (function.getRelateMeets() == 0) {
            relateMeetTv.setVisibility(View.GONE);
            relateMeetLayout.setVisibility(View.GONE);
        } else {
            // This local token shadows the field and is empty for guests.
            String token = "";
            if(Config.isLogin){
                token = app.getProperty("token");
            }
            meetDetailsBiz.relateMeets(token, meet.getMid(), meet.getOid(), meet.getMeetClass());
        }
    }

    /**
     * 图片自适应宽度
     */
    private void imgReset() {
        // Runs script in the loaded page that caps every image at the WebView width and keeps its
        // aspect ratio. It must run after the page has finished loading, which is why it is called
        // from onPageFinished.
        detailWebView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];" +
                "    img.style.maxWidth = '100%'; img.style.height = 'auto';  " +
                "}" +
                "})()");
    }


    /**
     * 机构收藏、取消收藏
     */
    private void orgFavorite() {
        //是否关注，如果已关注，则点此按钮取消关注，为未关注，则点还此按钮关注：取消（cancel） 未取消（do）
        String action = meet.isOrgFavorite() ? "cancel" : "do";
        // A new biz object is made per tap. Its success and failure come back to handler as 107
        // and 108.
        InstitutionBizImpl institutionBiz = new InstitutionBizImpl(getActivity(), handler);
        institutionBiz.subscribeOrg(meet.getOid(), action);
    }

    /**
     * Public so the host can push a subscribe state. It updates both the Meet and the icon.
     */
    public void setOrgFavorite(boolean isOrgFavorite) {
        meet.setOrgFavorite(isOrgFavorite);
        if (isOrgFavorite) {
            subscribeImg.setImageResource(R.drawable.org_sub_icon);
        } else {
            subscribeImg.setImageResource(R.drawable.org_no_sub_icon);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the tab becomes visible again, the listener is asked to refresh. Only a set
        // listener is called.
        if(!hidden){
            //刷新数据
            if(onIntroduceFragmentListener != null){
                onIntroduceFragmentListener.refreshData();
            }
        }
    }

    public void refreshData(Meet meet1) {
        // Only the evaluation section is reloaded for the new Meet. Header fields set in initViews
        // stay as they were.
        meet = meet1;
        loadingEvaluate();
    }

    /**
     * 点击监听接口
     */
    public interface OnIntroduceFragmentListener {

        //登录
        void login(boolean isOrgFavorite);
        //刷新数据
        void refreshData();

    }

    public void setOnIntroduceFragmentListener(OnIntroduceFragmentListener onIntroduceFragmentListener) {
        this.onIntroduceFragmentListener = onIntroduceFragmentListener;
    }


    /**
     * Collapses long descriptions after loading and sends link clicks to a separate web screen.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            //进一步优化
            imgReset();
            // The 300 ms delay gives the resized images time to lay out before the height is read.
            // Pages no taller than WEB_VIEW_HEIGHT keep their natural height, and the toggle stays
            // as the layout set it.
            new Handler().postDelayed(() -> {
                int height = detailWebView.getHeight();
                if (height > WEB_VIEW_HEIGHT) {
                    ConstraintLayout.LayoutParams linearParams = (ConstraintLayout.LayoutParams) detailWebView.getLayoutParams();
                    linearParams.height = WEB_VIEW_HEIGHT;
                    detailWebView.setLayoutParams(linearParams);
                    showViewBt.setText("展开");
                    showOrRetractLayout.setVisibility(View.VISIBLE);
                }
            },300);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // about:blank stays inside this WebView. Every other link is handled by
            // Config.startWebView and not loaded here.
            if(url.equals("about:blank")){
               return false;
            }
            Config.startWebView(getActivity(),url);
            Config.isJumpActivity = true;
            return true;
        }
    }

    /**
     * 设置线下参会状态
     */
    public void setOfflineEnroll(){
        // The Meet is re-read from the host activity first, so enrollment state changed there
        // shows up here. Other hosts keep the current field.
        if(getActivity() instanceof RoadShowDetailActivity){
            meet = ((RoadShowDetailActivity) getActivity()).getMeet();
        }else if(getActivity() instanceof RoadshowManagerDetailsActivity){
            meet = ((RoadshowManagerDetailsActivity) getActivity()).getMeet();
        }
        if(meet == null){
            return;
        }
        OfflineEnroll offlineEnroll = meet.getOfflineEnroll();
        if (offlineEnroll != null) {
            int status = offlineEnroll.getStatus();
            // Status 100 hides the entry. Any other status shows the server's tip text, and 102
            // gets the white-text style while the rest get dark text.
            if (100 != status) {
                offlineEnrollLine.setVisibility(View.VISIBLE);
                offlineEnrollTv.setVisibility(View.VISIBLE);
                offlineEnrollTv.setText(offlineEnroll.getTipTxt());
                if(102 == status){
                    offlineEnrollTv.setTextColor(0xffffffff);
                    offlineEnrollTv.setBackgroundResource(R.drawable.offline_enroll_bg1);
                }else {
                    offlineEnrollTv.setTextColor(0xff181818);
                    offlineEnrollTv.setBackgroundResource(R.drawable.offline_enroll_bt_bg);
                }
            } else {
                offlineEnrollLine.setVisibility(View.GONE);
                offlineEnrollTv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 申请线下参会
     */
    private void offlineEnroll() {
        //所有状态都跳转
        Intent intent = new Intent(getActivity(), OfflineEnrollActivity.class);
        intent.putExtra("mid", meet.getMid());
        // Started from the activity, not the fragment, so the request-code-2 result is delivered
        // to the host activity.
        getActivity().startActivityForResult(intent, 2);
    }

    private void setEvaluateUI(JSONObject json) {

        if (json.containsKey("evaluate")) {
            // Ids other than 1, 2 and 3 still add to totalNum but get no bar or label.
            int totalNum = 0,goodNum = 0,followNum = 0,cautiousNum = 0;
            JSONArray jsonArray = json.getJSONArray("evaluate");
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject obj = (JSONObject) jsonArray.get(i);
                String tempJson = obj.toJSONString();
                // Each array element is re-serialized and parsed with Gson into an Evaluate.
                Evaluate evaluate = new Gson().fromJson(tempJson, new TypeToken<Evaluate>() {
                }.getType());
                int id = evaluate.getId();
                int num = evaluate.getNum();
                totalNum += num;
                if (1 == id) {
                    //看好
                    goodNum = num;
                    goodNumberTv.setText(num + " 看好");
                } else if (2 == id) {
                    //关注
                    followNum = num;
                    followNumberTv.setText(num + " 关注");
                } else if (3 == id) {
                    //谨慎
                    cautiousNum = num;
                    cautiousNumberTv.setText(num + " 谨慎");
                }
            }

            // Skipped when all counts are zero, which avoids dividing by zero in countProgress.
            // The bars keep their layout weights.
            if(totalNum != 0){
                countProgress(totalNum,goodNum,followNum,cautiousNum);
            }

        }

        //已评论或在工作台查看
        if ( isComment || isWorkbench) {
            evaluateProgressLayout.setVisibility(View.VISIBLE);
            evaluateTxtProgressLayout.setVisibility(View.VISIBLE);
            selectEvaluateLine.setVisibility(View.VISIBLE);
            selectEvaluateExplainTv.setVisibility(View.GONE);
            selectEvaluateLayout.setVisibility(View.GONE);

        }else{
            //未评论、
            evaluateProgressLayout.setVisibility(View.GONE);
            evaluateTxtProgressLayout.setVisibility(View.GONE);
            selectEvaluateLine.setVisibility(View.GONE);
            if(json.containsKey("evalDesc")){
                String evalDesc = json.getString("evalDesc");
                // An empty description leaves the explanation text as it was.
                if(!StringUtils.isEmpty(evalDesc)){
                    selectEvaluateExplainTv.setText(evalDesc);
                }
            }

            if(!isWorkbench){
                selectEvaluateExplainTv.setVisibility(View.VISIBLE);
                selectEvaluateLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     *计算各进度
     */
    private void countProgress(int totalNum,int goodNum,int followNum,int cautiousNum){
        //占比不超过0.04的项按0.04处理，其余项按比例分配剩余权重

            DecimalFormat df = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            float goodWeight =0,followWeight=0,cautiousWeight=0;
            String conformity = "";
            // Each share is rounded to two decimals. A zero count becomes 0.04, so a bar is still
            // drawn.
            if(goodNum != 0){
               goodWeight = Float.valueOf(df.format((float) goodNum / totalNum));
            }else {
                goodWeight = 0.04f;
            }
            if(followNum != 0){
                followWeight = Float.valueOf(df.format((float) followNum / totalNum));
            }else{
                followWeight = 0.04f;
            }
            if(cautiousNum != 0){
                cautiousWeight = Float.valueOf(df.format((float) cautiousNum / totalNum));
            }else{
                cautiousWeight = 0.04f;
            }

            Map<String,Float> datas = new HashMap<>();
            datas.put("good",goodWeight);
            datas.put("follow",followWeight);
            datas.put("cautious",cautiousWeight);


            // Shares at or below 0.04 are pinned to 0.04. The keys of the other shares are
            // collected in conformity.
            int totalCount = datas.size();
            for (String s : datas.keySet()) {
                float num = datas.get(s);
                if(num <= 0.04f){

                    if(s.equals("good")){
                        goodWeight = 0.04f;
                    }else if(s.equals("follow")){
                        followWeight = 0.04f;
                    }else {
                        cautiousWeight = 0.04f;
                    }
                    continue;
                }
                conformity = conformity+s+",";
            }
            conformity = conformity.substring(0,conformity.length()-1);
            String[] conformityArr = conformity.split(",");
            if(conformityArr.length != totalCount){
                // With two shares pinned or one pinned, the two remaining shares split 0.96 in
                // proportion. Example: counts 50/49/1 of 100 give 0.50/0.49/0.01. Cautious is
                // pinned at 0.04, totalGet is 0.99, and good and follow become about 0.48 each.
                if(conformityArr.length == 2){
                    float totalGet = datas.get(conformityArr[0]) + datas.get(conformityArr[1]);
                    for (int i = 0; i < conformityArr.length; i++) {
                        if(conformityArr[i].equals("good")){
                            goodWeight = Float.valueOf(df.format((0.96f * datas.get(conformityArr[i])) / totalGet));
                        }else if(conformityArr[i].equals("follow")){
                            followWeight = Float.valueOf(df.format((0.96f * datas.get(conformityArr[i])) / totalGet));
                        }else {
                            cautiousWeight = Float.valueOf(df.format((0.96f * datas.get(conformityArr[i])) / totalGet));
                        }
                    }
                }else {
                    // With only one share above 0.04, it gets 0.92, so that share and the two
                    // pinned 0.04 values add up to 1.0.
                    if(conformityArr[0].equals("good")){
                        goodWeight = 0.92f;
                    }else if(conformityArr[0].equals("follow")){
                        followWeight = 0.92f;
                    }else {
                        cautiousWeight = 0.92f;
                    }
                }
            }

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goodProgressLayout.getLayoutParams();
            layoutParams.weight = goodWeight;
            goodProgressLayout.setLayoutParams(layoutParams);

            LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) followProgressLayout.getLayoutParams();
            layoutParams1.weight = followWeight;
            followProgressLayout.setLayoutParams(layoutParams1);

            LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) cautiousProgressLayout.getLayoutParams();
            layoutParams2.weight = cautiousWeight;
            cautiousProgressLayout.setLayoutParams(layoutParams2);

            //文字所需的最小权重，随数字位数增加
            float goodWeightTxt = (String.valueOf(goodNum).length() - 1) * 0.02f;
            float followWeightTxt = (String.valueOf(followNum).length() - 1) * 0.02f;
            float cautiousWeightTxt = (String.valueOf(cautiousNum).length() - 1) * 0.02f;

            float goodWeight1 = 0.1f + goodWeightTxt;
            float followWeight1 = 0.1f + followWeightTxt;
            float cautiousWeight1 = 0.1f + cautiousWeightTxt;

            // Holds the bar weights, which are copied before the label minimums are applied. They
            // decide how the remaining space is shared.
            Map<String,Float> datas1 = new HashMap<>();
            datas1.put("good",goodWeight);
            datas1.put("follow",followWeight);
            datas1.put("cautious",cautiousWeight);

            String changeText = "",unChangeText = "";
            float changeWeight = 0,gettWeight = 0;
            // Labels whose bar weight is below their minimum are raised to it (changeWeight sums
            // these). The others keep their bar weight, and gettWeight sums those.
            if(goodWeight1 > goodWeight){
                changeWeight = goodWeight1 + changeWeight;
                goodWeight = goodWeight1;
                changeText = changeText+"good"+",";
            }else {
                gettWeight = goodWeight + gettWeight;
                unChangeText = unChangeText+"good"+",";
            }
            if(followWeight1 > followWeight){
                changeWeight = followWeight1 + changeWeight;
                followWeight = followWeight1;
                changeText = changeText+"follow"+",";
            }else {
                gettWeight = followWeight + gettWeight;
                unChangeText = unChangeText+"follow"+",";

            }
            if(cautiousWeight1 > cautiousWeight){
                changeWeight = cautiousWeight1 + changeWeight;
                cautiousWeight = cautiousWeight1;
                changeText = changeText+"cautious"+",";
            }else {
                gettWeight = cautiousWeight + gettWeight;
                unChangeText = unChangeText+"cautious"+",";

            }

            if(changeText.length()>0){
                changeText = changeText.substring(0,changeText.length()-1);
            }
            if(unChangeText.length()>0){
                unChangeText = unChangeText.substring(0,unChangeText.length()-1);
            }

            conformityArr = changeText.split(",");
            String[] unConformityArr = unChangeText.split(",");
            // With two labels raised, the single unraised label takes the remainder. Example: bars
            // 0.92/0.04/0.04 for counts 100/0/0 raise follow and cautious to 0.1 each, so good
            // becomes 1 − 0.2 = 0.80.
            if(2 == conformityArr.length){
                if(unConformityArr[0].equals("good")){
                    goodWeight = Float.valueOf(df.format(1f - changeWeight));
                }else if(unConformityArr[0].equals("follow")){
                    followWeight = Float.valueOf(df.format(1f - changeWeight));
                }else {
                    cautiousWeight = Float.valueOf(df.format(1f - changeWeight));
                }
            }else {
                // Otherwise, each unraised label gets its bar's share of gettWeight times what the
                // raised labels leave. With nothing raised, "".split gives one empty entry in
                // changeText, and the labels keep their bar proportions.
                for (int i = 0; i < unConformityArr.length; i++) {
                    float weights = (datas1.get(unConformityArr[i]) / gettWeight) * (1f - changeWeight);
                    if(unConformityArr[i].equals("good")){
                        goodWeight = Float.valueOf(df.format(weights));
                    }else if(unConformityArr[i].equals("follow")){
                        followWeight = Float.valueOf(df.format(weights));
                    }else {
                        cautiousWeight = Float.valueOf(df.format(weights));
                    }
                }
            }


            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) goodNumberTv.getLayoutParams();
            layoutParams3.weight = goodWeight;
            goodNumberTv.setLayoutParams(layoutParams3);

            LinearLayout.LayoutParams layoutParams4 = (LinearLayout.LayoutParams) followNumberTv.getLayoutParams();
            layoutParams4.weight = followWeight;
            followNumberTv.setLayoutParams(layoutParams4);

            LinearLayout.LayoutParams layoutParams5 = (LinearLayout.LayoutParams) cautiousNumberTv.getLayoutParams();
            layoutParams5.weight = cautiousWeight;
            cautiousNumberTv.setLayoutParams(layoutParams5);

    }

    /**
     * 友盟统计
     *
     */
    @Override
    public void onResume() {
        super.onResume();
        // The page name matches the one in onPause, so analytics pair the start and end of each
        // visit.
        MobclickAgent.onPageStart("introduceFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("introduceFragment");
    }

    /**
     * Stays null until a 802 message delivers a non-empty list.
     */
    public List<Meet> getRelateMeetList() {
        return relateMeetList;
    }

    public void reSubscribe() {
        if(subscribeImg != null){
            // Posted so the click runs on a later pass of the UI loop. It goes through onClick
            // with the same guide-overlay, login and bind checks as a real tap.
            subscribeImg.post(()->subscribeImg.performClick());
        }
    }
}
