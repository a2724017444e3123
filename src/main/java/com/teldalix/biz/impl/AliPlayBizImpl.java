/*
 * Wraps four payment-service GET calls (payment signature, organisation balance, monthly
 * recharge/consume history, recharge lookup by number) as Volley string requests and reports each
 * result to the caller's Handler as a Message. Each request gets an integer tag, is recorded in
 * requestList and then queued; the tag doubles as the id that cancelHttp uses to drop it from
 * requestList when its callback fires. Success and failure use two further message codes per call,
 * so the Handler must switch on what to tell them apart. Parsing failures and network errors both
 * end in the failure code with a text message.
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
import com.teldalix.application.MyApplication;
import com.teldalix.biz.AliPlayBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.PayBalance;
import com.teldalix.utils.FormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AliPlayBizImpl implements AliPlayBiz {
	
	/** MyApplication全局变量*/
	private MyApplication app;
	
	/** 主线程更新UI */
	private Handler uiHandler = null;
	
	/** 与Http请求相关 */	
	private List<Request<?>> requestList = new ArrayList<Request<?>>(); // 保存requestQueue相关信息
	/**
	 * Shared queue taken from the application singleton; requestList above tracks only what this
	 * instance queued, so cancelAll never touches other callers' requests.
	 */
	private RequestQueue mRequestQueue = null;
	
	/**
	 * The context is only used to reach the MyApplication instance for reading the stored token;
	 * the handler receives every result message.
	 */
	public AliPlayBizImpl(Context context, Handler handler) {
		this.uiHandler = handler;
		app = (MyApplication) context.getApplicationContext();
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}

	/**
	 * Asks for a payment signature for the given price; success sends code 10068 with a map
	 * holding sign and out_trade_no, failure sends 10069 with a message string.
	 */
	public void getPaySign(double price) {
		// When not logged in the token parameter is sent empty rather than omitted.
		String token = Config.isLogin?app.getProperty("token"):"";
		String requestUrl = Config.getRequestUrl("https://api.payment-service.example/Mobile/App3/getPaySign?price="+price+"&token="+token);
		StringRequest strRequest = new StringRequest(Request.Method.GET, requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						// The response has arrived, so this request is removed from tracking;
						// because removal is by tag, any other pending getPaySign request with tag
						// 10067 is dropped from the list too.
						cancelHttp(10067);
						String msg = "获取数据失败，请检查下网络";
						try {
							JSONObject resultObj = JSON.parseObject(response);
							// A server msg replaces the default text, so a rejected request shows
							// the server's reason in the failure message.
							if(resultObj.containsKey("msg")){
								msg = resultObj.getString("msg");
							}
							// Success needs success true, a data object and a sign inside it; if
							// any is missing control falls through to the failure message.
							if(resultObj.containsKey("success") && resultObj.getBooleanValue("success") 
									&& resultObj.containsKey("data")){
								JSONObject dataObj = resultObj.getJSONObject("data");
								if(dataObj.containsKey("sign")){
									String sign = dataObj.getString("sign");
									// out_trade_no stays an empty string when detail or its field
									// is absent, so the map always has both keys.
									String out_trade_no = "";
									if(dataObj.containsKey("detail")){
										JSONObject detailObj = dataObj.getJSONObject("detail");
										if(detailObj.containsKey("out_trade_no")){
											out_trade_no = detailObj.getString("out_trade_no");
										}
									}
									Map<String,String> map = new HashMap<String,String>();
									map.put("sign", sign);
									map.put("out_trade_no", out_trade_no);
									Message message = new Message();
									message.what = 10068;
									message.obj = map;
									uiHandler.sendMessage(message);
									return;
								}
							}
						} catch (Exception e) {
						}
						// Reached on a parse exception or an incomplete payload; handleMessage
						// runs the handler's code directly on the current thread instead of
						// queueing it like sendMessage does.
						Message message = new Message();
						message.what = 10069;
						message.obj = msg;
						uiHandler.handleMessage(message);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network or HTTP errors give the fixed text; any server msg is not read
						// here.
						cancelHttp(10067);
						Message message = new Message();
						message.what = 10069;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}
				}) {
			// Headers come from Config.setVolleyCookie, which returns the map to send, so its
			// return value is the one used.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> headers = new HashMap<String, String>();
				headers = Config.setVolleyCookie(headers);
				return headers;
			}
		};
		strRequest.setRequestQueue(mRequestQueue);
		// Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and multiplier 1.0 grows
		// the timeout to 20000 ms for the retry.
		strRequest.setRetryPolicy(new DefaultRetryPolicy(
				10000, 1,
				1.0F));
		// The tag is what cancelHttp matches against the boxed requestId, so it must stay equal to
		// the id passed there.
		strRequest.setTag(10067);
		requestList.add(strRequest);
		mRequestQueue.add(strRequest);

	}

	/**
	 * Fetches the balance for an organisation code; success sends 10071 with a PayBalance built
	 * from data, failure sends 10072.
	 */
	public void getOrgBalance(String orgCode){
		String orgBalanceUrl = Config.getRequestUrl("https://api.payment-service.example/Mobile/App3/getRoomOrgBalance?token="+(Config.isLogin?app.getProperty("token"):"")+"&oid="+orgCode);
		StringRequest strRequest = new StringRequest(Request.Method.GET,orgBalanceUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						cancelHttp(10070);
						String msg = "获取数据失败，请检查下网络";
						try {
							JSONObject object = JSON.parseObject(response);
							if(object.containsKey("msg")){
								msg = object.getString("msg");
							}
							if(object.containsKey("success") && object.getBooleanValue("success")
									&& object.containsKey("data")){
								// The whole data object is passed to FormatUtil; an exception it
								// throws is caught below and reported as failure.
								PayBalance balance = FormatUtil.explandPayBalance(object.getJSONObject("data")) ;
								Message message = new Message();
								message.what = 10071;
								message.obj = balance;
								uiHandler.sendMessage(message);
								return;
							}
						} catch (Exception e) {
						}
						Message message = new Message();
						message.what = 10072;
						message.obj = msg;
						uiHandler.handleMessage(message);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelHttp(10070);
						Message message = new Message();
						message.what = 10072;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers = Config.setVolleyCookie(headers);
				return headers;
			}
		};
		strRequest.setRequestQueue(mRequestQueue);
		strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		strRequest.setTag(10070);
		requestList.add(strRequest);
		mRequestQueue.add(strRequest);
	}

	/**
	 * Loads one page of recharge and consume records for a month; success sends 10074 with a list
	 * of PayBalance, failure sends 10075.
	 */
	public void getRechageConsum(String monthDate,int page,int limit){
		// page, limit and monthDate are concatenated into the query as given.
		String requestUrl = Config.getRequestUrl("https://api.payment-service.example/Mobile/App3/getRechageConsume?token="+(Config.isLogin?app.getProperty("token"):"")+"&page="+page+"&limit="+limit+"&monthDate="+monthDate);
		StringRequest strRequest = new StringRequest(Request.Method.GET,requestUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						cancelHttp(10073);
						String msg = "获取数据失败，请检查下网络";
						try {
							JSONObject resultObj = JSON.parseObject(response);
							if(resultObj.containsKey("msg")){
								msg = resultObj.getString("msg");
							}
							if(resultObj.containsKey("success") && resultObj.getBooleanValue("success")
									&& resultObj.containsKey("data")){
								JSONObject dataObj = resultObj.getJSONObject("data");
								// The list sits at data.rechageConsumeList.items; an empty items
								// array still counts as success and sends an empty list.
								if(dataObj.containsKey("rechageConsumeList")){
									JSONObject rechageConsumeObj = dataObj.getJSONObject("rechageConsumeList");
									if(rechageConsumeObj.containsKey("items")){
										List<PayBalance> balanceList = new ArrayList<PayBalance>();
										JSONArray array = rechageConsumeObj.getJSONArray("items");
										// Each item is cast to JSONObject; a non-object item
										// throws and the whole response is reported as failure.
										for(int i = 0; i < array.size(); i++){
											balanceList.add(FormatUtil.explandPayBalance((JSONObject)array.get(i))) ;
										}
										Message message = new Message();
										message.what = 10074;
										message.obj = balanceList;
										uiHandler.sendMessage(message);
										return;
									}
								}
							}
						} catch (Exception e) {
						}
						Message message = new Message();
						message.what = 10075;
						message.obj = msg;
						uiHandler.handleMessage(message);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelHttp(10073);
						Message message = new Message();
						message.what = 10075;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers = Config.setVolleyCookie(headers);
				return headers;
			}
		};
		strRequest.setRequestQueue(mRequestQueue);
		strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		strRequest.setTag(10073);
		requestList.add(strRequest);
		mRequestQueue.add(strRequest);
	}

	/**
	 * Looks up by recharge number but parses the same data.rechageConsumeList.items shape as
	 * getRechageConsum, replying with 10077 and a list or 10078 and a message.
	 */
	public void getRechargeByRechargeNo(String rechargeNo) {
		String rechargeByNoUrl = Config.getRequestUrl("https://api.payment-service.example/Mobile/App3/getRechargeByRechargeNo?token="+(Config.isLogin?app.getProperty("token"):"")+"&rechargeNo="+rechargeNo);
		StringRequest strRequest = new StringRequest(Request.Method.GET,rechargeByNoUrl,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						cancelHttp(10076);
						String msg = "获取数据失败，请检查下网络";
						try {
							JSONObject resultObj = JSON.parseObject(response);
							if(resultObj.containsKey("msg")){
								msg = resultObj.getString("msg");
							}
							if(resultObj.containsKey("success") && resultObj.getBooleanValue("success")
									&& resultObj.containsKey("data")){
								JSONObject dataObj = resultObj.getJSONObject("data");
								if(dataObj.containsKey("rechageConsumeList")){
									JSONObject rechageConsumeObj = dataObj.getJSONObject("rechageConsumeList");
									if(rechageConsumeObj.containsKey("items")){
										List<PayBalance> balanceList = new ArrayList<PayBalance>();
										JSONArray array = rechageConsumeObj.getJSONArray("items");
										for(int i = 0; i < array.size(); i++){
											balanceList.add(FormatUtil.explandPayBalance((JSONObject)array.get(i))) ;
										}
										Message message = new Message();
										message.what = 10077;
										message.obj = balanceList;
										uiHandler.sendMessage(message);
										return;
									}
								}
							}
						} catch (Exception e) {
						}
						Message message = new Message();
						message.what = 10078;
						message.obj = msg;
						uiHandler.handleMessage(message);
					}

				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelHttp(10076);
						Message message = new Message();
						message.what = 10078;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				headers = Config.setVolleyCookie(headers);
				return headers;
			}
		};
		strRequest.setRequestQueue(mRequestQueue);
		strRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
		strRequest.setTag(10076);
		requestList.add(strRequest);
		mRequestQueue.add(strRequest);
	}

	/**
	 * Only removes requests from requestList; it does not call cancel on them, so it is meant for
	 * requests whose response has already arrived.
	 */
	public void cancelHttp(int requestId) {
		List<Request<?>> newRequestList = new ArrayList<Request<?>>();
		for(Request<?> request : requestList){
			// getTag returns the Integer set by setTag and equals compares it with the autoboxed
			// id, so 10067 matches only requests tagged 10067.
			if(request.getTag().equals(requestId)){
				newRequestList.add(request);
			}
		}
		// Matches are collected first and removed afterwards because removing inside the for-each
		// loop would throw ConcurrentModificationException.
		requestList.removeAll(newRequestList);
	}

	/**
	 * Cancels every tracked request not yet cancelled and empties the list; Volley does not
	 * deliver responses for cancelled requests, so their listeners are not called afterwards.
	 */
	public void cancelAll() {
		for (Request<?> request : requestList) {
			if (!request.isCanceled())
				request.cancel();
		}
		requestList.clear();
	}

}
