/*
 * Loads the home-screen data from the meet API: banner ads, the top meet of the last 24 hours,
 * pages of not-yet-started meets, the user's related and today's meets, and pages of boutique
 * meets. Each fetch runs asynchronously through xUtils HttpUtils, or Volley for WithMe, and turns
 * the JSON reply into FlowImageInfo or Meet objects. Results and failures reach the caller as a
 * Message code plus obj on the Handler given at construction. Every in-flight request is
 * registered under the caller's int tag so cancleHttp can stop it, and each callback deregisters
 * its tag. Cookies are shared through the static Config.cookieStore.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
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
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.MainFonudBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.Meet;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class MainFoundBizImpl implements MainFonudBiz {


	/**
	 * Message.what codes passed to uiHandler. On success, obj is a List<FlowImageInfo> for
	 * banners, a Meet or null for the one-day meet, a List<Meet> for paged or boutique meets, and
	 * a Map for WithMe. On every failure code, obj is a String to show the user.
	 */
	public static final int GET_BANNER_SUCCESS = 0;
	public static final int GET_DATA_FAIL = 1;
	public static final int GET_ONE_DAY_MEET_SUCCESS = 2;
	public static final int GET_MORE_DATA_SUCCESS = 3;
	public static final int GET_MORE_DATA_FAIL = 4;
	public static final int GET_WITH_ME_SUCCESS = 5;
	public static final int GET_TODAYMEET_SUCCESS = 6;
	public static final int GET_JINPIN_SUCCESS = 7;
	public static final int GET_JINPIN_FAIL = 8;
	

	/**
	 * xUtils handlers paired with their caller tag, kept so that cancleHttp can call cancel on
	 * them.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	/**
	 * Volley requests tagged with the caller's int, newest first. Only WithMe adds to this list.
	 */
	public List<Request<?>> requestList = new ArrayList<Request<?>>();
	/**
	 * Filled lazily from the application's shared queue on the first WithMe call.
	 */
	RequestQueue requestQueue = null;
	
	private Context context = null;
	private Handler uiHandler = null;
	private MyApplication app = null;

	/**
	 * The application context is cast to MyApplication, whose getProperty("token") supplies the
	 * login token for URLs.
	 */
	public MainFoundBizImpl(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;
		app  = (MyApplication) context.getApplicationContext();
	}

	/**
	 * Cancels every xUtils and Volley request carrying this tag and stops tracking them. Several
	 * requests may share one tag, and all of them are cancelled.
	 */
	public void cancleHttp(int tag) {
		List<HttpClient> listHttpHandlers_todel = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				listHttpHandlers_todel.add(httpClient);
				HttpHandler handler = httpClient.getHandler();
				handler.cancel();
			}
		}
		// Matches are collected first and removed afterwards, because removing from a list during
		// the for-each loop below would throw ConcurrentModificationException.
		listHttpHandlers.removeAll(listHttpHandlers_todel);

		// volley请求移除 取消
		List<Request<?>> listRequests_todel = new ArrayList<Request<?>>();
		for (Request<?> request : requestList) {
			// The tag is autoboxed to Integer and WithMe stored an Integer tag, so equals compares
			// by value.
			if (request.getTag().equals(tag)) {
				if (!request.isCanceled()) {
					request.cancel();
				}
				listRequests_todel.add(request);
			}
		}
		requestList.removeAll(listRequests_todel);
	}

	/**
	 * Drops tracking for a tag without cancelling anything; every callback calls it once its
	 * request has finished. Any other request still using the same tag is dropped from both lists
	 * too, after which cancleHttp can no longer reach it.
	 */
	public void removeHttpHandler(int tag) {

		List<HttpClient> listHttpHandlers_todel = new ArrayList<HttpClient>();

		if (listHttpHandlers != null) {

			// xutils 移除
			for (int i = 0; i < listHttpHandlers.size(); i++) {
				HttpClient httpClient = listHttpHandlers.get(i);
				if (httpClient.getTag() == tag) {
					listHttpHandlers_todel.add(httpClient);
				}

			}
			listHttpHandlers.removeAll(listHttpHandlers_todel);

			// volley请求移除
			List<Request<?>> listRequests_todel = new ArrayList<Request<?>>();
			for (Request<?> request : requestList) {
				if (request.getTag().equals(tag)) {
					listRequests_todel.add(request);
				}
			}
			requestList.removeAll(listRequests_todel);

		}

	}

	@Override
	public void GetBanner(final int tag) {

		// 10 s connection timeout. The reply text is decoded as UTF-8.
		HttpUtils http_utils = new HttpUtils(10000);
		http_utils.configResponseTextCharset("UTF-8");
		// Once some earlier reply has captured the shared cookie store, each new HttpUtils reuses
		// it so the session carries over.
		if (Config.cookieStore != null) {
			// 有cookie
			http_utils.configCookieStore(Config.cookieStore);
		}

		PackageManager pm = context.getPackageManager();

		PackageInfo pinfo = null;
		// The app's own versionName is sent to the server. If the package lookup fails, the stored
		// "oldVersion" preference is used, defaulting to "3.2".
		try {
			pinfo = pm.getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		String version;
		if (pinfo!=null) {
			version = pinfo.versionName;
		} else {
			version = PreferencesUtils.getString(context.getApplicationContext(), "oldVersion", "3.2");
		}

		String url = "http://api.meetapp.example/Mobile/app/getBanner"+"?app_version="+version;
		// send returns at once. The returned handler is registered under the tag below so the
		// request can be cancelled while it is in flight.
		HttpHandler handler = http_utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				// Deregisters before notifying, so a cancleHttp issued from the UI code that
				// handles the message will not find this finished request.
				removeHttpHandler(tag);
				UIUtils.sysTemOut(arg1);

				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "请求失败,请检查下网络";
				// handleMessage is called directly instead of sendMessage, so the UI logic runs
				// right away on the callback's thread rather than being queued on the Handler's
				// looper.
				uiHandler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				removeHttpHandler(tag);

				// The first successful reply in the app stores this client's cookie store in
				// Config. Later requests, from any method here, then reuse it.
				DefaultHttpClient client = (DefaultHttpClient) http_utils.getHttpClient();

				if (Config.cookieStore == null) {
					Config.cookieStore = client.getCookieStore();
				}

				String json = arg0.result;
				UIUtils.sysTemOut(json);
				try {

					JSONObject jsonObject = JSON.parseObject(json);
					// Each guard must pass to reach a success message. A missing key, success
					// false, or any exception during parsing falls through to the generic "data
					// failed" message at the end.
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {
							if (jsonObject.containsKey("data")) {

								JSONObject j_data = jsonObject.getJSONObject("data");
								if (j_data.containsKey("ad")) {
									JSONArray ad_array = j_data.getJSONArray("ad");

									List<FlowImageInfo> flowImageInfos = new ArrayList<FlowImageInfo>();

									for (int i = 0; i < ad_array.size(); i++) {
										JSONObject banner_jsonObject = ad_array.getJSONObject(i);
										FlowImageInfo info = new FlowImageInfo();

										// A key present with a JSON null becomes "", so consumers
										// of FlowImageInfo never see null for a field the server
										// sent. An absent key leaves the field unset.
										if (banner_jsonObject.containsKey("advId")) {
											String advId = banner_jsonObject.getString("advId");
											if (advId == null) {
												advId = "";
											}
											info.setAdvId(advId);
										}

										if (banner_jsonObject.containsKey("advLink")) {
											String advLink = banner_jsonObject.getString("advLink");
											if (advLink == null) {
												advLink = "";
											}
											info.setAdvLink(advLink);
										}

										if (banner_jsonObject.containsKey("advPic")) {
											String advPic = banner_jsonObject.getString("advPic");
											if (advPic == null) {
												advPic = "";
											}
											if (advPic.contains("Http")) {
												// 适配
												advPic = advPic.replace("Http", "http");
											}
											info.setAdvPic(advPic);
										}

										if (banner_jsonObject.containsKey("advName")) {

											String advName = banner_jsonObject.getString("advName");
											if (advName == null) {
												advName = "";
											}
											info.setAdvName(advName);
										}

										if (banner_jsonObject.containsKey("advMid")) {
											String advMid = banner_jsonObject.getString("advMid");

											if (advMid == null) {
												advMid = "";
											}
											info.setAdvMid(advMid);
										}

										flowImageInfos.add(info);
									}

									// An empty "ad" array still counts as success and posts an
									// empty list.
									Message msg = new Message();
									msg.what = GET_BANNER_SUCCESS;
									msg.obj = flowImageInfos;
									uiHandler.handleMessage(msg);

									return;
								}

							}

						}

					}

				} catch (Exception e) {
				}

				// Reached only when no success message was posted and returned above.
				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "获取数据失败";
				uiHandler.handleMessage(msg);
			}

		});

		// Registered after send returns. The callback could only deregister this entry once it is
		// in the list.
		HttpClient http_client = new HttpClient();
		http_client.setTag(tag);
		http_client.setHandler(handler);
		listHttpHandlers.add(http_client);

	}

	@Override
	public void GetTopDayMeet(final int tag) {

		HttpUtils http_utils = new HttpUtils(10000);
		http_utils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			// 有cookie
			http_utils.configCookieStore(Config.cookieStore);
		}

		String url = "";
		// A logged-in user's token is appended so the server can tailor the result. Anonymous
		// users get the plain URL.
		if (Config.isLogin) {
			url = "http://api.meetapp.example/Mobile/app/topMeetIn24hour" + "?token=" + app.getProperty("token");
			
		}else {
			url = "http://api.meetapp.example/Mobile/app/topMeetIn24hour";
		}
		
		HttpHandler handler = http_utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				removeHttpHandler(tag);
				UIUtils.sysTemOut(arg1);

				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				removeHttpHandler(tag);

				DefaultHttpClient client = (DefaultHttpClient) http_utils.getHttpClient();

				if (Config.cookieStore == null) {
					Config.cookieStore = client.getCookieStore();
				}

				String json = arg0.result;
				UIUtils.sysTemOut(json);
				try {

					JSONObject jsonObject = JSON.parseObject(json);
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {
							if (jsonObject.containsKey("data")) {

								JSONObject j_data = jsonObject.getJSONObject("data");
								if (j_data.containsKey("meet")) {
									// 放一条数据
									Meet meet = FormatUtil.explainMeet(j_data.getJSONObject("meet"));
									// A "meet" object that FormatUtil cannot parse is reported as
									// a data failure rather than as an empty success.
									if (meet == null) {
										Message msg = new Message();
										msg.what = GET_DATA_FAIL;
										msg.obj = "获取数据失败";
										uiHandler.handleMessage(msg);
										return;
									}
									
									// A mid of "-1" marks that there is no meet, so success is
									// posted with a null obj. Handlers of GET_ONE_DAY_MEET_SUCCESS
									// must accept null.
									if (meet.getMid().equals("-1")) {
										
										Message msg = new Message();
										msg.what = GET_ONE_DAY_MEET_SUCCESS;
										msg.obj = null;
										uiHandler.handleMessage(msg);
										return;
										
									}else {
										
										Message msg = new Message();
										msg.what = GET_ONE_DAY_MEET_SUCCESS;
										msg.obj = meet;
										uiHandler.handleMessage(msg);
										return;
									}

								}

							}

						}

					}

				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "获取数据失败";
				uiHandler.handleMessage(msg);
			}

		});

		HttpClient http_client = new HttpClient();
		http_client.setTag(tag);
		http_client.setHandler(handler);
		listHttpHandlers.add(http_client);
	}

	@Override
	public void GetRscNotStartMeets(int page, int limit, final int tag) {

		HttpUtils http_utils = new HttpUtils(10000);
		http_utils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			// 有cookie
			http_utils.configCookieStore(Config.cookieStore);
		}

		// Anonymous URL by default, e.g. page=2, limit=10 gives "?page=2&limit=10". When logged
		// in, it is replaced by one with the token first.
		String url = "http://api.meetapp.example/Mobile/app/rscNotStartMeets" + "?page=" + page + "&limit=" + limit;
		
		if (Config.isLogin) {
			url = "http://api.meetapp.example/Mobile/app/rscNotStartMeets" + "?token=" + app.getProperty("token")+"&page=" + page + "&limit=" + limit;
		}
		
		
		HttpHandler handler = http_utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				removeHttpHandler(tag);
				UIUtils.sysTemOut(arg1);

				// Paged loads report GET_MORE_DATA_FAIL rather than GET_DATA_FAIL, so the UI can
				// tell a failed "load more" apart from a failed first load.
				Message msg = new Message();
				msg.what = GET_MORE_DATA_FAIL;
				msg.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				removeHttpHandler(tag);

				DefaultHttpClient client = (DefaultHttpClient) http_utils.getHttpClient();

				if (Config.cookieStore == null) {
					Config.cookieStore = client.getCookieStore();
				}

				String json = arg0.result;
				UIUtils.sysTemOut(json);
				try {

					JSONObject jsonObject = JSON.parseObject(json);
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {
							if (jsonObject.containsKey("data")) {

								JSONObject j_data = jsonObject.getJSONObject("data");
								if (j_data.containsKey("meets")) {
									JSONObject j_meets = j_data.getJSONObject("meets");
									if (j_meets.containsKey("items")) {
										JSONArray j_items = j_meets.getJSONArray("items");

										List<Meet> mMeets = new ArrayList<Meet>();
										// Items FormatUtil cannot parse are skipped, so the list
										// may be shorter than the page size or empty.
										for (int i = 0; i < j_items.size(); i++) {
											Meet meet = FormatUtil.explainMeet(j_items.getJSONObject(i));
											if (meet!=null) {
												mMeets.add(meet);
											}
										}

										Message msg = new Message();
										msg.what = GET_MORE_DATA_SUCCESS;
										msg.obj = mMeets;
										uiHandler.handleMessage(msg);
										return;
									}
								}

							}

						}

					}

				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = GET_MORE_DATA_FAIL;
				msg.obj = "获取数据失败";
				uiHandler.handleMessage(msg);
			}

		});

		HttpClient http_client = new HttpClient();
		http_client.setTag(tag);
		http_client.setHandler(handler);
		listHttpHandlers.add(http_client);
	}
	
	@Override
	public void WithMe(final int tag) {
		
		String url = "";
		
		// The token is added only for logged-in users, in the same way as the other token-aware
		// requests.
		if (Config.isLogin) {
			url = "http://api.meetapp.example/Mobile/App2/todayMeet" + "?token=" +app.getProperty("token");
		}else {
			url = "http://api.meetapp.example/Mobile/App2/todayMeet";
		}
		StringRequest request = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				removeHttpHandler(tag);
				String json = response;
				UIUtils.sysTemOut(json);
				try {

					JSONObject jsonObject = JSON.parseObject(json);
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {
							if (jsonObject.containsKey("data")) {

								List<Meet> mMeets = new ArrayList<Meet>();
								
								JSONObject j_data = jsonObject.getJSONObject("data");
								// Only a reply with "aboutMe" reaches success. "todayMeet" is read
								// only inside this branch and is optional, giving an empty list
								// when absent.
								if (j_data.containsKey("aboutMe")) {
									JSONArray j_aboutme = j_data.getJSONArray("aboutMe");
									
									//解析和我相关的会议
									for (int i = 0; i < j_aboutme.size(); i++) {
										Meet meet = FormatUtil.explainMeet(j_aboutme.getJSONObject(i));
										if (meet != null) {
											mMeets.add(meet);
										}
										
									}
									
									List<Meet> mMeets_today = new ArrayList<Meet>();
									//今日之约
									if (j_data.containsKey("todayMeet")) {
										
										JSONObject j_todaymeet = j_data.getJSONObject("todayMeet");
										if (j_todaymeet.containsKey("items")) {
											
											JSONArray j_items = j_todaymeet.getJSONArray("items");
											
											for (int i = 0; i < j_items.size(); i++) {
												Meet meet = FormatUtil.explainMeet(j_items.getJSONObject(i));
												if (meet != null) {
													mMeets_today.add(meet);
												}
											}
											
										}
										
									}
									
									// The Map carries both lists under the keys "aboutMe" and
									// "todayMeet". Either list may be empty.
									Map<String, List<Meet>> map_meets = new HashMap<String, List<Meet>>();
									//和我相关的
									map_meets.put("aboutMe", mMeets);
									//存放今日之约列表
									map_meets.put("todayMeet", mMeets_today);
									
									Message msg = new Message();
									msg.what = GET_WITH_ME_SUCCESS;
									msg.obj = map_meets;
									uiHandler.handleMessage(msg);
									return;
									
									
								}

							}

						} else {
							// When success is false, the server's own "msg" text is shown if
							// present. Otherwise the generic failure message is used.
							if (jsonObject.containsKey("msg")) {
								String msg_str = jsonObject.getString("msg");
								Message msg = new Message();
								msg.what = GET_DATA_FAIL;
								msg.obj = msg_str;
								uiHandler.handleMessage(msg);
								return;
							}
						}

					}

				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "获取数据失败";
				uiHandler.handleMessage(msg);
			}
			
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {

				// Network or HTTP errors, including a final timeout after the retry, deregister
				// the tag and report a network failure.
				removeHttpHandler(tag);

				Message msg = new Message();
				msg.what = GET_DATA_FAIL;
				msg.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(msg);
				
			}
		}) {
			// This request does not go through HttpUtils, so the shared cookies are attached as
			// headers built by Config.setVolleyCookie on each send.
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> map = new HashMap<String, String>();
				map = Config.setVolleyCookie(map);
				return map;
			}
		};
		
		// The queue is fetched once and kept for later WithMe calls.
		if (requestQueue==null) {
			// 取应用共享的请求队列
			requestQueue = MyApplication.getInstance().getRequestQueue();
		}
		
		request.setRequestQueue(requestQueue);
		
		// 10 s initial timeout and one retry. With a backoff multiplier of 1, Volley grows the
		// timeout to 10000 + 10000×1 = 20000 ms for the retry.
		DefaultRetryPolicy policy = new DefaultRetryPolicy(10000, 1, 1f);
		request.setRetryPolicy(policy);
		
		request.setTag(tag);
		// Inserted at index 0, so the newest request comes first. The tag set above lets
		// cancleHttp match it.
		requestList.add(0, request);
		
		requestQueue.add(request);
		
	}

	@Override
	public void BoutiqueMeet(final int tag,int page,int limit) {
		
		HttpUtils http_utils = new HttpUtils(10000);
		http_utils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			// 有cookie
			http_utils.configCookieStore(Config.cookieStore);
		}

		// Unlike the other meet lists, no token is sent even when the user is logged in.
		String url = "http://api.meetapp.example/Mobile/App2/boutiqueMeet?" + "page=" + page + "&limit=" + limit;
		
		HttpHandler handler = http_utils.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

				removeHttpHandler(tag);
				UIUtils.sysTemOut(arg1);

				Message msg = new Message();
				// Boutique loads use their own GET_JINPIN_* codes, for network errors here and for
				// parse failures below alike.
				msg.what = GET_JINPIN_FAIL;
				msg.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {

				removeHttpHandler(tag);

				DefaultHttpClient client = (DefaultHttpClient) http_utils.getHttpClient();

				if (Config.cookieStore == null) {
					Config.cookieStore = client.getCookieStore();
				}

				String json = arg0.result;
				UIUtils.sysTemOut(json);
				try {

					JSONObject jsonObject = JSON.parseObject(json);
					if (jsonObject.containsKey("success")) {
						if (jsonObject.getBooleanValue("success")) {
							if (jsonObject.containsKey("data")) {

								JSONObject j_data = jsonObject.getJSONObject("data");
								if (j_data.containsKey("boutiqueMeet")) {
									JSONArray array = j_data.getJSONArray("boutiqueMeet");
									
									List<Meet> mMeets = new ArrayList<Meet>();
									for (int i = 0; i < array.size(); i++) {
										// 放一条数据
										Meet meet = FormatUtil.explainMeet(array.getJSONObject(i));
										if (meet != null) {
											mMeets.add(meet);
										}
									}
									
									Message msg = new Message();
									msg.what = GET_JINPIN_SUCCESS;
									msg.obj = mMeets;
									uiHandler.handleMessage(msg);
									return;

								}

							}

						}

					}

				} catch (Exception e) {
				}

				Message msg = new Message();
				msg.what = GET_JINPIN_FAIL;
				msg.obj = "获取数据失败";
				uiHandler.handleMessage(msg);
				
			}
		});
		
		// Tracked under the tag like the other xUtils requests, so cancleHttp(tag) can stop a
		// boutique page load while it is still in flight.
		HttpClient http_client = new HttpClient();
		http_client.setTag(tag);
		http_client.setHandler(handler);
		listHttpHandlers.add(http_client);
		
	}

}
