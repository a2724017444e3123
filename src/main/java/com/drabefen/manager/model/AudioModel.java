/*
 * Holds the current audio parameters and sends per-user audio broadcast state changes for a
 * meeting. setCurAudioParam merges incoming parameters with an optional policy, tells the
 * listener, and applies the result through ConfDataContainer. The broadcast methods pick, from the
 * user's locality, permissions, role and speech state, one of three userAudioState calls. These
 * calls work only after setMeetingRoomConfState has supplied a target; until then they do nothing.
 * startDetectAudioEcho copies an asset to a file and starts echo detection on it.
 */
package com.drabefen.manager.model;

import android.content.Context;

import com.drabefen.log.Logger;
import com.drabefen.manager.util.IoUtils;
import com.drabefen.nativeapi.adaptor.AudioParam;
import com.drabefen.nativeapi.interfaces.AudioDevice;
import com.drabefen.nativeapi.interfaces.AudioDeviceNotify;
import com.drabefen.nativeapi.interfaces.ConfDataContainer;
import com.drabefen.nativeapi.interfaces.MeetingRoomConfState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AudioModel {
    private static final String TAG = "AudioModel";
    private OnAudioParamChangeListener onAudioParamChangeListener;

    public void setOnAudioParamChangeListener(OnAudioParamChangeListener onAudioParamChangeListener) {
        this.onAudioParamChangeListener = onAudioParamChangeListener;
    }

    /**
     * When set, a field of -1 in the policy means the incoming value is used; any other value
     * overrides it. When null, incoming parameters replace the current ones as a whole.
     */
    private AudioParam audioParamPolicy = null;

    /**
     * Starts as a non-null object; the branch with no policy later replaces it with the caller's
     * own object.
     */
    private AudioParam curAudioParam = new AudioParam();

    private MeetingRoomConfState meetingRoomConfState;

    private static AudioModel instance = null;

    public static AudioModel getInstance() {
        if (null == instance) {
            instance = new AudioModel();
        }
        return instance;
    }

    /**
     * Package-private reset; the next getInstance builds a new model without policy, listener or
     * conference state.
     */
    static void clearInstance() {
        if (null != instance) {
            instance = null;
        }
    }


    public void setAudioParamPolicy(AudioParam param) {
        this.audioParamPolicy = param;
    }

    public void setCurAudioParam(AudioParam audioParam) {
        // Null input is ignored entirely: no listener call and nothing applied.
        if (curAudioParam == null || audioParam == null) {
            return;
        }
        if (this.audioParamPolicy != null) {//设置音频参数策略
            // Example: policy agc -1 with incoming agc 1 gives agc 1; policy agc 0 gives 0
            // whatever arrives.
            curAudioParam.encoderID = audioParamPolicy.encoderID == -1 ? audioParam.encoderID : audioParamPolicy.encoderID;
            curAudioParam.agc = audioParamPolicy.agc == -1 ? audioParam.agc : audioParamPolicy.agc;
            curAudioParam.ans = audioParamPolicy.ans == -1 ? audioParam.ans : audioParamPolicy.ans;
            curAudioParam.aec = audioParamPolicy.aec == -1 ? audioParam.aec : audioParamPolicy.aec;
            curAudioParam.vad = audioParamPolicy.vad == -1 ? audioParam.vad : audioParamPolicy.vad;
            curAudioParam.fec = audioParamPolicy.fec == -1 ? audioParam.fec : audioParamPolicy.fec;
            curAudioParam.audioEngine = audioParamPolicy.audioEngine == -1 ? audioParam.audioEngine : audioParamPolicy.audioEngine;
            curAudioParam.capDevIndex = audioParamPolicy.capDevIndex == -1 ? audioParam.capDevIndex : audioParamPolicy.capDevIndex;
            curAudioParam.playDevIndex = audioParamPolicy.playDevIndex == -1 ? audioParam.playDevIndex : audioParamPolicy.playDevIndex;
            curAudioParam.capVolume = audioParamPolicy.capVolume == -1 ? audioParam.capVolume : audioParamPolicy.capVolume;
            curAudioParam.playVolume = audioParamPolicy.playVolume == -1 ? audioParam.playVolume : audioParamPolicy.playVolume;
            // This field is always taken from the incoming parameters, since the policy has no say
            // over it.
            curAudioParam.capVolumeAutoAdjust = audioParam.capVolumeAutoAdjust;
        } else {
            // The caller's object is stored, not copied, so later changes the caller makes to it
            // also change the current parameters.
            this.curAudioParam = audioParam;
        }
        // The listener is told before the parameters are applied to the container.
        if (null != onAudioParamChangeListener) {
            onAudioParamChangeListener.audioParamChange(curAudioParam);
        }
        ConfDataContainer.getInstance().applyAudioParam(curAudioParam);
    }


    public AudioParam getCurAudioParam() {
        return curAudioParam;
    }

    void setMeetingRoomConfState(MeetingRoomConfState meetingRoomConfState) {
        this.meetingRoomConfState = meetingRoomConfState;
    }

    /**
     * 让用户进行音频广播
     *
     * @param baseUser 判断改用户广播音频
     */
    public boolean broadcastAudio(BaseUser baseUser) {
        // Returns false when permission checks fail, and true once a state request has been
        // chosen.
        if (baseUser.isLocalUser()) {
            return broadcastLocalUserAudio(baseUser);
        } else {
            return broadcastRemoteUserAudio(baseUser);
        }
    }

    /**
     * 让本地用户开始进行音频广播
     *
     * @param baseUser 判断改用户广播音频
     */
    private boolean broadcastLocalUserAudio(BaseUser baseUser) {
        if (!baseUser.checkAudioPermission()) {
            Logger.warn(TAG, "local user is listener do not have right, user = " + baseUser.getNickName());
            return false;
        }
        // A local attender toggles between startAudioBroadcastWait, when speech is none, and
        // stopping. A local user who is not an attender toggles through the done state, as remote
        // users do.
        if (baseUser.isAttender()) {
            if (baseUser.isSpeechNone()) {
                startAudioBroadcastWait(baseUser);
            } else {
                // 等待广播和语音播放完毕都应该停止广播音频
                stopAudioBroadcastNone(baseUser);
            }
        } else {
            switchAudioWithAudioDone(baseUser);
        }
        return true;
    }

    /**
     * 让远端用户开始进行音频广播
     *
     * @param baseUser 判断改用户广播音频
     */
    private boolean broadcastRemoteUserAudio(BaseUser baseUser) {
        if (!baseUser.checkAudioPermission()) {
            Logger.warn(TAG, "remote user is listener do not have right, user = " + baseUser.getNickName());
            return false;
        }

        // 判断自己有没有开放控制远端的权限
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // A remote user can be switched only when the local user may control remotes; otherwise
        // nothing is sent and false is returned.
        if (localUser.checkControlRemotePermission()) {
            switchAudioWithAudioDone(baseUser);
        } else {
            return false;
        }
        return true;
    }

    /**
     * 音视频广播状态是ONEDONE，ALLDONE，波动变化
     *
     * @param baseUser 判断改用户广播音频
     */
    private void switchAudioWithAudioDone(BaseUser baseUser) {
        // Done switches to stop; any other state, including wait, switches to done.
        if (baseUser.isSpeechDone()) {
            stopAudioBroadcastNone(baseUser);
        } else {
            startAudioBroadcastDone(baseUser);
        }
    }

    /**
     * 让本地用户停止音频广播
     */
    public void stopLocalUserAudioBroadcast() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // 停止广播用户的音频
        if (!localUser.isSpeechNone()) {
            stopAudioBroadcastNone(localUser);
        }
    }

    /**
     * 快速进行用户的音频广播
     */
    public void startLocalUserAudioBroadcast() {
        BaseUser localUser = UserModel.getInstance().getLocalUser();
        // 开始语音广播
        if (localUser.checkAudioPermission()) {
            Logger.info(TAG, "Broadcast localUser wait");
            startAudioBroadcastWait(localUser);
        }
    }

    /**
     * 让这个用户停止音频广播
     *
     * @param baseUser 要停止进行音频广播的用户
     */
    private void stopAudioBroadcastNone(final BaseUser baseUser) {
        // Each of the three senders passes 0 as the middle byte and differs only in the last byte:
        // 0, 1 or 2.
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(baseUser.getUserID(), (byte) 0, (byte) 0);
        }
    }

    /**
     * 让这个用户开始进行音频广播
     *
     * @param baseUser 要开始进行音频广播的用户
     */
    private void startAudioBroadcastWait(final BaseUser baseUser) {
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(baseUser.getUserID(), (byte) 0, (byte) 1);
        }
    }


    /**
     * 让这个用户开始进行音频广播
     *
     * @param baseUser 要开始进行音频广播的用户
     */
    private void startAudioBroadcastDone(final BaseUser baseUser) {
        if (meetingRoomConfState != null) {
            meetingRoomConfState.userAudioState(baseUser.getUserID(), (byte) 0, (byte) 2);
        }
    }

    /**
     * 进行声音反射监测
     *
     * @param context                  上下文环境
     * @param audioDetectFilePath      检测声音文件文件夹
     * @param audioDetectFileName      检测声音文件名字
     * @param audioDetectEchoListenner 声音检测的监听回调
     */
    public void startDetectAudioEcho(Context context,
                                     String audioDetectFilePath,
                                     String audioDetectFileName,
                                     AudioDeviceNotify audioDetectEchoListenner) {
        InputStream is = null;
        FileOutputStream fos = null;
        File audioFile = null;
        try {
            final File echoFile = new File(audioDetectFilePath);
            // If the folder is missing and cannot be created, the method returns without calling
            // the listener.
            if (!echoFile.exists() && !echoFile.mkdirs()) {
                return;
            } else {
                audioFile = new File(echoFile, audioDetectFileName);
            }
            is = context.getResources().getAssets().open(audioDetectFileName);
            fos = new FileOutputStream(audioFile);
            final byte[] buffer = new byte[2048];
            int count;
            while ((count = is.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            // Detection starts only after the full copy, since the detector is given the file
            // path.
            int detectResult = AudioDevice.getInstance().startEchoDetect(audioFile.getAbsolutePath(), audioDetectEchoListenner);
            // A result of -1 makes two callbacks, (0, 0) then (2, 0), on the calling thread.
            if (detectResult == -1) {
                audioDetectEchoListenner.handleDelayDetectCallBack(0, 0);
                audioDetectEchoListenner.handleDelayDetectCallBack(2, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeIo(is);
            IoUtils.closeIo(fos);
        }
    }

    /**
     * Receives the merged parameters after every accepted setCurAudioParam call.
     */
    public interface OnAudioParamChangeListener {
        void audioParamChange(AudioParam audioParam);
    }
}
