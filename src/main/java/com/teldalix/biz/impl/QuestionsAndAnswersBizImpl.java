/*
 * Fetches the live chat history for a mid with Volley and turns its items into QuestionsAndAnswers
 * entries for the caller's Handler. A successful parse sends what 1001 with the list. Every
 * failure sends what 1002 with either the server's msg or a default network-error text. The
 * request is tagged 1000, recorded in requestList and queued on the application's shared
 * RequestQueue, and both listeners drop it from requestList through cancelHttp(1000). Session
 * cookies are attached to the headers through Config.setVolleyCookie.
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
import com.teldalix.application.MyApplication;
import com.teldalix.biz.QuestionsAndAnswersBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.QuestionsAndAnswers;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionsAndAnswersBizImpl implements QuestionsAndAnswersBiz{

	private MyApplication app;
	private Context context;
	/**
	 * Requests queued by this object; entries are removed by tag in cancelHttp.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	/**
	 * Fetched from MyApplication on the first request and reused afterwards.
	 */
	private RequestQueue mRequestQueue = null;
	private Handler handler = null;
	
    public QuestionsAndAnswersBizImpl(Context context,Handler handler) {
            this.app = (MyApplication) context.getApplicationContext();
            this.handler = handler;
            this.context = context;
    }
	/**
	 * The result is delivered only through the Handler; nothing is returned.
	 */
	@Override
	public void liveInteractList(String mid) {
		String url = "http://api.app-service.example/api/app/v4.5/liveChatList";
		// When not logged in, the token parameter is sent empty, for example "?token=&mid=42".
		String userName = "";
		if(Config.isLogin){
			userName = app.getProperty("token");
		}
		// 传递GET所带的参数
		url += "?token=" + userName + "&mid=" + mid;
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					public void onResponse(String responseString) {
						cancelHttp(1000);
						// This default is kept unless the response carries msg, and it is used by
						// every 1002 path below.
						String msg = "获取数据失败，请检查下网络";
						try {
							JSONObject jsonObject = JSON
									.parseObject(responseString);
							// msg is read before success is checked, so later 1002 messages carry
							// the server's text whenever it was present.
							if (jsonObject.containsKey("msg")) {
								msg = jsonObject.getString("msg");
							}
		                    if(jsonObject.containsKey("success")){
		                        if(jsonObject.getBooleanValue("success")){
		        					if(jsonObject.containsKey("data")){
		        						JSONObject dataObject = jsonObject.getJSONObject("data");
		        						if(dataObject.containsKey("history"))
		        						{
		        							JSONObject historyObject = dataObject.getJSONObject("history");
		        							if(historyObject .containsKey("items"))
		        			                {
		        								JSONArray items = historyObject.getJSONArray("items");
		        								List<QuestionsAndAnswers> listData = new ArrayList<QuestionsAndAnswers>();
		        								// A null or empty items array still sends 1001, with
		        								// an empty list.
		        								if(items != null && items.size() > 0)
		        								{
		        				                    for(int i = 0 ; i < items.size() ; i ++){
		        				                    	JSONObject itemObject = items.getJSONObject(i);
		        				                    	QuestionsAndAnswers entry = new QuestionsAndAnswers();
		        				                    	
		        				                        // An empty speakType defaults to "1"; a missing key
		        				                        // leaves the type unset.
		        				                        if (itemObject.containsKey("speakType"))
		        				                        {
		        				                            String type = itemObject.getString("speakType");
		        				                            if (StringUtils.isEmpty(type)) 
		        				                            {
		        				                                type = "1";
		        				                            }
		        				                            entry.setType(type);
		        				                        }
		        				                        if (itemObject.containsKey("id"))
		        				                        {
		        				                            String id = itemObject.getString("id");
		        				                            // A missing key leaves the field unset, and a value
		        				                            // StringUtils.isEmpty flags is replaced with "". The
		        				                            // same rule applies to message and ctime.
		        				                            if (StringUtils.isEmpty(id)) 
		        				                            {
		        				                                id = "";
		        				                            }
		        				                            entry.setId(id);
		        				                        }
		        				                     
		        				                        if (itemObject.containsKey("message"))
		        				                        {
		        				                            String message = itemObject.getString("message");
		        				                            if (StringUtils.isEmpty(message))
		        				                            {
		        				                                message = "";
		        				                            }
		        				                            entry.setMessage(message);
		        				                        }
		                                                if(itemObject.containsKey("ctime"))
		                                                {
		                                                    String time = itemObject.getString("ctime");
		                                                    if (StringUtils.isEmpty(time)) 
		                                                    {
		                                                    	time = "";
		                                                    }
		                                                    entry.setTime(time);
		                                                }
		                                                listData.add(entry);
		        				                    }
		        								}
		               
		                                        Message message = new Message();
		                                        message.what = 1001;
		                                        message.obj = listData;
		                                        handler.handleMessage(message);
		                                        return;
		        			                }
		        						}
		        	
		        					}
		        	
		                        }
		                    }

							
						} catch (Exception e) {
							// Parsing errors report msg, which is still the default unless msg was
							// read before the exception.
							Message message = new Message();
							message.what = 1002;
							message.obj = msg;
							handler.handleMessage(message);
							return;
						}

						// Reached when success is false or missing, or when data, history or items
						// is absent.
						Message message = new Message();
						message.what = 1002;
						message.obj = msg;
						handler.handleMessage(message);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Untracks the request before reporting the network failure.
						cancelHttp(1000);
						Message message = new Message();
						message.what = 1002;
						message.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(message);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers = Config.setVolleyCookie(headers);
				return headers;
			}

		};
		
		if(mRequestQueue==null){
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
		request.setRequestQueue(mRequestQueue);
		// Volley retry policy: 10000 ms timeout, one retry, backoff multiplier 1.0.
		request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f)); 
		// Tag 1000 matches the cancelHttp(1000) calls in both listeners.
		request.setTag(1000);
		this.requestList.add(request);
		mRequestQueue.add(request);
	}
	/**
	 * Removes matching requests from requestList; it does not call cancel on them.
	 */
	@Override
	public void cancelHttp(int tag) {
		List<Request<?>> listCancel = new ArrayList<Request<?>>();
		for (Request<?> request : this.requestList) {
			// getTag returns an Object, and equals compares it against the boxed int. Every
			// request added here has a tag set, so getTag is not null.
			if(request.getTag().equals(tag)){
				listCancel.add(request);
			}
		}
		this.requestList.removeAll(listCancel);
	}

   
}
