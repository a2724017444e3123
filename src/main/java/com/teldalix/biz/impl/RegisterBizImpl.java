/*
 * Sends account-related POST requests through the application's shared Volley queue: SMS code
 * requests, password changes, phone or email rebinding, code verification and registration. Every
 * method follows one sequence: it builds the URL with Config.getRequestUrl, supplies cookies in
 * getHeaders and form fields in getParams, then tags the request, records it in requestList and
 * adds it to mRequestQueue. The response callback calls removeHttpHandler, parses the JSON reply
 * and passes a success or failure code to uiHandler.handleMessage. The error callback sends the
 * failure code with a network error text. cancleHttp cancels by tag across both requestList and
 * listHttpHandlers.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.RegisterBiz;
import com.teldalix.common.Config;
import com.teldalix.utils.StringUtils;
import com.teldalix.entry.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles SMS codes, password changes, rebinding a phone or email, and code checks. Results go to
 * uiHandler as Message codes. The constants below name most of these codes.
 */
public class RegisterBizImpl implements RegisterBiz {
    /**
     * These are the what values sent to uiHandler: the code pair comes from sendSms, the register
     * pair from submitregister, the password pair from changePwd and the user pair from changUser.
     */
    public static final int GET_CODE_SUCCESS = 0;
    public static final int GET_CODE_FAIL = 1;
    public static final int GET_CALCEL = 2;
    public static final int GET_REGISTER_SUCCESS = 3;
    public static final int GET_REGISTER_CODE_FAIL = 4;
    public static final int CHANGE_PWD_SUCCESS = 5;
    public static final int CHANGE_PWD_FAIL = 6;

    public static final int CHANGE_USER_SUCCESS = 7;
    public static final int CHANGE_USER_FAIL = 8;

    /**
     * checkCode reports with these two values instead of the small codes above.
     */
    public static final int VERIFICATION_TRUE = 200;

    public static final int VERIFICATION_FAIL = 201;

    /**
     * Each entry pairs an int tag, compared with ==, with a handler whose cancel is called by
     * cancleHttp.
     */
    private List<HttpClient> listHttpHandlers = new ArrayList<>();

    private Context context = null;
    private Handler uiHandler = null;

    /**
     * Volley requests issued by this instance; cancleHttp finds them by their boxed tag.
     */
    private List<Request<?>> requestList = new ArrayList<>();
    private RequestQueue mRequestQueue = null;

