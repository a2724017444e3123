/*
 * Fetches talent lists, one user's profile and that user's road-show items over the shared Volley
 * queue, and reports results through direct handleMessage calls on the given Handler. Each method
 * has its own tag and a matching pair of message codes: talentList 100 gives 101 or 102,
 * getUserInfo 200 gives 201 or 202, and talentRoadShow 300 gives 301 or 302. Successful talent
 * lists arrive as parsed Intelligent objects, the profile as one Intelligent, and road-show items
 * as the raw JSON array. A reply drops requests with its own tag from requestList, and cancelAll
 * cancels and clears them all.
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
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.IntelligentPersonBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Intelligent;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IntelligentPersonBizImpl implements IntelligentPersonBiz {
	
	private MyApplication app;
	
	/**
	 * Tracks requests sent by this instance so cancelAll can cancel them; entries leave when a
	 * reply arrives for their tag.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	
	private RequestQueue mRequestQueue = null;
	
	private Handler handler = null;
	
	public IntelligentPersonBizImpl(Context context, Handler handler) {
		super();
		this.handler = handler;
		this.app = (MyApplication)context.getApplicationContext();
		this.mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void talentList(int positionId, int page, int limit) {
		String url = "https://api.service.example/Mobile/App4/talentList?";
		// Logged out, the token is sent empty, for example
		// "talentList?token=&positionId=3&page=1&limit=10".
		String token = "";
		if(Config.isLogin){
			token = app.getProperty("token");
		}
		url = url + "token=" + token + "&positionId=" + positionId + "&page=" + page + "&limit=" + limit;
		url = Config.getRequestUrl(url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>() {
			
			@Override
			public void onResponse(String arg0) {
				// Drops only tag-100 requests, so profile and road-show requests stay tracked.
				cancelHttp(100);
				String errorMsg = "获取数据失败，请检查下网络";
				try{
					JSONObject object = JSON.parseObject(arg0);
					if(object.containsKey("msg")){
						errorMsg = object.getString("msg");
					}
					if(object.containsKey("success")) {
						if(object.getBooleanValue("success")) {
							if(object.containsKey("data")) {
								JSONObject dataObject = object.getJSONObject("data");
								if(dataObject.containsKey("list")) {
									JSONObject listObject = dataObject.getJSONObject("list");
									if(listObject.containsKey("items")) {
										List<Intelligent> list = new ArrayList<>();
										
										JSONArray itemArray = listObject.getJSONArray("items");
										// A null or empty items array skips the loop but still
										// sends 101 with an empty list.
										if(itemArray != null && itemArray.size() > 0) {
											for(int i=0; i<itemArray.size(); i++) {
												JSONObject itemObject = itemArray.getJSONObject(i);
												
												// A null result here throws at setMeet below, and
												// the catch turns the whole page into the 102
												// failure.
												Intelligent intelligent = FormatUtil.analysisIntelligentJson(itemObject);
												
												// Every Intelligent gets a Meet, and it stays blank
												// when "relatedMeet" is absent or null.
												Meet meet = new Meet();
												if(itemObject.containsKey("relatedMeet")) {
													JSONObject meetObject = itemObject.getJSONObject("relatedMeet");
													if(meetObject != null) {
														if(meetObject.containsKey("title")) {
															String meetTitle = meetObject.getString("title");
															// Present but empty or null fields are stored as "",
															// while absent keys leave the Meet's own defaults.
															if(StringUtils.isEmpty(meetTitle)) {
																meetTitle = "";
															}
															meet.setMeetTitle(meetTitle);
														}
														
														if(meetObject.containsKey("mid")) {
															String mid = meetObject.getString("mid");
															if(StringUtils.isEmpty(mid)) {
																mid = "";
															}
															meet.setMid(mid);
														}
														
														if(meetObject.containsKey("p_status")) {
															Integer status = meetObject.getInteger("p_status");
															if(status == null) {
																// A null play status is stored as -1 so the Meet
																// always receives an int.
																status = -1;
															}
															meet.setPlayStatus(status);
														}
														
														if(meetObject.containsKey("orientation")) {
															String orientation = meetObject.getString("orientation");
															if(StringUtils.isEmpty(orientation)) {
																orientation = "";
															}
															meet.setOrientation(orientation);
														}
														
														if(meetObject.containsKey("startTime")) {
															String startTime = meetObject.getString("startTime");
															if(StringUtils.isEmpty(startTime)) {
																startTime = "";
															}
															meet.setStartTime(startTime);
														}
														
														if(meetObject.containsKey("endTime")) {
															String endTime = meetObject.getString("endTime");
															if(StringUtils.isEmpty(endTime)) {
																endTime = "";
															}
															meet.setEndTime(endTime);
														}
													}
												}
												intelligent.setMeet(meet);
												
												list.add(intelligent);
											}
										}
										
										
										// 101 carries a List of Intelligent; every failure path
										// below reports 102 with a String instead.
										Message msg = new Message();
										msg.what = 101;
										msg.obj = list;
										handler.handleMessage(msg);
										
										return;
									}
								}
							}
						}
					}
				}catch (Exception e) {
					
				}
				
				// Reached when any expected key is missing, success is false, or parsing threw;
				// the text is the server "msg" if one was read.
				Message msg = new Message();
				msg.what = 102;
				msg.obj = errorMsg;
				handler.handleMessage(msg);
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				cancelHttp(100);
				Message msg = new Message();
				msg.what = 102;
				msg.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(msg);
			}
		}){
			@Override
			public Map<String, String> getHeaders(){
				Map<String, String> map = new HashMap<String, String>();
				map = Config.setVolleyCookie(map);
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		request.setTag(100);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	@Override
	public void getUserInfo(String hisUid) {
		String url = "https://api.service.example/Mobile/App4/getUserInfo?";
		String token = "";
		if(Config.isLogin){
			token = app.getProperty("token");
		}
		// hisUid is appended unencoded, so it must already be safe to place in a query string.
		url = url + "token=" + token + "&hisUid=" + hisUid;
		url = Config.getRequestUrl(url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				cancelHttp(200);
				String errorMsg = "获取数据失败，请检查下网络";
				try{
					JSONObject object = JSON.parseObject(arg0);
					if(object.containsKey("msg")){
						errorMsg = object.getString("msg");
					}
					if(object.containsKey("success")) {
						if(object.getBooleanValue("success")) {
							// A response without "data" falls through to the 202 failure even when
							// success is true.
							if(object.containsKey("data")) {
								JSONObject dataObj = object.getJSONObject("data");
								// The whole data object is parsed as a single Intelligent, with no
								// relatedMeet handling.
								Intelligent intelligent = FormatUtil.analysisIntelligentJson(dataObj);
								Message msg = new Message();
								msg.what = 201;
								msg.obj = intelligent;
								handler.handleMessage(msg);
								
								return;
							}
						}
					}
				}catch (Exception e) {
				}
				
				Message msg = new Message();
				msg.what = 202;
				msg.obj = errorMsg;
				handler.handleMessage(msg);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				cancelHttp(200);
				Message msg = new Message();
				msg.what = 202;
				msg.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(msg);
			}
		}){
		

			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				map = Config.setVolleyCookie(map);
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		request.setTag(200);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	@Override
	public void talentRoadShow(String hisUid, int page) {
		String url = "https://api.service.example/Mobile/App4/talentRoadShow?";
		String token = "";
		if(Config.isLogin){
			token = app.getProperty("token");
		}
		// Page size is fixed at 10, for example
		// "...talentRoadShow?token=&hisUid=7&limit=10&page=2".
		url = url + "token=" + token + "&hisUid=" + hisUid + "&limit=10&page=" + page;
		url = Config.getRequestUrl(url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Listener<String>() {

			@Override
			public void onResponse(String arg0) {
				cancelHttp(300);
				String errorMsg = "获取数据失败，请检查下网络";
				try{
					JSONObject object = JSON.parseObject(arg0);
					if(object.containsKey("msg")){
						errorMsg = object.getString("msg");
					}
					if(object.containsKey("success")) {
						if(object.getBooleanValue("success")) {
							if(object.containsKey("data")) {
								JSONObject dataObject = object.getJSONObject("data");
								if(dataObject.containsKey("list")) {
									JSONObject listObject = dataObject.getJSONObject("list");
									if(listObject.containsKey("items")) {
										// Items are not converted here, so the 301 handler
										// receives a JSONArray and must parse it itself.
										JSONArray itemArray = listObject.getJSONArray("items");
										Message msg = new Message();
										msg.what = 301;
										msg.obj = itemArray;
										handler.handleMessage(msg);
										
										return;
									}
								}
							}
						}
					}
				}catch(Exception e) {
					
				}
				
				Message msg = new Message();
				msg.what = 302;
				msg.obj = errorMsg;
				handler.handleMessage(msg);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				cancelHttp(300);
				Message msg = new Message();
				msg.what = 302;
				msg.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(msg);
			}
		}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> map = new HashMap<String, String>();
				map = Config.setVolleyCookie(map);
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		// The 10 s timeout with one retry at backoff 1.0 allows a second attempt of 20 s.
		request.setRetryPolicy(new DefaultRetryPolicy(10*1000, 1, 1.0f));
		request.setTag(300);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	@Override
	public void cancelHttp(int code) {
		List<Request<?>> list = new ArrayList<Request<?>>();
		for(Request<?> r : requestList){
			// Tags are boxed ints such as 100, compared by value through equals.
			if(r.getTag().equals(code)){
				list.add(r);
			}
		}
		// Matched requests are only removed from tracking, not cancelled.
		requestList.removeAll(list);
	}

	@Override
	public void cancelAll() {
		// Cancels requests of all three tags at once, then empties the list so later replies have
		// nothing to remove.
		for(Request<?> r : requestList){
    		if(!r.isCanceled()){
    			r.cancel();
    		}
    	}
    	requestList.clear();
	}

}
