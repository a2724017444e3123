/*
 * Wraps the live-service HTTP calls used by a live-detail screen. Each public method builds a JSON
 * body, posts it with Volley and reports the outcome to the supplied Handler as a Message whose
 * what code marks success or failure. All requests share one application RequestQueue, fetched
 * lazily into mRequestQueue, and carry fixed number tags so that cancelNum and cancelAll can drop
 * them. The comment fetches parse each entry with analysisJSON, record the first and last IDs in
 * Config through setIndex, then cut the list down with differentiateQuestionOrReply to
 * announcements and the current user's posts, each paired with a reply.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.teldalix.activity.DetailsActivity;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.CydarexBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.entry.QuestionOrChatMsg;
import com.teldalix.utils.StringUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 曲看直播操作类Biz实现类
 */
public class CydarexBizImpl implements CydarexBiz {
    /**
     * Stays null until the first request goes through getRequestQueue or the fallback in
     * getCommentsBefore, so cancelNum called before that does nothing.
     */
    private RequestQueue mRequestQueue = null;
    /**
     * Receives every result. Status, count and info results are posted to it with sendMessage,
     * while comment results are passed straight to handleMessage.
     */
    private Handler handler;// 用于在更新UI，操作类Biz只发送信息
    /**
     * Used for the Volley cache directory. differentiateQuestionOrReply casts it to
     * DetailsActivity to read the logged-in uid, so comment fetches need that activity here.
     */
    private Context context = null;

    /**
     * Only stores the collaborators and fetches no queue, so nothing is sent or cancelled until a
     * request method runs.
     */
    public CydarexBizImpl(Context ctx, Handler handler) {
        super();
        this.handler = handler;
        this.context = ctx;
    }

