/*
 * Drives the portrait live-room screen. The host passes a CydarexLiveInfo to setValue, which lays
 * out the not-started, live or replay state and forwards like, share and status messages to the
 * handler given through setSuperHandler. The document buttons call switchoverDoc, which either
 * shows a cached PDF or starts a PdfDownBizImpl download; its result comes back to the internal
 * handler, and showPdf renders it over the video frame. Chat and audience lists are refreshed
 * through one-second posts on that same handler. initViews must run before setValue, because
 * setValue uses liveLikeDao, and setSuperHandler must be called first whenever the status is not
 * "1".
 */
package com.teldalix.fragment;

import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.teldalix.activity.LivingDetailsActivity;
import com.teldalix.adapter.LiveQuestionAdapter;
import com.teldalix.adapter.LiveUserShowAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.PdfDownBiz;
import com.teldalix.biz.impl.PdfDownBizImpl;
import com.teldalix.dao.LiveLikeDao;
import com.teldalix.dao.impl.LiveLikeDaoImpl;
import com.teldalix.entry.LiveUser;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.LiveAvartarShowUtlis;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.HorizontalListView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Implements both listener interfaces so that one onClick serves every button wired in initView,
 * and question rows reach onItemViewClick.
 */
public class VerticalLivingFragment extends LazyLoadFragment implements View.OnClickListener, LiveQuestionAdapter.OnItemViewClickListener {

    /**
     * Container for the video; hidden whenever the PDF covers the screen and shown again when
     * switchoverDoc toggles back.
     */
    @BindView(R.id.detail_voide_frame)
    FrameLayout frameLayout;
    @BindView(R.id.pdf_view)
    PDFView pdfView;
    // 关闭，返回按钮
    @BindView(R.id.close_img)
    ImageView closeImg;
    // 状态直播人数
    @BindView(R.id.living_user_number_tv)
    TextView livingUserNum;
    // 状态直播提问
    @BindView(R.id.living_question_img)
    ImageView livingQuestImg;
    // 状态直播分享
    @BindView(R.id.living_share_img)
    ImageView livingShareImg;
    // 状态其他分享
    @BindView(R.id.living_share_2_img)
    ImageView livingShare2Img;
    /**
     * Cover image, hidden only by hideCover.
     */
    @BindView(R.id.fmImage)
    ImageView fmImage;
    // 直播头和清屏级
    @BindView(R.id.play_msg_layout)
    RelativeLayout playMsgLayout;
    /**
     * Host avatar loaded in setValue; tapping it opens the host's user dialog.
     */
    @BindView(R.id.living_user_img)
    ImageView livingUserImg;
    @BindView(R.id.play_hint_tv)
    TextView playHintTV;
    @BindView(R.id.question_list_view)
    ListView questionListView;
    // 清屏
    @BindView(R.id.clear_screen_img)
    ImageView clearScreenImg;
    // 切换文档
    @BindView(R.id.change_doc_layout)
    RelativeLayout changeDocLayout;
    @BindView(R.id.change_doc_img)
    ImageView changeDocImg;
    /**
     * Spinner for the first document button, shown while a download runs and hidden by showPdf or
     * the failure message.
     */
    @BindView(R.id.doc_down_progress)
    ProgressBar docDownProgress;

    /**
     * Second document button set, made visible by setValue only in the replay branch; the first
     * set is used while live.
     */
    @BindView(R.id.change_doc_layout2)
    RelativeLayout changeDocLayout2;
    @BindView(R.id.change_doc_img2)
    ImageView changeDocImg2;
    @BindView(R.id.doc_down_progress2)
    ProgressBar docDownProgress2;

    /**
     * Audience avatars fed by liveUserShowAdapter and refreshed through refreshUserData.
     */
    @BindView(R.id.user_info_list_view)
    HorizontalListView userListView;

    /**
     * Start time shown only in the not-started preview.
     */
    @BindView(R.id.road_show_time_tv)
    TextView roadshowTimeTv;
    // 标题
    @BindView(R.id.road_show_title_tv)
    TextView roadshowTitleTv;

    /**
     * Exposes the video container so the host can place its player view in it.
     */
    public FrameLayout getFrameLayout() {
        return frameLayout;
    }

