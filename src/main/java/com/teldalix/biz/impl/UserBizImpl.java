/*
 * Runs the app's user account network calls and passes each outcome to a Handler supplied by the
 * caller. Five calls use the shared Volley queue and are recorded in requestList. Three use a new
 * xUtils HttpUtils each time and are wrapped with an integer tag in listHttpHandlers, so
 * cancleHttp can cancel either kind by tag. Replies are JSON read with fastjson: a true success
 * flag leads to a success code, and anything else leads to a failure code or, for some calls, no
 * message. The first successful xUtils reply saves its cookie store into Config for later xUtils
 * calls, Volley calls take headers from Config.setVolleyCookie, and getUserRealInfo writes the
 * user and the login fields onto the application object.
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
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.UserBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.InstitutionClass;
import com.teldalix.entry.MqttConfig;
import com.teldalix.entry.UserInfo;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Results reach the caller through direct calls to uiHandler.handleMessage, not through a posted
 * message. They therefore run on whichever thread delivers the network callback. The handler must
 * accept every what code used here: 8 and 9, 200 and 201, 301 and 302, 501 and 502, 601 and 12345.
 */
public class UserBizImpl implements UserBiz{
	/**
	 * Codes for getUserInfo: on success obj holds the parsed UserInfo, and on failure it holds a
	 * text message.
	 */
	public static final int GET_USER_SUCCESS = 8;
	public static final int GET_USER_FAIL = 9;
	/**
	 * xUtils calls in flight. Each HttpClient pairs a tag with its HttpHandler, and entries leave
	 * only through removeHttpHandler or cancleHttp.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	private Context context = null;
	private Handler uiHandler = null;
	private MyApplication app = null;
	/**
	 * Volley requests added by this instance. Only cancleHttp removes entries, so a finished
	 * request stays listed until its tag is cancelled.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	/**
	 * Shared queue taken from MyApplication in the constructor. The later null checks in
	 * getUserRealInfo and getMQTTConfig matter only if that call returned null.
	 */
	private RequestQueue mRequestQueue = null;
	
	/**
	 * Keeps the caller's context and UI handler and takes the shared Volley queue. Every
	 * result goes back through uiHandler as a Message whose what code tells the caller which call
	 * finished and how.
	 */
	public UserBizImpl(Context context,Handler uiHandler){
		this.context = context;
		this.uiHandler = uiHandler;
		// getUserRealInfo, serviceStatus and extractedLoginInfo use this application object to
		// store the user and string properties.
		app = (MyApplication) this.context.getApplicationContext();
		// The queue field is always null at this point in a new instance, so this always takes
		// the shared queue.
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
	}
	
