/*
 * Shows the broadcaster's control panel over an AlivcLivePusher that the hosting activity
 * supplies, with buttons for flash, camera switch, a 1x/2x zoom toggle and close, plus pinch zoom.
 * setAlivcLivePusher must run before loadData, which attaches the info, error and network
 * listeners. The first previewed frame then starts the push to the URL passed to newInstance.
 * While the fragment is resumed, run polls every two seconds through the fragment's handler and
 * restarts a push that has reached the error state. Click work runs on a five-thread executor, and
 * view updates are posted back to the views' thread.
 */
package com.teldalix.fragment;

import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePushInfoListener;
import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePushStats;
import com.alivc.live.pusher.AlivcLivePusher;
import com.teldalix.activity.AliyunPushStreamActivity;
import com.teldalix.app.R;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * 主播 面板Fragment
 */

public class LivePushFragment extends LazyLoadFragment implements Runnable{

    @BindView(R.id.lightImage)
    ImageView lightImage;
    @BindView(R.id.currentSendText)
    TextView currentSendText;
    @BindView(R.id.allSendText)
    TextView allSendText;
    @BindView(R.id.multiple_tv)
    TextView multipleTv;
    /**
     * Kept in a field so that onDestroy can unregister the same instance that initViews registers
     * with the activity.
     */
    private AliyunPushStreamActivity.MyOnTouchListener myOnTouchListener;

    /**
     * Stores the push URL in the arguments bundle under the key mPushUrl, which initViews reads
     * back, so the URL survives the system recreating the fragment.
     */
    public static LivePushFragment newInstance(String url) {
        Bundle args = new Bundle();
        args.putString("mPushUrl", url);
        LivePushFragment fragment = new LivePushFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_live_push;
    }

