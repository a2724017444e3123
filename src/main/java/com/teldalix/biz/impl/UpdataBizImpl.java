/*
 * Sends avatar and card-image uploads, card recognition, authentication and card-source
 * submissions to a remote service, and reports each outcome to a UI Handler as a Message with a
 * numeric `what` code. Multipart uploads go through xUtils HttpUtils, and authentication goes
 * through the application's shared Volley queue. Each xUtils request is recorded with a tag in
 * listHttpHandlers. Its callback removes that record on completion, and cancelHttp can cancel it
 * earlier. Config.cookieStore is shared across requests: the first successful xUtils response
 * fills it, and later xUtils requests reuse it.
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.UpdataBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.CardInfo;
import com.teldalix.entry.HttpClient;
import com.teldalix.utils.StringUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class UpdataBizImpl implements UpdataBiz {
    /**
     * Only upFile reports with these two codes. The other methods use the literal pairs 1001/1002,
     * 2001/2002 and 3001/3002, where the first of each pair means success.
     */
    public final static int UP_SUCCESS = 0;
    public final static int UP_FAIL = 1;
    /**
     * Pending xUtils requests, each paired with its tag. Several entries can share a tag, and
     * removal by tag drops all of them at once.
     */
    private List<HttpClient> listHttpHandlers = new ArrayList<>();
    private Context context = null;
    private Handler uiHandler = null;
    /**
     * Holds each Volley request built by submitAuthentication, in submission order.
     */
    private List<Request<?>> requestList = new ArrayList<>();
    private RequestQueue mRequestQueue = null;

    public UpdataBizImpl(Context context, Handler uiHandler) {
        this.context = context;
        this.uiHandler = uiHandler;
        // The field initializer leaves mRequestQueue null, so this branch always runs and every
        // instance uses the application-wide queue.
        if (null == mRequestQueue) {
            mRequestQueue = MyApplication.getInstance().getRequestQueue();
        }
    }

    @Override
    public void upFile(final int type, String token, String file, final int tag) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token);
        String url = "";
        if (type == 0) {
            params.addBodyParameter("avatar", new File(file));
            url = "https://api.service.example/Mobile/app/uploadAvatar";
        } else {
            params.addBodyParameter("card", new File(file));
            url = "https://api.service.example/Mobile/app/uploadCard";
        }

        // A 30000 ms connection timeout; a new HttpUtils instance is created for every call.
        final HttpUtils httpUtils = new HttpUtils(30000);
        httpUtils.configResponseTextCharset("UTF-8");
        // Reusing the captured store sends the session cookies from earlier responses with this
        // upload.
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The record is dropped before reporting, so a later cancelHttp with this tag no
                // longer finds it.
                removeHttpHandler(tag);
                Message message = new Message();
                message.what = UP_FAIL;
                message.obj = "上传失败,请检查下网络";
                // Calling handleMessage directly runs the handler's code right inside this
                // callback, not through the Handler's message queue.
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                removeHttpHandler(tag);
                // The store is captured only while Config holds none, so the first successful
                // response from any of these methods fixes the shared cookie store.
                DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = defaultHttpClient.getCookieStore();
                // A parse error, a missing key or "success" false all fall through to the generic
                // UP_FAIL below. For example, {"success":true} without "data" still reports
                // failure.
                try {
                    JSONObject jsonObj = JSON.parseObject(responseInfo.result);
                    if (jsonObj.containsKey("success") && jsonObj.getBooleanValue("success")) {
                        if (jsonObj.containsKey("data")) {
                            String avatar = jsonObj.getString("data");
                            Message message = new Message();
                            message.what = UP_SUCCESS;
                            if (type == 0)
                                message.obj = avatar;
                            else {
                                // For card uploads, "data" must be present, but only
                                // "userAuditTxt" is passed to the UI.
                                String userAuditTxt = jsonObj.getString("userAuditTxt");
                                message.obj = userAuditTxt == null ? "" : userAuditTxt;
                            }
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                } catch (Exception e) {
                }
                Message message = new Message();
                message.what = UP_FAIL;
                message.obj = "上传失败";
                uiHandler.handleMessage(message);
            }
        });

        HttpClient client = new HttpClient();
        client.setTag(tag);
        client.setHandler(handler);
        // Registering the handler under the tag is what lets cancelHttp(tag) stop this upload
        // later.
        listHttpHandlers.add(client);
    }

    @Override
    public void distinguish(int type, List<String> files, String token) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token == null ? "" : token);
        params.addBodyParameter("type", "" + type);

        // An empty list sends only token and type, while a null list throws before any request is
        // made.
        for (int i = 0; i < files.size(); i++) {
            String filePath = files.get(i);
            params.addBodyParameter("card" + i, new File(filePath));
        }
        final HttpUtils httpUtils = new HttpUtils(30000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/Mobile/api/app/v4.7.1/card/distinguish", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // The tag is fixed at 1000, so this removes the records of every pending
                // recognition request, not just this one.
                removeHttpHandler(1000);
                Message message = new Message();
                message.what = 1002;
                message.obj = "识别失败,请检查下网络";
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                removeHttpHandler(1000);
                DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = defaultHttpClient.getCookieStore();
                try {
                    JSONObject jsonObj = JSON.parseObject(responseInfo.result);
                    if (jsonObj.containsKey("success") && jsonObj.getBooleanValue("success")) {
                        if (jsonObj.containsKey("data")) {
                            JSONArray jsonArray = jsonObj.getJSONArray("data");
                            // A missing, null or empty "data" array counts as failure (1002), even
                            // when "success" is true.
                            if (jsonArray != null && jsonArray.size() > 0) {
                                Gson gson = new Gson();
                                List<CardInfo> cards = new ArrayList<>();
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    // If an element is not a JSON object, the cast throws, the
                                    // catch below absorbs it, and the result is the 1002 failure.
                                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                                    // Each element is serialized back to text and mapped onto
                                    // CardInfo by Gson, so fields follow Gson's name matching.
                                    CardInfo info = gson.fromJson(jsonObject.toString(), CardInfo.class);
                                    cards.add(info);
                                }
                                Message message = new Message();
                                message.what = 1001;
                                message.obj = cards;
                                uiHandler.handleMessage(message);
                                return;
                            }
                        }
                    }
                } catch (Exception e) {
                    // The exception is discarded, so the code goes on to the generic failure
                    // message.
                    e.getMessage();
                }
                Message message = new Message();
                message.what = 1002;
                message.obj = "识别失败";
                uiHandler.handleMessage(message);
            }
        });

        HttpClient client = new HttpClient();
        client.setTag(1000);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }

    @Override
    public void submitAuthentication(final CardInfo card, final String token, final int type, final String mid) {
        final String url = Config.getRequestUrl("https://api.service.example/Mobile/api/app/v4.7.1/user/submitAuthentication" + "?1=1");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                removeHttpHandler(2000);
                // An unparsable body throws inside this try, and the empty catch means no message
                // at all reaches uiHandler.
                try {
                    // This default is kept only when the failed response has no "msg" key.
                    String result = "修改失败!";
                    JSONObject jsonObj = JSON.parseObject(response);
                    if (jsonObj.containsKey("success") && jsonObj.getBooleanValue("success")) {
                        if (jsonObj.containsKey("data")) {

                            String userAuditTxt = jsonObj.getString("userAuditTxt");
                            if (userAuditTxt == null) {
                                userAuditTxt = "";
                            }

                            Message message = new Message();
                            message.what = 2001;
                            message.obj = userAuditTxt;
                            uiHandler.handleMessage(message);
                            return;
                        }
                    }
                    // Reached when "success" is false or absent, or when it is true but "data" is
                    // missing; in each case a server "msg" replaces the default.
                    if (jsonObj.containsKey("msg")) {
                        result = jsonObj.getString("msg");
                    }
                    Message message = new Message();
                    message.what = 2002;
                    message.obj = result;
                    uiHandler.handleMessage(message);
                } catch (Exception e) {
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                removeHttpHandler(2000);
                // Volley calls this once the retry allowed by the policy below has also failed.
                Message message = new Message();
                message.what = 2002;
                message.obj = "修改失败,请检查下网络";
                uiHandler.handleMessage(message);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The empty map is replaced by whatever Config.setVolleyCookie returns, and those
                // headers are sent.
                headers = Config.setVolleyCookie(headers);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley reads this map when it encodes the request body. "mid" is added only when
                // it is non-empty, and "type" only when it equals 1; other type values omit the
                // field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("token", token);
                params.put("name", card.getName());
                params.put("orgName", card.getOrgName());
                params.put("departmentName", card.getDepartmentName());
                params.put("positionName", card.getPositionName());
                params.put("mobile", card.getMobile());
                params.put("email", card.getEmail());
                params.put("cardUrl", card.getCardUrl());
                if (!StringUtils.isEmpty(mid)) {
                    params.put("mid", mid);
                }
                if (1 == type) {
                    params.put("type", "1");
                }
                return params;
            }
        };
        stringRequest.setRequestQueue(mRequestQueue);
        // 10000 ms timeout with one retry. Volley grows the timeout by current × multiplier, so
        // the retry waits 10000 + 10000 = 20000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // Tag 2000 lets a cancelAll(2000) on the shared queue target this request.
        stringRequest.setTag(2000);
        requestList.add(stringRequest);
        mRequestQueue.add(stringRequest);
    }

    @Override
    public void addToSource(final List<CardInfo> cards, String token, String oid) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("token", token == null ? "" : token);
        // The JSON body is built only for a non-empty card list, and it replaces the form, so it
        // carries the token too. With null or no cards, only the token parameter is set. Each card
        // contributes just its contact fields; cardUrl is not sent here.
        if (cards != null && cards.size() > 0) {
            JSONObject jsonObject = new JSONObject();
            JSONArray sourceArray = new JSONArray();
            for (CardInfo card : cards) {
                JSONObject object = new JSONObject();
                object.put("name", card.getName());
                object.put("orgName", card.getOrgName());
                object.put("departmentName", card.getDepartmentName());
                object.put("positionName", card.getPositionName());
                object.put("mobile", card.getMobile());
                object.put("email", card.getEmail());
                sourceArray.add(object);
            }
            jsonObject.put("source", sourceArray);
            // fastjson's default serialization leaves out null values, so a null oid or null card
            // field does not appear in the JSON text.
            jsonObject.put("oid", oid);
            jsonObject.put("token", token == null ? "" : token);

            try {
                // UTF-8 is always supported, so the catch should not run; if it did, the request
                // would carry only the token form.
                params.setBodyEntity(new StringEntity(jsonObject.toJSONString(), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        final HttpUtils httpUtils = new HttpUtils(30000);
        httpUtils.configResponseTextCharset("UTF-8");
        if (Config.cookieStore != null) {
            httpUtils.configCookieStore(Config.cookieStore);
        }
        HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://api.service.example/Mobile/api/app/v4.7.1/desk/addToSource", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                super.onLoading(total, current, isUploading);
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // Fixed tag 3000, so this removes the records of every pending add request at
                // once.
                removeHttpHandler(3000);
                Message message = new Message();
                message.what = 3002;
                message.obj = "添加失败,请检查下网络";
                uiHandler.handleMessage(message);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                removeHttpHandler(3000);
                DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpUtils.getHttpClient();
                if (Config.cookieStore == null)
                    Config.cookieStore = defaultHttpClient.getCookieStore();
                String msg = "添加失败";
                // The parse sits inside the try block together with the key lookups below.
                JSONObject resultObj = null;
                try {
                    resultObj = JSON.parseObject(responseInfo.result);
                    // "msg" is read before "success" is checked, so a failing response that has
                    // one reports the server's text, not the default.
                    if (resultObj.containsKey("msg")) {
                        msg = resultObj.getString("msg");
                    }
                    if (resultObj.containsKey("success") && resultObj.getBooleanValue("success")) {
                        Message message = new Message();
                        message.what = 3001;
                        uiHandler.handleMessage(message);
                        return;
                    }
                } catch (Exception e) {
                }
                // For example, with three cards and a body of {"success":false,"msg":"x"}, obj is
                // that parsed object; with one card, obj is just "x".
                Message message = new Message();
                message.what = 3002;
                // several cards: hand over the whole response, otherwise just the message text
                if (cards != null && cards.size() > 1) {
                    // CardListActivity reads a JSONObject here, so an unparsable body still gets one
                    if (resultObj == null) {
                        resultObj = new JSONObject();
                        resultObj.put("msg", msg);
                    }
                    message.obj = resultObj;
                } else {
                    message.obj = msg;
                }
                uiHandler.handleMessage(message);
            }
        });

        HttpClient client = new HttpClient();
        client.setTag(3000);
        client.setHandler(handler);
        listHttpHandlers.add(client);
    }

    @Override
    public void cancelHttp(int tag) {
        List<HttpClient> listHttps = new ArrayList<>();
        for (int i = 0; i < listHttpHandlers.size(); i++) {
            HttpClient client = listHttpHandlers.get(i);
            if (client.getTag() == tag) {
                listHttps.add(client);
                client.getHandler().cancel();
            }
        }
        listHttpHandlers.removeAll(listHttps);
    }

    /**
     * Drops every record with this tag without cancelling it. The request callbacks call it once a
     * request has finished, so cancelHttp no longer reaches that request.
     */
    public void removeHttpHandler(int tag) {
        List<HttpClient> listHttps = new ArrayList<>();
        for (int i = 0; i < listHttpHandlers.size(); i++) {
            HttpClient client = listHttpHandlers.get(i);
            if (client.getTag() == tag) {
                listHttps.add(client);
            }
        }
        listHttpHandlers.removeAll(listHttps);
    }
}
