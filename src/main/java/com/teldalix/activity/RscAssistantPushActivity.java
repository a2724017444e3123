/*
 * Hosts a live push screen. It first probes that the microphone and camera can actually be opened,
 * then reads a "LiveInfo" map from the intent and takes its pushUrl. It builds a camera fragment
 * and an overlay fragment and adds each to its own container. The camera fragment reports camera
 * events through CameraListener, and this activity forwards each one to the overlay. The screen
 * value is read only in dataInit, so subclasses must set it before calling onCreate.
 */
package com.teldalix.activity;

import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.Toast;

import com.teldalix.app.R;
import com.teldalix.fragment.AssistantCameraBgFragment;
import com.teldalix.fragment.AssistantCameraWeightFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class RscAssistantPushActivity extends BaseActivity implements AssistantCameraBgFragment.CameraListener {

    private AssistantCameraBgFragment cameraFragment = null;
    private AssistantCameraWeightFragment cameraWeightFragment = null;
    private String rtmpUrl = "";

    /**
     * Passed to both fragments in dataInit; changing it after onCreate does not reach them.
     */
    public int screen = 0;//0 横屏  1竖屏
    public HashMap<String, String> map = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rsc_push_video_layout);

        // On each failed check the activity toasts, finishes and returns before any fragment is
        // created, so finish sees a null cameraFragment.
        if (!isVoicePermission()) {
            Toast.makeText(getApplicationContext(), "请打开录音权限！", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        if (!isCameraCanUse()) {
            Toast.makeText(getApplicationContext(), "请打开摄像头权限!", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // Without the LiveInfo map there is no push URL, so the screen closes.
        map = (HashMap<String, String>) getIntent().getSerializableExtra("LiveInfo");

        if (null == map) {
            RscAssistantPushActivity.this.finish();
            return;
        }
        rtmpUrl = map.get("pushUrl");

        dataInit();
        viewInit();
    }

    public boolean isVoicePermission() {
        try {
            // Probes the microphone by starting a 22050 Hz mono 16-bit recording; any exception
            // counts as no permission.
            int bufferSize = AudioRecord.getMinBufferSize(22050, AudioFormat.CHANNEL_CONFIGURATION_MONO,
                    AudioFormat.ENCODING_PCM_16BIT);
            AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 22050,
                    AudioFormat.CHANNEL_CONFIGURATION_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            audioRecord.startRecording();
            // State 1 is the platform's stopped state, meaning recording did not start.
            if (audioRecord.getRecordingState() == 1) {
                return false;
            } else {
                // The probe recorder is released on the success path before returning.
                audioRecord.release();
                return true;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            // Opens camera 0 only to test access and releases it right away; any exception means
            // the camera is unavailable.
            mCamera = Camera.open(0);
            mCamera.setDisplayOrientation(90);
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse) {
            mCamera.release();
        }
        return canUse;
    }

    private void dataInit() {
        cameraFragment = new AssistantCameraBgFragment();
        // Both fragments are configured with the URL, screen value and map before being added, and
        // the overlay gets a reference to the camera fragment.
        cameraFragment.setData(rtmpUrl, screen);
        cameraWeightFragment = new AssistantCameraWeightFragment();
        cameraWeightFragment.setCameraFragment(cameraFragment, screen, map);
    }

    private void viewInit() {
        // The overlay fragment is added before the camera fragment, each in its own transaction.
        setCameraWeightFragment();
        setCameraFragment();
    }

    private void setCameraFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        tran.add(R.id.showView, cameraFragment, "");
        tran.commit();
    }

    private void setCameraWeightFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        tran.add(R.id.pushWeigtLayout, cameraWeightFragment, "");
        tran.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // Camera teardown lives here, so both the back key and the early-exit paths release the
        // camera fragment's camera.
        super.finish();
        if (null != cameraFragment) {
            cameraFragment.setCameraDestory();
        }
    }

    @Override
    public void CameraCreat() {
        if (null != cameraWeightFragment) {
            cameraWeightFragment.CameraCreat();
        }
    }

    @Override
    public void CameraDestory() {
        if (null != cameraWeightFragment) {
            cameraWeightFragment.CameraDestory();
        }
    }

    @Override
    public void ChangeUi() {
        if (null != cameraWeightFragment) {
            cameraWeightFragment.ChangeUi();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key finishes the screen; every key, including back, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