    // 简介
    @BindView(R.id.roadshow_intro_tv)
    TextView introTv;
    /**
     * Root layout, given the preview background when the status is "1".
     */
    @BindView(R.id.vertical_layout)
    RelativeLayout verticalLayout;
    /**
     * Preview panel with title, time and intro, shown only for status "1".
     */
    @BindView(R.id.preview_layout)
    RelativeLayout previewLayout;
    /**
     * Holds the question list; given a fixed 320dp width in landscape rooms.
     */
    @BindView(R.id.list_view_layout)
    LinearLayout listViewLayout;
    @BindView(R.id.like_img)
    ImageView likeImg;
    /**
     * Like store, created in initView and read by setValue, so initView must come first.
     */
    private LiveLikeDao liveLikeDao;
    @BindView(R.id.link_img)
    ImageView linkImg;
    /**
     * Outbound channel to the host, used by setValue, like and share; null until setSuperHandler
     * runs.
     */
    private Handler superHandler = null;

    private LiveQuestionAdapter adapter = null;
    /**
     * Chat entries shared by the question adapter, refreshChatData and onItemViewClick, so
     * positions from the adapter index into it directly.
     */
    private List<LiveUser> list = new ArrayList<LiveUser>();

    /**
     * Created once on the first setValue, then reused.
     */
    private LiveUserShowAdapter liveUserShowAdapter;
    private PdfDownBiz pdfDownBiz;

    //视频信息
    private CydarexLiveInfo cydarexLiveInfo;
    /**
     * True once a document was requested, either from cache or by download; only the failure
     * message resets it, so later taps toggle the view instead of fetching again.
     */
    private Boolean isDownloadDoc = false;
    /**
     * Set only after a PDF has been shown; until then, taps during a running download do nothing.
     */
    private Boolean isDownloadDocSuccess = false;

    /**
     * Receives download results from PdfDownBizImpl and runs the delayed list refreshes; it is
     * bound to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Resets both button sets because the handler cannot tell which button started the
                // download; clearing isDownloadDoc lets the next tap retry.
                case 511: {// 失败
                    docDownProgress.setVisibility(View.GONE);
                    docDownProgress2.setVisibility(View.GONE);
                    changeDocImg.setImageResource(R.drawable.live_doc_icon);
                    changeDocImg2.setImageResource(R.drawable.live_doc_icon);
                    isDownloadDoc = false;
                    UIUtils.ToastMessage(getContext(), "文档下载失败");
                    break;
                }
                // 文档下载成功
                case 520: {
                    // The message object carries the downloaded file.
                    File obj = (File) msg.obj;
                    // Play status "2" (live) picks the first document icon and anything else
                    // picks the second, matching which document button setValue shows for that
                    // status.
                    if ("2".equals(cydarexLiveInfo.getPlayStatus())) {
                        changeDocImg.setImageResource(R.drawable.liveing_icon);
                    } else {
                        changeDocImg2.setImageResource(R.drawable.liveing_icon);
                    }
                    isDownloadDocSuccess = true;
                    showPdf(obj);
                    // Hides the video so that the PDF is what the user sees.
                    frameLayout.setVisibility(View.GONE);
                }
                default:
                    break;
            }
        }
    };

    @Override
    public int getLayout() {
        return R.layout.vertical_living_fragment;
    }

    /**
     * Nothing is loaded lazily; all data arrives through setValue and the refresh methods.
     */
    @Override
    public void loadData() {

    }

    @Override
    public void initViews(View mParentView) {
        initView();
    }

    // 显示pdf文件
    private void showPdf(File pdfFile) {
        // Clears both spinners, since either button may have started the request.
        docDownProgress.setVisibility(View.GONE);
        docDownProgress2.setVisibility(View.GONE);
        pdfView.setVisibility(View.VISIBLE);
        // The password is "rsc_" followed by the room's mid, so mid "42" gives "rsc_42". The
        // document opens on page 0, and the page and load callbacks do nothing.
        pdfView.fromFile(pdfFile).password("rsc_" + cydarexLiveInfo.getMid()).defaultPage(0).onPageChange(new OnPageChangeListener() {
            @Override
            public void onPageChanged(int page, int pageCount) {
            }
        }).enableAnnotationRendering(true).onLoad(new OnLoadCompleteListener() {
            @Override
            public void loadComplete(int nbPages) {

            }
        }).scrollHandle(new DefaultScrollHandle(getContext())).load();
    }

    /**
     * 初始化相关控件
     */
    private void initView() {
        // Every button routes to this fragment's onClick, which dispatches on the view id.
        closeImg.setOnClickListener(this);
        livingQuestImg.setOnClickListener(this);
        livingShareImg.setOnClickListener(this);
        livingShare2Img.setOnClickListener(this);
        livingUserImg.setOnClickListener(this);
        likeImg.setOnClickListener(this);
        clearScreenImg.setOnClickListener(this);
        changeDocLayout.setOnClickListener(this);
        changeDocLayout2.setOnClickListener(this);

        // Alpha 50 out of 255 leaves the list background mostly see-through over the video.
        questionListView.getBackground().setAlpha(50);
        // These guards keep a second initView call from replacing an existing downloader or DAO.
        if (pdfDownBiz == null) {
            pdfDownBiz = new PdfDownBizImpl(handler);
        }
        if (liveLikeDao == null) {
            liveLikeDao = new LiveLikeDaoImpl(getActivity());
        }
    }

