/*
 * Drives the on-screen controls layered over a broadcaster's live push: the start and end buttons,
 * flash and camera switching, a document viewer, the elapsed-time display, a chat and notice list,
 * and an audience avatar strip. The host activity must call setCameraFragment before the view is
 * created, because viewInit reads the live info, orientation and camera fragment stored there.
 * When no camera fragment is given, push, flash and camera actions go to the host
 * RscPushVideoActivity instead. LiveRoomBiz and PdfDownBiz are built with the fragment's single
 * integer-coded handler, and socket frames are posted onto that same handler. The socket opened in
 * socketInit feeds onMessage, which keeps the viewer list and chat current and can end the session
 * on an admin stop.
 */
package com.teldalix.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.cydarex.clientsdk.LiveContext;
import com.teldalix.activity.RscPushVideoActivity;
import com.teldalix.adapter.LiveUserShowAdapter;
import com.teldalix.adapter.PushLiveCommentAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.biz.PdfDownBiz;
import com.teldalix.biz.impl.LiveRoomBizImpl;
import com.teldalix.biz.impl.PdfDownBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.PushInfoDao;
import com.teldalix.dao.impl.PushInfoDaoImpl;
import com.teldalix.entry.LiveUser;
import com.teldalix.entry.Meet;
import com.teldalix.entry.PushQuestion;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.Stream;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.FileUtils;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.LiveRscWebSocketUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.CustomShareBoard;
import com.teldalix.view.HorizontalListView;
import com.teldalix.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Implements LiveMessageListener so that the LiveRscWebSocketUtil created in socketInit can
 * deliver text frames to onMessage. The host activity is cast to RscPushVideoActivity throughout
 * and to CamearWidgetListener in viewInit, so it must be both.
 */
public class CameraWeightFragment extends BaseFragment implements LiveRscWebSocketUtil.LiveMessageListener {

    /**
     * Handler message code whose msg.obj is a viewer uid; the handler sends a "saystatus" query
     * for that uid over the socket.
     */
    public static final int GET_USER_SAY_STATE = 10022;

    private MyApplication app;

    /**
     * Inflated view kept across view re-creation; onCreateView reuses it instead of inflating
     * again, so the ButterKnife binding and viewInit run only once per fragment instance.
     */
    public View contentView = null;
    /**
     * True while the flash is on through the camera fragment path; goLightBtn reads it to decide
     * between on and off, and resumeLight clears it.
     */
    public boolean lightOpen = false;

    /**
     * Elapsed live seconds shown in timeShowTv. viewInit seeds it from the value pushInfoDao saved
     * for this meeting id, and changeUi increments and saves it, so a recreated screen continues
     * the count instead of restarting at zero.
     */
    public int time_num = 0;

    /**
     * Orientation flag set by setCameraFragment; 1 selects the vertical control bar in viewInit
     * and any other value the horizontal one, and it is also passed to both adapters.
     */
    private int screen = 0;

    private CamearWidgetListener camearWidgetListener = null;
    /**
     * Optional camera fragment; when it is null, every camera, flash and publish action is routed
     * to the host activity's own fields and methods instead.
     */
    private CameraFragment cameraFragment = null;
    private PushLiveCommentAdapter adapter = null;
    private CydarexLiveInfo cydarexLiveInfo = null;
    private PushInfoDao pushInfoDao = null;
    /**
     * Backing list for the chat and join/leave notices shown by adapter; setPushQuestion appends
     * to it and trims it from the front.
     */
    private List<PushQuestion> list = new ArrayList<PushQuestion>();
    /**
     * Blocking progress shown while a start or stop request runs. Cancelling it cancels all
     * pending liveRoomBiz calls, and showDialog refuses to open while it is showing.
     */
    private ProgressDialog progressDialog = null;
    @BindView(R.id.light_img)
    ImageView lightImg;
    @BindView(R.id.time_show_tv)
    TextView timeShowTv;
    @BindView(R.id.end_time_tv)
    TextView endTimeTv;
    @BindView(R.id.users_list_view)
    HorizontalListView usersListView;
    @BindView(R.id.start_live_img)
    ImageView startLiveImg;
    @BindView(R.id.notice_list_view)
    ListView noticeListView;
    @BindView(R.id.num_join_tv)
    TextView numJoinTv;

    @BindView(R.id.liver_msg_layout)
    LinearLayout liverMsgLayout;
    @BindView(R.id.live_msg_layout)
    RelativeLayout liveMsgLayout;
    @BindView(R.id.light_img1)
    ImageView lightImg1;
    @BindView(R.id.change_camera_img1)
    ImageView changeCameraImg1;
    @BindView(R.id.vertical_weight_layout)
    LinearLayout verticalWeightLayout;
    @BindView(R.id.change_camera_img)
    ImageView changeCameraImg;
    @BindView(R.id.weight_open_img)
    ImageView weightOpenImg;

    @BindView(R.id.push_weight_top_layout)
    RelativeLayout pushWeightTopLayout;

