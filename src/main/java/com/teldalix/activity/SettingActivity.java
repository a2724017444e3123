/*
 * Runs the settings screen: a header, a login/logout button, rows for profile, notification
 * settings, update check and about, and two switches whose state is kept in preferences. Every
 * click goes through onClick to a navigation or request method. Profile and notification rows need
 * a signed-in user; without one they run the logout cleanup in goLoginActivity instead. The update
 * check sends a request through userBiz, which was built with the shared handler, and
 * handleMessage turns the reply into an update prompt or a toast. Pending requests are cancelled
 * in onCancel and onDestroy.
 */
package com.teldalix.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.biz.UserBiz;
import com.teldalix.biz.impl.UserBizImpl;
import com.teldalix.common.Config;
import com.teldalix.dao.impl.OrgDaoImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;
import com.teldalix.view.SwitchButton;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 描述:设置
 */
public class SettingActivity extends BaseSwipeBackActivity
        implements DialogInterface.OnCancelListener, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    @BindView(R.id.left_common_text)
    TextView left_common_text = null;

    @BindView(R.id.center_common_text)
    TextView center_common_text = null;

    @BindView(R.id.login_btn)
    Button login_btn = null;

    @BindView(R.id.user_save_layout)
    RelativeLayout user_save_layout;

    @BindView(R.id.new_notifi_layout)
    RelativeLayout new_notifi_layout;

    @BindView(R.id.open_address_book_sb)
    SwitchButton openAddressBookSB = null;

    @BindView(R.id.backstage_play_sb)
    SwitchButton backstagePlaySb = null;

    @BindView(R.id.check_layout)
    RelativeLayout check_layout;

    @BindView(R.id.about_layout)
    RelativeLayout about_layout;

    /**
     * Built once in viewInit with the handler field, so its replies arrive in handleMessage.
     */
    private UserBiz userBiz = null;

    /**
     * Both filled in handler case 301 only to read the installed versionName.
     */
    private PackageManager manager = null;
    private PackageInfo info = null;
    /**
     * Kept as a field so the cancel and confirm listeners can dismiss the update prompt.
     */
    private AlertDialog myDialog = null;
    /**
     * Created on the first update check and reused by later checks.
     */
    private ProgressDialog progressDialog = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.setting_layout);

        viewInit();
    }

    private void viewInit() {
        left_common_text.setOnClickListener(this);
        center_common_text.setText("设置");

        login_btn.setOnClickListener(this);

        // When logged out, the button gets the login label but is hidden entirely.
        if (Config.isLogin) {
            login_btn.setText("退出登录");
        } else {
            login_btn.setText("登录");
            login_btn.setVisibility(View.GONE);
        }

        // The null check keeps a single instance bound to this activity's handler.
        if (userBiz == null) {
            userBiz = new UserBizImpl(SettingActivity.this, handler);
        }

        user_save_layout.setOnClickListener(this);
        new_notifi_layout.setOnClickListener(this);
        check_layout.setOnClickListener(this);
        about_layout.setOnClickListener(this);

        // The stored value (default false) is written straight back, so the key exists after the
        // screen first opens. The listener is attached only after setChecked, so restoring the
        // value does not call onCheckedChanged.
        boolean addressBookSwitch = PreferencesUtils.getBoolean(SettingActivity.this, "addressBookSwitch", false);
        openAddressBookSB.setChecked(addressBookSwitch);
        PreferencesUtils.putBoolean(SettingActivity.this, "addressBookSwitch", addressBookSwitch);
        openAddressBookSB.setOnCheckedChangeListener(this);

        // Same pattern, but the default is true: background play stays on until the user turns it
        // off.
        boolean backstagePlaySwitch = PreferencesUtils.getBoolean(SettingActivity.this, "backstagePlaySwitch", true);
        backstagePlaySb.setChecked(backstagePlaySwitch);
        PreferencesUtils.putBoolean(SettingActivity.this, "backstagePlaySwitch", backstagePlaySwitch);
        backstagePlaySb.setOnCheckedChangeListener(this);
    }

    private void goLoginActivity() {
        // Despite its name, this performs a full logout. Token and platform are read before the
        // deleteKey calls because "platform" is one of the removed keys.
        String token = app.getProperty("token");
        String platform = PreferencesUtils.getString(SettingActivity.this, "platform");
        //清除第三方登录信息
        PreferencesUtils.deleteKey(getApplicationContext(), "isThirdLogin");
        PreferencesUtils.deleteKey(getApplicationContext(), "platform");
        PreferencesUtils.deleteKey(getApplicationContext(), "isShowBind");
        PreferencesUtils.deleteKey(getApplicationContext(), "operating_time");

        // Authorization is revoked only for these three stored platform names; any other value, or
        // none, skips straight to navigation.
        if ("sina".equals(platform)) {
            unBind(SHARE_MEDIA.SINA);
        } else if ("qq".equals(platform)) {
            unBind(SHARE_MEDIA.QQ);
        } else if ("weixin".equals(platform)) {
            unBind(SHARE_MEDIA.WEIXIN);
        }

        app.goLoginActivity(SettingActivity.this, true, null);
        Config.setRefreshFlag();

        // The server logout uses the token captured at the top of the method.
        userBiz.loginOut(token);
        //清除字段
        PreferencesUtils.deleteKey(SettingActivity.this, "addressBookSwitch");
        PreferencesUtils.deleteKey(SettingActivity.this, "phoneContactsSwitch");

        //清除通讯录数据
        new OrgDaoImpl(SettingActivity.this).deleteAllOrg();
    }

    /**
     * Revokes the stored third-party authorization. All four callbacks are empty, so the outcome,
     * including errors, is ignored.
     */
    private void unBind(SHARE_MEDIA shareMedia) {
        UMShareAPI.get(SettingActivity.this).deleteOauth(SettingActivity.this, shareMedia, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    private void goAboutActivity() {
        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, RscActivity.class);
        // The same RscActivity is opened in about mode through this extra.
        intent.putExtra("isAbout", true);
        startActivity(intent);
    }

    private void goUserInfoActivity() {
        // Logged-out users run the logout cleanup and go to login instead of opening the profile.
        if (!Config.isLogin) {
            goLoginActivity();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, UserSaveActivity.class);
        startActivity(intent);
    }

    private void goSysMessageActivity() {
        if (!Config.isLogin) {
            goLoginActivity();
            return;
        }

        Intent intent = new Intent();
        intent.setClass(SettingActivity.this, SysMessageSettingActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_save_layout:
                goUserInfoActivity();
                break;
            case R.id.login_btn:
                goLoginActivity();
                break;
            case R.id.left_common_text:
                finish();
                break;
            case R.id.new_notifi_layout:
                goSysMessageActivity();
                break;
            case R.id.check_layout:
                // The request is sent first. Its reply dismisses this dialog in handleMessage.
                userBiz.getVersion();
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(SettingActivity.this);
                }
                DialogUtil.showDialog(progressDialog, "检测更新...");
                break;
            case R.id.about_layout:
                goAboutActivity();
                break;
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, so
     * handleMessage runs on the UI thread and may touch views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed for every message, so both success and failure end the
            // spinner.
            if (progressDialog != null)
                progressDialog.dismiss();
            switch (msg.what) {
                // version check result
                case 301:
                    manager = getPackageManager();
                    try {
                        info = manager.getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {

                    }
                    String currentVersion = info.versionName;

                    // msg.obj is expected to be a fastjson object with "version" and "download"
                    // strings.
                    JSONObject jsonObject = (JSONObject) msg.obj;
                    String version = jsonObject.getString("version");
                    // Declared final so the confirm button's listener can capture it.
                    final String download = jsonObject.getString("download");
                    try {
                        // A positive result from Config.compareVersion(version, currentVersion)
                        // opens the update prompt. Zero or negative shows the up-to-date message
                        // with the installed version.
                        if (Config.compareVersion(version, currentVersion) > 0) {

                            // show() comes before setContentView because AlertDialog installs its
                            // own content when first shown. Setting the custom layout afterwards
                            // keeps it from being replaced.
                            myDialog = new AlertDialog.Builder(SettingActivity.this).create();
                            myDialog.show();
                            myDialog.getWindow().setContentView(R.layout.dialog);
                            TextView hintTv = (TextView) myDialog.getWindow().findViewById(R.id.hint_tv);
                            hintTv.setText("发现新版本V" + version + ",建议更新使用!");

                            myDialog.getWindow().findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    myDialog.dismiss();
                                }
                            });
                            myDialog.getWindow().findViewById(R.id.affirm_tv).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The download address is passed through Html.fromHtml first,
                                    // so HTML entities in it, such as "&amp;", become plain
                                    // characters before parsing.
                                    Uri uri = Uri.parse(Html.fromHtml(download).toString());
                                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                    // Opens the address with whatever app handles ACTION_VIEW for
                                    // that URI, usually a browser.
                                    startActivity(intent);

                                    myDialog.dismiss();
                                }
                            });

                        } else {
                            UIUtils.ShowMyMsgDialog(SettingActivity.this, "当前版本:V" + currentVersion + ", 已是最新版本");
                        }
                    } catch (Exception e) {

                    }


                    break;
                // request failed
                case 302:
                    // For failures, msg.obj carries the text shown to the user.
                    UIUtils.toastMessage(SettingActivity.this, msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Cancels pending requests before teardown, so late replies are not handled for a
        // destroyed screen.
        userBiz.cancleHttp(300);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking needs onResume and onPause to be called in pairs.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling a dialog stops the pending requests, the same way onDestroy does.
        userBiz.cancleHttp(300);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each change is written at once to the same key that viewInit reads.
        switch (buttonView.getId()) {
            case R.id.open_address_book_sb:
                PreferencesUtils.putBoolean(SettingActivity.this, "addressBookSwitch", isChecked);
                break;
            case R.id.backstage_play_sb:
                PreferencesUtils.putBoolean(SettingActivity.this, "backstagePlaySwitch", isChecked);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
