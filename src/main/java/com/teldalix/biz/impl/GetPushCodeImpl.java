/*
 * Exchanges a login authorization code for a push URL and reports the result to uiHandler: what 1
 * carries a map holding pushUrl when the server sent one, and what 2 carries error text. The
 * single request is tagged 0, tracked in requestList and queued on the application's shared Volley
 * queue. The callbacks call cancelHttp(0) to drop it from tracking, and cancelAll cancels whatever
 * is still tracked.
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
import com.teldalix.application.MyApplication;
import com.teldalix.biz.GetPushCode;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetPushCodeImpl implements GetPushCode {
	
	private Handler uiHandler = null;
	private Context context = null;

	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();

	/**
	 * The handler comes first and the context second, the reverse of FanAndAttentionBizImpl's
	 * constructor.
	 */
	public GetPushCodeImpl(Handler handler, Context context) {
		this.context = context;
		this.uiHandler = handler;
		this.mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}


	@Override
	public void getPushCode(final String authCode) {
		// The application is looked up on each call, only to read the token property when logged
		// in; when not logged in, the token parameter is sent empty.
		MyApplication app = (MyApplication) context.getApplicationContext();

		//登录授权码换取推流地址
		String strUrl = "https://api.app-server.example/api/app/v4.7.4/meet/getOutMeetMap?authCode=" + authCode
				+ "&token=" + (Config.isLogin ? app.getProperty("token") : "");
		String requestUrl = Config.getRequestUrl(strUrl);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, requestUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// Tag 0 is dropped from tracking on both the success and the error path.
						cancelHttp(0);

						String errorMsg = "获取数据失败，请检查下网络";
						try {
							JSONObject json = JSON.parseObject(response);
							if (json.containsKey("msg")) {
								errorMsg = json.getString("msg");
							}
							if (json.containsKey("success")) {
								boolean success = json.getBooleanValue("success");
								if (success) {

									if (json.containsKey("data")) {
										JSONObject dataJsonObject = json.getJSONObject("data");
										if(dataJsonObject.containsKey("info")){
											//获取连麦登录信息
											JSONObject infoJsonObject = dataJsonObject.getJSONObject("info");
											//数据封装
											HashMap<String,String> map = new HashMap<String,String>();

											//推流地址
											if(infoJsonObject.containsKey("pushUrl")){
												// A null pushUrl is stored as "", and a missing
												// pushUrl key leaves the map empty, so the receiver
												// of message 1 must check for the key.
												String pushUrl = infoJsonObject.getString("pushUrl");
												if(pushUrl==null){
													pushUrl = "";
												}
												//推流地址
												map.put("pushUrl",pushUrl);
											}
											Message msg = new Message();
											msg.what = 1;
											msg.obj = map;
											uiHandler.handleMessage(msg);
										}
									}
									// This return runs for every success reply, so a success
									// without data or info sends no message at all.
									return;
								}else {
									if (json.containsKey("msg")) {
										Message msg1 = new Message();
										msg1.what = 2;
										msg1.obj = json.getString("msg");
										uiHandler.handleMessage(msg1);
										return;
									}
								}
							}
						} catch (Exception e) {
						}
						// The fallback message 2 covers a missing success field, a failure without
						// msg, and parse exceptions, and it uses the server's msg when one was
						// read.
						Message msg = new Message();
						msg.what = 2;
						msg.obj = errorMsg;
						uiHandler.handleMessage(msg);

					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelHttp(0);

				Message msg = new Message();
				msg.what = 2;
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
		// The timeout is 10000 ms with one retry; with a multiplier of 1.0, the retry's timeout
		// grows to 20000 ms.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		stringRequest.setTag(0);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);

	}

	@Override
	public void cancelAll() {
		// Only tracked requests that are not already cancelled are cancelled, and then tracking is
		// cleared.
		for (Request<?> request : requestList) {
			if (!request.isCanceled()) {
				request.cancel();
			}
		}
		requestList.clear();
	}
	
	@Override
	public void cancelHttp(int type) {
		List<Request<?>> tmprequestList = new ArrayList<Request<?>>();
		//从列表中移除该标记的请求
		for (Request<?> request : requestList) {
			// Tags are Integers set before queueing, so equals compares values; matching requests
			// are removed from the list without being cancelled.
			if (request.getTag().equals(type)) {
				tmprequestList.add(request);
			}
		}
		requestList.removeAll(tmprequestList);
	}

}
