/*
 * Sends the meeting-related calls of this program as Volley string requests, parses each JSON
 * reply with fastjson (and Gson for some nested objects) and reports the outcome to a single
 * Android Handler as a Message whose what code names both the call and its result. Every request
 * gets a fixed integer tag for its method, is recorded in requestList and is then added to the
 * shared RequestQueue. Most response and error listeners first call cancelHttp with that tag,
 * which drops the request from the list. They then call handler.handleMessage directly, so the
 * handler runs inside the Volley listener and not through the handler's message queue. cancelAll
 * cancels and forgets whatever is still tracked, while the share, download-callback and view-count
 * calls send no message at all.
 */
package com.teldalix.biz.impl;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MeetDetailsBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Activity;
import com.teldalix.entry.Answer;
import com.teldalix.entry.Ask;
import com.teldalix.entry.Audience;
import com.teldalix.entry.CardInfo;
import com.teldalix.entry.Meet;
import com.teldalix.entry.OfflineEnroll;
import com.teldalix.entry.QAVisitable;
import com.teldalix.entry.RealTimeLive;
import com.teldalix.entry.RoadshowFunction;
import com.teldalix.entry.Word;
import com.teldalix.utils.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps no parsed data between calls. The only state shared across methods is the list of
 * in-flight requests, which every method appends to and the listeners trim by tag.
 */
public class MeetDetailsBizImpl implements MeetDetailsBiz {

    /**
     * The handler given here receives every result message. The queue is the application-wide one
     * from MyApplication, so other objects may also use it, but cancelAll here only touches
     * requests this instance recorded.
     */
    public MeetDetailsBizImpl(Handler handler) {
        this.handler = handler;
        mRequestQueue = MyApplication.getInstance().getRequestQueue();
    }

    /**
     * Requests issued by this instance that no listener has yet removed through cancelHttp. Their
     * tags are the boxed Integer codes set just before queuing.
     */
    private List<Request<?>> requestList = new ArrayList<>();
    /**
     * Filled once in the constructor and used by every method to send its request.
     */
    private RequestQueue mRequestQueue = null;
    /**
     * Target of all result messages; it is assigned only in the constructor.
     */
    private Handler handler = null;

