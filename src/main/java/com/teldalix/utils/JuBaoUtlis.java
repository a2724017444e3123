/*
 * Posts a report about a room member to the server and turns the reply into a message for the
 * caller. setJuBao shows a progress dialog, cancels any request still in flight and calls juBao;
 * the HTTP callbacks post code 1 or 0 to the private handler, which forwards SET_JUBAO_SUCCESS to
 * uiHandler on success, toasts the error text otherwise, and always dismisses the dialog. Cookies
 * are shared through the static Config.cookieStore, which the first successful response fills.
 */
package com.teldalix.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.common.Config;

import org.apache.http.impl.client.DefaultHttpClient;

public class JuBaoUtlis implements DialogInterface.OnCancelListener{
    public static final int SET_JUBAO_SUCCESS = 6000;
    private ProgressDialog progressDialog = null;
    private Handler uiHandler = null;
    private Context context;
    private MyApplication app = null;
    /**
     * Handle of the latest request, kept so a new report or a dialog cancel can abort it.
     */
    private HttpHandler<String> httpHandler = null;

    public JuBaoUtlis(Context context, Handler uiHandler){
        this.uiHandler = uiHandler;
        this.context = context;
        this.app = (MyApplication)context.getApplicationContext();
        progressDialog = new ProgressDialog(context);
        DialogUtil.init(progressDialog, true, false);
        DialogUtil.setDialogCanceleListener(progressDialog, this);
    }

    public void setJuBao(String snsRoomId,String mId){

        //显示进度条
        DialogUtil.showDialog(progressDialog, "举报中...");
        //取消http
        if(httpHandler != null){
            // Cancelling first means only the latest report's callbacks reach the handler.
            httpHandler.cancel();
        }
        //举报接口
        juBao(snsRoomId, mId);

    }

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    Message message = new Message();
                    message.what = SET_JUBAO_SUCCESS;
                    // Success is queued to uiHandler with sendMessage rather than handled inline.
                    uiHandler.sendMessage(message);
                    break;
                case 0:
                    String msgStr = (String) msg.obj;
                    UIUtils.toastMessage(context, msgStr);
                    break;
            }
            DialogUtil.dismissDialog(progressDialog);
        }
    };
    @Override
    public void onCancel(DialogInterface dialog) {
        if(httpHandler != null){
            httpHandler.cancel();
        }
    }
    private void juBao(final String snsRoomId, final String mId) {
        // 10000 ms connection timeout; an existing shared cookie store is attached so this request
        // reuses earlier cookies.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        RequestParams params = new RequestParams();
        // token comes from the application's stored properties; tipOffType is always sent as the
        // fixed value 4.
        params.addBodyParameter("token", app.getProperty("token"));
        params.addBodyParameter("mid", mId);
        params.addBodyParameter("snsRoomId", snsRoomId);
        params.addBodyParameter("tipOffType", "4");
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/Mobile/App4/livingTipOff", params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String arg1) {
                Message message = new Message();
                message.what = 0;
                // Every transport failure produces the same network-check text, whatever the
                // error.
                message.obj = "举报失败,请检查下网络";
                handler.sendMessage(message);
            }


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                // Only the first successful response stores the client's cookie store globally;
                // later ones leave it unchanged.
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    JSONObject resultObject = JSON.parseObject(responseInfo.result);
                    // success true sends code 1; success false with a msg key sends that msg;
                    // every other shape, including JSON that fails to parse and is caught below,
                    // falls through to the generic 举报失败 message.
                    if (resultObject.containsKey("success")) {
                        if (resultObject.getBooleanValue("success")) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            return;
                        } else {
                            if (resultObject.containsKey("msg")) {
                                Message message = new Message();
                                String msg = resultObject.getString("msg");
                                message.what = 0;
                                message.obj = msg;
                                handler.sendMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {

                }
                Message message = new Message();
                message.what = 0;
                message.obj = "举报失败";
                handler.sendMessage(message);

            }
        });
    }
}
