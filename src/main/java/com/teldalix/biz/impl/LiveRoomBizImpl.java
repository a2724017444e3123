/*
 * Runs the live-room, group and live operations against a remote HTTP API and reports each result
 * to the caller's Handler as a Message. Each public method builds a GET URL or a POST form from
 * the arguments and a token, then sends it. Most use a new xUtils HttpUtils; getLiveListForManage
 * and addLianmaiPersons use a Volley StringRequest on the application's shared queue. Each xUtils
 * request is stored in listHttpHandlers under an integer tag, and each callback first drops that
 * tag through removeHttp, so canlceAll and cancleHttp only reach requests still in flight. Replies
 * are JSON: success true with the expected data gives a success what code and a parsed object,
 * success false with msg gives a failure code and that text, and most other cases give the failure
 * code with a fixed text. The static Config.cookieStore is shared by all calls: when set it is
 * applied to each new client, and when unset the first successful reply captures its client's
 * store.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LiveRoomBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Group;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.LiveRoomInfo;
import com.teldalix.entry.CydarexLiveInfo;
import com.teldalix.entry.RoomTag;
import com.teldalix.entry.Stream;
import com.teldalix.entry.User;
import com.teldalix.utils.CharacterParser;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class LiveRoomBizImpl implements LiveRoomBiz {
    /**
     * Every result and error is delivered here. The callbacks call handleMessage directly rather
     * than sendMessage, so the handler's code runs at once on the thread that delivers the
     * callback, and the Message never passes through a queue.
     */
    private Handler uiHandler;
    /**
     * Only the constructor uses it, to reach the application object.
     */
    private Context context;
    /**
     * Source of the stored login token, through getProperty("token"). The token is read again each
     * time a request is built, so a token saved after construction is still picked up.
     */
    private MyApplication app;
    /**
     * Turns a nickname into a spelled form; the first letter of that form becomes the user's sort
     * letter in the friend and member lists.
     */
    private CharacterParser characterParser;
    /**
     * The xUtils requests still in flight, each wrapped with the integer tag of its call. An entry
     * is added right after send returns. It leaves the list through removeHttp when its callback
     * fires, or through canlceAll or cancleHttp. Two calls of the same method before a reply leave
     * two entries under one tag.
     */
    private List<HttpClient> listHttpHandlers = new ArrayList<>();
    /**
     * The application's shared queue, taken on the first Volley call.
     */
    private RequestQueue mRequestQueue = null;
    /**
     * Collects each Volley request queued by getLiveListForManage or addLianmaiPersons. The cancel
     * and remove methods below work on listHttpHandlers, not on this list.
     */
    private List<Request<?>> requestList = new ArrayList<>();

    /**
     * The cast on app needs the Context's application object to be a MyApplication; otherwise
     * construction fails with a ClassCastException. Nothing is sent here; each public method
     * starts its own request.
     */
    public LiveRoomBizImpl(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
        app = (MyApplication) context.getApplicationContext();
        characterParser = CharacterParser.getInstance();
    }

    /**
     * Searches and pages the rooms that are live; note that limit comes before page in the
     * parameters. Success posts 633 with a List of LiveRoomInfo, one per element of
     * data.rooms.items, each built by FormatUtil.explandLiveRoomInfo. Every failure posts 634 with
     * a text. The request is tracked under tag 635 until its callback runs.
     */
    @Override
    public void getLivingRooms(String query, int limit,int page) {
        // Each call builds its own HttpUtils with a 10000 ms timeout, so requests share no client;
        // what they share is the cookie store. The reply text is decoded as UTF-8.
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        // Config.cookieStore is static and shared by every method in this class. Once an earlier
        // reply has captured it, this request sends the same cookies and so stays in that server
        // session.
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // page and limit are appended as decimal text; for example, page 2 and limit 20 give
        // ?page=2&limit=20.
        String url = "https://api.live-service.example/Mobile/App3/livingRooms?page="+page+"&limit="+limit;
        // Config.isLogin decides whether the stored token is sent. When logged out, the key still
        // goes out with an empty value, as &token=.
        url+="&token="+(Config.isLogin?app.getProperty("token"):"");
        // A null or empty query adds no query parameter, so the server returns an unfiltered page.
        if(!StringUtils.isEmpty(query)){
            // The query is percent-encoded so spaces, & and non-ASCII text survive in the URL.
            // Every Java platform must support UTF-8, so the catch is not reached in practice; if
            // it were, the query would be left off and the search would run unfiltered.
            try {
                url += "&query=" + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        // send starts the GET and returns its handler at once. The callbacks below run later, when
        // the reply or the error arrives.
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            // Called for transport-level failures such as a timeout, no connection or an HTTP
            // error status. The body is not examined, and 634 goes out with a fixed hint to check
            // the network.
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(635);
                Message msg = new Message();
                msg.what = 634;
                msg.obj = "验证失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                // The tag is dropped before any parsing, so the entry leaves listHttpHandlers even
                // when the body below is malformed and the empty catch swallows the error.
                removeHttp(635);
                // The cast expects xUtils to use a DefaultHttpClient. Its cookie store now holds
                // any cookies this reply set.
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                // Only the first successful reply in the process, from any method, fills the
                // shared store. Later replies leave it as it is, since their client was already
                // configured with that same store.
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    // A body without a success key skips every branch and ends at the generic
                    // failure below.
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // Each level is checked before it is entered, so a missing data,
                                // rooms or items falls through to the generic 634 text instead of
                                // throwing.
                                if(dataObj.containsKey("rooms")){
                                    JSONObject roomsObj = dataObj.getJSONObject("rooms");
                                    if(roomsObj.containsKey("items")){
                                        JSONArray itemsArray = roomsObj.getJSONArray("items");
                                        List<LiveRoomInfo>liveRoomInfoList=new ArrayList<>();
                                        // Server order is kept. An empty items array still counts
                                        // as success and posts an empty list.
                                        for (int i=0;i<itemsArray.size();i++){
                                            JSONObject obj = itemsArray.getJSONObject(i);
                                            liveRoomInfoList.add(FormatUtil.explandLiveRoomInfo(obj));
                                        }
                                        Message msg = new Message();
                                        msg.what = 633;
                                        msg.obj = liveRoomInfoList;
                                        uiHandler.handleMessage(msg);
                                        // This return keeps the fallback failure at the end from
                                        // also being posted.
                                        return;
                                    }
                                }
                            }
                        } else {
                            // With success false, the server's msg is shown as it is. Success
                            // false without msg falls through to the generic text.
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg=jsonObject.getString("msg");
                                msg.what = 634;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                // Reached by every path that did not return: a missing key on the success path,
                // success false without msg, or an exception from parsing, since the catch above
                // is empty.
                Message msg = new Message();
                msg.what = 634;
                msg.obj = "获取数据失败";
                uiHandler.handleMessage(msg);
            }
        });
        // The wrapper pairs the handler with tag 635, the same number both callbacks pass to
        // removeHttp. Changing one without the other leaves the entry behind, or lets cancleHttp
        // miss it.
        HttpClient client=new HttpClient();
        client.setTag(635);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Loads a room's business card. Success posts 636 with one LiveRoomInfo, made from data.card
     * by the same mapper as the room list, so it carries the same fields as a list entry. Failure
     * posts 637. The request is tracked under tag 638.
     */
    @Override
    public void getRoomBusinessCard(String snsRoomId) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // snsRoomId is appended as given, with no encoding, so it must already be URL-safe text.
        String url = "https://api.live-service.example/Mobile/App3/roomBusinessCard?snsRoomId="+snsRoomId;
        // Same token rule as getLivingRooms: the stored token when logged in, otherwise an empty
        // value.
        url+="&token="+(Config.isLogin?app.getProperty("token"):"");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Untracking comes before the 637 message, so by the time handleMessage runs,
                // cancleHttp(638) from the handler finds nothing for this request.
                removeHttp(638);
                Message msg = new Message();
                msg.what = 637;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(638);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // Success true without data.card falls through to the generic 637
                                // text.
                                if(dataObj.containsKey("card")){
                                    JSONObject cardObj = dataObj.getJSONObject("card");
                                    LiveRoomInfo liveRoomInfo=FormatUtil.explandLiveRoomInfo(cardObj);
                                    Message msg = new Message();
                                    msg.what = 636;
                                    msg.obj = liveRoomInfo;
                                    uiHandler.handleMessage(msg);
                                    return;
                                }
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg=jsonObject.getString("msg");
                                msg.what = 637;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 637;
                msg.obj = "获取数据失败";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(638);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Fetches the default tag names offered for a room. Success posts 101 with a List of RoomTag;
     * failure posts 102. The request is tracked under tag 100.
     */
    @Override
    public void roomDefaultTags(String token) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String url = "https://api.live-service.example/Mobile/App3/roomDefaultTags";
        // The token is the caller's argument, used as given. Unlike most methods here, it ignores
        // both Config.isLogin and the stored token.
        url+="?token="+token;
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(100);
                Message msg = new Message();
                msg.what = 102;
                msg.obj = "验证失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(100);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    // Only success true enters this block. A reply with success false, even one
                    // carrying msg, skips it and gets the fixed 102 text below, so the server's
                    // message is not shown for this call.
                    if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            // The list is created before data is checked. Success without data,
                            // without tags, or without any usable name still posts 101 with an
                            // empty list.
                            List<RoomTag>mList=new ArrayList<>();
                            if (jsonObject.containsKey("data")) {
                                JSONObject datas=jsonObject.getJSONObject("data");
                                if(datas.containsKey("tags")){
                                    JSONArray array=datas.getJSONArray("tags");
                                    // A null or empty tags array leaves the list empty rather than
                                    // failing.
                                    if (array!=null&&array.size()>0){
                                        for (int i=0;i<array.size();i++){
                                            // The element is cast to JSONObject. A plain string in
                                            // the array throws ClassCastException, which the catch
                                            // turns into the 102 failure.
                                            JSONObject obj=(JSONObject)array.get(i);
                                            if(obj.containsKey("liveRoomTagName")){
                                                String tagName=obj.getString("liveRoomTagName");
                                                // Blank names are skipped; for example, names
                                                // "news", "" and "music" give two RoomTag entries.
                                                if(!StringUtils.isEmpty(tagName)){
                                                    RoomTag roomTag=new RoomTag();
                                                    roomTag.setTagName(tagName);
                                                    mList.add(roomTag);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            Message msg = new Message();
                            msg.what = 101;
                            msg.obj = mList;
                            uiHandler.handleMessage(msg);
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 102;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                        // Ends the success case after 101 was posted, so the fallback below is not
                        // reached.
                        return;
                    }
                } catch (Exception e) {
                }
                // Also reached when the body is not JSON or lacks success; the text asks the user
                // to check the network.
                Message msg = new Message();
                msg.what = 102;
                msg.obj = "获取标签失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(100);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Applies for a live room for the current user. Success posts 1021 with no obj; failure posts
     * 1022. The request is tracked under tag 1020.
     */
    @Override
    public void applyLivingRoom() {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        RequestParams params=new RequestParams();
        // The stored token is sent as read, without the Config.isLogin check or the empty-string
        // fallback that other methods apply.
        params.addBodyParameter("token", app.getProperty("token"));
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/applyLivingRoom", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1020);
                Message msg = new Message();
                msg.what = 1022;
                msg.obj = "申请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1020);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    // Success needs nothing beyond success true; any data in the reply is ignored.
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1021;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1022;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1022;
                msg.obj = "申请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(1020);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Creates a room from the name, logo URL and apply reason in liveRoomInfo. Success posts 111
     * with a new LiveRoomInfo holding the server's id, share URL and logo URL. Failure posts 112.
     * The request is tracked under tag 110.
     */
    @Override
    public void createRoom(String token, final LiveRoomInfo liveRoomInfo) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // The token and the three room values go into the POST body; none is checked before
        // sending.
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("snsRoomName",liveRoomInfo.getSnsRoomName());
        params.addBodyParameter("logoUrl",liveRoomInfo.getLogoUrl());
        params.addBodyParameter("applyReason",liveRoomInfo.getApplyReason());
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/createRoom", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(110);
                Message msg = new Message();
                msg.what = 112;
                msg.obj = "创建失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(110);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            // Success true without data falls through to the generic 112 text.
                            if(jsonObject.containsKey("data")){
                                JSONObject jobj=jsonObject.getJSONObject("data");
                                // This is a fresh object, not the argument. Only the fields below
                                // are set, and a key missing from data leaves that field at its
                                // default.
                                LiveRoomInfo room=new LiveRoomInfo();

                                if(jobj.containsKey("snsRoomId")) {
                                    String snsRoomId = jobj.getString("snsRoomId");
                                    // A present but null or empty value becomes "", so the caller
                                    // never gets null for a key that was in the reply.
                                    room.setSnsRoomId(StringUtils.isEmpty(snsRoomId)?"":snsRoomId);
                                }

                                if(jobj.containsKey("liveRoomShareUrl")) {
                                    String liveRoomShareUrl = jobj.getString("liveRoomShareUrl");
                                    room.setLiveRoomShareUrl(StringUtils.isEmpty(liveRoomShareUrl)?"":liveRoomShareUrl);
                                }

                                if(jobj.containsKey("logoUrl")) {
                                    String logoUrl = jobj.getString("logoUrl");
                                    // The server's logoUrl goes to NetLogoImgUrl, a different
                                    // field from the LogoUrl that the request sent.
                                    room.setNetLogoImgUrl(StringUtils.isEmpty(logoUrl)?"":logoUrl);
                                }

                                // The name is not read from the reply; it is copied from the
                                // argument, which is why liveRoomInfo is final for the callback.
                                room.setSnsRoomName(liveRoomInfo.getSnsRoomName());

                                Message msg = new Message();
                                msg.what = 111;
                                msg.obj = room;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 112;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 112;
                msg.obj = "创建失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(110);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Uploads the image at filePath as the form field img. Success posts 121 with the unparsed
     * data JSONObject, and the caller reads the fields it needs from it. Failure posts 122. The
     * request is tracked under tag 120.
     */
    @Override
    public void uploadImg(String token, String filePath) {
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        // A File body parameter makes xUtils send the form as multipart.
        params.addBodyParameter("img", new File(filePath));

        // 30000 ms, three times the 10000 ms of the other calls.
        HttpUtils httpUtils = new HttpUtils(30000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/uploadImg", params,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(120);
                Message msg = new Message();
                msg.what = 122;
                msg.obj = "请求失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(120);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    // Needs success true and a data key. Any other reply, including success false
                    // with a msg, gets the fixed 122 text, so server error texts are not shown for
                    // uploads.
                    if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
                        if(jsonObject.containsKey("data")){
                            JSONObject datas=jsonObject.getJSONObject("data");
                            Message msg = new Message();
                            msg.what = 121;
                            msg.obj = datas;
                            uiHandler.handleMessage(msg);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 122;
                msg.obj = "上传失败";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(120);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Loads the full detail of one room. Success posts 131 with a LiveRoomInfo filled field by
     * field from data.room; failure posts 132. The request is tracked under tag 130.
     */
    @Override
    public void roomInfo(String snsRoomId) {
        HttpUtils httpUtils = new HttpUtils(10000);
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        httpUtils.configResponseTextCharset("UTF-8");
        String url = "https://api.live-service.example/Mobile/app3/roomInfo?snsRoomId="+snsRoomId;
        String token=app.getProperty("token");
        // The token is sent whenever one is stored, logged in or not; a null or empty one goes out
        // as &token=.
        url+="&token="+(StringUtils.isEmpty(token)?"":token);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(130);
                Message msg = new Message();
                msg.what = 132;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(130);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if(jsonObject.containsKey("data")){
                                JSONObject datas=jsonObject.getJSONObject("data");
                                // Success true without data.room falls through to the generic 132
                                // text.
                                if(datas.containsKey("room")){
                                    //成功获取房间信息
                                    LiveRoomInfo room=new LiveRoomInfo();
                                    // Fields are copied one by one. A key missing from room leaves
                                    // that field at its LiveRoomInfo default, while a present text
                                    // key that is null or empty is stored as "".
                                    JSONObject jobj=datas.getJSONObject("room");

                                    if(jobj.containsKey("summary")) {
                                        String summary = jobj.getString("summary");
                                        room.setSummary(StringUtils.isEmpty(summary)?"":summary);
                                    }

                                    if(jobj.containsKey("uid")) {
                                        String uid = jobj.getString("uid");
                                        room.setUid(StringUtils.isEmpty(uid)?"":uid);
                                    }

                                    // Counts, levels and priorities are passed on as Integer with
                                    // no default, so a present null reaches the setter as null,
                                    // unlike the text fields.
                                    if(jobj.containsKey("maxMemberCnt")) {
                                        Integer maxMemberCnt = jobj.getInteger("maxMemberCnt");
                                        room.setMaxMemberCnt(maxMemberCnt);
                                    }

                                    if(jobj.containsKey("roomAuditStatus")) {
                                        String roomAuditStatus = jobj.getString("roomAuditStatus");
                                        room.setRoomAuditStatus(StringUtils.isEmpty(roomAuditStatus)?"":roomAuditStatus);
                                    }

                                    if(jobj.containsKey("snsRoomName")) {
                                        String snsRoomName = jobj.getString("snsRoomName");
                                        room.setSnsRoomName(StringUtils.isEmpty(snsRoomName)?"":snsRoomName);
                                    }

                                    if(jobj.containsKey("snsRoomId")) {
                                        String snsRoomId = jobj.getString("snsRoomId");
                                        room.setSnsRoomId(StringUtils.isEmpty(snsRoomId)?"":snsRoomId);
                                    }

                                    if(jobj.containsKey("roomLevel")) {
                                        Integer roomLevel = jobj.getInteger("roomLevel");
                                        room.setRoomLevel(roomLevel);
                                    }

                                    if(jobj.containsKey("qrCodeUrl")) {
                                        String qrCodeUrl = jobj.getString("qrCodeUrl");
                                        room.setQrCodeUrl(StringUtils.isEmpty(qrCodeUrl)?"":qrCodeUrl);
                                    }

                                    if(jobj.containsKey("roomPriority")) {
                                        Integer roomPriority = jobj.getInteger("roomPriority");
                                        room.setRoomPriority(roomPriority);
                                    }

                                    // The server's keyword text is stored as the room's tags.
                                    if(jobj.containsKey("keyword")) {
                                        String keyword = jobj.getString("keyword");
                                        room.setTags(StringUtils.isEmpty(keyword)?"":keyword);
                                    }

                                    if(jobj.containsKey("logoUrl")) {
                                        // As in createRoom, the server's logo URL goes to
                                        // NetLogoImgUrl.
                                        String logoUrl = jobj.getString("logoUrl");
                                        room.setNetLogoImgUrl(StringUtils.isEmpty(logoUrl)?"":logoUrl);
                                    }

                                    if(jobj.containsKey("memberCnt")) {
                                        Integer memberCnt = jobj.getInteger("memberCnt");
                                        room.setMemberCnt(memberCnt);
                                    }

                                    if(jobj.containsKey("liveRoomShareUrl")) {
                                        String liveRoomShareUrl = jobj.getString("liveRoomShareUrl");
                                        room.setLiveRoomShareUrl(StringUtils.isEmpty(liveRoomShareUrl)?"":liveRoomShareUrl);
                                    }

                                    if(jobj.containsKey("roleId")) {
                                        String roleId = jobj.getString("roleId");
                                        room.setRoleId(StringUtils.isEmpty(roleId)?"":roleId);
                                    }

                                    if(jobj.containsKey("noticeContent")) {
                                        String noticeContent = jobj.getString("noticeContent");
                                        room.setNoticeContent(StringUtils.isEmpty(noticeContent)?"":noticeContent);
                                    }

                                    Message msg = new Message();
                                    msg.what = 131;
                                    msg.obj = room;
                                    uiHandler.handleMessage(msg);
                                    return;
                                }
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 132;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 132;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(130);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Copies a meeting/activity JSON object into a CydarexLiveInfo. A key that is absent leaves that
     * field untouched. A key that is present but empty or null gets a default: "" for strings, 0
     * for counts, 1 for livingMode, -1 for provider.
     */
    private CydarexLiveInfo getCydarexLiveInfo(JSONObject liveObj){
        // activityInfo is the only caller in this class. The other live lookups map their objects
        // with FormatUtil.explandCydarexLiveInfo, so a change here affects only activityInfo.
        CydarexLiveInfo info=new CydarexLiveInfo();
        if (liveObj.containsKey("meetTitle")) {
            String meetTitle = liveObj.getString("meetTitle");
            info.setMeetTitle(StringUtils.isEmpty(meetTitle) ? "" : meetTitle);
        }
        // getIntValue yields 0 for a null value, so isInvite needs no null check of its own.
        if (liveObj.containsKey("isInvite")) {
            int isInvite = liveObj.getIntValue("isInvite");
            info.setIsInvite(isInvite);
        }
        // isLiving is passed as a Boolean with no default; a present null reaches the setter as
        // null.
        if (liveObj.containsKey("isLiving")) {
            Boolean isLiving = liveObj.getBoolean("isLiving");
            info.setIsLiving(isLiving);
        }
        if (liveObj.containsKey("snsRoomId")) {
            String snsRoomId = liveObj.getString("snsRoomId");
            info.setSnsRoomId(StringUtils.isEmpty(snsRoomId) ? "" : snsRoomId);
        }
        if (liveObj.containsKey("mid")) {
            String mid = liveObj.getString("mid");
            info.setMid(StringUtils.isEmpty(mid) ? "" : mid);
        }
        if (liveObj.containsKey("liveStartTime")) {
            String liveStartTime = liveObj.getString("liveStartTime");
            info.setLiveStartTime(StringUtils.isEmpty(liveStartTime) ? "" : liveStartTime);
        }
        if (liveObj.containsKey("qukliveId")) {
            String qukliveId = liveObj.getString("qukliveId");
            info.setQukliveId(StringUtils.isEmpty(qukliveId) ? "" : qukliveId);
        }
        if (liveObj.containsKey("brief")) {
            String brief = liveObj.getString("brief");
            info.setBrief(StringUtils.isEmpty(brief) ? "" : brief);
        }
        if (liveObj.containsKey("summary")) {
            String summary = liveObj.getString("summary");
            info.setSummary(StringUtils.isEmpty(summary) ? "" : summary);
        }
        if (liveObj.containsKey("orientation")) {
            String orientation = liveObj.getString("orientation");
            info.setOrientation(StringUtils.isEmpty(orientation) ? "" : orientation);
        }
        if (liveObj.containsKey("rtmpUrl")) {
            String rtmpUrl = liveObj.getString("rtmpUrl");
            info.setRtmpUrl(StringUtils.isEmpty(rtmpUrl) ? "" : rtmpUrl);
        }
        // The reply's recordUrl is stored as the push URL.
        if (liveObj.containsKey("recordUrl")) {
            String recordUrl = liveObj.getString("recordUrl");
            info.setPushUrl(StringUtils.isEmpty(recordUrl) ? "" : recordUrl);
        }

        if (liveObj.containsKey("iframeUrl")) {
            String iframeUrl = liveObj.getString("iframeUrl");
            info.setIframeUrl(StringUtils.isEmpty(iframeUrl) ? "" : iframeUrl);
        }
        if (liveObj.containsKey("playUrl")) {
            String playUrl = liveObj.getString("playUrl");
            info.setPlayUrl(StringUtils.isEmpty(playUrl) ? "" : playUrl);
        }
        // The next three keys fill the LivingRoom fields: noticeContent becomes the notice,
        // snsRoomName the name, and roomLogoUrl the logo.
        if (liveObj.containsKey("noticeContent")) {
            String noticeContent = liveObj.getString("noticeContent");
            info.setLivingRoomNotice(StringUtils.isEmpty(noticeContent) ? "" : noticeContent);
        }
        if (liveObj.containsKey("snsRoomName")) {
            String snsRoomName = liveObj.getString("snsRoomName");
            info.setLivingRoomName(StringUtils.isEmpty(snsRoomName) ? "" : snsRoomName);
        }
        if (liveObj.containsKey("roomLogoUrl")) {
            String roomLogoUrl = liveObj.getString("roomLogoUrl");
            info.setLivingRoomLogo(StringUtils.isEmpty(roomLogoUrl) ? "" : roomLogoUrl);
        }
        if (liveObj.containsKey("coverUrl")) {
            String coverUrl = liveObj.getString("coverUrl");
            info.setCoverUrl(StringUtils.isEmpty(coverUrl) ? "" : coverUrl);
        }
        if (liveObj.containsKey("uid")) {
            String uid = liveObj.getString("uid");
            info.setUid(StringUtils.isEmpty(uid) ? "" : uid);
        }

        if (liveObj.containsKey("playStatus")) {
            String playStatus = liveObj.getString("playStatus");
            info.setPlayStatus(StringUtils.isEmpty(playStatus) ? "" : playStatus);
        }

        if (liveObj.containsKey("liveEndTime")) {
            String liveEndTime = liveObj.getString("liveEndTime");
            info.setLiveEndTime(StringUtils.isEmpty(liveEndTime) ? "" : liveEndTime);
        }

        if (liveObj.containsKey("hdlUrl")) {
            String hdlUrl = liveObj.getString("hdlUrl");
            info.setHdlUrl(StringUtils.isEmpty(hdlUrl) ? "" : hdlUrl);
        }

        if (liveObj.containsKey("hlsUrl")) {
            String hlsUrl = liveObj.getString("hlsUrl");
            info.setHlsUrl(StringUtils.isEmpty(hlsUrl) ? "" : hlsUrl);
        }
        // A count that is present but null becomes 0; for example, "meetPriority":null stores 0,
        // while an absent key leaves the field untouched.
        if (liveObj.containsKey("meetPriority")) {
            Integer meetPriority = liveObj.getInteger("meetPriority");
            if (meetPriority == null) {
                meetPriority = 0;
            }
            info.setMeetPriority(meetPriority);
        }

        if (liveObj.containsKey("audienceNum")) {
            Integer audienceNum = liveObj.getInteger("audienceNum");
            if (audienceNum == null) {
                audienceNum = 0;
            }
            info.setAudienceNum(audienceNum);
        }

        if (liveObj.containsKey("viewCnt")) {
            Integer viewCnt = liveObj.getInteger("viewCnt");
            if (viewCnt == null) {
                viewCnt = 0;
            }
            info.setViewCnt(viewCnt);
        }

        if (liveObj.containsKey("questionCnt")) {
            Integer questionCnt = liveObj.getInteger("questionCnt");
            if (questionCnt == null) {
                questionCnt = 0;
            }
            info.setQuestionCnt(questionCnt);
        }

        if (liveObj.containsKey("meetShareUrl")) {
            String meetShareUrl = liveObj.getString("meetShareUrl");
            info.setMeetShareUrl(StringUtils.isEmpty(meetShareUrl) ? "" : meetShareUrl);
        }

        if (liveObj.containsKey("meetCoverUrl")) {
            String meetCoverUrl = liveObj.getString("meetCoverUrl");
            info.setMeetCoverUrl(StringUtils.isEmpty(meetCoverUrl) ? "" : meetCoverUrl);
        }

        // This token comes from the reply and belongs to the live; it is stored apart from the
        // login token the request sent.
        if (liveObj.containsKey("token")) {
            String liveToken = liveObj.getString("token");
            info.setLiveToken(StringUtils.isEmpty(liveToken) ? "" : liveToken);
        }

        if (liveObj.containsKey("avatar")) {
            String avatar = liveObj.getString("avatar");
            info.setAvatar(StringUtils.isEmpty(avatar) ? "" : avatar);
        }

        //是否录播
        if (liveObj.containsKey("isVod")) {
            // Like isLiving, this Boolean has no default; a present null is stored as null.
            Boolean isVod = liveObj.getBoolean("isVod");
            info.setIsVod(isVod);
        }

        if (liveObj.containsKey("mediaType")) {
            // getIntValue turns a present null mediaType into 0.
            int mediaType = liveObj.getIntValue("mediaType");
            info.setMediaType(mediaType);
        }

        //视频转码后文件名称
        if (liveObj.containsKey("convertFile")) {
            // Only null is replaced here. An empty name stays empty, which has the same result as
            // the isEmpty checks elsewhere.
            String convertFile = liveObj.getString("convertFile");
            info.setConvertFile(convertFile == null ? "" : convertFile);
        }

        //视频转码后文件大小
        if (liveObj.containsKey("convertSize")) {
            Integer convertSize = liveObj.getInteger("convertSize");
            if (convertSize == null) {
                convertSize = 0;
            }
            info.setConvertSize(convertSize);
        }

        //聊天条数
        if (liveObj.containsKey("chatCnt")) {
            // A null chatCnt becomes 0, the same rule as the other counts.
            Integer chatCnt = liveObj.getInteger("chatCnt");
            info.setChatCnt(chatCnt == null?0:chatCnt);
        }

        if (liveObj.containsKey("nickerName")) {
            String nickerName = liveObj.getString("nickerName");
            info.setNickerName(StringUtils.isEmpty(nickerName) ? "" : nickerName);
        }

        if (liveObj.containsKey("livingMode")) {
            Integer livingMode = liveObj.getInteger("livingMode");
            if (livingMode == null) {
                livingMode = 1;
            }
            info.setLivingMode(livingMode);
        }
        if (liveObj.containsKey("mixUrl")) {
            String mixUrl = liveObj.getString("mixUrl");
            info.setMixUrl(StringUtils.isEmpty(mixUrl) ? "" : mixUrl);
        }

        //服务商, 缺省为-1
        if (liveObj.containsKey("provider")) {
            Integer provider = liveObj.getInteger("provider");
            if (provider == null) {
                provider=-1;
            }
            info.setProvider(provider);
        }


        //返回stream信息
        if (liveObj.containsKey("streams")) {
            // A missing, null or empty streams array leaves the stream list unset, rather than
            // setting an empty list.
            JSONArray streamArray = liveObj.getJSONArray("streams");
            if(streamArray!=null&&streamArray.size()>0){
                List<Stream>streamList=new ArrayList<>();
                // Every element gives one Stream, in server order, even an element that has none
                // of the three keys.
                for(int i=0;i<streamArray.size();i++){
                    JSONObject streamObj = streamArray.getJSONObject(i);
                    Stream stream=new Stream();
                    if (streamObj.containsKey("streamId"))  {
                        String streamId = streamObj.getString("streamId");
                        // A present but null or empty id becomes "", the same as for the stream
                        // type and uid below.
                        streamId=StringUtils.isEmpty(streamId)?"":streamId;
                        stream.setStreamId(streamId);
                    }

                    if (streamObj.containsKey("streamType"))  {
                        String streamType = streamObj.getString("streamType");
                        streamType=StringUtils.isEmpty(streamType)?"":streamType;
                        stream.setStreamType(streamType);
                    }

                    if (streamObj.containsKey("uid"))  {
                        String uid = streamObj.getString("uid");
                        uid=StringUtils.isEmpty(uid)?"":uid;
                        stream.setUid(uid);
                    }

                    streamList.add(stream);
                }
                info.setStreamList(streamList);
            }
        }
        return info;
    }

    /**
     * Loads activity resources through the app4 endpoint. Success is 151 with a CydarexLiveInfo
     * built by getCydarexLiveInfo; failure is 152. Tag 150.
     */
    @Override
    public void activityInfo(String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        httpUtils.configResponseTextCharset("UTF-8");
        // Uses the app4 path and adds two fixed parameters, enterLive=1 and check=invite. The
        // token follows the stored value, not Config.isLogin.
        String url = "https://api.live-service.example/Mobile/app4/activityResource?mid="+mid;
        String token=app.getProperty("token");
        url+="&token="+(StringUtils.isEmpty(token)?"":token)+"&enterLive=1&check=invite";
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(150);
                Message msg = new Message();
                msg.what = 152;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(150);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            // Success true without data.activityInfo falls through to the generic
                            // 152 text.
                            if(jsonObject.containsKey("data")){
                                JSONObject datas=jsonObject.getJSONObject("data");
                                if(datas.containsKey("activityInfo")){
                                    // Mapped with the private getCydarexLiveInfo, so absent keys
                                    // keep the object's defaults and present nulls get the
                                    // defaults listed there.
                                    CydarexLiveInfo info=getCydarexLiveInfo(datas.getJSONObject("activityInfo"));
                                    Message msg = new Message();
                                    msg.what = 151;
                                    msg.obj = info;
                                    uiHandler.handleMessage(msg);
                                    return;
                                }
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 152;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 152;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(150);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Pages the friends that can be invited. Success posts 301 with a List of User, each given a
     * sort letter from A to Z or #. Failure posts 302. The request is tracked under tag 300.
     */
    @Override
    public void getFriendsListForInvite(int page,int limit) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // Here the parameters arrive page first, then limit, while getLivingRooms takes limit
        // before page.
        String url = "https://api.live-service.example/Mobile/App3/friendsListForInvite?page="+page+"&limit="+limit;
        url+="&token="+(Config.isLogin?app.getProperty("token"):"");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(300);
                Message msg = new Message();
                msg.what = 302;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(300);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if(dataObj.containsKey("friends")) {
                                    JSONObject friendsObj = dataObj.getJSONObject("friends");
                                    if(friendsObj.containsKey("items")){
                                        List<User> userList = new ArrayList<>();
                                        JSONArray array = friendsObj.getJSONArray("items");
                                        for (int i=0;i<array.size();i++){
                                            JSONObject obj = array.getJSONObject(i);
                                            // FormatUtil.explandUsers builds each User; only the
                                            // sort letter is added here.
                                            User user = FormatUtil.explandUsers(obj);
                                            String nickName = user.getNickerName();
                                            if (!StringUtils.isEmpty(nickName)) {
                                                // The sort letter is the first character of the
                                                // spelled nickname, upper-cased. A to Z is kept, and
                                                // anything else becomes #. For example, a spelling
                                                // starting "wang" gives W, and one starting with 8
                                                // gives #. An empty or null nickname also gives #.
                                                String pinyin = characterParser.getSelling(nickName);
                                                // If the spelling came back empty, substring would
                                                // throw, and the catch would turn the whole page
                                                // into the 302 failure.
                                                String sortString = pinyin.substring(0, 1).toUpperCase();
                                                if (sortString.matches("[A-Z]")) {
                                                    user.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    user.setSortLetters("#");
                                                }
                                            } else {
                                                user.setSortLetters("#");
                                            }
                                            userList.add(user);
                                        }
                                        Message msg = new Message();
                                        msg.what = 301;
                                        msg.obj = userList;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        }
                        else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg = jsonObject.getString("msg");
                                msg.what = 302;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 302;
                msg.obj = "获取数据失败";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(300);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Changes one room field, sent under the form key named by field with the given value. Success
     * posts 181 with a String; failure posts 182. The request is tracked under tag 180.
     */
    @Override
    public void editRoom(String snsRoomId, final String field, final String value) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        // A null or empty stored token is sent as "", regardless of Config.isLogin.
        token=StringUtils.isEmpty(token)?"":token;

        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("snsRoomId",snsRoomId);
        // field becomes the parameter name. For example, field "logoUrl" with value "a.png" sends
        // logoUrl=a.png next to token and snsRoomId.
        params.addBodyParameter(field,value);

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/editRoom", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(180);
                Message msg = new Message();
                msg.what = 182;
                msg.obj = "修改失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(180);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            // Success true without data falls through to the generic 182 text.
                            if(jsonObject.containsKey("data")){
                                JSONObject data=jsonObject.getJSONObject("data");
                                //如果是修改图片,需要返回imgPath
                                String imgPath=value;
                                // Only an edit of logoUrl whose reply carries data.logoUrl swaps
                                // in the server's value. Every other edit posts back the value it
                                // sent; for example, field "summary" with "hi" posts "hi". This is
                                // why field and value are final.
                                if("logoUrl".equals(field) && data.containsKey("logoUrl")) {
                                    imgPath = data.getString("logoUrl");
                                }
                                Message msg = new Message();
                                msg.what = 181;
                                msg.obj = imgPath;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 182;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 182;
                msg.obj = "修改失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(180);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Pages the groups of user uid. Success posts 211 with a List of Group; failure posts 212. The
     * request is tracked under tag 210.
     */
    @Override
    public void getGroupList(String uid,int page, int limit) {
        HttpUtils httpUtils = new HttpUtils(10000);
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        httpUtils.configResponseTextCharset("UTF-8");
        // uid is sent under the parameter name mid.
        String url = "https://api.live-service.example/Mobile/app3/myGroup?mid="+uid+"&page="+page+"&limit="+limit;
        String token=app.getProperty("token");
        url+="&token="+(StringUtils.isEmpty(token)?"":token);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(210);
                Message msg = new Message();
                msg.what = 212;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(210);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            //成功获取群组信息
                            List<Group> mList=new ArrayList<>();
                            // Once data is present, the list is posted, and it is empty if groups
                            // or items is missing. Success without data falls to 212.
                            if (jsonObject.containsKey("data")) {
                                JSONObject datas=jsonObject.getJSONObject("data");
                                if(datas.containsKey("groups")){
                                    JSONObject groups=datas.getJSONObject("groups");
                                    if(groups.containsKey("items")){
                                        JSONArray jarray=groups.getJSONArray("items");
                                        if(jarray!=null&&jarray.size()>0){
                                            for (int i=0;i<jarray.size();i++){
                                                JSONObject obj=jarray.getJSONObject(i);
                                                Group group=new Group();
                                                String groupName="";
                                                // A name or avatar that is present but null or empty
                                                // becomes ""; an absent key leaves the Group's own
                                                // default.
                                                if (obj.containsKey("groupName")) {
                                                    groupName = obj.getString("groupName");
                                                    group.setGroupName(StringUtils.isEmpty(groupName)?"":groupName);
                                                }

                                                Integer groupId=null;
                                                if (obj.containsKey("groupId")) {
                                                    groupId = obj.getInteger("groupId");
                                                    // A present null groupId becomes 0; for example,
                                                    // "groupId":null stores 0.
                                                    if(groupId==null){groupId=0;}
                                                    group.setGroupId(groupId);
                                                }

                                                String groupImg ="";
                                                if (obj.containsKey("avatar")) {
                                                    groupImg = obj.getString("avatar");
                                                    group.setGroupImg(StringUtils.isEmpty(groupImg)?"":groupImg);
                                                }
                                                mList.add(group);
                                            }
                                        }
                                    }
                                }
                                Message msg = new Message();
                                msg.what = 211;
                                msg.obj = mList;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 212;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 212;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(210);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Creates a group named groupName with the members in memberUids, a single string passed
     * through unchanged. Success posts 401 with no obj; failure posts 402. The request is tracked
     * under tag 400.
     */
    @Override
    public void creatGroup(String groupName, String memberUids) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }

        String token=app.getProperty("token");
        // A null or empty stored token is sent as "", regardless of Config.isLogin.
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("groupName", groupName);
        params.addBodyParameter("memberUids", memberUids);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/createGroup", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(400);
                Message msg = new Message();
                msg.what = 402;
                msg.obj = "创建失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(400);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    // Success needs only success true; data in the reply is not read, so the
                    // caller gets no new group id.
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 401;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 402;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 402;
                msg.obj = "创建失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(400);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Adds the members in memberUids to group groupId. Success posts 1002 with no obj; failure
     * posts 1003. The request is tracked under tag 1001.
     */
    @Override
    public void addUserToGroup(String groupId, String memberUids) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("groupId", groupId);
        // memberUids goes through as one string, in whatever form the caller built it.
        params.addBodyParameter("memberUids", memberUids);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/addUserToGroup", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1001);
                Message msg = new Message();
                msg.what = 1003;
                msg.obj = "添加用户失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1001);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1002;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1003;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1003;
                msg.obj = "添加用户失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(1001);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Posts the question askContent to mid. Success posts 501 with no obj; failure posts 502 with
     * the server's msg or a fixed text. The request is tracked under tag 500.
     */
    @Override
    public void snsMeetAskCreate(String mid,String askContent) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("askContent", askContent);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/snsMeetAskCreate", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(500);
                Message msg = new Message();
                msg.what = 502;
                msg.obj = "提问失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(500);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 501;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 502;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 502;
                msg.obj = "提问失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(500);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Pages the members of groupId. Success posts 301 with a List of User; failure posts 302. The
     * request is tracked under tag 600. These are the same what values that
     * getFriendsListForInvite posts, so a handler serving both must know which call it made.
     */
    @Override
    public void groupMembers(String groupId, int page, int limit) {
        HttpUtils httpUtils = new HttpUtils(10000);
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        httpUtils.configResponseTextCharset("UTF-8");
        // groupId, page and limit are appended as given, with no encoding.
        String url = "https://api.live-service.example/Mobile/app3/groupMembers?groupId="+groupId+"&page="+page+"&limit="+limit;
        String token=app.getProperty("token");
        url+="&token="+(StringUtils.isEmpty(token)?"":token);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(600);
                Message msg = new Message();
                msg.what = 302;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(600);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                if(dataObj.containsKey("members")) {
                                    JSONObject membersList = dataObj.getJSONObject("members");
                                    if(membersList.containsKey("items")){
                                        List<User> userList = new ArrayList<>();
                                        JSONArray array = membersList.getJSONArray("items");
                                        for (int i=0;i<array.size();i++){
                                            JSONObject obj = array.getJSONObject(i);
                                            // Each User is built here field by field instead of by
                                            // FormatUtil.explandUsers, so only the keys below are
                                            // set.
                                            User user=new User();
                                            if(obj.containsKey("positionName")){
                                                String positionName=obj.getString("positionName");
                                                user.setPositionName(StringUtils.isEmpty(positionName)?"":positionName);
                                            }
                                            if(obj.containsKey("uid")){
                                                String uid=obj.getString("uid");
                                                // The member's uid is stored as HisUid.
                                                user.setHisUid(StringUtils.isEmpty(uid)?"":uid);
                                            }
                                            if(obj.containsKey("orgName")){
                                                String orgName=obj.getString("orgName");
                                                user.setOrgName(StringUtils.isEmpty(orgName)?"":orgName);
                                            }
                                            if(obj.containsKey("avatar")){
                                                String avatar=obj.getString("avatar");
                                                user.setAvatar(StringUtils.isEmpty(avatar)?"":avatar);
                                            }
                                            if(obj.containsKey("nickerName")){
                                                String nickerName=obj.getString("nickerName");
                                                // TextUtils.isEmpty is true for both null and "", so
                                                // either one is stored as "".
                                                user.setNickerName(TextUtils.isEmpty(nickerName)?"":nickerName);
                                            }
                                            // This key is spelled group_id, with an underscore. A
                                            // present null becomes 0.
                                            if(obj.containsKey("group_id")){
                                                Integer groupId=obj.getInteger("group_id");
                                                user.setGroupId(groupId==null?0:groupId);
                                            }
                                            if(obj.containsKey("auditStatus")){
                                                Integer auditStatus=obj.getInteger("auditStatus");
                                                // auditStatus arrives as a number and is stored as
                                                // text; for example, 2 becomes "2". A present null
                                                // becomes "1".
                                                user.setAuditStatus(auditStatus==null?"1":auditStatus+"");
                                            }
                                            if(obj.containsKey("isTalent")){
                                                Boolean isTalent=obj.getBoolean("isTalent");
                                                // A present null isTalent becomes false.
                                                user.setTalent(isTalent==null?false:isTalent);
                                            }
                                            // Same sort-letter rule as in getFriendsListForInvite.
                                            // It runs after nickerName was set above, so a member
                                            // without that key gets #.
                                            String nickName = user.getNickerName();
                                            if (!StringUtils.isEmpty(nickName)) {
                                                String pinyin = characterParser.getSelling(nickName);
                                                String sortString = pinyin.substring(0, 1).toUpperCase();
                                                if (sortString.matches("[A-Z]")) {
                                                    user.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    user.setSortLetters("#");
                                                }
                                            } else {
                                                user.setSortLetters("#");
                                            }
                                            userList.add(user);
                                        }
                                        Message msg = new Message();
                                        msg.what = 301;
                                        msg.obj = userList;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 302;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 302;
                msg.obj = "获取信息失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(600);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Joins live mid. Success posts 701 with no obj; failure posts 702. The request is tracked
     * under tag 700.
     */
    @Override
    public void enterLive(String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/enterLive", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(700);
                Message msg = new Message();
                msg.what = 702;
                msg.obj = "加入失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(700);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    // A body lacking success, like one that fails to parse, ends at the fixed 702
                    // text below.
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 701;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 702;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 702;
                msg.obj = "加入失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(700);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Leaves live mid. Success posts 801 with no obj; failure posts 802. The request is tracked
     * under tag 800. The flow is the same as enterLive.
     */
    @Override
    public void leaveLive(String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/leaveLive", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(800);
                Message msg = new Message();
                msg.what = 802;
                msg.obj = "离开失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(800);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 801;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 802;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 802;
                msg.obj = "离开失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(800);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Invites the users in memberUids to mid. Success posts 901 with no obj; failure posts 902.
     * The request is tracked under tag 900.
     */
    @Override
    public void inviteUser2Meet(String mid, String memberUids) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("memberUids", memberUids);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/inviteUser2Meet", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(900);
                Message msg = new Message();
                msg.what = 902;
                msg.obj = "邀请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(900);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 901;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 902;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 902;
                msg.obj = "邀请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(900);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Invites a whole group to mid. Success posts 1001 with no obj; failure posts 1002. The
     * request is tracked under tag 1000.
     */
    @Override
    public void inviteUser2MeetByGroup(String mid, String groupId) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        params.addBodyParameter("groupId", groupId);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/inviteUser2MeetByGroup", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1000);
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = "邀请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1000);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1001;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1002;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1002;
                msg.obj = "邀请失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(1000);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Deletes a group. Success posts 1006 with no obj; failure posts 1005. The request is tracked
     * under tag 1004.
     */
    @Override
    public void deleteGroup(Integer groupId) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        // The Integer becomes text by concatenation; for example, 15 sends "15", and null sends
        // the text "null".
        params.addBodyParameter("groupId", ""+groupId);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/deleteGroup", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1004);
                Message msg = new Message();
                msg.what = 1005;
                msg.obj = "删除失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1004);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1006;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1005;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1005;
                msg.obj = "删除失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(1004);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Removes member memberUid from a group. Success posts 1008 with no obj; failure posts 1009.
     * The request is tracked under tag 1007.
     */
    @Override
    public void deleteUserFromGroup(Integer groupId, String memberUid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        // Same concatenation as in deleteGroup, so a null groupId goes out as "null".
        params.addBodyParameter("groupId", ""+groupId);
        params.addBodyParameter("memberUid", memberUid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/deleteUserFromGroup", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1007);
                Message msg = new Message();
                msg.what = 1009;
                msg.obj = "删除失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1007);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1008;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1009;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1009;
                msg.obj = "删除失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(1007);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Renames group groupId to newGroupName. Success posts 1011 with no obj; failure posts 1012.
     * The request is tracked under tag 1010.
     */
    @Override
    public void renameGroupName(String groupId, String newGroupName) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=app.getProperty("token");
        token=StringUtils.isEmpty(token)?"":token;
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        // groupId is already a String here; the concatenation only changes null into "null".
        params.addBodyParameter("groupId", ""+groupId);
        params.addBodyParameter("newGroupName", newGroupName);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/app3/renameGroupName", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(1010);
                Message msg = new Message();
                msg.what = 1012;
                msg.obj = "修改失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(1010);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 1011;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                String errorMsg=jsonObject.getString("msg");
                                Message msg = new Message();
                                msg.what = 1012;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 1012;
                msg.obj = "修改失败，请检查下网络";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(1010);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Loads a room's activities for management through Volley. Success is 645 with a Map holding
     * "roomAuditStatus" (a String, possibly null) and "activities" (a List of CydarexLiveInfo).
     * Failure is 646. Tag 647.
     */
    @Override
    public void getLiveListForManage(String snsRoomId, final String roomApplyStatus, int page, int limit) {
        // Takes the shared queue once. Later Volley calls here reuse it.
        if(mRequestQueue==null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        // snsRoomId, page and limit are appended unencoded. The token follows Config.isLogin, as
        // in getLivingRooms.
        String url = "https://api.live-service.example/Mobile/App3/liveListForManage?snsRoomId="+snsRoomId+"&page="+page+"&limit="+limit;
        url+="&token="+(Config.isLogin?app.getProperty("token"):"");
        // This is a Volley request, not xUtils. It runs through the application's shared queue and
        // is never stored in listHttpHandlers, so canlceAll and cancleHttp do not reach it.
        StringRequest strRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        removeHttp(647);
                        try {
                            final JSONObject jsonObject = JSON.parseObject(result);
                            if (jsonObject.containsKey("success")) {
                                boolean success = jsonObject.getBooleanValue("success");
                                if (success) {
                                    if (jsonObject.containsKey("data")) {
                                        JSONObject dataObj = jsonObject.getJSONObject("data");
                                        // Success true without data.activities falls through to
                                        // the generic 646 text.
                                        if(dataObj.containsKey("activities")){
                                            // Read with getString, so a missing roomAuditStatus
                                            // puts null in the map.
                                            String status=dataObj.getString("roomAuditStatus");
                                            Map<String,Object> map=new HashMap<>();
                                            JSONObject activitiesObj = dataObj.getJSONObject("activities");
                                            // activities without items also ends in 646, even
                                            // though the status was read.
                                            if(activitiesObj.containsKey("items")){
                                                JSONArray itemsArray = activitiesObj.getJSONArray("items");
                                                List<CydarexLiveInfo>liveRoomInfoList=new ArrayList<>();
                                                for (int i=0;i<itemsArray.size();i++){
                                                    JSONObject obj = itemsArray.getJSONObject(i);
                                                    // Each item is mapped by
                                                    // FormatUtil.explandCydarexLiveInfo, in server
                                                    // order; an empty items array posts an empty list.
                                                    liveRoomInfoList.add(FormatUtil.explandCydarexLiveInfo(obj));
                                                }
                                                map.put("roomAuditStatus",status);
                                                map.put("activities",liveRoomInfoList);

                                                Message msg = new Message();
                                                msg.what = 645;
                                                msg.obj = map;
                                                uiHandler.handleMessage(msg);
                                                return;
                                            }
                                        }
                                    }
                                } else {
                                    if (jsonObject.containsKey("msg")) {
                                        Message msg = new Message();
                                        String errorMsg=jsonObject.getString("msg");
                                        msg.what = 646;
                                        msg.obj = errorMsg;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        Message msg = new Message();
                        msg.what = 646;
                        msg.obj = "获取数据失败";
                        uiHandler.handleMessage(msg);
                    }
                }, new Response.ErrorListener() {
            // Called for any Volley error once the retry policy gives up, such as a timeout or a
            // non-2xx status. It posts 646 with a fixed text.
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                removeHttp(647);
                Message msg = new Message();
                msg.what = 646;
                msg.obj = "什么都没有，网络在作怪?";
                uiHandler.handleMessage(msg);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Headers are whatever Config.setVolleyCookie puts into an empty map. This request
                // does not use Config.cookieStore itself.
                return Config.setVolleyCookie(new HashMap<String, String>());
            }
        };
        strRequest.setRequestQueue(mRequestQueue);
        // The first attempt waits 10000 ms. The one retry grows the timeout by 10000 × 1.0 to
        // 20000 ms, so a server that never answers is reported after about 30 s.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        strRequest.setTag(647);       // 设置Tag
        requestList.add(strRequest);
        // Adding the request to the queue starts it; the listener or the error listener runs when
        // it completes.
        mRequestQueue.add(strRequest);
    }

    /**
     * Creates a live, or edits one when mid is non-empty; in that case the endpoint becomes
     * editLive and mid is added to the form. Success posts 657: with a CydarexLiveInfo for a new
     * live, and with no obj for an edit. Failure posts 658 with create or edit wording. The
     * request is tracked under tag 659.
     */
    @Override
    public void createLive(final CydarexLiveInfo info, final String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String url = "https://api.live-service.example/Mobile/App3/createLive";
        if(!StringUtils.isEmpty(mid)){
            url = "https://api.live-service.example/Mobile/App3/editLive";
        }
        RequestParams params=new RequestParams();
        // A logged-out call sends an empty token instead of the stored one.
        String token=Config.isLogin?app.getProperty("token"):"";
        params.addBodyParameter("token",token);
        // Numbers and booleans are sent as their text form; for example, livingType 2 sends "2",
        // and isVod true sends "true".
        params.addBodyParameter("livingType",""+info.getLivingType());
        params.addBodyParameter("snsRoomId",info.getSnsRoomId());
        params.addBodyParameter("meetTitle",info.getMeetTitle());
        params.addBodyParameter("coverUrl",info.getCoverUrl());
        params.addBodyParameter("brief",info.getBrief());
        params.addBodyParameter("liveStartTime",info.getLiveStartTime());
        // The isPublic parameter is filled from the meet priority.
        params.addBodyParameter("isPublic",""+info.getMeetPriority());
        params.addBodyParameter("orientation",info.getOrientation());
        params.addBodyParameter("isVod",""+info.isVod());
        params.addBodyParameter("mediaType",""+info.getMediaType());
        params.addBodyParameter("livingMode",""+info.getLivingMode());
        params.addBodyParameter("oid",info.getOid());
        if(!StringUtils.isEmpty(mid)) {
            params.addBodyParameter("mid", mid);
        }
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException error, String msgx) {
                removeHttp(659);
                Message msg = new Message();
                msg.what = 658;
                // The wording depends on mid: empty means a create failed, non-empty means an edit
                // failed.
                if (StringUtils.isEmpty(mid)) {
                    msg.obj = "创建失败,请检查下网络";
                } else {
                    msg.obj = "修改失败,请检查下网络";
                }
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(659);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON
                            .parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            // An edit reports 657 as soon as success is true, without reading
                            // data.
                            if(!StringUtils.isEmpty(mid)) {
                                Message msg = new Message();
                                msg.what = 657;
                                uiHandler.handleMessage(msg);
                                return;
                            }

                            // If data lacks meet, liveInfo stays null. With no share or cover key,
                            // 657 then carries a null obj. With either key, the setter call
                            // throws, and the catch turns the reply into 658.
                            CydarexLiveInfo liveInfo=null;
                            // Success true without data ends at the 658 create-failure text.
                            if (jsonObject.containsKey("data")) {
                                JSONObject datas=jsonObject.getJSONObject("data");
                                if(datas.containsKey("meet")){
                                    JSONObject jobj=datas.getJSONObject("meet");
                                    liveInfo= FormatUtil.explandCydarexLiveInfo(jobj);
                                }
                                // meetShareUrl and meetCoverUrl sit next to "meet" in data, not
                                // inside it. They override what explandCydarexLiveInfo set.
                                if(datas.containsKey("meetShareUrl")) {
                                    String liveRoomShareUrl = datas.getString("meetShareUrl");
                                    liveInfo.setMeetShareUrl(liveRoomShareUrl==null?"":liveRoomShareUrl);
                                }
                                if(datas.containsKey("meetCoverUrl")) {
                                    String logoUrl = datas.getString("meetCoverUrl");
                                    liveInfo.setMeetCoverUrl(logoUrl==null?"":logoUrl);
                                }
                                Message msg = new Message();
                                msg.what = 657;
                                msg.obj = liveInfo;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg=jsonObject.getString("msg");
                                msg.what = 658;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 658;
                // Same create-or-edit choice of wording as in onFailure.
                if(StringUtils.isEmpty(mid)) {
                    msg.obj = "创建失败";
                }else{
                    msg.obj = "修改失败";
                }
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(659);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Loads one activity by mid. enterLive is passed straight through as a number. Success is 660
     * with a CydarexLiveInfo; failure is 661. Tag 662.
     */
    @Override
    public void getActivityInfo(String mid,int enterLive) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // mid is appended unencoded, and the token follows Config.isLogin.
        String url = "https://api.live-service.example/Mobile/App3/activityInfo?mid="+mid+"&enterLive="+enterLive;
        url+="&token="+(Config.isLogin?app.getProperty("token"):"");
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(662);
                Message msg = new Message();
                msg.what = 661;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(662);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // Success true without data.activityInfo falls through to the
                                // generic 661 text.
                                if(dataObj.containsKey("activityInfo")) {
                                    JSONObject activityInfo = dataObj.getJSONObject("activityInfo");
                                    // Mapped with FormatUtil.explandCydarexLiveInfo, not with the
                                    // private getCydarexLiveInfo that activityInfo uses.
                                    CydarexLiveInfo quklive=FormatUtil.explandCydarexLiveInfo(activityInfo);
                                    Message msg = new Message();
                                    msg.what = 660;
                                    msg.obj = quklive;
                                    uiHandler.handleMessage(msg);
                                    return;
                                }
                            }
                        }
                        else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg = jsonObject.getString("msg");
                                msg.what = 661;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 661;
                msg.obj = "获取数据失败";
                uiHandler.handleMessage(msg);
            }
        });
        HttpClient client=new HttpClient();
        client.setTag(662);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Deletes activity mid from room snsRoomId. Success posts 663 with mid as obj; failure posts
     * 664. The request is tracked under tag 665. mid is final because the success callback reads
     * it.
     */
    @Override
    public void delActivity(String snsRoomId, final String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        RequestParams params=new RequestParams();
        params.addBodyParameter("token", Config.isLogin?app.getProperty("token"):"");
        params.addBodyParameter("snsRoomId", snsRoomId);
        params.addBodyParameter("mid", mid);

        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/App3/delActivity", params,
                new RequestCallBack<String>() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onLoading(long total, long current, boolean isUploading) {
                        super.onLoading(total, current, isUploading);
                    }

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        removeHttp(665);
                        Message msg = new Message();
                        msg.what = 664;
                        msg.obj = "删除失败,请检查下网络";
                        uiHandler.handleMessage(msg);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {
                        removeHttp(665);
                        DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                                .getHttpClient();
                        if (Config.cookieStore == null) {
                            Config.cookieStore = httpClient.getCookieStore();
                        }
                        try {
                            String result=arg0.result;
                            final JSONObject jsonObject = JSON
                                    .parseObject(result);
                            if (jsonObject.containsKey("success")) {
                                boolean success = jsonObject.getBooleanValue("success");
                                // Success needs only success true; the reply's data is not read.
                                if (success) {
                                    Message msg = new Message();
                                    msg.what = 663;
                                    msg.obj = mid;
                                    uiHandler.handleMessage(msg);
                                    return;
                                } else {
                                    if (jsonObject.containsKey("msg")) {
                                        Message msg = new Message();
                                        String errorMsg=jsonObject.getString("msg");
                                        msg.what = 664;
                                        msg.obj = errorMsg;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                        Message msg = new Message();
                        msg.what = 664;
                        msg.obj = "删除失败";
                        uiHandler.handleMessage(msg);
                    }
                });
        HttpClient client=new HttpClient();
        client.setTag(665);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Starts the push for meeting mid. Success is 678 with the updated CydarexLiveInfo; failure is
     * 679. Tag 680.
     */
    @Override
    public void startLivingPush(String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // A logged-out call sends an empty token.
        String token=Config.isLogin?app.getProperty("token"):"";
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/App3/startLivingPush", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(680);
                Message msg = new Message();
                msg.what = 679;
                msg.obj = "设置失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(680);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            if (jsonObject.containsKey("data")) {
                                JSONObject dataObj = jsonObject.getJSONObject("data");
                                // The success message is posted only when data.meet exists.
                                if(dataObj.containsKey("meet")) {
                                    JSONObject meetObj = dataObj.getJSONObject("meet");
                                    CydarexLiveInfo liveInfo = FormatUtil.explandCydarexLiveInfo(meetObj);
                                    Message msg = new Message();
                                    msg.obj = liveInfo;
                                    msg.what = 678;
                                    uiHandler.handleMessage(msg);
                                }
                            }
                            // Success true ends here even without data.meet, and in that case no
                            // message is posted at all.
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg=jsonObject.getString("msg");
                                msg.what = 679;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 679;
                msg.obj = "设置失败";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(680);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Stops the push for live mid. Success posts 681 with no obj; failure posts 682. The request
     * is tracked under tag 683.
     */
    @Override
    public void stopLivingPush(String mid) {
        HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        String token=Config.isLogin?app.getProperty("token"):"";
        RequestParams params=new RequestParams();
        params.addBodyParameter("token",token);
        params.addBodyParameter("mid", mid);
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.live-service.example/Mobile/App3/stopLivingPush", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }
            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(683);
                Message msg = new Message();
                msg.what = 682;
                msg.obj = "设置失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(683);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
                        .getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                try {
                    String result=arg0.result;
                    final JSONObject jsonObject = JSON.parseObject(result);
                    if (jsonObject.containsKey("success")) {
                        boolean success = jsonObject.getBooleanValue("success");
                        if (success) {
                            Message msg = new Message();
                            msg.what = 681;
                            uiHandler.handleMessage(msg);
                            return;
                        } else {
                            if (jsonObject.containsKey("msg")) {
                                Message msg = new Message();
                                String errorMsg=jsonObject.getString("msg");
                                msg.what = 682;
                                msg.obj = errorMsg;
                                uiHandler.handleMessage(msg);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = 682;
                msg.obj = "设置失败";
                uiHandler.handleMessage(msg);
            }
        });

        HttpClient client=new HttpClient();
        client.setTag(683);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }

    /**
     * Sends mid, uids and mobiles as a Volley form POST. Success posts 9002 with a List of Stream
     * from data.streams; failure posts 9003. The request carries Volley tag 9001 and is not stored
     * in listHttpHandlers.
     */
    @Override
    public void addLianmaiPersons(String mid,String uids,String mobiles) {
        // Takes the application's shared queue on the first Volley call, the same way
        // getLiveListForManage does.
        if(mRequestQueue==null) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
        // The v4.3 path, ending in the query ?1=1, goes through Config.getRequestUrl before use.
        String url = Config.getRequestUrl("https://api.live-service.example/api/app/v4.3/addLianmaiPersons"+"?1=1");
        StringRequest strRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String result) {
                        removeHttp(9001);
                        try {
                            // This is the default failure text; a msg in the reply replaces it.
                            String errorMsg="操作失败,请检查下网络!";
                            // If the body fails to parse, the exception lands in the empty catch,
                            // and the handler then receives no message for this request.
                            final JSONObject jsonObject = JSON.parseObject(result);
                            // Success needs success true, data, and a non-empty streams array. An
                            // empty array is treated as a failure here, unlike the list calls
                            // above.
                            if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")
                                    && jsonObject.containsKey("data")) {
                                JSONObject data=jsonObject.getJSONObject("data");
                                if(data.containsKey("streams")){
                                    JSONArray array = data.getJSONArray("streams");
                                    if(array!=null&&array.size()>0){
                                        List<Stream>mList=new ArrayList<>();
                                        for (int i=0;i<array.size();i++){
                                            Stream stream=new Stream();
                                            JSONObject obj = array.getJSONObject(i);
                                            if(obj.containsKey("uid")){
                                                String uid=obj.getString("uid");
                                                uid=StringUtils.isEmpty(uid)?"":uid;
                                                stream.setUid(uid);
                                            }

                                            if(obj.containsKey("streamType")){
                                                String streamType=obj.getString("streamType");
                                                streamType=StringUtils.isEmpty(streamType)?"":streamType;
                                                stream.setStreamType(streamType);
                                            }

                                            if(obj.containsKey("streamId")){
                                                String streamId=obj.getString("streamId");
                                                streamId=StringUtils.isEmpty(streamId)?"":streamId;
                                                stream.setStreamId(streamId);
                                            }

                                            // mobile is set only on Stream objects built here; the
                                            // stream mapping in getCydarexLiveInfo does not read
                                            // it.
                                            if(obj.containsKey("mobile")){
                                                String mobile=obj.getString("mobile");
                                                mobile=StringUtils.isEmpty(mobile)?"":mobile;
                                                stream.setMobile(mobile);
                                            }
                                            mList.add(stream);
                                        }

                                        Message msg = new Message();
                                        msg.what = 9002;
                                        msg.obj = mList;
                                        uiHandler.handleMessage(msg);
                                        return;
                                    }
                                }
                            }
                            // Every reply that is not a success gets 9003, with the server's msg
                            // when it has one.
                            if (jsonObject.containsKey("msg")) {
                                errorMsg=jsonObject.getString("msg");
                            }
                            Message msg = new Message();
                            msg.what = 9003;
                            msg.obj = errorMsg;
                            uiHandler.handleMessage(msg);
                        } catch (Exception e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Untracking tag 9001 comes before the 9003 message, the same order as the other
                // callbacks.
                removeHttp(9001);
                Message msg = new Message();
                msg.what = 9003;
                msg.obj = "操作失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }
        }){
            //设置请求cookie
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return Config.setVolleyCookie(new HashMap<String, String>());
            }

            //传递参数
            @Override
            protected Map<String, String> getParams() {
                // Volley encodes this map as the form body when it builds the request body. The
                // token is therefore read at that moment, not when the method was called, and mid,
                // uids and mobiles are captured as effectively final.
                Map<String, String> params = new HashMap<>();
                String token=Config.isLogin?app.getProperty("token"):"";
                params.put("mid",mid);
                params.put("uids",uids);
                params.put("mobiles",mobiles);
                params.put("token",token);
                return params;
            }
        };
        strRequest.setRequestQueue(mRequestQueue);
        // Same policy as getLiveListForManage: 10000 ms, then one retry at 20000 ms.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        strRequest.setTag(9001);       // 设置Tag
        requestList.add(strRequest);
        mRequestQueue.add(strRequest);
    }

    /**
     * Cancels every tracked xUtils request, then empties the list. Later removeHttp calls from
     * those callbacks find nothing to remove. The Volley requests are not in this list.
     */
    @Override
    public void canlceAll() {
        for (int i=0;i<listHttpHandlers.size();i++){
            listHttpHandlers.get(i).getHandler().cancel();
        }
        listHttpHandlers.clear();
    }

    /**
     * Cancels and untracks every entry with this tag. Matches are collected into deleteList first
     * and removed after the loop, so indexing is not disturbed. For example, two pending
     * getLivingRooms calls share tag 635, and both stop.
     */
    @Override
    public void cancleHttp(int tag) {
        List<HttpClient>deleteList=new ArrayList<>();
        for (int i=0;i<listHttpHandlers.size();i++) {
            HttpClient httpHandler= listHttpHandlers.get(i);
             if(httpHandler.getTag()==tag){
                 deleteList.add(httpHandler);
                 httpHandler.getHandler().cancel();
             }
        }
        listHttpHandlers.removeAll(deleteList);
    }

    /**
     * Untracks without cancelling; each callback calls it because its request is already finished.
     * Every entry with the tag goes, so with two pending calls of one kind, the first reply also
     * untracks the second.
     */
    @Override
    public void removeHttp(int tag) {
        List<HttpClient>deleteList=new ArrayList<>();
        for (int i=0;i<listHttpHandlers.size();i++) {
            HttpClient httpHandler= listHttpHandlers.get(i);
            if(httpHandler.getTag()==tag){
                deleteList.add(httpHandler);
            }
        }
        listHttpHandlers.removeAll(deleteList);
    }

    /**
     * The public demo lives of a page (with a search text, also the matching rooms). Success is 684
     * with a HashMap: "publicMeets" List of CydarexLiveInfo, "rooms" List of LiveRoomInfo,
     * "hasMore" Boolean, and on page 1 "inviteMeets" List of CydarexLiveInfo. Failure is 685 with
     * a message. Tag 686.
     */
    @Override
    public void moderatedLive(final int page, int limit, String query) {
        // page and limit are appended as decimal text; the token follows Config.isLogin.
        String url = "https://api.live-service.example/Mobile/App3/moderatedLive?page=" + page + "&limit=" + limit;
        url += "&token=" + (Config.isLogin ? app.getProperty("token") : "");
        if (!StringUtils.isEmpty(query)) {
            try {
                // The search text is percent-encoded as UTF-8; a null or empty query adds no
                // parameter.
                url += "&query=" + URLEncoder.encode(query, "UTF-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        // page is final because the reader lambda tests page == 1.
        getData(url, GET_MODERATED_LIVE_CODE, GET_MODERATED_LIVE_FAIL, data -> {
            HashMap<String, Object> map = new HashMap<>();
            // A missing publicMeets array gives an empty list through liveInfoList, never null.
            map.put("publicMeets", liveInfoList(data.getJSONArray("publicMeets")));
            List<LiveRoomInfo> rooms = new ArrayList<>();
            JSONArray roomArray = data.getJSONArray("rooms");
            // The null test sits in the loop condition, so an absent rooms key yields an empty
            // list.
            for (int i = 0; roomArray != null && i < roomArray.size(); i++) {
                rooms.add(FormatUtil.explandLiveRoomInfo(roomArray.getJSONObject(i)));
            }
            map.put("rooms", rooms);
            // getBooleanValue gives false when hasMore is absent, so the caller stops paging.
            map.put("hasMore", data.getBooleanValue("hasMore"));
            // For example, page 1 with an inviteMeets key adds that fourth entry; page 2 never has
            // it, even if the server sends one.
            if (page == 1 && data.containsKey("inviteMeets")) {
                map.put("inviteMeets", liveInfoList(data.getJSONArray("inviteMeets")));
            }
            return map;
        }, GET_MODERATED_LIVE_SUCCESS);
    }

    /** The lives the user is invited to. Success is 690 with a List of CydarexLiveInfo; failure 691. Tag 692. */
    @Override
    public void inviteLivingList(int page, int limit) {
        String url = "https://api.live-service.example/Mobile/App3/inviteLivingList?page=" + page + "&limit=" + limit
                + "&token=" + (Config.isLogin ? app.getProperty("token") : "");
        // The reader maps data.items; an absent items key gives an empty list.
        getData(url, GET_INVITE_LIVING_LIST_CODE, GET_INVITE_LIVING_LIST_FAIL,
                data -> liveInfoList(data.getJSONArray("items")), GET_INVITE_LIVING_LIST_SUCCESS);
    }

    /** The lives of one live room. Success is 675 with a List of CydarexLiveInfo; failure 676. Tag 677. */
    @Override
    public void getRoomMeets(String snsRoomId, int page, int limit) {
        String url = "https://api.live-service.example/Mobile/App3/roomMeets?snsRoomId=" + snsRoomId + "&page=" + page
                + "&limit=" + limit + "&token=" + (Config.isLogin ? app.getProperty("token") : "");
        // Same reader as inviteLivingList: data.items mapped into a List of CydarexLiveInfo.
        getData(url, GET_ROOM_MEETS_CODE, GET_ROOM_MEETS_FAIL,
                data -> liveInfoList(data.getJSONArray("items")), GET_ROOM_MEETS_SUCCESS);
    }

    /** Ignores the invitation to live mid. Success is 687 with the mid; failure 688. Tag 689. */
    @Override
    public void ignoreMeetInvite(final String mid) {
        String url = "https://api.live-service.example/Mobile/App3/ignoreMeetInvite?mid=" + mid
                + "&token=" + (Config.isLogin ? app.getProperty("token") : "");
        // The reader ignores data and returns mid, which is why mid is final.
        getData(url, IGNORE_MEET_INVITE_CODE, IGNORE_MEET_INVITE_FAIL, data -> mid, IGNORE_MEET_INVITE_SUCCESS);
    }

    /** Likes (agrees with) live mid. Success is 1031; failure 1032 with a message. Tag 1030. */
    @Override
    public void agreeLiving(final String mid) {
        String url = "https://api.live-service.example/Mobile/App3/agreeLiving?mid=" + mid
                + "&token=" + (Config.isLogin ? app.getProperty("token") : "");
        // As in ignoreMeetInvite, the reader returns mid, and data is not read.
        getData(url, HTTP_AGREE_LIVING_CODE, AGREE_LIVING_FAIL, data -> mid, AGREE_LIVING_SUCCESS);
    }

    /**
     * Maps each element with FormatUtil.explandCydarexLiveInfo, in order. A null array gives an
     * empty list, never null.
     */
    private List<CydarexLiveInfo> liveInfoList(JSONArray array) {
        List<CydarexLiveInfo> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(FormatUtil.explandCydarexLiveInfo(array.getJSONObject(i)));
        }
        return list;
    }

    /** Reads the "data" object of a successful reply into the object a success message carries. */
    private interface DataReader {
        /**
         * Runs inside onSuccess's try block, so an exception it throws turns into the failWhat
         * message with the default text.
         */
        Object read(JSONObject data);
    }

    /**
     * GET url; a reply {"success":true,"data":{...}} goes to the handler as successWhat with what
     * reader makes of data (an absent data reads as an empty object); anything else as failWhat
     * with the reply's msg or a default text. The request is tracked under tag.
     */
    private void getData(String url, final int tag, final int failWhat, final DataReader reader, final int successWhat) {
        // Declared final because the anonymous callback reads this client's cookie store.
        final HttpUtils httpUtils = new HttpUtils(10000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        // Only onFailure and onSuccess are overridden; onStart and onLoading keep
        // RequestCallBack's behaviour.
        HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                removeHttp(tag);
                Message msg = new Message();
                msg.what = failWhat;
                msg.obj = "获取数据失败,请检查下网络";
                uiHandler.handleMessage(msg);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                removeHttp(tag);
                DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null) {
                    Config.cookieStore = httpClient.getCookieStore();
                }
                String errorMsg = "获取数据失败";
                try {
                    JSONObject jsonObject = JSON.parseObject(arg0.result);
                    // getBooleanValue is false when success is missing, so such a reply is a
                    // failure. Unlike the older methods, success true needs no data key.
                    if (jsonObject.getBooleanValue("success")) {
                        JSONObject data = jsonObject.getJSONObject("data");
                        Message msg = new Message();
                        msg.what = successWhat;
                        // An absent data becomes an empty JSONObject, so a reader that calls
                        // getJSONArray gets null instead of failing on a null data.
                        msg.obj = reader.read(data == null ? new JSONObject() : data);
                        uiHandler.handleMessage(msg);
                        return;
                    }
                    // msg replaces the default text whether or not success was present; for
                    // example, {"success":false,"msg":"x"} posts failWhat with "x".
                    if (jsonObject.containsKey("msg")) {
                        errorMsg = jsonObject.getString("msg");
                    }
                } catch (Exception e) {
                }
                Message msg = new Message();
                msg.what = failWhat;
                msg.obj = errorMsg;
                uiHandler.handleMessage(msg);
            }
        });
        // Registered under the caller's tag, the same value both callbacks pass to removeHttp.
        HttpClient client = new HttpClient();
        client.setTag(tag);
        client.setHandler(httpHandler);
        listHttpHandlers.add(client);
    }
}
