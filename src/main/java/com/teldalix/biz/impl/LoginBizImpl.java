/*
 * Sends login requests through the shared Volley queue and fetches agreement or help page text
 * with xUtils HttpUtils. Each outcome goes to the caller's Handler through a direct handleMessage
 * call, with a what code and an obj payload. login reports GET_SUCCESS with a LoginResultInfo, or
 * GET_FAIL with a message string. getWebPageForApp reports 101 with the page text or 102 with a
 * message. Its xUtils handle is kept in listHttpHandlers under tag 100 until a callback removes
 * it; cancleHttp and removeHttpHandler act only on that list, while login's Volley requests are
 * kept in requestList.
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
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.LoginBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.LoginResultInfo;
import com.teldalix.entry.ThirdAccount;
import com.teldalix.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class LoginBizImpl implements LoginBiz {

	//登入验证结果
	public static final int GET_SUCCESS = 110; //登入成功
	public static final int GET_FAIL = 111; //登入失败
	public static final int GET_CALCEL = 2; //登入验证已取消
	//存储HttpHandler
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	//uiHandler
	private Handler uiHandler = null;
	//存储请求
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	//请求队列
	private RequestQueue mRequestQueue = null;
	/**
	 * 后台网络处理层
	 * @param context  上下文
	 * @param uiHandler  处理返回的数据
	 */
	public LoginBizImpl(Context context, Handler uiHandler) {
		this.uiHandler = uiHandler;
		if (mRequestQueue == null) {
			// The queue comes from the application singleton, so requests from every instance of
			// this class share one queue.
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
	}
	/**
	 * 验证当前用户名{@param userName}和密码{@param password}是否正确
	 *
	 * 1.如果正确返回 用户的相关信息 (GET_SUCCESS)
	 * 2.如果验证出错或发生异常则返回 GET_FAIL 及出错信息
	 */
	@Override
	public void login(final String userName, final String password, final int tag,
					  Object objFrom) {
		String url = Config.getRequestUrl("https://api.service.example/Mobile/app/login" + "?1=1");
		StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
				new com.android.volley.Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// cancleHttp matches only xUtils handles in listHttpHandlers, so if tag is
						// 100 this also cancels a pending getWebPageForApp load.
						cancleHttp(tag);
						Message msg = new Message();
						// A body that is not a JSON object makes parsing or a later call throw;
						// the empty catch then falls through to the generic failure message below.
						try {
							JSONObject jsonObject = JSON.parseObject(response);
							boolean isSuccess = false;
							String resultStr = "";
							// A reply without "success", or with success true but no "data", gets
							// no message inside this block and ends in the generic "登录失败" failure.
							if (jsonObject.containsKey("success")) {
								isSuccess = jsonObject.getBooleanValue("success");
								if (isSuccess) {
									//正常返回登入的结果
									if (jsonObject.containsKey("data")) {
										JSONObject resultObj = jsonObject.getJSONObject("data");
										LoginResultInfo loginResultInfo = new LoginResultInfo();

										// Each field is copied only when its key is present, and a
										// present but null value becomes "". resultStr is reused
										// as scratch space for every field.
										if (resultObj.containsKey("uid")) {
											resultStr = resultObj.getString("uid");
											loginResultInfo.setUid(resultStr == null ? ""
													: resultStr);
										}
										if (resultObj.containsKey("userClass")) {
											resultStr = resultObj.getString("userClass");
											loginResultInfo.setUserClass(resultStr == null ? ""
													: resultStr);
										}
										if (resultObj.containsKey("avatar")) {
											resultStr = resultObj.getString("avatar");
											loginResultInfo.setAvatar(resultStr == null ? ""
													: resultStr);
										}
										if (resultObj.containsKey("nickerName")) {
											resultStr = resultObj.getString("nickerName");
											loginResultInfo.setNickerName(resultStr == null ? ""
													: resultStr);
										}
										if (resultObj.containsKey("user")) {
											resultStr = resultObj.getString("user");
											loginResultInfo.setUser(resultStr == null ? ""
													: resultStr);
										}

										if (resultObj.containsKey("token")) {
											resultStr = resultObj.getString("token");
											loginResultInfo.setToken(resultStr == null ? ""
													: resultStr);
										}
										//绑定邀请使用
										if (resultObj.containsKey("showBind")) {
											boolean showBind = resultObj
													.getBooleanValue("showBind");
											loginResultInfo.setShowBind(showBind);
										}
										//保存是否首次登录提示
										if (resultObj.containsKey("tipAuth")) {
											// tipAuth is stored as the "isFirstLogin" preference
											// before the success message is sent, so it is already
											// saved when the UI reacts.
											boolean istipAth = resultObj.getBoolean("tipAuth");
											PreferencesUtils.putBoolean(MyApplication.getInstance(), "isFirstLogin",istipAth);
										}

										msg.what = GET_SUCCESS;
										msg.obj = loginResultInfo;
										// The Handler's handleMessage runs right here in the
										// Volley callback instead of being queued, and the return
										// stops the generic failure below from also being sent.
										uiHandler.handleMessage(msg);
										return;
									}
								} else {
									// For failures, data.action takes precedence over msg. For
									// example,
									// {"success":false,"msg":"x","data":{"action":"bind"}} sends
									// "bind". With neither key present, the message is "".
									if (jsonObject.containsKey("msg")) {
										resultStr = jsonObject.getString("msg");
									}
									if (jsonObject.containsKey("data")) {
										JSONObject failJson = jsonObject.getJSONObject("data");
										if (failJson.containsKey("action")) {
											resultStr = failJson.getString("action");
										} else {
											if (jsonObject.containsKey("msg")) {
												resultStr = jsonObject.getString("msg");
											}
										}
									}
									msg.what = LoginBizImpl.GET_FAIL;
									msg.obj = resultStr;
									uiHandler.handleMessage(msg);
									return;
								}
							}

						} catch (Exception e) {
						}
						// This is reached when parsing throws, when "success" is missing, or when
						// success is true without "data".
						msg.what = LoginBizImpl.GET_FAIL;
						msg.obj = "登录失败";
						uiHandler.handleMessage(msg);
					}
				}, new com.android.volley.Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport error or timeout, after the retry, ends here. It clears tracking the
				// same way as a response does.
				cancleHttp(tag);
				Message msg = new Message();
				msg.what = LoginBizImpl.GET_FAIL;
				msg.obj = "登录失败,请检查下网络!";
				uiHandler.handleMessage(msg);
			}
		}) {

			@Override
			public Map<String, String> getHeaders() {
				// 设置cookie
				Map<String, String> headers = new HashMap<String, String>();
				// The header map starts empty, and Config.setVolleyCookie's return value is used
				// as the request headers.
				return Config.setVolleyCookie(headers);
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				// objFrom selects the login mode. null sends userName and pwd. A ThirdAccount
				// sends its own fields, and userName and password are ignored. A String means
				// verification-code login, with password carrying the code. Any other type sends
				// only appId.
				if (objFrom == null || objFrom instanceof ThirdAccount) {
					if (objFrom == null) {
						params.put("userName", userName);
						params.put("pwd", password);
					} else {
						if ((objFrom != null && objFrom instanceof ThirdAccount)) {
							ThirdAccount ta = (ThirdAccount) objFrom;
							params.put("type", ta.getPlatform());
							params.put("openId", ta.getOpenId());
							params.put("nickerName", ta.getNickerName());
							params.put("avatar", ta.getAvatar());
							params.put("unionId", ta.getUnionid());
							params.put("mobile", ta.getMobile());
							params.put("verification", ta.getVerification());
							params.put("pwd", ta.getPwd());
						}
					}
				} else {
					if (objFrom != null && objFrom instanceof String) {//验证码登录
						params.put("userName", userName);
						params.put("verification", password);
					}
				}

				// appId is added in every mode, including when no credentials were added.
				params.put("appId", "android");
				return params;
			}
		};
		stringRequest.setRequestQueue(mRequestQueue);
		// Volley sets a 10 s first timeout and allows one retry. With multiplier 1.0 the timeout
		// grows by 10000 × 1, so the retry waits up to 20 s.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
		// The int tag is boxed to an Integer here.
		stringRequest.setTag(tag);
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);
	}

    /**
	 * 获取协议及帮助页面内容
	 */
	@Override
	public void getWebPageForApp(String token, final String type) {
		// 10000 is the connection timeout in milliseconds for this HttpUtils instance.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reusing the shared cookie store sends the session cookies from earlier requests with
		// this one.
		if(Config.cookieStore != null){
			httpUtils.configCookieStore(Config.cookieStore);
		}
		String urlStr = "https://api.service.example/Mobile/app3/getWebPageForApp?token=" + token;
		final String url = Config.getRequestUrl(urlStr);
		HttpHandler<String> httpHandler = httpUtils.send(
				HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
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
						// The request has finished, so its tag-100 entry is only dropped from
						// tracking, not cancelled.
						removeHttpHandler(100);
						Message msg = new Message();
						msg.what = 102;
						msg.obj = "网络异常,加载失败";
						uiHandler.handleMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						removeHttpHandler(100);
						// The first successful load publishes this client's cookie store as
						// Config.cookieStore. Later calls pick it up at the configCookieStore
						// step.
						DefaultHttpClient dhc = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if(Config.cookieStore == null){
							Config.cookieStore = dhc.getCookieStore();
						}

						// The default text is replaced by "msg" whenever the reply has one, and
						// this text is also what a failure sends.
						String resultInfo = "加载失败...";
						try {
							JSONObject jsonObject = JSON.parseObject(responseInfo.result);
							if (jsonObject.containsKey("msg")) {
								resultInfo = jsonObject.getString("msg");
							}
							if (jsonObject.containsKey("success")) {
								boolean isSuccess = jsonObject
										.getBooleanValue("success");
								if (isSuccess) {
									if (jsonObject.containsKey("data")) {
										// On success the text is reset to "" and then filled from
										// the key that matches type: "1" gives register_agreement,
										// "2" gives live_room_help, "3" gives live_room_agreement,
										// and "protocol_privacy" gives its own key. Any other
										// type, or a missing key, sends 101 with "".
										resultInfo = "";
										JSONObject obj = jsonObject
												.getJSONObject("data");
										if("1".equals(type)) {
											if (obj.containsKey("register_agreement")) {
												resultInfo = obj.getString("register_agreement");
											}
										}else if("2".equals(type)) {
											if (obj.containsKey("live_room_help")) {
												resultInfo = obj.getString("live_room_help");
											}
										} else if("3".equals(type)) {
											if (obj.containsKey("live_room_agreement")) {
												resultInfo = obj.getString("live_room_agreement");
											}
										}else if("protocol_privacy".equals(type)) {
                                            if (obj.containsKey(type)) {
                                                resultInfo = obj.getString(type);
                                            }
                                        }
										Message msg = new Message();
										msg.what = 101;
										msg.obj = resultInfo;
										uiHandler.handleMessage(msg);
										return;
									}
								}
							}
						} catch (Exception e) {
						}
						Message msg = new Message();
						msg.what = 102;
						msg.obj = resultInfo;
						uiHandler.handleMessage(msg);
					}
				});
		HttpClient httpClient = new HttpClient();
		// Every call registers under the fixed tag 100. Because removeHttpHandler(100) drops all
		// tag-100 entries, the first load to finish also drops the handles of other loads still
		// running.
		httpClient.setTag(100);
		httpClient.setHandler(httpHandler);
		listHttpHandlers.add(httpClient);
	}
	@Override
	public void cancleHttp(int tag) {
		// Matches are collected first and removed after the loop, so the list is not changed while
		// it is being indexed.
		List<HttpClient> listLast = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				listLast.add(httpClient);
				HttpHandler<String> h = httpClient.getHandler();
				h.cancel();
			}
		}
		listHttpHandlers.removeAll(listLast);
	}

	/**
	 * Works like cancleHttp but without calling cancel. The callbacks use it once their request
	 * has already finished.
	 */
	public void removeHttpHandler(int tag) {
		List<HttpClient> listLast = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				listLast.add(httpClient);
			}
		}
		listHttpHandlers.removeAll(listLast);
	}
}