	/**
	 * 获取用户信息
	 */
	@Override
	public void getUserInfo(final String token, final int tag) {
		String urlPath = "https://api.app-service.example/Mobile/app/getUserInfo";
		String url = Config.getRequestUrl(urlPath + "?1=1");
		// POST with the token as a form field. The caller's tag becomes the request tag, which is
		// what cancleHttp matches against.
		StringRequest request =new  StringRequest(Request.Method.POST,url,new Response.Listener<String>() {
			@Override
			public void onResponse(String string) {
				// Clears only xUtils entries with this tag; the Volley request itself stays in
				// requestList.
				removeHttpHandler(tag);
				try {
					JSONObject jsonObject = JSON.parseObject(string);
					// Success needs success=true and a data key. A false flag, a missing data key,
					// or a parse error swallowed by the catch all fall through to GET_USER_FAIL
					// with the generic text.
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							UserInfo userinfo = extractedUserInfo(data);
							Message msg = new Message();
							msg.what = GET_USER_SUCCESS;
							msg.obj = userinfo;
							// The handler runs at once on the response thread instead of from the
							// message queue.
							uiHandler.handleMessage(msg);
							return;
						}
					}
				} catch (Exception e) {
				}
				Message msg = new Message();
				msg.what = GET_USER_FAIL;
				msg.obj = "获取用户信息失败";
				uiHandler.handleMessage(msg);
			}
		},new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				removeHttpHandler(tag);
				Message msg = new Message();
				msg.what = GET_USER_FAIL;
				// A transport error gets its own network message, which lets the user tell it
				// apart from a bad reply.
				msg.obj = "登录失败,请检查下网络!";
				uiHandler.handleMessage(msg);
			}
		}){
			@Override
			public Map<String, String> getHeaders() {
				// Headers are built fresh for each attempt from whatever Config.setVolleyCookie
				// adds to an empty map.
				Map<String,String> map = Config.setVolleyCookie(new HashMap<String, String>());
				return map;
			}
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		// The first attempt times out after 10000 ms. With Volley's default single retry and a
		// backoff multiplier of 1, the retry waits 10000 + 10000 × 1 = 20000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(tag);
		// Recorded before queuing, so cancleHttp can find the request as soon as this method
		// returns.
		requestList.add(request);
		mRequestQueue.add(request);
	}
	
	@Override
	public void cancleHttp(int tag) {
		// Matches are collected first and removed after the loop, so the list is not changed while
		// it is being walked.
		List<HttpClient> temp = new ArrayList<HttpClient>();
		// 取消该标记的请求
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpHandler = listHttpHandlers.get(i);
			if (httpHandler.getTag() == tag) {
				temp.add(httpHandler);
				httpHandler.getHandler().cancel();
				// 取消网络请求的回调
			}
		}
		listHttpHandlers.removeAll(temp);
		
		List<Request<?>> volleyTemp = new  ArrayList<Request<?>>();
		for (Request<?> request : requestList) {
			// getTag returns the boxed Integer given to setTag, and equals compares values, so a
			// request tagged 100 matches tag 100. Every request here is tagged before it is
			// queued, so getTag is not null.
			if (request.getTag().equals(tag)) {
				volleyTemp.add(request);
				// A Volley request that has been cancelled does not deliver to its listeners, so
				// the caller gets no message for it.
				request.cancel();
			}
		}
		requestList.removeAll(volleyTemp);
	}
	
	/**
	 * 从正在请求的网络队列中移除请求,清除记录
	 * @param tag
	 */
	public void removeHttpHandler(int tag){
		// Unlike cancleHttp, this cancels nothing and leaves requestList alone; it only forgets
		// xUtils handles. When no entry has the tag, temp stays empty and the list is unchanged.
		List<HttpClient> temp = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpHandler = listHttpHandlers.get(i);
			if (httpHandler.getTag() == tag) {
				temp.add(httpHandler);
			}
		}
		listHttpHandlers.removeAll(temp);
	}

	
	/**
	 * 提交用户姓名 性别信息
	 */
	@Override
	public void saveSingleMsg(final String token, final String key,final String value) {
		String urlPath = "https://api.app-service.example/Mobile/app/modifyUserInfo";
		String url = Config.getRequestUrl(urlPath +"?1=1");
		// Always tagged 100, so cancleHttp(100) cancels every pending call of this method at once.
		StringRequest request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String string) {
				removeHttpHandler(100);
				// An exception while reading the body is caught and no message is sent, so the
				// caller hears nothing in that case.
				try {
					JSONObject jsonObject = JSON.parseObject(string);
					// Fallback text used when the server sends no msg value; a msg value from the
					// server replaces it.
					String msg = "修改失败!";
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						Message msgObj = new Message();
						// saveUserCity uses the same 201 and 200 codes, so the handler cannot tell
						// the two calls apart by code.
						msgObj.what = 201;
						msgObj.obj = "修改成功!";
						uiHandler.handleMessage(msgObj);
						return;
					}
					if (jsonObject.containsKey("msg")) {
						msg = jsonObject.getString("msg");
					}
					Message msgObj = new Message();
					msgObj.what = 200;
					msgObj.obj = msg;
					uiHandler.handleMessage(msgObj);
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				removeHttpHandler(100);
				Message msgObj = new Message();
				msgObj.what = 200;
				msgObj.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(msgObj);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = Config.setVolleyCookie(new HashMap<String, String>());
				return headers;
			}
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				// Key "gender" maps its value: "男" gives "1", "女" gives "2", any other value "0".
				// Other keys are sent with their value.
				String sex = "0";
				if ("gender".equals(key)) {
					if ("男".equals(value)) {
						sex = "1";
					}else if ("女".equals(value)) {
						sex = "2";
					}
				}
				// Example: key city with value Hangzhou sends city=Hangzhou, and key gender with
				// value 女 sends gender=2.
				params.put(key, "gender".equals(key) ? sex : value);
				return params;
			}
		};
		
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(100);
		requestList.add(request);
		mRequestQueue.add(request);
	}
	
	/**
	 * 提交数据用户选择的省市区数据
	 */
	@Override
	public void saveUserCity(final String province, final String city, final String district, final int tag) {
		String urlPath = "https://api.app-service.example/Mobile/app/modifyUserInfo";
		String url = Config.getRequestUrl(urlPath +"?1=1");
		// Uses the same endpoint and reply handling as saveSingleMsg. Here the tag comes from the
		// caller and the token from the application properties.
		StringRequest request = new StringRequest(Request.Method.POST, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				removeHttpHandler(tag);
				try {
					JSONObject jsonObject = JSONObject.parseObject(result);
					String msg = "修改失败!";
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						Message msgObj = new Message();
						msgObj.what = 201;
						msgObj.obj = "修改成功!";
						uiHandler.handleMessage(msgObj);
						return;
					}
					if (jsonObject.containsKey("msg")) {
						msg = jsonObject.getString("msg");
					}
					Message msgObj = new Message();
					msgObj.what = 200;
					msgObj.obj = msg;
					uiHandler.handleMessage(msgObj);
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				removeHttpHandler(tag);
				Message msgObj = new Message();
				msgObj.what = 200;
				msgObj.obj = "修改失败,请检查下网络";
				uiHandler.handleMessage(msgObj);
			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = Config.setVolleyCookie(new HashMap<String, String>());
				return headers;
			}
			@Override
			protected Map<String, String> getParams() {
				// Volley asks for the body when it sends, so the token is read at that moment, not
				// when saveUserCity is called. extractedLoginInfo stores this property in
				// URL-encoded form.
				MyApplication app = (MyApplication) context.getApplicationContext();
				Map<String, String> params = new HashMap<String, String>();
				params.put("province", province);
				params.put("token", app.getProperty("token"));
				params.put("city", city);
				params.put("district", district);
				return params;
			}
		};
		
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(tag);
		requestList.add(request);
		mRequestQueue.add(request);
	}
	
	@Override
	public void getVersion() {
		// Each call builds a new HttpUtils with a 10000 ms timeout. The shared cookie store is
		// attached only once one has been captured.
		HttpUtils http = new HttpUtils(10000);
		http.configResponseTextCharset("UTF-8");// 设置编码
		if(Config.cookieStore != null){
			http.configCookieStore(Config.cookieStore);// 设置cookie
		}
		String urlPath = "https://api.app-service.example/api/app/v1.0/update";
		String url = Config.getRequestUrl(urlPath + "?1=1");
		// Plain GET with no body; the callbacks report back through this instance's lists and
		// handler.
		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Cancels and removes every entry tagged 300 in both lists, then reports 302 with
				// the network text.
				cancleHttp(300);
				Message msg = new Message();
				msg.what = 302;
				msg.obj = "网络异常,获取版本更新失败!";
				uiHandler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Removes all tag-400 entries. These include this call's handle and any handle
				// from loginOut, which also uses 400.
				removeHttpHandler(400);
				// The cast assumes xUtils backs HttpUtils with a DefaultHttpClient. Its cookie
				// store is kept only if none was saved yet, so the first successful xUtils reply
				// sets it.
				DefaultHttpClient hc = (DefaultHttpClient) http.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = hc.getCookieStore();
				}
				cancleHttp(300);
				try {
					JSONObject jsonObject = JSON.parseObject(arg0.result);
					// 301 carries the data object itself, which is null if the key is absent. A
					// false flag or bad JSON falls through to 302.
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						JSONObject data = jsonObject.getJSONObject("data");
						Message msg = new Message();
						msg.what = 301;
						msg.obj = data;
						uiHandler.handleMessage(msg);
						return;
					}
				} catch (Exception e) {
				}
				Message msg = new Message();
				msg.what = 302;
				msg.obj = "网络异常,获取版本更新失败!";
				uiHandler.handleMessage(msg);
			}
		});
		
		// Registered after send returns. The wrapper lets cancleHttp(400) or
		// removeHttpHandler(400) reach this handle.
		HttpClient hc = new HttpClient();
		hc.setTag(400);
		hc.setHandler(httpHandler);
		listHttpHandlers.add(hc);
	}
	
	@Override
	public void loginOut(final String token) {
		HttpUtils http = new HttpUtils(10000);
		http.configResponseTextCharset("UTF-8");// 设置编码
		if(Config.cookieStore != null){
			http.configCookieStore(Config.cookieStore);// 设置cookie
		}
		// The token goes into the URL exactly as given, with no encoding at this point. The caller
		// gets no message on either outcome.
		String urlPath = "https://api.app-service.example/Mobile/app/loginOut?token="+token;
		String url = Config.getRequestUrl(urlPath );
		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,	boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Failure only drops the tracked handle; nothing is reported.
				removeHttpHandler(400);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(400);
				// Same cookie capture as in getVersion: the store is saved only when none exists
				// yet.
				DefaultHttpClient hc = (DefaultHttpClient) http.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = hc.getCookieStore();
				}
			}
		});
		
		HttpClient hc = new HttpClient();
		hc.setTag(400);
		hc.setHandler(httpHandler);
		listHttpHandlers.add(hc);
	}
	
	@Override
	public void getUserRealInfo(final  String token) {
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
		String urlPath = "https://api.app-service.example/Mobile/app/getUserRealInfo";
		// A GET request, so the token travels in the query string, not in a form body.
		String url = Config.getRequestUrl(urlPath + "?token="+token);
		StringRequest request = new StringRequest(Request.Method.GET, url,new Response.Listener<String>() {
			@Override
			public void onResponse(String result) {
				// Every reply first clears entries tagged 300 in both lists; this request itself
				// carries tag 500.
				cancleHttp(300);
				try {
					JSONObject jsonObject = JSON.parseObject(result);
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							UserInfo userInfo = extractedUserInfo(data);
							if (userInfo != null) {
								// The user is stored on the application before the login fields
								// are read. If extractedLoginInfo throws, for example because data
								// has no login object, the user stays set and the catch sends 502.
								app.setUserInfo(userInfo);
								extractedLoginInfo(data, userInfo);
								
								Message message = new Message();
								// 501 and 502 carry no obj; on success the caller reads the user
								// from the application.
								message.what = 501;
								uiHandler.handleMessage(message);
								return;
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 502;
				uiHandler.handleMessage(message);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Drops xUtils entries tagged 500; the Volley request stays in requestList.
				removeHttpHandler(500);
				Message message = new Message();
				message.what = 502;
				uiHandler.handleMessage(message);
			}
		}){
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = Config.setVolleyCookie(new HashMap<String, String>());
				return headers;
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(500);
		requestList.add(request);
		mRequestQueue.add(request);
	}
	
	/**
	 * 获取服务器状态
	 */
	@Override
	public void serviceStatus() {
		HttpUtils http = new HttpUtils(10000);
		http.configResponseTextCharset("UTF-8");// 设置编码
		if(Config.cookieStore != null){
			http.configCookieStore(Config.cookieStore);// 设置cookie
		}
		String urlPath = "https://api.app-service.example/api/app/v1.0/serviceStatus";
		String url = Config.getRequestUrl(urlPath + "?1=1");
		// Tag 112233 ties this handle to removeHttpHandler in both callbacks. A failure sends
		// nothing to the caller.
		HttpHandler httpHandler = http.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current,boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				removeHttpHandler(112233);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				removeHttpHandler(112233);
				DefaultHttpClient hc = (DefaultHttpClient) http.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = hc.getCookieStore();
				}
				try {
					JSONObject jsonObject = JSON.parseObject(arg0.result);
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							if (data.containsKey("status")) {
								// The containsKey check comes first, so only a present key reaches
								// here. getIntValue also reads a present but null status as 0.
								int status = data.getIntValue("status");
								if (status == 0) {
									if(data.containsKey("instruction")){
										String instruction = data.getString("instruction");
										// Status 0 with a non-empty instruction sends 12345 with
										// that text and returns before any socket address is
										// saved.
										if (!StringUtils.isEmpty(instruction)) {
											Message msg = new Message();
											msg.what = 12345;
											msg.obj = instruction;
											uiHandler.handleMessage(msg);
											return;
										}
									}
								}
							}
							// In every other successful case the socket addresses are stored as
							// application properties, with null stored as an empty string. No
							// message is sent for this outcome.
							if (data.containsKey("socket")) {
								JSONObject socket = data.getJSONObject("socket");
								if (socket.containsKey("msgServer")) {
									String msgServer = socket.getString("msgServer");
									msgServer = msgServer == null ? "" : msgServer;
									app.setProperty("msgServer", msgServer);
								}
								
								if (socket.containsKey("wsServer")) {
									String wsServer = socket.getString("wsServer");
									wsServer = wsServer == null ? "" : wsServer;
									app.setProperty("wsServer", wsServer);
								}
							}
						}
					}
				} catch (Exception e) {
				}
			}
		});
		HttpClient hc = new HttpClient();
		hc.setTag(112233);
		hc.setHandler(httpHandler);
		listHttpHandlers.add(hc);
	}
	
	/**
	 * 获取MQTT 服务配置
	 */
	@Override
	public void getMQTTConfig(final String token) {
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
		String urlPath = "https://api.app-service.example/api/app/v4.7.3/msg/config";
		String url = Config.getRequestUrl(urlPath + "?token="+token);
		// Token in the query string; the request is tagged 600.
		StringRequest request = new StringRequest(Request.Method.GET,url, new Response.Listener<String>() {
			@Override
			public void onResponse(String string) {
				removeHttpHandler(600);
				try {
					JSONObject jsonObject = JSON.parseObject(string);
					if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");
							// live is added before vod, so the list order is fixed. A section
							// missing from data is left out, and if both are missing an empty list
							// is still sent with 601.
							List<MqttConfig> configs = new ArrayList<MqttConfig>();
							Gson gson = new Gson();
							if (data.containsKey("live")) {
								JSONObject live = data.getJSONObject("live");
								// The text of the fastjson sub-object is parsed again with Gson
								// into an MqttConfig, and the config type is set afterwards.
								MqttConfig mqttConfig = gson.fromJson(live.toString(), MqttConfig.class);
								mqttConfig.setConfigType("live");
								configs.add(mqttConfig);
							}
							if (data.containsKey("vod")) {
								JSONObject vod = data.getJSONObject("vod");
								MqttConfig mqttConfig = gson.fromJson(vod.toString(), MqttConfig.class);
								mqttConfig.setConfigType("vod");
								configs.add(mqttConfig);
							}
							Message msg = new Message();
							msg.what = 601;
							msg.obj = configs;
							uiHandler.handleMessage(msg);
						}
					}
				} catch (Exception e) {
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Transport errors, like false replies and parse errors, send nothing to the
				// caller.
				removeHttpHandler(600);
			}
		}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String,String> map = Config.setVolleyCookie(new HashMap<String, String>());
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10000,DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		request.setTag(600);
		requestList.add(request);
		mRequestQueue.add(request);
	}
	
	/**
	 * Copies known keys from data into a new UserInfo and never returns null. An absent key leaves
	 * that field at the UserInfo default. A key present with a null value becomes an empty string
	 * for text, false for flags and 0 for roomAuditStatus. getString turns other JSON values into
	 * text, so a numeric followCnt of 12 becomes "12".
	 */
	private UserInfo extractedUserInfo(final JSONObject data) {
		UserInfo userInfo = new UserInfo();
		if (data.containsKey("account")) {
			String account = data.getString("account");
			if (account == null) {
				account = "";
			}
			userInfo.setAccount(account);
		}
		
		if (data.containsKey("mobile")) {
			String mobile = data.getString("mobile");
			if (mobile == null) {
				mobile = "";
			}
			userInfo.setMobile(mobile);
		}
		
		if (data.containsKey("email")) {
			String email = data.getString("email");
			if (email == null) {
				email = "";
			}
			userInfo.setEmail(email);
		}
		
		if (data.containsKey("nickerName")) {
			String nickerName = data.getString("nickerName");
			if (nickerName == null) {
				nickerName = "";
			}
			userInfo.setNickerName(nickerName);
		}
		
		if (data.containsKey("avatar")) {
			String avatar = data.getString("avatar");
			if (avatar == null) {
				avatar = "";
			}
			userInfo.setAvatar(avatar);
		}
		
		if (data.containsKey("signature")) {
			String signature = data.getString("signature");
			if (signature == null) {
				signature = "";
			}
			userInfo.setSignature(signature);
		}
		
		if (data.containsKey("auditStatus")) {
			String auditStatus = data.getString("auditStatus");
			if (auditStatus == null) {
				auditStatus = "";
			}
			userInfo.setAuditStatus(auditStatus);
		}
		
		if (data.containsKey("cardStatus")) {
			String cardStatus = data.getString("cardStatus");
			if (cardStatus == null) {
				cardStatus = "";
			}
			userInfo.setCardStatus(cardStatus);
		}
		
		if (data.containsKey("province")) {
			String province = data.getString("province");
			if (province == null) {
				province = "";
			}
			userInfo.setProvince(province);
		}
		
		if (data.containsKey("city")) {
			String city = data.getString("city");
			if (city == null) {
				city = "";
			}
			userInfo.setCity(city);
		}
		
		if (data.containsKey("district")) {
			String district = data.getString("district");
			if (district == null) {
				district = "";
			}
			userInfo.setDistrict(district);
		}
		
		if (data.containsKey("gender")) {
			String gender = data.getString("gender");
			if (gender == null) {
				gender = "";
			}
			userInfo.setGender(gender);
		}
		
		if (data.containsKey("cardImageUrl")) {
			String cardImageUrl = data.getString("cardImageUrl");
			if (cardImageUrl == null) {
				cardImageUrl = "";
			}
			userInfo.setCardImageUrl(cardImageUrl);
		}
		
		if (data.containsKey("cardBackUrl")) {
			String cardBackUrl = data.getString("cardBackUrl");
			if (cardBackUrl == null) {
				cardBackUrl = "";
			}
			userInfo.setCardBackUrl(cardBackUrl);
		}
		
		if (data.containsKey("showBind")) {
			Boolean  showBind = data.getBoolean("showBind");
			if (showBind == null) {
				showBind = false;
			}
			userInfo.setShowBind(showBind);
		}
		
		if (data.containsKey("followCnt")) {
			String followCnt = data.getString("followCnt");
			if (followCnt == null) {
				followCnt = "";
			}
			userInfo.setFollowCnt(followCnt);
		}
		
		if (data.containsKey("fansCnt")) {
			String fansCnt = data.getString("fansCnt");
			if (fansCnt == null) {
				fansCnt = "";
			}
			userInfo.setFansCnt(fansCnt);
		}
		
		if (data.containsKey("firstName")) {
			String firstName = data.getString("firstName");
			if (firstName == null) {
				firstName = "";
			}
			userInfo.setFirstName(firstName);
		}
		
		if (data.containsKey("snsRoomId")) {
			String snsRoomId = data.getString("snsRoomId");
			if (snsRoomId == null) {
				snsRoomId = "";
			}
			// A room id of "0" counts as none: it gives an empty string, as a missing key does.
			if (snsRoomId.equals("0")) {
				snsRoomId = "";
			}
			userInfo.setSnsRoomId(snsRoomId);
		}else{
			userInfo.setSnsRoomId("");
		}
		
		if (data.containsKey("roomAuditStatus")) {
			Integer roomAuditStatus = data.getInteger("roomAuditStatus");
			if (roomAuditStatus == null) {
				roomAuditStatus = 0;
			}
			userInfo.setRoomAuditStatus(roomAuditStatus);
		}
		
		// The two socket addresses go into the UserInfo here. serviceStatus stores the same
		// addresses as application properties instead.
		if (data.containsKey("socket")) {
			JSONObject socket = data.getJSONObject("socket");
			if (socket.containsKey("msgServer")) {
				String msgServer = socket.getString("msgServer");
				if (msgServer == null) {
					msgServer = "";
				}
				userInfo.setMsgServer(msgServer);
			}
			if (socket.containsKey("wsServer")) {
				String wsServer = socket.getString("wsServer");
				if (wsServer == null) {
					wsServer = "";
				}
				userInfo.setWsServer(wsServer);
			}
		}
		
		if (data.containsKey("userAuditTxt")) {
			String  userAuditTxt = data.getString("userAuditTxt");
			if (userAuditTxt == null) {
				userAuditTxt = "";
			}
			userInfo.setUserAuditTxt(userAuditTxt);
		}
		
		if (data.containsKey("snsRoom")) {
			JSONArray jsonArray = data.getJSONArray("snsRoom");
			// The institution list is set only for a non-empty array; a null or empty array leaves
			// it unset.
			if (jsonArray != null && jsonArray.size() > 0) {
				List<InstitutionClass> listInstitutionClass = new ArrayList<InstitutionClass>();
				for (int i = 0; i < jsonArray.size(); i++) {
					InstitutionClass institutionClass = new InstitutionClass();
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					if (jsonObject.containsKey("oid")) {
						String oid = jsonObject.getString("oid");
						if (oid == null) {
							oid = "";
						}
						institutionClass.setOid(oid);
					}
					if (jsonObject.containsKey("logo")) {
						String logo = jsonObject.getString("logo");
						if (logo == null) {
							logo = "";
						}
						institutionClass.setLogo(logo);
					}
					if (jsonObject.containsKey("orgName")) {
						String orgName = jsonObject.getString("orgName");
						if (orgName == null) {
							orgName = "";
						}
						institutionClass.setOrgName(orgName);
					}
					if (jsonObject.containsKey("snsRoomLivePriority")) {
						Integer   snsRoomLivePriority = jsonObject.getInteger("snsRoomLivePriority");
						if (snsRoomLivePriority == null) {
							// A null priority defaults to 1, not 0.
							snsRoomLivePriority = 1;
						}
						institutionClass.setSnsRoomLivePriority(snsRoomLivePriority);
					}
					
					listInstitutionClass.add(institutionClass);
				}
				userInfo.setInstitutionClassList(listInstitutionClass);
			}
		}
		
		if (data.containsKey("hasCalendar")) {
			Boolean   hasCalendar = data.getBoolean("hasCalendar");
			if (hasCalendar == null) {
				hasCalendar = false;
			}
			userInfo.setHasCalendar(hasCalendar);
		}
		
		if (data.containsKey("hasSchedule")) {
			Boolean   hasSchedule = data.getBoolean("hasSchedule");
			if (hasSchedule == null) {
				hasSchedule = false;
			}
			userInfo.setHasSchedule(hasSchedule);
		}
		
		if (data.containsKey("hasBookingUpdate")) {
			Boolean   hasBookingUpdate = data.getBoolean("hasBookingUpdate");
			if (hasBookingUpdate == null) {
				hasBookingUpdate = false;;
			}
			userInfo.setHasBookingUpdate(hasBookingUpdate);
		}
		
		if (data.containsKey("canAppoint")) {
			Boolean   canAppoint = data.getBoolean("canAppoint");
			if (canAppoint == null) {
				canAppoint = false;
			}
			userInfo.setCanAppoint(canAppoint);
		}
		
		// workDeskMsg is read only when workDeskUrl is present. Without a workDeskUrl key, both
		// are reset to an empty string and 0 even if workDeskMsg exists. A null or empty
		// workDeskUrl also becomes an empty string.
		if (data.containsKey("workDeskUrl")) {
			String workDeskUrl = data.getString("workDeskUrl");
			if (!StringUtils.isEmpty(workDeskUrl)) {
				userInfo.setWorkDeskUrl(workDeskUrl);
			}else{
				userInfo.setWorkDeskUrl("");
			}
			
			if (data.containsKey("workDeskMsg")) {
				int workDeskMsg = data.getIntValue("workDeskMsg");
				userInfo.setWorkDeskMsg(workDeskMsg);
			}
		}else{
			userInfo.setWorkDeskUrl("");
			userInfo.setWorkDeskMsg(0);
		}
		
		if (data.containsKey("workDeskOid")) {
			// getIntValue reads a null value as 0.
			int workDeskOid = data.getIntValue("workDeskOid");
			userInfo.setWorkDeskOid(workDeskOid);
		}
		
		// positionName and orgName are copied as they are, so a null value stays null, unlike the
		// text fields above.
		if (data.containsKey("positionName")) {
			String positionName = data.getString("positionName");
			userInfo.setPositionName(positionName);
		}
		
		if (data.containsKey("orgName")) {
			String orgName = data.getString("orgName");
			userInfo.setOrgName(orgName);
		}
		
		return userInfo;
	}

	/**
	 * Reads data.login and saves userClass, user and token as application properties. A null or
	 * empty value is skipped, so the previously stored value is kept. A login object is required:
	 * getJSONObject returns null for a missing key, and the first containsKey call then throws.
	 */
	private void extractedLoginInfo(final JSONObject data, UserInfo userInfo) {
		JSONObject loginData = data.getJSONObject("login");
		if (loginData.containsKey("userClass")) {
			String userClass = loginData.getString("userClass");
			userClass = userClass == null ? "" : userClass;
			if(!"".equals(userClass)){
				app.setProperty("userClass", userClass);
			}
		}
		if (loginData.containsKey("user")) {
			String user = loginData.getString("user");
			user = user == null ? "" : user;
			if(!"".equals(user)){
				app.setProperty("user", user);
			}
		}
		if (loginData.containsKey("token")) {
			String token = loginData.getString("token");
			token = token == null ? "" : token;
			if(!"".equals(token)){
				// URLEncoder escapes reserved characters, so the token a+b/c= is stored as
				// a%2Bb%2Fc%3D; saveUserCity later sends that stored form.
				String URLEncodertoken = URLEncoder.encode(token);
				app.setProperty("token", URLEncodertoken);//把编码后的保存起来
			}
		}
		//保存是否需要绑定的信息
		PreferencesUtils.putBoolean(context, "isShowBind", userInfo.isShowBind());
	}
}