    /**
     * The shared queue is taken here rather than lazily, so every method can add to mRequestQueue
     * without a null check.
     */
    public RegisterBizImpl(Context context, Handler handler){
        this.context = context;
        this.uiHandler = handler;
        if(mRequestQueue == null ){
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
    }

    /**
     * Asks the server to send a code. sendType picks the form fields built in getParams and value
     * carries a type-specific field; for type 7 the phone argument is a JSON string, not a number.
     * Replies with GET_CODE_SUCCESS or GET_CODE_FAIL.
     */
    @Override
    public void sendSms(final String phone, final int sendType, final String value, final int requestTag) {
        String requestUrl = Config.getRequestUrl("https://api.roadshowchina.cn/Mobile/app/sendSms"+"?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, response -> {

                        removeHttpHandler(requestTag);
                        String msg = "请求失败!";
                        try{
                            JSONObject json = JSON.parseObject(response);
                            if(json.containsKey("success") && json.getBooleanValue("success")){
                                Message msgObj = new Message();
                                msgObj.what = GET_CODE_SUCCESS;
                                // On success obj is chosen this way: for sendType 5 it stays null.
                                // Otherwise, if data has isNew, obj is that Boolean; else, if the
                                // top level has msg, obj is that String, with null turned into an
                                // empty string; if neither applies, obj stays null. A handler must
                                // check the type of obj before using it.
                                if(5 != sendType && json.containsKey("data")){
                                    JSONObject dataJson = json.getJSONObject("data");
                                    // data can be present but JSON null, in which case
                                    // getJSONObject returns null.
                                    if(dataJson != null && dataJson.containsKey("isNew")){
                                        boolean isNew = dataJson.getBoolean("isNew");
                                        msgObj.obj = isNew;
                                    }
                                    else if(json.containsKey("msg")){
                                        msg = json.getString("msg");
                                        if(msg == null)
                                            msg = "";
                                        msgObj.obj = msg;
                                    }
                                }
                                uiHandler.handleMessage(msgObj);
                                return;
                            }
                            // On failure the server's msg replaces the default text when present.
                            if(json.containsKey("msg"))
                                msg = json.getString("msg");

                            Message msgObj = new Message();
                            msgObj.what = GET_CODE_FAIL;
                            msgObj.obj = msg;
                            uiHandler.handleMessage(msgObj);
                        }
                        catch (Exception e){}

            }, error -> {
                removeHttpHandler(requestTag);
                Message msgObj = new Message();
                msgObj.what = GET_CODE_FAIL;
                msgObj.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msgObj);
            }){
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // For type 7 the phone argument is parsed as JSON and its userName, timestamp,
                // random and key fields become mobile, timestamp, random and key, while value is
                // ignored.
                if( 7 == sendType){
                    JSONObject json = JSONObject.parseObject(phone);
                    params.put("mobile", json.getString("userName"));
                    params.put("type", sendType+"");
                    params.put("timestamp",json.getString("timestamp"));
                    params.put("random",json.getString("random"));
                    params.put("key",json.getString("key"));
                }
                else{
                    params.put("mobile", phone);
                    params.put("type", sendType+"");
                    // Other types always send mobile and type; value goes out as token for types 3
                    // and 4, as mid for 5, as accountName for 6, and not at all otherwise. For
                    // example, sendType 5 with value "42" sends mobile, type=5 and mid=42.
                    if(sendType == 3 || sendType == 4){
                        params.put("token",value);
                    }
                    if(5 == sendType)
                        params.put("mid", value);
                    if(6 == sendType){
                        params.put("accountName", value);
                    }
                }
                return params;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        // Stored boxed as an Integer, which cancleHttp compares against
        // Integer.valueOf(requestTag).
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * changeType selects the endpoint and decides what str1, pwd and pwd2 mean. Type 1 sends
     * mobile=str1, verification=pwd and pwd=pwd2. Type 3 sends token=pwd and newPwd=pwd2 and
     * ignores str1. Any other value sends token=str1, oldPwd=pwd and newPwd=pwd2 to modifyUserPwd.
     * Replies CHANGE_PWD_SUCCESS with no obj, or CHANGE_PWD_FAIL with a String.
     */
    @Override
    public void changePwd(final int changeType,final String str1,final String pwd,final String pwd2, final int requestTag) {
        String reqUrl = "https://api.roadshowchina.cn/Mobile/app/modifyUserPwd";
        if( 1 == changeType){
            reqUrl = "https://api.roadshowchina.cn/Mobile/app/password";
        }
        else if(3 == changeType){
            reqUrl = "https://api.roadshowchina.cn/Mobile/api/app/v4.8.2/user/modifyPassword";
        }
        // Applied after the endpoint is chosen, so all three endpoints pass through
        // Config.getRequestUrl.
        String requestUrl = Config.getRequestUrl(reqUrl+"?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, response -> {

                    removeHttpHandler(requestTag);
                    String msg = "修改密码失败!";
                    try{
                        JSONObject json = JSON.parseObject(response);

                        if(json.containsKey("success") && json.getBooleanValue("success")){
                            Message msgObj = new Message();
                            msgObj.what = CHANGE_PWD_SUCCESS;
                            uiHandler.handleMessage(msgObj);
                            return;
                        }

                        if(json.containsKey("msg"))
                            msg = json.getString("msg");

                        Message msgObj = new Message();
                        msgObj.what = CHANGE_PWD_FAIL;
                        msgObj.obj = msg;
                        uiHandler.handleMessage(msgObj);
                    }
                    catch (Exception e){}

                }, error -> {
                    removeHttpHandler(requestTag);
                    Message msgObj = new Message();
                    msgObj.what = CHANGE_PWD_FAIL;
                    msgObj.obj = "修改密码失败";
                    uiHandler.handleMessage(msgObj);
                }){
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                if( 1 == changeType ){
                    params.put("mobile", str1);
                    params.put("verification", pwd);
                    params.put("pwd", pwd2);
                }
                else {
                    if(3 == changeType){
                        params.put("newPwd",pwd2);
                        params.put("token",pwd);
                    }
                    else{
                        params.put("token", str1);
                        params.put("oldPwd", pwd);
                        params.put("newPwd", pwd2);
                    }
                }
                return params;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);

    }

