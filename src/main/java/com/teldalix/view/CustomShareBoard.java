/*
 * Shows a bottom sheet of share targets for a Meet and sends the chosen link through the Umeng
 * share API. The constructor stores the meet and share type and builds the sheet. Each platform
 * click fills the platform, shareTo, shareTitle, shareContent and shareUrl fields, then starts a
 * ShareAction whose callback reads those same fields. On success the callback reports the share
 * through MeetDetailsBiz and closes the sheet, so the fields must still hold the values of the
 * click that started the share.
 */
package com.teldalix.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.UIUtils;
import com.tandong.bottomview.view.BottomView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享窗口
 */

public class CustomShareBoard implements View.OnClickListener {


    private BottomView bottomView;
    private Context mActivity = null;
    private Meet meet = null;
    private String imgUrl = "";
    private UMImage urlImage = null;
    private UMWeb web;
    private MeetDetailsBiz meetDetailsBiz = null;
    private String token = "";
    private String mid = "";
    /**
     * Picks the text source: 1 uses the meet title, 2 and 3 use the share title and description,
     * and 2 also hides the QQ and Weibo buttons.
     */
    private int shareType = -1;

    private String platform = "";
    private String shareTitle = "";
    private String shareContent = "";
    private String shareTo = "";
    private String shareUrl = "";

    /**
     * The Context must be an Activity, since sharing and the install checks cast it to one.
     */
    public CustomShareBoard(Context act, Meet meet, int shareType) {
        this.mActivity = act;
        this.meet = meet;
        this.shareType = shareType;
        initView(mActivity);
    }


    private void initView(Context context) {
        bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut,
                R.layout.custom_board);
        bottomView.setAnimation(R.style.BottomToTopAnim);
        View mview = bottomView.getView();
        mview.findViewById(R.id.wechat).setOnClickListener(this);
        mview.findViewById(R.id.wechat_circle).setOnClickListener(this);
        TextView qqView = (TextView) mview.findViewById(R.id.qq);
        qqView.setOnClickListener(this);
        TextView sinaView = (TextView) mview.findViewById(R.id.sinaweibo);
        sinaView.setOnClickListener(this);
        // Hiding these two buttons means the QQ and Weibo branches of onClick, which have no case
        // for type 2, are not reached with it.
        if (2 == shareType) {
            qqView.setVisibility(View.GONE);
            sinaView.setVisibility(View.GONE);
        }
        mview.findViewById(R.id.cancel_share).setOnClickListener(this);

        imgUrl = meet.getShareImgUrl();
        // Every occurrence of Http is lowered, so an image URL that starts with Http gets a
        // lowercase scheme.
        if (imgUrl.contains("Http")) {
            imgUrl = imgUrl.replace("Http", "http");
        }

