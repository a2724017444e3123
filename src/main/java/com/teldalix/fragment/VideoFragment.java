/*
 * Plays one roadshow video, live or recorded, and keeps its stream, its saved position and its
 * replay panel in step with the player and the host activity. initViews reads the arguments, picks
 * a stream URL from the meet through setVideoMsg and setPlayStream, then wires the player
 * listeners. loadData hands that URL to the player and binds VideoService, whose MQTT messages
 * come back through setMessage to swap URLs, show notices or end the show. Player events are
 * reported back as behaviour messages, and the position of recorded video is stored per user and
 * URL through PlayDao. When playback completes, a replay panel is filled from the meet and the
 * host activity.
 */
package com.teldalix.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.aliyun.vodplayer.media.IAliyunVodPlayer;
import com.teldalix.activity.RoadShowDetailActivity;
import com.teldalix.activity.RoadshowManagerDetailsActivity;
import com.teldalix.adapter.ReRelateMeetAdapter;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;
import com.teldalix.dao.PlayDao;
import com.teldalix.dao.impl.PlayDaoImpl;
import com.teldalix.entry.Meet;
import com.teldalix.service.MqttServiceConnection;
import com.teldalix.service.VideoService;
import com.teldalix.utils.GlideCatchUtil;
import com.teldalix.utils.IGetMessageCallBack;
import com.teldalix.utils.StringUtils;
import com.teldalix.view.YuanJiaoView;
import com.teldalix.view.aliyunVideo.AliyunScreenMode;
import com.teldalix.view.aliyunVideo.OrientationWatchDog;
import com.teldalix.view.aliyunVideo.VideoPlayerView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import me.jessyan.autosize.internal.CustomAdapt;

/**
 * Receives MQTT strings through setMessage because it registers itself on the
 * MqttServiceConnection. The CustomAdapt methods at the end set the screen-adaptation base for
 * this page.
 */
public class VideoFragment extends LazyLoadFragment implements IGetMessageCallBack, CustomAdapt {
    @BindView(R.id.video_view)
    VideoPlayerView videoPlayerView;
    /**
     * Replay panel shown when the player is in Small mode; fullScreenLayout is the panel used in
     * every other mode. isShowRebroadcast treats either one being visible as the replay state.
     */
    @BindView(R.id.landscape_layout)
    RelativeLayout landscapeLayout;
    @BindView(R.id.full_screen_layout)
    RelativeLayout fullScreenLayout;
    @BindView(R.id.rebroadcast_layout)
    RelativeLayout rebroadcastLayout;
    /**
     * The plain-named replay views belong to the Small-mode panel and the views ending in 1 to the
     * other panel. The collect icons are the exception: onCompletionReplay and
     * updateRebroadcastStatus set reCollectImg1 in Small mode and reCollectImg otherwise.
     */
    @BindView(R.id.re_org_img)
    YuanJiaoView reOrgImg;
    @BindView(R.id.re_org_name_tv)
    TextView reOrgNameTv;
    @BindView(R.id.re_subscribe_img)
    ImageView reSubscribeImg;
    @BindView(R.id.re_collect_img)
    ImageView reCollectImg;
    @BindView(R.id.re_relate_meet_layout)
    GridView reRelateMeetLayout;
    @BindView(R.id.re_org_img1)
    YuanJiaoView reOrgImg1;
    @BindView(R.id.re_org_name_tv1)
    TextView reOrgNameTv1;
    @BindView(R.id.re_subscribe_img1)
    ImageView reSubscribeImg1;
    @BindView(R.id.re_collect_img1)
    ImageView reCollectImg1;

    /**
     * When true, finished recorded video restarts at once instead of showing the replay panel, no
     * orientation watchdog is started, and the MQTT service gets different "type" and
     * "isWorkbench" extras.
     */
    private boolean isWorkbench;
    /**
     * Set to true by the collect buttons on the replay panel; the host reads and resets it through
     * isRecollect and setRecollect.
     */
    private boolean isRecollect;//是否从重播界面发起了收藏
    //播放源
    private String url;
    /**
     * Created only when isWorkbench is false, so onDestroy checks it for null before stopping it.
     */
    private OrientationWatchDog mOrientationWatchDog;
    /**
     * Holds the stream URLs; setVideoMsg and setMessage change its origin, lld, lsd and lhd fields
     * in place before the stream is picked again.
     */
    private Meet meet;
    private boolean isLive;
    private MqttServiceConnection serviceConnection;
    /**
     * Maps the sharpness keys "origin", "lld", "lsd" and "lhd" to non-empty URLs. It is rebuilt by
     * every setPlayStream call and also handed to the player in loadData.
     */
    private Map<String, String> streamMap;
    /**
     * Key into streamMap for the stream that is playing. Once it is non-empty, setPlayStream keeps
     * it instead of choosing again.
     */
    private String currentSharpness;
    /**
     * Created lazily in loadData. The save, delete and read progress methods use it without a null
     * check, so they depend on loadData having run first.
     */
    private PlayDao playDao = null;

