/*
 * Fetches the talent tab headers, one page of talents for a tab and one page of the user's
 * appointments, and reports each result to the caller's Handler. Each public method builds a
 * Volley GET with cookie headers, tags it with a fixed number (400, 500 or 600), records it in
 * requestList and queues it on the shared application queue. Each reply listener first drops that
 * tag from requestList through cancelHttp. It then parses the JSON and calls handleMessage
 * directly, with tag+1 on success or tag+2 and an error string otherwise. cancelAll cancels
 * whatever is still listed.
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
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.SubscribeBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Schedule;
import com.teldalix.entry.Talent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 人才
 */
public class SubscribeBizImpl implements SubscribeBiz {

	private Handler handler;
	private MyApplication app;

	/**
	 * Requests issued by this instance that have not been answered or cancelled; the reply
	 * listeners prune it by tag and cancelAll empties it.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	/**
	 * 构造函数
	 */
	public SubscribeBizImpl(Context context, Handler handler) {
		this.handler = handler;
		app = (MyApplication) context.getApplicationContext();

		// Like the other biz classes, this one shares the application-wide queue.
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void talentTabs() {
		String url = "https://api.meetings.example/Mobile/api/app/v4.5.4/talentTabs";
		url += "?token=";
		// A logged-out user still sends token= with an empty value; the token is read when the URL
		// is built, not when the request runs.
		if (Config.isLogin) {
			url += app.getProperty("token");
		}
		String url_ = Config.getRequestUrl(url);

		StringRequest stringRequest = new StringRequest(Method.GET, url_, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// This drops every request tagged 400 from requestList, including a second
				// talentTabs call still in flight, which cancelAll can then no longer reach.
				cancelHttp(400);
				// Default text, replaced by the server's msg whenever the reply carries one.
				String error_msg = "获取数据失败，请检查下网络";

				try {
					JSONObject jsonObject = JSON.parseObject(response);
					// msg is read before success is checked, so a reply with success true but no
					// data.tabs reports the server's msg with 402.
					if (jsonObject.containsKey("msg")) {
						error_msg = jsonObject.getString("msg");
					}
					if ((jsonObject.containsKey("success")) && (jsonObject.getBooleanValue("success"))) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");

							if (data.containsKey("tabs")) {
								JSONArray talentTabs = data.getJSONArray("tabs");

								// getJSONArray yields null when tabs holds null, and that case
								// falls through to the 402 failure below.
								if (talentTabs != null) {
									Message mes = new Message();
									mes.what = 401;
									// The fastjson array is handed over unconverted, so the
									// handler reads the tab fields itself.
									mes.obj = talentTabs;
									handler.handleMessage(mes);
									// This return keeps the failure message below from also being
									// sent.
									return;
								}
							}
						}
					}
				} catch (Exception e) {
				}

				// Reached on a missing or false success, any missing key on the path, or a parse
				// error swallowed by the empty catch.
				Message mes = new Message();
				mes.what = 402;
				mes.obj = error_msg;
				handler.handleMessage(mes);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelHttp(400);

				Message mes = new Message();
				mes.what = 402;
				mes.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(mes);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}
		};

		stringRequest.setRequestQueue(mRequestQueue);
		// 10 s timeout, one retry at 10 s + 10 s × 1.0 = 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		// Fixed tag shared by every talentTabs call; its replies use what 401 and 402.
		stringRequest.setTag(400);

		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void talentBookTab(int tabId, int page, int limit) {
		String url = "https://api.meetings.example/Mobile/api/app/v4.5.4/talentBookTab";
		url += "?token=";
		if (Config.isLogin) {
			url += app.getProperty("token");
		}
		// tabId, page and limit are appended without range checks; for example, tabId 3, page 1
		// and limit 20 give &tabId=3&page=1&limit=20.
		url += "&tabId=" + tabId;
		url += "&page=" + page;
		url += "&limit=" + limit;

		String url_ = Config.getRequestUrl(url);

		StringRequest stringRequest = new StringRequest(Method.GET, url_, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				cancelHttp(500);
				String error_msg = "获取数据失败，请检查下网络";

				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if (jsonObject.containsKey("msg")) {
						error_msg = jsonObject.getString("msg");
					}

					if ((jsonObject.containsKey("success")) && (jsonObject.getBooleanValue("success"))) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");

							if (data.containsKey("list")) {

								JSONObject obj = data.getJSONObject("list");
								if (obj.containsKey("items")) {
									List<Talent> list = new ArrayList<Talent>();
									JSONArray talentList = obj.getJSONArray("items");
									// An items array that is null or empty still counts as success
									// and sends an empty list with 501.
									if (talentList != null && talentList.size() > 0) {
										for (int i = 0; i < talentList.size(); i++) {
											JSONObject ipsObj = talentList.getJSONObject(i);
											// fastjson re-serialises each item and Gson parses it
											// into a Talent; a Gson failure on any item sends the
											// whole page down the 502 path.
											Talent talent = new Gson().fromJson(ipsObj.toString(), Talent.class);
											list.add(talent);
										}
									}
									Message mes = new Message();
									mes.what = 501;
									mes.obj = list;
									handler.handleMessage(mes);
									return;
								}
							}
						}
					}
				} catch (Exception e) {
				}

				Message mes = new Message();
				mes.what = 502;
				mes.obj = error_msg;
				handler.handleMessage(mes);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelHttp(500);

				Message mes = new Message();
				mes.what = 502;
				mes.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(mes);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}
		};

		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		// Fixed tag for talentBookTab; replies use what 501 and 502.
		stringRequest.setTag(500);

		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void myAppointment(int page, int limit) {
		String url = "https://api.meetings.example/Mobile/api/app/v4.5.4/myAppointment";
		url += "?token=";
		if (Config.isLogin) {
			url += app.getProperty("token");
		}
		url += "&page=" + page;
		url += "&limit=" + limit;

		String url_ = Config.getRequestUrl(url);

		StringRequest stringRequest = new StringRequest(Method.GET, url_, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				cancelHttp(600);
				String error_msg = "获取数据失败，请检查下网络";

				try {
					JSONObject jsonObject = JSON.parseObject(response);
					if (jsonObject.containsKey("msg")) {
						error_msg = jsonObject.getString("msg");
					}

					if ((jsonObject.containsKey("success")) && (jsonObject.getBooleanValue("success"))) {
						if (jsonObject.containsKey("data")) {
							JSONObject data = jsonObject.getJSONObject("data");

							if (data.containsKey("list")) {

								JSONObject obj = data.getJSONObject("list");
								if (obj.containsKey("items")) {
									// Same data.list.items shape as talentBookTab, here mapped
									// item by item into Schedule, with 601 on success and 602 on
									// failure.
									List<Schedule> list = new ArrayList<Schedule>();
									JSONArray scheduleList = obj.getJSONArray("items");
									if (scheduleList != null && scheduleList.size() > 0) {
										for (int i = 0; i < scheduleList.size(); i++) {
											JSONObject ipsObj = scheduleList.getJSONObject(i);
											Schedule schedule = new Gson().fromJson(ipsObj.toString(), Schedule.class);
											list.add(schedule);
										}
									}
									Message mes = new Message();
									mes.what = 601;
									mes.obj = list;
									handler.handleMessage(mes);
									return;
								}
							}
						}
					}
				} catch (Exception e) {
				}

				Message mes = new Message();
				mes.what = 602;
				mes.obj = error_msg;
				handler.handleMessage(mes);
			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelHttp(600);

				Message mes = new Message();
				mes.what = 602;
				mes.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(mes);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}
		};

		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		// Fixed tag for myAppointment; replies use what 601 and 602.
		stringRequest.setTag(600);

		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	/**
	 * 从请求列表中移除指定tag的请求
	 */
	@Override
	public void cancelHttp(int tag) {
		// Only forgets matching requests; unlike cancelAll, it does not cancel them.
		List<Request<?>> httpHandlerList = new ArrayList<Request<?>>();
		for (Request<?> request : requestList) {
			// Each request this class queues has a non-null Integer tag, and the int argument
			// boxes to Integer for equals.
			if (request.getTag().equals(tag))
				httpHandlerList.add(request);
		}
		requestList.removeAll(httpHandlerList);
	}

	/**
	 * 取消所有Http请求
	 */
	@Override
	public void cancelAll() {
		for (Request<?> request : requestList) {
			// Requests that are already cancelled are skipped; Volley delivers neither a response
			// nor an error for a cancelled request, so the handler gets no message.
			if (!request.isCanceled())
				request.cancel();
		}
		// The list is cleared after the loop, since removing inside the for-each would throw
		// ConcurrentModificationException.
		requestList.clear();
	}
}