    @BindView(R.id.pdf_view)
    PDFView pdfView;
    @BindView(R.id.link_img)
    ImageView linkImg;
    @BindView(R.id.question_layout)
    LinearLayout questionLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keyString = "RtPlayFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse path: the kept view is detached from its previous parent, because Android throws
        // when a view that already has a parent is added to a new container.
        if (contentView != null) {
            ViewGroup viewGroup = (ViewGroup) contentView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(contentView);
        } else {
            contentView = inflater.inflate(R.layout.camera_weight_layout, container, false);
            ButterKnife.bind(this, contentView);
            viewInit();
        }
        return contentView;
    }

    private LiveRoomBiz liveRoomBiz;

    private void viewInit() {
        // Both business objects receive this fragment's handler; its cases are annotated as
        // document download results (520, 511) and start-live results (678, 679).
        pdfDownBiz = new PdfDownBizImpl(handler);
        liveRoomBiz = new LiveRoomBizImpl(getActivity(), handler);
        /** 实例化进度对话框并设置 */
        progressDialog = new ProgressDialog(getActivity());
        DialogUtil.init(progressDialog, true, false);
        // 设置dialog取消监听
        DialogUtil.setDialogCanceleListener(progressDialog, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                liveRoomBiz.canlceAll();
            }
        });


        // The DAO stores the elapsed second count keyed by meeting id; changeUi writes it and
        // cases 681 and the admin-stop dialog delete it.
        pushInfoDao = new PushInfoDaoImpl(getActivity().getApplicationContext());

        // The count is restored only when live info was set; otherwise time_num stays 0 and the
        // null branch below finishes the activity.
        if (cydarexLiveInfo != null) {
            time_num = (int) pushInfoDao.getCurrentPosition(cydarexLiveInfo.getMid());
        }

        if (app == null)
            app = (MyApplication) getActivity().getApplicationContext();
        // Throws ClassCastException if the host activity does not implement CamearWidgetListener.
        camearWidgetListener = (CamearWidgetListener) getActivity();


        // From API 19 on, the top bar gets a 21 dp top margin, converted to pixels for the current
        // screen density.
        if (Build.VERSION.SDK_INT >= 19) {
            RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.push_weight_top_layout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout.getLayoutParams();
            params.topMargin = FormatUtil.dip2px(getContext(), 21.0f);
            relativeLayout.setLayoutParams(params);
        }

        // Without live info the push cannot go on, so publishing stops and the activity finishes
        // before any view setup that reads cydarexLiveInfo.
        if (adapter == null) {
            if (cydarexLiveInfo != null) {
                adapter = new PushLiveCommentAdapter(getActivity(), list, screen, true, cydarexLiveInfo.getMid());
            } else {
                ((RscPushVideoActivity) getActivity()).stopPublish();
                ((RscPushVideoActivity) getActivity()).stopAllStream();
                getActivity().finish();
                return;
            }
        }
        // Runs for both a new and a kept adapter, so after view re-creation the list view is
        // re-attached to the existing notices and scrolled to the newest one.
        adapter.setHandler(handler);
        noticeListView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        if (adapter.getCount() > 0) {
            noticeListView.setSelection(adapter.getCount() - 1);
        }
        ((RscPushVideoActivity) getActivity()).initLiveDialog(true);


        //用户列表
        liveUserShowAdapter = new LiveUserShowAdapter(getActivity(), liveUsers, screen, true, ((RscPushVideoActivity) getActivity()).liveAvartarShowUtlis);
        // The avatar strip shares liveUsers with onMessage, which edits the list and then
        // schedules a sorted redraw through MyCountDownTimer.
        liveUserShowAdapter.setHandler(handler);
        usersListView.setAdapter(liveUserShowAdapter);
        liveUserShowAdapter.notifyDataSetInvalidated();


        //登录人的头像
        String userIcon = app.getProperty("avatar");
        // The broadcaster's own avatar comes from the app property store, with user_defualt as the
        // placeholder image.
        GlideCatchUtil.getInstance().ImageLoading(getActivity(), userIcon, liveUserImg, R.drawable.user_defualt);


        // The document button is shown only when the live info carries a converted file that can
        // be downloaded.
        if (!StringUtils.isEmpty(cydarexLiveInfo.getConvertFile())) {
            docLayout.setVisibility(View.VISIBLE);
        }
        int mediaType = cydarexLiveInfo.getMediaType();
        // mediaType 1 shows the camera control bar matching the orientation; mediaType 3 shows a
        // still background image from the assets, picked by orientation, instead.
        if (1 == mediaType) {
            if (screen == 1) {
                verticalWeightLayout.setVisibility(View.VISIBLE);
            } else {
                horizontalWeightLayout.setVisibility(View.VISIBLE);
            }
        }

        if (3 == mediaType) {
            audioBgImg.setVisibility(View.VISIBLE);
            if (screen == 0) {
                Glide.with(this).load("file:///android_asset/anchorAudioLBg.png")
                        .into(audioBgImg);
            } else {
                Glide.with(this).load("file:///android_asset/anchorAudioPBg.png")
                        .into(audioBgImg);
            }
        }

        // && binds tighter than ||, so this reads as (camera fragment present and playing) or
        // (activity publishing); either one means the session is already live and the start button
        // is hidden.
        if (cameraFragment != null && cameraFragment.startPlay || ((RscPushVideoActivity) getActivity()).mIsPublishing) {
            startLiveImg.setVisibility(View.GONE);
            noLiveTv.setVisibility(View.GONE);
            liverMsgLayout.setVisibility(View.VISIBLE);
        } else {
            startLiveImg.setVisibility(View.VISIBLE);
            noLiveTv.setVisibility(View.VISIBLE);
            liverMsgLayout.setVisibility(View.GONE);
        }

        // Play status "2" also switches to the live layout and starts the activity timer, even
        // when neither push flag above is set yet.
        if ("2".equals(cydarexLiveInfo.getPlayStatus())) {
            changeLiveUi();
        }

    }


    @BindView(R.id.audio_bg_img)
    ImageView audioBgImg;
    @BindView(R.id.no_live_tv)
    TextView noLiveTv;
    @BindView(R.id.horizontal_weight_layout)
    LinearLayout horizontalWeightLayout;
    @BindView(R.id.down_doc_progress)
    ProgressBar downDocProgress;
    @BindView(R.id.doc_layout)
    RelativeLayout docLayout;
    @BindView(R.id.invite_img)
    RoundImageView inviteImg;
    @BindView(R.id.weight_layout)
    LinearLayout weightLayout;
    @BindView(R.id.live_user_img)
    RoundImageView liveUserImg;
    @BindView(R.id.share_img)
    RoundImageView shareImg;
    @BindView(R.id.change_doc_img)
    ImageView changeDocImg;

    @BindView(R.id.clear_screen_img)
    ImageView clearScreenImg;

    /**
     * One ButterKnife click handler for all overlay buttons, dispatched on view id.
     */
    @OnClick({R.id.share_img, R.id.close_img, R.id.start_live_img, R.id.invite_img, R.id.light_img, R.id.light_img1, R.id.change_camera_img, R.id.change_camera_img1, R.id.weight_open_img, R.id.clear_screen_img, R.id.doc_layout,})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.doc_layout:
                // The document button toggles: a hidden PDF is shown, downloading it first if
                // needed, and a visible one is hidden again.
                if (View.GONE == pdfView.getVisibility()) {
                    if (downDocProgress.getVisibility() == View.VISIBLE) {
                        UIUtils.ToastMessage(getContext(), "文档下载中,请耐心等待!");
                        return;
                    }

                    // The cached copy lives at the PDF directory plus "<mid>.pdf" and counts as
                    // complete only when its byte length equals convertSize; for example a
                    // 2048000-byte file with convertSize 2048000 is shown at once, while any other
                    // length is deleted and fetched again.
                    String pdfPath = FileUtils.getPdfFilePath() + cydarexLiveInfo.getMid() + ".pdf";
                    File file = new File(pdfPath);
                    long pdfSize = cydarexLiveInfo.getConvertSize().intValue();

                    if (file.exists() && (file.length() == pdfSize)) {
                        showPdf(file);
                    } else {
                        // Any earlier transfer is cancelled and the partial file removed first, so
                        // two downloads never write the same path.
                        pdfDownBiz.cancleHttp();
                        if (file.exists())
                            file.delete();

                        pdfDownBiz.downPdf(cydarexLiveInfo.getConvertFile(), pdfSize, pdfPath);
                        downDocProgress.setVisibility(View.VISIBLE);
                    }
                    // liveing_icon is shown only when the PDF opened at once; while a download
                    // runs the icon stays live_doc_icon until case 520 updates it.
                    if (downDocProgress.getVisibility() == View.VISIBLE) {
                        changeDocImg.setImageResource(R.drawable.live_doc_icon);
                    } else {
                        changeDocImg.setImageResource(R.drawable.liveing_icon);
                    }
                } else {
                    pdfView.setVisibility(View.GONE);
                    changeDocImg.setImageResource(R.drawable.live_doc_icon);
                }
                break;
            case R.id.share_img:
                // The share title is "<nickname> : <meeting title>", and a missing cover image
                // falls back to the broadcaster's avatar.
                String title = cydarexLiveInfo.getNickerName() + " : " + cydarexLiveInfo.getMeetTitle();
                String desc = cydarexLiveInfo.getBrief();
                String imgUrl = cydarexLiveInfo.getCoverUrl();
                if (StringUtils.isEmpty(imgUrl)) {
                    imgUrl = app.getProperty("avatar");
                }
                Meet meet = new Meet();
                meet.setMid(cydarexLiveInfo.getMid());
                meet.setShareTitle(title);
                meet.setShareDesc(desc);
                meet.setShareImgUrl(imgUrl);
                meet.setShareLink(cydarexLiveInfo.getMeetShareUrl());

                CustomShareBoard customShareBoard = new CustomShareBoard(getActivity(), meet, 3);
                customShareBoard.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.close_img:
                // Before the session is live, closing just finishes the activity; once live, a
                // type 2 dialog asks whether to end the session or only leave for now.
                if (cameraFragment != null) {
                    if (!cameraFragment.startPlay) {
                        getActivity().finish();
                    } else {
                        showDialog(2, "是否结束路演");
                    }
                } else {
                    if (!((RscPushVideoActivity) getActivity()).mIsPublishing) {
                        getActivity().finish();
                    } else {
                        showDialog(2, "是否结束路演");
                    }
                }
                break;
            case R.id.start_live_img:
                // The outcome arrives as handler case 678 or 679, and both of those dismiss this
                // progress dialog.
                DialogUtil.showDialog(progressDialog, "开始中,请耐心等待...");
                liveRoomBiz.startLivingPush(cydarexLiveInfo.getMid());
                break;
            case R.id.invite_img:
                if (camearWidgetListener != null) {
                    camearWidgetListener.inviteOnClick(0);
                }
                break;
            case R.id.light_img://横屏模块闪光灯
            case R.id.light_img1://竖屏模块闪光灯
                if (cameraFragment != null) {
                    goLightBtn();
                } else {
                    // Without a camera fragment, mEnableCamera true is treated as the front
                    // camera, so the torch is refused; otherwise the torch flag and the engine
                    // call are flipped together in a runnable posted to the handler.
                    if (((RscPushVideoActivity) getActivity()).mEnableCamera) {
                        UIUtils.ToastMessage(getActivity(), "前置摄像头时不能开启闪光灯");
                    } else {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (((RscPushVideoActivity) getActivity()).mEnableTorch) {
                                    ((RscPushVideoActivity) getActivity()).mEnableTorch = false;
                                    ((RscPushVideoActivity) getActivity()).mZegoLiveRoom.enableTorch(false);
                                } else {
                                    ((RscPushVideoActivity) getActivity()).mEnableTorch = true;
                                    ((RscPushVideoActivity) getActivity()).mZegoLiveRoom.enableTorch(true);
                                }
                            }
                        });
                    }
                }
                break;
            case R.id.change_camera_img://横屏模块切换摄像头
            case R.id.change_camera_img1://竖屏模块切换摄像头
                if (cameraFragment != null) {
                    // Camera ids follow the inline note (0 back, 1 front), so each click asks
                    // goChangeCameraBtn for the other camera.
                    if (cameraFragment.numOfCameras <= 1) {//判断是否 有切换前后摄像头的功能
                        Toast.makeText(getActivity(), "没有摄像头可以更换", Toast.LENGTH_SHORT).show();
                    } else {
                        if (cameraFragment.cameraId == 0) {//0 后置摄像头  1 前置摄像头
                            goChangeCameraBtn(1);
                        } else {//前置摄像头
                            goChangeCameraBtn(0);
                        }
                    }
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((RscPushVideoActivity) getActivity()).mEnableCamera) {
                                ((RscPushVideoActivity) getActivity()).mEnableCamera = false;
                                ((RscPushVideoActivity) getActivity()).mZegoLiveRoom.setFrontCam(false);
                            } else {
                                ((RscPushVideoActivity) getActivity()).mEnableCamera = true;
                                ((RscPushVideoActivity) getActivity()).mZegoLiveRoom.setFrontCam(true);
                            }
                        }
                    });
                }
                break;
            case R.id.weight_open_img:
                // Shows or hides the horizontal bar's flash and camera buttons together, using
                // lightImg's visibility as the current state.
                if (View.GONE == (lightImg.getVisibility())) {
                    lightImg.setVisibility(View.VISIBLE);
                    changeCameraImg.setVisibility(View.VISIBLE);
                    weightOpenImg.setImageResource(R.drawable.weight_open_icon);
                } else {
                    lightImg.setVisibility(View.GONE);
                    changeCameraImg.setVisibility(View.GONE);
                    weightOpenImg.setImageResource(R.drawable.weight_close_icon);
                }
                break;
            case R.id.clear_screen_img:
                // The view tag records the mode: null means all overlays are shown and "1" means
                // they are cleared; each click flips it and swaps the icon.
                if (clearScreenImg.getTag() == null) {
                    liveMsgLayout.setVisibility(View.GONE);
                    liveUserImg.setVisibility(View.GONE);
                    inviteImg.setVisibility(View.GONE);
                    usersListView.setVisibility(View.GONE);
                    weightLayout.setVisibility(View.GONE);
                    shareImg.setVisibility(View.GONE);
                    noticeListView.setVisibility(View.GONE);
                    clearScreenImg.setTag("1");
                    clearScreenImg.setImageResource(R.drawable.show_screen_icon);

                } else {
                    liveMsgLayout.setVisibility(View.VISIBLE);
                    liveUserImg.setVisibility(View.VISIBLE);
                    inviteImg.setVisibility(View.VISIBLE);
                    usersListView.setVisibility(View.VISIBLE);
                    shareImg.setVisibility(View.VISIBLE);
                    weightLayout.setVisibility(View.VISIBLE);
                    noticeListView.setVisibility(View.VISIBLE);
                    clearScreenImg.setTag(null);
                    clearScreenImg.setImageResource(R.drawable.clear_screen_icon);
                }
                break;
        }
    }

    /**
     * Switches the overlay into live mode and asks the host activity to start its timer; reached
     * from start-live success (case 678) and from viewInit when play status is "2".
     */
    public void changeLiveUi() {
        noLiveTv.setVisibility(View.GONE);
        startLiveImg.setVisibility(View.GONE);
        liverMsgLayout.setVisibility(View.VISIBLE);
        ((RscPushVideoActivity) getActivity()).initTimer();

    }

    /**
     * Camera-ready callback; re-enables the flash button.
     */
    public void CameraCreat() {
        lightImg.setEnabled(true);
    }

    /**
     * Camera-gone callback; turns the flash off and resets its icon through resumeLight.
     */
    public void CameraDestory() {
        resumeLight();
    }

    /**
     * Per-tick entry point: refreshes the timer views, then sends a "0000" keep-alive once every
     * pingInterval calls. With the default 20, the first call finds sendTime 0, sends, resets and
     * counts up to 1; calls two to twenty count up to 20, and the twenty-first finds 20 % 20 == 0
     * and sends again. Send errors are ignored.
     */
    public void ChangeUi() {
        changeUi();
        if (sendTime % pingInterval == 0) {
            if (liveRscWebSocketUtil != null) {
                try {
                    liveRscWebSocketUtil.sendMessage("0000");
                } catch (Exception e) {
                }
            }
            sendTime = 0;
        }
        sendTime++;
    }


    /**
     * Teardown the host can call: closes the socket and stops any pending user-list refresh.
     */
    public void CameraWeightDestory() {
        socketDestory();

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

    }

    public void setAudioBgImgGone() {
        audioBgImg.setVisibility(View.GONE);
    }

    /**
     * Flash toggle through the camera fragment; nothing happens until startCamera is true, and the
     * front camera (id 1) is refused with a toast.
     */
    private void goLightBtn() {
        if (cameraFragment.startCamera) {
            if (!lightOpen) {
                if (cameraFragment.cameraId == 1) {
                    UIUtils.ToastMessage(getActivity(), "前置摄像头时不能开启闪光灯");
                } else {
                    lightImg.setImageResource(R.drawable.close_light);
                    lightOpen = true;
                    cameraFragment.liveContext.switchFlash(true);
                }
            } else {
                resumeLight();
            }
        }
    }

    /**
     * Turns the flash off, restores the open_light icon and clears lightOpen; it does nothing
     * while the camera fragment has no live context. Provider 6 also switches the host activity's
     * torch off.
     */
    private void resumeLight() {
        if (cameraFragment.liveContext != null) {
            lightImg.setImageResource(R.drawable.open_light);
            lightOpen = false;
            cameraFragment.liveContext.switchFlash(false);
            if (6 == cydarexLiveInfo.getProvider()) {
                ((RscPushVideoActivity) getActivity()).mZegoLiveRoom.enableTorch(false);
            }
        }
    }

    /**
     * Switches to atomicCameraId by rebuilding the camera. The id is stored first so that
     * initSurfaceView opens the new camera, then live and camera are stopped and startCamera is
     * reset. Switching to the front camera (1) turns the flash off first, matching the rule in
     * goLightBtn that the front camera cannot use it.
     */
    private void goChangeCameraBtn(int atomicCameraId) {
        if (!LiveContext.switchCameraSupport()) {//判断是否 有切换前后摄像头的功能
            Toast.makeText(getActivity(), "只有一个摄像头,不能切换", Toast.LENGTH_SHORT).show();
        } else {
            if (cameraFragment.cameraId == atomicCameraId) {
                Toast.makeText(getActivity(), "相同的摄像机,无需切换", Toast.LENGTH_SHORT).show();
            } else {
                cameraFragment.cameraId = atomicCameraId;
                if (atomicCameraId == 1)
                    resumeLight();
                cameraFragment.liveContext.stopLive();
                cameraFragment.liveContext.stopCamera();
                cameraFragment.startCamera = false;
                cameraFragment.initSurfaceView();
            }
        }
    }


    /**
     * Dispatcher for everything given this handler (the business objects, the adapters and posted
     * socket work), keyed by msg.what; it uses the looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                // On a failed document download, the progress bar is hidden and the icon reset, so
                // the next click on the document button retries.
                case 511://文档下载失败
                    if (downDocProgress != null)
                        downDocProgress.setVisibility(View.GONE);
                    changeDocImg.setImageResource(R.drawable.live_doc_icon);
                    UIUtils.ToastMessage(getContext(), "文档下载失败");
                    break;
                case 678://开始直播成功
                    Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
                    // Copies the returned push address, token, times and texts onto the existing
                    // info object, keeping the fields that are not copied (such as mid, mediaType
                    // and provider), and then hands that same object to the host activity.
                    CydarexLiveInfo quInfo = (CydarexLiveInfo) msg.obj;
                    cydarexLiveInfo.setQukliveId(quInfo.getQukliveId());
                    cydarexLiveInfo.setPushUrl(quInfo.getPushUrl());
                    cydarexLiveInfo.setPlayStatus(quInfo.getPlayStatus());
                    cydarexLiveInfo.setLiveToken(quInfo.getLiveToken());
                    cydarexLiveInfo.setLiveStartTime(quInfo.getLiveStartTime());
                    cydarexLiveInfo.setLiveEndTime(quInfo.getLiveEndTime());
                    cydarexLiveInfo.setMeetTitle(quInfo.getMeetTitle());
                    cydarexLiveInfo.setBrief(quInfo.getBrief());
                    cydarexLiveInfo.setMixUrl(quInfo.getMixUrl());

                    ((RscPushVideoActivity) getActivity()).cydarexLiveInfo = cydarexLiveInfo;


                    // On the camera-fragment path the push starts on the new push URL and the
                    // socket opens unless paused, since onResume opens it otherwise; without a
                    // camera fragment the activity starts its own stream.
                    if (cameraFragment != null) {
                        cameraFragment.startLive(cydarexLiveInfo.getPushUrl(), cydarexLiveInfo.getMediaType());
                        if (!isOnpause)
                            socketInit();
                    } else {
                        ((RscPushVideoActivity) getActivity()).startPushStream();
                    }
                    changeLiveUi();
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                case 679://开始直播失败
                    String failMsg = (String) msg.obj;
                    UIUtils.ToastMessage(getContext().getApplicationContext(), failMsg);
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                // msg.obj is a viewer uid passed to the host activity's invite call.
                case 888888:
                    String invitUid = (String) msg.obj;
                    ((RscPushVideoActivity) getActivity()).inviteJoinLive(invitUid);
                    break;
                // msg.obj is the uid of the guest to hang up; sendHangUpCommand sends it a
                // cancelLinkMic frame.
                case 999999:
                    String hangUpUid = (String) msg.obj;
                    sendHangUpCommand(hangUpUid);
                    break;
                // Clears this meeting's saved elapsed time and cached PDF; having no break, it
                // then runs the 682 shutdown steps as well.
                case 681:
                    if (pushInfoDao != null && cydarexLiveInfo != null)
                        pushInfoDao.delete(cydarexLiveInfo.getMid());

                    if (cydarexLiveInfo != null) {
                        pdfDownBiz.cancleHttp();
                        if (pdfView.getVisibility() == View.VISIBLE) {
                            pdfView.setVisibility(View.GONE);
                        }
                        String pdfPath = FileUtils.getPdfFilePath() + cydarexLiveInfo.getMid() + ".pdf";
                        File file = new File(pdfPath);
                        if (file.exists())
                            file.delete();
                    }
                // Shared shutdown: announces the meeting end if the socket is open, stops the
                // push, and finishes the activity 500 ms later; isOnpause is set so that later
                // non-admin dialogs are suppressed.
                case 682:
                    Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
                    if (liveRscWebSocketUtil != null) {
                        sendCreatLeave();
                    }
                    if (cameraFragment != null) {
                        cameraFragment.stopLive(1);
                    } else {
                        ((RscPushVideoActivity) getActivity()).stopPublish();
                    }
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getActivity().finish();
                        }
                    }, 500);
                    isOnpause = true;
                    DialogUtil.dismissDialog(progressDialog);
                    break;
                // msg.obj is the downloaded file. It is displayed only if the viewer is still
                // hidden; otherwise only the icon is reset.
                case 520://文档下载成功
                    UIUtils.ToastMessage(getContext(), "文档下载成功");
                    if (downDocProgress != null)
                        downDocProgress.setVisibility(View.GONE);
                    File file = (File) msg.obj;

                    if (View.GONE == pdfView.getVisibility()) {
                        showPdf(file);
                        changeDocImg.setImageResource(R.drawable.liveing_icon);
                    } else {
                        changeDocImg.setImageResource(R.drawable.live_doc_icon);
                    }
                    break;
                // Asks the server for one viewer's mute state; onMessage applies "saystatus"
                // frames to both adapters.
                case GET_USER_SAY_STATE:
                    String buid = (String) msg.obj;
                    if (liveRscWebSocketUtil != null) {
                        JSONObject object = new JSONObject();
                        object.put("type", "saystatus");
                        object.put("uid", app.getProperty("uid"));
                        object.put("mid", cydarexLiveInfo.getMid());
                        object.put("buid", buid);
                        liveRscWebSocketUtil.sendMessage(object.toString());
                    }
                    break;
                // msg.obj is a map holding "stopSay" and "uid": true sends "nosay" and false sends
                // "issay", naming that uid as buid and this user's uid as sender.
                case 20000:
                    Map<String, Object> map = (Map<String, Object>) msg.obj;
                    if (map != null) {
                        Boolean b = (Boolean) map.get("stopSay");
                        String uid = (String) map.get("uid");
                        if (liveRscWebSocketUtil != null) {
                            JSONObject object = new JSONObject();
                            if (b) {
                                object.put("type", "nosay");
                            } else {
                                object.put("type", "issay");
                            }
                            object.put("uid", app.getProperty("uid"));
                            object.put("mid", cydarexLiveInfo.getMid());
                            object.put("buid", uid);
                            liveRscWebSocketUtil.sendMessage(object.toString());
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Set once the type 3 admin-stop dialog is built. After that showDialog, changeUi and
     * socketInit do nothing, and onPause leaves that dialog open.
     */
    private boolean isStopByAdmin = false;
    /**
     * True between onPause and onResume and after case 682; while it is set, showDialog accepts
     * only type 3 and case 678 skips socketInit.
     */
    private boolean isOnpause = false;

    /**
     * Shows at most one custom dialog at a time: type 1 is a notice with one button, type 2 offers
     * ending versus leaving for now, and type 3 is the non-cancellable admin stop. Nothing opens
     * after an admin stop, before viewInit has created liveRoomBiz, while paused (except type 3)
     * or while the progress dialog is showing.
     */
    public void showDialog(final int type, final String msg) {
        if (!isStopByAdmin && liveRoomBiz != null && (!isOnpause || type == 3) && (progressDialog == null || !progressDialog.isShowing())) {
            // A showing dialog is replaced only by type 3; any other request is dropped while a
            // dialog reference is held.
            if (dialog != null && type == 3 && dialog.isShowing()) {
                dialog.dismiss();
                if (isStopByAdmin) return;
            } else if (dialog != null) {
                return;
            }

            dialog = new AlertDialog.Builder(getActivity()).create();
            Window window = dialog.getWindow();
            if (type == 3) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            } else {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.show();
            // Cancelling by back press or an outside touch clears the field, so the next
            // showDialog call is not blocked.
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    CameraWeightFragment.this.dialog = null;
                }
            });
            window.setContentView(R.layout.dialog_show_layout);
            WindowManager windowManager = window.getWindowManager();
            Display display = windowManager.getDefaultDisplay();
            WindowManager.LayoutParams lp = window.getAttributes();
            // The width is the screen width minus 60 dp on each side; for example a 1080 px screen
            // at density 3 gives 1080 - 180 * 2 = 720 px.
            lp.width = (int) (display.getWidth() - FormatUtil.dip2px(getActivity(), 60.0f) * 2); // 设置宽度
            window.setAttributes(lp);
            TextView cusTitle = (TextView) window.findViewById(R.id.showText);
            LinearLayout lineLayout = (LinearLayout) window.findViewById(R.id.lineLayout);
            TextView sureText = (TextView) window.findViewById(R.id.sureText);
            TextView cancleText = (TextView) window.findViewById(R.id.cancelText);
            View shuLine = window.findViewById(R.id.shuLine);
            cusTitle.setText("" + msg);
            // Types 1 and 3 hide the right-hand button and restyle the cancel view as a single
            // gold confirm button, so their only action is the cancel handler below.
            if (type == 1) {
                lineLayout.setVisibility(View.GONE);
                sureText.setVisibility(View.GONE);
                shuLine.setVisibility(View.GONE);
                cancleText.setVisibility(View.VISIBLE);
                cancleText.setBackgroundColor(0xFFDBB866);
                cancleText.setText("确定");
                cancleText.setTextColor(0xFFFFFFFF);
            } else if (type == 2) {
                cancleText.setText("结束" + getString(R.string.live_name));
                sureText.setText("暂时离开");
                cusTitle.setText("您是要?");
            } else if (type == 3) {
                isStopByAdmin = true;
                lineLayout.setVisibility(View.GONE);
                sureText.setVisibility(View.GONE);
                shuLine.setVisibility(View.GONE);
                cancleText.setVisibility(View.VISIBLE);
                cancleText.setBackgroundColor(0xFFDBB866);
                cancleText.setText("确定");
                cancleText.setTextColor(0xFFFFFFFF);
            }

            // Left button. After an admin stop it deletes the saved time and cached PDF, finishes
            // the activity and leaves the switch at once. Otherwise it shows progress and calls
            // stopLivingPush, so for type 1 confirming also stops the push; provider 6 then stops
            // publishing and all streams on the host.
            cancleText.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                                if (isStopByAdmin) {

                                    if (pushInfoDao != null && cydarexLiveInfo != null) {
                                        pushInfoDao.delete(cydarexLiveInfo.getMid());
                                        pdfDownBiz.cancleHttp();
                                        if (pdfView.getVisibility() == View.VISIBLE) {
                                            pdfView.setVisibility(View.GONE);
                                        }
                                        String pdfPath = FileUtils.getPdfFilePath() + cydarexLiveInfo.getMid() + ".pdf";
                                        File file = new File(pdfPath);
                                        if (file.exists())
                                            file.delete();
                                    }

                                    getActivity().finish();
                                    Config.LIVE_MAMAGE_ACTIVITY_FLAG = true;
                                    break;

                                } else if (liveRoomBiz != null) {

                                    DialogUtil.showDialog(progressDialog, "退出该" + getString(R.string.live_name) + "中...");
                                    liveRoomBiz.stopLivingPush(cydarexLiveInfo.getMid());
                                }

                                if (6 == cydarexLiveInfo.getProvider()) {
                                    ((RscPushVideoActivity) getActivity()).stopPublish();
                                    ((RscPushVideoActivity) getActivity()).stopAllStream();
                                }
                            }
                            dialog = null;
                            break;
                    }
                    return true;
                }
            });
            // "Leave for now": dismisses the dialog and finishes the activity after 500 ms without
            // calling stopLivingPush; provider 6 first stops its local publishing and streams.
            sureText.setOnTouchListener(new View.OnTouchListener() {

                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            if (dialog != null) {
                                dialog.dismiss();
                                if (6 == cydarexLiveInfo.getProvider()) {
                                    ((RscPushVideoActivity) getActivity()).stopPublish();
                                    ((RscPushVideoActivity) getActivity()).stopAllStream();
                                }

                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        getActivity().finish();
                                    }
                                }, 500);
                            }
                            dialog = null;
                            break;
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Runs only while live and not admin-stopped. If FormatUtil reports the end time as past, it
     * opens a type 1 notice. Otherwise it advances and saves time_num only while the push is
     * really up (camera fragment open, connected and playing, or the activity publishing), and
     * shows a countdown in the last five minutes.
     */
    private void changeUi() {
        if (!isStopByAdmin) {
            if (cameraFragment != null ? cameraFragment.startPlay : ((RscPushVideoActivity) getActivity()).mIsPublishing) {
                if (FormatUtil.isBeforeCurrentTime(cydarexLiveInfo.getLiveEndTime())) {
                    endTimeTv.setText(getString(R.string.live_name) + "时长已到，请结束" + getString(R.string.live_name));
                    endTimeTv.setVisibility(View.GONE);
                    showDialog(1, getString(R.string.live_name) + "时长已到，请关闭该" + getString(R.string.live_name));
                } else {
                    if (cameraFragment != null) {
                        if (cameraFragment.liveOpen && cameraFragment.connectSuccess) {
                            if (cameraFragment.startPlay) {
                                time_num++;
                                if (pushInfoDao != null && cydarexLiveInfo != null) {
                                    pushInfoDao.setCurrentPosition(cydarexLiveInfo.getMid(), time_num);
                                }
                            }
                        }
                    } else {
                        if (((RscPushVideoActivity) getActivity()).mIsPublishing) {
                            time_num++;
                            if (pushInfoDao != null && cydarexLiveInfo != null) {
                                pushInfoDao.setCurrentPosition(cydarexLiveInfo.getMid(), time_num);
                            }
                        }
                    }

                    String str = FormatUtil.getTime(time_num);
                    timeShowTv.setText("" + str);
                    long endTime = FormatUtil.getTimestamp(cydarexLiveInfo.getLiveEndTime());
                    long currentTime = FormatUtil.getCurrentStamp();
                    if (currentTime > endTime) {
                        endTimeTv.setText("路演时长已到，请结束路演");
                        endTimeTv.setVisibility(View.VISIBLE);
                    } else {
                        // The countdown appears below 300000 ms left; for example 125000 ms shows
                        // getTime(125). Above that the label is INVISIBLE, so it keeps its layout
                        // space.
                        long temp = (endTime - currentTime);
                        if (temp < 300 * 1000) {
                            endTimeTv.setText("距离路演结束: " + FormatUtil.getTime((int) temp / 1000));
                            endTimeTv.setVisibility(View.VISIBLE);
                        } else {
                            endTimeTv.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the viewer but loads the file only the first time; the tag true marks it as loaded, so
     * later toggles just change visibility. The document is opened with a password built from the
     * meeting id.
     */
    private void showPdf(File pdfFile) {
        pdfView.setVisibility(View.VISIBLE);
        Boolean isLoad = (Boolean) pdfView.getTag();
        if (isLoad == null || !isLoad) {
            pdfView.fromFile(pdfFile)
                    .password("rsc_" + cydarexLiveInfo.getMid())
                    .defaultPage(0)
                    .onPageChange(new OnPageChangeListener() {
                        @Override
                        public void onPageChanged(int page, int pageCount) {
                        }
                    })
                    .enableAnnotationRendering(true)
                    .onLoad(new OnLoadCompleteListener() {
                        @Override
                        public void loadComplete(int nbPages) {
                        }
                    })
                    .scrollHandle(new DefaultScrollHandle(getContext()))
                    .load();

            pdfView.setTag(true);
        }
        if (cydarexLiveInfo.getMediaType() == 3) {
        }
    }

    /**
     * Announces the meeting end to the room as role 1; the "token" property is sent as both
     * createUid and uid, as in the join frame built in onMessage.
     */
    private void sendCreatLeave() {
        String uid = app.getProperty("token");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("type", "meetEnd");
        jsonObject.put("mid", cydarexLiveInfo.getMid());
        jsonObject.put("createUid", uid);
        jsonObject.put("uid", uid);
        jsonObject.put("nickerName", app.getProperty("nickerName"));
        jsonObject.put("avatar", app.getProperty("avatar"));
        jsonObject.put("role", 1);
        liveRscWebSocketUtil.sendMessage(jsonObject.toString());
    }

    /**
     * Opens a fresh socket on every resume, except when the provider is 6.
     */
    @Override
    public void onResume() {
        super.onResume();
        isOnpause = false;
        if (6 != cydarexLiveInfo.getProvider()) {
            socketInit();
        }
        MobclickAgent.onPageStart("CameraWeightFragment");
    }

    /**
     * Dismisses the open dialog and the adapters' user popups, then closes the socket (except for
     * provider 6). The admin-stop dialog is kept, so after returning the broadcaster still sees
     * why the session ended.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (!isStopByAdmin && dialog != null) {
            dialog.dismiss();
            dialog = null;
        }

        if (liveUserShowAdapter != null) {
            liveUserShowAdapter.dissMisssUserDialog();
        }
        if (adapter != null) {
            adapter.dissMisssUserDialog();
        }
        isOnpause = true;
        if (6 != cydarexLiveInfo.getProvider()) {
            socketDestory();
        }

        MobclickAgent.onPageEnd("CameraWeightFragment");
    }

    /**
     * Cancels outstanding start, stop and download requests, so that none of them keeps running
     * after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (liveRoomBiz != null) {
            liveRoomBiz.canlceAll();
        }
        if (pdfDownBiz != null) {
            pdfDownBiz.cancleHttp();
        }
    }

    /**
     * Replaces any existing connection with a new one to the "wsServer" address; with a camera
     * fragment it connects only once startPlay is set. A setup exception is swallowed and leaves
     * liveRscWebSocketUtil null.
     */
    public void socketInit() {
        if (!isStopByAdmin) {
            try {
                socketDestory();
                if (cameraFragment == null || cameraFragment.startPlay) {
                    String serverUrl = app.getProperty("wsServer");
                    liveRscWebSocketUtil = new LiveRscWebSocketUtil(serverUrl, handler, this);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Closing and then nulling the field lets every sender test it for null to know whether a
     * socket exists.
     */
    private void socketDestory() {
        if (liveRscWebSocketUtil != null) {
            liveRscWebSocketUtil.close();
            liveRscWebSocketUtil = null;
        }
    }

    private Dialog dialog = null;

    /**
     * Must run before onCreateView: viewInit reads all three values, and a null info makes it stop
     * the push and finish the activity.
     */
    public void setCameraFragment(CameraFragment cameraFragment, int screen, CydarexLiveInfo cydarexLiveInfo) {
        this.cameraFragment = cameraFragment;
        this.screen = screen;
        this.cydarexLiveInfo = cydarexLiveInfo;
    }

    /**
     * Each frame is parsed on the handler's thread and dispatched on "type"; any parse or field
     * error is swallowed, which drops that frame. Any frame that carries "count" updates the
     * viewer count first.
     */
    @Override
    public void onMessage(final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = JSON.parseObject(message);
                    if (jsonObject.containsKey("type")) {
                        if (jsonObject.containsKey("count")) {
                            Integer count = jsonObject.getInteger("count");
                            if (count == null) {
                                count = 0;
                            }
                            numJoinTv.setText("" + count);
                        }

                        String type = jsonObject.getString("type");
                        // Login handshake: takes the server's pingInterval (20 if absent),
                        // restarts the ping counter, and sends a "join" frame with cseq 1.
                        if (type.equals("login")) {
                            pingInterval = jsonObject.getInteger("pingInterval");
                            if (pingInterval == null) {
                                pingInterval = 20;
                            }
                            sendTime = 0;
                            String uid = app.getProperty("token");
                            JSONObject sendJson = new JSONObject();
                            sendJson.put("type", "join");
                            sendJson.put("mid", cydarexLiveInfo.getMid());
                            sendJson.put("createUid", uid);
                            sendJson.put("uid", uid);
                            sendJson.put("nickerName", app.getProperty("nickerName"));
                            sendJson.put("avatar", app.getProperty("avatar"));
                            sendJson.put("role", 1);
                            sendJson.put("cseq", 1);
                            liveRscWebSocketUtil.sendMessage(sendJson.toString());
                            sendFirst = true;
                        } else if ("response".equals(type)) {
                            // A response echoing cseq 1 acknowledges the join and triggers a
                            // "joinList" request.
                            if (jsonObject.containsKey("cseq")) {
                                Integer seq = jsonObject.getInteger("cseq");
                                if (seq != null && seq.equals(1)) {
                                    String uid = app.getProperty("token");
                                    JSONObject sendJson = new JSONObject();
                                    sendJson.put("type", "joinList");
                                    sendJson.put("mid", cydarexLiveInfo.getMid());
                                    sendJson.put("createUid", uid);
                                    sendJson.put("uid", uid);
                                    liveRscWebSocketUtil.sendMessage(sendJson.toString());
                                }
                            }
                        } else if (type.equals("list")) {
                            // Full audience list: each avatar path is prefix + avatar, the list
                            // replaces liveUsers as a whole, and a sorted redraw is scheduled.
                            String avatarPrefix = jsonObject.getString("prefix");
                            if (jsonObject.containsKey("avatars")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("avatars");
                                List<LiveUser> temp = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JSONObject jo = jsonArray.getJSONObject(i);
                                    String uid = jo.getString("uid");
                                    String avatar = jo.getString("avatar");
                                    int role = jo.getIntValue("role");
                                    String avatarPath = avatarPrefix + avatar;
                                    LiveUser liveUser = new LiveUser();
                                    liveUser.setAvatar(avatarPath);
                                    liveUser.setMid(cydarexLiveInfo.getMid());
                                    liveUser.setUid(uid);
                                    liveUser.setRole(role);
                                    temp.add(liveUser);
                                }
                                // The list is replaced rather than merged, so users missing from
                                // the server's list disappear from the strip.
                                liveUsers.clear();
                                liveUsers.addAll(temp);

                                if (countDownTimer != null) {
                                    countDownTimer.cancel();
                                }
                                countDownTimer = new MyCountDownTimer(1000, 500);
                                countDownTimer.start();
                            }
                        } else if (type.equals("join") || type.equals("leave")) {
                            // Join and leave both build a notice line and update the strip. The
                            // broadcaster's own frame (uid equals this user's uid and role 1)
                            // reads as the host. Only users with a role other than 1 are added or
                            // removed, and a join first removes any entry with the same uid and
                            // then inserts at the front, so no viewer is listed twice.
                            Integer role = 0;
                            if (jsonObject.containsKey("role")) {
                                role = jsonObject.getInteger("role");
                                if (role == null) {
                                    role = 0;
                                }
                            }

                            String myUid = app.getProperty("uid");
                            String uid = jsonObject.getString("uid");
                            String avatar = jsonObject.getString("avatar");
                            String nickname = jsonObject.getString("nickerName");
                            PushQuestion question = new PushQuestion();
                            question.setNickName("");
                            LiveUser liveUser = new LiveUser();
                            liveUser.setUid(uid);
                            liveUser.setAvatar(avatar);
                            liveUser.setRole(role);
                            liveUser.setMid(cydarexLiveInfo.getMid());

                            if (type.equals("join")) {
                                if (uid.equals(myUid) && role == 1) {
                                    question.setContent("主播加入" + getString(R.string.live_name));
                                } else {
                                    question.setContent(nickname + " 加入" + getString(R.string.live_name));
                                }
                                if (role != 1) {
                                    for (int i = 0; i < liveUsers.size(); i++) {
                                        LiveUser temp = liveUsers.get(i);
                                        if (temp == null) {
                                            return;
                                        }
                                        if (liveUser.getUid().equals(temp.getUid())) {
                                            liveUsers.remove(temp);
                                            break;
                                        }
                                    }
                                    liveUsers.add(0, liveUser);
                                }
                            } else {
                                if (uid.equals(myUid) && role == 1) {
                                    question.setContent("主播离开" + getString(R.string.live_name));
                                } else {
                                    question.setContent(nickname + " 离开" + getString(R.string.live_name));
                                }
                                if (role != 1) {
                                    for (int i = 0; i < liveUsers.size(); i++) {
                                        LiveUser temp = liveUsers.get(i);
                                        if (temp == null) {
                                            return;
                                        }
                                        if (liveUser.getUid().equals(temp.getUid())) {
                                            liveUsers.remove(temp);
                                            break;
                                        }
                                    }
                                }
                            }


                            // Notice type 1 is stamped with this meeting's id in setPushQuestion;
                            // the refresh timer is restarted, so a burst of joins leads to a
                            // single sort.
                            setPushQuestion(question, 1);
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new MyCountDownTimer(1000, 500);
                            countDownTimer.start();//延迟刷新数据

                        } else if (type.equals("chat")) {
                            // Chat frames with a blank uid are dropped; a missing message or
                            // nickname becomes empty text, and the meeting id is set so
                            // setPushQuestion accepts the entry.
                            String uid = jsonObject.getString("uid");
                            if (!StringUtils.isEmpty(uid)) {
                                String content = jsonObject.getString("message");
                                if (content == null) {
                                    content = "";
                                }
                                String nickName = jsonObject.getString("nickerName");
                                if (nickName == null) {
                                    nickName = "";
                                }

                                PushQuestion question1 = new PushQuestion();
                                question1.setType(0);
                                question1.setContent(content);
                                question1.setFromUId(uid);
                                question1.setNickName(nickName);
                                question1.setMeetId(cydarexLiveInfo.getMid());

                                setPushQuestion(question1, 0);
                            }
                        } else if (type.equals("saystatus")) {
                            // Mute state for one uid, mirrored in both the chat adapter and the
                            // avatar strip.
                            String uid = jsonObject.getString("uid");
                            boolean status = jsonObject.getBooleanValue("status");


                            adapter.setStopSayStr(uid, status);


                            liveUserShowAdapter.setStopSayStr(uid, status);
                        } else if (type.equals("meetEnd")) {
                            // Ends the session only for a frame about this meeting that carries
                            // adminMsg; an empty adminMsg is replaced with a default notice.
                            String mid = jsonObject.getString("mid");
                            if (!StringUtils.isEmpty(mid) && cydarexLiveInfo.getMid().equals(mid) && jsonObject.containsKey("adminMsg")) {
                                String msg = jsonObject.getString("adminMsg");
                                if (StringUtils.isEmpty(msg)) {
                                    msg = "该路演存在违规情况，已做停播处理";
                                }

                                liveStopByAdmin(msg);
                            }
                        } else if ("setGuest".equals(type)) {
                            // buid is a comma-separated uid list, as built by
                            // sendStreamMsgCommand; each listed user found in liveUsers gets role
                            // 3, which sorts ahead of roles 1 and 0.
                            String buid = jsonObject.getString("buid");
                            String[] uids = buid.split(",");
                            for (String str : uids) {
                                for (LiveUser user : liveUsers) {
                                    if (str.equals(user.getUid())) {
                                        user.setRole(3);
                                        break;
                                    }
                                }
                            }
                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new MyCountDownTimer(1000, 500);
                            countDownTimer.start();//延迟刷新数据
                        } else if ("linkStatus".equals(type)) {
                            // link "1" marks the user as a linked guest and any other value clears
                            // that flag; the strip is redrawn after the usual one-second delay.
                            String buid = jsonObject.getString("buid");
                            String link = jsonObject.getString("link");
                            for (LiveUser user : liveUsers) {
                                if (buid.equals(user.getUid())) {
                                    if ("1".equals(link)) {
                                        user.setLinkGuest(true);
                                    } else {
                                        user.setLinkGuest(false);
                                    }
                                    break;
                                }
                            }

                            if (countDownTimer != null) {
                                countDownTimer.cancel();
                            }
                            countDownTimer = new MyCountDownTimer(1000, 500);
                            countDownTimer.start();//延迟刷新数据
                            return;
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * For each stream, sends a "custom" frame addressed to its uid with an "updateStreams"
     * payload, then one "setGuest" frame listing all the uids. For example, uids a and b build
     * "a,b,", which is trimmed to "a,b". An empty list sends nothing.
     */
    public void sendStreamMsgCommand(List<Stream> list) {
        if (liveRscWebSocketUtil != null) {
            String buids = "";
            for (Stream stream : list) {
                String uid = stream.getUid();
                buids = buids + uid + ",";
                JSONObject contentJson = new JSONObject();
                contentJson.put("type", "updateStreams");
                contentJson.put("streamId", stream.getStreamId());
                contentJson.put("guestUid", uid);
                contentJson.put("streamType", stream.getStreamType());
                JSONObject json = new JSONObject();
                json.put("type", "custom");
                json.put("toUid", uid);
                json.put("message", contentJson);
                liveRscWebSocketUtil.sendMessage(json.toString());
            }
            if (!StringUtils.isEmpty(buids)) {
                buids = buids.substring(0, buids.length() - 1);

                JSONObject json = new JSONObject();
                json.put("type", "setGuest");
                json.put("buid", buids);
                liveRscWebSocketUtil.sendMessage(json.toString());
            }
        }
    }

    /**
     * Asks one guest to drop its mic link; does nothing without a socket.
     */
    public void sendHangUpCommand(String uid) {
        if (liveRscWebSocketUtil != null) {
            JSONObject json = new JSONObject();
            json.put("type", "cancelLinkMic");
            json.put("toUid", uid);
            liveRscWebSocketUtil.sendMessage(json.toString());
        }
    }

    /**
     * The link status is sent as a string, so 1 becomes "1", which onMessage reads back as linked.
     */
    public void sendLinkGuestStatus(String buid, int linkStatus) {
        if (liveRscWebSocketUtil != null) {
            JSONObject json = new JSONObject();
            json.put("type", "linkStatus");
            json.put("buid", buid);
            json.put("link", linkStatus + "");
            liveRscWebSocketUtil.sendMessage(json.toString());
        }
    }

    /**
     * Adds a notice only if it belongs to this meeting; type 1 notices are stamped with the
     * current mid first. The list is trimmed from the front when it reaches 200, so it holds at
     * most 199 after each add. It scrolls to the newest entry only if the reader was at the
     * bottom: with 50 items and last visible position 48, 49 >= 49 so it follows, while at
     * position 40 it stays put.
     */
    public void setPushQuestion(PushQuestion pQuestion, int messType) {
        if (cydarexLiveInfo != null) {
            pQuestion.setType(messType);
            if (messType == 1) {
                pQuestion.setMeetId(cydarexLiveInfo.getMid());
            }
            if (cydarexLiveInfo.getMid().equals(pQuestion.getMeetId())) {
                if (noticeListView != null && adapter != null) {
                    if (noticeListView.getLastVisiblePosition() + 1 >= list.size() - 1) {
                        list.add(pQuestion);
                        if (list.size() == 200) {
                            list.remove(0);
                        }
                        adapter.notifyDataSetChanged();
                        noticeListView.setSelection(list.size() - 1);
                    } else {
                        list.add(pQuestion);
                        if (list.size() == 200) {
                            list.remove(0);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Posts to the handler so that it can be called from threads other than the handler's.
     */
    public void setLinkImg(final boolean visible) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    linkImg.setVisibility(View.VISIBLE);
                } else {
                    linkImg.setVisibility(View.GONE);
                }
            }
        });
    }

    public LiveUserShowAdapter liveUserShowAdapter = null;

    private LiveRscWebSocketUtil liveRscWebSocketUtil = null;
    private boolean sendFirst = false;
    /**
     * Number of ChangeUi calls since the last ping; ChangeUi and the login handler reset it.
     */
    private int sendTime = 0;

    /**
     * Ping period counted in ChangeUi calls; replaced by the server's value at login.
     */
    private Integer pingInterval = 20;
    //每次通知更新数据后重新排序
    private MyCountDownTimer countDownTimer = null;

    /**
     * One-shot delayed refresh: onTick does nothing, and onFinish sorts liveUsers by role, highest
     * first, and redraws the strip. Every change cancels the pending timer and starts a new 1000
     * ms one, so a burst of messages produces a single sort one second after the last of them.
     */
    class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (liveUserShowAdapter != null) {
                Collections.sort(liveUsers, new Comparator<LiveUser>() {
                    @Override
                    public int compare(LiveUser o1, LiveUser o2) {
                        // Descending by role: for example roles [0, 3, 1] become [3, 1, 0]. Equal
                        // roles compare as 0, and Collections.sort is stable, so they keep their
                        // current order.
                        return o1.getRole() < o2.getRole() ? 1 : (o1.getRole().equals(o2.getRole()) ? 0 : -1);
                    }
                });
                liveUserShowAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Avatar list shared by onMessage, which edits it in place, by MyCountDownTimer, which sorts
     * it, and by liveUserShowAdapter, which displays it.
     */
    private List<LiveUser> liveUsers = new ArrayList<>();

    private PdfDownBiz pdfDownBiz = null;


    /**
     * Runs only once: closes user popups and stops the push (through the camera fragment with code
     * 2, or through the host's publish and streams). It then drops any open dialog so showDialog
     * is not blocked, closes the socket, and shows the type 3 dialog, which sets isStopByAdmin.
     */
    private void liveStopByAdmin(String msg) {
        if (!isStopByAdmin) {
            if (liveUserShowAdapter != null) {
                liveUserShowAdapter.dissMisssUserDialog();
            }
            if (adapter != null) {
                adapter.dissMisssUserDialog();
            }
            if (cameraFragment != null) {
                cameraFragment.stopLive(2);
            } else {
                ((RscPushVideoActivity) getActivity()).stopPublish();
                ((RscPushVideoActivity) getActivity()).stopAllStream();
            }
            if (dialog != null) {
                dialog.dismiss();
                dialog = null;
            }

            socketDestory();
            showDialog(3, msg);
        }
    }


    /**
     * Callback that the host activity must implement; the invite button passes 0.
     */
    public interface CamearWidgetListener {
        public void inviteOnClick(int screen);
    }

}