    // 是否竖屏
    private int isCreen = 0;
    private LiveAvartarShowUtlis liveAvartarShowUtlis = null;

    public void setValue(CydarexLiveInfo cydarexLiveInfo) {
        this.cydarexLiveInfo = cydarexLiveInfo;
        // The like button shows only while live (status "2") and when this room's mid has not been
        // liked yet.
        if (liveLikeDao.getLiveIsLike(cydarexLiveInfo.getMid()) || !"2".equals(cydarexLiveInfo.getPlayStatus())) {
            likeImg.setVisibility(View.GONE);
        } else {
            likeImg.setVisibility(View.VISIBLE);
        }
        // The adapter is reused on later calls and always bound to the shared list.
        if (adapter == null) {
            adapter = new LiveQuestionAdapter(getActivity(), this);
        }
        adapter.setData(list);
        questionListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // 横竖屏判断
        if ("portrait".equals(cydarexLiveInfo.getOrientation())) {
            isCreen = 1;
        } else {
            // Rooms that are not portrait get a 320dp-wide list anchored above the question
            // button.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(FormatUtil.dip2px(getActivity(), 320f), RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ABOVE, R.id.living_question_img);
            listViewLayout.setLayoutParams(params);
        }
        // initLiveDialog(false) runs before the adapter reads the activity's liveAvartarShowUtlis.
        if (liveUserShowAdapter == null) {
            ((LivingDetailsActivity) getActivity()).initLiveDialog(false);
            liveUserShowAdapter = new LiveUserShowAdapter(getActivity(), new ArrayList<LiveUser>(), isCreen, false, ((LivingDetailsActivity) getActivity()).liveAvartarShowUtlis);
        }
        liveUserShowAdapter.setData(cydarexLiveInfo.getSnsRoomId(), cydarexLiveInfo.getUid());
        userListView.setAdapter(liveUserShowAdapter);
        liveUserShowAdapter.notifyDataSetChanged();
        // 初始化用户信息弹窗
        if (liveAvartarShowUtlis == null) {
            // Built once, so it keeps the mid and isCreen from the first setValue call.
            liveAvartarShowUtlis = new LiveAvartarShowUtlis(getActivity(), isCreen, false, cydarexLiveInfo.getMid());
        }
        String playStatus = cydarexLiveInfo.getPlayStatus();
        playMsgLayout.setVisibility(View.VISIBLE);
        String avatar = cydarexLiveInfo.getAvatar();
        GlideCatchUtil.getInstance().ImageLoading(getActivity(), avatar, livingUserImg, R.drawable.user_defualt);
        // 未开始发布
        if ("1".equals(playStatus)) {
            playHintTV.setText(R.string.no_living_status);
            playHintTV.setTextColor(Color.WHITE);
            livingUserNum.setVisibility(View.GONE);

            livingQuestImg.setVisibility(View.INVISIBLE);
            livingShareImg.setVisibility(View.VISIBLE);
            changeDocLayout.setVisibility(View.GONE);
            changeDocLayout2.setVisibility(View.GONE);
            clearScreenImg.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            roadshowTitleTv.setText(cydarexLiveInfo.getMeetTitle());
            String startTime = cydarexLiveInfo.getLiveStartTime();
            String time = "";
            try {
                // Keeps the first 16 characters; a shorter or null start time makes substring
                // throw, and the text stays empty.
                time = startTime.substring(0, 16);
            } catch (Exception e) {
            }
            roadshowTimeTv.setText(time);
            String brief = cydarexLiveInfo.getBrief();
            // Only an exactly empty brief gets the placeholder text.
            if ("".equals(brief)) {
                brief = getString(R.string.empty_intro);
            }
            introTv.setText(brief);
            verticalLayout.setBackgroundResource(R.drawable.live_vertical_bg);
            frameLayout.setVisibility(View.GONE);
        } else if ("2".equals(playStatus)) {
            playHintTV.setText(R.string.living_status);
            playHintTV.setTextColor(0xffef2926);

            livingQuestImg.setVisibility(View.VISIBLE);
            livingShareImg.setVisibility(View.VISIBLE);
            changeDocLayout2.setVisibility(View.GONE);
            clearScreenImg.setVisibility(View.VISIBLE);

            // The document button appears only when the convert file is not empty.
            if ("".equals(cydarexLiveInfo.getConvertFile())) {
                changeDocLayout.setVisibility(View.GONE);
            } else {
                changeDocLayout.setVisibility(View.VISIBLE);
            }

        } else {// 结束并且已经回放文件

            livingUserNum.setText("" + cydarexLiveInfo.getViewCnt());
            playHintTV.setText("回放中");
            playHintTV.setTextColor(0xff49b5fe);
            livingShare2Img.setVisibility(View.VISIBLE);
            clearScreenImg.setVisibility(View.GONE);
            changeDocLayout.setVisibility(View.GONE);
            questionListView.setVisibility(View.GONE);
            if ("".equals(cydarexLiveInfo.getConvertFile())) {
                changeDocLayout2.setVisibility(View.GONE);
            } else {
                changeDocLayout2.setVisibility(View.VISIBLE);
            }
        }
        // Status "1" sends nothing; every other status notifies the host with what 10000.
        if (!"1".equals(playStatus)) {
            superHandler.sendEmptyMessage(10000);
        }
    }

