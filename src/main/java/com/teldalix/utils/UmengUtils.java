/*
 * Shares a link through the Umeng social SDK to WeChat chat, WeChat Moments, QQ or Sina Weibo. The
 * user either picks a target from a bottom sheet, or the share goes out directly when the static
 * autoIndex names a platform. Every share call goes through the single shared instance: initShare
 * stores the context, mode and ShareData, initData builds the image and web media, and startShare
 * fills in the title, description and thumbnail per platform and mode before launching a
 * ShareAction. The listener reports a successful share to the server through MeetDetailsBiz,
 * closes the sheet and notifies the optional callback; errors and cancels only notify the
 * callback. The context must be an Activity because it is cast for the SDK.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.teldalix.app.R;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.teldalix.common.Config;
import com.teldalix.entry.ShareData;
import com.tandong.bottomview.view.BottomView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

public class UmengUtils {
    protected Context context;
    /**
     * Mode 1 gives minimal descriptions, 2 hides QQ and Weibo in the sheet, 3 joins title and
     * content for Weibo, and values above 3 send a WeChat chat share as a mini program.
     */
    protected int shareMode;
    protected BottomView bottomView;
    protected UMImage shareImage=null;
    /**
     * The link that is shared; it is also reported back in the success callback.
     */
    protected String shareUrl="";
    protected UMWeb webMedia=null;
    protected ShareData shareData;
    protected MeetDetailsBiz meetDetailsBiz=null;
    protected ShareCallBackListener callBackListener;
    /**
     * Set before calling share to skip the sheet: 1 is WeChat, 2 Moments, 3 QQ and 4 Weibo; it is
     * reset to -1 after every share call.
     */
    public static int autoIndex=-1;
    private UMShareListener umShareListener=new UMShareListener() {
        // Set in onStart and read by onResult and onError; the two WeChat names are mapped to the
        // labels sent to the server, and other platforms keep the SDK name.
        protected String mediaName;
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            String nm=share_media.getName();
            if("wxsession".equals(nm)){
                mediaName="weChat";
            }else if("wxtimeline".equals(nm)){
                mediaName="weChatCircle";
            }else{
                mediaName=nm;
            }
        }
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            // Created on the first success with a plain Handler on the callback's thread, so
            // replies to the report are not handled here.
            if (meetDetailsBiz == null) {
                meetDetailsBiz = new MeetDetailsBizImpl(new Handler());
            }
            // Sends the token only when logged in, otherwise an empty string.
            String myToken = Config.isLogin ? (((MyApplication) context.getApplicationContext())
                    .getProperty("token")) : "";
            meetDetailsBiz.meetShareCallback(myToken, shareUrl, mediaName);
            if (bottomView != null) {
                bottomView.dismissBottomView();
            }
            if(callBackListener != null)
                callBackListener.shareResult("");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            // On error, suggests installing the app only when the SDK reports that the platform is
            // missing.
            boolean isInstall = UMShareAPI.get(context).isInstall((Activity) context, share_media);
            if(!isInstall){
                UIUtils.toastMessage(context," 请安装"+mediaName);
            }
            if(callBackListener != null)
                callBackListener.shareResult("");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            if(callBackListener != null)
                callBackListener.shareResult("");
        }
    };

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     */
    private static volatile UmengUtils instance=null;

    private UmengUtils(){}

    public static UmengUtils getInstance(){
        if (instance==null){
            synchronized (UmengUtils.class){
                if (instance==null){
                    instance=new UmengUtils();
                }
            }
        }
        return instance;
    }


    /**
     * description：获取单例，再进行分享功能
     * @param context
     * @param data
     * @param mode  分享模式
     */
    public static void share(Context context, ShareData data, int mode){
        UmengUtils.getInstance().initShare(context,data,mode);
    }

    /**
     * Builds ShareData from the separate strings and returns the instance so the caller can attach
     * a callback. The singleton keeps that listener for later shares until it is replaced.
     */
    public static UmengUtils share(Context context, String url, String shareImgUrl, String title, String content, int mode){
        ShareData shareData=new ShareData();
        shareData.setShareUrl(url);
        shareData.setShareImg(shareImgUrl);
        shareData.setShareTitle(title);
        shareData.setShareContent(content);
        UmengUtils umengUtils = UmengUtils.getInstance();
        umengUtils.initShare(context, shareData, mode);
        return umengUtils;
    }

    private void initShare(Context context, ShareData data, int mode){
        this.context=context;
        this.shareMode=mode;
        shareData=data;
        initData();

        // Values other than -1 and 1 to 4 neither show the sheet nor share.
        switch (autoIndex) {
            case -1:
                showShare();
                break;
            case 1:
                startShare(SHARE_MEDIA.WEIXIN);
                break;
            case 2:
                startShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3:
                startShare(SHARE_MEDIA.QQ);
                break;
            case 4:
                startShare(SHARE_MEDIA.SINA);
                break;
        }
        // Reset so the next call shows the sheet unless autoIndex is set again.
        autoIndex = -1;
    }

    /**
     * description：显示分享弹出窗
     */
    public void showShare(){
        //仿微信弹出列表
        bottomView = new BottomView(context, R.style.BottomViewTheme_Defalut, R.layout.custom_board);
        // The sheet created just above is new on every call and replaces the reference used by
        // dismissBottomView and the success listener.
        bottomView.setAnimation(R.style.BottomToTopAnim);
        bottomView.showBottomView(true);
        View view = bottomView.getView();
        //在微信上分享
        view.findViewById(R.id.wechat).setOnClickListener(v -> startShare(SHARE_MEDIA.WEIXIN));
        //在朋友圈分享
        view.findViewById(R.id.wechat_circle).setOnClickListener(v -> startShare(SHARE_MEDIA.WEIXIN_CIRCLE));
        //在QQ上分享
        TextView qq = (TextView) view.findViewById(R.id.qq);
        qq.setOnClickListener(v -> {
            Config.IS_CLICK_QQ_SHARE = true;
            startShare(SHARE_MEDIA.QQ);
        });
        //在新浪微博上分享
        TextView sinaweibo = (TextView) view.findViewById(R.id.sinaweibo);
        sinaweibo.setOnClickListener(v -> startShare(SHARE_MEDIA.SINA));
        //关闭弹窗
        view.findViewById(R.id.cancel_share).setOnClickListener(v -> bottomView.dismissBottomView());
        // Mode 2 offers only the two WeChat targets.
        if(shareMode == 2){
            qq.setVisibility(View.GONE);
            sinaweibo.setVisibility(View.GONE);
        }

    }

    private void initData(){
        // Without data, the media from the previous share stay in the singleton, and startShare
        // then refuses to share.
        if(shareData==null) return;
        String image= shareData.getShareImg();
        // Normalises a capitalised scheme so "Http" becomes "http"; replace changes every
        // occurrence in the string.
        if (image.contains("Http")){
            image=image.replace("Http", "http");
        }

        // 初始化分享图片及其缩略图
        shareImage=new UMImage(context, image);
        shareImage.setThumb(new UMImage(context,image));
        shareUrl=shareData.getShareUrl();
        webMedia=new UMWeb(shareUrl+ "");
    }

    private void startShare(SHARE_MEDIA target){
        if(shareData==null) {
            UIUtils.toastMessage(context, "数据有误，分享失败");
            return;
        }
        // WeChat chat and QQ get a single space as the description in mode 1, Moments an empty
        // string. Modes 2 and 3, and for QQ any mode but 1, use the share content. For WeChat and
        // Moments in modes outside 1 to 3, the description is left unset.
        switch (target) {
            case WEIXIN:
                webMedia.setTitle(shareData.getShareTitle()+ "");
                webMedia.setThumb(shareImage);
                if(1 ==shareMode){
                    webMedia.setDescription(" ");
                }else if(2 == shareMode ||
                        3 == shareMode){
                    webMedia.setDescription(shareData.getShareContent()+ "");
                }
                break;
            case WEIXIN_CIRCLE:
                webMedia.setTitle(shareData.getShareTitle()+ "");
                webMedia.setThumb(shareImage);
                if(1 ==shareMode){
                    webMedia.setDescription("");
                }else if(2 == shareMode ||
                        3 == shareMode){
                    webMedia.setDescription(shareData.getShareContent()+ "");
                }
                break;
            case QQ:
                webMedia.setTitle(shareData.getShareTitle()+ "");
                webMedia.setThumb(shareImage);
                if(1 ==shareMode){
                    webMedia.setDescription(" ");
                }else{ // 其他
                    webMedia.setDescription(shareData.getShareContent()+ "");
                }
                break;
            case SINA:
                // Weibo gets no title. Its text is the content, or the title in mode 1, or the
                // title, a newline and the content in mode 3.
                webMedia.setTitle("");
                webMedia.setThumb(shareImage);
                String content=shareData.getShareContent();
                if(1 ==shareMode){
                    content=shareData.getShareTitle();
                }else if(3 ==shareMode){
                    content=shareData.getShareTitle()+"\n"+shareData.getShareContent();
                }
                // Truncates to 110 characters plus "...", so a 150-character text becomes 113
                // characters.
                if(content.length() > 110) {
                    content = content.substring(0, 110) + "...";
                }
                webMedia.setDescription(content+ "");
                break;
        }

        // Modes above 3 on WeChat chat send a mini-program card instead of the web page; every
        // other case uses the webMedia built above.
        if(SHARE_MEDIA.WEIXIN == target && 3 < shareMode) { // 以小程序形式分享到微信
            // Requests the thumbnail through extra query parameters and fixes a capitalised scheme
            // the same way initData does.
            String image_url= shareData.getShareImg()+"&size=475_380&fill=FFFFFF";
            if (image_url.contains("Http")){
                image_url=image_url.replace("Http", "http");
            }
            UMMin umMin = new UMMin(shareUrl);
            umMin.setThumb(new UMImage(context, image_url));

            umMin.setTitle(shareData.getShareTitle());
            umMin.setDescription("");

            // The path carries shareMode as mid and the raw title, so mode 5 gives mid=5.
            umMin.setPath("pages/roadShow/roadShow?mid="+ shareMode +"&title="+ shareData.getShareTitle()+"&shareApp=roadshow");

            umMin.setUserName("YOUR_MINI_PROGRAM_ID");
            new ShareAction((Activity) context).withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener).share();
        } else {
            new ShareAction((Activity) context).withMedia(webMedia)
                    .setPlatform(target)
                    .setCallback(umShareListener).share();
        }
    }

    /**
     * description：是否已安装目标程序
     * @param context
     * @param mode
     */
    public static boolean isInstall(Context context,int mode){
        // Uses the same 1 to 4 numbering as autoIndex; any other mode returns false.
        boolean flag=false;
        UMShareAPI mShareAPI = UMShareAPI.get(context);
        switch (mode){
            case 1: flag=mShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN);
                break;
            case 2: flag=mShareAPI.isInstall((Activity) context, SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case 3: flag=mShareAPI.isInstall((Activity) context, SHARE_MEDIA.QQ);
                break;
            case 4: flag=mShareAPI.isInstall((Activity) context, SHARE_MEDIA.SINA);
                break;
        }
        return flag;
    }

    /**
     * Called with an empty string after a share succeeds, fails or is cancelled.
     */
    public interface ShareCallBackListener {

        void shareResult(String msg);

    }

    public void setShareCallBackListener(ShareCallBackListener callBackListener) {
        this.callBackListener = callBackListener;
    }

    public void dismissBottomView() {
        if(bottomView!=null) {
            bottomView.dismissBottomView();
        }
    }

}
