/*
 * Wraps four contact-related server calls and turns each reply into a Message passed straight to
 * the caller's Handler through handleMessage, so the handler's code runs inside the network
 * callback. searchFromPhone, inviteRegisterSendSms and addToSource POST form fields through the
 * application's shared Volley queue. orgSource sends a GET through an xUtils HttpUtils whose
 * cookie store is shared through Config.cookieStore. Each call has its own code family, 100 for
 * search (101 ok, 102 fail), 200 for invites, 300 for adds and 400 for org source, and the base
 * code tags the request. Only the xUtils handle from orgSource is kept in listHttpHandlers, which
 * cancleHttp, cancleAll and removeHttpHandler work on.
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
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.PhoneContactsBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Contacts;
import com.teldalix.entry.HttpClient;
import com.teldalix.utils.StringUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class PhoneContactsBizImpl implements PhoneContactsBiz{
	/**
	 * Holds tagged xUtils request handles. In this class only orgSource adds one, tagged 400, and
	 * the cancel and remove methods take entries out by tag.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();// 后台异步线程集合
	private Handler handler = null;
	private Context context = null;
	/**
	 * Each Volley request is appended here just before it is queued.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	/**
	 * Set from the application in the constructor, and every POST in this class is added to it.
	 */
	private RequestQueue mRequestQueue = null;


	public PhoneContactsBizImpl(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		// mRequestQueue is still null on every construction, so each instance takes the shared
		// Volley queue.
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
	}

	@Override
	public void searchFromPhone(final String token,final String phones) {
		String url = "https://api.service.example/Mobile/app3/searchFromPhone";
		url += "?1=1";
		url = Config.getRequestUrl(url);
		// Volley calls onResponse or onErrorResponse for this POST. Each first drops any
		// listHttpHandlers entry tagged 100 and then reports to the handler.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						removeHttpHandler(100);
						try {
							// Fallback text sent with 102 when the reply carries no msg field.
							String errorMsg = "网络异常,请求失败!";
							// A null or malformed body throws or leaves jsonobject null. The catch
							// then reports it to the handler as 102.
							JSONObject jsonobject = JSON.parseObject(response);
							// Success needs a true success flag. A reply of
							// {"success":false,"msg":"x"} skips to the msg check below and sends
							// 102 with "x".
							if (jsonobject.containsKey("success")
									&& jsonobject.getBooleanValue("success")) {
								List<Contacts> list = new ArrayList<Contacts>();
								// A successful reply without data is not reported as success. It
								// falls through to the 102 branch below.
								if (jsonobject.containsKey("data")) {
									jsonobject = jsonobject
											.getJSONObject("data");
									if (jsonobject.containsKey("users")) {
										JSONArray array = jsonobject
												.getJSONArray("users");
										// A missing or empty users array still sends 101, with an
										// empty list.
										if (array != null && array.size() > 0) {
											for (int i = 0; i < array.size(); i++) {
												// Each contact is filled only from the keys present.
												// An absent key leaves that field as a new Contacts
												// has it.
												Contacts contacts = new Contacts();
												// The cast assumes every element of "users" is an
												// object. Anything else throws and is reported
												// as 102.
												JSONObject object = (JSONObject) array
														.get(i);
												if (object.containsKey("positionName")) {
													contacts.setPositionName(object.getString("positionName"));
												}
												if (object.containsKey("uid")) {
													contacts.setUid(object.getString("uid"));
												}
												if (object.containsKey("orgName")) {
													contacts.setOrgName(object.getString("orgName"));
												}
												if (object.containsKey("oldId")) {
													contacts.setContactsId(object.getInteger("oldId"));
												}
												if (object
														.containsKey("oldPhone")) {
													contacts.setPhoneNumber(object
															.getString("oldPhone"));
												}
												if (object
														.containsKey("nickerName")) {
													contacts.setName(object.getString("nickerName"));
												}
												if (object.containsKey("avatar")) {
													String linkUrl = "";
													linkUrl = object
															.getString("avatar");
													// Whatever StringUtils.isEmpty treats as empty is
													// stored as "", so a present avatar key always sets
													// a non-null string.
													if (StringUtils
															.isEmpty(linkUrl)) {
														linkUrl = "";
													}
													contacts.setAvatar(linkUrl);
												}
												if(object.containsKey("hasAttention2ThisFan")){
													// The flag is inverted. A hasAttention2ThisFan of 0
													// sets isRscUser true, any other number sets false,
													// and an absent key leaves it unset.
													if(object.getIntValue("hasAttention2ThisFan") == 0){
														contacts.setIsRscUser(true);
													}else{
														contacts.setIsRscUser(false);
													}
												}
												if(object.containsKey("isTalent")){
													contacts.setIsTalent(object.getIntValue("isTalent"));
												}
												// Every parsed contact gets item type 1.
												contacts.setItemType(1);
												list.add(contacts);
											}
										}
									}
									Message msg = new Message();
									msg.what = 101;
									msg.obj = list;
									// 101 carries the List<Contacts>. The return skips the failure
									// report below.
									handler.handleMessage(msg);
									return;
								}
							}
							if(jsonobject.containsKey("msg")){
								errorMsg = jsonobject.getString("msg");
							}
							Message msg = new Message();
							msg.what = 102;
							msg.obj = errorMsg;
							handler.handleMessage(msg);
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 102;
							msg.obj = "网络异常,请求失败!";
							handler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// Network and HTTP errors send 102 with a fixed text and no server
						// message.
						removeHttpHandler(100);
						Message msg = new Message();
						msg.what = 102;
						msg.obj = "网络异常,请求失败";
						handler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<String, String>();
				// Config.setVolleyCookie receives an empty map, and its return value is the header
				// map Volley sends.
				params = Config.setVolleyCookie(params);
				return params;
			}

			@Override
			protected Map<String, String> getParams() {
				// Volley form-encodes these pairs as the POST body of this StringRequest.
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("phones", phones);
				return params;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		// Volley's policy here allows one retry. With multiplier 1.0 the first attempt waits 10 s
		// and the retry's timeout grows to 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, // 默认超时时间，应设置一个稍微大点儿的
				1,// 默认最大尝试次数
				1.0f));// 默认超时时间倍率
		// Tag 100 matches the code this request's callbacks pass to removeHttpHandler.
		stringRequest.setTag(100);
		requestList.add(stringRequest);
		// Queuing starts the request asynchronously, so the method returns before any Message is
		// sent.
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void inviteRegisterSendSms(final String token, final String phones, final String snsRoomId, final String snsRoomName) {
		String url = "https://api.service.example/Mobile/app3/inviteRegisterSendSms";
		url += "?1=1";
		url = Config.getRequestUrl(url);
		// Follows the searchFromPhone flow with code 200. It sends 201 with no payload on a true
		// success flag, and otherwise 202 with the server msg or a fixed text.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						removeHttpHandler(200);
						try {
							String errorMsg = "网络异常,请求失败!";
							JSONObject jsonobject = JSON.parseObject(response);
							if (jsonobject.containsKey("success")
									&& jsonobject.getBooleanValue("success")) {
								Message msg = new Message();
								msg.what = 201;
								handler.handleMessage(msg);
							} else {
								if(jsonobject.containsKey("msg")){
									errorMsg = jsonobject.getString("msg");
								}
								Message msg = new Message();
								msg.what = 202;
								msg.obj = errorMsg;
								handler.handleMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 202;
							msg.obj = "网络异常,请求失败!";
							handler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						removeHttpHandler(200);
						Message msg = new Message();
						msg.what = 202;
						msg.obj = "网络异常,请求失败";
						handler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<String, String>();
				params = Config.setVolleyCookie(params);
				return params;
			}

			@Override
			protected Map<String, String> getParams() {
				// snsRoomId and snsRoomName are sent in the body alongside the phones string.
				Map<String, String> params = new HashMap<String, String>();
				params.put("token", token);
				params.put("phones", phones);
				params.put("snsRoomId", snsRoomId);
				params.put("snsRoomName", snsRoomName);
				return params;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, // 默认超时时间，应设置一个稍微大点儿的
				1,// 默认最大尝试次数
				1.0f));// 默认超时时间倍率
		stringRequest.setTag(200);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

	@Override
	public void orgSource(String oid, String token, final int page) {
		// Uses a 10 s timeout. The shared cookie store is attached only once an earlier response
		// has set it.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		// All parameters go in the GET query. limit=50 fixes the page size, so page 2 asks for the
		// second block of 50 items.
		String url = "https://api.service.example/Mobile/api/app/v4.7/desk/orgSource?oid="+oid+"&token="+token+"&page="+page+"&limit=50";
		url = Config.getRequestUrl(url);
		HttpHandler<String> httpHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {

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
						// Any transport failure sends 402 with a fixed text.
						removeHttpHandler(400);
						Message msg = new Message();
						msg.what = 402;
						msg.obj = "请求失败,请检查下网络";
						handler.handleMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						removeHttpHandler(400);
						DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						// The first successful xUtils response seeds Config.cookieStore from this
						// client, and later HttpUtils instances reuse it.
						if (null == Config.cookieStore) {
							Config.cookieStore = httpClient.getCookieStore();
						}
						try {
							JSONObject jsonobject = JSON.parseObject(
									arg0.result);
							if (jsonobject.containsKey("success")
									&& jsonobject.getBooleanValue("success")) {
								// Stays 1 when totalPages is missing.
								int totalPage = 1;
								Map<String, Object> map = null;
								if (jsonobject.containsKey("data")) {
									jsonobject = jsonobject
											.getJSONObject("data");
									if(jsonobject.containsKey("list")){
										jsonobject = jsonobject.getJSONObject("list");
										if(jsonobject.containsKey("totalPages")){
											totalPage = jsonobject.getIntValue("totalPages");
										}
										// The items object itself is the map sent to the handler,
										// with the page count added to it as a string under
										// "page". For example, totalPages 3 gives "page" = "3".
										if(jsonobject.containsKey("items")){
											map = jsonobject.getJSONObject("items");
											map.put("page", totalPage+"");
										}
									}
								}
								// 401 is sent even when data, list or items is missing, in which
								// case obj is null.
								Message msg = new Message();
								msg.what = 401;
								msg.obj = map;
								handler.handleMessage(msg);
								return;
							}
						} catch (Exception e) {
							// 解析异常
							UIUtils.toastMessage(context,e.getMessage());
						}
						// Reached on a false success flag, or after a parse error, which also
						// shows the exception message as a toast.
						Message msg = new Message();
						msg.what = 402;
						msg.obj = "请求失败,请检查下网络";
						handler.handleMessage(msg);
					}
				});
		// Wraps the xUtils handle with tag 400 so that cancleHttp(400) or cancleAll can cancel it
		// and the callbacks can drop it.
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(400);
		httpClient.setHandler(httpHandler);
		listHttpHandlers.add(httpClient);
	}

	@Override
	public void addToSource(final String oid, final String token, final String name, final String mobile) {
		String url = "https://api.service.example/Mobile/api/app/v4.7/desk/addToSource";
		url += "?1=1";
		url = Config.getRequestUrl(url);
		// Follows the inviteRegisterSendSms pattern with code 300. It sends 301 on success, and
		// otherwise 302 with the server msg or a fixed text.
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						removeHttpHandler(300);
						try {
							String errorMsg = "网络异常,请求失败!";
							JSONObject jsonobject = JSON.parseObject(response);
							if (jsonobject.containsKey("success")
									&& jsonobject.getBooleanValue("success")) {
								Message msg = new Message();
								msg.what = 301;
								handler.handleMessage(msg);
							} else {
								if(jsonobject.containsKey("msg")){
									errorMsg = jsonobject.getString("msg");
								}
								Message msg = new Message();
								msg.what = 302;
								msg.obj = errorMsg;
								handler.handleMessage(msg);
							}
						} catch (Exception e) {
							Message msg = new Message();
							msg.what = 302;
							msg.obj = "网络异常,请求失败!";
							handler.handleMessage(msg);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						removeHttpHandler(300);
						Message msg = new Message();
						msg.what = 302;
						msg.obj = "网络异常,请求失败";
						handler.handleMessage(msg);
					}
				}) {
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> params = new HashMap<String, String>();
				params = Config.setVolleyCookie(params);
				return params;
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("oid", oid);
				params.put("token", token);
				params.put("name", name);
				params.put("mobile", mobile);
				return params;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, // 默认超时时间，应设置一个稍微大点儿的
				1,// 默认最大尝试次数
				1.0f));// 默认超时时间倍率
		stringRequest.setTag(300);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}


	/**
	 * cancleHttp:取消异步线程. <br/>
	 * 
	 * @param cancleCode
	 */
	@Override
	public void cancleHttp(int cancleCode) {
		// Matches are collected first and removed after the loop, so the index loop never walks a
		// list that is shrinking.
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			// Every entry whose tag equals cancleCode is cancelled, so several requests sharing
			// one tag all stop.
			if (httpClient.getTag() == cancleCode) {
				list.add(httpClient);
				httpClient.getHandler().cancel();
			}

		}
		listHttpHandlers.removeAll(list);
	}

	@Override
	public void cancleAll() {
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			// An entry without a handle is not cancelled but is still removed.
			if (httpClient.getHandler() != null) {
				httpClient.getHandler().cancel();
			}
			list.add(httpClient);
		}
		listHttpHandlers.removeAll(list);
	}


	/**
	 * Drops entries with the given tag without cancelling them, and the callbacks call it once
	 * their request has finished. Tags 100, 200 and 300 are only set on Volley requests, which
	 * never enter this list, so calls with those codes remove nothing.
	 */
	public void removeHttpHandler(int RequestCode) {
		List<HttpClient> list = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == RequestCode) {
				list.add(httpClient);
			}
		}
		listHttpHandlers.removeAll(list);
	}
}
