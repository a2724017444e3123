/*
 * Requests institution and organization data from a web service and posts subscribe and claim
 * operations. Each public request method builds a URL, adding the login token when Config.isLogin
 * is set, and queues a Volley StringRequest with its own numeric tag. The listener parses the
 * fastjson response into entry objects and reports back by passing a Message to the uiHandler
 * given at construction. A success code carries the data and a failure code carries a String.
 * requestList tracks queued requests: cancelHttp drops entries by tag as each answer arrives, and
 * cancelAll cancels whatever is left. The private helpers analysis and analysisShareData are only
 * reached from moreOrg's listener, and they send their own messages.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.InstitutionBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HotList;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.SubClass;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Link;
import com.teldalix.entry.Organization;
import com.teldalix.entry.SearchIntelligent;
import com.teldalix.entry.Share;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InstitutionBizImpl implements InstitutionBiz {
    private Context context;
    /**
     * Requests this instance has queued and not yet seen answered, in the order they were queued.
     * Listeners remove entries by tag through cancelHttp, and cancelAll cancels and clears the
     * rest. It is a plain ArrayList with no locking.
     */
    private List<Request<?>> requestList= new ArrayList<>();
    /**
     * The context's application object, cast once in the constructor. Every token and uid property
     * used in URLs, POST bodies and subscription parsing is read from it.
     */
    private MyApplication app;
    /**
     * Starts as null and is replaced in the constructor by the application's queue. The later null
     * checks only take the queue again if that call returned null.
     */
    private RequestQueue mRequestQueue=null;
    /**
     * Receives every outcome of this class. Most paths call handleMessage directly, which runs the
     * handler's code at once on the thread delivering the Volley callback. Two getMySubscription
     * paths use sendMessage instead, which queues the message on the handler's looper.
     */
    private Handler uiHandler;

    /**
     * The context's application object must be a MyApplication, or the cast throws
     * ClassCastException before any request is possible. The handler passed here is the only
     * channel through which results come back.
     */
    public InstitutionBizImpl(Context context,Handler uiHandler){
        this.context=context;
        this.uiHandler=uiHandler;
        app = (MyApplication) context.getApplicationContext();
        // The queue comes from the application singleton.
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
    }
    /**
     * Loads the grouped institution list with a GET under tag 100. On success the handler gets
     * what 101 with a List of List of InstitutionClass, one inner list per non-empty section.
     * Every failure, network errors included, sends what 102 with a String.
     */
    @Override
    public void getInstitutuion() {
        // The token is appended as a query parameter only while Config.isLogin is set; otherwise
        // the bare URL is passed on. The URL actually requested is whatever Config.getRequestUrl
        // returns.
        String url=Config.getRequestUrl(Config.isLogin?("https://api.service.example/Mobile/App4/institution?token="+app.getProperty("token")):"https://api.service.example/Mobile/App4/institution");
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Clears the tracking entry before parsing, so even a response that throws below
                // is no longer tracked and cancelAll will not touch it. The match is by tag, so a
                // second getInstitutuion call still in flight is dropped from requestList as well.
                cancelHttp(100);
                // The default failure text. It is replaced by the server's msg when the body has
                // one, so the fall-through failure message at the end uses the server's wording
                // when present.
                String msg="获取数据失败，请检查下网络";
                try {
                    // Any exception from here on is swallowed by the empty catch and ends in the
                    // what 102 message below. This covers a body that does not parse, and a
                    // section without a list key, which leaves json_list null.
                    JSONObject jsonObject=JSON.parseObject(response);
                    if(jsonObject.containsKey("msg")){
                        msg=jsonObject.getString("msg");
                    }
                    if(jsonObject.containsKey("success")){
                        // getBooleanValue yields false for a false or absent value. A false
                        // success with a msg sends that msg. A true success with no data key falls
                        // through to the default failure.
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")){
                                // data must be an array of section objects, each carrying
                                // orgClass, section and list.
                                JSONArray json=jsonObject.getJSONArray("data");
                                List<List<InstitutionClass>> data=new ArrayList<>();
                                for(int i=0;i<json.size();i++){
                                    JSONObject j= (JSONObject) json.get(i);
                                    // getInteger returns null when orgClass is absent, so the
                                    // section defaults to class 0 instead of passing null on.
                                    Integer orgClass=j.getInteger("orgClass");
                                    if(orgClass==null){
                                        orgClass=0;
                                    }
                                    String section=j.getString("section");
                                    JSONArray json_list=j.getJSONArray("list");
                                    List<InstitutionClass> list_data=new ArrayList<>();
                                    for(int z=0;z<json_list.size();z++){
                                        JSONObject j2= (JSONObject) json_list.get(z);
                                        // FormatUtil builds each item from its own fields. The
                                        // section's class and heading are then stamped onto every
                                        // item, so each row carries the section it came from.
                                        InstitutionClass institutionClass= FormatUtil.explandInstitutionClass(j2);
                                        institutionClass.setOrgClass(orgClass);
                                        institutionClass.setSection(section);
                                        list_data.add(institutionClass);
                                    }
                                    // Empty sections are skipped, so the outer list can be shorter
                                    // than the data array. For example, sections with 3, 0 and 2
                                    // items give two inner lists, of sizes 3 and 2.
                                    if(list_data.size()>0) {
                                        data.add(list_data);
                                    }
                                }
                                Message message=new Message();
                                message.what=101;
                                message.obj=data;
                                // The return keeps the common failure message at the end from also
                                // being sent after a success.
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                        else if(jsonObject.containsKey("msg")){
                            // Reached only when success is false and msg exists. A false success
                            // without msg, or a body with no success key at all, reaches the
                            // default exit instead.
                            Message message=new Message();
                            message.what=102;
                            message.obj=jsonObject.getString("msg");
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                }
                catch (Exception e){
                }
                // The common failure exit for every path above that did not return. msg holds the
                // server's text if it was read before the failure, otherwise the default text.
                Message message=new Message();
                message.what=102;
                message.obj=msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors also clear the tag and then report what 102 with fixed
                // text; no response body is read on this path.
                cancelHttp(100);
                Message message=new Message();
                message.what=102;
                message.obj="获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            // The headers are whatever Config.setVolleyCookie returns for a fresh empty map, built
            // anew each time Volley asks.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        // A ten-second initial timeout, one retry and a backoff multiplier of 1.0. On a retry
        // Volley adds timeout times multiplier, so the second attempt waits 20000 ms. One request
        // can therefore run about 30 seconds before the error listener fires.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Tag 100 is how cancelHttp finds this method's requests, so it must match the value both
        // listeners pass to cancelHttp.
        stringRequest.setTag(100);
        // Tracked before being handed to the queue, so cancelAll can reach it from the moment it
        // can be dispatched.
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of recommended institutions for a class under tag 103. Success sends what
     * 104 with a flat List of InstitutionClass built by FormatUtil; failure sends what 105 with a
     * String.
     */
    @Override
    public void institutionByClass(int pageIndex,int pageSize,int orgClass) {
        // pageIndex, pageSize and orgClass go into the query unchanged. Page 2, size 20 and class
        // 5 give page=2&limit=20&orgClass=5, followed by the token when logged in.
        String url="https://api.service.example/api/app/v4.3/orgRecommendByClass?page="+pageIndex+"&limit="+pageSize+"&orgClass="+orgClass;
        url=Config.getRequestUrl(Config.isLogin?(url+"&token="+app.getProperty("token")):url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Tag 103 is shared by every institutionByClass call, so the first answer to
                // arrive removes all pending calls of this method from requestList.
                cancelHttp(103);
                String msg="获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject=JSON.parseObject(response);
                    if(jsonObject.containsKey("msg")){
                        msg=jsonObject.getString("msg");
                    }
                    // Unlike getInstitutuion, the msg branch below belongs to a missing success
                    // key. A body with msg and no success key sends that msg as what 105. A false
                    // success falls to the default exit, still carrying msg if one was read.
                    if(jsonObject.containsKey("success")){
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")){
                                JSONObject json=jsonObject.getJSONObject("data");
                                // data.orgList.items is walked one level at a time, and a missing
                                // level skips the success message and ends in what 105. An empty
                                // items array still succeeds, with an empty list.
                                if(json.containsKey("orgList")){
                                    JSONObject json2=json.getJSONObject("orgList");
                                    if(json2.containsKey("items")){
                                        JSONArray jsonArray=json2.getJSONArray("items");
                                        List<InstitutionClass> list= new ArrayList<>();
                                        for(int i=0;i<jsonArray.size();i++){
                                            JSONObject j = jsonArray.getJSONObject(i);
                                            InstitutionClass institutionClass= FormatUtil.explandInstitutionClass(j);
                                            list.add(institutionClass);
                                        }
                                        Message message=new Message();
                                        message.what=104;
                                        message.obj=list;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    else if(jsonObject.containsKey("msg")){
                        Message message=new Message();
                        message.what=105;
                        message.obj=jsonObject.getString("msg");
                        uiHandler.handleMessage(message);
                        return;
                    }
                }
                catch (Exception e){
                }
                // The fall-through exit sends the server's msg if one was read, otherwise the
                // default text.
                Message message=new Message();
                message.what=105;
                message.obj=msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error reports fixed text under the same failure code, after clearing
                // the tag.
                cancelHttp(103);
                Message message=new Message();
                message.what=105;
                message.obj="获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Both listeners pass this same tag to cancelHttp.
        stringRequest.setTag(103);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Posts a subscribe operation for one organization under tag 106. Success echoes orgId back as
     * what 107, so the caller can tell which row changed. Every failure sends what 108 with a
     * String.
     */
    @Override
    public void subscribeOrg(final String orgId,final String op) {
        // The URL carries only the fixed query 1=1. oid, op and token travel in the form body
        // built by getParams.
        String url=Config.getRequestUrl("https://api.service.example/Mobile/App4/subscribeOrg"+"?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // This listener reads msg only when the success key is missing. A false success,
                // and a body with neither key, both reach the fixed text at the end.
                cancelHttp(106);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if(jsonObject.containsKey("success")){
                        if (jsonObject.getBooleanValue("success")) {
                            Message message=new Message();
                            message.what=107;
                            // orgId is the final parameter captured by the listener, so the
                            // reported id is the one this request was made for.
                            message.obj=orgId;
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                    else {
                        if(jsonObject.containsKey("msg")){
                            // Only a body without any success key has its msg forwarded here.
                            Message message=new Message();
                            String msg=jsonObject.getString("msg");
                            message.what=108;
                            message.obj=msg;
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // The fixed operation-failed text, used for parse errors, a false success, or a
                // body with neither success nor msg.
                Message message=new Message();
                message.what=108;
                message.obj="操作失败!";
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors send a different fixed text under the same code 108.
                cancelHttp(106);
                Message message=new Message();
                message.what=108;
                message.obj="操作失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            // Volley calls this while building the POST body and form-encodes the map. When not
            // logged in, the token is sent as an empty string rather than left out. op is
            // forwarded exactly as the caller passed it.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                String token=Config.isLogin?app.getProperty("token"):"";
                map.put("oid",orgId);
                map.put("op",op);
                map.put("token",token);
                return map;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Tag 106 is shared by every subscribeOrg call, so one answer removes all pending
        // subscribe requests from the list.
        stringRequest.setTag(106);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads the user's subscriptions of one type under tag 109. Success sends what 111 with a List
     * of SubClass; failures send what 110 with a String, the reverse of the code order most other
     * methods use.
     */
    @Override
    public void getMySubscription(int type,int pageIndex) {
        String url="https://api.service.example/Mobile/App4/mySubscription?subType="+type;
        // A pageIndex of -1 leaves orgIndex out of the query entirely. Any other value, 0
        // included, is sent.
        if(pageIndex!=-1){
            url+="&orgIndex="+pageIndex;
        }
        // The token comes after subType and the optional orgIndex. For type 1 and page 3 while
        // logged in, the query reads subType=1&orgIndex=3&token= followed by the stored token.
        url=Config.getRequestUrl(Config.isLogin?(url+"&token="+app.getProperty("token")):url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancelHttp(109);
                String msg="获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject=JSON.parseObject(response);
                    if(jsonObject.containsKey("msg")){
                        msg=jsonObject.getString("msg");
                    }
                    if(jsonObject.containsKey("success")){
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")){
                                JSONObject json=jsonObject.getJSONObject("data");
                                // Here the subscription list sits at data.list.items, and each
                                // level must be present to reach what 111.
                                if(json.containsKey("list")){
                                    JSONObject json2=json.getJSONObject("list");
                                    if(json2.containsKey("items")){
                                        JSONArray jsonArray=json2.getJSONArray("items");
                                        List<SubClass> list= new ArrayList<>();
                                        for(int i=0;i<jsonArray.size();i++){
                                            JSONObject j = jsonArray.getJSONObject(i);
                                            // FormatUtil receives the uid property together with
                                            // each item, and the property is read again from app
                                            // for every item.
                                            SubClass institutionClass= FormatUtil.explandSubClass(j,app.getProperty("uid"));
                                            list.add(institutionClass);
                                        }
                                        Message message=new Message();
                                        message.what=111;
                                        message.obj=list;
                                        // This success path and the msg path below call
                                        // sendMessage, which queues the message on the handler's
                                        // looper. The fall-through and error paths call
                                        // handleMessage directly, so the handler sees these codes
                                        // at different times relative to the callback.
                                        uiHandler.sendMessage(message);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                    else if(jsonObject.containsKey("msg")){
                        // As in institutionByClass, this msg branch runs only when the body has no
                        // success key.
                        Message message=new Message();
                        message.what=110;
                        message.obj=jsonObject.getString("msg");
                        uiHandler.sendMessage(message);
                        return;
                    }
                }
                catch (Exception e){
                }
                // A parse error, a false success or missing list levels all end here, sent
                // synchronously through handleMessage.
                Message message=new Message();
                message.what=110;
                message.obj=msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelHttp(109);
                Message message=new Message();
                message.what=110;
                message.obj="获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Tag 109 ties both listeners' cancelHttp calls to this method's requests.
        stringRequest.setTag(109);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Drops every tracked request whose tag equals the given one. The int is boxed to Integer, and
     * equals matches because every request here was tagged with a boxed int. Matches are collected
     * first and removed afterwards, because removing inside the for-each would throw
     * ConcurrentModificationException. Only bookkeeping changes: cancel() is not called on the
     * removed requests.
     */
    @Override
    public void cancelHttp(int tag) {
        List<Request<?>> requestList1=new ArrayList<>();
        for(Request<?> request:requestList){
            if (request.getTag().equals(tag)) {
                requestList1.add(request);
            }
        }
        requestList.removeAll(requestList1);
    }

    /**
     * Cancels each tracked request not already canceled, so Volley delivers neither its response
     * nor its error listener. The list is then emptied. Requests already answered were removed by
     * cancelHttp and are not touched.
     */
    @Override
    public void cancelAll() {
        for(Request<?> request:requestList) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        // Cleared after the loop rather than inside it, so the list is never changed while being
        // iterated.
        requestList.clear();
    }

    /**
     * Loads one page of the user's favorite organizations under tag 9000. Success sends what 9001
     * with a List of InstitutionClass; failure sends what 9002 with a String. Items are mapped
     * field by field here instead of through FormatUtil.
     */
    @Override
    public void userFavoriteOrg(int page) {
        // The token parameter is always present, and it is empty when not logged in.
        // getInstitutuion, by contrast, leaves the token out entirely.
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.3/userFavoriteOrg"+"?token="+(Config.isLogin?app.getProperty("token"):"")+"&page="+page);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancelHttp(9000);
                String msg="获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject=JSON.parseObject(response);
                    if(jsonObject.containsKey("msg")){
                        msg=jsonObject.getString("msg");
                    }
                    // There is no separate branch for a false success; the msg read above, if any,
                    // is what the failure exit sends.
                    if(jsonObject.containsKey("success")){
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                if (json_data.containsKey("orgList")) {
                                    JSONObject json_orgList = json_data.getJSONObject("orgList");
                                    if (json_orgList.containsKey("items")) {
                                        List<InstitutionClass> institutionClasses = new ArrayList<>();
                                        JSONArray jsonArray = json_orgList.getJSONArray("items");
                                        // An empty or null items array still sends what 9001, with
                                        // an empty list and no placeholder entry.
                                        if (jsonArray != null && jsonArray.size() > 0) {
                                            for (int i = 0; i < jsonArray.size(); i++) {
                                                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                                InstitutionClass institutionClass = new InstitutionClass();
                                                // Every favorite entry is given type 0.
                                                institutionClass.setType(0);
                                                // Each field is set only when its key exists, so
                                                // absent keys leave the setter uncalled. A value
                                                // that StringUtils.isEmpty reports as empty is
                                                // stored as the empty string.
                                                if(jsonObject1.containsKey("orgName")){
                                                    String orgName=jsonObject1.getString("orgName");
                                                    orgName=StringUtils.isEmpty(orgName)?"":orgName;
                                                    institutionClass.setOrgName(orgName);
                                                }
                                                if(jsonObject1.containsKey("logo")){
                                                    String logo=jsonObject1.getString("logo");
                                                    logo=StringUtils.isEmpty(logo)?"":logo;
                                                    institutionClass.setLogo(logo);
                                                }
                                                if(jsonObject1.containsKey("oid")){
                                                    String oid=jsonObject1.getString("oid");
                                                    oid=StringUtils.isEmpty(oid)?"":oid;
                                                    institutionClass.setOid(oid);
                                                }
                                                // The timestamp string is stored as the display time
                                                // without any conversion.
                                                if(jsonObject1.containsKey("timestamp")){
                                                    String timestamp=jsonObject1.getString("timestamp");
                                                    timestamp=StringUtils.isEmpty(timestamp)?"":timestamp;
                                                    institutionClass.setShowTime(timestamp);
                                                }
                                                if(jsonObject1.containsKey("orgUrl")){
                                                    String orgUrl=jsonObject1.getString("orgUrl");
                                                    orgUrl=StringUtils.isEmpty(orgUrl)?"":orgUrl;
                                                    institutionClass.setOrgUrl(orgUrl);
                                                }
                                                institutionClasses.add(institutionClass);
                                            }
                                            // After the real entries, one blank type-0
                                            // InstitutionClass is appended as a trailing
                                            // placeholder. Three favorites therefore give a list
                                            // of four, so the list size is one more than the
                                            // favorite count.
                                            InstitutionClass institutionClass=new InstitutionClass();
                                            institutionClass.setType(0);//空的占位
                                            institutionClasses.add(institutionClass);
                                        }
                                        Message message = new Message();
                                        message.what = 9001;
                                        message.obj = institutionClasses;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e){
                }
                // Failure exit for parse errors and missing data, orgList or items keys.
                Message message=new Message();
                message.what=9002;
                message.obj=msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears tag 9000 and sends fixed text as what 9002.
                cancelHttp(9000);
                Message message=new Message();
                message.what=9002;
                message.obj="获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(9000);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads the advertising entries for the org site under tag 9003. Success sends what 9004 with
     * a single Organization built with 0, whose compilations hold the HotList entries from
     * FormatUtil.getSiteData. Failure sends what 9005 with a String.
     */
    @Override
    public void listedCompanyLabel() {
        // The site parameter is fixed to org, and the token is always present, empty when not
        // logged in.
        String url=Config.getRequestUrl("https://api.service.example/api/app/v4.5.1/advSiteInfo"
                +"?site=org"+"&token="+(Config.isLogin?app.getProperty("token"):""));
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancelHttp(9003);
                String msg="获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject=JSON.parseObject(response);
                    if(jsonObject.containsKey("msg")){
                        msg=jsonObject.getString("msg");
                    }
                    if(jsonObject.containsKey("success")){
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")){
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                if(json_data.containsKey("advList")) {
                                    JSONArray jsonArray = json_data.getJSONArray("advList");
                                    // An empty or missing advList counts as a failure here, not an
                                    // empty success, so the caller gets what 9005.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        List<HotList> list=new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            HotList hotList=FormatUtil.getSiteData(jsonObject1);
                                            list.add(hotList);
                                        }
                                        // All entries go into one Organization, not one per entry.
                                        Organization organization=new Organization(0);
                                        organization.setCompilationsMsg(list);
                                        Message message = new Message();
                                        message.what = 9004;
                                        message.obj = organization;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                catch (Exception e){
                }
                // Sends the server's msg if one was read, otherwise the default text, as what
                // 9005.
                Message message=new Message();
                message.what=9005;
                message.obj=msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelHttp(9003);
                Message message=new Message();
                message.what=9005;
                message.obj="获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        // The constructor already took the shared application queue; this check takes it again only
        // if the field is null. Methods without this check call add() on mRequestQueue as it is.
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Tag 9003 is the value both listeners pass to cancelHttp.
        stringRequest.setTag(9003);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads listed companies grouped by industry under tag 9006. Success sends what 9007 with a
     * List of Organization, each built with 1, one per industry. Failure sends what 9008 with a
     * String.
     */
    @Override
    public void listedCompany() {
        String url = Config.getRequestUrl("https://api.service.example/api/app/v4.3/listedCompany" + "?token=" + (Config.isLogin ? app.getProperty("token") : ""));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancelHttp(9006);
                String msg = "获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("msg")) {
                        msg = jsonObject.getString("msg");
                    }
                    if (jsonObject.containsKey("success")) {
                        if (jsonObject.getBooleanValue("success")) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                if (json_data.containsKey("companyIndustryList")) {
                                    JSONArray jsonArray = json_data.getJSONArray("companyIndustryList");
                                    // An empty or missing companyIndustryList fails with what 9008
                                    // instead of succeeding with an empty list.
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        List<Organization> organizations = new ArrayList<>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                            // Every industry is kept, even one whose orgList is
                                            // missing or empty. In that case
                                            // setInstitutionClassList is never called for it.
                                            Organization organization = new Organization(1);
                                            if(jsonObject1.containsKey("industryName")){
                                                String data=jsonObject1.getString("industryName");
                                                data= StringUtils.isEmpty(data)?"":data;
                                                organization.setIndustryName(data);
                                            }
                                            if(jsonObject1.containsKey("industryId")){
                                                String data=jsonObject1.getString("industryId");
                                                data= StringUtils.isEmpty(data)?"":data;
                                                organization.setIndustryId(data);
                                            }
                                            // orgCount is read with getString, so a numeric count
                                            // in the JSON arrives as its decimal text; 12 becomes
                                            // "12".
                                            if(jsonObject1.containsKey("orgCount")){
                                                String data=jsonObject1.getString("orgCount");
                                                data= StringUtils.isEmpty(data)?"":data;
                                                organization.setOrgCount(data);
                                            }
                                            if(jsonObject1.containsKey("orgList")){
                                                JSONArray jsonArray1 = jsonObject1.getJSONArray("orgList");
                                                if (jsonArray1 != null && jsonArray1.size() > 0) {
                                                    List<InstitutionClass> institutionClasses=new ArrayList<>();
                                                    for (int j = 0; j < jsonArray1.size(); j++) {
                                                        // The company rows are filled by hand with the same
                                                        // empty-string rule as the industry fields.
                                                        InstitutionClass institutionClass=new InstitutionClass();
                                                        JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                                        if(jsonObject2.containsKey("oid")){
                                                            String data=jsonObject2.getString("oid");
                                                            data= StringUtils.isEmpty(data)?"":data;
                                                            institutionClass.setOid(data);
                                                        }
                                                        if(jsonObject2.containsKey("orgName")){
                                                            String data=jsonObject2.getString("orgName");
                                                            data= StringUtils.isEmpty(data)?"":data;
                                                            institutionClass.setOrgName(data);
                                                        }
                                                        if(jsonObject2.containsKey("orgUrl")){
                                                            String data=jsonObject2.getString("orgUrl");
                                                            data= StringUtils.isEmpty(data)?"":data;
                                                            institutionClass.setOrgUrl(data);
                                                        }
                                                        if(jsonObject2.containsKey("logo")){
                                                            String data=jsonObject2.getString("logo");
                                                            data= StringUtils.isEmpty(data)?"":data;
                                                            institutionClass.setLogo(data);
                                                        }
                                                        if(jsonObject2.containsKey("stockCode")){
                                                            String data=jsonObject2.getString("stockCode");
                                                            data= StringUtils.isEmpty(data)?"":data;
                                                            institutionClass.setStockCode(data);
                                                        }
                                                        // getBoolean returns null for a JSON null, and that
                                                        // value is passed on as is. Only moreOrg's type 5
                                                        // branch turns null into false.
                                                        if(jsonObject2.containsKey("isFavorite")){
                                                            Boolean data=jsonObject2.getBoolean("isFavorite");
                                                            institutionClass.setFavorite(data);
                                                        }
                                                        institutionClasses.add(institutionClass);
                                                    }
                                                    organization.setInstitutionClassList(institutionClasses);
                                                }
                                            }
                                            organizations.add(organization);
                                        }
                                        // A non-empty industry array always reaches this success
                                        // message, even if no industry carried any companies.
                                        Message message = new Message();
                                        message.what = 9007;
                                        message.obj = organizations;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // The failure exit sends the server's msg or the default text as what 9008.
                Message message = new Message();
                message.what = 9008;
                message.obj = msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelHttp(9006);
                Message message = new Message();
                message.what = 9008;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(9006);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads recommended organizations grouped by class under tag 9015. Success sends what 9016
     * with a List of Organization, each built with 2; failure sends what 9017 with a String. The
     * section fields reuse the industry setters: section goes to industryName, orgClass to
     * industryId, and desc to orgCount.
     */
    @Override
    public void orgRecommend() {
        String url = Config.getRequestUrl("https://api.service.example/api/app/v4.3/orgRecommend" + "?token=" + (Config.isLogin ? app.getProperty("token") : ""));
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                cancelHttp(9015);
                String msg = "获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("msg")) {
                        msg = jsonObject.getString("msg");
                    }
                    if (jsonObject.containsKey("success")) {
                        if (jsonObject.getBooleanValue("success")) {
                            if (jsonObject.containsKey("data")) {
                                // Here data is an array of sections itself, with no wrapping
                                // object.
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // An empty or missing data array fails with what 9017.
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    List<Organization> organizations = new ArrayList<>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                                        Organization organization = new Organization(2);
                                        if(jsonObject1.containsKey("section")){
                                            String data=jsonObject1.getString("section");
                                            data= StringUtils.isEmpty(data)?"":data;
                                            organization.setIndustryName(data);
                                        }
                                        if(jsonObject1.containsKey("orgClass")){
                                            // orgClass is read as text, so a numeric 3 becomes the
                                            // id "3".
                                            String data=jsonObject1.getString("orgClass");
                                            data= StringUtils.isEmpty(data)?"":data;
                                            organization.setIndustryId(data);
                                        }
                                        if(jsonObject1.containsKey("desc")){
                                            String data=jsonObject1.getString("desc");
                                            data= StringUtils.isEmpty(data)?"":data;
                                            organization.setOrgCount(data);
                                        }
                                        if(jsonObject1.containsKey("list")){
                                            JSONArray jsonArray1 = jsonObject1.getJSONArray("list");
                                            if (jsonArray1 != null && jsonArray1.size() > 0) {
                                                List<InstitutionClass> institutionClasses=new ArrayList<>();
                                                for (int j = 0; j < jsonArray1.size(); j++) {
                                                    InstitutionClass institutionClass=new InstitutionClass();
                                                    JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                                                    if(jsonObject2.containsKey("oid")){
                                                        String data=jsonObject2.getString("oid");
                                                        data= StringUtils.isEmpty(data)?"":data;
                                                        institutionClass.setOid(data);
                                                    }
                                                    if(jsonObject2.containsKey("orgName")){
                                                        String data=jsonObject2.getString("orgName");
                                                        data= StringUtils.isEmpty(data)?"":data;
                                                        institutionClass.setOrgName(data);
                                                    }
                                                    if(jsonObject2.containsKey("orgUrl")){
                                                        String data=jsonObject2.getString("orgUrl");
                                                        data= StringUtils.isEmpty(data)?"":data;
                                                        institutionClass.setOrgUrl(data);
                                                    }
                                                    if(jsonObject2.containsKey("logo")){
                                                        String data=jsonObject2.getString("logo");
                                                        data= StringUtils.isEmpty(data)?"":data;
                                                        institutionClass.setLogo(data);
                                                    }
                                                    if(jsonObject2.containsKey("stockCode")){
                                                        String data=jsonObject2.getString("stockCode");
                                                        data= StringUtils.isEmpty(data)?"":data;
                                                        institutionClass.setStockCode(data);
                                                    }
                                                    if(jsonObject2.containsKey("isFavorite")){
                                                        Boolean data=jsonObject2.getBoolean("isFavorite");
                                                        institutionClass.setFavorite(data);
                                                    }
                                                    institutionClasses.add(institutionClass);
                                                }
                                                organization.setInstitutionClassList(institutionClasses);
                                                // Sections are added only inside this block, so a
                                                // section whose list is missing or empty is dropped.
                                                // For example, three sections with 4, 0 and 2
                                                // organizations give a result of two.
                                                organizations.add(organization);
                                            }
                                        }
                                    }
                                    // A non-empty data array always succeeds here, even when every
                                    // section was dropped and the list is empty.
                                    Message message = new Message();
                                    message.what = 9016;
                                    message.obj = organizations;
                                    uiHandler.handleMessage(message);
                                    return;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // The failure exit sends the server's msg or the default text as what 9017.
                Message message = new Message();
                message.what = 9017;
                message.obj = msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                cancelHttp(9015);
                Message message = new Message();
                message.what = 9017;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(9015);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Loads one page for a grouping chosen by type, always under tag 1000 with failure code 1002.
     * Type "1" queries listedCompanyByIndustry with id as industryId, type "2" queries
     * orgRecommendByClass with id as orgClass, and every other type queries gatherList with id as
     * gid. One response can produce several messages: the page count, the share data, then a
     * result whose code depends on type.
     */
    @Override
    public void moreOrg(int pageIndex,int pageSize,String id,final String type) {
        // The token is read once, before the URL is chosen, and is empty when not logged in.
        String token=Config.isLogin?app.getProperty("token"):"";
        String url;
        if("1".equals(type)){
            url="https://api.service.example/api/app/v4.3/listedCompanyByIndustry?token="+token+"&industryId="+id+"&page="+pageIndex+"&limit="+pageSize;
        }
        else if("2".equals(type)){
            url="https://api.service.example/api/app/v4.3/orgRecommendByClass?token="+token+"&orgClass="+id+"&page="+pageIndex+"&limit="+pageSize;
        }
        else {
            url="https://api.service.example/api/app/v4.5.1/gatherList?token="+token+"&gid="+id+"&page="+pageIndex+"&limit="+pageSize;
        }
        // All three URLs already contain the token, so unlike the other GET methods nothing is
        // appended after the choice.
        url=Config.getRequestUrl(url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Every moreOrg call shares tag 1000, so one response removes all pending moreOrg
                // requests from requestList, whatever their type.
                cancelHttp(1000);
                String msg = "获取数据失败，请检查下网络";
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("msg")) {
                        msg = jsonObject.getString("msg");
                    }
                    if (jsonObject.containsKey("success")) {
                        if (jsonObject.getBooleanValue("success")) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                if (json_data.containsKey("orgList")) {
                                    JSONObject json_orglist = json_data.getJSONObject("orgList");
                                    // The page count goes out as what 100 before the items are
                                    // looked at, and getIntValue gives 0 for a null value. The
                                    // handler therefore gets the count even when items is missing
                                    // and the response then ends in what 1002.
                                    if (json_orglist.containsKey("totalPages")) {
                                        int total = json_orglist.getIntValue("totalPages");
                                        Message message = new Message();
                                        message.what = 100;
                                        message.obj = total;
                                        uiHandler.handleMessage(message);
                                    }
                                    if (json_orglist.containsKey("items")) {
                                        JSONArray jsonArray = json_orglist.getJSONArray("items");
                                        // Types "1", "2" and "3" produce a single Organization
                                        // through analysis, sent as what 1001.
                                        if("1".equals(type) || "2".equals(type) || "3".equals(type)){
                                            if("3".equals(type)){
                                                if(jsonArray!=null && jsonArray.size()>0) {
                                                    // Share data goes out as what 9999 before analysis
                                                    // sends its result, and only for type "3" with a
                                                    // non-empty page. With direct handleMessage calls,
                                                    // the handler sees the share before the list.
                                                    analysisShareData(json_data);
                                                }
                                            }
                                            analysis(jsonArray, type);
                                        }
                                        else if("4".equals(type)){
                                            // Type "4" items become roadshow objects from
                                            // FormatUtil, sent in a List of Object as what 1003.
                                            // An empty page still sends 1003, with an empty list
                                            // and no share message.
                                            List<Object> roadShowJsons=new ArrayList<>();
                                            if (jsonArray != null && jsonArray.size() > 0) {
                                                analysisShareData(json_data);
                                                for (int i = 0; i < jsonArray.size(); i++) {
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    roadShowJsons.add(FormatUtil.analysisRoadshowJson(jsonObject2));
                                                }
                                            }
                                            Message message=new Message();
                                            message.what=1003;
                                            message.obj=roadShowJsons;
                                            uiHandler.handleMessage(message);
                                        }
                                        else if("5".equals(type)){
                                            // Type "5" items each become an Intelligent, built by
                                            // FormatUtil and wrapped in a SearchIntelligent.
                                            // displayName, uid and isFavorite are then set from
                                            // the item, and showAttention is forced on. The list
                                            // is sent as what 1004.
                                            List<SearchIntelligent> searchIntelligents=new ArrayList<>();
                                            if (jsonArray != null && jsonArray.size() > 0) {
                                                analysisShareData(json_data);
                                                for(int i=0;i<jsonArray.size();i++){
                                                    SearchIntelligent searchIntelligent=new SearchIntelligent();
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    Intelligent intelligent=FormatUtil.analysisIntelligentJson(jsonObject2);
                                                    if(jsonObject2.containsKey("displayName")) {
                                                        String data = jsonObject2.getString("displayName");
                                                        data = StringUtils.isEmpty(data) ? "" : data;
                                                        intelligent.setUserName(data);
                                                    }
                                                    if(jsonObject2.containsKey("uid")) {
                                                        String data = jsonObject2.getString("uid");
                                                        data = StringUtils.isEmpty(data) ? "" : data;
                                                        intelligent.setUid(data);
                                                    }
                                                    if(jsonObject2.containsKey("isFavorite")) {
                                                        Boolean data = jsonObject2.getBoolean("isFavorite");
                                                        // A JSON null isFavorite becomes false here, instead
                                                        // of being passed on as null.
                                                        data =data==null?false: data;
                                                        intelligent.setFollow(data);
                                                    }
                                                    intelligent.setShowAttention(true);
                                                    searchIntelligent.setIntelligent(intelligent);
                                                    searchIntelligents.add(searchIntelligent);
                                                }
                                            }
                                            Message message=new Message();
                                            message.what=1004;
                                            message.obj=searchIntelligents;
                                            uiHandler.handleMessage(message);
                                        }
                                        else if("6".equals(type)){
                                            // Type "6" items become Link objects holding title,
                                            // url and coverUrl, sent as what 1005. An empty page
                                            // sends an empty list.
                                            List<Link> links=new ArrayList<>();
                                            if (jsonArray != null && jsonArray.size() > 0) {
                                                analysisShareData(json_data);
                                                for(int i=0;i<jsonArray.size();i++){
                                                    Link link=new Link();
                                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                                    if(jsonObject2.containsKey("title")) {
                                                        String data = jsonObject2.getString("title");
                                                        data = StringUtils.isEmpty(data) ? "" : data;
                                                        link.setTitle(data);
                                                    }
                                                    if(jsonObject2.containsKey("url")) {
                                                        String data = jsonObject2.getString("url");
                                                        data = StringUtils.isEmpty(data) ? "" : data;
                                                        link.setUrl(data);
                                                    }
                                                    if(jsonObject2.containsKey("coverUrl")) {
                                                        String data = jsonObject2.getString("coverUrl");
                                                        data = StringUtils.isEmpty(data) ? "" : data;
                                                        link.setCoverUrl(data);
                                                    }
                                                    links.add(link);
                                                }
                                            }
                                            Message message=new Message();
                                            message.what=1005;
                                            message.obj=links;
                                            uiHandler.handleMessage(message);
                                        }
                                        // Once items exists, the listener returns for every type.
                                        // A type outside "1" to "6" sends no result message at
                                        // all, only the page count when present.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Reached after a parse error or a missing data, orgList or items key. The page
                // count may already have been sent before this.
                Message message = new Message();
                message.what = 1002;
                message.obj = msg;
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error clears tag 1000 and sends fixed text as what 1002.
                cancelHttp(1000);
                Message message = new Message();
                message.what = 1002;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(1000);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Copies the four share fields from the page's data object into a Share and sends it as what
     * 9999. Absent keys leave fields unset, and empty values become the empty string.
     */
    private void analysisShareData(JSONObject json_data){
        Share share=new Share();
        if(json_data.containsKey("shareTitle")) {
            String shareTitle = json_data.getString("shareTitle");
            shareTitle = StringUtils.isEmpty(shareTitle) ? "" : shareTitle;
            share.setShareTitle(shareTitle);
        }
        if(json_data.containsKey("shareImgUrl")) {
            String shareImgUrl = json_data.getString("shareImgUrl");
            shareImgUrl = StringUtils.isEmpty(shareImgUrl) ? "" : shareImgUrl;
            share.setShareImgUrl(shareImgUrl);
        }
        if(json_data.containsKey("shareDesc")) {
            String shareDesc = json_data.getString("shareDesc");
            shareDesc = StringUtils.isEmpty(shareDesc) ? "" : shareDesc;
            share.setShareDesc(shareDesc);
        }
        if(json_data.containsKey("shareLink")) {
            String shareLink = json_data.getString("shareLink");
            shareLink = StringUtils.isEmpty(shareLink) ? "" : shareLink;
            share.setShareLink(shareLink);
        }
        Message message=new Message();
        message.what=9999;
        // The share is sent only when its link is non-empty; otherwise obj is null. A handler must
        // therefore treat a null 9999 as having no share, even when title or image were present.
        if(StringUtils.isEmpty(share.getShareLink())){
            message.obj=null;
        }
        else {
            message.obj=share;
        }
        uiHandler.handleMessage(message);
    }

    /**
     * Builds one Organization from a page of items for moreOrg's types "1" to "3" and sends it as
     * what 1001. A null or empty array sends what 1001 with obj null, not an empty Organization.
     * Integer.valueOf(type) becomes the Organization's constructor argument, and moreOrg reaches
     * this method only with "1", "2" or "3".
     */
    private void analysis(JSONArray jsonArray,String type){
        Organization organization=null;
        if(jsonArray!=null && jsonArray.size()>0){
            organization=new Organization(Integer.valueOf(type));
            List<InstitutionClass> institutionClasses=new ArrayList<>();
            for(int i=0;i<jsonArray.size();i++){
                JSONObject jsonObject= jsonArray.getJSONObject(i);
                InstitutionClass institutionClass=new InstitutionClass();
                // Rows from type "3" get item type 2, and rows from types "1" and "2" get item
                // type 1.
                if("3".equals(type)){
                    institutionClass.setType(2);
                }
                else {
                    institutionClass.setType(1);
                }
                if(jsonObject.containsKey("oid")){
                    String oid=jsonObject.getString("oid");
                    oid=StringUtils.isEmpty(oid)?"":oid;
                    institutionClass.setOid(oid);
                }
                if(jsonObject.containsKey("orgName")){
                    String orgName=jsonObject.getString("orgName");
                    orgName=StringUtils.isEmpty(orgName)?"":orgName;
                    institutionClass.setOrgName(orgName);
                }
                if(jsonObject.containsKey("orgUrl")){
                    String orgUrl=jsonObject.getString("orgUrl");
                    orgUrl=StringUtils.isEmpty(orgUrl)?"":orgUrl;
                    institutionClass.setOrgUrl(orgUrl);
                }
                if(jsonObject.containsKey("logo")){
                    String logo=jsonObject.getString("logo");
                    logo=StringUtils.isEmpty(logo)?"":logo;
                    institutionClass.setLogo(logo);
                }
                // For type "2", stockCode is set to the literal "2" whatever the item holds. Types
                // "1" and "3" take stockCode from the item when the key is present.
                if("2".equals(type)){
                    institutionClass.setStockCode("2");
                }
                else {
                    if(jsonObject.containsKey("stockCode")){
                        String stockCode=jsonObject.getString("stockCode");
                        stockCode=StringUtils.isEmpty(stockCode)?"":stockCode;
                        institutionClass.setStockCode(stockCode);
                    }
                }
                // As elsewhere, a JSON null isFavorite is passed on as null.
                if(jsonObject.containsKey("isFavorite")){
                    Boolean isFavorite=jsonObject.getBoolean("isFavorite");
                    institutionClass.setFavorite(isFavorite);
                }
                institutionClasses.add(institutionClass);
            }
            organization.setInstitutionClassList(institutionClasses);
        }
        // Sent on both branches, with obj null when the page had no items.
        Message message =new Message();
        message.what = 1001;
        message.obj = organization;
        uiHandler.handleMessage(message);
    }

    /**
     * Posts a claim for one organization under tag 1009. Success sends what 1007 with the orgId;
     * failure sends what 1008 with a String. Unlike subscribeOrg, a body with a false success also
     * forwards its msg.
     */
    @Override
    public void claimFlagShip(final String orgId) {
        // As in subscribeOrg, the URL carries only 1=1, and the real parameters go in the form
        // body.
        String url = Config.getRequestUrl("https://api.service.example/api/app/v4.7/claimFlagShip" + "?1=1");
        StringRequest stringRequest=new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Tag 1009 differs from both result codes, so the tag and the what codes must be
                // kept apart when changing them.
                cancelHttp(1009);
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    if (jsonObject.containsKey("success")) {
                        if (jsonObject.getBooleanValue("success")) {
                            Message message = new Message();
                            message.what = 1007;
                            message.obj = orgId;
                            uiHandler.handleMessage(message);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                Message message = new Message();
                                String msg = jsonObject.getString("msg");
                                message.what = 1008;
                                message.obj = msg;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                    else {
                        // A body without any success key also forwards its msg, if present, under
                        // what 1008.
                        if (jsonObject.containsKey("msg")) {
                            Message message = new Message();
                            String msg = jsonObject.getString("msg");
                            message.what = 1008;
                            message.obj = msg;
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                // The fixed text used when parsing fails, or when no msg accompanies a false or
                // missing success.
                Message message=new Message();
                message.what=1008;
                message.obj="操作失败!";
                uiHandler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error sends a different fixed text under the same code 1008.
                cancelHttp(1009);
                Message message=new Message();
                message.what=1008;
                message.obj="操作失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }){
            // The form body holds only oid and token, and token is the empty string when not
            // logged in.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                String token=Config.isLogin?app.getProperty("token"):"";
                map.put("oid",orgId);
                map.put("token", token);
                return map;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> map = new HashMap<String, String>();
                return Config.setVolleyCookie(map);
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Both listeners pass this same tag to cancelHttp, so one answer clears every pending
        // claim.
        stringRequest.setTag(1009);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }
}
