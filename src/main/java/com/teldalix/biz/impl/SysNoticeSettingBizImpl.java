/*
 * Reads and updates the user's push notification switches, one per template, and reports results
 * to the caller's Handler. Reading uses what codes 0 and 1, and updating uses 3 and 4.
 * getSysNoticeStaue sends a GET through xUtils, shares Config.cookieStore, and records the
 * returned handler under tag 2 in listHttpHandlers. setSysNoticeStaue sends a form POST through
 * the shared Volley queue under tag 5. cancleHttp cancels listed xUtils handlers by tag and drops
 * them, while removeHttpHandler only drops them once a reply has arrived.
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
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
import com.teldalix.biz.SysNoticeSettingBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.PushSwitchStatue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 系统通知设置业务实现类
 */
public class SysNoticeSettingBizImpl implements SysNoticeSettingBiz {

	private Context context = null;

	// http队列
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();

	// UI
	private Handler uiHandler = null;

	/**
	 * setSysNoticeStaue appends its Volley requests here; cancleHttp and removeHttpHandler work
	 * only on listHttpHandlers and leave this list alone.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	/**
	 * 构造函数
	 */
	public SysNoticeSettingBizImpl(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;

		// Each instance takes the shared Volley queue; setSysNoticeStaue uses it, while
		// getSysNoticeStaue uses xUtils instead.
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void getSysNoticeStaue(final String token) {
		// 请求
		HttpUtils httpUtils = new HttpUtils(10 * 1000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reuses a cookie store saved by an earlier successful call, so session cookies go with
		// this request; the first call has none yet.
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}

		String url = "https://api.meetings.example/Mobile/App2/getPushSwitch";
		url += "?token=" + token;

		String url_ = Config.getRequestUrl(url);

		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url_, new RequestCallBack<String>() {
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
				// Both callbacks drop the tag-2 entry first, so a later cancleHttp(2) finds
				// nothing to cancel.
				removeHttpHandler(2);

				Message mes = new Message();
				mes.what = 1;
				mes.obj = "获取数据失败,请检查下网络";
				uiHandler.handleMessage(mes);
			}

			@Override
			public void onSuccess(ResponseInfo<String> info) {
				removeHttpHandler(2);

				// The HttpUtils client is cast to DefaultHttpClient, and its cookie store, now
				// holding cookies from this reply, becomes the shared store only if none was saved
				// before.
				DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
				if (Config.cookieStore == null) {
					Config.cookieStore = httpClient.getCookieStore();
				}

				try {

					JSONObject jsonObject = JSON.parseObject(info.result);
					// Three cases fall through to the generic failure message below: a missing
					// success key, success true without data.ctrlUserPushSwitchList, and success
					// false without msg.
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {

							if (jsonObject.containsKey("data")) {
								JSONObject data = jsonObject.getJSONObject("data");
								if (data.containsKey("ctrlUserPushSwitchList")) {
									JSONArray ctrlUserPushSwitchList = data
											.getJSONArray("ctrlUserPushSwitchList");
									List<PushSwitchStatue> listStatus = new ArrayList<PushSwitchStatue>();
									// An empty array still succeeds and sends an empty list with
									// what 0.
									for (int i = 0; i < ctrlUserPushSwitchList.size(); i++) {
										JSONObject obj = ctrlUserPushSwitchList.getJSONObject(i);
										PushSwitchStatue pushSwitchStatue = new PushSwitchStatue();
										// A key absent from an item leaves that field as a new
										// PushSwitchStatue has it; for example, {"templateId":7}
										// sets only templateId 7.
										if (obj.containsKey("templateId")) {
											pushSwitchStatue.setTemplateId(obj
													.getIntValue("templateId"));
										}
										if (obj.containsKey("switchFlag")) {
											pushSwitchStatue.setSwitchFlag(obj
													.getBooleanValue("switchFlag"));
										}
										listStatus.add(pushSwitchStatue);
									}
									Message mes = new Message();
									mes.what = 0;
									mes.obj = listStatus;
									uiHandler.handleMessage(mes);
									return;
								}
							}

						} else {
							if (jsonObject.containsKey("msg")) {
								String error_msg = jsonObject.getString("msg");

								Message mes = new Message();
								mes.what = 1;
								mes.obj = error_msg;
								uiHandler.handleMessage(mes);
								return;
							}
						}
					}
				} catch (Exception e) {
				}

				Message mes = new Message();
				mes.what = 1;
				mes.obj = "获取数据失败!";
				uiHandler.handleMessage(mes);

			}
		});

		// The handler from send is recorded under the fixed tag 2; a second call before the first
		// replies adds a second tag-2 entry, and removeHttpHandler(2) then drops both.
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(2);
		httpClient.setHandler(httpHandler);
		listHttpHandlers.add(httpClient);

	}

	@Override
	public void setSysNoticeStaue(final String token, final String templateId, final boolean switchFlag) {
		String url = "https://api.meetings.example/Mobile/App2/setPushSwitch";
		url += "?1=1";

		String url_ = Config.getRequestUrl(url);
		StringRequest stringRequest = new StringRequest(Method.POST, url_, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				removeHttpHandler(5);

				try {

					String error_msg = "修改失败!";

					// If parsing throws, the empty catch below sends no message, whereas the read
					// path falls back to what 1.
					JSONObject json = JSON.parseObject(response);

					if (json.containsKey("success") && json.getBooleanValue("success")) {

						// 请求成功
						Message mes = new Message();
						// Success sends what 3 with no obj.
						mes.what = 3;
						uiHandler.handleMessage(mes);

					} else {
						if (json.containsKey("msg"))
							error_msg = json.getString("msg");

						Message mes = new Message();
						mes.what = 4;
						mes.obj = error_msg;
						uiHandler.handleMessage(mes);
					}

				} catch (Exception e) {
				}

			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				removeHttpHandler(5);

				Message mes = new Message();
				mes.what = 4;
				mes.obj = "修改失败,请检查下网络";
				uiHandler.handleMessage(mes);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("templateId", templateId);
				// switchFlag is sent as the text true or false, and templateId is passed as given.
				params.put("switchFlag", switchFlag + "");
				return params;
			}
		};

		stringRequest.setRequestQueue(mRequestQueue);
		// 10 s timeout, one retry at 10 s + 10 s × 1.0 = 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		stringRequest.setTag(5);

		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);

	}

	/**
	 * Reaches only the xUtils requests in listHttpHandlers, that is, tag 2 from getSysNoticeStaue;
	 * the Volley POST in requestList is not cancelled here.
	 */
	@Override
	public void cancleHttp(int tag) {
		List<HttpClient> httpHandlerList = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				httpHandlerList.add(httpClient);
				HttpHandler<String> httpHandler = httpClient.getHandler();
				// 取消请求
				httpHandler.cancel();
			}
		}
		// Matches are collected in the indexed loop and removed afterwards, so indices stay valid
		// while scanning.
		listHttpHandlers.removeAll(httpHandlerList);
	}

	@Override
	public void removeHttpHandler(int tag) {
		List<HttpClient> httpHandlerList = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				httpHandlerList.add(httpClient);
			}
		}
		listHttpHandlers.removeAll(httpHandlerList);
	}
}