    /**
     * 查询直播是否正在进行
     */
    @Override
    public void getCydarexIsLiving(String token, final String liveId) {
        // An empty liveId sends no request and posts no message, so the caller gets neither 10088
        // nor 10089.
        if (StringUtils.isEmpty(liveId)) {
            return;
        }
        // The body holds the token and a one-element liveIdList. A JSONException here is ignored
        // and the request still goes out with whatever was put.
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            JSONArray array = new JSONArray();
            array.put(0, liveId);
            json.put("liveIdList", array);
        } catch (JSONException e) {
        }
        // Success needs msg equal to ok and a value object keyed by this liveId. For liveId abc
        // and value {abc: true}, the handler gets what 10088 with obj Boolean true.
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/activity/isLive", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("msg")) {
                    try {
                        if (response.getString("msg").equals("ok")) {
                            if (response.has("value")) {
                                JSONObject value = response.getJSONObject("value");
                                if (value != null && value.has(liveId)) {
                                    boolean flag = value.getBoolean(liveId);
                                    Message msg = new Message();
                                    msg.what = 10088;
                                    msg.obj = flag;
                                    handler.sendMessage(msg);
                                    return;
                                }
                            }
                        }
                    } catch (JSONException e) {
                    }
                }
                // Every other shape ends here as what 10089 with no obj, the same code the error
                // listener posts. This includes a missing key and a JSONException.
                Message msg = new Message();
                msg.what = 10089;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 10089;
                handler.sendMessage(msg);
            }
        }) {
            // Both headers declare JSON; JsonObjectRequest serializes the body itself.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        // Fetching the queue also clears the files in the volley cache folder, so each call starts
        // with no earlier cached responses on disk.
        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        // Each attempt gets 10000 ms, with Volley's default retry count and backoff multiplier.
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 10090 lets cancelAll drop status checks. Unlike the count call, a new status check
        // does not cancel a pending one.
        mRequest.setTag(10090);
        mRequestQueue.add(mRequest);
    }

    /**
     * 获取在线人数
     */
    @Override
    public void getCydarexConNum(String token, final String liveId) {
        if (StringUtils.isEmpty(liveId)) {
            return;
        }
        // Dropping any pending count request first keeps at most one in flight, so a slow older
        // reply cannot follow a newer one. This has effect only once the queue exists.
        cancelNum(10091);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("liveId", liveId);
        } catch (JSONException e) {
        }
        // The value must read as an int. For example, value 57 posts what 10093 with obj Integer
        // 57; a non-numeric value throws, is caught and ends in 10092.
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/open/statistics/concurrence/now", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("msg")) {
                    try {
                        if (response.getString("msg").equals("ok")) {
                            if (response.has("value")) {
                                Message msg = new Message();
                                msg.what = 10093;
                                msg.obj = response.getInt("value");
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                    } catch (JSONException e) {

                    }
                }
                // Also reached when msg is not ok or value is absent.
                Message msg = new Message();
                msg.what = 10092;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 10092;
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setTag(10091);
        mRequestQueue.add(mRequest);
    }

    /**
     * 获取直播信息
     */
    @Override
    public void getCydarexInfo(String token, final String id) {
        // An empty id returns silently with no message.
        if (StringUtils.isEmpty(id)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("id", id);
        } catch (JSONException e) {
        }
        // The value object is passed on as JSON text in obj with what 10096, so the handler does
        // the parsing. A value that is not an object throws and lands on 10095.
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/activity/info", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (response.has("msg")) {
                    try {
                        if (response.getString("msg").equals("ok")) {
                            if (response.has("value")) {
                                Message msg = new Message();
                                msg.what = 10096;
                                msg.obj = response.getJSONObject("value").toString();
                                handler.sendMessage(msg);
                                return;
                            }
                        }
                    } catch (JSONException e) {
                    }
                }

                Message msg = new Message();
                msg.what = 10095;
                handler.sendMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 10095;
                handler.sendMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };

        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Tag 10094 is not in the cancelAll list, so an info request keeps running after cancelAll
        // unless cancelNum(10094) is called.
        mRequest.setTag(10094);
        mRequestQueue.add(mRequest);
    }

    /**
     * 取消所有请求队列
     */
    @Override
    public void cancelAll() {
        // Covers the status and count tags and the four comment tags. Each call does nothing while
        // mRequestQueue is still null.
        cancelNum(10090);
        cancelNum(10091);
        cancelNum(1122);
        cancelNum(2211);
        cancelNum(3311);
        cancelNum(4411);
    }

    /**
     * 取消请求队列
     */
    @Override
    public void cancelNum(int num) {
        // Boxes the number and passes it as the tag, to match requests given the same number
        // through setTag.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(Integer.valueOf(num));
        }
    }


    /**
     * 提问
     */
    @Override
    public void addOne(Meet meet, String userId, String userName, String userLogo, String msg) {
        // A new question first cancels any earlier one still tagged 1122, so only the latest post
        // reports back.
        cancelNum(1122);
        JSONObject json = new JSONObject();
        try {
            // Token and live ID come from meet rather than from parameters; the user fields are
            // sent as given.
            json.put("token", meet.getLiveToken());
            json.put("liveId", meet.getGenseeLiveId());
            json.put("userName", userName);
            json.put("userLogo", userLogo);
            json.put("userId", userId);
            json.put("msg", msg);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/comment/addOne", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The default text stays when the server gives no msg or parsing fails, and it is
                // the only text the error listener sends.
                String errorMsg = "网络异常,提问失败";
                try {
                    // Success is code 0 compared as a string. The value object becomes one
                    // QuestionOrChatMsg and goes out as what 1133; it is null if analysisJSON hit
                    // a JSONException.
                    if (response.has("code") && "0".equals(response.getString("code"))) {
                        JSONObject obj = response.getJSONObject("value");
                        QuestionOrChatMsg qk = analysisJSON(obj);
                        Message msg = new Message();
                        msg.what = 1133;
                        msg.obj = qk;
                        // handleMessage runs at once on the callback thread instead of being
                        // queued, so the handler code finishes before onResponse returns.
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (response.has("msg")) {
                            errorMsg = response.getString("msg");
                        }
                    }
                } catch (JSONException e1) {
                }
                // Both a non-zero code and a parse failure end here as what 1144 with a String
                // obj.
                Message msg = new Message();
                msg.what = 1144;
                msg.obj = errorMsg;
                handler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 1144;
                msg.obj = "网络异常,提问失败";
                handler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setTag(1122);
        mRequestQueue.add(mRequest);
    }

    /**
     * 拉取最新评论
     */
    @Override
    public void getNewComments(String token, String liveId, String count) {
        // Cancelling the previous fetch tagged 2211 stops two newest-comment replies from racing
        // to the handler.
        cancelNum(2211);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("liveId", liveId);
            json.put("count", count);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/comment/getNewComments", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errorMsg = "网络异常,获取失败";
                try {
                    // On code 0, every element of the value array is parsed and null results are
                    // skipped. An element that is not an object throws and turns the whole reply
                    // into 2233.
                    if (response.has("code") && "0".equals(response.getString("code"))) {
                        JSONArray arr = response.getJSONArray("value");
                        List<QuestionOrChatMsg> lsit = new ArrayList<>();
                        if (arr != null && arr.length() > 0)
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                QuestionOrChatMsg qk = analysisJSON(obj);
                                if (qk != null) {
                                    lsit.add(qk);
                                }
                            }
                        // setIndex sees the full parsed list before any filtering, so Config's
                        // first and last IDs track all comments, not just the ones shown.
                        setIndex(lsit, "new");
                        // Only announcements and the current user's posts go out as what 2222,
                        // each with its first matching reply. An empty array still succeeds with
                        // an empty list.
                        List<QuestionOrChatMsg> list2 = differentiateQuestionOrReply(lsit);
                        Message msg = new Message();
                        msg.what = 2222;
                        msg.obj = list2;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (response.has("msg")) {
                            errorMsg = response.getString("msg");
                        }
                    }
                } catch (JSONException e1) {
                }
                // All three comment fetches share error code 2233, so what alone does not tell the
                // handler which fetch failed.
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = errorMsg;
                handler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = "网络异常,获取失败";
                handler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setTag(2211);
        mRequestQueue.add(mRequest);
    }

    /**
     * 拉取指定评论之后的评论
     */
    @Override
    public void getCommentsAfter(String token, String liveId, String commentId, String count) {
        // Tag 3311 is separate from 2211, so an after-fetch does not cancel a pending
        // newest-comment fetch.
        cancelNum(3311);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("liveId", liveId);
            // commentId and count are sent as the strings given, with no check for empty values.
            json.put("commentId", commentId);
            json.put("count", count);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/comment/getCommentsAfter", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errorMsg = "网络异常,获取失败";
                try {
                    if (response.has("code") && "0".equals(response.getString("code"))) {
                        JSONArray arr = response.getJSONArray("value");
                        List<QuestionOrChatMsg> lsit = new ArrayList<>();
                        if (arr != null && arr.length() > 0)
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                QuestionOrChatMsg qk = analysisJSON(obj);
                                if (qk != null) {
                                    lsit.add(qk);
                                }
                            }
                        // With after, only firstIndex moves; lastIndex keeps the older bound from
                        // earlier loads.
                        setIndex(lsit, "after");
                        List<QuestionOrChatMsg> list2 = differentiateQuestionOrReply(lsit);
                        Message msg = new Message();
                        msg.what = 2222;
                        msg.obj = list2;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (response.has("msg")) {
                            errorMsg = response.getString("msg");
                        }
                    }
                } catch (JSONException e1) {
                }
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = errorMsg;
                handler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = "网络异常,获取失败";
                handler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        mRequestQueue = getRequestQueue();
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setTag(3311);
        mRequestQueue.add(mRequest);
    }

    /**
     * 拉取指定评论之前的评论
     */
    @Override
    public void getCommentsBefore(String token, String liveId, String commentId, String count) {
        // Tag 4411 cancels only earlier before-fetches.
        cancelNum(4411);
        JSONObject json = new JSONObject();
        try {
            json.put("token", token);
            json.put("liveId", liveId);
            json.put("commentId", commentId);
            json.put("count", count);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        JsonRequest<JSONObject> mRequest = new JsonObjectRequest(Request.Method.POST, "http://cloud.quklive.com/cloud/services/comment/getCommentsBefore", json, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                String errorMsg = "网络异常,获取失败";
                try {
                    if (response.has("code") && "0".equals(response.getString("code"))) {
                        JSONArray arr = response.getJSONArray("value");
                        List<QuestionOrChatMsg> lsit = new ArrayList<>();
                        if (arr != null && arr.length() > 0)
                            for (int i = 0; i < arr.length(); i++) {
                                JSONObject obj = arr.getJSONObject(i);
                                QuestionOrChatMsg qk = analysisJSON(obj);
                                if (qk != null) {
                                    lsit.add(qk);
                                }
                            }
                        // With before, only lastIndex moves, extending the older end while
                        // firstIndex stays.
                        setIndex(lsit, "before");
                        List<QuestionOrChatMsg> list2 = differentiateQuestionOrReply(lsit);
                        Message msg = new Message();
                        msg.what = 2222;
                        msg.obj = list2;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (response.has("msg")) {
                            errorMsg = response.getString("msg");
                        }
                    }
                } catch (JSONException e1) {
                }
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = errorMsg;
                handler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Message msg = new Message();
                msg.what = 2233;
                msg.obj = "网络异常,获取失败";
                handler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Accept", "application/json");
                headers.put("Content-Type", "application/json; charset=UTF-8");
                return headers;
            }
        };
        // This method does not call getRequestQueue, so the volley cache files are not cleared on
        // this path. The application queue is fetched only if no earlier call has set
        // mRequestQueue.
        mRequest.setRequestQueue(mRequestQueue);
        mRequest.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        mRequest.setTag(4411);
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        mRequestQueue.add(mRequest);
    }

    /**
     * 解析问答
     */
    private QuestionOrChatMsg analysisJSON(JSONObject obj) {
        // Each top-level field is optional, and empty values are stored as empty strings. Any
        // JSONException returns null, and the list builders skip null results.
        try {
            QuestionOrChatMsg qv = new QuestionOrChatMsg();
            if (obj.has("userId")) {
                String userId = obj.getString("userId");
                qv.setUserId(StringUtils.isEmpty(userId) ? "" : userId);
            }
            if (obj.has("userLogo")) {
                String userLogo = obj.getString("userLogo");
                qv.setUserPic(StringUtils.isEmpty(userLogo) ? "" : userLogo);
            }
            if (obj.has("userName")) {
                String userName = obj.getString("userName");
                qv.setUserName(StringUtils.isEmpty(userName) ? "" : userName);
            }
            if (obj.has("msg")) {
                // The msg field holds URL-encoded JSON text, which is decoded and then parsed as
                // its own object. Text that is not valid JSON after decoding makes the whole entry
                // null.
                String json = URLDecoder.decode(obj.getString("msg"));
                JSONObject msgObj = new JSONObject(json);
                // An all key marks an announcement: its text becomes the content, the type becomes
                // 11, and toCommentId is not read.
                if (msgObj.has("all")) {
                    String msgContext = msgObj.getString("all");
                    qv.setMsgContext(StringUtils.isEmpty(msgContext) ? "" : msgContext);
                    qv.setMsgType(11);
                } else {
                    // toCommentId 0 marks a question, whose questionId becomes the entry's own
                    // numeric id, or -1 when id is missing. Any other value marks a reply:
                    // toCommentId 42 gives questionId 42 and replayId 42.
                    if (msgObj.has("toCommentId")) {
                        String id = msgObj.getString("toCommentId");
                        id = StringUtils.isEmpty(id) ? "" : id;
                        Integer commentId = -1;
                        if (obj.has("id")) {
                            commentId = obj.getInt("id");
                            if (commentId == null) {
                                commentId = -1;
                            }
                        }
                        if ("0".equals(id)) {
                            qv.setQuestionId(commentId.toString());
                        } else {
                            qv.setQuestionId(id);
                            qv.setReplayId(id);
                        }
                    }
                    if (msgObj.has("msg")) {
                        String msgContext = msgObj.getString("msg");
                        qv.setMsgContext(StringUtils.isEmpty(msgContext) ? "" : msgContext);
                    }
                }
            }
            // For a time in yyyy-MM-dd HH:mm:ss form, substring(11, 16) keeps HH:mm. A string
            // shorter than 16 characters throws, is caught and leaves the time empty.
            if (obj.has("createTimeStr")) {
                String createTimeStr = obj.getString("createTimeStr");
                if (StringUtils.isEmpty(createTimeStr)) {
                    createTimeStr = "";
                } else {
                    try {
                        // 公告保留完整时间，其他只取时分
                        if (11 != qv.getMsgType()) {
                            createTimeStr = createTimeStr.substring(11, 16);
                        }
                    } catch (Exception e2) {
                        createTimeStr = "";
                    }
                }
                qv.setQuestionTime(createTimeStr);
            }
            return qv;
        } catch (JSONException e1) {
        }
        return null;
    }

    /**
     * 筛选公告和本人的提问，并匹配对应的回复
     */
    private List<QuestionOrChatMsg> differentiateQuestionOrReply(List<QuestionOrChatMsg> list) {
        // A null or empty list returns an empty result without touching context.
        List<QuestionOrChatMsg> list2 = new ArrayList<>();
        if (list != null && (list == null || list.size() != 0)) {
            // Reads uid from the application properties. The cast requires context to be a
            // DetailsActivity whose application is MyApplication.
            String uId = ((MyApplication) ((DetailsActivity) (context)).getApplication()).getProperty("uid");
            boolean isAdd = false;
            for (QuestionOrChatMsg obj : list) {
                // Each kept entry gets a fresh object, so the parsed list is left unchanged and
                // fields not copied keep the QuestionOrChatMsg defaults.
                QuestionOrChatMsg obj2 = new QuestionOrChatMsg();
                if (11 == obj.getMsgType()) {
                    obj2.setQuestionTime(obj.getQuestionTime());
                    obj2.setMsgType(obj.getMsgType());
                    obj2.setMsgContext(obj.getMsgContext());
                    isAdd = true;
                }
                // An own post copies all display fields. An own announcement passes both checks,
                // and the second copy only adds the user fields.
                if (obj.getUserId().equals(uId)) {
                    obj2.setQuestionId("" + obj.getQuestionId());
                    obj2.setMsgContext(obj.getMsgContext());
                    obj2.setUserName(obj.getUserName());
                    obj2.setQuestionTime(obj.getQuestionTime());
                    obj2.setUserPic(obj.getUserPic());
                    obj2.setMsgType(obj.getMsgType());
                    isAdd = true;
                }
                // Scans the whole list again for the first entry whose non-empty replayId equals
                // this entry's questionId. That entry supplies the reply fields, so with several
                // replies only the earliest in list order is attached.
                if (isAdd) {
                    for (QuestionOrChatMsg obj3 : list) {
                        String replyId = obj3.getReplayId();
                        if (!"".equals(replyId)) {
                            if (obj.getQuestionId().equals(replyId)) {
                                obj2.setReplayId("" + obj3.getId());
                                obj2.setReplayContext(obj3.getMsgContext());
                                obj2.setReplyUserName(obj3.getUserName());
                                obj2.setReplayTime(obj3.getQuestionTime());
                                break;
                            }
                        }
                    }
                    list2.add(obj2);
                    // Resetting isAdd keeps the decision per entry. Entries that are neither
                    // announcements nor the user's own are dropped, even after being attached as
                    // someone's reply.
                    isAdd = false;
                }
            }
        }
        return list2;
    }

    /**
     * 记录首条和末条评论的ID
     */
    private void setIndex(List<QuestionOrChatMsg> list, String method) {
        // An empty list leaves both Config indices untouched.
        if (list.size() > 0) {
            // new sets both ends, after only the first, before only the last: questionIds a, b, c
            // with new give firstIndex a and lastIndex c. For a reply the stored ID is its
            // target's, and the static fields are shared by every instance.
            boolean index = "new".equals(method) || "after".equals(method);
            if (index) Config.firstIndex = list.get(0).getQuestionId();
            index = "new".equals(method) || "before".equals(method);
            if (index) Config.lastIndex = list.get(list.size() - 1).getQuestionId();
        }
    }

    /**
     * 获取request队列并清理volley缓存文件
     */
    private RequestQueue getRequestQueue() {
        // takes the application's shared request queue when it is accessed for the first time
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }

        try {
            // Every call deletes the plain files directly under the volley folder in the cache dir
            // and leaves subfolders. Any exception, such as a null listing, is swallowed so the
            // request still proceeds.
            File files = new File(context.getCacheDir(), "volley");
            if (null != files && files.isDirectory()) {
                File fileList[] = files.listFiles();
                for (File f : fileList) {
                    if (f.isFile()) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {

        }

        return mRequestQueue;
    }
}