    public void setLivingUserCount(Integer count) {
        // count must be non-null, since it is turned into text with toString.
        livingUserNum.setText(count.toString());
    }

    public void hideCover() {
        fmImage.setVisibility(View.INVISIBLE);
    }

    public void setSuperHandler(Handler superHandler) {
        this.superHandler = superHandler;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_img:
                // While the activity is publishing, it asks through a dialog; otherwise it exits
                // and starts the main screen at once.
                if (((LivingDetailsActivity) getActivity()).mIsPublishing) {
                    ((LivingDetailsActivity) getActivity()).hintDialog();
                } else {
                    ((LivingDetailsActivity) getActivity()).exit();
                    ((LivingDetailsActivity) getActivity()).startMain();
                }
                break;
            case R.id.clear_screen_img:
                // The toggle direction is read from playMsgLayout's visibility, so the overlay
                // views always switch together.
                if (playMsgLayout.getVisibility() == View.VISIBLE) {
                    clearScreenImg.setImageResource(R.drawable.unclear_screen_icon);
                    playMsgLayout.setVisibility(View.GONE);
                    questionListView.setVisibility(View.GONE);
                    livingQuestImg.setVisibility(View.GONE);
                    livingShareImg.setVisibility(View.GONE);
                    userListView.setVisibility(View.GONE);
                } else {
                    clearScreenImg.setImageResource(R.drawable.clear_screen_icon);
                    playMsgLayout.setVisibility(View.VISIBLE);
                    questionListView.setVisibility(View.VISIBLE);
                    livingQuestImg.setVisibility(View.VISIBLE);
                    livingShareImg.setVisibility(View.VISIBLE);
                    userListView.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.living_user_img:
                liveAvartarShowUtlis.showUserDialog(cydarexLiveInfo.getUid(), cydarexLiveInfo.getSnsRoomId(), cydarexLiveInfo.getUid());
                break;
            case R.id.like_img:
                // Only forwards to the host; the like itself is recorded in saveLiveLike.
                superHandler.sendEmptyMessage(9000);
                break;
            case R.id.change_doc_layout2:
                // Each button passes its own icon, spinner and layout, so one method serves both
                // button sets.
                switchoverDoc(changeDocImg2, docDownProgress2, changeDocLayout2);
                break;
            case R.id.living_share_2_img:
            case R.id.living_share_img:
                // Share is null-checked here and sent as what 3333.
                if (superHandler != null)
                    superHandler.sendEmptyMessage(3333);
                break;
            case R.id.living_question_img:
                ((LivingDetailsActivity) getActivity()).getHandler().sendEmptyMessage(1111);
                break;
            case R.id.change_doc_layout:
                switchoverDoc(changeDocImg, docDownProgress, changeDocLayout);
                break;
            default:
                break;
        }
    }

    // 点赞
    public void saveLiveLike() {
        // Stamps the current user's uid on the room before storing it.
        MyApplication myApplication = (MyApplication) getActivity().getApplicationContext();
        cydarexLiveInfo.setAgreeUid(myApplication.getProperty("uid"));
        if (liveLikeDao.saveLiveLike(cydarexLiveInfo)) {
            UIUtils.ToastMessage(getActivity(), "点赞成功");
            // Hiding the button after a successful save allows only one like per screen.
            likeImg.setVisibility(View.GONE);
        } else {
            UIUtils.ToastMessage(getActivity(), "点赞失败");
        }
    }

