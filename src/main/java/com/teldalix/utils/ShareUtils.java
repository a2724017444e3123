/*
 * Shares a web link to WeChat friends, WeChat Moments, QQ or Sina Weibo through the Umeng social
 * SDK. It uses the same integer platform codes, 1 to 4, for install checks and for sharing.
 * startShare builds a UMWeb with a title, a thumbnail and a description, then starts the share. It
 * also records the URL and a platform tag, which the shared callback later reads. When a share
 * succeeds, the callback shows a toast and reports the share to the server with the user's token.
 * Success, failure and cancel all end by notifying the hosting activity through
 * ShareCallBackListener.
 */
package com.teldalix.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.biz.impl.MeetDetailsBizImpl;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 类描述:分享工具类
 */

public class ShareUtils {

     //变量定义
    private Context context;

    /**
     * Built with a null argument; it is used only to report successful shares.
     */
    private MeetDetailsBiz meetDetailsBiz=null;

    /**
     * Last built share payload; it is replaced on each startShare call.
     */
    private UMWeb web;

    private ShareCallBackListener  listener=null;

    /**
     * Platform tag and URL of the current share; the success callback sends both to the server.
     */
    private String shareTo="";
    private String shareUrl="";

    /** 是否安装了微信客户端（构造时判断） */
    public boolean isWeChatClientInstalled=false;
    /**
     * 构造函数，对本类变量进行初始化
     */
    public ShareUtils(Context context){
        this.context=context;
        // The context must be an activity that implements ShareCallBackListener; otherwise this
        // cast throws ClassCastException.
        this.listener=(ShareCallBackListener)this.context;
        meetDetailsBiz=new MeetDetailsBizImpl(null);
        // Code 1 checks for the WeChat app, the same client that WeChat Moments sharing uses.
        isWeChatClientInstalled=isStall(1);
    }

    /**
     * 方法描述:判断是否安装分享应用
     * @param platform 分享应用平台
     * @return 是否安装
     */
    public boolean isStall(int platform){
        // Codes other than 1 to 4 fall through the switch and return false.
        boolean result=false;
        UMShareAPI api = UMShareAPI.get(context);
        switch (platform) {
            //微信好友
            case 1:
                result= api.isInstall((Activity) context,SHARE_MEDIA.WEIXIN);
                break;
            //微信朋友圈
            case 2:
                result= api.isInstall((Activity) context,SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            //qq
            case 3:
                result= api.isInstall((Activity) context,SHARE_MEDIA.QQ);
                break;
            //新浪微博
            case 4:
                result= api.isInstall((Activity) context,SHARE_MEDIA.SINA);
                break;
        }
        return result;
    }

    /**
     * 方法描述:开始分享
     * @param platform 分享应用平台
     * @param title 标题
     * @param content 内容
     * @param logo log图片
     * @param url url路径
     */

    public void  startShare(int platform,String title,String content,String logo,String url){
        // Stored before the share starts, because the success callback runs later and reports this
        // URL.
        this.shareUrl=url;
        //避免分享图片是以Http开头的
        String tempUrl=logo;
        // String.replace changes every "Http" in the logo URL, not just a leading one, and leaves
        // other casings alone.
        if(tempUrl.contains("Http")){
            tempUrl=tempUrl.replace("Http","http");
        }
        // The thumbnail is built once and used by whichever platform case runs; an unknown
        // platform code builds it and shares nothing.
        UMImage image = new UMImage(context,tempUrl);
        switch (platform) {
            //微信好友
            case 1:
                this.shareTo="weChat";
                 web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(content);//描述
                new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
                break;
            //微信朋友圈
            case 2:
                this.shareTo="weChatCircle";
                 web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(content);//描述
                new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener).share();
                break;
            //qq
            case 3:
                this.shareTo="qq";
                 web = new UMWeb(url);
                web.setTitle(title);//标题
                web.setThumb(image);  //缩略图
                web.setDescription(content);//描述
                new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.QQ).setCallback(umShareListener).share();
                break;
            //新浪微博
            case 4:
                this.shareTo="sina";
                // Weibo gets no separate title, so the title is joined to the description and cut
                // to 110 characters plus "...". For example, a 150-character joined text becomes
                // 113 characters.
                content = title + "\n" + content;
                if(content.length()>110) {
                    // 如果大于指定字符串的大小，进行以下操作
                    content= content.substring(0, 110) + "...";
                }
                 web = new UMWeb(url);
                // The title is left empty because it is already included in the description above.
                web.setTitle("");//标题
                web.setThumb(image);  //缩略图
                web.setDescription(content);//描述
                new ShareAction((Activity) context).withMedia(web).setPlatform(SHARE_MEDIA.SINA).setCallback(umShareListener).share();
                break;
        }
    }

    /**
     * 友盟分享回调
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            UIUtils.toastMessage(context, "分享成功");
            // Reads the login token from the application's stored properties; a missing token
            // becomes an empty string so the report can still be sent.
            String token=((MyApplication)context.getApplicationContext()).getProperty("token");
            if(StringUtils.isEmpty(token)){
                //未登录
            token="";
            }
            //通知服务器
            meetDetailsBiz.meetShareCallback(token,shareUrl,shareTo);
            if(listener!=null){
                listener.shareListener("");
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            UMShareAPI umShareAPI = UMShareAPI.get(context);
            // A share error most often means the target app is missing, so that case gets its own
            // toast, which names the SDK's platform value.
            boolean flag = umShareAPI.isInstall((Activity)context,platform);
            if (!flag){
                Toast.makeText(context," "+"未安装"+ platform +"客户端",Toast.LENGTH_SHORT).show();
            }

            // The host is notified with an empty string whether the share failed, succeeded or was
            // cancelled.
            if(listener!=null){
                listener.shareListener("");
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {

            if(listener!=null){
                listener.shareListener("");
            }
        }

        // Nothing happens when the share starts.
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }
    };

    /**
     * Must be implemented by the activity passed to the constructor; it is called once when a
     * share ends.
     */
    public  interface  ShareCallBackListener{
        void  shareListener(String json);
    };
}
