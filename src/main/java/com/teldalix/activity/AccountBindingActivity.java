/*
 * Shows whether the user has WeChat, QQ and Sina accounts bound, and lets them bind or unbind each
 * one. On create it asks ThirdAccountBindBiz for the current bindings. Every server result comes
 * back as a message to handler, which sets each row's hint text and the visibility of its unbind
 * button. Binding first fetches the platform's user profile through UMShareAPI and then sends it
 * to the biz layer. Unbinding first removes the SDK authorization and then asks the biz layer to
 * unbind, using the stored token. The hint text also serves as state: clicking a row starts
 * binding only while its hint reads "(立即绑定)".
 */
package com.teldalix.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.ThirdAccountBindBiz;
import com.teldalix.biz.impl.ThirdAccountBindBizImpl;
import com.teldalix.utils.DialogUtil;
import com.teldalix.utils.NetUtil;
import com.teldalix.utils.UIUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 账号绑定
 */

public class AccountBindingActivity extends BaseSwipeBackActivity implements DialogInterface.OnCancelListener,
        View.OnClickListener{

    /**
     * These view fields are assigned by AccountBindingActivity_ViewBinding, which fails if any id
     * is missing from the layout. initView dereferences every one of them, so it relies on that
     * binding having already run.
     */
    @BindView(R.id.left_common_text)
    TextView leftCommonTV = null;
    @BindView(R.id.center_common_text)
    TextView centerCommonTV = null;

    /**
     * Clicking this row starts a WeChat bind, but only while weChatBindingHint shows the unbound
     * text.
     */
    @BindView(R.id.wechat_layout)
    LinearLayout weChatTV = null;
    /**
     * Holds either "(已绑定)" or "(立即绑定)". onClick reads this text back to decide whether a click on
     * the row may start binding.
     */
    @BindView(R.id.wechat_hint_binding_tv)
    TextView weChatBindingHint = null;
    //微信解除绑定按钮
    @BindView(R.id.wechat_unbinding_tv)
    TextView weChatUnBindingTV = null;

    @BindView(R.id.sina_layout)
    LinearLayout sinaTV = null;
    @BindView(R.id.sina_hint_binding_tv)
    TextView sinaBindingHint = null;
    @BindView(R.id.sina_unbinding_tv)
    TextView sinaUnBindingTV = null;


    @BindView(R.id.qq_layout)
    LinearLayout qqTV = null;
    @BindView(R.id.qq_hint_binding_tv)
    TextView qqBindingHint = null;
    //QQ解除绑定按钮
    @BindView(R.id.qq_unbinding_tv)
    TextView qqUnBindingTV = null;

    /**
     * Created in initData with this activity's handler, so bind, unbind and lookup results all
     * reach handleMessage.
     */
    private ThirdAccountBindBiz thirdAccountBindBiz = null;
    /**
     * Read only for the "token" property, which unBind sends with the server unbind request.
     */
    private MyApplication app = null;
    //等待对话框
    private ProgressDialog progressDialog = null;

    //当前第三方平台操作信息
    private String platformMsg = "";
    /**
     * Set by finish(). The SDK callbacks check it and return early, so they don't show dialogs or
     * start requests once the activity is closing.
     */
    private boolean isFinish = false;

    //友盟分享接口
    private UMShareAPI mShareAPI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_binding);
        initView();
        initData();
    }

    /**
     * Creates each collaborator only if it is still null, then shows the wait dialog and requests
     * the current bindings. The reply arrives at handler as what 201 or 202.
     */
    private void initData() {
        mShareAPI = UMShareAPI.get(this);
        if (thirdAccountBindBiz == null) {
            thirdAccountBindBiz = new ThirdAccountBindBizImpl(this, handler);
        }

        if (app == null) {
            app = (MyApplication) getApplication();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        //获取第三方账号绑定信息
        DialogUtil.showDialog(progressDialog, "获取绑定信息...");
        thirdAccountBindBiz.get3AccountBindInfo();
    }

    /**
     * Sends the back text, the three rows and the three unbind buttons to onClick; the title is
     * set here rather than in the layout.
     */
    private void initView() {
        leftCommonTV.setOnClickListener(this);
        centerCommonTV.setText("帐号绑定");
        weChatTV.setOnClickListener(this);
        weChatUnBindingTV.setOnClickListener(this);
        sinaTV.setOnClickListener(this);
        sinaUnBindingTV.setOnClickListener(this);
        qqTV.setOnClickListener(this);
        qqUnBindingTV.setOnClickListener(this);

    }

    //处理返回结果
    private Handler handler = new Handler() {
        // The wait dialog is dismissed first for every message, whatever its what value, so each
        // request's dialog closes once its reply arrives.
        @Override
        public void handleMessage(Message msg) {
            DialogUtil.dismissDialog(progressDialog);
            switch (msg.what) {
                // platformMsg, set by binding(), selects which row flips to bound. If it matches
                // none of the three names, no row changes but the success toast still shows.
                case 101:
                    //绑定成功
                    if ("sina".equals(platformMsg)) {
                        sinaBindingHint.setText("(已绑定)");
                        sinaUnBindingTV.setVisibility(View.VISIBLE);
                    } else if ("weixin".equals(platformMsg)) {
                        weChatBindingHint.setText("(已绑定)");
                        weChatUnBindingTV.setVisibility(View.VISIBLE);
                    } else if ("qq".equals(platformMsg)) {
                        qqBindingHint.setText("(已绑定)");
                        qqUnBindingTV.setVisibility(View.VISIBLE);
                    }
                    UIUtils.toastMessage(AccountBindingActivity.this, "绑定成功");
                    break;
                // Cases 102, 202 and 502 only show the text carried in msg.obj, which therefore
                // must not be null.
                case 102:
                    //提示返回信息
                    UIUtils.toastMessage(AccountBindingActivity.this, msg.obj.toString());
                    break;
                case 201:
                    //获取绑定信息成功
                    boolean isWeChat;
                    boolean isQQ;
                    boolean isSina;

                    // Any missing level (an empty reply, no bindInfo, no platform key or no
                    // hasBind) counts as unbound. For example,
                    // {"bindInfo":{"qq":{"hasBind":true}}} gives isQQ true and isWeChat and isSina
                    // false, so only the QQ row shows bound.
                    JSONObject jsonObjectBind = JSONObject.parseObject(msg.obj.toString());
                    if (jsonObjectBind != null && !jsonObjectBind.isEmpty()) {
                        JSONObject jsonObjectInfo = jsonObjectBind.getJSONObject("bindInfo");
                        if (jsonObjectInfo != null && !jsonObjectInfo.isEmpty()) {
                            if (jsonObjectInfo.containsKey("weixin")) {
                                JSONObject jsonWeChat = jsonObjectInfo.getJSONObject("weixin");
                                if (jsonWeChat.containsKey("hasBind")) {
                                    isWeChat = jsonWeChat.getBooleanValue("hasBind");
                                } else {
                                    isWeChat = false;
                                }
                            } else {
                                isWeChat = false;
                            }

                            if (jsonObjectInfo.containsKey("qq")) {
                                JSONObject jsonWeChat = jsonObjectInfo.getJSONObject("qq");
                                if (jsonWeChat.containsKey("hasBind")) {
                                    isQQ = jsonWeChat.getBooleanValue("hasBind");
                                } else {
                                    isQQ = false;
                                }
                            } else {
                                isQQ = false;
                            }

                            if (jsonObjectInfo.containsKey("sina")) {
                                JSONObject jsonWeChat = jsonObjectInfo.getJSONObject("sina");
                                if (jsonWeChat.containsKey("hasBind")) {
                                    isSina = jsonWeChat.getBooleanValue("hasBind");
                                } else {
                                    isSina = false;
                                }
                            } else {
                                isSina = false;
                            }
                        } else {
                            isWeChat = false;
                            isQQ = false;
                            isSina = false;
                        }
                    } else {
                        isWeChat = false;
                        isQQ = false;
                        isSina = false;
                    }

                    // All three rows are rewritten on every 201, so a fresh lookup replaces
                    // whatever the rows showed before.
                    if (isSina) {
                        sinaBindingHint.setText("(已绑定)");
                        sinaUnBindingTV.setVisibility(View.VISIBLE);
                    } else {
                        sinaBindingHint.setText("(立即绑定)");
                        sinaUnBindingTV.setVisibility(View.GONE);
                    }

                    if (isQQ) {
                        qqBindingHint.setText("(已绑定)");
                        qqUnBindingTV.setVisibility(View.VISIBLE);
                    } else {
                        qqBindingHint.setText("(立即绑定)");
                        qqUnBindingTV.setVisibility(View.GONE);
                    }

                    if (isWeChat) {
                        weChatBindingHint.setText("(已绑定)");
                        weChatUnBindingTV.setVisibility(View.VISIBLE);
                    } else {
                        weChatBindingHint.setText("(立即绑定)");
                        weChatUnBindingTV.setVisibility(View.GONE);
                    }
                    break;
                case 202:
                    UIUtils.toastMessage(AccountBindingActivity.this, msg.obj.toString());
                    break;
                // Mirrors case 101: the row named by platformMsg returns to the unbound text and
                // its unbind button is hidden.
                case 501:
                    //解绑成功
                    if ("sina".equals(platformMsg)) {
                        sinaBindingHint.setText("(立即绑定)");
                        sinaUnBindingTV.setVisibility(View.GONE);
                    } else if ("weixin".equals(platformMsg)) {
                        weChatBindingHint.setText("(立即绑定)");
                        weChatUnBindingTV.setVisibility(View.GONE);
                    } else if ("qq".equals(platformMsg)) {
                        qqBindingHint.setText("(立即绑定)");
                        qqUnBindingTV.setVisibility(View.GONE);
                    }
                    UIUtils.toastMessage(AccountBindingActivity.this, "解除绑定成功");
                    break;
                case 502:
                    UIUtils.toastMessage(AccountBindingActivity.this, msg.obj.toString());
                    break;

            }
        }
    };

    //获取第三方平台用户信息后绑定
    private UMAuthListener umUserInfoListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        // Picks fields by the name of share_media. WeChat also supplies unionid, while Sina's id
        // comes from "uid" and is sent as openid. For a platform that matches no branch, all four
        // values stay empty strings. The reply from update3AccountBindInfo arrives as 101 or 102.
        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            if (isFinish) {
                return;
            }
            if (map != null) {
                String screenName = "";
                String profileImageUrl = "";
                String openid = "";
                String unionid = "";

                if ("WEIXIN".equals(share_media.toString())) {
                    screenName = map.get("screen_name");
                    profileImageUrl = map.get("profile_image_url");
                    unionid = map.get("unionid");
                    openid = map.get("openid");

                } else if ("QQ".equals(share_media.toString())) {
                    screenName = map.get("screen_name");
                    profileImageUrl = map.get("profile_image_url");
                    openid = map.get("openid");

                } else if ("SINA".equals(share_media.toString())) {
                    screenName = map.get("screen_name");
                    profileImageUrl = map.get("profile_image_url");
                    openid = map.get("uid");
                }
                DialogUtil.showDialog(progressDialog, "绑定帐号中...");
                //保存第三方账号信息
                thirdAccountBindBiz.update3AccountBindInfo(openid, platformMsg, screenName, profileImageUrl, unionid);
            } else {
                UIUtils.toastMessage(AccountBindingActivity.this, "网络异常,获取用户信息失败");
            }
        }

        // Failure and cancel only close the "请求授权中..." dialog and show no message.
        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            if (isFinish) {
                return;
            }
            DialogUtil.dismissDialog(progressDialog);
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {
            if (isFinish) {
                return;
            }
            DialogUtil.dismissDialog(progressDialog);
        }
    };


    /**
     * A bind row ignores clicks once its hint shows bound, because unbinding goes through the
     * separate button. Binding checks first that the platform app is installed and then that the
     * network is available, and unbinding checks only the network.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_common_text:
                finish();
                break;
            case R.id.wechat_layout:
                if ("(立即绑定)".equals(weChatBindingHint.getText().toString())) {
                    //未绑定，点击绑定
                    boolean isInstallWeChat = mShareAPI.isInstall(this, SHARE_MEDIA.WEIXIN);
                    if (isInstallWeChat) {
                        if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                            binding(SHARE_MEDIA.WEIXIN);
                        } else {
                            UIUtils.toastMessage(AccountBindingActivity.this, "绑定失败，请检查网络");
                        }
                    } else {
                        UIUtils.toastMessage(AccountBindingActivity.this, "请安装微信");
                    }
                }
                break;
            case R.id.wechat_unbinding_tv:
                //解除绑定
                if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                    unBind(SHARE_MEDIA.WEIXIN);
                } else {
                    UIUtils.toastMessage(AccountBindingActivity.this, "解绑失败，请检查网络");
                }
                break;
            case R.id.sina_layout:
                if ("(立即绑定)".equals(sinaBindingHint.getText().toString())) {
                    //未绑定，点击绑定
                    boolean isInstall = mShareAPI.isInstall(this, SHARE_MEDIA.SINA);
                    if (isInstall) {
                        if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                            binding(SHARE_MEDIA.SINA);
                        } else {
                            UIUtils.toastMessage(AccountBindingActivity.this, "绑定失败，请检查网络");
                        }
                    } else {
                        UIUtils.toastMessage(AccountBindingActivity.this, "请安装新浪微博");
                    }
                }
                break;
            case R.id.sina_unbinding_tv:
                //解除绑定
                if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                    unBind(SHARE_MEDIA.SINA);
                } else {
                    UIUtils.toastMessage(AccountBindingActivity.this, "解绑失败，请检查网络");
                }
                break;
            case R.id.qq_layout:
                if ("(立即绑定)".equals(qqBindingHint.getText().toString())) {
                    //未绑定，点击绑定
                    boolean isInstallQQ = mShareAPI.isInstall(this, SHARE_MEDIA.QQ);
                    if (isInstallQQ) {
                        if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                            binding(SHARE_MEDIA.QQ);
                        } else {
                            UIUtils.toastMessage(AccountBindingActivity.this, "绑定失败，请检查网络");
                        }
                    } else {
                        UIUtils.toastMessage(AccountBindingActivity.this, "请安装QQ");
                    }
                }
                break;
            case R.id.qq_unbinding_tv:
                //解除绑定
                if (NetUtil.isNetworkAvailable(AccountBindingActivity.this)) {
                    unBind(SHARE_MEDIA.QQ);
                } else {
                    UIUtils.toastMessage(AccountBindingActivity.this, "解绑失败，请检查网络");
                }
                break;
        }
    }

    /**
     * platformMsg becomes the lower-cased enum name; for example, SHARE_MEDIA.WEIXIN gives
     * "weixin". That string matches handleMessage's comparisons and is sent as the platform
     * parameter. The profile reply goes to umUserInfoListener.
     */
    private void binding(SHARE_MEDIA share_media) {
        platformMsg = share_media.toString().toLowerCase();
        DialogUtil.showDialog(progressDialog, "请求授权中...");
        mShareAPI.getPlatformInfo(AccountBindingActivity.this, share_media, umUserInfoListener);
    }

    /**
     * 解除绑定
     *
     * @param share_media 绑定的平台
     */
    private void unBind(SHARE_MEDIA share_media) {
        // Sets platformMsg the same way as binding(). The server unbind request is sent only after
        // the SDK reports that the authorization was deleted, and its reply arrives as 501 or 502.
        // No wait dialog shows during the SDK step.
        platformMsg = share_media.toString().toLowerCase();
        //解除绑定
        mShareAPI.deleteOauth(AccountBindingActivity.this, share_media, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (isFinish) {
                    return;
                }
                DialogUtil.showDialog(progressDialog, "解除绑定中...");
                thirdAccountBindBiz.accountUnbind(app.getProperty("token"), platformMsg);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                UIUtils.toastMessage(AccountBindingActivity.this, "解除绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                UIUtils.toastMessage(AccountBindingActivity.this, "取消了解除绑定");
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Passes both 100 and 500 to cancleHttp, so cancelling the dialog stops either pending kind of
     * request in the biz layer.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        //获取信息过程中，取消
        thirdAccountBindBiz.cancleHttp(100);
        thirdAccountBindBiz.cancleHttp(500);
    }

    /**
     * Closes any wait dialog still showing when the activity returns to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //友盟统计
        MobclickAgent.onResume(this);
        DialogUtil.dismissDialog(progressDialog);
    }

    @Override
    protected void onPause() {
        super.onPause();
        //友盟统计
        MobclickAgent.onPause(this);
    }

    /**
     * isFinish is raised after super.finish, so SDK callbacks that arrive later return without
     * acting.
     */
    @Override
    public void finish() {
        super.finish();
        isFinish = true;
    }

}
