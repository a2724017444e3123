/*
 * Lets the user join a video meeting in one of two modes chosen by tabs: by room number and
 * nickname, or by account name, password and room number. isEnterMeet records the active mode. A
 * tab click clears the three fields and reassigns their hints and input types, and the join button
 * validates the fields for that mode. Valid input passes through checkPermission for camera and
 * microphone before enterMeet hands it to HstLoginManager. After a denial the user is sent to
 * settings, and onActivityResult requests the remembered permissions again.
 */
package com.teldalix.activity;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.drabefen.fastmeetingcloud.sdk.HstLoginManager;
import com.teldalix.app.R;
import com.teldalix.utils.PermissionUtils;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.DeleteEditText;

import java.util.List;

public class VideoMeetActivity extends PermissionActivity implements PermissionActivity.PermissionCallbacks {

    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.enter_meet_tv)
    TextView enterMeetTv;
    @BindView(R.id.enter_meet_tv1)
    TextView enterMeetTv1;
    @BindView(R.id.enter_meet_line_tv)
    TextView enterMeetLineTv;
    @BindView(R.id.account_meet_tv)
    TextView accountMeetTv;
    @BindView(R.id.account_meet_tv1)
    TextView accountMeetTv1;
    @BindView(R.id.account_meet_line_tv)
    TextView accountMeetLineTv;
    @BindView(R.id.one_edit)
    DeleteEditText oneEdit;
    @BindView(R.id.two_edit)
    DeleteEditText twoEdit;
    @BindView(R.id.three_edit)
    DeleteEditText threeEdit;
    @BindView(R.id.join_tv)
    TextView joinTv;

    /**
     * True in room-number mode, false in account mode; it selects both the validation rules and
     * the login call in enterMeet.
     */
    private boolean isEnterMeet = true;
    /**
     * Stored first name, used to prefill the nickname field in room-number mode.
     */
    private String firstName = "";
    private HstLoginManager loginManager;
    /**
     * Permissions from the last denial, kept so they can be requested again when the user returns
     * from settings; cleared once all are granted.
     */
    private List<String> tempPermission;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_meet);

        initView();

        // Taken from the shared HstLoginManager instance; enterMeet relies on it being set here.
        if (loginManager == null) {
            loginManager = HstLoginManager.getInstance();
        }
    }

    private void initView() {
        firstName = app.getProperty("firstName");
        twoEdit.setText(firstName);

        titleTv.setText("视频路演厅");
    }

    @OnClick({R.id.enter_meet_tv, R.id.enter_meet_tv1, R.id.account_meet_tv, R.id.account_meet_tv1, R.id.join_tv, R.id.back_img})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.enter_meet_tv:
            // Room-number mode: oneEdit holds the room number, twoEdit the prefilled nickname,
            // threeEdit the masked room password.
            case R.id.enter_meet_tv1: {
                oneEdit.setText("");
                twoEdit.setText(firstName);
                threeEdit.setText("");

                enterMeetTv.setVisibility(View.VISIBLE);
                enterMeetTv1.setVisibility(View.INVISIBLE);
                enterMeetLineTv.setVisibility(View.VISIBLE);

                accountMeetTv.setVisibility(View.VISIBLE);
                accountMeetTv1.setVisibility(View.INVISIBLE);
                accountMeetLineTv.setVisibility(View.INVISIBLE);

                oneEdit.setHint("会议室号");
                twoEdit.setHint("昵称");
                threeEdit.setHint("会议室密码");
                // Input types change along with the hints, because twoEdit and threeEdit swap
                // between plain and password roles across the two modes.
                twoEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                threeEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

                isEnterMeet = true;
            }
            break;
            case R.id.account_meet_tv:
            // Account mode: oneEdit holds the user name, twoEdit the masked password, threeEdit
            // the room number; all three start empty.
            case R.id.account_meet_tv1:
                oneEdit.setText("");
                twoEdit.setText("");
                threeEdit.setText("");

                enterMeetTv.setVisibility(View.INVISIBLE);
                enterMeetTv1.setVisibility(View.VISIBLE);
                enterMeetLineTv.setVisibility(View.INVISIBLE);

                accountMeetTv.setVisibility(View.INVISIBLE);
                accountMeetTv1.setVisibility(View.VISIBLE);
                accountMeetLineTv.setVisibility(View.VISIBLE);

                oneEdit.setHint("用户名");
                twoEdit.setHint("密码");
                threeEdit.setHint("会议室号");
                twoEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                threeEdit.setInputType(InputType.TYPE_CLASS_TEXT);

                isEnterMeet = false;
                break;
            case R.id.join_tv: {
                String one_s = oneEdit.getText().toString().trim();
                String two_s = twoEdit.getText().toString().trim();
                String three_s = threeEdit.getText().toString().trim();
                // In room-number mode the password may be left empty; in account mode all three
                // fields are required, and the first empty one stops the join with a toast.
                if (isEnterMeet) {
                    if (StringUtils.isEmpty(one_s)) {
                        UIUtils.toastMessage(this, "请输入会议室号");
                        return;
                    }
                    if (StringUtils.isEmpty(two_s)) {
                        UIUtils.toastMessage(this, "请输入昵称");
                        return;
                    }
                    if (StringUtils.isEmpty(three_s)) {
                        three_s = "";
                    }
                } else {
                    if (StringUtils.isEmpty(one_s)) {
                        UIUtils.toastMessage(this, "请输入用户名");
                        return;
                    }
                    if (StringUtils.isEmpty(two_s)) {
                        UIUtils.toastMessage(this, "请输入密码");
                        return;
                    }
                    if (StringUtils.isEmpty(three_s)) {
                        UIUtils.toastMessage(this, "请输入会议室号");
                        return;
                    }
                }
                // Copied into an effectively final local because the lambda cannot capture
                // three_s, which may be reassigned above.
                String pwd = three_s;
                // enterMeet runs only once camera and audio permissions are held; otherwise the
                // permission callbacks below handle the result.
                checkPermission(() -> enterMeet(one_s, two_s, pwd), new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO});
            }
            break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    private void enterMeet(String one_s, String two_s, String three_s) {
        if (isEnterMeet) {
            // The argument order follows the field roles set in onClick: joinMeeting gets
            // nickname, room number, password; enterRoom gets user name, password, room number.
            loginManager.joinMeeting(this,"a.hst.com", "1089", two_s, one_s, three_s);
        } else {
            loginManager.enterRoom(this,"a.hst.com", "1089", one_s, two_s, three_s);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // The denied list is saved before opening settings so onActivityResult can request it
        // again.
        tempPermission = perms;
        PermissionUtils.startSetting(this);
        String deniedPermission = "";
        // Builds the names of the denied permissions for the toast.
        for (String permission : perms) {
            if (permission.equals(Manifest.permission.CAMERA)) {
                deniedPermission = "摄像头、";
            } else if (permission.equals(Manifest.permission.RECORD_AUDIO)) {
                deniedPermission += "录音、";
            }
        }
        UIUtils.toastMessage(this, "请开启允许访问" + deniedPermission + "权限");
    }

    @Override
    public void onPermissionsAllGranted() {
        tempPermission = null;
        // Replays a tap on the join button, so the same validation and join path runs again now
        // that permissions are granted.
        joinTv.performClick();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 10012, requests the remembered permissions again; the callback passed
        // is empty, so nothing runs from it directly.
        if (requestCode == 10012) {
            if (tempPermission != null && tempPermission.size() > 0) {
                String[] requestPerms = new String[tempPermission.size()];
                tempPermission.toArray(requestPerms);
                checkPermission(() -> {

                }, requestPerms);
            }
        }
    }
}
