/*
 * Calls a remote API for third-party account binding: it reads bind info and bind types by GET
 * through xUtils, and updates, binds and unbinds by POST through the app's Volley queue. Each call
 * uses a numeric tag (100, 200, 400, 500, 600) and reports its outcome to uiHandler as a Message.
 * The Message's what is the tag plus 1 on success or plus 2 on failure, and obj holds the returned
 * data object or an error text where one is set. GET handles are kept in listHttpHandlers and
 * POSTs in requestList, so cancleHttp can stop either kind by tag. Every callback calls
 * removeHttpHandler with its own tag when it finishes. The GET calls share the static
 * Config.cookieStore and fill it from the first successful response, while POST headers come from
 * Config.setVolleyCookie.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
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
import com.teldalix.biz.ThirdAccountBindBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 绑定第三方业务类
 */
public class ThirdAccountBindBizImpl implements ThirdAccountBindBiz {
	/**
	 * GET handles paired with their tag; entries are added after send returns and dropped by
	 * removeHttpHandler or cancleHttp.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	/**
	 * Used only to reach MyApplication for the stored "token" property.
	 */
	private Context context = null;
	/**
	 * Receives every result Message; handleMessage is called directly, so it runs synchronously
	 * inside the network callback instead of being queued.
	 */
	private Handler uiHandler = null;
	/**
	 * Every POST handed to the Volley queue, kept so cancleHttp can find them by tag.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	/**
	 * Every POST from this object goes on the shared Volley queue.
	 */
	public ThirdAccountBindBizImpl(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void update3AccountBindInfo(final String openId, final String type, final String nickerName, final String avatar, final String unionid) {
		String url = Config.getRequestUrl("https://api.service.example/Mobile/app/update3AccountBindInfo"
				+ "?1=1");
		// Outcome: 101 with no obj when success is true; otherwise 102 with the server's msg, or
		// defMsg when msg is absent.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Touches only listHttpHandlers; a POST is never added there, so for tag
						// 100 this finds nothing and the request stays in requestList.
						removeHttpHandler(100);
						try {
							String defMsg = "修改失败!";
							// If the body does not parse as JSON, the default failure text is
							// sent to uiHandler as 102.
							JSONObject jsonObject = JSON.parseObject(response);
							// {"success":false,"msg":"x"} and {"msg":"x"} both end as 102 with obj
							// "x"; {} ends as 102 with defMsg.
							if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
								Message msg = new Message();
								msg.what = 101;
								uiHandler.handleMessage(msg);
							} else {
								String msgStr = defMsg;
								if (jsonObject.containsKey("msg")) {
									msgStr = jsonObject.getString("msg");
								}
								Message msg = new Message();
								msg.what = 102;
								msg.obj = msgStr;
								uiHandler.handleMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 102;
							msg.obj = "修改失败!";
							uiHandler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Reached on HTTP or network errors once the retry policy is used up,
						// giving 102 with a network hint.
						removeHttpHandler(100);
						Message msg = new Message();
						msg.what = 102;
						msg.obj = "修改失败,请检查下网络";
						uiHandler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				// Whatever map Config.setVolleyCookie returns becomes the request headers, so any
				// session cookie travels with the POST.
				return Config.setVolleyCookie(headers);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", ((MyApplication) context.getApplicationContext()).getProperty("token"));
				map.put("openId", openId);
				map.put("type", type);
				map.put("nickerName", nickerName);
				map.put("avatar", avatar);
				map.put("unionid", unionid);
				map.put("appId", "android");
				return map;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		// 10000 ms first timeout, one retry, backoff multiplier 1.0: the retry waits 10000 + 10000
		// × 1.0 = 20000 ms before the error listener runs.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// This tag is what cancleHttp(100) matches, and it sets the 101/102 codes.
		stringRequest.setTag(100);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void get3AccountBindInfo() {
		// A new HttpUtils for each call with a 10 × 1000 = 10000 ms timeout.
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reuses cookies captured by an earlier successful GET so both requests share one session.
		if (Config.cookieStore != null)
			httpUtils.configCookieStore(Config.cookieStore);
		String url = Config
				.getRequestUrl("https://api.service.example/Mobile/app/get3AccountBindInfo" + "?token="
						+ ((MyApplication) context.getApplicationContext()).getProperty("token"));
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						removeHttpHandler(200);
						// Only the first successful GET from either method fills
						// Config.cookieStore; later responses leave the existing store in place.
						DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = defaultHttpClient
									.getCookieStore();
						}
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseInfo.result);
							// success true with data gives 201 with the data object, and success
							// false with msg gives 202 with that msg. Success true without data, a
							// missing success key, or any exception falls through to the generic
							// 202 below.
							if (jsonObject.containsKey("success")) {
								boolean isSuccess = jsonObject
										.getBooleanValue("success");
								if (isSuccess) {
									if (jsonObject.containsKey("data")) {
										JSONObject dataObject = jsonObject.getJSONObject("data");
										Message msg = new Message();
										msg.what = 201;
										msg.obj = dataObject;
										uiHandler.handleMessage(msg);
										return;
									}
								} else if (jsonObject.containsKey("msg")) {
									String msgStr = jsonObject.getString("msg");
									Message msg = new Message();
									msg.what = 202;
									msg.obj = msgStr;
									uiHandler.handleMessage(msg);
									return;
								}
							}
						} catch (Exception e) {
						}
						// The empty catch above lets parse errors reach this fallback.
						Message msg = new Message();
						msg.what = 202;
						msg.obj = "网络异常，获取失败";
						uiHandler.handleMessage(msg);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						// Transport failures report 202 with a network hint, distinct from the
						// fallback text used for a bad body.
						removeHttpHandler(200);
						Message msg = new Message();
						msg.what = 202;
						msg.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(msg);
					}
				});
		// Registered only after send returns, pairing tag 200 with the handle so cancleHttp(200)
		// can cancel it.
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(200);
		httpClient.setHandler(httpHandler);
		listHttpHandlers.add(httpClient);
	}

	@Override
	public void bindRscAccount(final String token, final String type, final String account, final String verification,
							final String pwd, final String nickerName, final int isRebind) {
		// Unlike update3AccountBindInfo, the token in this body is the caller's argument, not the
		// stored property.
		String url = Config.getRequestUrl("https://api.service.example/Mobile/app/bindRscAccount" + "?1=1");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						removeHttpHandler(400);
						try {
							String defMsg = "绑定失败!";
							JSONObject jsonObject = JSON.parseObject(response);
							// Success also needs data: {"success":true} without data goes to the
							// else branch and gives 402 with defMsg.
							if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")
									&& jsonObject.containsKey("data")) {
								JSONObject dataObject = jsonObject.getJSONObject("data");
								Message msg = new Message();
								msg.what = 401;
								msg.obj = dataObject;
								uiHandler.handleMessage(msg);
							} else {
								String msgStr = defMsg;
								if (jsonObject.containsKey("msg")) {
									msgStr = jsonObject.getString("msg");
								}
								Message msg = new Message();
								msg.what = 402;
								msg.obj = msgStr;
								uiHandler.handleMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 402;
							msg.obj = "绑定失败!";
							uiHandler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						removeHttpHandler(400);
						Message msg = new Message();
						msg.what = 402;
						msg.obj = "绑定失败,请检查下网络";
						uiHandler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("type", type);
				map.put("account", account);
				map.put("verification", verification);
				map.put("pwd", pwd);
				map.put("nickerName", nickerName);
				map.put("appId", "android");
				// Sent as decimal text, e.g. isRebind 1 becomes "1".
				map.put("isRebind", isRebind + "");
				return map;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// Tag 400 selects the 401/402 codes and is what cancleHttp(400) matches.
		stringRequest.setTag(400);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void accountUnbind(final String token, final String type) {
		String url = Config.getRequestUrl("https://api.service.example/Mobile/app/unbind3Account" + "?1=1");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						removeHttpHandler(500);
						try {
							String defMsg = "解绑失败!";
							JSONObject jsonObject = JSON.parseObject(response);
							// 501 carries no obj; any other body gives 502 with msg or defMsg.
							if (jsonObject.containsKey("success") && jsonObject.getBooleanValue("success")) {
								Message msg = new Message();
								msg.what = 501;
								uiHandler.handleMessage(msg);
							} else {
								String msgStr = defMsg;
								if (jsonObject.containsKey("msg")) {
									msgStr = jsonObject.getString("msg");
								}
								Message msg = new Message();
								msg.what = 502;
								msg.obj = msgStr;
								uiHandler.handleMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 502;
							msg.obj = "解绑失败!";
							uiHandler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						removeHttpHandler(500);
						Message msg = new Message();
						msg.what = 502;
						msg.obj = "解绑失败,请检查下网络";
						uiHandler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				HashMap<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("token", token);
				map.put("type", type);
				map.put("appId", "android");
				return map;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// Tag 500 selects the 501/502 codes and is what cancleHttp(500) matches.
		stringRequest.setTag(500);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void userBindType(String token) {
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null)
			httpUtils.configCookieStore(Config.cookieStore);
		String url = Config.getRequestUrl("https://api.service.example/Mobile/app/userBindType" + "?token="
				+ ((MyApplication) context.getApplicationContext()).getProperty("token"));
		// Same flow as get3AccountBindInfo, with tag 600 and codes 601/602.
		HttpHandler httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET,
				url, new RequestCallBack<String>() {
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
					public void onSuccess(ResponseInfo<String> responseInfo) {
						// Runs on completion so cancleHttp(600) no longer finds this finished
						// handle.
						removeHttpHandler(600);
						DefaultHttpClient defaultHttpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = defaultHttpClient
									.getCookieStore();
						}
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseInfo.result);
							if (jsonObject.containsKey("success")) {
								boolean isSuccess = jsonObject
										.getBooleanValue("success");
								if (isSuccess) {
									if (jsonObject.containsKey("data")) {
										JSONObject dataObject = jsonObject
												.getJSONObject("data");
										Message msg = new Message();
										msg.what = 601;
										msg.obj = dataObject;
										uiHandler.handleMessage(msg);
										return;
									}
								} else if (jsonObject.containsKey("msg")) {
									String msgStr = jsonObject.getString("msg");
									Message msg = new Message();
									msg.what = 602;
									msg.obj = msgStr;
									uiHandler.handleMessage(msg);
									return;
								}
							}
						} catch (Exception e) {
						}
						Message msg = new Message();
						msg.what = 602;
						msg.obj = "网络异常，获取失败";
						uiHandler.handleMessage(msg);
					}

					@Override
					public void onFailure(HttpException e, String s) {
						removeHttpHandler(600);
						Message msg = new Message();
						msg.what = 602;
						msg.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(msg);
					}
				});
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(600);
		httpClient.setHandler(httpHandler);
		listHttpHandlers.add(httpClient);
	}

	@Override
	public void cancleHttp(int tag) {
		// Matches are gathered first and removed after the scan, so the list is not changed while
		// it is being indexed; each matching handle is cancelled during the scan.
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				list.add(httpClient);
				httpClient.getHandler().cancel();
			}
		}
		listHttpHandlers.removeAll(list);
		// The POSTs (tags 100, 400, 500) sit on the Volley queue, not in listHttpHandlers.
		for (Request<?> request : requestList) {
			// getTag returns an Object; equals boxes tag to an Integer, so a request tagged 400
			// matches cancleHttp(400) by value.
			if (request.getTag().equals(tag)) {
				request.cancel();
			}
		}
	}

	@Override
	public void removeHttpHandler(int tag) {
		// Drops the records only, without cancelling anything; the callbacks call this once their
		// request has finished.
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				list.add(httpClient);
			}
		}
		listHttpHandlers.removeAll(list);
	}

}
