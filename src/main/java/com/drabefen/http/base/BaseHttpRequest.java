/*
 * Builds and sends OkHttp requests to a configured server, attaching either Basic client
 * credentials or a Bearer access token, and delivers each outcome on the main thread through a
 * HttpResult callback. Server bases and client credentials live in static fields filled by
 * setNetConfig from an XML asset or by setHttpInfo, and the last token reply sits in the static
 * loginInfo shared by every instance. Each get, post, put or delete call first records its shape
 * in instance fields. When a reply comes back 403, handleMessage can then post a refresh-token
 * grant and replay that saved request with the new token. JSON replies are unwrapped by their
 * resCode before they reach the caller.
 */
package com.drabefen.http.base;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.drabefen.http.model.BaseResponse;
import com.drabefen.http.model.ResLoginInfo;
import com.drabefen.log.Logger;
import com.drabefen.manager.config.ServerConfig;
import com.drabefen.manager.server.ServerManager;
import com.teldalix.common.HostMap;

import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class BaseHttpRequest {

    public static final String TAG = "BaseHttpNet";

    /**
     * Used as responseCode for transport failures, statuses other than 200 or 403, and failed
     * token refreshes; handlerError shows its resource text instead of the message.
     */
    public static final int ERROR_NET = -47;
    /**
     * Reported only when the failure is an SSLHandshakeException, so callers can tell certificate
     * trouble apart from ERROR_NET.
     */
    public static final int ERROR_HAND_SHAKE_CERT = 2002;
    /**
     * Milliseconds; getOkHttpClient applies it to the connect, read and write timeouts alike,
     * giving 30 seconds each.
     */
    private static final int DEFAULT_TIMEOUT = 30 * 1000;

    /**
     * Sent as Accept-Language on every request except the update check; null leaves the header
     * off.
     */
    private static String acceptLanguage = null;

    public static final String METHOD_LOGIN = "/oauth2/token";
    public static final String METHOD_REGISTER_USER_A2 = "/open/users/A2";
    public static final String METHOD_REQUEST_CHECK_UPDATE = "/checkUpdate";
    public static final String METHOD_REQUEST_CONF_FEATURES = "/conf/v1/features/net";

    /**
     * Static, so all instances share one token; it is set by a successful login or refresh and
     * cleared by setHttpInfo.
     */
    public static ResLoginInfo loginInfo;

    private static String serveroauth;
    private static String serverinterface;
    private static String oauthid;
    private static String oauthvalue;
    private static String configCenterUrl;
    private static String hstAnalysis;
    private static final int HTTP_REQUEST_GET = 1;
    private static final int HTTP_REQUEST_POST = 2;
    private static final int HTTP_REQUEST_PUT = 3;
    private static final int HTTP_REQUEST_DELETE = 4;
    protected static final String AUTHORIZATION_HEADER = "Authorization";
    /**
     * The old* fields snapshot the last non-login request so httpRequest can replay it after a
     * refresh; oldType 0 matches no case, so nothing is replayed before a request has been saved.
     */
    private int oldType = 0;
    private FormBody oldBody = null;
    private String oldMethodPath = null;
    /**
     * Receives every outcome, including the replayed request and a failed refresh, since the
     * refresh reuses this same callback.
     */
    private HttpResult httpResult = null;
    /**
     * Non-null only while a refresh is in flight; handleMessage uses it to tell a refresh reply
     * from an ordinary login reply.
     */
    private Request refreshRequest = null;
    private OnBaseResponseListener baseResponseListener;

    public interface HttpResult {
        void onSuccess(String method, String result);

        void onFailure(String method, int responseCode, String errorMessage);
    }

    public interface OnBaseResponseListener {
        void onBaseResponse(BaseResponse response);
    }

    public void setOnBaseResponse(OnBaseResponseListener listener) {
        baseResponseListener = listener;
    }

    /**
     * Replaces the endpoints and credentials for every instance and drops the cached token, so
     * later token-based calls send an empty Authorization value until a login succeeds.
     */
    public void setHttpInfo(String serveroauth, String serverinterface, String oauthid, String oauthvalue) {
        BaseHttpRequest.serveroauth = serveroauth;
        BaseHttpRequest.serverinterface = serverinterface;
        BaseHttpRequest.oauthid = oauthid;
        BaseHttpRequest.oauthvalue = oauthvalue;
        loginInfo = null;
    }

    public static void setLanguage(String language) {
        acceptLanguage = language;
    }
    
    /**
     * The fixed resource text is used for ERROR_NET because those paths pass null or a raw
     * exception message; any other code shows errorMessage as given.
     */
    public void handlerError(Context context, int responseCode, String errorMessage, int resId) {
        if (responseCode == ERROR_NET) {
            // network error
            Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
        } else {
            // other errors
            Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Joins oauthid and oauthvalue with a colon and Base64-encodes them; id "a" and value "b" give
     * "Basic YTpi". Both fields must be set first, or concat throws a NullPointerException.
     */
    private String getAuthorization() {
        StringBuilder sb = new StringBuilder();

        byte[] authorization = Base64.encodeBase64(oauthid.concat(":").concat(oauthvalue).getBytes());
        sb.append("Basic ");
        sb.append(new String(authorization));

        return sb.toString();
    }

    /**
     * With no cached token this returns an empty string, which getBuilder still adds as the
     * Authorization header.
     */
    private String getAccessToken() {
        return loginInfo != null && loginInfo.getAccessToken() != null ?
                "Bearer " + loginInfo.getAccessToken() :
                "";
    }

    /**
     * Absolute URLs pass through unchanged, the login path maps to ServerConfig's OAUTH_GET_TOKEN
     * address, and other paths are appended to a static base. For example "/open/users/A2" becomes
     * serverinterface + "/open/users/A2", so a base must be configured first or the URL starts
     * with "null".
     */
    protected String resolveUrl(String method) {
        if (method.startsWith("http")) {
            return method;
        } else if (method.equals(METHOD_LOGIN)) {
            return ServerConfig.getAddress("OAUTH_GET_TOKEN");
        }
        if (method.equals(METHOD_REQUEST_CONF_FEATURES)) {
            return configCenterUrl + method;
        }
        if (method.equals(METHOD_REQUEST_CHECK_UPDATE)) {
            return hstAnalysis + method;
        }
        return serverinterface + method;
    }

    /**
     * Client credentials go to the token endpoint and to any path containing "/open/"; every other
     * path carries the user's Bearer token.
     */
    protected String selectAuthorization(String method) {
        if (method.equals(METHOD_LOGIN) || method.contains("/open/")) {
            return getAuthorization();
        }
        return getAccessToken();
    }

    private Request.Builder getBuilder(String method) {
        Request.Builder builder = new Request.Builder();

        builder.url(resolveUrl(method));
        // The update check is sent with only an Accept header, so it carries neither credentials
        // nor a language.
        if (method.equals(METHOD_REQUEST_CHECK_UPDATE)) {
            builder.addHeader("Accept", "application/json");
        } else {
            builder.addHeader(AUTHORIZATION_HEADER, selectAuthorization(method));
            if (acceptLanguage != null) {
                builder.addHeader("Accept-Language", acceptLanguage);
            }
        }
        // Added to every request, asking the server to close the connection after each reply.
        builder.addHeader("connection", "close");
        return builder;
    }

    /**
     * OkHttp runs enqueue callbacks on its own threads; posting to the main looper lets callbacks
     * touch the UI, such as showing the Toasts in handlerError.
     */
    private void runOnUiThread(Runnable runnable) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(runnable);
    }

    /**
     * The grant goes through postRequest on the login path, which saveRequest leaves unsaved, so
     * the request awaiting replay survives. Callers must ensure loginInfo holds a refresh token,
     * as handleMessage checks before calling.
     */
    private void refreshToken() {
        FormBody.Builder builder = new FormBody.Builder();

        builder.add("grant_type", "refresh_token");
        builder.add("refresh_token", loginInfo.getRefreshToken());
        postRequest(httpResult, METHOD_LOGIN, builder.build());
    }

    /**
     * Each recognised element's text goes into its static field; unknown elements are ignored, a
     * repeated element overwrites the earlier value and an absent one leaves the field unchanged.
     * A parse or read error is printed and ends the walk, keeping the values read so far.
     */
    public static void setNetConfig(Context context, String fileName) {
        XmlPullParserFactory factory;
        XmlPullParser xmlPullParser;
        try {
            factory = XmlPullParserFactory.newInstance();
            xmlPullParser = factory.newPullParser();
            AssetManager am = context.getAssets();
            xmlPullParser.setInput(am.open(fileName), "utf-8");
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {

                switch (eventType) {

                    case XmlPullParser.START_DOCUMENT:

                        break;

                    case XmlPullParser.START_TAG:

                        String name = xmlPullParser.getName();

                        // nextText moves the parser to the element's end tag, so the next() below
                        // continues after the whole element.
                        if (name.equals("serverOauth")) {
                            serveroauth = xmlPullParser.nextText();
                        } else if (name.equals("serverInterface")) {
                            serverinterface = xmlPullParser.nextText();
                        } else if (name.equals("oauthId")) {
                            oauthid = xmlPullParser.nextText();
                        } else if (name.equals("oauthValue")) {
                            oauthvalue = xmlPullParser.nextText();
                        } else if (name.equals("configCenterUrl")) {
                            configCenterUrl = xmlPullParser.nextText();
                        } else if (name.equals("hstAnalysis")) {
                            hstAnalysis = xmlPullParser.nextText();
                        }
                        break;

                    case XmlPullParser.END_TAG:

                        break;

                    default:
                        break;
                }

                eventType = xmlPullParser.next();
            }
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * optString and optInt give "" and 0 for absent keys, so a reply without access_token yields
     * an empty token, which callers treat as failure. Malformed JSON returns the object with no
     * setters called.
     */
    private ResLoginInfo parseLogin(String json) {
        ResLoginInfo loginResult = new ResLoginInfo();

        try {
            JSONObject jsonObj = new JSONObject(json);

            loginResult.setScope(jsonObj.optString("scope"));
            loginResult.setAccessToken(jsonObj.optString("access_token"));
            loginResult.setTokenType(jsonObj.optString("token_type"));
            loginResult.setExpiresIn(jsonObj.optInt("expires_in"));
            loginResult.setRefreshToken(jsonObj.optString("refresh_token"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResult;
    }

    /**
     * The four known keys go to their own setters; every other key's value, turned to text, goes
     * to setResult in iteration order. For {"resCode":1,"data":{"id":5}} this sets resCode 1 and
     * passes {"id":5} to setResult. A non-numeric resCode makes getInt throw, which stops the
     * loop.
     */
    private BaseResponse parseResult(String json) {
        BaseResponse baseResponse = new BaseResponse();

        try {
            JSONObject jsonObj = new JSONObject(json);
            Iterator iterator = jsonObj.keys();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();

                if (key.equals("resCode"))
                    baseResponse.setResCode(jsonObj.getInt(key));
                else if (key.equals("resMessage"))
                    baseResponse.setResMessage(jsonObj.getString(key));
                else if (key.equals("totalCount"))
                    baseResponse.setTotalCount(jsonObj.getInt(key));
                else if (key.equals("errorInfo"))
                    baseResponse.setErrorInfo(jsonObj.optString(key).toString());
                else
                    baseResponse.setResult(jsonObj.opt(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return baseResponse;
    }

    /**
     * The listener sees every parsed reply first. resCode 1 passes the unwrapped result to
     * onSuccess, 0 passes the raw body, and any other code goes to onFailure with resMessage.
     * Without an httpResult the reply is dropped, listener included.
     */
    private void handlerSuccess(String method, String result) {
        if (httpResult != null) {
            BaseResponse baseResponse = parseResult(result);

            if (baseResponseListener != null)
                baseResponseListener.onBaseResponse(baseResponse);

            if (baseResponse.getResCode() == 1) {
                httpResult.onSuccess(method, baseResponse.getResult());
            } else if (baseResponse.getResCode() == 0) {
                httpResult.onSuccess(method, result);
            } else {
                handlerFail(method, baseResponse.getResCode(), baseResponse.getResMessage());
            }
        }
    }

    private void handlerFail(String method, int responseCode, String errorMessage) {
        if (httpResult != null) {
            httpResult.onFailure(method, responseCode, errorMessage);
        }
    }

    /**
     * A new client is built per request with the given timeout. The interceptor replaces each
     * request URL with HostMap.map of it before proceeding. When isCurFMServer is false, the
     * socket factory and hostname verifier come from SSLSocketClient.
     */
    private OkHttpClient getOkHttpClient(int timeout) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.connectTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.writeTimeout(timeout, TimeUnit.MILLISECONDS);
        builder.addInterceptor(chain -> chain.proceed(chain.request().newBuilder().url(HostMap.map(chain.request().url().toString())).build()));
        if (!ServerManager.getInstance().isCurFMServer()) {
            builder.sslSocketFactory(SSLSocketClient.getSSLSocketFactory(), SSLSocketClient.getTrustManager());
            builder.hostnameVerifier(SSLSocketClient.getHostnameVerifier());
        }
        return builder.build();
    }

    // Token responses carry access and refresh tokens, so their bodies are kept out of the log.
    private static String loggableResult(Request request, String result) {
        return request.url().toString().contains(METHOD_LOGIN) ? "<token response hidden>" : result;
    }

    /**
     * Trace: a GET to "/x" answered 403 with a cached refresh token sets refreshRequest and posts
     * the grant. Its reply lands in the first branch, which stores the new loginInfo. httpRequest
     * then rebuilds the GET to "/x" with the new Bearer header, and refreshRequest is cleared.
     */
    private void handleMessage(Request request, int responseCode, String result) {

        Logger.info(TAG, "code : " + responseCode + ", " + loggableResult(request, result));
        String method = request.url().toString();

        // The request URL is the resolved address, so this match relies on the ServerConfig token
        // address containing METHOD_LOGIN.
        if (refreshRequest != null && method.contains(METHOD_LOGIN)) {
            ResLoginInfo loginInfo = parseLogin(result);
            BaseHttpRequest.loginInfo = loginInfo;

            if (TextUtils.isEmpty(loginInfo.getAccessToken())) {
                handlerFail(method, ERROR_NET, null);
            } else {
                httpRequest();
            }
            refreshRequest = null;
        } else {
            // Any body containing "error_description" is handled as a token reply, so such an
            // error from another endpoint reaches onFailure as the raw body with its HTTP status.
            if (method.contains(METHOD_LOGIN) || result.contains("error_description")) {
                ResLoginInfo loginInfo = parseLogin(result);

                if (httpResult != null) {
                    if (TextUtils.isEmpty(loginInfo.getAccessToken())) {
                        handlerFail(method, responseCode, result);
                    } else {
                        BaseHttpRequest.loginInfo = loginInfo;
                        httpResult.onSuccess(method, result);
                    }
                }
            } else {
                // 200 is unwrapped by handlerSuccess, 403 tries a refresh when one is possible,
                // and every other status reports ERROR_NET with no message.
                if (responseCode == 200) {
                    handlerSuccess(method, result);
                } else if (responseCode == 403) {
                    if (loginInfo == null || loginInfo.getRefreshToken() == null) {
                        handlerFail(method, ERROR_NET, null);
                    } else {
                        Logger.info(TAG, "refresh token");
                        refreshRequest = request;
                        refreshToken();
                    }
                } else {
                    handlerFail(method, ERROR_NET, null);
                }
            }
        }
    }

    protected void sendRequest(Request request) {
        sendRequestWithTimeout(request, DEFAULT_TIMEOUT);
    }

    /**
     * The body is read on OkHttp's thread and only the captured code and string are posted to the
     * main thread, so the response can be closed right after posting.
     */
    protected void sendRequestWithTimeout(Request request, int timeout) {
        Logger.info(TAG, "start http request");
        getOkHttpClient(timeout).newCall(request).enqueue(new Callback() {

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int responseCode = response.code();
                // string() reads the entire body into memory in one go.
                String result = response.body().string();

                Logger.info(TAG, "code : " + responseCode);
                Logger.info(TAG, "result : " + loggableResult(request, result));
                runOnUiThread(() -> handleMessage(request, responseCode, result));

                response.body().close();

                if (!call.isCanceled())
                    call.cancel();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                String expMessage = e.getMessage();
                Logger.debug(TAG, "exception : " + e.toString());
                Logger.info(TAG, "错误信息 : " + expMessage);

                runOnUiThread(() -> {
                    if (e instanceof SSLHandshakeException) {
                        handlerFail(request.url().toString(), ERROR_HAND_SHAKE_CERT, expMessage);
                    } else {
                        handlerFail(request.url().toString(), ERROR_NET, expMessage);
                    }
                });

                if (!call.isCanceled())
                    call.cancel();
            }
        });
    }

    /**
     * Rebuilds from the saved fields rather than resending refreshRequest, so getBuilder picks up
     * the new access token. The replay always uses DEFAULT_TIMEOUT, even if the original call used
     * another one.
     */
    private void httpRequest() {
        switch (oldType) {
            case HTTP_REQUEST_GET:
                sendRequest(getBuilder(oldMethodPath).get().build());
                break;
            case HTTP_REQUEST_POST:
                sendRequest(getBuilder(oldMethodPath).post(oldBody).build());
                break;
            case HTTP_REQUEST_PUT:
                sendRequest(getBuilder(oldMethodPath).put(oldBody).build());
                break;
            case HTTP_REQUEST_DELETE:
                sendRequest(getBuilder(oldMethodPath).delete().build());
                break;
        }
    }

    /**
     * The callback is always replaced, but login-path calls leave the saved request alone, so a
     * refresh grant never overwrites the request it is meant to replay.
     */
    private void saveRequest(HttpResult httpResult, String method, FormBody body, int httpRequestType) {
        this.httpResult = httpResult;
        if (!method.equals(METHOD_LOGIN)) {
            this.oldType = httpRequestType;
            this.oldBody = body;
            this.oldMethodPath = method;
        }
    }

    /**
     * Swaps the callback without sending; replies still pending on this instance go to the new
     * callback.
     */
    public void setHttpResult(HttpResult httpResult) {
        this.httpResult = httpResult;
    }

    /**
     * Each sender saves and then sends. An instance therefore tracks one request at a time: a
     * later call overwrites the saved fields and the callback that an earlier reply would use.
     */
    protected void putRequest(HttpResult httpResult, String method, FormBody body) {
        saveRequest(httpResult, method, body, HTTP_REQUEST_PUT);
        sendRequest(getBuilder(method).put(body).build());
    }

    protected void postRequest(HttpResult httpResult, String method, FormBody body) {
        postRequestWithTimeout(httpResult, method, body, DEFAULT_TIMEOUT);
    }

    /**
     * The custom timeout applies only to this first send; a replay after a refresh goes back to
     * DEFAULT_TIMEOUT.
     */
    protected void postRequestWithTimeout(HttpResult httpResult, String method, FormBody body, int timeout) {
        saveRequest(httpResult, method, body, HTTP_REQUEST_POST);
        sendRequestWithTimeout(getBuilder(method).post(body).build(), timeout);
    }

    /**
     * GET and DELETE save a null body, which httpRequest never reads for those types.
     */
    protected void getRequest(HttpResult httpResult, String method) {
        saveRequest(httpResult, method, null, HTTP_REQUEST_GET);
        sendRequest(getBuilder(method).get().build());
    }

    protected void deleteRequest(HttpResult httpResult, String method) {
        saveRequest(httpResult, method, null, HTTP_REQUEST_DELETE);
        sendRequest(getBuilder(method).delete().build());
    }
}
