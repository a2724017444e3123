/*
 * Lets the user enter an authorization code and, on the landscape button, fetch push-stream
 * details and start AliyunPushStreamActivity with them. getCode checks the trimmed code, shows a
 * cancellable progress dialog and calls GetPushCode, which reports back through the handler. A
 * message with what 1 carries a HashMap that is forwarded with a fixed landscape
 * AlivcLivePushConfig; what 2 carries text that is shown as a toast. Cancelling the dialog or
 * destroying the screen calls cancelAll. On API 23 and above permissions are requested at start;
 * denied ones are stored and checked again when an activity result with request code 10012
 * arrives.
 */
package com.teldalix.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushCameraTypeEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcQualityModeEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.teldalix.app.R;
import com.teldalix.biz.GetPushCode;
import com.teldalix.biz.impl.GetPushCodeImpl;
import com.teldalix.utils.PermissionUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;

public class RscLiveAssistantActivity extends PermissionSwipeBackActivity implements DialogInterface.OnCancelListener, View.OnClickListener, PermissionActivity.PermissionCallbacks {

    @BindView(R.id.left_common_text)
//标题栏左文本
            TextView left_common_text = null;
    @BindView(R.id.center_common_text)
//标题栏中间文本
            TextView center_common_text = null;
    @BindView(R.id.right_common_text)
//标题栏右文本
            TextView right_common_text = null;
    @BindView(R.id.landscapeBtn)
    TextView landscapeBtn;
    @BindView(R.id.codeEdit)
    EditText codeEdit;

    /**
     * Created in viewInit with the handler, so its results come back as messages to that handler.
     */
    private GetPushCode getPushCode = null;
    private ProgressDialog progressDialog = null;

    private boolean isPortrait;
    /**
     * Replaced by reference with the map from each success message, then sent as the "LiveInfo"
     * extra.
     */
    private HashMap<String, String> map = new HashMap<>();
    /**
     * Permissions from the last denial, kept so onActivityResult can request them again; set to
     * null once all are granted.
     */
    private List<String> tempPermission;

    /**
     * 初始权限
     */
    private final String[] permissionManifest = {
            Manifest.permission.CAMERA,
            Manifest.permission.BLUETOOTH,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rsc_live_assistant_input_activity_layout);

        // viewInit dereferences the bound views, so they must already be set here or it throws
        // NullPointerException.
        viewInit();
        // Runtime permission requests exist only from Marshmallow on. The lambda passed is empty;
        // the outcomes arrive through the PermissionCallbacks methods below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermission(() -> {
            }, permissionManifest);
        }
    }

    private void viewInit() {
        //左文本
        left_common_text.setText("");
        left_common_text.setOnClickListener(this);
        //中间文本
        center_common_text.setText(getString(R.string.live_name) + "助手");
        //隐藏右文本
        right_common_text.setVisibility(View.INVISIBLE);

        // The handler field is initialized when the activity is constructed, so it is non-null by
        // the time onCreate reaches this line.
        getPushCode = new GetPushCodeImpl(handler, this);

        progressDialog = new ProgressDialog(this);
        // Back can cancel the dialog but an outside touch cannot; a cancel runs onCancel, which
        // aborts the request through cancelAll.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnCancelListener(this);

        landscapeBtn.setOnClickListener(this);
    }

    /**
     * Created without a Looper, so it binds to the thread that constructs the activity (the main
     * thread), and UI calls in handleMessage are allowed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    map.clear();
                    // Unchecked cast: an obj that is not a HashMap throws ClassCastException. The
                    // old map is cleared first, then replaced.
                    map = (HashMap<String, String>) msg.obj;

                    // goPushActivity reads the map field, so the assignment above must come first.
                    goPushActivity();

                    progressDialog.dismiss();
                    break;
                case 2:
                    String message = (String) msg.obj;
                    // Concatenating with "" turns a null message into the text "null" rather than
                    // failing.
                    Toast.makeText(RscLiveAssistantActivity.this.getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();

                    progressDialog.dismiss();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 跳转到推流页面
     */
    private void goPushActivity() {
        Intent addIntent = new Intent();

        addIntent.setClass(RscLiveAssistantActivity.this, AliyunPushStreamActivity.class);

        // Fixed settings: 25 fps at 540p from the back camera, video bitrate starting at 1400 with
        // a floor of 600, and audio at 1000 * 64 = 64000. Up to 5 reconnect attempts are made,
        // 1000 apart.
        AlivcLivePushConfig config = new AlivcLivePushConfig();
        config.setQualityMode(AlivcQualityModeEnum.QM_CUSTOM);
        config.setFps(AlivcFpsEnum.FPS_25);
        config.setResolution(AlivcResolutionEnum.RESOLUTION_540P);
        config.setCameraType(AlivcLivePushCameraTypeEnum.CAMERA_TYPE_BACK);
        config.setInitialVideoBitrate(1400);
        config.setAudioBitRate(1000 * Integer.valueOf(64));
        config.setMinVideoBitrate(600);
        config.setTargetVideoBitrate(1400);
        config.setConnectRetryCount(5);
        config.setConnectRetryInterval(1000);
        config.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FIT);
        //横屏推流
        config.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_LANDSCAPE_HOME_RIGHT);

        addIntent.putExtra("AlivcLivePushConfig", config);
        addIntent.putExtra("LiveInfo", map);

        startActivity(addIntent);
    }

    private void getCode(boolean isPortrait) {
        //隐藏键盘
        hidePad();
        // The code is trimmed, so input made only of spaces counts as empty and no request is
        // sent.
        String code = codeEdit.getText().toString().trim();
        if (StringUtils.isEmpty(code)) {
            Toast.makeText(getApplicationContext(), "请输入授权码!", Toast.LENGTH_SHORT).show();
            return;
        }
        this.isPortrait = isPortrait;
        progressDialog.setMessage("获取推流信息中...");
        progressDialog.show();
        // Returns at once; the reply arrives later as a handler message, which dismisses the
        // dialog.
        getPushCode.getPushCode(code);
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other id are ignored; only the landscape button and the back text are
        // wired to this listener.
        switch(view.getId()){
            case R.id.landscapeBtn:
                getCode(false);
                break;
            case R.id.left_common_text:
                finish();
                break;
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        getPushCode.cancelAll();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels any pending request when the screen is torn down, not only when the dialog is
        // cancelled.
        getPushCode.cancelAll();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Umeng analytics needs onResume and onPause paired so it can time the page.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        tempPermission = list;
        // A list naming only storage or phone permissions adds nothing to pName, so the toast then
        // names no permission.
        PermissionUtils.startSetting(this);
        String pName = "";
        for (String name : list) {
            if (name.equals(Manifest.permission.CAMERA)) {
                pName = "摄像头、";
            } else if (name.equals(Manifest.permission.RECORD_AUDIO)) {
                pName += "录音、";
            }
        }
        UIUtils.toastMessage(this, "请开启允许访问" + pName + "权限");
    }

    @Override
    public void onPermissionsAllGranted() {
        tempPermission = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 10012 trigger a recheck; other codes pass straight
        // through.
        if (requestCode == 10012) {
            // A null or empty list means nothing is left to request.
            if (tempPermission != null && tempPermission.size() > 0) {
                // The array is sized to the list, so toArray fills it in place.
                String[] needGrantPermission = new String[tempPermission.size()];
                tempPermission.toArray(needGrantPermission);
                checkPermission(() -> {
                }, needGrantPermission);
            }
        }
    }
}