    /**
     * Loads the full meeting record and reports message 100 with a Meet on success, or 101 with a
     * text on any failure. The request is tagged 202.
     */
    @Override
    public void getMeetDetails(String mid, String token, String enterDetail) {
        // The query is built by plain concatenation, so mid and enterDetail go into the URL
        // unencoded and callers must pass URL-safe values.
        String url = "https://api.meetings.example/Mobile/api/app/v4.9.2/meetInfo?mid=" + mid + "&enterDetail=" + enterDetail;
        // The token is appended only when it is non-null and non-empty, so a call without a login
        // still requests the meeting.
        if (token != null && !"".equals(token)) {
            url = url + "&token=" + token;
        }
        // Each method in this class passes its final URL through Config.getRequestUrl before
        // building the request.
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            // Untracking comes first, so the request leaves requestList whatever the parse below
            // does.
            cancelHttp(202);
            // This is the fallback text. A msg key in the reply replaces it before success is
            // checked, so a failed reply that reaches the final message still shows the server's
            // text.
            String msg = "获取数据失败，请检查下网络";
            try {
                // Any exception from here on is swallowed by the catch and ends at the 101 message
                // below. Examples are unparseable text, a success reply with no data object, or a
                // malformed function block.
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msg = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        // Fields read without a containsKey guard take fastjson's defaults when
                        // absent: null for getString, 0 for getIntValue and false for
                        // getBooleanValue.
                        Meet meet = new Meet();
                        JSONObject data = json.getJSONObject("data");
                        meet.setMid(data.getString("mid"));
                        meet.setOid(data.getString("oid"));
                        meet.setCoverUrl(data.getString("coverUrl"));
                        meet.setMeetTitle(data.getString("meetTitle"));
                        // The playStatus set here is always overwritten a few lines below from
                        // pstatus, so the reply's playStatus key never survives into the Meet.
                        meet.setPlayStatus(data.getIntValue("playStatus"));
                        meet.setStartTime(data.getString("startTime"));
                        meet.setEndTime(data.getString("endTime"));
                        meet.setAddress(data.getString("addr"));
                        meet.setSponsor(data.getString("sponsor"));
                        meet.setGuestSpeaker(data.getString("guestSpeaker"));
                        meet.setDetail(data.getString("detail"));
                        meet.setMeetStatus(data.getIntValue("meetStatus"));
                        meet.setBtnType(data.getString("btnType"));
                        meet.setBtnAction(data.getString("btnAction"));
                        meet.setBtnText(data.getString("btnText"));
                        meet.setFavorite(data.getBooleanValue("favorited"));
                        int pStatus = data.getIntValue("pstatus");
                        // pStatus keeps the raw value, and playStatus gets a swapped copy. For
                        // example, pstatus 1 gives playStatus 2 and pstatus 2 gives 1. Any other
                        // value, such as 0 or 3, is copied unchanged.
                        meet.setpStatus(pStatus);
                        // pstatus 1 和 2 对应的播放状态互换
                        if (pStatus == 1) {
                            meet.setPlayStatus(2);
                        } else if (pStatus == 2) {
                            meet.setPlayStatus(1);
                        } else {
                            meet.setPlayStatus(pStatus);
                        }
                        meet.setShareTitle(data.getString("shareTitle"));
                        meet.setShareDesc(data.getString("shareDesc"));
                        meet.setShareLink(data.getString("shareLink"));
                        meet.setShareImgUrl(data.getString("shareImgUrl"));
                        //路演参与人数
                        meet.setTotalJoin(data.getIntValue("totalJoin"));
                        // totalJoin and meetPriority are unguarded, so a reply without them sets
                        // 0.
                        meet.setMeetPriority(data.getIntValue("meetPriority"));
                        //按钮备注字段
                        String btnTip = data.getString("btnTip");
                        // btnTip is always set, unlike the guarded fields below: an absent, null
                        // or empty value becomes an empty string.
                        meet.setBtnTip(StringUtils.isEmpty(btnTip) ? "" : btnTip);
                        //路演所属企业以及路演类型
                        if (data.containsKey("orgName")) {
                            // For each guarded optional key that follows, an absent key leaves the
                            // setter uncalled, so the Meet keeps whatever default it has. A key
                            // that is present but null or empty is normalised to an empty string,
                            // 0 or false.
                            String orgName = data.getString("orgName");
                            meet.setOrgName((orgName == null) ? "" : orgName);
                        }
                        if (data.containsKey("meetClass")) {
                            String meetClass = data.getString("meetClass");
                            meet.setMeetClass((meetClass == null) ? "" : meetClass);
                        }
                        if (data.containsKey("convertFile")) {
                            String convertFile = data.getString("convertFile");
                            meet.setConvertFile((StringUtils.isEmpty(convertFile)) ? "" : convertFile);
                        }
                        if (data.containsKey("convertSize")) {
                            // getLong returns a boxed Long that is null when the key holds null.
                            // The ternary unboxes only non-null values and stores 0 otherwise.
                            Long convertSize = data.getLong("convertSize");
                            meet.setConvertSize((convertSize == null) ? 0 : convertSize);
                        }
                        //公司logo以及链接
                        if (data.containsKey("orgLogo")) {
                            String orgLogo = data.getString("orgLogo");
                            meet.setOrgLogo((StringUtils.isEmpty(orgLogo)) ? "" : orgLogo);
                        }
                        if (data.containsKey("orgUrl")) {
                            String orgUrl = data.getString("orgUrl");
                            meet.setOrgUrl((StringUtils.isEmpty(orgUrl)) ? "" : orgUrl);
                        }

                        if (data.containsKey("isOrgFavorite")) {
                            // The boxed getBoolean is used so that a present-but-null value can be
                            // told apart and mapped to false.
                            Boolean isOrgFavorite = data.getBoolean("isOrgFavorite");
                            meet.setOrgFavorite((isOrgFavorite == null) ? false : isOrgFavorite);
                        }

                        if (data.containsKey("htmlDetail")) {
                            String htmlDetail = data.getString("htmlDetail");
                            meet.setHtmlDetail((StringUtils.isEmpty(htmlDetail)) ? "" : htmlDetail);
                        }

                        if (data.containsKey("sobUid")) {
                            // As with convertSize, a null boxed Integer becomes 0 and any other
                            // value is unboxed into the setter.
                            Integer sobUid = data.getInteger("sobUid");
                            meet.setSobUid(sobUid == null ? 0 : sobUid);
                        }

                        if (data.containsKey("appointUrl")) {
                            String appointUrl = data.getString("appointUrl");
                            meet.setAppointUrl(StringUtils.isEmpty(appointUrl) ? "" : appointUrl);
                        }

                        if (data.containsKey("flagshipStoreIsShow")) {
                            // getBooleanValue already maps a null value to false, so no explicit
                            // null check is needed here.
                            boolean flagshipStoreIsShow = data.getBooleanValue("flagshipStoreIsShow");
                            meet.setFlagshipStoreIsShow(flagshipStoreIsShow);
                        }

                        if (data.containsKey("flagshipStoreTip")) {
                            String flagshipStoreTip = data.getString("flagshipStoreTip");
                            meet.setFlagshipStoreTip(StringUtils.isEmpty(flagshipStoreTip) ? "" : flagshipStoreTip);
                        }
                        if (data.containsKey("isWhitelist")) {
                            // Only set when the key is present, so an absent key keeps the Meet's
                            // own default.
                            meet.setWhitelist(data.getBooleanValue("isWhitelist"));
                        }
                        //白名单相关字段
                        if (data.containsKey("thirdAuthUrl")) {
                            String thirdAuthUrl = data.getString("thirdAuthUrl");
                            meet.setThirdAuthUrl(StringUtils.isEmpty(thirdAuthUrl) ? "" : thirdAuthUrl);
                        }

                        if (data.containsKey("thirdAuthTip")) {
                            String thirdAuthTip = data.getString("thirdAuthTip");
                            meet.setThirdAuthTip(StringUtils.isEmpty(thirdAuthTip) ? "" : thirdAuthTip);
                        }
                        // A present key holding null skips OfflineEnroll entirely. A present
                        // object always yields one, with status left at its default when that key
                        // is missing, and empty texts stored as "".
                        if (data.containsKey("offlineEnroll")) {//可能存在不返回这个字段的情况
                            JSONObject offlineEnrollObj = data.getJSONObject("offlineEnroll");
                            if (offlineEnrollObj != null) {
                                OfflineEnroll offlineEnroll = new OfflineEnroll();
                                if (offlineEnrollObj.containsKey("status")) {
                                    int status = offlineEnrollObj.getIntValue("status");
                                    offlineEnroll.setStatus(status);
                                }
                                if (offlineEnrollObj.containsKey("tipTxt")) {
                                    String tipTxt = offlineEnrollObj.getString("tipTxt");
                                    offlineEnroll.setTipTxt(StringUtils.isEmpty(tipTxt) ? "" : tipTxt);
                                }
                                if (offlineEnrollObj.containsKey("reason")) {
                                    String reason = offlineEnrollObj.getString("reason");
                                    offlineEnroll.setReason(StringUtils.isEmpty(reason) ? "" : reason);
                                }
                                meet.setOfflineEnroll(offlineEnroll);
                            }
                        }
                        if (data.containsKey("isTextLive")) {//是否为图文类路演
                            // Guarded like meetType below, so the Meet keeps its own defaults when
                            // these keys are absent.
                            meet.setTextLive(data.getBooleanValue("isTextLive"));
                        }

                        if (data.containsKey("meetType")) {
                            meet.setMeetType(data.getIntValue("meetType"));
                        }

                        // The Meet always receives a list here, which is empty when attachs is
                        // missing, null or empty.
                        List<Word> wordList = new ArrayList<>();
                        if (data.containsKey("attachs")) {
                            JSONArray words = data.getJSONArray("attachs");
                            if (words != null && words.size() > 0) {
                                for (int i = 0; i < words.size(); i++) {
                                    // Each element is cast to a JSONObject, written back to text
                                    // with fastjson and read by Gson into Word, so Word's field
                                    // names must match the JSON keys. An element that is not an
                                    // object makes the cast throw, and the whole reply becomes a
                                    // 101 failure.
                                    JSONObject obj = (JSONObject) words.get(i);
                                    Gson gson = new Gson();
                                    Word word = gson.fromJson(obj.toJSONString(), new TypeToken<Word>() {
                                    }.getType());
                                    wordList.add(word);
                                }
                            }
                        }
                        meet.setWordList(wordList);

                        if (data.containsKey("function")) {
                            // The map is built and set only when the function key exists. Without
                            // it, setFunctionMap is not called.
                            Map<Integer, RoadshowFunction> functionMap = new HashMap<>();
                            JSONObject function = data.getJSONObject("function");
                            // Exactly the keys "1" to "4" are read. If any is missing,
                            // getJSONObject returns null and toJSONString throws, so the entire
                            // detail reply is reported as 101 with the fallback or server text.
                            for (int i = 1; i < 5; i++) {
                                JSONObject roadshowFunction = function.getJSONObject("" + i);
                                Gson gson = new Gson();
                                RoadshowFunction roadshow = gson.fromJson(roadshowFunction.toJSONString(), new TypeToken<RoadshowFunction>() {
                                }.getType());
                                // The integer map key equals the string key it was read from; for
                                // example, function["3"] is stored under 3.
                                functionMap.put(i, roadshow);
                            }
                            meet.setFunctionMap(functionMap);
                        }
                        if (data.containsKey("stocks")) {
                            String stocks = data.getString("stocks");
                            meet.setStocks(StringUtils.isEmpty(stocks) ? "" : stocks);
                        }
                        // joinStatus is unguarded and defaults to false when absent.
                        meet.setJoinStatus(data.getBooleanValue("joinStatus"));
                        // Message 100 carries the Meet. Because handleMessage is called directly,
                        // the handler code runs synchronously inside this listener before it
                        // returns.
                        Message msg1 = new Message();
                        msg1.what = 100;
                        msg1.obj = meet;
                        handler.handleMessage(msg1);
                        return;
                    } else {
                        // A failed reply that has a msg key returns that text at once as 101. A
                        // failed reply without msg falls through to the final 101 with the
                        // fallback text.
                        if (json.containsKey("msg")) {
                            Message msg1 = new Message();
                            msg1.what = 101;
                            msg1.obj = json.getString("msg");
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {

            }
            // This is the common exit for parse errors, missing success, and missing pieces of
            // data. It always uses code 101.
            Message msg2 = new Message();
            msg2.what = 101;
            msg2.obj = msg;
            handler.handleMessage(msg2);
        }, error -> {
            // The error listener runs once Volley gives up after its retry. It also untracks tag
            // 202 and reports a fixed network-failure text under the same 101 code, so callers
            // cannot tell transport failures from server failures by what.
            cancelHttp(202);
            Message msg = new Message();
            msg.what = 101;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            // Headers are whatever Config.setVolleyCookie returns for a fresh empty map. Volley
            // asks for them on each attempt, so every attempt builds them again.
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        // The request is put into requestList before it is queued. A listener can only run after
        // queuing, so its cancelHttp call always finds the request there.
        getRequest.setRequestQueue(mRequestQueue);
        // This allows one retry, with a 10000 ms first timeout and backoff multiplier 1.0. The
        // first attempt may wait 10000 ms and the retry 10000 + 10000 × 1.0 = 20000 ms, about 30
        // seconds of timeouts before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        // Tag 202 links this request to cancelHttp(202) in both listeners. If this method is
        // called again before the first reply, the two requests share the tag, and the first
        // reply's cancelHttp removes both from tracking.
        getRequest.setTag(202);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Sends the meeting application as a GET, tagged 203. It reports 102 with the raw data object,
     * or 1002 with a text.
     */
    @Override
    public void meetingApply(String mid, String token) {
        // The token is always appended, unlike in getMeetDetails. A null token is concatenated as
        // the four letters null, and an empty one leaves token= with no value.
        String url = "https://api.meetings.example/Mobile/app/meetingApply?" +
                "mid=" + mid + "&token=" + token;
        url = Config.getRequestUrl(url);
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(203);
            // The fallback text is replaced by the server's msg when present, using the same
            // pattern as getMeetDetails.
            String strMsg = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    strMsg = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        JSONObject data = json.getJSONObject("data");
                        Message msg1 = new Message();
                        msg1.what = 102;
                        // The data is handed over as a fastjson JSONObject, and it is null when
                        // the reply has no data key. The handler interprets it.
                        msg1.obj = data;
                        handler.handleMessage(msg1);
                        return;
                    } else {
                        if (json.containsKey("msg")) {
                            Message msg1 = new Message();
                            // Code 1002 is also offlineStatus's failure code, so a handler serving
                            // both calls cannot tell them apart by what alone.
                            msg1.what = 1002;
                            msg1.obj = json.getString("msg");
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // The exception's message is read and discarded, and control falls through to the
                // 1002 message below.
                e.getMessage();
            }
            Message msg2 = new Message();
            msg2.what = 1002;
            msg2.obj = strMsg;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure, after the retry, untracks 203 and reports the fixed text as 1002.
            cancelHttp(203);
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(203);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Posts an invitation response, tagged 204. It reports 103 with the data object on success and
     * 113 with a text otherwise.
     */
    @Override
    public void inviteAction(String mid, String token, String op) {
        String url = "https://api.meetings.example/Mobile/app/inviteAction";
        // The URL only carries a placeholder query; mid, token and op travel in the form body
        // built by getParams.
        url = Config.getRequestUrl(url + "?1=1");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(204);
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        // Success carries the data object, which may be null when the key is
                        // absent.
                        JSONObject data = json.getJSONObject("data");
                        Message msg = new Message();
                        msg.what = 103;
                        msg.obj = data;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        // A failed reply with msg gives 113 with that text. Any other outcome,
                        // including parse errors, reaches the fixed network-failure text below.
                        if (json.containsKey("msg")) {
                            String strMsg = json.getString("msg");
                            Message msg = new Message();
                            msg.what = 113;
                            msg.obj = strMsg;
                            handler.handleMessage(msg);
                            return;
                        }
                    }
                }
            } catch (Exception e) {

            }
            // No server text is kept for this path, unlike the GET methods, so the user sees the
            // fixed text even when the reply parsed.
            Message msg = new Message();
            msg.what = 113;
            msg.obj = "网络异常,请求失败!";
            handler.handleMessage(msg);

        }, error -> {
            // The transport-failure message uses the same code 113 and the same fixed text as an
            // unreadable reply.
            Message msg = new Message();
            msg.what = 113;
            msg.obj = "网络异常,请求失败!";
            handler.handleMessage(msg);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

            // Volley calls getParams when it builds a POST body and form-encodes the returned map.
            // All three values are put as given.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mid", mid);
                params.put("token", token);
                params.put("op", op);
                return params;
            }
        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(204);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);

    }

    /**
     * Sends mid, token, op, mobile and smsCode as a GET, tagged 205. It reports 104 with the data
     * object, or 114 with a text.
     */
    @Override
    public void meetingSource(String mid, String token, String op, String mobile, String smsCode) {
        // All five values go into the query string unencoded, and nothing is sent in a body.
        String url = "https://api.meetings.example/Mobile/api/app/v4.8.8/meet/source?" +
                "mid=" + mid + "&token=" + token + "&op=" + op + "&mobile=" + mobile + "&smsCode=" + smsCode;
        url = Config.getRequestUrl(url);
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, response -> {

            // The flow matches meetingApply except for the codes: 104 on success and 114 for each
            // failure path.
            cancelHttp(205);
            String strMsg = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    strMsg = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        JSONObject data = json.getJSONObject("data");
                        Message msg1 = new Message();
                        msg1.what = 104;
                        msg1.obj = data;
                        handler.handleMessage(msg1);
                        return;
                    } else {
                        if (json.containsKey("msg")) {
                            Message msg1 = new Message();
                            msg1.what = 114;
                            msg1.obj = json.getString("msg");
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception e) {

            }

            // This is reached for parse errors, for a missing success key, and for a failed reply
            // without msg; it carries the server or fallback text.
            Message msg2 = new Message();
            msg2.what = 114;
            msg2.obj = strMsg;
            handler.handleMessage(msg2);

        }, error -> {
            // The error listener untracks 205 and reports the fixed text as 114.
            cancelHttp(205);
            Message msg = new Message();
            msg.what = 114;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };


        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(205);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);

    }

    /**
     * Posts a favourite toggle, tagged 300. It reports 301 on success and 302 on any failure, and
     * both carry isCanle as the message object.
     */
    @Override
    public void meetingFavorite(String token, String mid, boolean isCanle) {
        String url = "https://api.meetings.example/Mobile/app/meetingCollect";
        url = Config.getRequestUrl(url + "?1=1");
        // Server msg text is never read here. The handler learns only success or failure, plus
        // which direction was requested through the Boolean echoed back in obj.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(300);
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        Message msg = new Message();
                        msg.what = 301;
                        msg.obj = isCanle;
                        handler.handleMessage(msg);
                        return;
                    }
                }
            } catch (Exception e) {

            }
            // A reply with success false, a missing success key or a parse error all end here as
            // 302.
            Message msg = new Message();
            msg.what = 302;
            msg.obj = isCanle;
            handler.handleMessage(msg);

        }, error -> {
            // Transport failure also reports 302 with isCanle, after untracking 300.
            cancelHttp(300);
            Message msg = new Message();
            msg.what = 302;
            msg.obj = isCanle;
            handler.handleMessage(msg);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                // The map passed to Config.setVolleyCookie is replaced by its return value, so the
                // headers sent are exactly what that call returns.
                Map<String, String> headers =
                        new HashMap<>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mid", mid);
                params.put("token", token);
                // isCanle false posts operation do and true posts operation cancel. For example,
                // isCanle true sends operation=cancel and, on success, delivers 301 with obj true.
                if (!isCanle) {
                    params.put("operation", "do");
                } else {
                    params.put("operation", "cancel");
                }
                return params;
            }
        };

        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(300);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);

    }

    /**
     * Only forgets requests. Each tracked request whose tag equals requesetId is removed from
     * requestList, and Volley's cancel is not called, so this is meant to be called by a listener
     * once its own request is done. Matches are collected in tmpList first, because removing from
     * the ArrayList while iterating it with for-each would throw ConcurrentModificationException.
     */
    @Override
    public void cancelHttp(int requesetId) {
        List<Request<?>> tmpList = new ArrayList<Request<?>>();
        for (Request<?> request : requestList) {
            // getTag returns the boxed Integer given to setTag, and equals against the autoboxed
            // int compares by value, so tag 202 matches requesetId 202. Every request added here
            // has a non-null tag, which this call relies on.
            if (request.getTag().equals(requesetId)) tmpList.add(request);
        }
        requestList.removeAll(tmpList);
    }

    /**
     * Cancels every tracked request not yet cancelled, which tells Volley not to deliver its
     * response or error, then empties the list. No result message arrives afterwards for those
     * requests, and later calls are tracked afresh.
     */
    @Override
    public void cancelAll() {
        for (Request<?> item : requestList) {
            if (!item.isCanceled()) {
                item.cancel();
            }
        }
        requestList.clear();
    }

    /**
     * Logs a share analytics event and posts the share to the server, tagged 500. The handler
     * receives no message for this call.
     */
    @Override
    public void meetShareCallback(final String token, final String shareUrl, final String shareTo) {
        //umeng 数据统计
        Map<String, String> map = new HashMap<>();
        // The analytics event is recorded before any network work, with value 1 and the
        // destination and link as attributes, so it is logged even when the server call later
        // fails.
        map.put("shareTo", shareTo);
        map.put("shareUrl", shareUrl);
        MobclickAgent.onEventValue(MyApplication.getInstance(), "share", map, 1);

        String url = "https://api.meetings.example/api/app/v4.5/shareCallback";
        url = Config.getRequestUrl(url + "?1=1");
        // Both listeners only untrack tag 500, and the reply body is ignored.
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(500);
        }, error -> {
            cancelHttp(500);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers =
                        new HashMap<>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("shareUrl", shareUrl);
                params.put("shareTo", shareTo);
                // The token is posted only when non-empty, so a share without a login sends just
                // shareUrl and shareTo.
                if (!StringUtils.isEmpty(token)) {
                    params.put("token", token);
                }

                return params;
            }
        };

        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(500);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Reports a download to the server as a GET, tagged 600, and sends no message to the handler.
     */
    @Override
    public void meetDownCallback(String token, String mid) {
        // mid is always in the query, and the token is added only when non-null and non-empty.
        String url = "https://api.meetings.example/Mobile/app/meetDownCallback?mid=" + mid;
        if (token != null && !"".equals(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest postRequest = new StringRequest(Request.Method.GET, url, response -> {
            // Success and failure are handled alike: the request is untracked and nothing else
            // happens.
            cancelHttp(600);
        }, error -> {
            cancelHttp(600);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers =
                        new HashMap<>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(600);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Loads one page of meeting members, tagged 700. It reports 701 with a single-entry map from
     * total count to the page's Audience list, or 702 with a text.
     */
    @Override
    public void getAudiences(String token, String mid, String source, int playStatus, int page, int limit) {//参会者 聊友
        String url = "https://api.meetings.example/Mobile/app2/meetMember?";
        // The query starts with token= when a token is present and with mid= otherwise. For
        // example, token abc, mid 5, source live, playStatus 1, page 2 and limit 20 give
        // token=abc&mid=5&type=live&playStatus=1&page=2&limit=20.
        if (!StringUtils.isEmpty(token)) {
            url += "token=" + token + "&";
        }
        url += "mid=" + mid + "&type=" + source + "&playStatus=" + playStatus + "&page=" + page + "&limit=" + limit;
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(700);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    // Success needs data, data.users and users.items all present. When items is
                    // absent, the code falls through to 702 even though success was true.
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data.containsKey("users")) {
                            JSONObject users = data.getJSONObject("users");
                            // The total defaults to 0 when the key is absent. If the key holds
                            // null, the boxed value stays null and becomes the map's null key.
                            Integer totalCount = 0;
                            if (users.containsKey("totalCount")) {
                                totalCount = users.getInteger("totalCount");
                            }
                            List<Audience> audienceList = new ArrayList<>();
                            if (users.containsKey("items")) {
                                // The current user's uid is read once per reply from the
                                // application properties and stamped on every Audience, so each
                                // entry can compare itself with the viewer.
                                String uid = MyApplication.getInstance().getProperty("uid");
                                JSONArray items = users.getJSONArray("items");
                                if (items != null && items.size() > 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        // Each text field goes through the same steps: null or
                                        // empty becomes an empty string, then trim removes
                                        // surrounding whitespace, so " Ann " is stored as "Ann".
                                        // An absent key leaves that setter uncalled.
                                        String strText = "";
                                        Audience audience = new Audience();
                                        JSONObject obj = items.getJSONObject(i);
                                        if (obj.containsKey("uid")) {
                                            strText = obj.getString("uid");
                                            if (StringUtils.isEmpty(strText)) {
                                                strText = "";
                                            }
                                            audience.setContactUid(strText.trim());
                                        }
                                        if (obj.containsKey("avatar")) {
                                            strText = obj.getString("avatar");
                                            if (StringUtils.isEmpty(strText)) {
                                                strText = "";
                                            }
                                            audience.setHeadPortrait(strText.trim());
                                        }
                                        if (obj.containsKey("nickerName")) {
                                            strText = obj.getString("nickerName");
                                            if (StringUtils.isEmpty(strText)) {
                                                strText = "";
                                            }
                                            audience.setNickName(strText.trim());
                                        }
                                        if (obj.containsKey("orgName")) {
                                            strText = obj.getString("orgName");
                                            if (StringUtils.isEmpty(strText)) {
                                                strText = "";
                                            }
                                            audience.setCompanyName(strText.trim());
                                        }
                                        if (obj.containsKey("positionName")) {
                                            strText = obj.getString("positionName");
                                            if (StringUtils.isEmpty(strText)) {
                                                strText = "";
                                            }
                                            audience.setPosition(strText.trim());
                                        }
                                        // The boxed read lets a present-but-null value be mapped
                                        // to false.
                                        if (obj.containsKey("isAttention")) {
                                            Boolean isAttention = obj.getBoolean("isAttention");
                                            if (isAttention == null) {
                                                isAttention = false;
                                            }
                                            audience.setIsAttention(isAttention);
                                        }
                                        if (obj.containsKey("auditStatus")) {
                                            String auditStatus = obj.getString("auditStatus");
                                            if (StringUtils.isEmpty(auditStatus)) {
                                                auditStatus = "";
                                            }
                                            audience.setAuditStatus(auditStatus);
                                        }
                                        // isTalent is an int flag that defaults to 0 when its
                                        // value is null.
                                        if (obj.containsKey("isTalent")) {
                                            int isTalent = obj.getIntValue("isTalent");
                                            audience.setIsTalent(isTalent);
                                        }
                                        audience.setCurrentUid(uid);
                                        audienceList.add(audience);
                                    }
                                }
                                // The map pairs the server total with this page. For example,
                                // totalCount 35 and 10 items give {35=[10 audiences]}, and an
                                // empty or null items array still sends 701 with an empty list.
                                Map<Integer, List<Audience>> map = new HashMap<>();
                                map.put(totalCount, audienceList);
                                Message msg1 = new Message();
                                msg1.what = 701;
                                msg1.obj = map;
                                handler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {

            }
            // Parse errors and every missing level of data end here with the server or fallback
            // text.
            Message msg2 = new Message();
            msg2.what = 702;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 700 and reports the fixed text as 702.
            cancelHttp(700);
            Message msg = new Message();
            msg.what = 702;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(700);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Posts a view count for a meeting, tagged 10086. Both listeners only untrack it, and no
     * message is sent.
     */
    @Override
    public void addMeetView(final String mid, final String token) {
        String url = "https://api.meetings.example/Mobile/app2/addMeetView";
        url = Config.getRequestUrl(url + "?1=1");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(10086);
        }, error -> {
            cancelHttp(10086);
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers =
                        new HashMap<>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // mid is left out only when it equals the empty string exactly, while the token is
                // left out whenever StringUtils.isEmpty says so.
                if (!"".equals(mid)) {
                    params.put("mid", mid);
                }
                if (!StringUtils.isEmpty(token)) {
                    params.put("token", token);
                }
                return params;
            }
        };

        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(10086);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Loads the meetings related to one meeting, tagged 801. It reports 802 with a list of Meet
     * objects, or 803 with a text.
     */
    @Override
    public void relateMeets(String token, String mid, String oid, String meetClass) {
        // mid, oid and meetClass are always in the query, and the token is added only when
        // non-empty.
        String url = "https://api.meetings.example/Mobile/api/app/v4.6.2/meet/relateMeets?mid=" + mid + "&oid=" + oid + "&meetClass=" + meetClass;
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(801);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        // Here data must be an array, unlike the object data of the other calls. A
                        // data key holding null falls through to 803.
                        JSONArray items = json.getJSONArray("data");
                        if (items != null) {
                            List<Meet> meetList = new ArrayList<>();
                            for (int i = 0; i < items.size(); i++) {
                                Meet meet = new Meet();
                                // Each element becomes a Meet with only mid, title and cover set.
                                // An element that is not an object makes the cast throw and turns
                                // the reply into 803.
                                JSONObject obj = (JSONObject) items.get(i);
                                meet.setMid(obj.getString("mid"));
                                meet.setMeetTitle(obj.getString("meetTitle"));
                                meet.setCoverUrl(obj.getString("coverUrl"));
                                meetList.add(meet);
                            }
                            // An empty array still sends 802 with an empty list.
                            Message msg1 = new Message();
                            msg1.what = 802;
                            msg1.obj = meetList;
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 803;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // The error listener untracks 801 and reports the fixed text as 803.
            cancelHttp(801);
            Message msg = new Message();
            msg.what = 803;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(801);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Checks whether a phone number was invited to a meeting, tagged 900. It reports 901 with the
     * data object, or 902 with a text.
     */
    @Override
    public void checkPhoneInvited(String mobile, String mid, String token) {
        // mid and mobile go into the query unencoded, and the token is added only when non-empty.
        String url = "https://api.meetings.example/Mobile/api/app/v4.5.5/checkPhoneInvited?mid=" + mid + "&mobile=" + mobile;
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(900);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        // A data key holding null falls through to 902 with the server or fallback
                        // text.
                        if (data != null) {
                            Message msg1 = new Message();
                            msg1.what = 901;
                            msg1.obj = data;
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 902;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 900 and reports the fixed text as 902.
            cancelHttp(900);
            Message msg = new Message();
            msg.what = 902;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(900);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Loads the offline-attendance status, tagged 1000. It reports 1001 with the data object, or
     * 1002 with a text.
     */
    @Override
    public void offlineStatus(String token, String mid) {
        String url = "https://api.meetings.example/Mobile/api/app/v4.6.2/meet/offlineStatus?mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1000);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            Message msg1 = new Message();
                            // The data object is passed through unparsed, and only a non-null
                            // object counts as success.
                            msg1.what = 1001;
                            msg1.obj = data;
                            handler.handleMessage(msg1);
                            return;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Code 1002 is shared with meetingApply's failures.
            Message msg2 = new Message();
            msg2.what = 1002;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 1000 and reports the fixed text as 1002.
            cancelHttp(1000);
            Message msg = new Message();
            msg.what = 1002;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1000);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Posts an offline-attendance application, tagged 1003. It reports 1004 or 1005 with the whole
     * reply object, or 1006 with a text on transport failure.
     */
    @Override
    public void applyOfflineJoin(String token, String mid, String phoenMeid, CardInfo card) {
        String strUrl = "https://api.meetings.example/Mobile/api/app/v4.6.2/meet/applyOfflineJoin";
        // A non-null CardInfo switches to the other applyOfflineJoin endpoint and adds the card
        // fields to the body. With a null card, only mid and token are posted.
        if (card != null) {
            strUrl = "https://api.meetings.example/Mobile/api/app/v4.7.1/meet/applyOfflineJoin";
        }
        strUrl = Config.getRequestUrl(strUrl + "?1=1");
        // Every parsed reply is handed over whole: 1004 when success is true, and 1005 when it is
        // false or the key is missing. The handler reads msg or data from it itself.
        StringRequest postRequest = new StringRequest(Request.Method.POST, strUrl, response -> {
            cancelHttp(1003);
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        Message msg1 = new Message();
                        msg1.what = 1004;
                        msg1.obj = json;
                        handler.handleMessage(msg1);
                        return;
                    }
                }
                // This sits inside the try, so if parsing throws, the catch sends nothing and the
                // handler gets no message for that reply.
                Message msg = new Message();
                msg.what = 1005;
                msg.obj = json;
                handler.handleMessage(msg);
            } catch (Exception e) {
            }
        }, error -> {
            // Transport failure reports the fixed text under its own code 1006.
            Message msg = new Message();
            msg.what = 1006;
            msg.obj = "网络异常,请求失败!";
            handler.handleMessage(msg);

        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mid", mid);
                params.put("token", token);
                // The seven card getters are posted under matching names, from cardUrl through
                // email, only when a card was given.
                if (card != null) {
                    params.put("cardUrl", card.getCardUrl());
                    params.put("name", card.getName());
                    params.put("orgName", card.getOrgName());
                    params.put("departmentName", card.getDepartmentName());
                    params.put("positionName", card.getPositionName());
                    params.put("mobile", card.getMobile());
                    params.put("email", card.getEmail());
                }
                return params;
            }
        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(1003);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Loads live text items for a meeting, tagged 1007. It reports 1008 with a list of
     * RealTimeLive, or 1009 with a text.
     */
    @Override
    public void liveContent(String token, String mid, int lastId, int oid) {
        String url;
        // oid -1 selects the text-live endpoint without an oid parameter. Any other oid, including
        // 0, selects the desk endpoint and puts oid first in the query.
        if (-1 != oid) {
            url = "https://api.meetings.example/Mobile/api/app/v4.8/desk/meet/liveContent?oid=" + oid + "&";
        } else {
            url = "https://api.meetings.example/Mobile/api/app/v4.7.2/textLive/liveContent?";
        }
        // lastId is passed through as given, and the limit is fixed at 1000 items per call.
        url += "mid=" + mid + "&lastId=" + lastId + "&limit=1000";
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1007);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        // The items are read from data.results.items. A missing results or items
                        // key falls through to 1009.
                        if (data != null && data.containsKey("results")) {
                            data = data.getJSONObject("results");
                            if (data.containsKey("items")) {
                                JSONArray items = data.getJSONArray("items");
                                List<RealTimeLive> itemsList = new ArrayList<>();
                                // A null or empty items array still sends 1008 with an empty list.
                                if (items != null && items.size() > 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        Gson gson = new Gson();
                                        JSONObject item = (JSONObject) items.get(i);
                                        // Gson maps each item's text onto RealTimeLive, so its
                                        // field names must match the reply keys.
                                        RealTimeLive live = gson.fromJson(item.toString(), RealTimeLive.class);
                                        // 置顶消息放在列表最前
                                        if (live.isSetTop()) {
                                            // Pinned items are inserted at the front and the rest
                                            // appended, so pinned ones end up in reverse order.
                                            // For example, A, pinned B, C, pinned D becomes [D, B,
                                            // A, C].
                                            itemsList.add(0, live);
                                        } else {
                                            itemsList.add(live);
                                        }
                                    }
                                }
                                Message msg1 = new Message();
                                msg1.what = 1008;
                                msg1.obj = itemsList;
                                handler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 1009;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // The error listener untracks 1007 and reports the fixed text as 1009.
            cancelHttp(1007);
            Message msg = new Message();
            msg.what = 1009;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1007);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Loads question-and-answer items, tagged 1010. It reports 1011 with a list of QAVisitable, or
     * 1012 with a text.
     */
    @Override
    public void qaContent(String token, String mid, int lastId, int oid) {
        String url;
        // Uses the same oid rule as liveContent: -1 picks the text-live path, and anything else
        // picks the desk path with oid in the query.
        if (-1 != oid) {
            url = "https://api.meetings.example/Mobile/api/app/v4.8/desk/meet/qaContent?oid=" + oid + "&";
        } else {
            url = "https://api.meetings.example/Mobile/api/app/v4.7.2/textLive/qaContent?";
        }
        url += "mid=" + mid + "&lastId=" + lastId + "&limit=1000";
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1010);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null && data.containsKey("results")) {
                            data = data.getJSONObject("results");
                            // The page total is read once and copied onto every item. For example,
                            // totalCount 12 with 5 items gives five entries that each hold 12.
                            int totalCount = 0;
                            if (data.containsKey("totalCount")) {
                                totalCount = data.getIntValue("totalCount");
                            }
                            if (data.containsKey("items")) {
                                JSONArray items = data.getJSONArray("items");
                                List<QAVisitable> itemsList = new ArrayList<>();
                                if (items != null && items.size() > 0) {
                                    for (int i = 0; i < items.size(); i++) {
                                        QAVisitable itemVisitable = new QAVisitable();
                                        Gson gson = new Gson();
                                        JSONObject item = (JSONObject) items.get(i);
                                        // ask is required. An item without it makes getJSONObject
                                        // return null and toString throw, which turns the whole
                                        // page into 1012.
                                        itemVisitable.setAsk(gson.fromJson(item.getJSONObject("ask").toString(), Ask.class));
                                        // answer is optional, and an unanswered question keeps
                                        // whatever default QAVisitable has for it.
                                        if (item.containsKey("answer")) {
                                            itemVisitable.setAnswer(gson.fromJson(item.getJSONObject("answer").toString(), Answer.class));
                                        }
                                        itemVisitable.setTotalCount(totalCount);
                                        itemsList.add(itemVisitable);
                                    }
                                }
                                // An empty or null items array still sends 1011 with an empty
                                // list.
                                Message msg1 = new Message();
                                msg1.what = 1011;
                                msg1.obj = itemsList;
                                handler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 1012;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 1010 and reports the fixed text as 1012.
            cancelHttp(1010);
            Message msg = new Message();
            msg.what = 1012;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1010);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Loads the meeting notice, tagged 1013. It reports 1014 with the notice text, or 1015 with a
     * text.
     */
    @Override
    public void getNotice(String token, String mid) {
        String url = "https://api.meetings.example/Mobile/api/app/v4.8/textLive/getNotice?mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1013);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null && data.containsKey("notice")) {
                            JSONObject notice = data.getJSONObject("notice");
                            if (notice.containsKey("items")) {
                                JSONArray items = notice.getJSONArray("items");
                                if (items != null && items.size() > 0) {
                                    // Only the first item of data.notice.items is used, and later
                                    // items are ignored. An empty array, or a first item without
                                    // content, falls through to 1015.
                                    JSONObject item = (JSONObject) items.get(0);
                                    if (item.containsKey("content")) {
                                        String strNotice = item.getString("content");
                                        Message msg1 = new Message();
                                        msg1.what = 1014;
                                        msg1.obj = strNotice;
                                        handler.handleMessage(msg1);
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 1015;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // The error listener untracks 1013 and reports the fixed text as 1015.
            cancelHttp(1013);
            Message msg = new Message();
            msg.what = 1015;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1013);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Loads one page of activities, tagged 1016. It may report 1111 with an intention-form link,
     * then 1017 with the activities, or 1018 with a text.
     */
    @Override
    public void activityList(String token, String mid, int pageNum, boolean isFromWorkPlace) {
        // The page number comes from the caller, and the limit is fixed at 10.
        String Url = "https://api.meetings.example/Mobile/api/app/v4.9.2/meet/activityList?mid=" + mid + "&page=" + pageNum + "&limit=10";
        if (!StringUtils.isEmpty(token)) {
            Url += "&token=" + token;
        }
        Url = Config.getRequestUrl(Url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, Url, response -> {
            cancelHttp(1016);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            //意向单 h5 地址
                            if (data.containsKey("intentionUrl")) {
                                // 1111 is sent as soon as the key is seen, before the list is
                                // parsed. The handler may therefore get 1111 followed by 1017, or
                                // 1111 followed by 1018 when list or items is missing. The link
                                // may be null.
                                String strIntentionUrl = data.getString("intentionUrl");
                                Message msg = new Message();
                                msg.what = 1111;
                                msg.obj = strIntentionUrl;
                                handler.handleMessage(msg);
                            }
                            if (data.containsKey("list")) {
                                data = data.getJSONObject("list");
                                if (data.containsKey("items")) {
                                    JSONArray jsonArray = data.getJSONArray("items");
                                    List<Activity> activityList = new ArrayList<>();
                                    if (jsonArray != null && jsonArray.size() > 0) {
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            JSONObject obj = (JSONObject) jsonArray.get(i);
                                            Gson gson = new Gson();
                                            // Gson maps each activity object onto Activity, so its
                                            // field names must match the reply keys.
                                            Activity activity = gson.fromJson(obj.toJSONString(), new TypeToken<Activity>() {
                                            }.getType());
                                            // Every activity is marked with the caller's
                                            // isFromWorkPlace flag, so the same entity can record
                                            // which screen it was loaded for.
                                            activity.setWorkbench(isFromWorkPlace);
                                            activityList.add(activity);
                                        }
                                    }
                                    // An empty or null items array still sends 1017 with an empty
                                    // list.
                                    Message msg1 = new Message();
                                    msg1.what = 1017;
                                    msg1.obj = activityList;
                                    handler.handleMessage(msg1);
                                    return;
                                }
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 1018;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 1016 and reports the fixed text as 1018.
            cancelHttp(1016);
            Message msg = new Message();
            msg.what = 1018;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1016);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Loads the evaluation data for a meeting, tagged 1019. It reports 1020 with the data object,
     * or 1021 with a text.
     */
    @Override
    public void evaluate(String token, String mid) {
        String url = "https://api.meetings.example/Mobile/api/app/v4.9.2/meet/evaluate?mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            url += "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1019);
            String msgJson = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg")) {
                    msgJson = json.getString("msg");
                }
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    // Only the presence of the data key is checked, so 1020 can carry null when
                    // data holds null.
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        Message msg1 = new Message();
                        msg1.what = 1020;
                        msg1.obj = data;
                        handler.handleMessage(msg1);
                        return;
                    }
                }
            } catch (Exception ignored) {
            }
            Message msg2 = new Message();
            msg2.what = 1021;
            msg2.obj = msgJson;
            handler.handleMessage(msg2);
        }, error -> {
            // The error listener untracks 1019 and reports the fixed text as 1021.
            cancelHttp(1019);
            Message msg = new Message();
            msg.what = 1021;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1019);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }

    /**
     * Posts a chosen evaluation, tagged 1022. It reports 1023 on success, or 1024 with a text.
     */
    @Override
    public void submitEvaluate(final String mid, final String token, final int assessId) {
        String url = "https://api.meetings.example/Mobile/api/app/v4.9.2/meet/submitEvaluate";
        url = Config.getRequestUrl(url + "?1=1");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(1022);
            // This starts empty, so a failure without server text falls back to the fixed message
            // chosen below.
            String strMsg = "";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        // The success payload is the msg key read as a JSON object, not data. It
                        // is null when msg is absent.
                        JSONObject data = json.getJSONObject("msg");
                        Message msg = new Message();
                        msg.what = 1023;
                        msg.obj = data;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (json.containsKey("msg")) {
                            strMsg = json.getString("msg");
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // A failed reply keeps its msg text; a missing success key, a parse error, or an empty
            // msg gives the fixed text.
            Message msg = new Message();
            msg.what = 1024;
            msg.obj = StringUtils.isEmpty(strMsg) ? "网络异常,请求失败!" : strMsg;
            handler.handleMessage(msg);
        }, error -> {
            Message msg = new Message();
            msg.what = 1024;
            msg.obj = "网络异常,请求失败!";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("mid", mid);
                params.put("token", token);
                // The int assessId is posted as decimal text; for example, 3 becomes "3".
                params.put("assessId", String.valueOf(assessId));
                return params;
            }
        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(1022);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Posts a question with the asker's details, tagged 1025. It reports 1026 with the server's
     * msg text, or 1027 with a text.
     */
    @Override
    public void submitAsk(final String mid, final String token, final String sender, final String userName, final String company, final String section, final String address, final String content) {
        String url = "https://api.meetings.example/Mobile/api/app/v4.9.2/meet/submitAsk";
        url = Config.getRequestUrl(url + "?1=1");
        StringRequest postRequest = new StringRequest(Request.Method.POST, url, response -> {
            cancelHttp(1025);
            String strMsg = "";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success) {
                        // On success, the message object is the msg string and not a data object.
                        String data = json.getString("msg");
                        Message msg = new Message();
                        msg.what = 1026;
                        msg.obj = data;
                        handler.handleMessage(msg);
                        return;
                    } else {
                        if (json.containsKey("msg")) {
                            strMsg = json.getString("msg");
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // The fallback works as in submitEvaluate: the server text when non-empty, otherwise
            // the fixed text.
            Message msg = new Message();
            msg.what = 1027;
            msg.obj = StringUtils.isEmpty(strMsg) ? "网络异常,请求失败!" : strMsg;
            handler.handleMessage(msg);
        }, error -> {
            Message msg = new Message();
            msg.what = 1027;
            msg.obj = "网络异常,请求失败!";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }

            @Override
            protected Map<String, String> getParams() {
                // Arguments map to form names as written: sender goes as avatar, userName as
                // nickerName, company as firstName, section as jobTitle and address as orgName.
                Map<String, String> params = new HashMap<>();
                params.put("mid", mid);
                params.put("token", token);
                params.put("avatar", sender);
                params.put("nickerName", userName);
                params.put("firstName", company);
                params.put("jobTitle", section);
                params.put("orgName", address);
                params.put("content", content);
                return params;
            }
        };
        postRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(policy);
        postRequest.setTag(1025);
        requestList.add(postRequest);
        mRequestQueue.add(postRequest);
    }

    /**
     * Loads the joining user's information, tagged 1028. It reports 1029 with the user object, or
     * 1030 with a text.
     */
    @Override
    public void getJoinUserInfo(final String mid, String token) {
        // mid is always in the query, and the token is appended only when non-empty.
        String url = "https://api.meetings.example/Mobile/api/app/v4.9.3/meet/joinUserInfo?mid=" + mid;
        if (!StringUtils.isEmpty(token)) {
            url = url + "&token=" + token;
        }
        url = Config.getRequestUrl(url);
        StringRequest getRequest = new StringRequest(Request.Method.GET, url, response -> {
            cancelHttp(1028);
            String strmsg = "获取数据失败，请检查下网络";
            try {
                JSONObject json = JSON.parseObject(response);
                if (json.containsKey("msg"))
                    strmsg = json.getString("msg");
                // The whole parsed reply, and below it the user object, are written to the Android
                // info log under the tag whiteUserInfo.
                Log.i("whiteUserInfo",json+" == json");
                if (json.containsKey("success")) {
                    boolean success = json.getBooleanValue("success");
                    if (success && json.containsKey("data")) {
                        JSONObject data = json.getJSONObject("data");
                        // When data holds null, this call throws and the catch leads to 1030. A
                        // data object without user falls through to 1030 as well.
                        if (data.containsKey("user")) {
                            JSONObject user = data.getJSONObject("user");
                            Log.i("whiteUserInfo",user+" == userJson");
                            Message msg1 = new Message();
                            msg1.what = 1029;
                            msg1.obj = user;
                            handler.handleMessage(msg1);
                            return;
                        }
                    }

                }
            } catch (Exception ignored) {
            }
            // This carries the server's msg when the reply had one, and the fallback text
            // otherwise.
            Message msg2 = new Message();
            msg2.what = 1030;
            msg2.obj = strmsg;
            handler.handleMessage(msg2);
        }, error -> {
            // Transport failure untracks 1028 and reports the fixed text as 1030.
            cancelHttp(1028);
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "获取数据失败,请检查下网络";
            handler.handleMessage(msg);
        }) {
            @Override
            public Map<String, String> getHeaders() {
                return Config.setVolleyCookie(new HashMap<>());
            }
        };
        getRequest.setRequestQueue(mRequestQueue);
        RetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1.0f);
        getRequest.setRetryPolicy(policy);
        getRequest.setTag(1028);
        requestList.add(getRequest);
        mRequestQueue.add(getRequest);
    }
}