    @Override
    public void initViews(View rootView) {
        // isFlash is never assigned elsewhere in this class, so flashState starts false here and
        // overrides the field's initial true.
        flashState = isFlash;
        mPushUrl = getArguments().getString("mPushUrl");

        // Acts only while two or more pointers are down, and always returns false.
        myOnTouchListener = event -> {
            if (event.getPointerCount() >= 2) {
                // Masking strips the pointer index bits, so a second finger's down event matches
                // ACTION_POINTER_DOWN whatever its index.
                int action = event.getAction() & MotionEvent.ACTION_MASK;
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        // Sets the baseline spacing when a finger joins; each move compares
                        // against the previous spacing, and that spacing is then replaced with the
                        // current one.
                        oldDist = getFingerSpacing(event);
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        float distance = getFingerSpacing(event);
                        // Spreading adds 0.5 per move event and pinching subtracts 2: from 3, four
                        // spreading moves reach 5, and a single pinching move brings it back to 3.
                        if (distance > oldDist) {
                            scaleFactor += 0.5;
                        } else if (distance < oldDist) {
                            scaleFactor -= 2;
                        }
                        // Clamps to at least 1 before the maximum is read, so the level stays
                        // within 1 to maxZoom.
                        if (scaleFactor <= 1f) {
                            scaleFactor = 1f;
                        }
                        // If getMaxZoom or setZoom throws IllegalStateException, the zoom and the
                        // label stay unchanged, but oldDist is still updated afterwards.
                        try {
                            int maxZoom = mAlivcLivePusher.getMaxZoom();
                            if (scaleFactor >= maxZoom) {
                                scaleFactor = maxZoom;
                            }
                            mAlivcLivePusher.setZoom((int) scaleFactor);
                            // maxZoom / 9 is integer division done before widening to float, and
                            // the label shows scaleFactor / step + 1: with maxZoom 45 the step is
                            // 5, so scaleFactor 20 shows 5x.
                            float step = maxZoom / 9;
                            updateMultipleTv((int) (scaleFactor / step) + 1);
                        } catch (IllegalStateException e) {

                        }

                        oldDist = distance;
                    }
                    break;
                    case MotionEvent.ACTION_UP:
                        break;
                    default:
                        break;
                }
            }
            return false;
        };
        ((AliyunPushStreamActivity)getActivity()).registerMyOnTouchListener(myOnTouchListener);
    }

    /**
     * 和手势缩放有关的数据
     *
     */
    private float oldDist = 1f;
    /**
     * Kept as a float so the 0.5 steps accumulate; setZoom receives it truncated to int, and the
     * multiple_tv click overwrites it with the level it sets.
     */
    private float scaleFactor = 1f;

    /**
     * Euclidean distance between pointers 0 and 1, for example 5 for (0,0) and (3,4); callers only
     * reach it with at least two pointers.
     */
    private static float getFingerSpacing(MotionEvent event) {

        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }


    @Override
    public void loadData() {
        // Does nothing if no pusher has been supplied yet, so the listeners are attached only when
        // setAlivcLivePusher ran first.
        if (mAlivcLivePusher != null) {
            mAlivcLivePusher.setLivePushInfoListener(infoListener);
            mAlivcLivePusher.setLivePushErrorListener(errorListener);
            mAlivcLivePusher.setLivePushNetworkListener(networkListener);
            // A starting value only; run overwrites it from isNetworkPushing on every poll.
            isPushing = mAlivcLivePusher.isPushing();
        }
    }


    @OnClick({R.id.lightImage, R.id.cameraImage, R.id.closeImage, R.id.multiple_tv})
    public void onClick(View v) {
        // Every click runs on a pool thread. View changes such as setImageResource are posted
        // back to the main thread through post.
        executor.execute(() -> {
            switch (v.getId()) {
                case R.id.lightImage:
                    // The new state is the inverse of the icon's current selection, and that
                    // single value drives the icon, the pusher flash and the new selection; true
                    // shows close_light.
                    flashState = !lightImage.isSelected();
                    lightImage.post(() -> {
                        if (flashState) {
                            lightImage.setImageResource(R.drawable.close_light);
                        } else {
                            lightImage.setImageResource(R.drawable.open_light);
                        }
                    });

                    mAlivcLivePusher.setFlash(flashState);
                    lightImage.post(() -> lightImage.setSelected(flashState));
                    break;
                case R.id.cameraImage:
                    // 如果只有一个摄像头，则不支持切换
                    if (Camera.getNumberOfCameras() <= 1) {
                        lightImage.post(() -> Toast.makeText(getActivity(), "没有摄像头可以更换", Toast.LENGTH_SHORT).show());
                        // This return exits only the runnable, not onClick. The Toast is posted
                        // to the main thread, since the pool thread has no Looper.
                        return;
                    }
                    // Tracks the active side locally by toggling between the two enum camera ids,
                    // in step with each switchCamera call.
                    if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
                        mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK.getCameraId();
                    } else {
                        mCameraId = AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId();
                    }

                    mAlivcLivePusher.switchCamera();
                    lightImage.post(() -> {
                        // Flash stays clickable only on the back camera; switching to the front
                        // clears the selection, and switching back restores the last flashState.
                        lightImage.setClickable(mCameraId != AlivcLivePushCameraTypeEnum.
                                CAMERA_TYPE_FRONT.getCameraId());
                        if (mCameraId == AlivcLivePushCameraTypeEnum.CAMERA_TYPE_FRONT.getCameraId()) {
                            lightImage.setSelected(false);
                        } else {
                            lightImage.setSelected(flashState);
                        }
                    });

                    break;
                case R.id.closeImage:
                    // Tells the activity through updatePause(true) before the activity finishes;
                    // nothing is notified if no listener was set.
                    if (mStateListener != null) {
                        mStateListener.updatePause(true);
                    }
                    getActivity().finish();
                    break;
                case R.id.multiple_tv:
                    // A label of 1x picks level 2, any other label picks 1. Level 1 sets zoom 1,
                    // and level 2 sets half the maximum by integer division, so a maximum of 60
                    // gives 30.
                    int zoom = "1x".equals(multipleTv.getText().toString()) ? 2 : 1;
                    updateMultipleTv(zoom);
                    float max = 1 == zoom ? 1 : mAlivcLivePusher.getMaxZoom() / 2;
                    mAlivcLivePusher.setZoom((int) max);
                    // Syncs the pinch state so the next pinch continues from the zoom just set.
                    scaleFactor = max;
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * Must be called before clicks or loadData, since onClick uses the pusher without a null
     * check.
     */
    public void setAlivcLivePusher(AlivcLivePusher alivcLivePusher) {
        mAlivcLivePusher = alivcLivePusher;
    }

    /**
     * Notified only when the close button is clicked.
     */
    public void setStateListener(AliyunPushStreamActivity.PauseState stateListener) {
        mStateListener = stateListener;
    }

    private AlivcLivePusher mAlivcLivePusher = null;
    private AliyunPushStreamActivity.PauseState mStateListener = null;

    private int mCameraId = 0;
    private boolean flashState = true;

    private String mPushUrl = null;
    /**
     * Never changed in this class, so the first push always goes through startPushAysnc.
     */
    private boolean mAsync = true;
    private boolean isFlash = false;
    private boolean isPushing = false;

    /**
     * Bound to the Looper of the thread that constructs the fragment; the polling loop, toasts and
     * bitrate labels all run through it.
     */
    private Handler handler = new Handler();

    /**
     * Polling period of 2000 ms.
     */
    private final long REFRESH_INTERVAL = 2*1000;
    /**
     * Set false only inside the delayed start, so later preview callbacks after that do not start
     * another push.
     */
    private boolean isFirstPush = true;

    /**
     * If isNetworkPushing throws, isPushing keeps its previous value. A restart happens only when
     * the pusher is not pushing, the network is available and its status is ERROR. The method
     * reposts itself even without a pusher, so it loops until onPause removes it.
     */
    @Override
    public void run() {
        if (mAlivcLivePusher != null) {
            try {
                isPushing = mAlivcLivePusher.isNetworkPushing();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            if (!isPushing && NetUtil.isNetworkAvailable(getActivity()) && mAlivcLivePusher.getCurrentStatus() == AlivcLivePushStats.ERROR) {
                mAlivcLivePusher.restartPushAync();
            }
        }
        handler.postDelayed(this, REFRESH_INTERVAL);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the polling loop at once; onPause removes the pending post, which is the only
        // thing that stops it.
        handler.post(this);
        MobclickAgent.onPageStart("LivePushFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
        MobclickAgent.onPageEnd("LivePushFragment");
    }

    /**
     * Five core threads, marked daemon so they do not keep the process alive; onDestroy shuts the
     * pool down.
     */
    ScheduledExecutorService executor = new ScheduledThreadPoolExecutor(
            5,
            new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true).build());

    /**
     * Only onPushStarted, onFirstFramePreviewed and onAdjustBitRate do any work; the other
     * callbacks are empty.
     */
    AlivcLivePushInfoListener infoListener = new AlivcLivePushInfoListener() {
        @Override
        public void onPreviewStarted(AlivcLivePusher pusher) {

        }

        @Override
        public void onPreviewStoped(AlivcLivePusher pusher) {

        }

        // The toast is posted through handler so that it is shown on the handler's thread.
        @Override
        public void onPushStarted(AlivcLivePusher pusher) {
            //startPush中的连接
            handler.post(() -> UIUtils.toastMessage(getActivity(),"连接成功"));
        }

        @Override
        public void onPushPauesed(AlivcLivePusher pusher) {
        }

        @Override
        public void onPushResumed(AlivcLivePusher pusher) {
        }

        @Override
        public void onPushStoped(AlivcLivePusher pushere) {
        }

        @Override
        public void onPushRestarted(AlivcLivePusher pusher) {
        }

        @Override
        public void onFirstFramePreviewed(AlivcLivePusher pusher) {
            // Returns once a pusher is absent or the first push has already been scheduled and
            // run.
            if (mAlivcLivePusher == null) {
                return;
            }
            if (!isFirstPush) {
                return;
            }
            // The URL is checked on a pool thread: an empty URL shows an error toast and finishes
            // the activity, and a valid one starts the push 1000 ms later on the handler's thread.
            executor.execute(() -> {
                if (StringUtils.isEmpty(mPushUrl)) {
                    UIUtils.toastMessage(getActivity(), "推流地址错误,请重试...");
                    getActivity().finish();
                } else {
                    handler.postDelayed(() -> {
                        if (mAsync) {
                            mAlivcLivePusher.startPushAysnc(mPushUrl);
                        } else {
                            mAlivcLivePusher.startPush(mPushUrl);
                        }
                        isFirstPush = false;
                    }, 1000);
                }
            });
        }

        // Shows both bitrates, as reported by the pusher, in the two labels on the handler's
        // thread.
        @Override
        public void onAdjustBitRate(AlivcLivePusher pusher, int currentBitrate, int targetBitrate) {

            handler.post(() -> {
                currentSendText.setText("当前码率：" + currentBitrate + "Kps");
                allSendText.setText("目标码率：" + targetBitrate + "Kps");
            });
        }

        @Override
        public void onAdjustFps(AlivcLivePusher alivcLivePusher, int i, int i1) {

        }

        @Override
        public void onDropFrame(AlivcLivePusher alivcLivePusher, int i, int i1) {

        }

        @Override
        public void onFirstAVFramePushed(AlivcLivePusher alivcLivePusher) {

        }
    };

    /**
     * Both callbacks are empty, so errors are not handled here; recovery relies on run seeing the
     * ERROR status.
     */
    AlivcLivePushErrorListener errorListener = new AlivcLivePushErrorListener() {
        @Override
        public void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {

        }

        @Override
        public void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {


        }
    };

    /**
     * Only onNetworkPoor acts, by posting a toast through handler.
     */
    AlivcLivePushNetworkListener networkListener = new AlivcLivePushNetworkListener() {
        @Override
        public void onNetworkPoor(AlivcLivePusher pusher) {
            handler.post(() -> UIUtils.toastMessage(getActivity(),"网络差，请退出或者重连："));
        }

        @Override
        public void onNetworkRecovery(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectStart(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectSucceed(AlivcLivePusher pusher) {

        }

        @Override
        public void onReconnectFail(AlivcLivePusher pusher) {

        }

        @Override
        public void onSendDataTimeout(AlivcLivePusher pusher) {

        }

        @Override
        public void onConnectFail(AlivcLivePusher pusher) {

        }

        @Override
        public String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
            return "";
        }

        @Override
        public void onSendMessage(AlivcLivePusher pusher) {

        }

        @Override
        public void onConnectionLost(AlivcLivePusher arg0) {

        }
        @Override
        public void onPacketsLost(AlivcLivePusher arg0) {
        }

    };

    /**
     * Shuts down the click executor and unregisters the touch listener instance that initViews
     * registered.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null && !executor.isShutdown()) {
            executor.shutdown();
        }
        ((AliyunPushStreamActivity)getActivity()).unregisterMyOnTouchListener(myOnTouchListener);
    }

    /**
     * Skips the update once the binding has cleared multipleTv, and posts the change because
     * callers run on pool threads; 2 becomes "2x", which the multiple_tv click reads back.
     */
    public void updateMultipleTv(int i) {
        if (multipleTv != null) {
            multipleTv.post(() -> multipleTv.setText(i  + "x"));
        }
    }
}
