/*
 * Shared base for live-room screens: it holds publish and play state, a pool of ViewLive slots,
 * and the ZegoLiveRoom engine fetched in onCreate. Local publishing goes through
 * checkPermissionsAndPublish, which calls startLocalPublish once camera and microphone are
 * granted, either directly or from onRequestPermissionsResult. Remote streams take a free slot in
 * playRemoteStream, and releaseViewForStream shifts later busy slots down so occupied views stay
 * packed at the front of mListViewLive. A phone listener tears streams down when a call rings and,
 * after the call, republishes for the anchor or calls the guest hook; logout, run from onDestroy,
 * unregisters it and leaves the room.
 */
package com.teldalix.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.teldalix.app.R;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.Stream;
import com.teldalix.utils.LiveAvartarShowUtlis;
import com.teldalix.utils.ZegoApiManager;
import com.teldalix.view.ViewLive;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import java.util.LinkedList;

/**
 * Base class for live activity入口类
 */
public abstract class BaseLiveActivity extends BaseActivity{

    /**
     * Taken from ZegoApiManager in onCreate; every stream method below dereferences it, so none of
     * them may run before onCreate.
     */
    public ZegoLiveRoom mZegoLiveRoom;

    // publish options
    public boolean mEnableCamera = false;
    public boolean mEnableTorch = false;

    /**
     * Room data; startLocalPublish, initLiveDialog and the delayed task in playRemoteStream
     * dereference it without a check, while the ringing branch closes the screen when it is still
     * null.
     */
    public CydarexLiveInfo cydarexLiveInfo;
    /**
     * Uid of the guest the anchor invited; on a ringing call the anchor stops only the type "2"
     * stream whose uid matches it. inviteJoinLive sets it and clears it again when the invite
     * fails.
     */
    public String pushStreamGuestUid = "";
    /**
     * Set when an invite is sent and reset to empty as soon as the engine responds, whatever the
     * error code.
     */
    public String invitedUserId = "";
    /**
     * Filled from the invite response and shown on the guest's slot 6 seconds after the anchor
     * starts playing it.
     */
    private String guestName = "";
    /**
     * Selects the role: it decides what happens when a call ends, which remote stream is stopped
     * on ringing, which watermark is used and whether hooks and the hangup control apply.
     */
    public boolean isAnchor = false;

    /**
     * stopPublish does nothing unless this is true.
     */
    public boolean mIsPublishing = false;

    /**
     * startLocalPublish returns without doing anything while this is null or empty.
     */
    protected String publishStreamId = null;
    protected String streamIdBuffer = "";
    /**
     * Passed as the third argument of startPublishing.
     */
    protected int publishFlag = 0;

    /**
     * Ordered pool of video slots; getFreeViewLive hands out the first free one and
     * releaseViewForStream compacts, so busy slots stay before free ones.
     */
    public LinkedList<ViewLive> mListViewLive = new LinkedList<>();
    /**
     * Created lazily by initLiveDialog; the inviteJoinLive callback uses it, so initLiveDialog has
     * to run before an invite is answered.
     */
    public LiveAvartarShowUtlis liveAvartarShowUtlis;

