/*
 * Fetches fan, following, search, profile and invite-candidate user data from the app server and
 * sends room invitations, reporting each outcome to the UI through uiHandler. Each public request
 * method builds a URL, adds the login token when Config.isLogin is set, and wraps it in a Volley
 * StringRequest whose headers come from Config.setVolleyCookie. The request is tagged with a
 * per-method number, recorded in requestList and added to the shared application queue. Responses
 * are parsed with fastjson, turned into User objects by FormatUtil.explandUsers and passed to
 * uiHandler.handleMessage under a success or failure what code. Callbacks call cancelHttp with
 * their tag to stop tracking the request, and cancelAll cancels whatever is still tracked.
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
import com.teldalix.application.MyApplication;
import com.teldalix.biz.FanAndAttentionBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.User;
import com.teldalix.utils.CharacterParser;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Message what codes by method: getFanList sends 701 (fan list), 704 (data object as a string),
 * 705 (total fan count) and 702 (error text), tag 703; getMyAttentionLsit 706/707, tag 708;
 * getSearchUserList 709/710, tag 711; getHisInfo 712/713, tag 714; getFriendsListForInvite
 * 715/716, tag 717; inviteFriendsForRoom 718/719, tag 720. The tags never collide with the what
 * codes, so a handler can tell them apart.
 */
public class FanAndAttentionBizImpl implements FanAndAttentionBiz {

    /**
     * Used only to build the A–Z sort letter for following-list and invite-candidate users; fan
     * and search results get no sort letter here.
     */
    private CharacterParser characterParser = null;
    private Handler uiHandler = null;
    private Context context = null;
    private MyApplication app = null;

    /**
     * Requests this instance has queued and not yet seen finish. Entries are added just before
     * queueing and removed by cancelHttp from the callbacks, so cancelAll only touches requests
     * that are still outstanding.
     */
    private List<Request<?>> requestList = new ArrayList<Request<?>>();
    /**
     * Taken from MyApplication.getInstance(), so every instance shares one queue; cancelling goes
     * through requestList rather than the queue so that other callers' requests are left alone.
     */
    private RequestQueue mRequestQueue = null;

    /**
     * The context's application context must be a MyApplication, otherwise the cast below throws
     * ClassCastException. The context is also kept for writing preferences.
     */
    public FanAndAttentionBizImpl(Context context, Handler uiHandler)
    {
        this.context = context;
        this.uiHandler = uiHandler;
        this.app = (MyApplication) context.getApplicationContext();
        this.characterParser = CharacterParser.getInstance();
        this.mRequestQueue = MyApplication.getInstance().getRequestQueue();
    }

