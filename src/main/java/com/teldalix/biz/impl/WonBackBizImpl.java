/*
 * Fetches meeting data from a remote HTTP API with Volley and passes each outcome to the caller's
 * Handler as a Message. Each fetch method builds a GET URL and wraps it in a StringRequest whose
 * listener parses a JSON envelope made of success, data and msg. The request is tagged with the
 * caller's what value, recorded in requestList and added to the application's shared RequestQueue.
 * Each callback first drops the tracked entries for its tag through removeHttp, then reports
 * either an even what code with parsed data or the next odd code with an error text. cancleHttp
 * and canlceAll cancel and forget outstanding requests, either by tag or all at once.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.WonBackBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.ChoiceType;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Issues the meeting-list, category and detail requests through the shared Volley queue, taken on first use.
 * Every request is tracked in requestList under its caller's "what" tag, so the caller can cancel
 * it later.
 */
public class WonBackBizImpl implements WonBackBiz {

    /**
     * Kept from the caller; the request queue is the application's.
     */
    private Context context=null;
    /**
     * Receives every result. handleMessage is called on it directly rather than sent, so the
     * handler's code runs synchronously inside the Volley callback instead of being queued on its
     * Looper.
     */
    private Handler handler=null;
    /**
     * Requests still in flight, identified only by their tag, the caller's what value. Several
     * entries may share one tag, and removeHttp and cancleHttp act on all of them together.
     */
    private List<Request<?>> requestList=new ArrayList<Request<?>>();
    /**
     * Null until the first request method runs. After that it holds the queue from
     * MyApplication.getInstance(), which every later request of this instance reuses.
     */
    private RequestQueue mRequestQueue=null;
    /**
     * Application object cast from the context. It is read only for the login token appended to
     * the two meeting-list URLs.
     */
    private MyApplication app=null;


    /**
     * The context's application object must be a MyApplication, or the cast in the body throws
     * ClassCastException. No request is made here.
     */
    public WonBackBizImpl(Context context,Handler handler) {
        this.context = context;
        this.handler = handler;
        app= (MyApplication) context.getApplicationContext();
    }