    // 切换文档
    private void switchoverDoc(ImageView changeDocImg, ProgressBar docDownProgress, RelativeLayout changeDocLayout) {
        if (!isDownloadDoc) {// 文档未下载
            // The cache path is the PDF directory plus mid and ".pdf", so mid "42" gives
            // ".../42.pdf".
            String pdfPath = FileUtils.getPdfFilePath() + cydarexLiveInfo.getMid() + ".pdf";
            File file = new File(pdfPath);
            long size = cydarexLiveInfo.getConvertSize().intValue();
            // Set before the outcome is known, so a second tap during a download falls into the
            // else branch and does nothing.
            isDownloadDoc = true;
            // 文档已经被下载到指定位置
            if (file.exists() && (file.length() >= size)) {
                isDownloadDocSuccess = true;
                showPdf(file);
                changeDocImg.setImageResource(R.drawable.liveing_icon);
                frameLayout.setVisibility(View.GONE);
            } else {
                if (file.exists()) {
                    file.delete();
                }
                // Any earlier request is cancelled before a new download starts.
                pdfDownBiz.cancleHttp();
                pdfDownBiz.downPdf(cydarexLiveInfo.getConvertFile(), size, pdfPath);
                // The spinner stays visible until the handler receives a result message.
                docDownProgress.setVisibility(View.VISIBLE);
            }
        } else {// 文档已请求下载
            if (isDownloadDocSuccess) {
                // After success, each tap flips between the PDF and the video and swaps the icon
                // to match.
                if (pdfView.getVisibility() == View.VISIBLE) {// 当前显示pdf，隐藏pdf，显示背景视频
                    frameLayout.setVisibility(View.VISIBLE);
                    pdfView.setVisibility(View.GONE);
                    changeDocImg.setImageResource(R.drawable.live_doc_icon);
                } else {// 当前显示背景，覆盖pdf
                    frameLayout.setVisibility(View.GONE);
                    pdfView.setVisibility(View.VISIBLE);
                    changeDocImg.setImageResource(R.drawable.liveing_icon);
                }
            }
        }
    }

    public LiveAvartarShowUtlis getLiveAvartarShowUtlis() {
        return liveAvartarShowUtlis;
    }

    /**
     * 点击用户查看详细信息对话框
     *
     * @param postion
     */
    @Override
    public void onItemViewClick(int postion, int id) {
        // postion indexes the shared chat list, and entries with a blank uid are ignored.
        final String uid = list.get(postion).getUid();
        if (!StringUtils.isEmpty(uid)) {
            liveAvartarShowUtlis.showUserDialog(uid, cydarexLiveInfo.getSnsRoomId(), cydarexLiveInfo.getUid());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch is timed as one page view.
        MobclickAgent.onPageStart("verticalLivingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("verticalLivingFragment");
    }

    /**
     * 刷新聊天室数据
     *
     * @param user
     */
    public void refreshChatData(final LiveUser user) {
        // After a one-second delay, appends the entry, rebinds the list and scrolls to the newest
        // row.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                list.add(user);
                adapter.setData(list);
                adapter.notifyDataSetChanged();
                questionListView.setSelection(list.size() - 1);
            }
        }, 1000);

    }

    /**
     * 刷新用户数据
     *
     * @param users
     */
    public void refreshUserData(final List<LiveUser> users) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Sorts the caller's list in place by descending role, so roles 1, 3, 2 become 3,
                // 2, 1.
                Collections.sort(users, new Comparator<LiveUser>() {
                    @Override
                    public int compare(LiveUser lhs, LiveUser rhs) {
                        // 角色值大的排在前面
                        if (lhs.getRole() < rhs.getRole()) {
                            return 1;
                        } else if (lhs.getRole().equals(rhs.getRole())) {
                            return 0;
                        }
                        return -1;
                    }
                });
                liveUserShowAdapter.setList(users);
                liveUserShowAdapter.notifyDataSetChanged();
            }
        }, 1000);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops any running download so no result arrives after the fragment is destroyed.
        if (pdfDownBiz != null) {
            pdfDownBiz.cancleHttp();
        }
    }

    /**
     * Resets only the first button's icon; the second set is left unchanged.
     */
    public void setResumeChangeDocIcon() {
        changeDocImg.setImageResource(R.drawable.live_doc_icon);
    }

    public void setLinkImg(final boolean t) {
        // Posted through handler, so callers on other threads do not touch the view directly.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (t) {
                    linkImg.setVisibility(View.VISIBLE);
                } else {
                    linkImg.setVisibility(View.GONE);
                }
            }
        });

    }
}