    /**
     * 粉丝列表
     *
     * @param currentPage
     * @param pageCount
     * @param uid
     */
    @Override
    public void getFanList(int currentPage, int pageCount, String uid) {
        // An empty uid selects the current user's own fan list with no mid parameter; any other
        // uid selects that user's list with mid=uid. For example, uid "123", page 2 and limit 20
        // give page=2&limit=20&mid=123.
        String requestUrl = "";
        if (StringUtils.isEmpty(uid)) {
            //自己
            requestUrl = "https://api.app-server.example/Mobile/App3/fansList?page=" + currentPage + "&limit=" + pageCount;
        } else {
            //别人
            requestUrl = "https://api.app-server.example/api/app/v4.3/fansList?page=" + currentPage + "&limit=" + pageCount + "&mid=" + uid;
        }
        // The token is appended only when logged in; otherwise the server gets no token parameter
        // at all.
        if (Config.isLogin) {
            requestUrl += "&token=" + app.getProperty("token");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.getRequestUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Both the success and the error callback drop tag 703 from requestList first, so
                // a finished request is no longer a target for cancelAll.
                cancelHttp(703);

                // Default text for the fallback 702 message; a top-level "msg" from the server
                // replaces it even when success is true, so a reply that succeeds but lacks the
                // expected fields shows the server's text.
                String errorMsg = "获取数据失败，请检查下网络";
                try {
                    JSONObject json = JSON.parseObject(s);
                    if (json.containsKey("msg")) {
                        errorMsg = json.getString("msg");
                    }
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if (success) {
                            //获取数据成功
                            if(json.containsKey("data")) {
                                JSONObject dataJsonObject = json.getJSONObject("data");

                                // The share URL is saved before the fan items are checked, so it
                                // is stored even when the reply later falls through to the 702
                                // message. A null value is stored as "".
                                if(dataJsonObject.containsKey("shareUrl")){
                                    String inviteShareUrl = dataJsonObject.getString("shareUrl");
                                    if(inviteShareUrl==null){
                                        inviteShareUrl = "";
                                    }

                                    //保存邀请数据到本地存储
                                    PreferencesUtils.putString(context.getApplicationContext(), "InviteShareUrl", inviteShareUrl);
                                }

                                //个人信息更新
                                if (dataJsonObject.containsKey("myAttentionCnt")) {
                                    // The data object, which carries the following count, goes to
                                    // the UI as message 704 only for page 1, so loading later
                                    // pages does not send it again.
                                    if (currentPage == 1) {
                                        //myAttentionCnt 我的关注数量
                                        Message msg = new Message();
                                        msg.what = 704;
                                        msg.obj = dataJsonObject.toString();
                                        // handleMessage is called directly rather than through
                                        // sendMessage, so the UI code runs synchronously inside
                                        // this callback, on whatever thread delivers the Volley
                                        // response.
                                        uiHandler.handleMessage(msg);
                                    }
                                }

                                //获取粉丝信息
                                if(dataJsonObject.containsKey("fans")) {
                                    JSONObject fansJsonObject = dataJsonObject.getJSONObject("fans");
                                    //获取所有的粉丝数量
                                    String totalCount = fansJsonObject.getString("totalCount");
                                    if(totalCount == null){
                                        totalCount = "";
                                    }
                                    app.setProperty("fans", totalCount); //保存总粉丝量
                                    Message msg1 = new Message();
                                    msg1.what = 705;
                                    msg1.obj = totalCount;
                                    uiHandler.handleMessage(msg1);

                                    // Only when "items" exists is the 701 list sent and the method
                                    // returned. Without it, 704 and 705 may already have been sent
                                    // and the code still falls through to the 702 message at the
                                    // end.
                                    if(fansJsonObject.containsKey("items")) {
                                        JSONArray itemsJsonArray = fansJsonObject.getJSONArray("items");
                                        //获取各个粉丝的信息
                                        List<User> listFans = new ArrayList<User>();
                                        //遍历集合
                                        for (int i = 0; i < itemsJsonArray.size(); i++) {
                                            JSONObject fanJsonObject = itemsJsonArray.getJSONObject(i);
                                            User userFan = FormatUtil.explandUsers(fanJsonObject);
                                            listFans.add(userFan);
                                        }

                                        Message msg = new Message();
                                        msg.what = 701;
                                        msg.obj = listFans;
                                        uiHandler.handleMessage(msg);
                                        // Returning here skips the fallback 702 below; every path
                                        // that does not return, including any exception thrown
                                        // while parsing, ends in exactly one 702 message.
                                        return;
                                    }
                                }
                            }
                        } else {
                            //获取粉丝邀请信息
                            if(json.containsKey("data")) {
                                // A failed reply can still carry a share URL in its data, and it
                                // is saved the same way as on success.
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                if(dataJsonObject.containsKey("shareUrl")){
                                    String inviteShareUrl = dataJsonObject.getString("shareUrl");
                                    if(inviteShareUrl==null){
                                        inviteShareUrl = "";
                                    }

                                    //保存邀请数据到本地存储
                                    PreferencesUtils.putString(context.getApplicationContext(), "InviteShareUrl", inviteShareUrl);
                                }
                            }

                            // With success false and a "msg" field, the server's message goes out
                            // as 702. With success false and no "msg", control reaches the
                            // fallback, which sends the default text.
                            if(json.containsKey("msg")) {
                                //获取数据失败
                                Message msg1 = new Message();
                                msg1.what = 702;
                                msg1.obj = json.getString("msg");
                                uiHandler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // Reached when success is missing, when a success reply lacks the expected
                // nesting, or when parsing throws; errorMsg then holds the server's "msg" if one
                // was read before the failure.
                Message msg = new Message();
                msg.what = 702;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport failure or exhausted retries end here; the fixed network-failure
                // text is sent and the server body is not inspected.
                cancelHttp(703);

                Message msg = new Message();
                msg.what = 702;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The map passed in is replaced by whatever Config.setVolleyCookie returns, and
                // that result becomes the request headers.
                headers = Config.setVolleyCookie(headers);
                return headers;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        // Each attempt waits 10000 ms and one retry is allowed; with a multiplier of 1.0, Volley
        // raises the timeout by 10000 × 1.0 for the retry, so the second attempt waits 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // The tag must match the number passed to cancelHttp in both callbacks; if they differ,
        // the finished request stays in requestList.
        stringRequest.setTag(703);
        // The request is tracked before it is queued, so a response can never arrive for a request
        // that is not yet in the list.
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }


    /**
     * 获取个人关注 列表
     *
     * @param currentPage
     * @param pageCount
     */
    @Override
    public void getMyAttentionLsit(int currentPage, int pageCount) {
        // This method only lists the current user's following; the user is identified by the
        // token, which is added only when logged in.
        String requestUrl = "https://api.app-server.example/Mobile/App3/attentionUserList?page=" + currentPage + "&limit=" + pageCount;
        if (Config.isLogin) {
            requestUrl += "&token=" + app.getProperty("token");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.getRequestUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Tag 708 is dropped on both the success and the error path, as in getFanList.
                cancelHttp(708);

                String errorMsg = "获取数据失败，请检查下网络";
                try {
                    JSONObject json = JSON.parseObject(s);
                    if (json.containsKey("msg")) {
                        errorMsg = json.getString("msg");
                    }
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if (success) {
                            //获取数据成功
                            if(json.containsKey("data")) {
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                // A success reply is read as data → myAList → items; if any level
                                // is missing, the fallback 707 is sent with the server's msg or
                                // the default text.
                                if(dataJsonObject.containsKey("myAList")) {
                                    JSONObject myAListJsonObject = dataJsonObject.getJSONObject("myAList");
                                    if(myAListJsonObject.containsKey("items")) {
                                        JSONArray itemsJsonArray = myAListJsonObject.getJSONArray("items");

                                        //遍历集合
                                        List<User> listAttention = new ArrayList<User>();
                                        // Each item becomes a User and gets a sort letter before
                                        // it is added, so the list sent as 706 can be grouped by
                                        // letter.
                                        for (int i = 0; i < itemsJsonArray.size(); i++) {
                                            JSONObject attentionJsonObject = itemsJsonArray.getJSONObject(i);
                                            User user = FormatUtil.explandUsers(attentionJsonObject);

                                            //获取拼音字母
                                            String nickName = user.getNickerName();
                                            String pinyin = "";
                                            // The sort letter is the uppercased first character of
                                            // characterParser.getSelling(nickName), kept only if
                                            // it matches [A-Z]. For example, if getSelling returns
                                            // "wang", the letter is "W"; if it returns "3d", the
                                            // letter is "#".
                                            if (!StringUtils.isEmpty(nickName)) {
                                                pinyin = characterParser.getSelling(nickName);
                                                //获取首字母 ，转换成大写
                                                pinyin = pinyin.substring(0, 1).toUpperCase();
                                                //判断是a-z中的哪一个，否则用#取代
                                                if (pinyin.matches("[A-Z]")) {
                                                    //存入sortLetters字段中，方便后期排序
                                                    user.setSortLetters(pinyin.toUpperCase());
                                                } else {
                                                    //如果全部不匹配，就归入到“#”类中
                                                    user.setSortLetters("#");
                                                }
                                            } else {
                                                // Users for whom StringUtils.isEmpty reports an
                                                // empty nickname are filed under "#", the same
                                                // bucket used for non-letter first characters.
                                                user.setSortLetters("#");
                                            }


                                            listAttention.add(user);
                                        }

                                        Message msg = new Message();
                                        msg.what = 706;
                                        msg.obj = listAttention;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        } else {
                            // A failure reply with "msg" sends that text as 707; otherwise control
                            // reaches the fallback 707 below.
                            if(json.containsKey("msg")) {
                                //获取数据失败
                                Message msg1 = new Message();
                                msg1.what = 707;
                                msg1.obj = json.getString("msg");
                                uiHandler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                // This is the single fallback for malformed, incomplete or unparsable replies; at
                // most one 707 is sent per response.
                Message msg = new Message();
                msg.what = 707;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelHttp(708);

                Message msg = new Message();
                msg.what = 707;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(708);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }


    /**
     * 搜索用户列表
     * @param name
     * @param currentPage
     * @param pageCount
     * @param attentionOrFans 1 搜索关注和粉丝  2 搜索用户
     */
    @Override
    public void getSearchUserList(String name, int currentPage, int pageCount, int attentionOrFans) {
        // The name is URL-encoded as UTF-8 so that spaces and non-ASCII text survive in the query;
        // for example, "a b" becomes "a+b". UTF-8 is always supported, so the empty catch is not
        // reached for that reason.
        try {
            name = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Any mode other than 1 or 2 is treated as 1; for example, 0 or 3 searches the user's own
        // following and fans.
        if (attentionOrFans != 1 && attentionOrFans != 2) {
            attentionOrFans = 1;
        }
        String requestUrl = "";
        // Mode 1 searches the current user's following and fans, and mode 2 searches all users;
        // both send the same page, limit and name parameters.
        if (attentionOrFans == 1) {
            //搜索关注和粉丝
            requestUrl = "https://api.app-server.example/Mobile/App3/searchFollowAndFans?page=" + currentPage + "&limit=" + pageCount + "&name=" + name;
        } else if (attentionOrFans == 2) {
            //搜索用户
            requestUrl = "https://api.app-server.example/Mobile/App3/rscUserQuery?page=" + currentPage + "&limit=" + pageCount + "&name=" + name;
        }
        if (Config.isLogin) {
            requestUrl += "&token=" + app.getProperty("token");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.getRequestUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Tag 711 is dropped on both callback paths.
                cancelHttp(711);

                String errorMsg = "获取数据失败，请检查下网络";
                try {
                    JSONObject json = JSON.parseObject(s);
                    if (json.containsKey("msg")) {
                        errorMsg = json.getString("msg");
                    }
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if (success) {
                            //获取数据成功
                            if(json.containsKey("data")) {
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                // Results are read from data → users → items. Unlike the following
                                // and invite lists, these users get no sort letter.
                                if(dataJsonObject.containsKey("users")) {
                                    JSONObject usersJsonObject = dataJsonObject.getJSONObject("users");
                                    if(usersJsonObject.containsKey("items")) {
                                        JSONArray itemsJsonArray = usersJsonObject.getJSONArray("items");

                                        List<User> list = new ArrayList<User>();
                                        //遍历集合
                                        for (int i = 0; i < itemsJsonArray.size(); i++) {
                                            User user = FormatUtil.explandUsers(itemsJsonArray.getJSONObject(i));
                                            list.add(user);
                                        }

                                        // Message 709 carries the list, which may be empty when
                                        // items is an empty array; a missing items key leads to
                                        // 710 instead.
                                        Message msg = new Message();
                                        msg.what = 709;
                                        msg.obj = list;
                                        uiHandler.handleMessage(msg);
                                        return;

                                    }
                                }
                            }
                        } else {
                            if(json.containsKey("msg")) {
                                //获取数据失败
                                Message msg1 = new Message();
                                msg1.what = 710;
                                msg1.obj = json.getString("msg");
                                uiHandler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 710;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelHttp(711);

                Message msg = new Message();
                msg.what = 710;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(711);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }


    /**
     * 获取他人的信息
     *
     * @param hisUid  他人的uid
     */
    @Override
    public void getHisInfo(String hisUid)
    {
        // hisUid is placed in the query as given, with no URL encoding, unlike the search name.
        String requestUrl = "https://api.app-server.example/Mobile/App3/getHisInfo?hisUid=" + hisUid;
        if (Config.isLogin) {
            requestUrl += "&token=" + app.getProperty("token");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.getRequestUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancelHttp(714);
                String errorMsg = "获取数据失败，请检查下网络";
                try {
                    JSONObject json = JSON.parseObject(s);
                    if (json.containsKey("msg")) {
                        errorMsg = json.getString("msg");
                    }
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if(success){
                            //获取数据成功
                            if(json.containsKey("data")) {
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                // Only the baseInfo object is turned into a User; any other fields
                                // under data are ignored.
                                if(dataJsonObject.containsKey("baseInfo")) {
                                    JSONObject baseInfoJsonObject = dataJsonObject.getJSONObject("baseInfo");
                                    //获取他人的信息
                                    User user = FormatUtil.explandUsers(baseInfoJsonObject);

                                    Message msg = new Message();
                                    msg.what = 712;
                                    msg.obj = user;
                                    uiHandler.handleMessage(msg);
                                    // Message 712 carries a single User, not a list; if baseInfo
                                    // is absent, the fallback 713 is sent.
                                    return;
                                }
                            }
                        }else{
                            if(json.containsKey("msg")) {
                                //获取数据失败
                                Message msg1 = new Message();
                                msg1.what = 713;
                                msg1.obj = json.getString("msg");
                                uiHandler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // This fallback 713 covers missing success, missing data or baseInfo, and parse
                // exceptions.
                Message msg = new Message();
                msg.what = 713;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelHttp(714);
                Message msg = new Message();
                msg.what = 713;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(714);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }


    /**
     * 获取可以邀请进入房间的好友名单列表
     *
     * @param snsRoomId    房间id
     * @param currentPage  当前页
     * @param pageCount    每页显示的个数
     */
    @Override
    public void getFriendsListForInvite(String snsRoomId, int currentPage, int pageCount)
    {
        // snsRoomId is accepted but not added to the query; only page, limit and the token are
        // sent.
        String requestUrl = "https://api.app-server.example/Mobile/App3/friendsListForInvite?page=" + currentPage + "&limit=" + pageCount;
        if (Config.isLogin) {
            requestUrl += "&token=" + app.getProperty("token");
        }

        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                Config.getRequestUrl(requestUrl), new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                cancelHttp(717);

                String errorMsg = "获取数据失败，请检查下网络";
                try {
                    JSONObject json = JSON.parseObject(s);
                    if (json.containsKey("msg")) {
                        errorMsg = json.getString("msg");
                    }
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if (success) {
                            //获取数据成功
                            if(json.containsKey("data")) {
                                JSONObject dataJsonObject = json.getJSONObject("data");
                                // A success reply is read as data → friends → items, and each item
                                // gets a sort letter with the same rules as getMyAttentionLsit.
                                if(dataJsonObject.containsKey("friends")) {
                                    JSONObject friendsJsonObject = dataJsonObject.getJSONObject("friends");

                                    if(friendsJsonObject.containsKey("items")) {
                                        //获取可以邀请进入房间的好友名单列表
                                        List<User> list = new ArrayList<User>();
                                        JSONArray itemsJsonArray = friendsJsonObject.getJSONArray("items");
                                        //遍历集合
                                        for (int i = 0; i < itemsJsonArray.size(); i++) {
                                            JSONObject friendJsonObject = itemsJsonArray.getJSONObject(i);
                                            User user = FormatUtil.explandUsers(friendJsonObject);

                                            //获取拼音字母
                                            String nickName = user.getNickerName();
                                            String pinyin = "";
                                            // The letter derivation matches getMyAttentionLsit:
                                            // the uppercased first character of the getSelling
                                            // result if it is A–Z, otherwise "#"; an empty
                                            // nickname also gives "#".
                                            if (!StringUtils.isEmpty(nickName)) {
                                                pinyin = characterParser.getSelling(nickName);
                                                //获取首字母 ，转换成大写
                                                pinyin = pinyin.substring(0, 1).toUpperCase();
                                                //判断是a-z中的哪一个，否则用#取代
                                                if (pinyin.matches("[A-Z]")) {
                                                    //存入sortLetters字段中，方便后期排序
                                                    user.setSortLetters(pinyin.toUpperCase());
                                                } else {
                                                    //如果全部不匹配，就归入到“#”类中
                                                    user.setSortLetters("#");
                                                }
                                            } else {
                                                user.setSortLetters("#");
                                            }

                                            list.add(user);
                                        }

                                        // Message 715 carries the letter-tagged list; any earlier
                                        // exit from the nesting ends in a 716 message.
                                        Message msg = new Message();
                                        msg.what = 715;
                                        msg.obj = list;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        } else {
                            if(json.containsKey("msg")) {
                                //获取数据失败
                                Message msg1 = new Message();
                                msg1.what = 716;
                                msg1.obj = json.getString("msg");
                                uiHandler.handleMessage(msg1);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }

                Message msg = new Message();
                msg.what = 716;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                cancelHttp(717);

                Message msg = new Message();
                msg.what = 716;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }
        };


        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(717);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    /**
     * 好友邀请进入路演房间
     *
     * @param snsRoomId  房间id
     * @param inviteeUid 被邀请人的uid
     */
    @Override
    public void inviteFriendsForRoom(final String snsRoomId, final String inviteeUid)
    {
        String url = "";
        url = "https://api.app-server.example/Mobile/App3/inviteFriendsForRoom";

        // "?1=1" is appended before the URL goes through Config.getRequestUrl; the real arguments
        // travel in the POST body from getParams, not in the query.
        String strUrl = url + "?1=1";
        String requestUrl = Config.getRequestUrl(strUrl);
        // This is the only POST request in the class; Volley form-encodes the map from getParams
        // as the request body.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                requestUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                // Only the success callback drops tag 720 here; the error callback sends 719
                // without calling cancelHttp.
                cancelHttp(720);
                try {
                    JSONObject json = JSON.parseObject(s);
                    // On success, message 718 is sent with no obj. A failure reply with "msg"
                    // sends that text as 719.
                    if (json.containsKey("success")) {
                        boolean success = json.getBooleanValue("success");
                        if (success) {
                            //成功
                            Message msg = new Message();
                            msg.what = 718;
                            uiHandler.handleMessage(msg);
                            return;
                        }else {
                            if(json.containsKey("msg")) {
                                //邀请失败
                                String msgError = json.getString("msg");
                                Message msg = new Message();
                                msg.what = 719;
                                msg.obj = msgError;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Unlike the fetch methods, the fallback ignores any top-level msg and always
                // sends the fixed invite-failed text.
                Message msg = new Message();
                msg.what = 719;
                msg.obj = "邀请失败";
                uiHandler.handleMessage(msg);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A transport error sends 719 with an invite-failed, check-network text.
                Message msg = new Message();
                msg.what = 719;
                msg.obj = "邀请失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // An empty string is sent as the token when not logged in, so the token key is
                // always present in the body.
                Map<String, String> params = new HashMap<String, String>();
                String token = "";
                // Config.isLogin is read when Volley builds the body, not when the method is
                // called, so a login change in between affects the token that is sent.
                if (Config.isLogin) {
                    token = app.getProperty("token");
                }

                //token
                params.put("token", token);
                //房间id
                params.put("snsRoomId", snsRoomId);
                //受邀人的id
                params.put("inviteeUid", inviteeUid);

                return params;
            }
        };

        stringRequest.setRequestQueue(mRequestQueue);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        stringRequest.setTag(720);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }


    @Override
    public void cancelAll()
    {
        // Only requests still in requestList are cancelled, and the isCanceled check skips ones
        // already cancelled.
        for (Request<?> request : requestList) {
            if (!request.isCanceled()) {
                request.cancel();
            }
        }
        // Clearing the list after cancelling means a second cancelAll call does nothing until new
        // requests are made.
        requestList.clear();
    }

    @Override
    public void cancelHttp(int tag)
    {
        // Matches are collected first and removed afterwards, because removing from requestList
        // while iterating over it would throw ConcurrentModificationException.
        List<Request<?>> listTag = new ArrayList<>();
        //从列表中移除该标记的请求
        for (Request<?> request : requestList) {
            // Every request added here gets an Integer tag before it is queued, so getTag is
            // non-null, and tag is boxed so Integer.equals compares values. Matching requests are
            // only removed from tracking, not cancelled.
            if (request.getTag().equals(tag)) {
                listTag.add(request);
            }
        }
        // removeAll drops every entry with this tag, so if the same method was called twice, one
        // response untracks both requests.
        requestList.removeAll(listTag);
    }


}
