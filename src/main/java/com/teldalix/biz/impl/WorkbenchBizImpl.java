/*
 * Calls the workbench HTTP API and reports each result to one Handler. Each public method builds a
 * GET URL or a POST form, puts the request on the application's Volley queue, and parses the JSON
 * reply with fastjson, using Gson to map list items onto entity classes. It reports back by
 * calling handleMessage directly. Each method uses a tag and a pair of what codes, and a few of
 * these are shared between two methods. The success code carries a parsed result or the oid passed
 * in, and the failure code carries a String text; the unread-count call has only a success code.
 * Requests are tracked in requestList: each callback removes its entries by tag through
 * cancelHttp, and cancelAll cancels and forgets whatever is still pending.
 */
package com.teldalix.biz.impl;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.WorkbenchBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Audience;
import com.teldalix.entry.ContactsGroup;
import com.teldalix.entry.FinanceClass;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.Meet;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.entry.RoadshowManager;
import com.teldalix.entry.Word;
import com.teldalix.entry.WorkbenchUser;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Each instance keeps its own requestList, so cancelAll reaches only requests started through this
 * instance. The queue itself comes from MyApplication, so requests from other instances share it.
 */
public class WorkbenchBizImpl implements WorkbenchBiz {

    /**
     * Receives every outcome. msg.what tells the caller which call finished and whether it
     * succeeded. msg.obj holds either the parsed payload (a JSONObject, a list, an entity, an
     * Integer or the oid argument) or a String error text. The receiver must cast obj according to
     * what.
     */
    private Handler mHandler;

    /**
     * Holds requests that were queued by this instance and not yet answered. Entries are matched
     * by tag only, and several entries may share a tag when a method is called again before its
     * first reply arrives.
     */
    private List<Request<?>> requestList = new ArrayList<>();

    /**
     * Fetched once in the constructor and used for every request this instance sends.
     */
    private RequestQueue mRequestQueue = null;

    /**
     * MyApplication.getInstance() must already return a live application with its request queue,
     * because the queue is read here once and never refreshed.
     */
    public WorkbenchBizImpl(Handler mHandler) {
        this.mHandler = mHandler;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
    }