        //初始化图片
        urlImage = new UMImage(mActivity, imgUrl);
        // The same URL serves as both the image and its own thumbnail.
        UMImage umImage = new UMImage(mActivity, imgUrl);
        urlImage.setThumb(umImage);
        mid = meet.getMid();
    }


    /** Shows the board; it always sits at the bottom of the screen, whatever the position asked. */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        bottomView.showBottomView(true);
    }

    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = ((Activity) mActivity).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mActivity).getWindow().setAttributes(lp);
    }


    /**
     * Created with the instance so it can be passed to every ShareAction. It runs after a share
     * ends and relies on the fields left by onClick.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA media) {
            UIUtils.toastMessage(mActivity, "分享成功");
            // The business object is created lazily on the first successful share and then reused;
            // its Handler is tied to the thread that runs this callback.
            if (meetDetailsBiz == null) {
                meetDetailsBiz = new MeetDetailsBizImpl(new Handler());
            }

            // When not logged in, token keeps its previous value, empty at first, and the report
            // is still sent.
            if (Config.isLogin) {
                MyApplication myApplication = (MyApplication) mActivity.getApplicationContext();
                token = myApplication.getProperty("token");
            }
            meetDetailsBiz.meetShareCallback(token, shareUrl, shareTo);
            bottomView.dismissBottomView();
        }

        @Override
        public void onError(SHARE_MEDIA media, Throwable t) {
            boolean is_install;
            // Only an install prompt is shown; a failure with the client installed shows no
            // message. platform holds the name set by the click that started this share.
            is_install = UMShareAPI.get(mActivity).isInstall((Activity) mActivity, media);
            if (!is_install) {
                Toast.makeText(mActivity, " 请安装" + platform, Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA media) {
        }

        @Override
        public void onStart(SHARE_MEDIA media) {
        }
    };

    @Override
    public void onClick(View v) {
        // Fetched on every click, though only the Weibo branch uses it, for the install check.
        final UMShareAPI mUMShareAPI = UMShareAPI.get(mActivity);    //获取操作类的单例
        switch (v.getId()) {
            case R.id.wechat:
                platform = "微信";
                shareTo = "weChat";
                // Type 1 sends a single space as the description. A type outside 1 to 3 keeps the
                // title and text from the previous click.
                if (1 == shareType) {
                    shareTitle = meet.getMeetTitle();
                    shareContent = " ";
                } else if (2 == shareType || 3 == shareType) {
                    shareTitle = meet.getShareTitle();
                    shareContent = meet.getShareDesc();
                }
                shareUrl = meet.getShareLink();
                web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(urlImage);  //缩略图
                web.setDescription(shareContent);//描述

                // The outcome arrives later in umShareListener, which reads the fields set above.
                new ShareAction((Activity) mActivity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN)
                        .setCallback(umShareListener).share();

                break;
            case R.id.wechat_circle:
                platform = "微信";
                shareTo = "weChatCircle";
                if (1 == shareType) {
                    shareTitle = meet.getMeetTitle();
                    shareContent = "";
                } else if (2 == shareType || 3 == shareType) {
                    shareTitle = meet.getShareTitle();
                    shareContent = meet.getShareDesc();
                }

                shareUrl = meet.getShareLink();
                web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(urlImage);  //缩略图
                web.setDescription(shareContent);//描述

                new ShareAction((Activity) mActivity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                        .setCallback(umShareListener).share();
                break;

            case R.id.qq:
                platform = "QQ";
                shareTo = "qq";
                if (1 == shareType) {
                    shareTitle = meet.getMeetTitle();
                    shareContent = " ";
                } else if (3 == shareType) {
                    shareTitle = meet.getShareTitle();
                    shareContent = meet.getShareDesc();
                }
                shareUrl = meet.getShareLink();
                web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(urlImage);  //缩略图
                web.setDescription(shareContent);//描述

                new ShareAction((Activity) mActivity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();

                break;
            case R.id.sinaweibo:
                boolean is_install;
                // Weibo is checked before sharing. For the other targets, a missing client is
                // reported through onError instead.
                is_install = mUMShareAPI.isInstall((Activity) mActivity, SHARE_MEDIA.SINA);
                if (!is_install) {
                    UIUtils.toastMessage(mActivity.getApplicationContext(), "请安装新浪微博");
                    return;
                }
                shareTo = "sina";
                platform = "新浪微博";
                shareTitle = " ";
                if (1 == shareType) {
                    shareContent = meet.getMeetTitle();
                } else if (3 == shareType) {
                    shareContent = meet.getShareTitle() + "\n" + meet.getShareDesc();
                }
                // Text longer than 110 characters is cut and marked, so 150 characters become the
                // first 110 plus three dots, 113 in all.
                int maxLength = 110;
                if (shareContent.length() > maxLength) {
                    shareContent = shareContent.substring(0, maxLength) + "...";
                }

                shareUrl = meet.getShareLink();
                web = new UMWeb(shareUrl);
                web.setTitle(shareTitle);//标题
                web.setThumb(urlImage);  //缩略图
                web.setDescription(shareContent);//描述
                new ShareAction((Activity) mActivity).withMedia(web)
                        .setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();

                break;
            // Cancel only closes the sheet; fields set by earlier clicks stay as they were.
            case R.id.cancel_share:
                bottomView.dismissBottomView();
                break;
            default:
                break;
        }
    }


}
