/*
 * Loads the user's own meet list and the list of meets they are invited to through the shared
 * Volley queue. It parses the JSON replies and hands the results to the caller's Handler through a
 * direct handleMessage call. Both requests carry the token from the application properties and
 * cookies from Config.setVolleyCookie, and they retry once. They are recorded in requestList with
 * their tag, so cancelHttp can drop them from tracking by tag and cancelAll can cancel every
 * tracked request.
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
import com.teldalix.biz.MeMeetBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.InvitedMeet;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//读取我的活动
public class MeMeetBizImpl implements MeMeetBiz {

	//存储Request
	private List<Request<?>> requestList = new ArrayList<>();
	private RequestQueue mRequestQueue = null;
	//uiHandler
	private Handler uiHandler = null;
	//app
	private MyApplication app = null;

	public MeMeetBizImpl(Context context, Handler uiHandler) {
		this.uiHandler = uiHandler;
		// The application object is kept only to read the "token" property for request URLs.
		app = (MyApplication) context.getApplicationContext();
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void getMyselfMeet(int startNum, int endNum, int tag ) {
		// startNum becomes the page parameter and endNum becomes limit. For example, (2, 20)
		// requests page=2&limit=20.
		String requestURL = "https://api.service.example/Mobile/App/myselfMeetList?token=" + app.getProperty("token")+ "&page=" + startNum+ "&limit=" + endNum;
		requestURL = Config.getRequestUrl(requestURL);
		StringRequest stringRequest = new StringRequest(Request.Method.GET,
				requestURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String s) {
				// This removes every tracked request with this tag, including others the caller
				// started with the same tag, and it calls no cancel.
				cancelHttp(tag);
				String resultInfo = "获取数据失败，请检查下网络";
				JSONObject jsonObject;
				try {
					jsonObject = JSON.parseObject(s);
					if (jsonObject.containsKey("msg")) {
						resultInfo = jsonObject.getString("msg");
					}
					if (jsonObject.containsKey("success")) {
						boolean isSuccess = jsonObject.getBooleanValue("success");
						if (isSuccess) {
							//解析我的活动列表
							if (jsonObject.containsKey("data")) {
								// Items are read from data.meets.items. A missing level at any
								// point falls through to a 200 message with the server's msg or
								// the default text.
								JSONObject listMeet = jsonObject.getJSONObject("data");
								if(listMeet.containsKey("meets")){
									JSONObject listInfo = listMeet.getJSONObject("meets");
									if(listInfo.containsKey("items")) {
										JSONArray meetList = listInfo.getJSONArray("items");
										List<Meet> list_meet_view = new ArrayList<Meet>();
										for (int i = 0; i < meetList.size(); i++) {
											Meet meet = FormatUtil.explainMeet(meetList
													.getJSONObject(i));
											// Items that FormatUtil.explainMeet returns null for
											// are skipped, so the list can be shorter than items.
											// An empty items array still sends 201 with an empty
											// list.
											if (meet != null) {
												list_meet_view.add(meet);
											}
										}
										Message message = new Message();
										message.what = 201;
										message.obj = list_meet_view;
										uiHandler.handleMessage(message);
										return;
									}
								}
							}
						}
					}
				} catch (Exception e) {
				}
				Message message = new Message();
				message.what = 200;
				message.obj = resultInfo;
				uiHandler.handleMessage(message);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				cancelHttp(tag);
				Message message = new Message();
				message.what = 200;
				message.obj = "获取数据失败,请检查下网络";
				uiHandler.handleMessage(message);
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		stringRequest.setTag(tag);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	/**
	 * The roadshows the user is invited to, page pageIndex of 10. Success is 101 with a
	 * List<InvitedMeet>; failure is 100 with a message. Tag 100.
	 */
	@Override
	public void getInvitedMeet(int pageIndex) {
		// The failure code doubles as the request tag, so the callbacks' cancelHttp(tag) drops
		// tracked requests carrying that value.
		final int tag = GET_INVITED_FAIL;
		String requestURL = "https://api.service.example/Mobile/App/invitedMeetList?token=" + app.getProperty("token") + "&page=" + pageIndex + "&limit=10";
		requestURL = Config.getRequestUrl(requestURL);
		StringRequest stringRequest = new StringRequest(Request.Method.GET, requestURL, s -> {
			cancelHttp(tag);
			String resultInfo = "获取数据失败，请检查下网络";
			try {
				JSONObject jsonObject = JSON.parseObject(s);
				if (jsonObject.containsKey("msg")) {
					resultInfo = jsonObject.getString("msg");
				}
				// Unlike getMyselfMeet, success without "data" or "items" still sends the success
				// code, here with an empty list.
				if (jsonObject.getBooleanValue("success")) {
					JSONObject data = jsonObject.getJSONObject("data");
					JSONArray items = data == null ? null : data.getJSONArray("items");
					List<InvitedMeet> list = new ArrayList<InvitedMeet>();
					for (int i = 0; items != null && i < items.size(); i++) {
						JSONObject item = items.getJSONObject(i);
						InvitedMeet meet = new InvitedMeet();
						// Fields are copied without defaults, so a missing key leaves null in the
						// InvitedMeet.
						meet.setMid(item.getString("mid"));
						meet.setMeetTitle(item.getString("meetTitle"));
						meet.setStartTime(item.getString("startTime"));
						meet.setEndTime(item.getString("endTime"));
						meet.setOrgName(item.getString("orgName"));
						list.add(meet);
					}
					Message message = new Message();
					message.what = GET_INVITED_SUCCESS;
					message.obj = list;
					uiHandler.handleMessage(message);
					return;
				}
			} catch (Exception e) {
			}
			Message message = new Message();
			message.what = GET_INVITED_FAIL;
			message.obj = resultInfo;
			uiHandler.handleMessage(message);
		}, volleyError -> {
			cancelHttp(tag);
			Message message = new Message();
			message.what = GET_INVITED_FAIL;
			message.obj = "获取数据失败,请检查下网络";
			uiHandler.handleMessage(message);
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		stringRequest.setTag(tag);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void cancelHttp(int tag) {
		List<Request<?>> listLast = new ArrayList<Request<?>>();
		for (Request<?> request : requestList) {
			// getTag() is the Integer boxed by setTag, and tag is boxed for equals, so the values
			// are compared. Every request tracked by this class has a tag set.
			if (request.getTag().equals(tag)) {
				listLast.add(request);
			}
		}
		requestList.removeAll(listLast);
	}

	@Override
	public void cancelAll() {
		// Already-cancelled requests are skipped, and the list is then cleared, so later
		// cancelHttp calls find nothing.
		for (Request<?> request : requestList) {
			if (!request.isCanceled()) {
				request.cancel();
			}
		}
		requestList.clear();
	}

}