    /**
     * Loads the meetings of the last three days for a class and merges them into one list. Today's
     * items get showType 1, yesterday's 2 and the day before's 3, and the groups are appended in
     * that order. For example, two items today and one yesterday give a list with showTypes 1, 1,
     * 2. Success arrives as what 10 with a List<Meet>, and every failure as what 11 with a String.
     */
    @Override
    public void getThreeDayWonBackSee(int what, String classId) {
        // classId is appended as given, so it must already be valid query text. A null classId
        // would be appended as the text null.
        String url="https://api.meetings.example/Mobile/App4/beforeThreeDayMeet?classId=" + classId;
        if (Config.isLogin)     //登录以后才传token
            url+="&token="+app.getProperty("token");

        // Config.getRequestUrl runs after the token is appended, so it sees the complete query.
        url=Config.getRequestUrl(url);
        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // The tracking entry is dropped before parsing, so even a failed parse leaves
                // nothing behind for cancleHttp to cancel. Every tracked request with the same
                // what is dropped, not only this one.
                removeHttp(what);
                try{

                    // Any exception while parsing or reading the envelope is swallowed by the
                    // catch below and ends in the generic failure message after it.
                    JSONObject fatherObj=JSON.parseObject(s);
                    // A response without success, or with success true but no data, skips both
                    // returns and reaches the generic failure message.
                    if (fatherObj.containsKey("success"))
                    {
                        boolean success=fatherObj.getBooleanValue("success");
                        if (success)    //请求成功
                        {
                            if (fatherObj.containsKey("data"))
                            {

                                // The three day groups are read independently. A missing group, or
                                // a group without items, adds nothing, so a data object with no
                                // groups still succeeds with an empty list.
                                JSONObject dataObj=fatherObj.getJSONObject("data");
                                List<Meet>list=new ArrayList<Meet>();
                                // 今天的路演
                                if (dataObj.containsKey("todayMeet"))
                                {
                                    JSONObject meetObj=dataObj.getJSONObject("todayMeet");
                                    if (meetObj.containsKey("items"))
                                    {
                                        JSONArray meetArray=meetObj.getJSONArray("items");

                                        for (int i=0;i<meetArray.size();i++)
                                        {
                                            // Entries the formatter returns as null are skipped,
                                            // so the list can be shorter than the item array.
                                            Meet meet= FormatUtil.analysisRoadshowJson(meetArray.getJSONObject(i));
                                            if (meet!=null)
                                            {
                                                meet.setShowType(1);
                                                list.add(meet);
                                            }
                                        }
                                    }
                                }

                                // Parsed the same way as the today group. Appending here keeps
                                // yesterday's meetings after today's in the final list.
                                if (dataObj.containsKey("yesterdayMeet"))
                                {
                                    JSONObject meetObj=dataObj.getJSONObject("yesterdayMeet");
                                    if (meetObj.containsKey("items"))
                                    {
                                        JSONArray meetArray=meetObj.getJSONArray("items");

                                        for (int i=0;i<meetArray.size();i++)
                                        {
                                            Meet meet= FormatUtil.analysisRoadshowJson(meetArray.getJSONObject(i));
                                            if (meet!=null)
                                            {
                                                meet.setShowType(2);
                                                list.add(meet);
                                            }
                                        }
                                    }
                                }

                                // The key beforYesterdayMeet must match the server's field
                                // exactly. This group is appended last, with showType 3.
                                if (dataObj.containsKey("beforYesterdayMeet"))
                                {
                                    JSONObject meetObj=dataObj.getJSONObject("beforYesterdayMeet");

                                    if (meetObj.containsKey("items"))
                                    {
                                        JSONArray meetArray=meetObj.getJSONArray("items");

                                        for (int i=0;i<meetArray.size();i++)
                                        {
                                            Meet meet= FormatUtil.analysisRoadshowJson(meetArray.getJSONObject(i));
                                            if (meet!=null)
                                            {
                                                meet.setShowType(3);
                                                list.add(meet);
                                            }
                                        }
                                    }
                                }

                                // The Message is built new rather than taken from the pool and is
                                // handed straight to handleMessage. The return keeps the generic
                                // failure below from also being sent.
                                Message message=new Message();
                                message.what= 10;
                                message.obj=list;
                                handler.handleMessage(message);
                                return;

                            }
                        }
                        else    //失败
                        {
                            // When success is false, the server's msg is forwarded as what 11. A
                            // false success without msg falls through to the generic text.
                            if (fatherObj.containsKey("msg"))
                            {
                                String msg=fatherObj.getString("msg");
                                Message message=new Message();
                                message.what=11;
                                message.obj=msg;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {

                }
                // Reached after an exception, or after any envelope that matched neither return,
                // so the caller gets what 11 on these paths.
                Message message=new Message();
                message.what= 11;
                message.obj="获取数据失败";
                handler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network, timeout and HTTP errors also release the tracking entry first, then
                // report what 11 with a text different from the parse-failure text, so the caller
                // can tell the two apart by the message.
                removeHttp(what);
                Message message=new Message();
                message.what= 11;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                // Volley calls getHeaders when it sends the request. Starting from an empty map,
                // the headers are whatever Config.setVolleyCookie returns.
                Map<String,String> headers=new HashMap<String, String>();
                return Config.setVolleyCookie(headers);
            }};

            // The shared application queue is taken on the first request and reused afterwards.
            if (mRequestQueue==null)
                mRequestQueue=MyApplication.getInstance().getRequestQueue();

            stringRequest.setRequestQueue(mRequestQueue);
            // Ten-second timeout, one retry and backoff multiplier 1. Volley grows the timeout by
            // the timeout times the multiplier, so the second attempt waits 20000 ms.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
            // The tag is the boxed what Integer. removeHttp and cancleHttp match it with equals,
            // so the same int value finds it.
            stringRequest.setTag(what);
            // 添加到请求队列
            requestList.add(stringRequest);
            // The request is recorded in requestList before it enters the queue, so its tracking
            // entry exists before any callback for it can run.
            mRequestQueue.add(stringRequest);

    }


    /**
     * Loads one page of earlier meetings for a class, putting page and limit into the query
     * unchanged. Success is what 12 with the List<Meet> built from data.list.items, and failure is
     * what 13 with a String.
     */
    @Override
    public void getWonBackSeeList(int what,int page, int limit, String classId) {

        String url="https://api.meetings.example/Mobile/App4/earlierMeet?page="+page+"&limit="+limit+"&classId=" + classId;
        if (Config.isLogin)     //登录以后才传token
            url+="&token="+app.getProperty("token");

        url=Config.getRequestUrl(url);

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Same order as the three-day request: release the tracking entry first, then
                // parse.
                removeHttp(what);
                try{

                    JSONObject fatherObj=JSON.parseObject(s);
                    if (fatherObj.containsKey("success"))
                    {
                        boolean success=fatherObj.getBooleanValue("success");
                        if (success)    //请求成功
                        {
                            if (fatherObj.containsKey("data"))
                            {

                                JSONObject dataObj=fatherObj.getJSONObject("data");
                                // A result is sent only when data.list.items exists. A response
                                // lacking any of these levels falls through to the generic what 13
                                // failure, while an empty items array succeeds with an empty list.
                                if (dataObj.containsKey("list"))
                                {
                                    JSONObject listObj=dataObj.getJSONObject("list");

                                    if (listObj.containsKey("items"))
                                    {
                                        JSONArray itemArray = listObj.getJSONArray("items");

                                        List<Meet> list = new ArrayList<Meet>();
                                        for (int i = 0; i < itemArray.size(); i++) {
                                            // Unlike the three-day list, no showType is set here,
                                            // so each Meet keeps whatever the formatter gave it.
                                            Meet meet= FormatUtil.analysisRoadshowJson(itemArray.getJSONObject(i));
                                            if (meet!=null)
                                                list.add(meet);
                                        }

                                        Message message=new Message();
                                        message.what= 12;
                                        message.obj=list;
                                        handler.handleMessage(message);
                                        return;

                                    }

                                }
                            }
                        }
                        else    //失败
                        {
                            if (fatherObj.containsKey("msg"))
                            {
                                String msg=fatherObj.getString("msg");
                                Message message=new Message();
                                message.what=13;
                                message.obj=msg;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {

                }
                Message message=new Message();
                message.what= 13;
                message.obj="获取数据失败";
                handler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors for the page request are reported as what 13.
                removeHttp(what);
                Message message=new Message();
                message.what= 13;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                return Config.setVolleyCookie(headers);
            }};

            if (mRequestQueue==null)
                mRequestQueue=MyApplication.getInstance().getRequestQueue();

            stringRequest.setRequestQueue(mRequestQueue);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
            stringRequest.setTag(what);
            // 添加到请求队列
            requestList.add(stringRequest);
            mRequestQueue.add(stringRequest);

    }

    /**
     * Drops every tracked request whose tag equals what, without cancelling it. The callbacks call
     * it once a request has finished. Matches are gathered first and removed afterwards, because
     * removing inside the for-each would throw ConcurrentModificationException. An unknown what
     * leaves the list unchanged.
     */
    @Override
    public void removeHttp(int what) {

        List<Request<?>> temp_list=new ArrayList<Request<?>>();
        for (Request<?> mRequest:requestList)
        {
            // what is boxed to Integer for equals, so only tags set from the same int value match.
            if (mRequest.getTag().equals(what))
            {
                temp_list.add(mRequest);
            }
        }
        requestList.removeAll(temp_list);
    }

    /**
     * Cancels every still-active tracked request tagged what, then forgets all of them. A
     * cancelled Volley request does not deliver its response, so removeHttp is not reached for it,
     * and the removal here is its only cleanup.
     */
    @Override
    public void cancleHttp(int what) {
        List<Request<?>> temp_list=new ArrayList<Request<?>>();
        for (Request<?> mRequest:requestList)
        {
            if (mRequest.getTag().equals(what))
            {
                // Requests that are already cancelled are only removed, not cancelled again.
                if (!mRequest.isCanceled())
                {
                    mRequest.cancel();
                }
                temp_list.add(mRequest);
            }
        }
        requestList.removeAll(temp_list);
    }

    /**
     * Cancels every tracked request regardless of tag and empties the list. The queue and handler
     * stay in place, so later request calls can still add new entries.
     */
    @Override
    public void canlceAll() {
        for (Request<?> mRequest:requestList)
        {
            if (!mRequest.isCanceled())
            {
                mRequest.cancel();
            }
        }
        // The list is cleared after the loop, not during it, so it is never modified while being
        // iterated.
        requestList.clear();
    }


    /**
     * 获取分类的筛选条件
     */
    @Override
    public void getMeetClass(int what) {

        // No token is appended here, unlike the meeting-list requests, so the categories are
        // fetched the same way whether or not the user is logged in.
        String url= Config.getRequestUrl("https://api.meetings.example/Mobile/App2/getMeetClass?1=1");

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                removeHttp(what);
                try{

                    JSONObject fatherObj=JSON.parseObject(s);
                    if (fatherObj.containsKey("success"))
                    {
                        boolean success=fatherObj.getBooleanValue("success");
                        if (success)    //请求成功
                        {
                            if (fatherObj.containsKey("data"))
                            {

                                // data is read as an array here, whereas the meeting lists read it
                                // as an object.
                                JSONArray dataArray=fatherObj.getJSONArray("data");
                                List<ChoiceType>list=new ArrayList<ChoiceType>();

                                //默认值
                                ChoiceType chType=new ChoiceType();
                                // A preselected default choice with an empty itemId is placed
                                // first. For example, three categories from the server yield four
                                // choices, with the default at index 0.
                                chType.setSelect(true);
                                chType.setItemValue("全部路演");
                                chType.setItemId("");
                                list.add(chType);

                                for (int i=0;i<dataArray.size();i++)
                                {
                                    JSONObject json=dataArray.getJSONObject(i);
                                    ChoiceType choice=new ChoiceType();
                                    // A missing key leaves that ChoiceType field at its default,
                                    // while a present but null value is stored as an empty string.
                                    // The choice is added either way.
                                    if (json.containsKey("itemId"))
                                    {
                                        String value = json.getString("itemId");
                                        if (value==null)
                                            value="";
                                        choice.setItemId(value);
                                    }
                                    if (json.containsKey("itemValue"))
                                    {
                                        String value = json.getString("itemValue");
                                        if (value==null)
                                            value="";
                                        choice.setItemValue(value);
                                    }
                                    list.add(choice);
                                }
                                // Success is what 14 with a List<ChoiceType>. The failure paths
                                // below use what 15.
                                Message message=new Message();
                                message.what= 14;
                                message.obj=list;
                                handler.handleMessage(message);
                                return;

                            }
                        }
                        else    //失败
                        {
                            if (fatherObj.containsKey("msg"))
                            {
                                String msg=fatherObj.getString("msg");
                                Message message=new Message();
                                message.what=15;
                                message.obj=msg;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {

                }
                Message message=new Message();
                message.what= 15;
                message.obj="获取数据失败";
                handler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors for the category request are reported as what 15.
                removeHttp(what);
                Message message=new Message();
                message.what= 15;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers=new HashMap<String, String>();
                return Config.setVolleyCookie(headers);
            }};

            if (mRequestQueue==null)
                mRequestQueue=MyApplication.getInstance().getRequestQueue();

            stringRequest.setRequestQueue(mRequestQueue);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
            stringRequest.setTag(what);
            // 添加到请求队列
            requestList.add(stringRequest);
            mRequestQueue.add(stringRequest);

    }

    /**
     * 获取某一个路演详细信息
     */
    @Override
    public void getMeetDetial(int what, String meetId) {

        // meetId is appended as given and no token is added. Config.getRequestUrl receives the
        // finished URL.
        String url=Config.getRequestUrl("https://api.meetings.example/Mobile/app/meetInfo?mid=" + meetId);

        StringRequest stringRequest=new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                removeHttp(what);
                try{

                    JSONObject fatherObj=JSON.parseObject(s);
                    if (fatherObj.containsKey("success"))
                    {
                        boolean success=fatherObj.getBooleanValue("success");
                        if (success)    //请求成功
                        {

                            Meet meet=new Meet();
                            // Unlike the list methods, data is not checked for presence. If it is
                            // missing, reading from the null object throws, and the catch turns
                            // that into the generic what 17 failure.
                            JSONObject json=fatherObj.getJSONObject("data");

                            //解析基本数据
                            meet.setMid(json.getString("mid"));
                            meet.setOid(json.getString("oid"));
                            meet.setCoverUrl(json.getString("coverUrl"));
                            meet.setMeetTitle(json.getString("meetTitle"));

                            // getIntValue and getBooleanValue give 0 or false for absent keys, so
                            // playStatus, meetStatus, totalJoin, meetPriority and favorited fall
                            // back to those values, while getString leaves text fields null.
                            int playStatus=json.getIntValue("playStatus");  //播放状态
                            meet.setPlayStatus(playStatus);


                            //时间.地址
                            meet.setStartTime(json.getString("startTime"));
                            meet.setEndTime(json.getString("endTime"));
                            meet.setAddress(json.getString("addr"));

                            meet.setSponsor(json.getString("sponsor"));          //主办方

                            meet.setGuestSpeaker(json.getString("guestSpeaker"));    //演讲嘉宾

                            //内容
                            meet.setDetail(json.getString("detail"));

                            int meetStatus=json.getIntValue("meetStatus");   //状态
                            meet.setMeetStatus(meetStatus);

                            //底部按钮
                            meet.setBtnType(json.getString("btnType"));      //底部按钮类型
                            meet.setBtnAction(json.getString("btnAction"));      //底部按钮动作
                            meet.setBtnText(json.getString("btnText"));             //按钮文字


                            boolean isFavorite=json.getBooleanValue("favorited");    //判断是否已经收藏
                            meet.setFavorite(isFavorite);

                            meet.setShareTitle(json.getString("shareTitle"));
                            meet.setShareDesc(json.getString("shareDesc"));
                            meet.setShareLink(json.getString("shareLink"));
                            meet.setShareImgUrl(json.getString("shareImgUrl"));

                            //参会人数
                            int totalJoin=json.getIntValue("totalJoin");
                            meet.setTotalJoin(totalJoin);

                            int meetPriority=json.getIntValue("meetPriority");
                            meet.setMeetPriority(meetPriority);

                            // Only downloadEnable, mobileDownloadUrl and orgName are guarded by
                            // containsKey. When absent, the Meet keeps its own defaults for them,
                            // and present but null strings become empty.
                            if (json.containsKey("downloadEnable"))
                            {
                                boolean downloadEnable=json.getBooleanValue("downloadEnable");
                                meet.setDownloadEnable(downloadEnable);
                            }

                            if (json.containsKey("mobileDownloadUrl"))
                            {
                                String downurl=json.getString("mobileDownloadUrl");
                                if (downurl==null)
                                    downurl="";
                                meet.setMobileDownloadUrl(downurl);
                            }

                            if (json.containsKey("orgName"))
                            {
                                String orgName=json.getString("orgName");
                                if (orgName==null)
                                    orgName="";
                                meet.setOrgName(orgName);
                            }

                            // Success is what 16 with the single Meet. Every failure path uses
                            // what 17.
                            Message message=new Message();
                            message.what= 16;
                            message.obj=meet;
                            handler.handleMessage(message);
                            return;

                        }
                        else    //失败
                        {
                            if (fatherObj.containsKey("msg"))
                            {
                                String msg=fatherObj.getString("msg");
                                Message message=new Message();
                                message.what=17;
                                message.obj=msg;
                                handler.handleMessage(message);
                                return;
                            }
                        }
                    }

                } catch (Exception e) {

                }
                Message message=new Message();
                message.what= 17;
                message.obj="获取数据失败";
                handler.handleMessage(message);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Transport errors for the detail request release the tracking entry and report
                // what 17 with the network text.
                removeHttp(what);
                Message message=new Message();
                message.what= 17;
                message.obj="获取数据失败,请检查下网络";
                handler.handleMessage(message);
            }
        }){
            @Override
            public Map<String, String> getHeaders() {
                Map<String,String> headers=new HashMap<String, String>();
                return Config.setVolleyCookie(headers);
            }};

        // The shared queue is taken on first use, exactly as in the other request methods.
        if (mRequestQueue==null)
            mRequestQueue=MyApplication.getInstance().getRequestQueue();

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1));
        // Tagged with what, like the other requests, so cancleHttp can find and cancel a pending
        // detail load.
        stringRequest.setTag(what);
        // 添加到请求队列
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);

    }
}