    /**
     * Rebinds the phone when isPhone is true and the email otherwise, sending smsCode as
     * verification and newValue as the new address. Replies CHANGE_USER_SUCCESS with no obj, or
     * CHANGE_USER_FAIL with a String.
     */
    @Override
    public void changUser(final boolean isPhone, final String smsCode, final String oldValue, final String newValue,final int requestTag) {

        String reqUrl = "https://api.roadshowchina.cn/Mobile/app/rebindEmail";
        if( isPhone ){
            reqUrl = "https://api.roadshowchina.cn/Mobile/app/rebindMobile";
        }
        String requestUrl = Config.getRequestUrl(reqUrl+"?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, response -> {

                    removeHttpHandler(requestTag);
                    String msg = "请求失败!";
                    try{
                        JSONObject json = JSON.parseObject(response);

                        if(json.containsKey("success") && json.getBooleanValue("success")){
                            Message msgObj = new Message();
                            msgObj.what = CHANGE_USER_SUCCESS;
                            uiHandler.handleMessage(msgObj);
                            return;
                        }

                        if(json.containsKey("msg"))
                            msg = json.getString("msg");

                        Message msgObj = new Message();
                        msgObj.what = CHANGE_USER_FAIL;
                        msgObj.obj = msg;
                        uiHandler.handleMessage(msgObj);
                    }
                    catch (Exception e){}

                }, error -> {
                    removeHttpHandler(requestTag);
                    Message msgObj = new Message();
                    msgObj.what = CHANGE_USER_FAIL;
                    msgObj.obj = "请求失败,请检查下网络";
                    uiHandler.handleMessage(msgObj);
                }){
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The token is read from the application's stored properties when Volley builds
                // the body, not when changUser is called.
                params.put("token", ((MyApplication) context.getApplicationContext()).getProperty("token"));
                if( isPhone ){
                    params.put("verification", smsCode);
                    params.put("newMobile", newValue);
                    // oldValue must not be null because equals is called on it; an empty string
                    // leaves the old-value field out, so the server receives only the new one.
                    if(!oldValue.equals("")){
                        params.put("oldMobile", oldValue);
                    }
                }
                else {
                    params.put("verification", smsCode);
                    params.put("newEmail", newValue);
                    if(!oldValue.equals("")){
                        params.put("oldEmail", oldValue);
                    }
                }
                return params;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);

    }

    /**
     * Verifies smsCode for phone; success sends VERIFICATION_TRUE with no obj, failure sends
     * VERIFICATION_FAIL with the server's msg or a default text.
     */
    @Override
    public void checkCode(final String phone, final String smsCode, final int requestTag) {

        String requestUrl = Config.getRequestUrl("https://api.roadshowchina.cn/Mobile/app/verifyMobileCode"+"?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, response -> {

                    removeHttpHandler(requestTag);
                    String msg = "验证失败!";
                    try{
                        JSONObject json = JSON.parseObject(response);
                        if(json.containsKey("success") && json.getBooleanValue("success")){
                            Message msgObj = new Message();
                            msgObj.what = VERIFICATION_TRUE;
                            uiHandler.handleMessage(msgObj);
                            return;
                        }
                        if(json.containsKey("msg"))
                            msg = json.getString("msg");

                        Message msgObj = new Message();
                        msgObj.what = VERIFICATION_FAIL;
                        msgObj.obj = msg;
                        uiHandler.handleMessage(msgObj);
                    }
                    catch (Exception e){}

                }, error -> {
                    removeHttpHandler(requestTag);
                    Message msgObj = new Message();
                    msgObj.what = VERIFICATION_FAIL;
                    msgObj.obj = "验证失败,请检查下网络";
                    uiHandler.handleMessage(msgObj);
                }){
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mobile", phone);
                params.put("verification", smsCode);
                return params;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);

    }

    /**
     * 注册：userName 为手机号或邮箱，code 为验证码。Success is GET_REGISTER_SUCCESS (3); failure is
     * GET_REGISTER_CODE_FAIL (4) with the server's msg or a default text.
     */
    public void submitregister(final String userName, final String code, final String nickName, final String pwd,
                               final String inviteCode, final int requestTag) {
        String requestUrl = Config.getRequestUrl("https://api.roadshowchina.cn/Mobile/app/register" + "?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, requestUrl, response -> {
            removeHttpHandler(requestTag);
            // The failure message is built after the try, so an unparsable reply, a missing
            // success key and a false success all end with GET_REGISTER_CODE_FAIL carrying msg or
            // this default text.
            String msg = "注册失败!";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success") && json.getBooleanValue("success")) {
                    Message msgObj = new Message();
                    msgObj.what = GET_REGISTER_SUCCESS;
                    uiHandler.handleMessage(msgObj);
                    return;
                }
                if (json.containsKey("msg")) {
                    msg = json.getString("msg");
                }
            } catch (Exception e) {
            }
            Message msgObj = new Message();
            msgObj.what = GET_REGISTER_CODE_FAIL;
            msgObj.obj = msg;
            uiHandler.handleMessage(msgObj);
        }, error -> {
            removeHttpHandler(requestTag);
            Message msgObj = new Message();
            msgObj.what = GET_REGISTER_CODE_FAIL;
            msgObj.obj = "获取数据失败,请检查下网络";
            uiHandler.handleMessage(msgObj);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            @Override
            protected Map<String, String> getParams() {
                // The map starts from Config.getPostRequestParam, so any fields it adds are sent
                // as well, and any key it already holds is replaced by the puts below.
                Map<String, String> params = Config.getPostRequestParam(new HashMap<String, String>());
                params.put("userName", userName);
                params.put("code", code);
                params.put("pwd", pwd);
                // nickName and inviteCode are optional, and a value that StringUtils.isEmpty
                // reports as empty leaves its field out; the nickname is sent under the key
                // nickerName.
                if (!StringUtils.isEmpty(nickName)) {
                    params.put("nickerName", nickName);
                }
                if (!StringUtils.isEmpty(inviteCode)) {
                    params.put("inviteCode", inviteCode);
                }
                return params;
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Cancels everything under requestTag in two passes. First each matching HttpClient has its
     * handler cancelled and is removed; then each matching Volley request is cancelled and
     * removed. Integer.valueOf(requestTag).equals compares against the boxed tag and gives false
     * rather than throwing for a null tag. Matches are removed after each loop so neither list
     * changes while it is being iterated.
     */
    @Override
    public void cancleHttp(int requestTag) {
        List<HttpClient> removeList = new ArrayList<>();
        for(int i = 0;i < listHttpHandlers.size();i++){
            HttpClient httpClient = listHttpHandlers.get(i);
            if(httpClient.getTag() == requestTag){
                removeList.add(httpClient);
                httpClient.getHandler().cancel();
            }
        }
        listHttpHandlers.removeAll(removeList);
        List<Request<?>> removeRequests = new ArrayList<>();
        for(Request<?> request : requestList){
            if(Integer.valueOf(requestTag).equals(request.getTag())){
                request.cancel();
                removeRequests.add(request);
            }
        }
        requestList.removeAll(removeRequests);
    }

    /**
     * Removes HttpClient entries whose tag equals requestTag without cancelling them; each
     * response and error callback here calls this first.
     */
    @Override
    public void removeHttpHandler(int requestTag) {
        List<HttpClient> removeList = new ArrayList<>();
        for(int i = 0;i < listHttpHandlers.size();i++){
            HttpClient httpClient = listHttpHandlers.get(i);
            if(httpClient.getTag() == requestTag){
                removeList.add(httpClient);
            }
        }
        listHttpHandlers.removeAll(removeList);
    }
}