    /**
     * The three argument keys written here are read back by initViews under the same names.
     */
    public static VideoFragment newInstance(Meet meet, boolean isWorkbench, boolean isLive) {
        Bundle args = new Bundle();
        args.putBoolean("isWorkbench", isWorkbench);
        args.putSerializable("meet", meet);
        args.putBoolean("isLive", isLive);
        VideoFragment fragment = new VideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayout() {
        return R.layout.video_fragment;
    }

    /**
     * setVideoMsg runs before the player is set up, so url and streamMap already hold values by
     * the time loadData uses them. Without arguments, meet stays null.
     */
    @Override
    public void initViews(View v) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            isWorkbench = bundle.getBoolean("isWorkbench");
            setVideoMsg((Meet) bundle.getSerializable("meet"), bundle.getBoolean("isLive"));
        }
        initAliyunPlayerView();
    }

    /**
     * 初始化播放器
     */
    private void initAliyunPlayerView() {
        // The settings below configure the player; the first argument false passed to
        // setPlayingCache leaves caching off.
        videoPlayerView.setIsWorkbench(isWorkbench);
        // 保持屏幕常亮开关
        videoPlayerView.setKeepScreenOn(true);
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/test_save_cache";
        // 缓存视频开关
        videoPlayerView.setPlayingCache(false, sdPath,3600, 300);
        //自动播放
        videoPlayerView.setAutoPlay(true);
        // Each player callback goes through a static listener that holds the fragment only weakly.
        videoPlayerView.setOnPreparedListener(new MyPrepareListener(this));
        videoPlayerView.setOnCompletionListener(new MyCompletionListener(this));
        videoPlayerView.setOnFirstFrameStartListener(new MyFrameInfoListener(this));
        videoPlayerView.setOnPlayerBehaviorListener(new MyOnPlayerBehaviorListener(this));

        // For recorded video, a non-zero position is handed back to the player so the new stream
        // starts there. The choice is also stored in the app property "sharpness_stream", which
        // setPlayStream reads as lastStream. For live video only the current choice changes. The
        // map is then rebuilt and the player reloaded with the switch flag set to true.
        videoPlayerView.setOnSharpnessSwitchListener((sharpness) -> {
            if (!isLive) {
                Long vPosition = videoPlayerView.getCurrentProgress();
                if (0 != vPosition) {
                    videoPlayerView.setBeforeProgress(vPosition);
                }
                MyApplication.getInstance().setProperty("sharpness_stream", sharpness);
            }
            this.currentSharpness = sharpness;
            setPlayStream();
            switchPlayer();
        });

        // Shows or hides the host's top bar by posting to the view's thread. It does nothing when
        // the view is gone, the activity is gone or destroyed, or the host is not a
        // RoadShowDetailActivity.
        videoPlayerView.setOnGestureListener((show) -> {
            if (videoPlayerView == null) {
                return;
            }
            videoPlayerView.post(() -> {
                Activity activity = getActivity();
                if (activity == null || activity.isDestroyed()) {
                    return;
                }
                if (activity instanceof RoadShowDetailActivity) {
                    ((RoadShowDetailActivity) activity).setTopViewIsShow(show);
                    return;
                }
            });
        });

        // Asks a RoadShowDetailActivity host to fetch the meet info again; other hosts are
        // ignored.
        videoPlayerView.setOnRefreshRoadshowListener(() -> {
            if (videoPlayerView == null) {
                return;
            }
            videoPlayerView.post(() -> {
                Activity activity = getActivity();
                if (activity instanceof RoadShowDetailActivity) {
                    if (activity == null || activity.isDestroyed()) {
                        return;
                    }
                    ((RoadShowDetailActivity) activity).getMeetInfo();
                }
            });
        });

        // Any host other than RoadShowDetailActivity is cast to RoadshowManagerDetailsActivity, so
        // only these two hosts can be used here.
        videoPlayerView.setChangeScreenModeListener((mode, isRequest) -> {
            if (videoPlayerView == null) {
                return;
            }
            if (getActivity() instanceof RoadShowDetailActivity) {
                ((RoadShowDetailActivity) getActivity()).changeScreenMode(mode, isRequest);
            }
            else {
                ((RoadshowManagerDetailsActivity) getActivity()).changeScreenMode(mode);
            }

            // While a replay panel is showing, it is rebuilt after the mode change so that the
            // panel for the new mode is the visible one.
            if (landscapeLayout.getVisibility() == View.VISIBLE || fullScreenLayout.getVisibility() == View.VISIBLE) {
                onCompletionReplay();
            }
        });

        if (!isWorkbench) {
            //移动端添加屏幕方向监听器
            mOrientationWatchDog = new OrientationWatchDog(getActivity());
            mOrientationWatchDog.setOnOrientationListener(new OrientationWatchDog.OnOrientationListener() {
                @Override public void changedToPortrait(boolean isChanged) {
                    // Turning to portrait returns a full-screen player to Small when the
                    // orientation changed; a player already in Small is left as it is.
                    if (AliyunScreenMode.Full == videoPlayerView.getmCurrentScreenMode()) {
                        if (isChanged) {
                            videoPlayerView.changeScreenMode(AliyunScreenMode.Small, false);
                        }
                    } else {
                        if (AliyunScreenMode.Small == videoPlayerView.getmCurrentScreenMode()) {
                        }
                    }
                }

                // Forward and reverse landscape both switch to Full and differ only in the second
                // argument, false here and true below.
                @Override public void changedToLandForwardScape(boolean isChanged) {
                    if (isChanged) {
                        videoPlayerView.changeScreenMode(AliyunScreenMode.Full, false);
                    }
                }

                @Override public void changedToLandReverseScape(boolean isChanged) {
                    if (isChanged) {
                        videoPlayerView.changeScreenMode(AliyunScreenMode.Full, true);
                    }
                }
            });
            if (mOrientationWatchDog != null) {
                mOrientationWatchDog.startWatch();
            }
        }
    }

    /**
     * The third argument false marks a first load, while switchPlayer passes true. The stream map
     * and current choice go to the player with the source. The MQTT service is bound on every
     * call, and each bind replaces the stored connection.
     */
    @Override
    public void loadData() {
        if (playDao == null) {
            playDao = new PlayDaoImpl(getActivity());
        }

        AliyunLocalSource aliyunLocalSource = getVideoSource();
        if (videoPlayerView != null) {
            videoPlayerView.setLocalSource(aliyunLocalSource, isLive, false);
            videoPlayerView.setSharpnessMsg(streamMap, currentSharpness);
        }
        startVideoMqttService();
    }

    /**
     * Builds a local source from the url field, so setPlayStream must have set url before this is
     * called.
     */
    private AliyunLocalSource getVideoSource() {
        AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
        asb.setSource(url);
        return asb.build();
    }

    public void switchPlayer() {
        AliyunLocalSource aliyunLocalSource = getVideoSource();
        if (videoPlayerView != null) {
            videoPlayerView.setLocalSource(aliyunLocalSource, isLive, true);
        }
    }

    /**
     * An empty origin is filled from the HDL URL for live video or the record URL for recorded
     * video before the streams are rebuilt. meet must not be null.
     */
    public void setVideoMsg(Meet meet, boolean isLive) {
        this.meet = meet;
        this.isLive = isLive;
        if (StringUtils.isEmpty(meet.getOrigin())) {
            if (isLive) {
                meet.setOrigin(meet.getHdlUrl());
            } else {
                meet.setOrigin(meet.getRecordUrl());
            }
        }

        setPlayStream();
    }

    /**
     * Rebuilds streamMap from the meet's non-empty URLs and sets url, and currentSharpness if
     * needed. Recorded example: no current choice, lastStream "lhd", map {origin, lsd, lhd} gives
     * "lhd". With lastStream empty the order is lsd, lld, lhd, then origin.
     */
    private void setPlayStream() {
        if (streamMap == null) {
            streamMap = new HashMap<>();
        } else {
            streamMap.clear();
        }

        String lastStream = MyApplication.getInstance().getProperty("sharpness_stream");
        String origin = meet.getOrigin();
        if (!StringUtils.isEmpty(origin)) {
            streamMap.put("origin", origin);
        }

        String lld = meet.getLld();
        if (!StringUtils.isEmpty(lld)) {
            streamMap.put("lld", lld);
        }

        String lsd = meet.getLsd();
        if (!StringUtils.isEmpty(lsd)) {
            streamMap.put("lsd", lsd);
        }

        String lhd = meet.getLhd();
        if (!StringUtils.isEmpty(lhd)) {
            streamMap.put("lhd", lhd);
        }

        // An existing choice is looked up directly; if the latest URLs no longer hold that key,
        // HashMap.get makes url null.
        if (!StringUtils.isEmpty(currentSharpness)) {
            url = streamMap.get(currentSharpness);
        } else if (isLive) {
            currentSharpness = "origin";
            url = origin;
        } else {
            if (!StringUtils.isEmpty(lastStream) && streamMap.containsKey(lastStream)) {
                currentSharpness = lastStream;
                url = streamMap.get(lastStream);
            } else if (streamMap.containsKey("lsd")) {
                currentSharpness = "lsd";
                url = streamMap.get("lsd");
            } else if (streamMap.containsKey("lld")) {
                currentSharpness = "lld";
                url = streamMap.get("lld");
            } else if (streamMap.containsKey("lhd")) {
                currentSharpness = "lhd";
                url = streamMap.get("lhd");
            } else {
                currentSharpness = "origin";
                url = origin;
            }
            // Example: a map holding only {lsd: X} first selects "lsd", then the label becomes
            // "origin" while url stays X.
            if (streamMap.size() == 1) {
                currentSharpness = "origin";
            }
        }
    }

    /**
     * 开始mqtt服务
     */
    private void startVideoMqttService() {
        // Does nothing when detached. Workbench trace: playStatus 3 sends type 1, and playStatus 1
        // sends type 2 with isWorkbench true. Otherwise playStatus 2 sends type 2 and any other
        // status sends type 1.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, VideoService.class);
        intent.putExtra("mid", meet.getMid());
        if (isWorkbench) {
            intent.putExtra("type", meet.getPlayStatus() > 2 ? 1 : 2);
            intent.putExtra("isWorkbench", meet.getPlayStatus() == 1);
        } else {
            intent.putExtra("type", meet.getPlayStatus() == 2 ? 2 : 1);
        }
        // Kept in a field so onDestroy can unbind it; this fragment receives its messages through
        // setMessage.
        serviceConnection = new MqttServiceConnection();
        serviceConnection.setIGetMessageCallBack(this);
        activity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * A message without "type" carries new stream URLs and is handled the same way as "chgpush".
     * Messages with a type are dispatched on its value, and unknown types are ignored.
     */
    @Override
    public void setMessage(String s) {
        JSONObject jsonObject = JSONObject.parseObject(s);
        if (!jsonObject.containsKey("type")) {
            Map<String, String> map = new HashMap<>();
            if (jsonObject.containsKey("hlsUrl")) {
                String hlsUrl = jsonObject.getString("hlsUrl");
                if (!StringUtils.isEmpty(hlsUrl)) {
                    meet.setOrigin(hlsUrl);
                    map.put("origin", hlsUrl);
                }
            }
            if (jsonObject.containsKey("hls_lld")) {
                String hlsLld = jsonObject.getString("hls_lld");
                if (!StringUtils.isEmpty(hlsLld)) {
                    meet.setLld(hlsLld);
                    map.put("lld", hlsLld);
                }
            }

            if (jsonObject.containsKey("hls_lsd")) {
                String hlsLsd = jsonObject.getString("hls_lsd");
                if (!StringUtils.isEmpty(hlsLsd)) {
                    meet.setLsd(hlsLsd);
                    map.put("lsd", hlsLsd);
                }
            }

            if (jsonObject.containsKey("hls_lhd")) {
                String hlsLhd = jsonObject.getString("hls_lhd");
                if (!StringUtils.isEmpty(hlsLhd)) {
                    meet.setLhd(hlsLhd);
                    map.put("lhd", hlsLhd);
                }
            }
            // Acts only if at least one URL is non-empty. Quality URLs missing from the message
            // are cleared so setPlayStream drops them, but a missing hlsUrl leaves the old origin
            // in place.
            if (map.size() > 0) {
                if (!map.containsKey("lld")) {
                    meet.setLld("");
                }
                if (!map.containsKey("lsd")) {
                    meet.setLsd("");
                }
                if (!map.containsKey("lhd")) {
                    meet.setLhd("");
                }
                // If the player is in the middle of a sharpness switch, it is stopped and the
                // reload waits 1000 ms; otherwise the reload runs with no delay.
                long delay = 0;
                if (videoPlayerView.isSwitchSharpness()) {
                    videoPlayerView.stop();
                    delay = 1000;
                }
                // The no-argument Handler binds to the calling thread's Looper. The reload treats
                // the meet as live, keeps currentSharpness when it is set, and then tells the
                // player which sharpness MQTT selected.
                new Handler().postDelayed(() -> {
                    setVideoMsg(meet, true);
                    switchPlayer();
                    if (videoPlayerView != null) {
                        videoPlayerView.setMqttSharpness(currentSharpness);
                    }
                }, delay);
            }
            return;
        }
        String type = jsonObject.getString("type");
        if ("notice".equals(type)) {
            // Notices are forwarded only when the meet's playStatus is 2 and the content is
            // non-empty, and only to one of the two known host activities.
            if (meet != null && meet.getPlayStatus() == 2) {
                String data = jsonObject.getString("content");
                if (StringUtils.isEmpty(data)) {
                    return;
                }
                FragmentActivity activity = getActivity();
                if (activity instanceof RoadShowDetailActivity) {
                    ((RoadShowDetailActivity) activity).setBroadcastMessage(data);
                } else if (activity instanceof RoadshowManagerDetailsActivity) {
                    ((RoadshowManagerDetailsActivity) activity).setBroadcastMessage(data);
                }
            }
        } else if ("meetEnd".equals(type)) {
            // Default end message, replaced by a non-empty "userMsg". The player shows the
            // message, then the MQTT service is stopped.
            String userMsg = "路演已结束";
            if (jsonObject.containsKey("userMsg")) {
                String data = jsonObject.getString("userMsg");
                if (!StringUtils.isEmpty(data)) {
                    userMsg = data;
                }
            }

            endRoadshow(userMsg);
            Intent intent = new Intent(getActivity(), VideoService.class);
            getActivity().stopService(intent);
        } else if ("isReConnection".equals(type)) {
            // After a reconnection, a resume behaviour (3) is published.
            publishBehavior(3);
        } else if ("isLoseConnection".equals(type)) {
            // When the connection is lost while the player is in the Started state, a start
            // behaviour (1) is published.
            if (videoPlayerView != null) {
                if (videoPlayerView.getPlayStatus() != null && videoPlayerView.getPlayStatus() == IAliyunVodPlayer.PlayerState.Started) {
                    publishBehavior(1);
                }
            }
        } else if ("chgpush".equals(type)) {
            // Same URL update as the untyped message above, including the clearing of missing
            // qualities and the 1000 ms delay during a switch.
            Map<String, String> map = new HashMap<>();
            if (jsonObject.containsKey("hlsUrl")) {
                String hlsUrl = jsonObject.getString("hlsUrl");
                if (!StringUtils.isEmpty(hlsUrl)) {
                    meet.setOrigin(hlsUrl);
                    map.put("origin", hlsUrl);
                }
            }
            if (jsonObject.containsKey("hls_lld")) {
                String hlsLld = jsonObject.getString("hls_lld");
                if (!StringUtils.isEmpty(hlsLld)) {
                    meet.setLld(hlsLld);
                    map.put("lld", hlsLld);
                }
            }

            if (jsonObject.containsKey("hls_lsd")) {
                String hlsLsd = jsonObject.getString("hls_lsd");
                if (!StringUtils.isEmpty(hlsLsd)) {
                    meet.setLsd(hlsLsd);
                    map.put("lsd", hlsLsd);
                }
            }

            if (jsonObject.containsKey("hls_lhd")) {
                String hlsLhd = jsonObject.getString("hls_lhd");
                if (!StringUtils.isEmpty(hlsLhd)) {
                    meet.setLhd(hlsLhd);
                    map.put("lhd", hlsLhd);
                }
            }
            if (map.size() > 0) {
                if (!map.containsKey("lld")) {
                    meet.setLld("");
                }
                if (!map.containsKey("lsd")) {
                    meet.setLsd("");
                }
                if (!map.containsKey("lhd")) {
                    meet.setLhd("");
                }
                long delay = 0;
                if (videoPlayerView.isSwitchSharpness()) {
                    videoPlayerView.stop();
                    delay = 1000;
                }
                new Handler().postDelayed(() -> {
                    setVideoMsg(meet, true);
                    switchPlayer();
                    if (videoPlayerView != null) {
                        videoPlayerView.setMqttSharpness(currentSharpness);
                    }
                }, delay);
            }
        }
    }

    /**
     * The share, collect and subscribe buttons cast the host to RoadShowDetailActivity. Replay
     * hides both panels before restarting the player.
     */
    @OnClick({R.id.re_back_img, R.id.re_share, R.id.re_collect,
            R.id.re_subscribe_img, R.id.re_share_img1, R.id.re_back_img1, R.id.re_collect_img1,
            R.id.re_subscribe_img1, R.id.rebroadcast, R.id.rebroadcast1})
    public void onClick(View view) {
        Activity activity = getActivity();
        switch (view.getId()) {
            case R.id.re_back_img:
            case R.id.re_back_img1:
                if (activity != null && !activity.isDestroyed()) {
                    activity.finish();
                }
                break;
            case R.id.re_share:
            case R.id.re_share_img1:
                if (activity != null && !activity.isDestroyed()) {
                    ((RoadShowDetailActivity) activity).shareMeet();
                }
                break;
            case R.id.re_collect_img1:
            case R.id.re_collect:
                if (activity != null && !activity.isDestroyed()) {
                    isRecollect = true;
                    ((RoadShowDetailActivity) activity).collectMeet();
                }
                break;
            case R.id.re_subscribe_img:
            case R.id.re_subscribe_img1:
                if (activity != null && !activity.isDestroyed()) {
                    ((RoadShowDetailActivity) activity).reSubscribe();
                }
                break;
            case R.id.rebroadcast:
            case R.id.rebroadcast1:
                landscapeLayout.setVisibility(View.GONE);
                fullScreenLayout.setVisibility(View.GONE);
                if (videoPlayerView != null) {
                    videoPlayerView.rePlay();
                }
                break;
        }
    }

    public boolean isRecollect() {
        return isRecollect;
    }

    public void setRecollect(boolean recollect) {
        isRecollect = recollect;
    }

    /**
     * Sets both collect icons, so whichever panel shows next already has the right state.
     */
    public void setRecollectIcon(boolean isCollect) {
        if (isCollect) {
            reCollectImg.setImageResource(R.drawable.collect_img);
            reCollectImg1.setImageResource(R.drawable.collect_img);
        } else {
            reCollectImg.setImageResource(R.drawable.detail_favorite);
            reCollectImg1.setImageResource(R.drawable.detail_favorite);
        }
    }

    public void stopVideo() {
        if (videoPlayerView != null) {
            videoPlayerView.stop();
        }
    }

    /**
     * The weak reference lets the fragment be collected while the player still holds this
     * listener; after that the callback does nothing.
     */
    private static class MyPrepareListener implements IAliyunVodPlayer.OnPreparedListener {
        private WeakReference<VideoFragment> activityWeakReference;

        public MyPrepareListener(VideoFragment myFragment) {
            activityWeakReference = new WeakReference<VideoFragment>(myFragment);
        }

        @Override
        public void onPrepared() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.onPrepared();
            }
        }
    }

    /**
     * 获取第一帧处理监听
     */
    private static class MyFrameInfoListener implements IAliyunVodPlayer.OnFirstFrameStartListener {
        private WeakReference<VideoFragment> activityWeakReference;

        public MyFrameInfoListener(VideoFragment myFragment) {
            activityWeakReference = new WeakReference<VideoFragment>(myFragment);
        }

        @Override
        public void onFirstFrameStart() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.onFirstFrameStart();
            }
        }
    }

    /**
     * 视频播放结束监听
     */
    private static class MyCompletionListener implements IAliyunVodPlayer.OnCompletionListener {
        private WeakReference<VideoFragment> activityWeakReference;

        public MyCompletionListener(VideoFragment myFragment) {
            activityWeakReference = new WeakReference<VideoFragment>(myFragment);
        }

        @Override
        public void onCompletion() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                // The fragment passes itself so that onCompletion reads its state through the
                // reference taken from the weak reference.
                myFragment.onCompletion(myFragment);
            }
        }
    }

    private void endRoadshow(String userMsg) {
        videoPlayerView.setEndMeet(userMsg);
    }

    /**
     * 视频准备完成
     */
    private void onPrepared() {
        setPlayProgress();
    }

    /**
     * 视频播放结束
     */
    private void onCompletion(VideoFragment myFragment) {
        // Recorded workbench video loops at once. Otherwise gestures and controls are hidden, and
        // for recorded video the replay panel appears 3000 ms later unless onDestroy has nulled
        // the player first.
        if (myFragment.isWorkbench && !myFragment.isLive) {
            myFragment.videoPlayerView.rePlay();
        } else {
            myFragment.videoPlayerView.hideGestureView();
            myFragment.videoPlayerView.hideControlView();
            myFragment.videoPlayerView.isHideReplay(false);

            if (!myFragment.isLive) {
                // 延时3秒显示重播界面
                new Handler().postDelayed(() -> {
                    if (myFragment != null && myFragment.videoPlayerView != null) {
                        myFragment.videoPlayerView.isHideReplay(true);
                        myFragment.onCompletionReplay();
                    }
                }, 3000);
            }
        }
    }

    /**
     * 视频播放结束重播界面出现时的监听
     */
    private void onCompletionReplay() {
        // Deletes the stored position first, so a replay or a later visit starts from zero. Live
        // video shows no panel. Small mode fills landscapeLayout; any other mode fills
        // fullScreenLayout and the related-meet grid.
        deletePlayProgress();
        if (!isLive) {
            if (AliyunScreenMode.Small == videoPlayerView.getmCurrentScreenMode()) {
                landscapeLayout.setVisibility(View.VISIBLE);
                fullScreenLayout.setVisibility(View.GONE);

                GlideCatchUtil.getInstance().ImageLoading(getActivity(), meet.getOrgLogo(), reOrgImg, R.drawable.institution_quesheng);
                reOrgNameTv.setText(meet.getOrgName());
                if (meet.isOrgFavorite()) {
                    reSubscribeImg.setImageResource(R.drawable.org_sub_pic);
                } else {
                    reSubscribeImg.setImageResource(R.drawable.org_unsub_pic);
                }
                if (meet.isFavorite()) {
                    reCollectImg1.setImageResource(R.drawable.collect_img);
                } else {
                    reCollectImg1.setImageResource(R.drawable.detail_favorite);
                }
            } else {
                landscapeLayout.setVisibility(View.GONE);
                fullScreenLayout.setVisibility(View.VISIBLE);

                GlideCatchUtil.getInstance().ImageLoading(getActivity(), meet.getOrgLogo(), reOrgImg1, R.drawable.institution_quesheng);
                reOrgNameTv1.setText(meet.getOrgName());
                if (meet.isOrgFavorite()) {
                    reSubscribeImg1.setImageResource(R.drawable.org_sub_pic);
                } else {
                    reSubscribeImg1.setImageResource(R.drawable.org_unsub_pic);
                }
                if (meet.isFavorite()) {
                    reCollectImg.setImageResource(R.drawable.collect_img);
                } else {
                    reCollectImg.setImageResource(R.drawable.detail_favorite);
                }

                List<Meet> meetList = new ArrayList<>();
                // The cast requires a RoadShowDetailActivity host. A destroyed activity leaves the
                // grid with an empty list.
                RoadShowDetailActivity activity = (RoadShowDetailActivity) getActivity();
                if (activity != null && !activity.isDestroyed()) {
                    meetList = activity.getRelateMeetList();
                }
                ReRelateMeetAdapter adapter = new ReRelateMeetAdapter(getActivity(), meetList);
                reRelateMeetLayout.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Effectively final copy of the list so the click lambda can use it; a tap opens
                // the related meet by its mid.
                List<Meet> relateMeets = meetList;
                reRelateMeetLayout.setOnItemClickListener((parent, view, position, id) ->
                        Config.startRoadshow(getActivity(), relateMeets.get(position).getMid()));
            }
        }
    }

    /**
     * 第一帧开始播放
     */
    private void onFirstFrameStart() {
        // Stores position 0 when the first frame plays, replacing any older value. The real
        // position is written in onDestroy.
        savePlayProgress(0);
    }

    /**
     * 用户主动操作监听
     */
    private static class MyOnPlayerBehaviorListener implements VideoPlayerView.OnPlayerBehaviorListener {
        /**
         * Maps start, pause, resume and exit to behaviour codes 1 to 4 for publishBehavior.
         */
        private WeakReference<VideoFragment> activityWeakReference;

        public MyOnPlayerBehaviorListener(VideoFragment myFragment) {
            activityWeakReference = new WeakReference<VideoFragment>(myFragment);
        }

        @Override
        public void startPlay() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.publishBehavior(1);
            }
        }

        @Override
        public void pausePlay() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.publishBehavior(2);
            }
        }

        @Override
        public void resumePlay() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.publishBehavior(3);
            }
        }

        @Override
        public void exitPlay() {
            VideoFragment myFragment = activityWeakReference.get();
            if (myFragment != null) {
                myFragment.publishBehavior(4);
            }
        }
    }

    /**
     * The uid is read from the "uid" property only when logged in, and stays 0 if it is absent or
     * not an integer. The payload carries a 32-character lowercase UUID without dashes and a
     * string millisecond timestamp. A code outside 1 to 4 adds no "type" key.
     */
    private void publishBehavior(int type) {
        int memberId = 0;
        if (Config.isLogin) {
            try {
                memberId = Integer.valueOf(MyApplication.getInstance().getProperty("uid"));
            } catch (Exception e) {
            }
        }

        JSONObject rootData = new JSONObject();
        try {
            rootData.put("uid", memberId);
            rootData.put("mid", meet.getMid());
            rootData.put("uuid", UUID.randomUUID().toString().replace("-", "").toLowerCase());
            rootData.put("timestamp", System.currentTimeMillis() + "");
            if (1 == type) {
                rootData.put("type", "startPlayer");
            } else {
                if (2 == type) {
                    rootData.put("type", "pausePlayer");
                } else if (3 == type) {
                    rootData.put("type", "resumePlayer");
                } else if (4 == type) {
                    rootData.put("type", "exitPlayer");
                }
            }

            rootData.put("app_id", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        VideoService.publish(rootData.toString());
    }

    /**
     * Recorded video only. The stored row is keyed by the "user" property, or an empty string when
     * none is set, together with the current url, so changing sharpness changes the key.
     */
    private void savePlayProgress(long exist) {
        if (isLive) {
            return;
        }
        String userId = ((MyApplication) getContext().getApplicationContext()).getProperty("user");
        if (StringUtils.isEmpty(userId)) userId = "";
        playDao.setCurrentPosition(userId, url, exist);
    }

    /**
     * Uses the same user and url key as savePlayProgress; live video stores nothing, so there is
     * nothing to delete.
     */
    private void deletePlayProgress() {
        if (isLive) {
            return;
        }
        String userId = ((MyApplication) getContext().getApplicationContext()).getProperty("user");
        if (StringUtils.isEmpty(userId)) userId = "";
        playDao.delete(userId, url);
    }

    /**
     * Applies only when Config.isFormPlay is true and the video is recorded. Only a positive
     * stored position moves the player, so the 0 written at first frame leaves it at the start.
     */
    private void setPlayProgress() {
        if (!Config.isFormPlay) {
            return;
        }
        if (isLive) {
            return;
        }
        String userId = ((MyApplication) getContext().getApplicationContext()).getProperty("user");
        if (StringUtils.isEmpty(userId)) userId = "";
        long exist = playDao.getCurrentPosition(userId, url);
        if (exist > 0) {
            videoPlayerView.setPlayProgress(exist);
        }
    }

    /**
     * True while either replay panel is visible. onDestroy uses this to skip saving a finished
     * video's position.
     */
    public boolean isShowRebroadcast() {
        return landscapeLayout.getVisibility() == View.VISIBLE || fullScreenLayout.getVisibility() == View.VISIBLE;
    }

    /**
     * Picks the collect icon by which panel is visible, using the same icons onCompletionReplay
     * filled for each mode.
     */
    public void updateRebroadcastStatus(boolean collect) {
        if (fullScreenLayout.getVisibility() == View.VISIBLE) {
            if (collect) {
                reCollectImg.setImageResource(R.drawable.collect_img);
            } else {
                reCollectImg.setImageResource(R.drawable.detail_favorite);
            }
        } else {
            if (collect) {
                reCollectImg1.setImageResource(R.drawable.collect_img);
            } else {
                reCollectImg1.setImageResource(R.drawable.detail_favorite);
            }
        }
    }

    /**
     * Only updates the subscribe icon of a visible panel; when neither panel shows, nothing
     * changes.
     */
    public void updateRebroadcastSubscribeStatus(boolean isAttention) {
        if (landscapeLayout.getVisibility() == View.VISIBLE) {
            if (isAttention) {
                reSubscribeImg.setImageResource(R.drawable.org_sub_pic);
            } else {
                reSubscribeImg.setImageResource(R.drawable.org_unsub_pic);
            }
        } else if (fullScreenLayout.getVisibility() == View.VISIBLE) {
            if (isAttention) {
                reSubscribeImg1.setImageResource(R.drawable.org_sub_pic);
            } else {
                reSubscribeImg1.setImageResource(R.drawable.org_unsub_pic);
            }
        }
    }

    /**
     * Always passes true as the second argument, unlike the orientation watchdog's
     * forward-landscape call.
     */
    public void changeScreenMode(AliyunScreenMode screenMode) {
        if (videoPlayerView != null) {
            videoPlayerView.changeScreenMode(screenMode, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the shared flag whenever this page resumes.
        if (Config.isJumpActivity) {
            Config.isJumpActivity = false;
        }
        if (videoPlayerView != null) {
            videoPlayerView.onResume();
        }
        //友盟统计
        MobclickAgent.onPageStart("VideoFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayerView != null) {
            // Pausing the fragment calls the player's onStop, and onResume resumes it.
            videoPlayerView.onStop();
        }
        //友盟统计
        MobclickAgent.onPageEnd("VideoFragment");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Progress is saved, unless the replay panel shows, before the player is destroyed and nulled; after nulling, listeners
     * guarding against null do nothing.
     */
    @Override
    public void onDestroy() {
        if (videoPlayerView != null) {
            if (!isShowRebroadcast()) savePlayProgress(videoPlayerView.getCurrentProgress());
            videoPlayerView.onDestroy();
            videoPlayerView = null;
        }
        // Unbinds through the application when the fragment is already detached. Nulling the
        // connection keeps a later call from unbinding it a second time.
        if (serviceConnection != null) {
            Activity activity = getActivity();
            if (activity != null) {
                activity.unbindService(serviceConnection);
            } else {
                MyApplication.getInstance().unbindService(serviceConnection);
            }
            serviceConnection = null;
        }
        if (mOrientationWatchDog != null) {
            mOrientationWatchDog.stopWatch();
        }
        super.onDestroy();
    }

    /**
     * Design width in dp that the screen-adaptation library scales against, with isBaseOnWidth
     * choosing width as the base.
     */
    @Override
    public float getSizeInDp() {
        // UI设计图尺寸
        return 360;
    }

    @Override
    public boolean isBaseOnWidth() {
        return true;
    }
}