    /**
     * Probes microphone access by opening a 22050 Hz mono 16-bit recorder with the minimum buffer
     * size and starting it; any exception, or a recorder still stopped after startRecording, gives
     * false.
     */
    public boolean isVoicePermission() {
        boolean canUse = false;
        AudioRecord recorder = null;
        try {
            recorder = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                            AudioFormat.ENCODING_PCM_16BIT));
            recorder.startRecording();
            // startRecording can leave the state STOPPED without throwing, so the state is checked
            // in addition to catching exceptions.
            if(recorder.getRecordingState()==AudioRecord.RECORDSTATE_STOPPED){
                canUse=false;
            }else{
                recorder.release();
                canUse=true;
            }
        } catch (Exception e) {// 捕获异常
        }
        return canUse;
    }

    /**
     * 检测摄像头权限
     */
    public boolean isCameraCanUse(){
        // Probes the camera by opening camera 0; an exception from open or setDisplayOrientation
        // gives false, otherwise the camera is released at once so a later preview can open it.
        boolean canUse=true;
        Camera mCamera=null;
        try {
            mCamera=Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse=false;
        }
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display awake for the whole live session.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Registered here and unregistered in logout.
        initPhoneCallingListener();
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();
    }

    /**
     * 电话监听
     */
    protected PhoneStateListener phoneStateListener = null;
    protected boolean interruptedByCall = false;
    /**
     * interruptedByCall links a RINGING report to the IDLE that follows it, so streams are
     * restored only after a call that actually rang, not on an idle report with no ring before it.
     */
    private void initPhoneCallingListener(){
        phoneStateListener = new PhoneStateListener() {
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if(interruptedByCall){
                            interruptedByCall = false;
                            if(isAnchor){
                                checkPermissionsAndPublish();
                            }else{
                                onGuestCallEnded();
                            }
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        interruptedByCall = true;
                        // Without room data there is nothing to stop stream by stream, so the
                        // screen is closed instead.
                        if(cydarexLiveInfo == null){
                            finish();
                            return;
                        }
                        // The anchor stops the invited guest's type "2" stream, a guest stops the
                        // first type "1" stream; break ends the loop after the first match.
                        for(Stream stream : cydarexLiveInfo.getStreamList()){
                            if(isAnchor){
                                if("2".equals(stream.getStreamType()) && stream.getUid().equals(pushStreamGuestUid)){
                                    stopPlayStream(stream.getStreamId());
                                    break;
                                }
                            }else{
                                if("1".equals(stream.getStreamType())){
                                    stopPlayStream(stream.getStreamId());
                                    break;
                                }
                            }
                        }
                        // Then local publishing is stopped and every slot is stopped and freed.
                        stopPublish();
                        stopAllStream();
                        break;
                    default:
                        break;
                }
            }
        };
        // 注册监听电话通话状态
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * On Android M and later, publishes at once only when both camera and audio are granted,
     * otherwise requests both with code 101 and onRequestPermissionsResult resumes; older versions
     * grant these at install time, so it publishes directly.
     */
    protected void checkPermissionsAndPublish(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            int hasCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            int hasAudioPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
            if (hasCameraPermission == PackageManager.PERMISSION_GRANTED
                    && hasAudioPermission == PackageManager.PERMISSION_GRANTED) {
                startLocalPublish();
            }else{
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 101);
            }
        }else{
            startLocalPublish();
        }
    }

    /**
     * Starts previewing and publishing the local stream in a free view
     */
    protected void startLocalPublish() {
        // Nothing is published without a stream id or when every view is busy. cydarexLiveInfo must
        // be non-null here, because it is dereferenced without a check.
        if (!TextUtils.isEmpty(publishStreamId)) {
            // getFreeViewLive has already made the slot visible; a null result means every slot is
            // busy and nothing is published.
            ViewLive viewLive = getFreeViewLive();
            if(viewLive != null){
                viewLive.setVisibility(View.VISIBLE);
                viewLive.setStreamID(publishStreamId);
                viewLive.setPublishView(true);
                // Subclass hook runs after the slot is claimed and before any watermark or engine
                // setup.
                onPublishPrepared();
                // Watermark branch: always for a guest, and for the anchor only when media type is
                // 3. Example: an anchor with media type 1 goes to the else branch and gets an
                // empty rectangle.
                if((3 == cydarexLiveInfo.getMediaType() && isAnchor) || !isAnchor){
                    ZegoAvConfig config = ZegoApiManager.getInstance().getZegoAvConfig();
                    int vw = config.getVideoEncodeResolutionWidth();
                    int vh = config.getVideoEncodeResolutionHeight();
                    String orientation = cydarexLiveInfo.getOrientation();
                    if(isAnchor){
                        // Any orientation other than "landscape", including null, picks the
                        // portrait image.
                        if ("landscape".equals(orientation)) {
                            ZegoLiveRoom.setWaterMarkImagePath("asset:anchorAudioLBg.png");
                        } else {
                            ZegoLiveRoom.setWaterMarkImagePath("asset:anchorAudioPBg.png");
                        }
                    }else{
                        // A guest labels its own slot with the nickname stored in the app
                        // properties.
                        viewLive.setGuestNameTv(app.getProperty("nickerName"), orientation);
                        if ("landscape".equals(orientation)) {
                            ZegoLiveRoom.setWaterMarkImagePath("asset:guestAudioLBg.png");
                        } else {
                            ZegoLiveRoom.setWaterMarkImagePath("asset:guestAudioPBg.png");
                        }
                    }
                    // The rectangle spans the whole encoded frame; a 640x360 config gives (0, 0,
                    // 640, 360).
                    Rect rect = new Rect();
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = vw;
                    rect.bottom = vh;
                    ZegoLiveRoom.setPreviewWaterMarkRect(rect);
                    ZegoLiveRoom.setPublishWaterMarkRect(rect);
                }else{
                    Rect rect = new Rect();
                    rect.left = 0;
                    rect.top = 0;
                    rect.right = 0;
                    rect.bottom = 0;
                    ZegoLiveRoom.setPreviewWaterMarkRect(rect);
                    ZegoLiveRoom.setPublishWaterMarkRect(rect);
                }
                // The preview view is attached before startPreview, then the camera side is
                // chosen, and publishing starts with the meeting title.
                mZegoLiveRoom.setPreviewView(viewLive.getTextureView());
                mZegoLiveRoom.startPreview();
                // mEnableCamera is passed as the front-camera choice.
                mZegoLiveRoom.setFrontCam(mEnableCamera);
                mZegoLiveRoom.startPublishing(publishStreamId, cydarexLiveInfo.getMeetTitle(), publishFlag);
                mZegoLiveRoom.setPreviewViewMode(1);
                // Only the anchor reaches this hook; a guest's publish ends with the view mode
                // call above.
                if(isAnchor){
                    onAnchorPublishStarted();
                }
            }
        }
    }

    /**
     * Called by startLocalPublish once a slot has been bound to the publish stream.
     */
    protected abstract void onPublishPrepared();

    /**
     * Empty ids and ids already bound to a slot are skipped, and the stream is dropped without
     * notice when no slot is free.
     */
    protected void playRemoteStream(String streamId) {
        if (!TextUtils.isEmpty(streamId) && !isStreamExisted(streamId)) {
            ViewLive viewLive = getFreeViewLive();
            if(viewLive != null){
                viewLive.setVisibility(View.VISIBLE);
                viewLive.setStreamID(streamId);
                viewLive.setPlayView(true);
                mZegoLiveRoom.startPlayingStream(streamId, viewLive.getTextureView());
                mZegoLiveRoom.setViewMode(1, streamId);
                if(isAnchor){
                    // guestName is read when the task runs, so a name that arrives from
                    // inviteJoinLive within the 6000 ms delay is still shown.
                    final ViewLive live = viewLive;
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            live.showHangup(true);
                            live.setGuestNameTv(guestName, cydarexLiveInfo.getOrientation());
                        }
                    }, 6000);
                }
            }
        }
    }

    /**
     * Called at the end of startLocalPublish, for the anchor only.
     */
    protected abstract void onAnchorPublishStarted();

    /**
     * The publish slot is released first so later slots shift down, then preview and publishing
     * stop and the preview view is detached.
     */
    public void stopPublish() {
        if(mIsPublishing){
            releaseViewForStream(publishStreamId);
            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.stopPublishing();
            mZegoLiveRoom.setPreviewView(null);
        }
    }

    /**
     * The slot is released before playback stops; an empty id is ignored.
     */
    protected void stopPlayStream(String streamId) {
        if (!TextUtils.isEmpty(streamId)) {
            releaseViewForStream(streamId);
            mZegoLiveRoom.stopPlayingStream(streamId);
        }
    }

    /**
     * Records uid both as invited and as the pending guest before calling the engine. On success
     * the dialog is dismissed; on failure the invite dialog reopens for uid with argument 2 and
     * the pending guest is cleared.
     */
    public void inviteJoinLive(final String uid) {
        this.invitedUserId = uid;
        pushStreamGuestUid = uid;
        mZegoLiveRoom.inviteJoinLive(uid, new IZegoResponseCallback() {
            @Override
            public void onResponse(int errorCode,String msg,String guestName) {
                // The name is kept whatever the error code.
                BaseLiveActivity.this.guestName = guestName;
                if(0==errorCode){
                    liveAvartarShowUtlis.dialogDisMiss();
                }else{
                    liveAvartarShowUtlis.showLiveInviteDialog(uid, 2);
                    pushStreamGuestUid = "";
                }
                invitedUserId = "";
            }
        });
    }

    /**
     * Called when a call ends for a guest whose session was interrupted by it.
     */
    protected abstract void onGuestCallEnded();

    /**
     * 半屏弹出直播连麦弹出框
     */
    public void initLiveDialog(boolean is) {
        // Built once; the orientation argument is 1 unless the room orientation is "landscape",
        // which gives 0, and later calls with a different flag are ignored.
        if(liveAvartarShowUtlis == null){
            int orientation = 1;
            if("landscape".equals(cydarexLiveInfo.getOrientation())){
                orientation = 0;
            }
            liveAvartarShowUtlis = new LiveAvartarShowUtlis(this, orientation, is, cydarexLiveInfo.getMid());
        }
    }

    /**
     * Passes the display rotation to the engine, then swaps encode and capture sizes so their
     * shape matches it: rotation 0 or 2 wants portrait, 1 or 3 landscape. Example: rotation 0 with
     * 640x360 becomes 360x640, while 360x640 stays as it is; the config is saved back either way.
     */
    protected void applyAppOrientation() {
        int mode = getWindowManager().getDefaultDisplay().getRotation();
        mZegoLiveRoom.setAppOrientation(mode);
        ZegoAvConfig config = ZegoApiManager.getInstance().getZegoAvConfig();
        int vw = config.getVideoEncodeResolutionWidth();
        int vh = config.getVideoEncodeResolutionHeight();
        if (((mode == 0 || mode == 2) && vw > vh) ||
                ((mode == 1 || mode == 3) && vh > vw)) {
            config.setVideoEncodeResolution(vh, vw);
            config.setVideoCaptureResolution(vh, vw);
        }
        ZegoApiManager.getInstance().setZegoConfig(config);
    }

    /**
     * Returns the first free slot in list order, already made visible, or null when all are busy.
     */
    protected ViewLive getFreeViewLive(){
        int length = mListViewLive.size();
        for(int i = 0; i < length; i++){
            ViewLive viewLive = mListViewLive.get(i);
            if(viewLive.isFree()){
                viewLive.setVisibility(View.VISIBLE);
                return viewLive;
            }
        }
        return null;
    }

    /**
     * Null for an empty id or when no slot holds the stream.
     */
    protected ViewLive findViewByStreamId(String streamId){
        if(!TextUtils.isEmpty(streamId)){
            for(ViewLive viewLive : mListViewLive){
                if(streamId.equals(viewLive.getStreamID())){
                    return viewLive;
                }
            }
        }
        return null;
    }

    // an empty stream id counts as existing
    private boolean isStreamExisted(String streamId){
        if(!TextUtils.isEmpty(streamId)){
            for(ViewLive viewLive : mListViewLive){
                if(streamId.equals(viewLive.getStreamID())){
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Acts only on landscape video (vw > vh). A slot narrower than it is tall gets mode 0, any
     * other gets mode 1, set on the view and in the engine alike; 640x360 video in a 300x500 slot
     * gives mode 0.
     */
    protected void updateViewMode(String streamId, int vw, int vh){
        if(vw > vh){
            ViewLive viewLive = findViewByStreamId(streamId);
            if(viewLive != null){
                if(viewLive.getWidth() < viewLive.getHeight()){
                    viewLive.setZegoVideoViewMode(true, 0);
                    mZegoLiveRoom.setViewMode(0, streamId);
                }else{
                    viewLive.setZegoVideoViewMode(true, 1);
                    mZegoLiveRoom.setViewMode(1, streamId);
                }
            }
        }
    }

    /**
     * Frees a stream's slot while keeping busy slots packed at the front: each busy slot after it
     * moves back one place, the engine's preview or play output is re-bound to the earlier texture
     * view, and the last slot of the busy run is freed. Example: [A, B, C, free] releasing A gives
     * [B, C, free, free].
     */
    protected void releaseViewForStream(String streamId){
        if(!TextUtils.isEmpty(streamId)){
            ViewLive btView = null;
            int length = mListViewLive.size();
            for(int i = 0; i < length; i++){
                btView = mListViewLive.get(i);
                if(streamId.equals(btView.getStreamID())){
                    ViewLive nextView = null;
                    while(i < length - 1){
                        nextView = mListViewLive.get(i + 1);
                        // The first free slot ends the run, because every later slot is free as
                        // well.
                        if(nextView.isFree()){
                            break;
                        }else{
                            // A publish slot moves by re-pointing the preview; a play slot moves
                            // through updatePlayView.
                            if(nextView.isPublishView()){
                                mZegoLiveRoom.setPreviewView(btView.getTextureView());
                            }else{
                                mZegoLiveRoom.updatePlayView(nextView.getStreamID(), btView.getTextureView());
                            }
                            btView.setStreamID(nextView.getStreamID());
                            btView.setPublishView(nextView.isPublishView());
                            btView.setPlayView(nextView.isPlayView());
                        }
                        i++;
                        btView = nextView;
                    }
                    // i now points at the last slot of the busy run, which is freed.
                    mListViewLive.get(i).setFree();
                    break;
                }
            }
        }
    }

    /**
     * 挂断连麦
     */
    public void stopAllStream(){
        // Hides and stops each publishing or playing slot, and frees every slot, busy or not.
        for(ViewLive viewLive : mListViewLive){
            if(viewLive.isPublishView()){
                viewLive.setVisibility(View.GONE);
                stopPublish();
            }else if(viewLive.isPlayView()){
                viewLive.setVisibility(View.GONE);
                stopPlayStream(viewLive.getStreamID());
            }
            viewLive.setFree();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving the room is tied to the activity's destruction.
        logout();
    }

    /**
     * Unregisters the phone listener, detaches the three engine callbacks so none reach this
     * activity afterwards, then logs out of the room.
     */
    public void logout(){
        TelephonyManager mgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = null;

        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoRoomCallback(null);
        mZegoLiveRoom.logoutRoom();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // 101 matches the request in checkPermissionsAndPublish, so results arrive in the order
        // CAMERA, RECORD_AUDIO.
        switch (requestCode) {
            case 101:
                // An interrupted request can return fewer results; it is then ignored.
                if (grantResults.length < 2) {
                    break;
                }
                // When both are granted, publishing is posted to the handler's looper instead of
                // running inside this callback.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    //同意
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            startLocalPublish();
                        }
                    });
                } else {
                    // One toast for each denied permission, then the app's system settings page is
                    // opened so they can be granted there.
                    if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, R.string.allow_camera_permission, Toast.LENGTH_LONG).show();
                    }
                    if (grantResults[1] == PackageManager.PERMISSION_DENIED) {
                        Toast.makeText(this, R.string.open_recorder_permission, Toast.LENGTH_LONG).show();
                    }
                    //系统权限管理页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivity(intent);
                }
                break;
        }
    }
}