    /**
     * GET of the source index for organization oid. On success the data JSONObject is handed over
     * as it is, without mapping, under what 777. Any failure sends what 888 with a String: a body
     * without success or data, an exception while reading the body, or a network error. The
     * request uses tag 666.
     */
    @Override
    public void index(String token, int oid) {
        // The token is appended only when StringUtils.isEmpty reports it non-empty, and it is not
        // URL-encoded. The whole string then goes through Config.getRequestUrl, and the URL Volley
        // requests is whatever that returns.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/index?oid=" + oid;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        // Both listeners begin with cancelHttp using the same number that setTag assigns below. If
        // the two numbers differ, the answered request stays in requestList until cancelAll, which
        // then cancels a request that has already finished.
        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(666);
                // This default text is what the handler gets when the body cannot be read or
                // carries no msg field.
                String message = "获取数据失败，请检查下网络";
                try {
                    // A body that is not a readable JSON object ends in the empty catch below.
                    // message then still holds its default text, and execution falls through to
                    // the failure message, so a garbled reply is reported as 888 rather than lost.
                    JSONObject object = JSON.parseObject(arg0);
                    // All three checks must pass. A reply with success true but no data key takes
                    // the failure route, and its msg text, if present, is shown.
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Message msg = new Message();
                        msg.what = 777;
                        msg.obj = obj;
                        // handleMessage is called directly rather than posted, so the handler's
                        // code runs synchronously inside this Volley callback, on the thread
                        // Volley uses for delivery, before onResponse returns.
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;
                    }
                    // This check runs only after the success branch has been rejected. When it
                    // returns true the callback ends with no message at all, so the handler never
                    // hears about this request and Config.exitWorkbenchHint is the only reaction.
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    // A msg supplied by the server replaces the default text, so the user sees the
                    // server's explanation when there is one.
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }

                } catch (Exception e) {
                }

                // Reached in three cases: after a swallowed exception, after an unsuccessful body
                // that did not trigger the exit check, and after a successful body lacking data.
                // All three report the same failure code.
                Message msg = new Message();
                msg.what = 888;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // Volley routes timeouts (after the retry), connection failures and HTTP error
                // statuses here. The fixed text sent never includes details from the VolleyError.
                cancelHttp(666);
                Message msg = new Message();
                msg.what = 888;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            // Volley asks for headers when it performs the request, not when the request is built,
            // so Config.setVolleyCookie is consulted at send time and again on a retry. It starts
            // from an empty map each time.
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(666);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * GET of one page of meets. currentPage and pageCount are sent as page and limit without
     * checks. On success each meet is wrapped in a RoadshowManager and the list is sent as what
     * 1014. Failure is reported as 1015, and the request uses tag 1013.
     */
    @Override
    public void getMeets(int oid, String token, int currentPage, int pageCount) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meets?oid=" + oid + "&page=" + currentPage + "&limit=" + pageCount;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1013);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        // Success requires data.list.items. If data is null, lacks list, or list
                        // lacks items, the code drops to the failure route and sends 1015 even
                        // though the server reported success.
                        if (obj != null && obj.containsKey("list")) {
                            obj = obj.getJSONObject("list");

                            if (obj.containsKey("items")) {
                                JSONArray array = obj.getJSONArray("items");
                                // The list is created before the array check. An items key that
                                // holds an empty array or null therefore still yields an empty
                                // list under 1014 rather than a failure.
                                List<RoadshowManager> managers = new ArrayList<>();
                                if (array != null && array.size() > 0) {
                                    Meet meet = null;
                                    JSONObject jsonObject = null;
                                    Gson gson = new Gson();
                                    RoadshowManager manager = null;
                                    for (int i = 0; i < array.size(); i++) {
                                        // Each item is written back to JSON text and read by Gson
                                        // into a Meet, which is then wrapped in a fresh
                                        // RoadshowManager with only its meet set. Three items give
                                        // three managers in server order.
                                        manager = new RoadshowManager();
                                        // The cast expects every element to be a JSON object. Any
                                        // other element throws, which is caught below and reported
                                        // as 1015 with the default text.
                                        jsonObject = (JSONObject) array.get(i);
                                        meet = gson.fromJson(jsonObject.toString(), Meet.class);
                                        manager.setMeet(meet);
                                        managers.add(manager);
                                    }
                                }

                                Message msg = new Message();
                                msg.what = 1014;
                                msg.obj = managers;
                                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                                return;
                            }
                        }
                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1015;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1013);
                Message msg = new Message();
                msg.what = 1015;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1013);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * GET of one meet's details, with mid appended unencoded. On success a single Meet is built
     * from data, completed with stream URLs, attachments and a function map, and sent as 1017.
     * Failure is reported as 1018, and the request uses tag 1016.
     */
    @Override
    public void getMeetInfo(String token, int oid, String mid) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/info?oid=" + oid + "&mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1016);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        // data must contain a function object. If it is absent, functionOb is null
                        // and the Gson call further down throws, and the catch turns that into
                        // 1018 with the default text.
                        JSONObject functionOb = obj.getJSONObject("function");
                        Gson gson = new Gson();
                        // Gson fills the Meet from the whole data object. The nested live, vod,
                        // attachs and function values are then read explicitly and set on it.
                        Meet meet = gson.fromJson(obj.toString(), Meet.class);

                        // Only the origin field of live, and below of vod, is used. A live key
                        // whose value is null makes getJSONObject return null, so the chained
                        // getString throws and the request ends in 1018.
                        if (obj.containsKey("live")) {
                            meet.setHdlUrl(obj.getJSONObject("live").getString("origin"));
                        }

                        // The recording URL follows the same rule as the live URL: when vod is
                        // absent, setRecordUrl is never called, so the Meet keeps whatever Gson
                        // gave it.
                        if (obj.containsKey("vod")) {
                            meet.setRecordUrl(obj.getJSONObject("vod").getString("origin"));
                        }


                        // The word list is always set on the meet, so a meet without attachs gets
                        // an empty list rather than none at all.
                        List<Word> wordList = new ArrayList<>();
                        if (obj.containsKey("attachs")) {
                            JSONArray array = obj.getJSONArray("attachs");
                            if (array != null && array.size() > 0) {
                                JSONObject jsonObject = null;
                                Word word = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    // The anonymous TypeToken resolves to Word itself, so this
                                    // call gives the same result as passing Word.class.
                                    word = gson.fromJson(jsonObject.toJSONString(), new TypeToken<Word>() {
                                    }.getType());
                                    wordList.add(word);
                                }
                            }
                        }
                        // 添加附件链接列表
                        meet.setWordList(wordList);

                        // 转化功能状态
                        RoadshowFunction sourceFunction = gson.fromJson(functionOb.toString(), RoadshowFunction.class);
                        // 设置功能
                        Map<Integer, RoadshowFunction> map = new HashMap<>();
                        // This map always holds a single entry under key 0, even though its type
                        // allows more.
                        map.put(0, sourceFunction);
                        meet.setFunctionMap(map);

                        Message msg = new Message();
                        msg.what = 1017;
                        msg.obj = meet;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;
                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1018;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1016);
                Message msg = new Message();
                msg.what = 1018;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1016);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * GET of a meet's participants, filtered by group and search text and paged. Success requires
     * data.users; the resulting list, possibly empty, goes out as 1020. Anything else is reported
     * as 1021, and the request uses tag 1019. Each WorkbenchUser is stamped with sourceId as its
     * type.
     */
    @Override
    public void joinUser(String token, int oid, String query, String mid, String groupId, int currentPage, int pageCount, int sourceId) {
        // The query string starts with "?&"; groupId is appended as given and query URL-encoded;
        // a null value is sent as the text "null".
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/joinUser?" + "&mid=" + mid + "&oid=" + oid
                + "&groupId=" + groupId;
        mUrl = mUrl + "&page=" + currentPage + "&limit=" + pageCount + "&query=" + Uri.encode(query);

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1019);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // 添加用户列表
                        if (obj.containsKey("users")) {
                            obj = obj.getJSONObject("users");
                            // total stays 0 when totalCount is missing and is copied onto every
                            // user. For example, totalCount 42 with a page of 10 items gives ten
                            // users that each report 42.
                            int total = 0;
                            if (obj.containsKey("totalCount")) {
                                total = obj.getIntValue("totalCount");
                            }
                            List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                            // A users object without items still yields an empty list under 1020,
                            // while a data object without users leads to 1021.
                            if (obj.containsKey("items")) {
                                JSONArray array = obj.getJSONArray("items");
                                if (array != null && array.size() > 0) {
                                    JSONObject jsonObject = null;
                                    WorkbenchUser user = null;
                                    Audience audience = null;
                                    for (int i = 0; i < array.size(); i++) {
                                        jsonObject = (JSONObject) array.get(i);
                                        // Each item becomes an Audience through Gson, and a fresh
                                        // WorkbenchUser wraps it; the wrapper adds only type and
                                        // totalCount.
                                        audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                        user = new WorkbenchUser();
                                        user.setType(sourceId);
                                        user.setTotalCount(total);
                                        user.setAudience(audience);
                                        userList.add(user);
                                    }
                                }
                            }

                            Message msg = new Message();
                            msg.what = 1020;
                            msg.obj = userList;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;
                        }
                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1021;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1019);
                Message msg = new Message();
                msg.what = 1021;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1019);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 获取筛选一级
    @Override
    public void financeClass(String mid, int oid, String token) {
        // GET of the join-user groups for meet mid. Here data is an array rather than an object,
        // and each element becomes a FinanceClass. The list is sent as 1023, failure as 1024, and
        // the request uses tag 1022.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/joinUserGroup?oid=" + oid + "&mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1022);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        // If data holds null, array is null and size() throws, so the request ends
                        // in 1024. An empty array gives an empty list that is still reported as
                        // success.
                        JSONArray array = object.getJSONArray("data");
                        Gson gson = new Gson();
                        FinanceClass financeClass = null;
                        List<FinanceClass> financeClassList = new ArrayList<>();
                        JSONObject jsonObject = null;
                        for (int i = 0; i < array.size(); i++) {
                            jsonObject = (JSONObject) array.get(i);
                            // Elements are cast to JSONObject before Gson reads them, so every
                            // element must be an object. Otherwise the whole response is reported
                            // as 1024 and nothing partial is delivered.
                            financeClass = gson.fromJson(jsonObject.toString(), FinanceClass.class);
                            financeClassList.add(financeClass);
                        }

                        Message msg = new Message();
                        msg.what = 1023;
                        msg.obj = financeClassList;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;

                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1024;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1022);
                Message msg = new Message();
                msg.what = 1024;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1022);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * GET of the meet pool search. The flag argument is sent as groupId and groupIds as
     * selectType. Users and, when a query is given, companies are merged into one list, which is
     * sent as 1025 (the same number as the tag). Failure is reported as 1027.
     */
    @Override
    public void joinMeetPool(String token, int oid, String flag, String groupIds, String query, int currentPage, int pageCount, int sourceId) {
        // query goes through Uri.encode, so spaces and non-ASCII text survive in the URL. flag and
        // groupIds are concatenated as they are, and a null becomes the text null.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/joinMeetPool?oid=" + oid + "&groupId=" + flag + "&selectType=" + groupIds + "&query=" + Uri.encode(query) + "&page=" + currentPage + "&limit=" + pageCount;


        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1025);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        int total = 0;
                        // 添加用户列表
                        List<Object> userList = new ArrayList<>();
                        if (obj.containsKey("users")) {
                            JSONObject object1 = null;
                            object1 = obj.getJSONObject("users");


                            if (object1.containsKey("totalCount")) {
                                // This users totalCount is applied to every user entry and also
                                // decides the more flag below.
                                total = object1.getIntValue("totalCount");
                            }
                            if (object1.containsKey("items")) {
                                JSONArray array = object1.getJSONArray("items");
                                Audience audience = null;
                                WorkbenchUser user = null;
                                JSONObject jsonObject = null;

                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();
                                    user.setType(sourceId);
                                    // An empty query leaves the user's query untouched, so only
                                    // search results carry the text that produced them.
                                    if (!StringUtils.isEmpty(query)) {
                                        user.setQuery(query);
                                    }
                                    // groupIds must not be null, since contains is called on it
                                    // for every item. more is set only when groupIds lists several
                                    // values and the total exceeds 3. For example, "1,3" with a
                                    // total of 5 sets it, "1" with 50 does not, and "1,3" with
                                    // exactly 3 does not.
                                    if (groupIds.contains(",") && total > 3) {
                                        user.setMore(true);
                                    }
                                    user.setTotalCount(total);
                                    user.setAudience(audience);
                                    userList.add(user);
                                }
                            }
                        }

                        // sum holds the companies' own totalCount, kept apart from the users'
                        // total so that each kind carries its own count and more flag.
                        int sum = 0;
                        // 添加机构列表
                        if (!StringUtils.isEmpty(query) && obj.containsKey("companys")) {
                            JSONObject object2 = obj.getJSONObject("companys");

                            if (object2.containsKey("totalCount")) {
                                sum = object2.getIntValue("totalCount");
                            }

                            if (object2.containsKey("items")) {
                                JSONArray array1 = object2.getJSONArray("items");
                                InstitutionClass institutionClass = null;
                                JSONObject jsonObject2 = null;
                                for (int j = 0; j < array1.size(); j++) {
                                    jsonObject2 = (JSONObject) array1.get(j);
                                    institutionClass = gson.fromJson(jsonObject2.toString(), InstitutionClass.class);
                                    if (!StringUtils.isEmpty(query)) {
                                        institutionClass.setQuery(query);
                                    }
                                    // The same more rule as for users, applied with sum. For
                                    // example, groupIds "2,4" with 7 companies marks each company
                                    // entry.
                                    if (groupIds.contains(",") && sum > 3) {
                                        institutionClass.setMore(true);
                                    }
                                    // Every company entry gets type 4 whatever sourceId was
                                    // passed; companies() further down uses the same value for its
                                    // entries.
                                    institutionClass.setType(4);
                                    institutionClass.setTotalCount(sum);
                                    userList.add(institutionClass);
                                }
                            }
                        }
                        // This message is sent even when both parts are empty, so a search with no
                        // hits arrives as an empty list under 1025 rather than as a failure.
                        Message msg = new Message();
                        msg.what = 1025;
                        msg.obj = userList;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1027;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1025);
                Message msg = new Message();
                msg.what = 1027;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1025);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * GET of recommended contacts for one tag; the groupId argument is sent as tagId. Success
     * requires data.list and is reported as 1029, failure as 1030, and the request uses tag 1028.
     */
    @Override
    public void recommend(String token, int oid, int groupId, int currentPage, int pageCount, int sourceId) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/recommend?oid=" + oid + "&tagId=" + groupId + "&page=" + currentPage
                + "&limit=" + pageCount;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);
        String urlStr = mUrl;

        StringRequest request = new StringRequest(Request.Method.GET, urlStr, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {

                // 取消请求
                cancelHttp(1028);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        Audience audience = null;
                        WorkbenchUser user = null;
                        List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                        if (obj.containsKey("list")) {
                            JSONObject obj1 = obj.getJSONObject("list");
                            // As in the other list calls, total falls back to 0 and is copied onto
                            // every user of the page.
                            int total = 0;
                            if (obj1.containsKey("totalCount")) {
                                total = obj1.getIntValue("totalCount");
                            }
                            if (obj1.containsKey("items")) {
                                JSONArray array = obj1.getJSONArray("items");
                                JSONObject jsonObject = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();
                                    user.setType(sourceId);
                                    user.setTotalCount(total);
                                    user.setAudience(audience);
                                    userList.add(user);

                                }
                            }
                            // The message is sent even when list has no items, giving an empty
                            // list. A data object without list leads to 1030 instead.
                            Message msg = new Message();
                            msg.what = 1029;
                            msg.obj = userList;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;
                        }

                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1030;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1028);
                Message msg = new Message();
                msg.what = 1030;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1028);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    /**
     * GET of subscribers on a v4.8 path, while most calls here use v4.9.3. It reads
     * data.subscribe.items and stamps each user with sourceId. totalCount is never set on these
     * users. Success is reported as 1032, failure as 1033, and the request uses tag 1031.
     */
    @Override
    public void subscribers(String token, int oid, int currentPage, int pageCount, int sourceId) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/source/subscribers?oid=" + oid + "&page=" + currentPage + "&limit=" + pageCount;
        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);
        String urlStr = mUrl;

        StringRequest request = new StringRequest(Request.Method.GET, urlStr, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {

                // 取消请求
                cancelHttp(1031);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        Audience audience = null;
                        WorkbenchUser user = null;
                        List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                        // A reply whose data lacks subscribe is treated as a failure (1033), even
                        // with success true.
                        if (obj.containsKey("subscribe")) {
                            JSONObject obj1 = obj.getJSONObject("subscribe");
                            if (obj1.containsKey("items")) {
                                JSONArray array = obj1.getJSONArray("items");
                                JSONObject jsonObject = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();
                                    user.setType(sourceId);
                                    user.setAudience(audience);
                                    userList.add(user);

                                }
                            }
                            Message msg = new Message();
                            msg.what = 1032;
                            msg.obj = userList;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;

                        }
                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1033;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1031);
                Message msg = new Message();
                msg.what = 1033;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1031);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    /**
     * GET of contacts, paged, with search text qrStr passed through Uri.encode. Success reads
     * data.list and is sent as 1035, failure as 1036, and the request uses tag 1034.
     */
    @Override
    public void contacts(String token, int oid, String qrStr, int currentPage, int pageCount, int sourceId, int groupId) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/contacts?oid=" + oid + "&page=" + currentPage + "&query=" + Uri.encode(qrStr) + "&limit=" + pageCount;

        // A groupId of 0 leaves the group filter out of the URL entirely. Any other value,
        // negative ones included, is sent, so groupId 7 adds groupId=7.
        if (groupId != 0) {
            mUrl += "&groupId=" + groupId;
        }

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);
        String urlStr = mUrl;

        StringRequest request = new StringRequest(Request.Method.GET, urlStr, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1034);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        Audience audience = null;
                        WorkbenchUser user = null;
                        List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                        if (obj.containsKey("list")) {
                            JSONObject obj1 = obj.getJSONObject("list");
                            int total = 0;
                            if (obj1.containsKey("totalCount")) {
                                total = obj1.getIntValue("totalCount");
                            }
                            if (obj1.containsKey("items")) {
                                JSONArray array = obj1.getJSONArray("items");
                                JSONObject jsonObject = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();
                                    user.setType(sourceId);
                                    // The search text is stored on a user only when non-empty.
                                    // Users from an unfiltered listing keep whatever query value
                                    // WorkbenchUser starts with.
                                    if (!StringUtils.isEmpty(qrStr)) {
                                        user.setQuery(qrStr);
                                    }
                                    user.setTotalCount(total);
                                    user.setAudience(audience);
                                    userList.add(user);

                                }
                            }
                            Message msg = new Message();
                            msg.what = 1035;
                            msg.obj = userList;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;

                        }
                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1036;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1034);
                Message msg = new Message();
                msg.what = 1036;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1034);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 机构推荐 分类
    @Override
    public void companies(String token, int oid, int currentPage, int pageCount) {
        // GET of institutions, paged, on a v4.8 path. Each item becomes an InstitutionClass with
        // the list's totalCount and type 4, and the list is sent as 1038. Failure is reported as
        // 1039, and the request uses tag 1037.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/source/companies?oid=" + oid + "&page=" + currentPage + "&limit=" + pageCount;

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1037);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        InstitutionClass company = null;
                        List<InstitutionClass> comList = new ArrayList<InstitutionClass>();
                        // Without a list object in data the reply counts as a failure. With list
                        // but no items, an empty list is still delivered as 1038.
                        if (obj.containsKey("list")) {
                            obj = obj.getJSONObject("list");
                            int total = 0;

                            if (obj.containsKey("totalCount")) {
                                total = obj.getIntValue("totalCount");
                            }

                            if (obj.containsKey("items")) {
                                JSONArray array = obj.getJSONArray("items");
                                JSONObject jsonObject = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    company = gson.fromJson(jsonObject.toString(), InstitutionClass.class);
                                    // totalCount is the list-wide count, so every company in the
                                    // page reports the same number; for example, 25 across a page
                                    // of 10.
                                    company.setTotalCount(total);
                                    company.setType(4);
                                    comList.add(company);
                                }
                            }

                            Message msg = new Message();
                            msg.what = 1038;
                            msg.obj = comList;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;
                        }

                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1039;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1037);
                Message msg = new Message();
                msg.what = 1039;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1037);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);


    }

    // 编辑通讯录
    @Override
    public void UpdateUserCard(String token, final String oid, final Audience audience) {
        // POST that edits a contact card. The URL carries only the placeholder query ?1=1.
        // Everything else, the token included, travels in the form body from getParams, which
        // Volley URL-encodes for a POST StringRequest. Success is reported as 1050 with the oid
        // argument as obj, failure as 1051. The tag 1049 and both codes are shared with
        // updateUserPrivilege.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/update";
        mUrl += "?1=1";


        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1049);
                // This default differs from the GET calls, matching an update action; a server msg
                // still replaces it.
                String message = "保存失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    // Unlike the GET calls, no data key is required: success true alone is enough
                    // to report 1050.
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1050;
                        // obj is the oid String that was passed in, not anything from the
                        // response, so the receiver learns only that the save succeeded.
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1051;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1049);
                Message msg = new Message();
                msg.what = 1051;
                msg.obj = "保存失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            // Values prefixed with "" become the text "null"
            // when the getter returns null; the others stay null.
            protected Map<String, String> getParams() {
                // Volley calls getParams while building the body, after this method has returned.
                // audience is therefore read at send time, and changes made to it before the
                // request goes out are included.
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                // id comes from getContactUid and identifies the contact whose card is replaced by
                // the fields that follow.
                params.put("id", audience.getContactUid());
                params.put("name", "" + audience.getNickName());
                params.put("orgName", "" + audience.getCompanyName());
                params.put("positionName", "" + audience.getPosition());
                params.put("mobile", audience.getMobile());
                params.put("email", audience.getEmail());
                params.put("source", audience.getSource());
                params.put("groupIds", audience.getGroupIds());
                params.put("remark", audience.getRemark());
                return params;
            }

        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1049);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 路演课程分类
    @Override
    public void meetClass(String token, int oid) {
        // GET of the meet class dictionary on a v4.8 path. Success does not require a data key:
        // without one, an empty List<FinanceClass> is still sent as 1041. Failure is reported as
        // 1042, and the request uses tag 1040.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/dict/meetClass?oid=" + oid;

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1040);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {
                        List<FinanceClass> financeClasses = new ArrayList<>();
                        if (object.containsKey("data")) {
                            // data must be an array of objects here. A non-array value or a
                            // non-object element throws and is reported as 1042.
                            JSONArray jsonArray = object.getJSONArray("data");
                            JSONObject jsonObject = null;
                            Gson gson = new Gson();
                            FinanceClass financeClass = null;
                            for (int i = 0; i < jsonArray.size(); i++) {
                                jsonObject = (JSONObject) jsonArray.get(i);
                                financeClass = gson.fromJson(jsonObject.toString(), FinanceClass.class);
                                financeClasses.add(financeClass);
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1041;
                        msg.obj = financeClasses;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;
                    } else {
                        // The exit check and msg lookup run only when success is false or missing.
                        // The success branch has already returned, so this else path always ends
                        // in 1042 or in silence.
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1042;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1040);
                Message msg = new Message();
                msg.what = 1042;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1040);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    /**
     * POST of a roadshow request. The remark argument is sent as demand and meetClassId as
     * orgName. Success is reported as 1044 with the oid as an Integer, failure as 1045, and the
     * request uses tag 1043.
     */
    @Override
    public void wantRoadshow(final int oid, String token, final String meetClassId, final String remark) {
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/wantRoadshow";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1043);
                String message = "提交失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    // The success check is split in two. When success is true the request reports
                    // 1044; when it is false, the exit check runs first and 1045 follows only if
                    // it does not fire.
                    if (object.containsKey("success")) {
                        if (object.getBooleanValue("success")) {
                            Message msg = new Message();
                            msg.what = 1044;
                            msg.obj = oid;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                            return;
                        } else {
                            if (isExitWorkbench(object)) {
                                return;
                            }
                            if (object.containsKey("msg")) {
                                message = object.getString("msg");
                            }
                            Message msg = new Message();
                            msg.what = 1045;
                            msg.obj = message;
                            mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        }

                    }
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1043);
                Message msg = new Message();
                msg.what = 1045;
                msg.obj = "提交失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // oid is an int here, so concatenation with an empty string turns it into its
                // decimal text; 12 becomes "12".
                params.put("oid", "" + oid);
                params.put("demand", remark);
                params.put("orgName", meetClassId);
                params.put("token", token);

                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1043);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 通讯录新增
    @Override
    public void addUser(final String oid, final String token, final int sourceId, final Audience audience) {
        // POST that creates a contact. Which identity fields are sent depends on sourceId (see
        // getParams). Success hands over the server's data object as 1047, and failure sends 1048
        // with a message. The tag 1046 and both codes are shared with delUser.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/add";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1046);
                String message = "新增失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1047;
                        // getJSONObject returns null when data is absent, so obj can be null on
                        // success. The receiver must expect that.
                        msg.obj = object.getJSONObject("data");
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                        // statusCode 1001 is marked by appending it to the text. msg "X" with
                        // statusCode 1001 becomes "X==1001", and any other code leaves the text
                        // unchanged, so the receiver can look for the ==1001 suffix.
                        if (object.containsKey("statusCode")) {
                            int statusCode = object.getIntValue("statusCode");
                            if (1001 == statusCode) {
                                message += "==" + statusCode;
                            }
                        }

                    }
                    Message msg = new Message();
                    msg.what = 1048;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1046);
                Message msg = new Message();
                msg.what = 1048;
                msg.obj = "新增失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                params.put("sourceId", "" + sourceId);
                // sourceId 1 adds bid and id, and every sourceId except 2 and 5 adds sourceUid and
                // rscAccount. So sourceId 1 sends all four, 3 sends only sourceUid and rscAccount,
                // and 2 or 5 send none of them.
                if (1 == sourceId) {
                    params.put("bid", "" + audience.getBid());
                    params.put("id", "" + audience.getId());
                }

                if (!(2 == sourceId || 5 == sourceId)) {
                    params.put("sourceUid", "" + audience.getContactUid());
                    // The boolean from isCertificate travels as "1" or "0", since form values must
                    // be strings.
                    params.put("rscAccount", audience.isCertificate() ? "1" : "0");
                }

                // These three fields use the "" prefix and so always hold text; mobile, email,
                // groupIds and remark are passed as their getters return them.
                params.put("name", "" + audience.getNickName());
                params.put("orgName", "" + audience.getCompanyName());
                params.put("positionName", "" + audience.getPosition());
                params.put("mobile", audience.getMobile());
                params.put("email", audience.getEmail());
                params.put("groupIds", audience.getGroupIds());
                params.put("remark", audience.getRemark());

                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1046);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 编辑列表
    @Override
    public void updateContacts(final int oid, final String token, final String id, final String ids) {
        // POST to the same update endpoint as UpdateUserCard, but sending only id and groupIds, so
        // only the contact's group membership goes out. Success is reported as 1074 with the oid
        // as an Integer, failure as 1075, and the request uses tag 1073.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/update";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1073);
                String message = "删除失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1074;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                        // Here the failure message is sent inside the else branch, so it follows
                        // only a reply whose success is missing or false and that did not trigger
                        // the exit check.
                        Message msg = new Message();
                        msg.what = 1075;
                        msg.obj = message;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                    }
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1073);
                Message msg = new Message();
                msg.what = 1075;
                msg.obj = "删除失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                params.put("id", id);
                // ids is sent unchanged as groupIds; its format, such as a comma-joined list, is
                // whatever the caller built.
                params.put("groupIds", ids);
                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1073);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 删除白名单
    @Override
    public void removeWhitelist(final int oid, String token, final String mid, final int id) {
        // POST to delInvite, removing invite id from meet mid. Success is reported as 1080 with
        // the oid, failure as 1081, and the request uses tag 1079.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/delInvite";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1079);
                String message = "删除失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1080;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }

                    }
                    Message msg = new Message();
                    msg.what = 1081;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1079);
                Message msg = new Message();
                msg.what = 1081;
                msg.obj = "删除失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                // The int id and the String mid are turned into text by concatenation, so a null
                // mid is sent as "null".
                params.put("id", "" + id);
                params.put("mid", "" + mid);
                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1079);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 用户详情
    @Override
    public void getUserInfo(String token, String oid, String contactId) {
        // GET of one contact's card by contactId; neither value is encoded. Only auditFree from
        // data.cardInfo is kept. Failure is reported as 1084, and the request uses tag 1082.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/source/userInfo?oid=" + oid + "&contactId=" + contactId;

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1082);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {
                        // auditFree starts at 0 and is changed only when data.cardInfo.auditFree
                        // exists. Data {cardInfo:{auditFree:1}} sends 1, while data {} or no data
                        // at all sends 0, still as success.
                        int auditFree = 0;
                        if (object.containsKey("data")) {
                            JSONObject obj = object.getJSONObject("data");
                            if (obj.containsKey("cardInfo")) {
                                obj = obj.getJSONObject("cardInfo");
                                if (obj.containsKey("auditFree")) {
                                    auditFree = obj.getIntValue("auditFree");
                                }
                            }

                        }

                        Message msg = new Message();
                        msg.what = 1083;
                        // The int is boxed, so obj is an Integer the receiver can unbox. It is not
                        // a String like the failure text.
                        msg.obj = auditFree;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;
                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1084;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1082);
                Message msg = new Message();
                msg.what = 1084;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1082);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 删除
    @Override
    public void delUser(String token, String id, final String oid) {

        // POST deleting contact id. It uses tag 1046 and codes 1047/1048, the same as addUser, but
        // on success obj is the oid String rather than a data object. A cancelHttp(1046) from
        // either call removes pending entries of both from requestList.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8/desk/source/delUser";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1046);
                String message = "删除失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1047;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1048;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1046);
                Message msg = new Message();
                msg.what = 1048;
                msg.obj = "删除失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Both oid and id are Strings, so appending "" leaves them unchanged unless they
                // are null, in which case "null" is sent.
                params.put("oid", oid + "");
                params.put("token", token);
                params.put("id", id + "");
                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1046);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 修改签到权限
    @Override
    public void updateUserPrivilege(String token, final String oid, String id, final int auditFree) {

        // POST on a v4.8.3 path that sets auditFree for contact id. It shares tag 1049 and codes
        // 1050/1051 with UpdateUserCard, so the receiver sees the same outcome codes for both
        // calls.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.8.3/desk/source/updateUserPrivilege";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1049);
                String message = "修改失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1050;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                    }
                    Message msg = new Message();
                    msg.what = 1051;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1049);
                Message msg = new Message();
                msg.what = 1051;
                msg.obj = "修改失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", oid + "");
                params.put("token", token);
                params.put("id", id + "");
                // The int is sent as its decimal text; 1 becomes "1" and 0 becomes "0".
                params.put("auditFree", auditFree+"");
                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1049);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 申请报名
    @Override
    public void enrollUser(String token, int oid, String mid, String query, String applyStatus, int currentPage, int pageCount, int type) {
        // GET of applicants for meet mid, filtered by applyStatus and search text. applyStatus is
        // always appended unencoded, so a null becomes the text null, while query goes through
        // Uri.encode. Success is reported as 1053, failure as 1054, and the request uses tag 1052.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/applyUser?oid=" + oid + "&mid=" + mid + "&query=" + Uri.encode(query) + "&applyStatus=" + applyStatus + "&page=" + currentPage + "&limit=" + pageCount;

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1052);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // 添加用户列表
                        List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                        // A data object without users still counts as success and sends an empty
                        // list. This differs from joinUser, which reports failure in that case.
                        if (obj.containsKey("users")) {

                            obj = obj.getJSONObject("users");
                            int total = 0;
                            if (obj.containsKey("totalCount")) {
                                total = obj.getIntValue("totalCount");
                            }


                            if (obj.containsKey("items")) {
                                JSONArray array = obj.getJSONArray("items");
                                JSONObject jsonObject = null;
                                WorkbenchUser user = null;
                                Audience audience = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);
                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();
                                    // The type argument is stamped on every user here; it plays
                                    // the role sourceId plays in the other list calls.
                                    user.setType(type);
                                    user.setTotalCount(total);
                                    user.setAudience(audience);
                                    userList.add(user);
                                }
                            }
                        }
                        Message msg = new Message();
                        msg.what = 1053;
                        msg.obj = userList;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1054;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1052);
                Message msg = new Message();
                msg.what = 1054;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1052);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 邀请名单
    @Override
    public void whiteListUser(String token, int oid, String mid, String query, String inviteStatus, int currentPage, int pageCount, int type) {
        // GET of invited users for meet mid, with query passed through Uri.encode. Success is
        // reported as 1056, failure as 1057, and the request uses tag 1055.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/inviteUser?oid=" + oid + "&mid=" + mid + "&query=" + Uri.encode(query) + "&page=" + currentPage + "&limit=" + pageCount;
        // Unlike applyStatus in enrollUser, this filter is left out of the URL when empty, so no
        // inviteStatus parameter is sent at all.
        if (!StringUtils.isEmpty(inviteStatus)) {
            mUrl += "&inviteStatus=" + inviteStatus;
        }

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1055);
                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {
                        JSONObject obj = object.getJSONObject("data");
                        Gson gson = new Gson();
                        // 添加用户列表
                        List<WorkbenchUser> userList = new ArrayList<WorkbenchUser>();
                        // As in enrollUser, a data object without users still yields an empty list
                        // under 1056.
                        if (obj.containsKey("users")) {

                            obj = obj.getJSONObject("users");
                            int total = 0;
                            if (obj.containsKey("totalCount")) {
                                total = obj.getIntValue("totalCount");
                            }
                            if (obj.containsKey("items")) {
                                JSONArray array = obj.getJSONArray("items");
                                JSONObject jsonObject = null;
                                WorkbenchUser user = null;
                                Audience audience = null;
                                for (int i = 0; i < array.size(); i++) {
                                    jsonObject = (JSONObject) array.get(i);


                                    audience = gson.fromJson(jsonObject.toString(), Audience.class);
                                    user = new WorkbenchUser();

                                    // 如果jsonObject中存在邀请对象
                                    if (jsonObject.containsKey("inviteStatus")) {
                                        JSONObject invite = jsonObject.getJSONObject("inviteStatus");
                                        int sms = invite.getIntValue("sms");
                                        int email = invite.getIntValue("email");
                                        audience.setSms(sms);
                                        audience.setMail(email);
                                    }

                                    user.setType(type);
                                    user.setTotalCount(total);
                                    user.setAudience(audience);
                                    userList.add(user);

                                }
                            }

                        }


                        Message msg = new Message();
                        msg.what = 1056;
                        msg.obj = userList;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1057;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1055);
                Message msg = new Message();
                msg.what = 1057;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1055);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 添加白名单
    @Override
    public void addWhiteListUser(final String oid, final String token, final String mid, final Audience audience) {
        // POST to invite, adding a person to meet mid's invite list from the audience's name,
        // company, position, mobile and email. Success is reported as 1077 with the oid, failure
        // as 1078, and the request uses tag 1076.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/invite";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1076);
                String message = "操作失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1077;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI

                        return;

                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }
                        Message msg = new Message();
                        msg.what = 1078;
                        msg.obj = message;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                    }
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1076);
                Message msg = new Message();
                msg.what = 1078;
                msg.obj = "操作失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                params.put("mid", "" + mid);
                // These values are passed without the "" prefix, so a getter that returns null
                // leaves null in the map.
                params.put("name", audience.getNickName());
                params.put("orgName", audience.getCompanyName());
                params.put("positionName", audience.getPosition());
                params.put("mobile", audience.getMobile());
                params.put("email", audience.getEmail());


                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1076);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 审核报名
    @Override
    public void auth(final String mid, String token, final int oid, final String op,
                     final String applyUid, final String name) {

        // POST to applyAuth that decides one application: op selects the action and is forwarded
        // as given, while applyUid and name identify the applicant. Success is reported as 1059
        // with the oid as an Integer, failure as 1060, and the request uses tag 1058.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/meet/applyAuth";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1058);
                String message = "操作失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1059;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI

                        return;

                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }

                    }
                    Message msg = new Message();
                    msg.what = 1060;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1058);
                Message msg = new Message();
                msg.what = 1060;
                msg.obj = "操作失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                // name and applyUid get the "" prefix, so null values are sent as "null"; op is
                // passed as it is.
                params.put("name", "" + name);
                params.put("applyUid", "" + applyUid);
                params.put("mid", "" + mid);
                params.put("op", op);


                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1058);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    // 通讯录列表分类
    @Override
    public void getContactsGroup(int oid, String token, int user) {
        // GET of contact groups. user is sent only when it equals 1, and any other value leaves
        // the parameter out. Success is reported as 1062 with a List<ContactsGroup>, failure as
        // 1063, and the request uses tag 1061.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/source/group?oid=" + oid;
        if (1 == user) {
            mUrl += "&user=" + user;
        }

        if (!StringUtils.isEmpty(token)) {
            mUrl += "&token=" + token;
        }
        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1061);

                String message = "获取数据失败，请检查下网络";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {

                        JSONObject obj = object.getJSONObject("data");

                        Gson gson = new Gson();
                        List<ContactsGroup> ContactsGroupList = new ArrayList<ContactsGroup>();
                        // A synthetic first entry with id -1, name 全部, selected and with no
                        // subgroup is always placed ahead of the server's groups. Two groups from
                        // the server therefore give a list of three with this entry at index 0.
                        ContactsGroup group = new ContactsGroup();
                        group.setGroupId(-1);
                        group.setGroupName("全部");
                        group.setSelect(true);
                        group.setSubgroup(null);
                        ContactsGroupList.add(group);
                        // When data has no group key, the list still holds the synthetic entry and
                        // is reported as success.
                        if (obj.containsKey("group")) {

                            JSONArray array = obj.getJSONArray("group");

                            ContactsGroup contactsGroup = null;
                            JSONObject jsonObject = null;


                            for (int i = 0; i < array.size(); i++) {
                                jsonObject = (JSONObject) array.get(i);
                                // Server groups keep their order after the synthetic entry. Their
                                // selection state is whatever Gson reads from the JSON.
                                contactsGroup = gson.fromJson(jsonObject.toString(), ContactsGroup.class);
                                ContactsGroupList.add(contactsGroup);
                            }

                        }

                        Message msg = new Message();
                        msg.what = 1062;
                        msg.obj = ContactsGroupList;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;

                    }
                    if (isExitWorkbench(object)) {
                        return;
                    }
                    if (object.containsKey("msg")) {
                        message = object.getString("msg");
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 1063;
                msg.obj = message;
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1061);
                Message msg = new Message();
                msg.what = 1063;
                msg.obj = "获取数据失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1061);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);
    }

    // 删除需求
    @Override
    public void deleteRoadshow(final int oid, final int pmid, String token) {

        // POST to demand/del, removing demand pmid. Success is reported as 1065 with the oid as an
        // Integer, failure as 1066, and the request uses tag 1064.
        String mUrl = "https://api.service.example/Mobile/api/app/v4.9.3/desk/demand/del";
        mUrl += "?1=1";

        mUrl = Config.getRequestUrl(mUrl);

        StringRequest request = new StringRequest(Request.Method.POST, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1064);
                String message = "删除失败!";
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success")) {

                        Message msg = new Message();
                        msg.what = 1065;
                        msg.obj = oid;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                        return;


                    } else {
                        if (isExitWorkbench(object)) {
                            return;
                        }
                        if (object.containsKey("msg")) {
                            message = object.getString("msg");
                        }

                    }
                    Message msg = new Message();
                    msg.what = 1066;
                    msg.obj = message;
                    mHandler.handleMessage(msg); // 向handler发送消息，更新UI
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                cancelHttp(1064);
                Message msg = new Message();
                msg.what = 1066;
                msg.obj = "删除失败,请检查下网络";
                mHandler.handleMessage(msg); // 向handler发送消息，更新UI
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            ;

            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("oid", "" + oid);
                params.put("token", token);
                // pmid is an int turned into its decimal text, like oid above.
                params.put("pmid", "" + pmid);
                return params;
            }

            ;
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1064);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }




    // 获取工作台消息状态

    @Override
    public void getWorkbenchUnReadMsg(String oid, String token) {
        // GET of the unread count. The token is appended even when empty, and without the isEmpty
        // check used by the other GET calls. Only success is reported, as 1071; the request uses
        // tag 1070.
        String mUrl = Config.getRequestUrl("https://api.service.example/Mobile/api/app/v4.9.3/desk/newMsgCnt?oid=" + oid + "&token=" + token);

       StringRequest request = new StringRequest(Request.Method.GET, mUrl, new Listener<String>() {
            @Override
            public void onResponse(String arg0) {
                // 取消请求
                cancelHttp(1070);
                try {
                    JSONObject object = JSON.parseObject(arg0);
                    if (object.containsKey("success") && object.getBooleanValue("success") && object.containsKey("data")) {

                        JSONObject obj = object.getJSONObject("data");

                        // unRead is read as a String, so a numeric value arrives as its text, and
                        // a missing field gives null under 1071.
                        String unReadMsg = obj.getString("unRead");

                        Message msg = new Message();
                        msg.what = 1071;
                        msg.obj = unReadMsg;
                        mHandler.handleMessage(msg); // 向handler发送消息，更新UI

                        return;
                    }
                    // Called only for its side effect: the exit hint may fire, but the return
                    // value is ignored, and no failure message follows either way.
                    isExitWorkbench(object);
                } catch (Exception e) {
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError arg0) {
                // A network failure only removes the entry from requestList; the handler receives
                // nothing.
                cancelHttp(1070);
            }
        }) {
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        // 为当前请求对象设置RequestQueue
        request.setRequestQueue(mRequestQueue);
        // 设置当前请求超时的数据
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // 设置当前请求的标志
        request.setTag(1070);
        // 将请求加入请求集合
        requestList.add(request);
        // 将请求加入请求队列
        mRequestQueue.add(request);

    }

    /**
     * 是否退出工作台
     *
     * @param object
     * @return
     */
    private boolean isExitWorkbench(JSONObject object) {
        // statusCode is read with getString, so a number or a string in the JSON compares the same
        // against the fixed code. On a match Config.exitWorkbenchHint runs and true tells the
        // caller to stop without messaging the handler. Every other case, a missing statusCode
        // included, returns false.
        if (object.containsKey("statusCode")) {
            if ("268439561".equals(object.getString("statusCode"))) {
                Config.exitWorkbenchHint();
                return true;
            }
        }
        return false;
    }

    /**
     * 根据 tag 从请求集合中移除请求
     *
     * @param tag 请求标签
     */
    public void cancelHttp(int tag) {
        // This method does not call cancel. It only drops entries whose tag equals the given one,
        // so a response listener can forget its finished request. Every entry with that tag is
        // removed, not only the one that just finished.
        List<Request<?>> temp = new ArrayList<Request<?>>();
        Request<?> request;
        for (Iterator<Request<?>> iterator = requestList.iterator(); iterator.hasNext(); ) {
            request = (Request<?>) iterator.next();
            // The int argument is boxed to an Integer, and Integer.equals matches the Integer tags
            // given by setTag. getTag must be non-null, which holds for every request this class
            // adds.
            if (request.getTag().equals(tag)) {
                temp.add(request);
            }
        }
        // 从请求集合中移除
        requestList.removeAll(temp);
    }

    /**
     * 取消所有未完成的请求
     */
    public void cancelAll() {
        // Cancels every request still in requestList. Volley skips the listeners of a cancelled
        // request, so no handler message follows for it. Answered requests were already removed by
        // cancelHttp, so this mainly reaches those still in flight.
        for (Iterator<Request<?>> iterator = requestList.iterator(); iterator.hasNext(); ) {
            final Request<?> request = (Request<?>) iterator.next();
            // isCanceled prevents a second cancel call on a request that is already marked.
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        // The list is cleared only after the loop has finished, so the iteration above never sees
        // it change.
        requestList.clear();
    }

}
