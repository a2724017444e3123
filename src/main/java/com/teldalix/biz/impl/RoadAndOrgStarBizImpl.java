/*
 * Fetches a user's follow lists, paged star and organisation rankings and the detail of one star
 * or organisation from an HTTP API, and posts follow or unfollow actions. Each operation reports
 * back by building a Message with its own success or failure `what` code and passing it to the UI
 * handler. The four GET methods use xUtils HttpUtils and record each request handle in
 * listHttpHandlers under a fixed per-method tag, so the request can be cancelled and the callback
 * can drop it when it finishes. setFollow goes through the application's shared Volley queue
 * instead. All GETs share the static Config.cookieStore: the first successful response stores the
 * client's cookie store there and later requests reuse it.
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.RoadAndOrgStarBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.OrgStar;
import com.teldalix.entry.RoadShowStar;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class RoadAndOrgStarBizImpl implements RoadAndOrgStarBiz {

    private Context context;
    /**
     * Receives every result; methods call handleMessage directly instead of sending, so the
     * handler's code runs synchronously inside the network callback that produced the result.
     */
    private Handler uiHandler;
    /**
     * Open xUtils requests, each wrapped with the tag of the method that started it; every method
     * reuses one fixed tag, so concurrent calls of the same method share a tag.
     */
    private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
    private MyApplication app;
    /**
     * Volley requests started by setFollow, tagged 551; entries are only added here.
     */
    private List<Request<?>> requestList = new ArrayList<Request<?>>();
    /**
     * Shared Volley queue taken from the application object, so follow requests join the app-wide
     * queue rather than one per instance.
     */
    private RequestQueue mRequestQueue = null;


    /**
     * The context is needed only to reach MyApplication for stored properties such as the token;
     * the application context is cast, so it must be a MyApplication.
     */
    public RoadAndOrgStarBizImpl(Context context, Handler uiHandler) {
        super();
        this.context = context;
        this.uiHandler = uiHandler;
        app = (MyApplication) context.getApplicationContext();
        if (mRequestQueue == null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
    }

    /**
     * 获取我的关注
     */
    @Override
    public void getUserAndOrgStar() {
        // New client per call with a 10000 ms timeout; the client itself is read back in onSuccess
        // to capture cookies.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        // Reuses the session cookies captured by an earlier successful response of any method
        // here, so all calls share one server session.
        if (Config.cookieStore != null)
            httpUtils.configCookieStore(Config.cookieStore);

        String httpUrl = "";

        // The token is appended only while logged in; otherwise the bare endpoint is requested and
        // the server answers for an anonymous user.
        if (Config.isLogin) {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/userAndOrgStar" + "?token=" + app.getProperty("token"));
        } else {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/userAndOrgStar?");
        }

        // The returned handle is registered under tag 542 after send returns, which lets canlceAll
        // or cancleHttp(542) abort this request.
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Drops the tag 542 entries before notifying, so the finished request is no longer
                // held or cancellable.
                removeHttp(542);
                Message message = new Message();
                message.what = 541;
                message.obj = "获取数据失败,请检查下网络";
                // 541 carries a user-facing text in obj; the same code is used for network errors
                // and for server-side or parse failures below.
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                removeHttp(542);
                // Captures the cookie store only once; later responses never replace it, so the
                // first session's cookies stay in Config.
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = httpClient.getCookieStore();
                String msgStr = "";

                try {

                    // A body that is not a JSON object makes parsing or the key lookups throw,
                    // which the catch swallows so control reaches the generic 541 message.
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    boolean isSuccess = false;
                    if (jsonObject.containsKey("success")) {
                        isSuccess = jsonObject.getBooleanValue("success");
                        if (isSuccess) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject jObject = jsonObject.getJSONObject("data");
                                Map<String, Object> mapData = new HashMap<String, Object>();
                                // The three "More" flags are copied only when present, so the
                                // handler must treat a missing key as absent rather than false.
                                if (jObject.containsKey("starsMore")) {
                                    mapData.put("starsMore", jObject.getBooleanValue("starsMore"));
                                }
                                if (jObject.containsKey("orgsMore")) {
                                    mapData.put("orgsMore", jObject.getBooleanValue("orgsMore"));
                                }
                                if (jObject.containsKey("roomsMore")){
                                    // Unlike the two lines above, this unboxes a Boolean, so a
                                    // present but null "roomsMore" throws and ends in the generic
                                    // 541 message.
                                    mapData.put("roomsMore",jObject.getBoolean("roomsMore").booleanValue());
                                }

                                // Each list key is put inside its loop, so an empty array leaves
                                // the key out of mapData; for example "stars": [] yields no
                                // "roadShowStar" entry, while two items yield one list of two.
                                if (jObject.containsKey("stars")) {
                                    JSONArray jsonArray = jObject.getJSONArray("stars");
                                    List<RoadShowStar> listStars = new ArrayList<RoadShowStar>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        RoadShowStar roadShowStar = FormatUtil.explandRoadShowStar(jsonArray.getJSONObject(i));
                                        listStars.add(roadShowStar);
                                        mapData.put("roadShowStar", listStars);
                                    }
                                }

                                if (jObject.containsKey("orgs")) {
                                    JSONArray jsonArray = jObject.getJSONArray("orgs");
                                    List<OrgStar> listOrgs = new ArrayList<OrgStar>();
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        OrgStar orgStar = FormatUtil.explandOrgStar(jsonArray.getJSONObject(i));
                                        listOrgs.add(orgStar);
                                        mapData.put("orgStar", listOrgs);
                                    }
                                }

                                if (jObject.containsKey("rooms")){
                                    JSONArray jsonArray = jObject.getJSONArray("rooms");
                                    List<Object> rooms = new ArrayList<Object>();

                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        rooms.add(FormatUtil.explandLiveRoomInfo(jsonArray.getJSONObject(i)));
                                        mapData.put("rooms",rooms);
                                    }
                                }

                                // 540 means success; obj is the map of flags and lists, any of
                                // which may be missing per the rules above.
                                Message message = new Message();
                                message.what = 540;
                                message.obj = mapData;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        } else {
                            // With success false the server's own "msg" text is forwarded; without
                            // "msg" control falls to the generic message.
                            if (jsonObject.containsKey("msg")) {
                                Message message = new Message();
                                msgStr = jsonObject.getString("msg");
                                message.what = 541;
                                message.obj = msgStr;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Reached when "success" is missing, when success is true but "data" is missing,
                // when success is false with no "msg", or when parsing threw.
                Message message = new Message();
                message.what = 541;
                message.obj = "获取数据失败";
                uiHandler.handleMessage(message);
            }

        });

        // Registration happens after send returns, while removal happens in the callbacks.
        HttpClient httpClient = new HttpClient();
        httpClient.setTag(542);
        httpClient.setHandler(httpHandler);
        listHttpHandlers.add(httpClient);
    }

    /**
     * 获取明星榜
     */

    @Override
    public void getRoadShowStar(int page, int limit) {
        // Same request and callback pattern as getUserAndOrgStar, using tag 545 with 543 for
        // success and 544 for failure.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");

        if (Config.cookieStore != null)
            httpUtils.configCookieStore(Config.cookieStore);

        String httpUrl = "";

        if (Config.isLogin) {
            // With page 2, limit 10 and a login, the string handed to getRequestUrl is
            // ".../roadShowStar?page=2&limit=10&token=" followed by the stored token.
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/roadShowStar" + "?page=" + page + "&limit=" + limit + "&token=" + app.getProperty("token"));
        } else {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/roadShowStar" + "?page=" + page + "&limit=" + limit);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                removeHttp(545);
                Message message = new Message();
                message.what = 544;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Removes the tag 545 entry first so every completion path leaves listHttpHandlers
                // without it.
                removeHttp(545);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = httpClient.getCookieStore();
                String msgStr = "";
                try {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    boolean isSuccess = false;
                    if (jsonObject.containsKey("success")) {
                        isSuccess = jsonObject.getBooleanValue("success");
                        if (isSuccess) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // The list lives at data.stars.items; if any level is missing the
                                // callback falls through to the generic 544 message.
                                if (jData.containsKey("stars")) {
                                    JSONObject jStars = jData.getJSONObject("stars");
                                    if (jStars.containsKey("items")) {
                                        JSONArray jsonArray = jStars.getJSONArray("items");
                                        List<RoadShowStar> list = new ArrayList<RoadShowStar>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            RoadShowStar roadShowStar = FormatUtil.explandRoadShowStar(jsonArray.getJSONObject(i));
                                            list.add(roadShowStar);
                                        }
                                        // An empty items array still yields 543 with an empty
                                        // list, so the handler can tell "no more pages" from a
                                        // failure.
                                        Message message = new Message();
                                        message.what = 543;
                                        message.obj = list;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // The server's "msg" is forwarded as the 544 text when success is
                            // false.
                            if (jsonObject.containsKey("msg")) {
                                Message message = new Message();
                                msgStr = jsonObject.getString("msg");
                                message.what = 544;
                                message.obj = msgStr;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Generic 544 fallback for missing keys, a missing "msg" or any exception during
                // parsing.
                Message message = new Message();
                message.what = 544;
                message.obj = "获取数据失败";
                uiHandler.handleMessage(message);
            }
        });
        // Tag 545 is what cancleHttp must be given to abort a pending ranking request.
        HttpClient httpClient = new HttpClient();
        httpClient.setTag(545);
        httpClient.setHandler(httpHandler);
        listHttpHandlers.add(httpClient);
    }

    /**
     * 获取机构星榜
     */
    @Override
    public void getOrgStar(int page, int limit) {
        // Organisation ranking counterpart of getRoadShowStar: tag 548, success 546, failure 547,
        // list at data.orgs.items.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null)
            httpUtils.configCookieStore(Config.cookieStore);

        String httpUrl = "";

        if (Config.isLogin) {
            // Same URL layout as the star ranking: page and limit first, token last only when
            // logged in.
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/orgStar" + "?page=" + page + "&limit=" + limit + "&token=" + app.getProperty("token"));
        } else {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/orgStar" + "?page=" + page + "&limit=" + limit);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                removeHttp(548);
                Message message = new Message();
                message.what = 547;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Removes the tag 548 entry before any parsing so the handle is dropped even if
                // parsing later throws.
                removeHttp(548);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = httpClient.getCookieStore();
                String msgStr = "";
                try {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    boolean isSuccess = false;
                    if (jsonObject.containsKey("success")) {
                        isSuccess = jsonObject.getBooleanValue("success");
                        if (isSuccess) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // Each nesting level is checked with containsKey; a missing level
                                // ends in the generic 547 message rather than an exception.
                                if (jData.containsKey("orgs")) {
                                    JSONObject jOrgs = jData.getJSONObject("orgs");
                                    if (jOrgs.containsKey("items")) {
                                        JSONArray jsonArray = jOrgs.getJSONArray("items");
                                        List<OrgStar> list = new ArrayList<OrgStar>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            OrgStar orgStar = FormatUtil.explandOrgStar(jsonArray.getJSONObject(i));
                                            list.add(orgStar);
                                        }
                                        // 546 carries a List of OrgStar, which may be empty.
                                        Message message = new Message();
                                        message.what = 546;
                                        message.obj = list;
                                        uiHandler.handleMessage(message);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // Server-supplied "msg" becomes the 547 text when success is false.
                            if (jsonObject.containsKey("msg")) {
                                Message message = new Message();
                                msgStr = jsonObject.getString("msg");
                                message.what = 547;
                                message.obj = msgStr;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Generic 547 fallback, also reached after a swallowed exception.
                Message message = new Message();
                message.what = 547;
                message.obj = "获取数据失败";
                uiHandler.handleMessage(message);
            }
        });
        // Tag 548 lets cancleHttp(548) abort a pending organisation ranking request.
        HttpClient httpClient = new HttpClient();
        httpClient.setTag(548);
        httpClient.setHandler(httpHandler);
        listHttpHandlers.add(httpClient);
    }

    /**
     * 关注接口整合
     * type:1、关注用户，取关用户，type:2、关注机构，取关机构，type:0、关注嘉宾，取关嘉宾
     */
    @Override
    public void setFollow(final int type, final String id, final String op, final String token) {
        // Only types 0, 1 and 2 are accepted; anything else is reported as 550 without any request
        // being made.
        if (!(type == 1 || type == 2 || type == 0)) {
            Message message = new Message();
            message.what = 550;
            message.obj = "接口参数错误";
            uiHandler.handleMessage(message);
            return;
        }
        // A follow action needs the caller's token, which is sent in the POST body; an empty token
        // is rejected the same way as a bad type.
        if (StringUtils.isEmpty(token)) {
            Message message = new Message();
            message.what = 550;
            message.obj = "接口参数错误";
            uiHandler.handleMessage(message);
            return;
        }
        String httpUrl = "";
        // Type picks the endpoint: 1 user, 2 organisation, anything else (only 0 gets this far)
        // guest; the same switch picks the id parameter name in getParams.
        if (type == 1) {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/userFollow" + "?1=1");
        } else if (type == 2) {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/favoriteOrgOp" + "?1=1");
        } else {
            httpUrl = Config.getRequestUrl("https://api.showhub.example/Mobile/App3/guestFollow" + "?1=1");
        }
        // Unlike the GET methods this uses Volley, so the cookie comes from Config.setVolleyCookie
        // headers rather than the shared cookie store.
        StringRequest req = new StringRequest(Request.Method.POST, httpUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Called with the Volley tag 551; removeHttp scans only listHttpHandlers.
                removeHttp(551);
                // Default failure text used when the server reports failure without a "msg".
                String msgStr = "关注失败!";
                try {
                    JSONObject jsonObject = JSON.parseObject(response);
                    boolean isSuccess = false;
                    if (jsonObject.containsKey("success")) {
                        isSuccess = jsonObject.getBooleanValue("success");
                    }
                    if (isSuccess) {
                        Map<String, Object> mapData = new HashMap<String, Object>();
                        // Only user follows return a count; a missing "myAttentionCnt" is stored
                        // as "0", and the value is saved in the app property "attention" before
                        // the handler sees it.
                        if (type == 1) {
                            JSONObject jData = jsonObject.getJSONObject("data");
                            String myAttentionCnt = jData.getString("myAttentionCnt");
                            if (myAttentionCnt == null) {
                                myAttentionCnt = "0";
                            }
                            app.setProperty("attention", myAttentionCnt);
                            mapData.put("myAttentionCnt", myAttentionCnt);
                        }
                        // The id is echoed back so the handler knows which user, organisation or
                        // guest changed, since one handler serves all follow calls.
                        mapData.put("uidOrOid", id); //单纯的标志uid或oid
                        Message message = new Message();
                        message.what = 549;
                        message.obj = mapData;
                        uiHandler.handleMessage(message);
                        return;
                    } else {
                        if (jsonObject.containsKey("msg")) {
                            msgStr = jsonObject.getString("msg");
                        }
                    }
                    // Failure path when success is false or missing; obj is the server text or the
                    // default above.
                    Message message = new Message();
                    message.what = 550;
                    message.obj = msgStr;
                    uiHandler.handleMessage(message);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeHttp(551);
                Message message = new Message();
                message.what = 550;
                message.obj = "关注失败";
                uiHandler.handleMessage(message);
            }
        }) {
            // Volley calls this when building the request; the headers map is passed to
            // Config.setVolleyCookie and its return value is used.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (type == 1) {
                    params.put("contactUid", id);
                } else if (type == 2) {
                    params.put("oid", id);
                } else {
                    params.put("guestId", id);
                }
                params.put("token", token);
                params.put("op", op);
                return params;
            }
        };
        // Associates the request with the shared queue before it is queued, as Volley expects for
        // finish and cancel handling.
        req.setRequestQueue(mRequestQueue);
        // Initial timeout 10000 ms, one retry and backoff multiplier 1.0, so Volley grows the
        // timeout to 10000 + 10000 × 1.0 = 20000 ms for the retry.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The Volley tag lets the shared queue cancel follow requests by 551 via its own
        // cancelAll(tag).
        req.setTag(551);
        requestList.add(req);
        // Queued last, after tag and retry policy are set, so the request is dispatched with its
        // final settings.
        mRequestQueue.add(req);
    }

    /**
     * 获取明星的个人或机构信息
     *
     * @param type 0为明星的个人信息（RoadShowStar），2为机构信息（OrgStar）
     * @param id   type 0为明星的guestId， type 2为机构的oid
     */

    @Override
    public void getRoadShowStarInfo(int type, String id, int page, int limit) {
        // Detail counterpart of the ranking calls: tag 555, detail result 554, meeting list 552,
        // failure 553.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");

        // Checked before any URL is built, so types other than 0 or 2 give an immediate 553 with
        // no request made.
        if (type != 0 && type != 2) {
            Message message = new Message();
            message.what = 553;
            message.obj = "参数错误";
            uiHandler.handleMessage(message);
            return;
        }

        if (Config.cookieStore != null)
            httpUtils.configCookieStore(Config.cookieStore);
        String httpUrl = "";
        if (type == 0) {
            // The id is concatenated as given; with id "7", page 1 and limit 20 the path is
            // ".../roadShowStarInfo?guestId=7&page=1&limit=20" before any token.
            httpUrl = "https://api.showhub.example/Mobile/App3/roadShowStarInfo" + "?guestId=" + id + "&page=" + page + "&limit=" + limit;
            if (Config.isLogin) {
                httpUrl += ("&token=" + app.getProperty("token"));
            }
        } else {
            httpUrl = "https://api.showhub.example/Mobile/App3/orgShowInfo" + "?oid=" + id + "&page=" + page + "&limit=" + limit;
            if (Config.isLogin) {
                httpUrl += ("&token=" + app.getProperty("token"));
            }
        }
        // Here the token is appended before getRequestUrl runs, matching the order used by the
        // other methods.
        httpUrl = Config.getRequestUrl(httpUrl);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, httpUrl, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                removeHttp(555);
                Message message = new Message();
                message.what = 553;
                message.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Removes the tag 555 entry before parsing.
                removeHttp(555);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = httpClient.getCookieStore();
                String msgStr = "";
                try {
                    JSONObject jsonObject = JSON.parseObject(responseInfo.result);
                    boolean isSuccess = false;
                    if (jsonObject.containsKey("success")) {
                        isSuccess = jsonObject.getBooleanValue("success");

                        if (isSuccess) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject jData = jsonObject.getJSONObject("data");
                                // The detail object comes from "gDetail" for a star and from
                                // "orgInfo" for an organisation; both are sent with the same 554
                                // code, so the handler distinguishes them by obj's type.
                                if (type == 0) {
                                    if (jData.containsKey("gDetail")) {
                                        RoadShowStar roadShowStar = FormatUtil.explandRoadShowStar(jData.getJSONObject("gDetail"));
                                        // Sending 554 does not return; the meetings list below
                                        // decides whether the callback ends with 552 or continues
                                        // to the 553 message at the end.
                                        Message message = new Message();
                                        message.what = 554;
                                        message.obj = roadShowStar;
                                        uiHandler.handleMessage(message);
                                    }
                                } else {
                                    if (jData.containsKey("orgInfo")) {
                                        OrgStar orgStar = FormatUtil.explandOrgStar(jData.getJSONObject("orgInfo"));
                                        Message message = new Message();
                                        message.what = 554;
                                        message.obj = orgStar;
                                        uiHandler.handleMessage(message);
                                    }
                                }

                                // Meetings sit at data.meets.items for both types; each item is
                                // converted by FormatUtil.explainMeet into an untyped list.
                                if (jData.containsKey("meets")) {
                                    JSONObject jMeets = jData.getJSONObject("meets");
                                    if (jMeets.containsKey("items")) {
                                        JSONArray jsonArray = jMeets.getJSONArray("items");
                                        List<Object> list = new ArrayList<Object>();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            list.add(FormatUtil.explainMeet(jsonArray.getJSONObject(i)));
                                        }
                                        // On the full path the handler sees 554 and then 552, in
                                        // that order, from one response.
                                        Message message = new Message();
                                        message.what = 552;
                                        message.obj = list;
                                        uiHandler.handleMessage(message);
                                        return;

                                    }
                                }

                            }
                        } else {
                            // Server text is forwarded as 553 when success is false.
                            if (jsonObject.containsKey("msg")) {
                                Message message = new Message();
                                msgStr = jsonObject.getString("msg");
                                message.what = 553;
                                message.obj = msgStr;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Generic 553 fallback, also reached when data holds no meets.items.
                Message message = new Message();
                message.what = 553;
                message.obj = "获取数据失败";
                uiHandler.handleMessage(message);
            }
        });
        // Tag 555 is what cancleHttp must be given to abort a pending detail request.
        HttpClient httpClient = new HttpClient();
        httpClient.setTag(555);
        httpClient.setHandler(httpHandler);
        listHttpHandlers.add(httpClient);
    }

    @Override
    public void canlceAll() {
        // Cancels every pending xUtils request of this instance regardless of tag, then forgets
        // them all.
        for (int i = 0; i < listHttpHandlers.size(); i++) {
            listHttpHandlers.get(i).getHandler().cancel();
        }
        listHttpHandlers.clear();
    }

    /**
     * 根据tag取消并移除请求
     */
    @Override
    public void cancleHttp(int tag) {
        // Matches are collected first and removed after the loop, because removing inside this
        // index loop would shift the list and skip the next entry.
        List<HttpClient> tempList = new ArrayList<HttpClient>();
        for (int i = 0; i < listHttpHandlers.size(); i++) {
            HttpClient httpClient = listHttpHandlers.get(i);
            if (httpClient.getTag() == tag) {
                tempList.add(httpClient);
                httpClient.getHandler().cancel();
            }
        }

        // removeAll drops every entry equal to a collected one, so all requests sharing the tag go
        // at once.
        listHttpHandlers.removeAll(tempList);
    }

    /**
     * 根据tag移除请求
     */
    @Override
    public void removeHttp(int tag) {
        // Same collect-then-remove scan as cancleHttp but without cancelling; callbacks use it
        // once their request has already finished.
        List<HttpClient> tempList = new ArrayList<HttpClient>();
        for (int i = 0; i < listHttpHandlers.size(); i++) {
            HttpClient httpClient = listHttpHandlers.get(i);
            if (httpClient.getTag() == tag) {
                tempList.add(httpClient);
            }
        }
        listHttpHandlers.removeAll(tempList);
    }
}
