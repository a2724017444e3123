/*
 * Fetches roadshow meeting listings from the remote API with Volley GET requests and reports the
 * parsed result to the caller's Handler as Message codes. Both fetch methods build a URL, append
 * the login token when Config.isLogin is set, and supply cookies through getHeaders. They then tag
 * the request with the caller's requestTag and record it in requestList before queueing it. Each
 * response or error callback first drops its tag from requestList via removeHttp, then turns the
 * JSON into Meet objects through FormatUtil and calls handleMessage directly. cancleHttp and
 * canlceAll use the same list to cancel pending requests by tag or all at once.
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.PreferBeginBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PreferBeginBizImpl implements PreferBeginBiz {
    private Context context = null;
    private Handler handler = null;

    /**
     * Requests issued by this instance that have not yet been answered or cancelled; several
     * requests may share one tag, and every tag-based method acts on all of them together.
     */
    private List<Request<?>> requestList = new ArrayList<>();
    private RequestQueue mRequestQueue = null;
    private MyApplication app = null;

    public PreferBeginBizImpl(Context ctx, Handler hand) {
        this.context = ctx;
        this.handler = hand;
        // The cast requires the application object to be a MyApplication; it is used only to read
        // the stored login token.
        this.app = (MyApplication) this.context.getApplicationContext();
    }

    /**
     * Requests the meetings for three consecutive days filtered by classId and replies with
     * what=10 and a List<Meet>, or what=11 and an error String. The call returns at once and the
     * handler is invoked later from a Volley callback.
     */
    @Override
    public void getThreeDayPreBeginSee(final int requestTag, String classId) {
        String url = "https://api.roadshowchina.cn/Mobile/App4/threeDayMeet?classId="+classId;
        // The token parameter is added only for a logged-in user, so anonymous calls get a URL
        // ending at classId.
        if(Config.isLogin)
            url += "&token="+app.getProperty("token");
        String requestUrl = Config.getRequestUrl(url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, response -> {

                // Runs before parsing, so the request leaves requestList even when parsing throws.
                removeHttp(requestTag);
                try{
                    JSONObject jsonObject = JSON.parseObject(response);
                    // Any path that does not return below falls through to the generic failure
                    // message after the try: a missing success or data key, a false success
                    // without msg, or a parse exception.
                    if(jsonObject.containsKey("success")){
                        //返回成功
                        if(jsonObject.getBooleanValue("success")){
                            if(jsonObject.containsKey("data")){
                                JSONObject data = jsonObject.getJSONObject("data");
                                // The three day groups are appended in the order today, tomorrow,
                                // day after, and showType records the group as 1, 2 or 3; two
                                // today items and one tomorrow item give a list of three with
                                // showTypes 1, 1, 2. Items for which analysisRoadshowJson returns
                                // null are skipped, and an absent group key adds nothing.
                                List<Meet> meets = new ArrayList<>();
                                if(data.containsKey("todayMeets")){
                                    JSONObject todayMeets = data.getJSONObject("todayMeets");
                                    if(todayMeets.containsKey("items")){
                                        JSONArray items = todayMeets.getJSONArray("items");
                                        for(int i = 0;i < items.size();i++){
                                            JSONObject obj = items.getJSONObject(i);
                                            Meet meet = FormatUtil.analysisRoadshowJson(obj);
                                            if(meet != null){
                                                meet.setShowType(1);
                                                meets.add(meet);
                                            }
                                        }
                                    }
                                }
                                if(data.containsKey("tomorrowMeets")){
                                    JSONObject todayMeets = data.getJSONObject("tomorrowMeets");
                                    if(todayMeets.containsKey("items")){
                                        JSONArray items = todayMeets.getJSONArray("items");
                                        for(int i = 0;i < items.size();i++){
                                            JSONObject obj = items.getJSONObject(i);
                                            Meet meet = FormatUtil.analysisRoadshowJson(obj);
                                            if(meet != null){
                                                meet.setShowType(2);
                                                meets.add(meet);
                                            }
                                        }
                                    }
                                }
                                if(data.containsKey("afterTomorrowMeets")){
                                    JSONObject todayMeets = data.getJSONObject("afterTomorrowMeets");
                                    if(todayMeets.containsKey("items")){
                                        JSONArray items = todayMeets.getJSONArray("items");
                                        for(int i = 0;i < items.size();i++){
                                            JSONObject obj = items.getJSONObject(i);
                                            Meet meet = FormatUtil.analysisRoadshowJson(obj);
                                            if(meet != null){
                                                meet.setShowType(3);
                                                meets.add(meet);
                                            }
                                        }
                                    }
                                }
                                Message msgObj = new Message();
                                msgObj.what = 10;
                                msgObj.obj = meets;
                                // handleMessage is called directly rather than through
                                // sendMessage, so the handler code runs synchronously inside the
                                // Volley callback instead of being queued on the handler's looper.
                                handler.handleMessage(msgObj);
                                return;
                            }
                        }
                        else{
                            if(jsonObject.containsKey("msg")){
                                Message msgObj = new Message();
                                msgObj.what = 11;
                                msgObj.obj = jsonObject.getString("msg");
                                handler.handleMessage(msgObj);
                                return;
                            }
                        }
                    }
                }
                catch(Exception e){}
                Message msgObj = new Message();
                msgObj.what = 11;
                msgObj.obj = "获取数据失败";
                handler.handleMessage(msgObj);
            }, error -> {
                // Network errors, HTTP error statuses and timeouts after the retry all end here
                // with what=11.
                removeHttp(requestTag);
                Message msg = new Message();
                msg.what = 11;
                msg.obj = "获取数据失败,请检查下网络";
                handler.handleMessage(msg);
            }) {
            @Override
            public Map<String, String> getHeaders() {
                // Headers come from Config.setVolleyCookie applied to an empty map, so whatever it
                // puts there is the full header set of the request.
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // The application's shared queue is taken on the first request and then reused by later
        // requests from this instance.
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        // The first attempt times out after 10 s and one retry is allowed; with backoff multiplier
        // 1.0 Volley raises the timeout by 10 × 1.0 to 20 s for the retry, so a silent server
        // reaches the error callback after about 30 s.
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        // The int is boxed to an Integer here, which is what lets removeHttp and cancleHttp match
        // it with equals; it must be set before the request is recorded and queued.
        stringRequest.setTag(requestTag);
        // Recorded before queueing so a cancel issued right after this call still finds the
        // request.
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Fetches one page of later meetings for classId, with page and limit passed straight into the
     * query string. Replies with what=12 and a List<Meet>, which is empty when items is empty, or
     * with what=13 and an error String.
     */
    @Override
    public void getPreBeginSeeList(final int requestTag, int page,int limit,String classId) {
        String url = "https://api.roadshowchina.cn/Mobile/App4/afterMeet?page="+page+"&limit="+limit+"&classId="+classId;
        if(Config.isLogin)
            url += "&token="+app.getProperty("token");
        String requestUrl = Config.getRequestUrl(url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl, response -> {

            removeHttp(requestTag);
            try{
                JSONObject jsonObject = JSON.parseObject(response);
                if(jsonObject.containsKey("success")){
                    //返回成功
                    if(jsonObject.getBooleanValue("success")){
                        if(jsonObject.containsKey("data")){
                            JSONObject data = jsonObject.getJSONObject("data");
                            if(data.containsKey("list")){
                                JSONObject list = data.getJSONObject("list");
                                if(list.containsKey("items")){
                                    JSONArray items = list.getJSONArray("items");
                                    // Unlike the three-day list, no showType is set on these Meet
                                    // objects.
                                    List<Meet> meets = new ArrayList<>();
                                    for(int i = 0;i < items.size();i++){
                                        JSONObject obj = items.getJSONObject(i);
                                        Meet meet = FormatUtil.analysisRoadshowJson(obj);
                                        if(meet != null){
                                            meets.add(meet);
                                        }
                                    }
                                    Message msgObj = new Message();
                                    msgObj.what = 12;
                                    msgObj.obj = meets;
                                    handler.handleMessage(msgObj);
                                    return;
                                }
                            }
                        }
                    }
                    else{
                        if(jsonObject.containsKey("msg")){
                            Message msgObj = new Message();
                            msgObj.what = 13;
                            msgObj.obj = jsonObject.getString("msg");
                            handler.handleMessage(msgObj);
                            return;
                        }
                    }
                }
            }
            catch(Exception e){}
            // Reached when data, list or items is missing, when success is false without msg, or
            // when parsing throws.
            Message msgObj = new Message();
            msgObj.what = 13;
            msgObj.obj = "获取数据失败";
            handler.handleMessage(msgObj);
        }, error -> {
            removeHttp(requestTag);
            Message msg = new Message();
            msg.what = 13;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // Same lazy lookup as in getThreeDayPreBeginSee, so whichever fetch runs first obtains the
        // shared queue.
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy( new DefaultRetryPolicy(10 * 1000,
                1, 1.0f));
        stringRequest.setTag(requestTag);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * Forgets every request with the given tag without cancelling it; the response and error
     * callbacks call this once their request has finished. The tag is boxed to Integer so equals
     * matches the Integer stored by setTag, and matches are removed after the loop to avoid a
     * ConcurrentModificationException.
     */
    @Override
    public void removeHttp(int tag) {
        List<Request<?>> reList = new ArrayList<>();
        for (Request<?> request : requestList) {
            if (request.getTag().equals(tag)) {
                reList.add(request);
            }
        }
        requestList.removeAll(reList);
    }

    /**
     * Cancels the requests with this tag, skipping ones already cancelled, and drops them from
     * requestList. Volley delivers no response or error for a request cancelled before delivery,
     * so the handler gets no message for it.
     */
    @Override
    public void cancleHttp(int tag) {
        List<Request<?>> reList = new ArrayList<>();
        for (Request<?> request : requestList) {
            if (request.getTag().equals(tag)) {
                if(!request.isCanceled())
                    request.cancel();
                reList.add(request);
            }
        }
        requestList.removeAll(reList);
    }

    /**
     * Cancels every tracked request regardless of tag; the list is cleared only after the loop, so
     * iterating it while cancelling is fine.
     */
    @Override
    public void canlceAll() {
        for (Request<?> request : requestList) {
            if(!request.isCanceled())
                request.cancel();
        }
        requestList.clear();
    }
}
