/*
 * Builds GET requests for topic lists and keyword search, sends them through the shared Volley
 * queue, and reports each outcome by calling the given Handler's handleMessage directly. The
 * handler gets a `what` of GET_LIST_SUCCESS or GET_LIST_FAIL, and its `obj` holds a list of Meet,
 * the raw data object, or an error string. Every request is tagged GET_LIST_CODE and kept in
 * requestList. Each response or error calls cancelHttp, which drops that tag from the list.
 * cancelAll cancels whatever is still tracked and empties the list.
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
import com.teldalix.biz.GetSpecialTopicBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetSpecialTopicBizImpl implements GetSpecialTopicBiz {
	
	private MyApplication app;
	
	/**
	 * getSpecialTopic and search both use this one tag, so a reply to either one drops both
	 * methods' pending requests from requestList.
	 */
	public static final int GET_LIST_CODE = 11;		//请求对应标识码
	
	public static final int GET_LIST_SUCCESS = 0;	//获取数据成功
	public static final int GET_LIST_FAIL = 1;		//获取数据失败
	
	
	/**
	 * Holds only requests still in flight; a request is added just before it is queued and removed
	 * by cancelHttp or cancelAll.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	
	private RequestQueue mRequestQueue = null;
	
	private Context context = null;
	/**
	 * Receives handleMessage calls straight from the Volley callbacks, not through a message
	 * queue, so it runs on whichever thread Volley delivers on.
	 */
	private Handler uiHandler = null;
	
	public GetSpecialTopicBizImpl(Context context, Handler uiHandler){
		this.context = context;
		this.uiHandler = uiHandler;
		this.app = (MyApplication) this.context.getApplicationContext();
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	@Override
	public void getSpecialTopic(String search, int catid, int page, int limit,
			String order, int uid) {
		// search must not be null, because equals is called on it; an empty search picks a catid
		// branch, and any other value uses the search endpoint.
		String url = "";
		if (search.equals("")) {
			if (catid == -1) {
				//获取“全部”页面接口
				url = "https://api.service.example/Mobile/app/dynamic?page=" + page + "&limit=" + limit;
				if (Config.isLogin) {
					url += "&token=" + app.getProperty("token");
				}
			} else if (catid == 0) {	//“最喜欢”页面
				// In this catid 0 branch the order argument is sent as mid, and the rankType step
				// below may add it a second time.
				url = "https://api.service.example/Mobile/app/favorite2?&token=" + app.getProperty("token") + "&mid=" + order + "&limit=" + limit;
			} else {
				url = "https://api.service.example/Mobile/app/specialTopic?type=" + catid + "&page=" + page + "&limit=" + limit;
				if (Config.isLogin) {
					url += "&token=" + app.getProperty("token");
				}
			}
		} else {	//搜索接口
			try {
				// UTF-8 is always supported, so the empty catch is never reached and the query is
				// always encoded.
				search = URLEncoder.encode(search, "UTF-8");
			} catch (UnsupportedEncodingException e) {
			}
			url = "https://api.service.example/Mobile/app/meetSearch?page=" + page + "&limit=" +  limit + "&query=" + search;
			if (Config.isLogin) {
				url += "&token=" + app.getProperty("token");
			}
		}
		
		//添加排序参数
		if (order != null && !order.equals("")) {
			url += "&rankType=" + order;
		}
		
		url = Config.getRequestUrl(Config.isLogin ? url + "&token=" + app.getProperty("token") : url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Stops tracking every request tagged GET_LIST_CODE before parsing, so a later
				// cancelAll will not cancel requests that have already answered.
				cancelHttp(GET_LIST_CODE);
				// Stays as the failure text unless the body carries a "msg", which is then shown
				// for any failure that follows.
				String errorMsg = "获取数据失败，请检查下网络";
				try {
					// A body that does not parse, or a missing "data" or "meets" object, throws or
					// yields null; the catch or the fallback below then turns that into
					// GET_LIST_FAIL.
					JSONObject jsonObj = JSON.parseObject(response.toString());
					
					if (jsonObj.containsKey("msg"))
						errorMsg = jsonObj.getString("msg");
					
					if (jsonObj.containsKey("success")) {
						
						if (jsonObj.getBooleanValue("success")) {	//success = true
							JSONObject dataObj = jsonObj.getJSONObject("data");
							if (dataObj.containsKey("meets")) {
								
								JSONObject meets = dataObj.getJSONObject("meets");
								if (meets.containsKey("items")) {
									JSONArray items = meets.getJSONArray("items");
									
									List<Meet> list = new ArrayList<Meet>();
									for (int i = 0; i < items.size(); i++) {
										JSONObject item = items.getJSONObject(i);
										Meet meet = FormatUtil.explainMeet(item);
										// Items that FormatUtil cannot turn into a Meet are
										// skipped, so the list can be shorter than items, or
										// empty, and still count as success.
										if (meet != null)
											list.add(meet);
									}
									
									Message msg = new Message();
									msg.what = GET_LIST_SUCCESS;
									msg.obj = list;
									uiHandler.handleMessage(msg);
									
									return;	//退出响应
								}
							}
						} else {
							if (jsonObj.containsKey("msg")) {
								Message msg = new Message();
								msg.what = GET_LIST_FAIL;
								msg.obj = jsonObj.getString("msg");
								uiHandler.handleMessage(msg);
								return;
							}
						}
					}
				} catch (Exception e) {}
				// Used when "success" is missing, "meets" or "items" is absent, success is false
				// with no "msg", or an exception occurred.
				Message msg = new Message();
				msg.what = GET_LIST_FAIL;
				msg.obj = errorMsg;
				uiHandler.handleMessage(msg);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				
				cancelHttp(GET_LIST_CODE);
				Message msg = new Message();
				msg.what = GET_LIST_FAIL;
				msg.obj = "获取数据失败,请检查下网络";
				uiHandler.handleMessage(msg);
				
			}
		}){
			@Override
			public Map<String, String> getHeaders(){
				Map<String, String> map = new HashMap<String, String>();
				// Cookies come from Config on each call, so every retry sends the current cookie
				// state.
				map = Config.setVolleyCookie(map);
				return map;
			}
		};
		request.setRequestQueue(mRequestQueue);
		// With a 10 s first timeout, one retry and a backoff of 1.0, the retry waits 10000 + 10000
		// × 1.0 = 20000 ms.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		
		request.setTag(GET_LIST_CODE);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	@Override
	public void search(String query, int type, int page) {
		try {
			// The type and page values are passed as given; only the free-text query needs
			// encoding.
			query = URLEncoder.encode(query, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			
		}
		// For example, type=1 with query "ab" and page=3 gives
		// "...search?type=1&query=ab&limit=10&page=3"; the limit is fixed at 10.
		String url = "https://api.service.example/Mobile/App4/search?type=" + type + "&query=" + query + "&limit=10&page=" + page;
		
		if (Config.isLogin) {
			url += "&token=" + app.getProperty("token");
		}
		
		url = Config.getRequestUrl(url);
		
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
				cancelHttp(GET_LIST_CODE);
				String errorMsg = "获取数据失败，请检查下网络";
				try {
					JSONObject jsonObj = JSON.parseObject(response);
					
					if (jsonObj.containsKey("msg"))
						errorMsg = jsonObj.getString("msg");
					
					if (jsonObj.containsKey("success")) {
						if (jsonObj.getBooleanValue("success")) {
							// The data object goes to the handler unparsed; if "data" is absent it
							// is null and is still reported as success.
							JSONObject dataObj = jsonObj.getJSONObject("data");
							
							Message msg = new Message();
							msg.what = GET_LIST_SUCCESS;
							msg.obj = dataObj;
							uiHandler.handleMessage(msg);
							
							return;
						} else {
							if (jsonObj.containsKey("msg")) {
								Message msg = new Message();
								msg.what = GET_LIST_FAIL;
								msg.obj = jsonObj.getString("msg");
								uiHandler.handleMessage(msg);
								return;
							}
						}
					}
				} catch (Exception e) {
					
				}
				Message msg = new Message();
				msg.what = GET_LIST_FAIL;
				msg.obj = errorMsg;
				uiHandler.handleMessage(msg);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
				cancelHttp(GET_LIST_CODE);
				Message msg = new Message();
				msg.what = GET_LIST_FAIL;
				msg.obj = "获取数据失败,请检查下网络";
				uiHandler.handleMessage(msg);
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
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));
		
		request.setTag(GET_LIST_CODE);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	//从请求列表中移除指定标识的请求
	@Override
	public void cancelHttp(int code){
		List<Request<?>> list = new ArrayList<Request<?>>();
		for (Request<?> r : requestList){
			// Tags are boxed Integers, so equals matches by value, and a request without a tag
			// would throw here.
			if (r.getTag().equals(code)){
				list.add(r);
			}
		}
		// Only removes matches from tracking and does not call cancel on them.
		requestList.removeAll(list);
	}
	
	//取消当前页面全部网络请求
	@Override
	public void cancelAll(){
		// Skips requests that are already cancelled, then forgets every tracked request, so later
		// replies to them find nothing to drop.
		for (Request<?> r : requestList){
    		if (!r.isCanceled()){
    			r.cancel();
    		}
    	}
    	requestList.clear();
	}
	
}
