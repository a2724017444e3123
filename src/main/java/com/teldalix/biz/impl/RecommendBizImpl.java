/*
 * Fetches the recommend tab's data from a REST backend and hands each parsed result to the Handler
 * given to the constructor. getTopNav uses an xUtils HttpUtils call; every other loader builds a
 * Volley StringRequest on the application's shared queue. Each loader owns an integer tag (100 to
 * 800): its success message uses tag+1 and its failure message tag+2, so getOpData with tag 600
 * reports 601 or 602. Each callback first calls cancleHttp with its own tag to drop the finished
 * call from the tracking lists. cancleAll cancels the Volley requests that are still being
 * tracked.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.RecommendBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.Filtrate;
import com.teldalix.entry.HotList;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.ItemRoadShow;
import com.teldalix.entry.Meet;
import com.teldalix.entry.PlateMsg;
import com.teldalix.entry.TopNav;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.PreferencesUtils;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 推荐tab页面BizImpl层（相关数据逻辑的具体实现）
 *
 */
public class RecommendBizImpl implements RecommendBiz{

	/**
	 * Application instance, used only to read the stored login token when Config.isLogin is true.
	 */
	private MyApplication app;
	private Context context;
	/**
	 * Receives every result. handleMessage is called directly rather than posted, so it runs on
	 * whichever thread invokes the network callback.
	 */
	private Handler handler = null;

	/**
	 * Pending xUtils calls, each wrapped with its tag so cancleHttp can find and cancel it. Only
	 * getTopNav adds entries here.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();//Http句柄
	/**
	 * Volley requests that are still tracked. cancleHttp removes them by tag and cancleAll cancels
	 * them all.
	 */
	private List<Request<?>> requestList = new ArrayList<>();
	/**
	 * Queue shared through the MyApplication singleton. Requests added here run alongside requests
	 * from the rest of the app.
	 */
	private RequestQueue mRequestQueue = null;
	
	/**
	 * The field starts as null, so the application is always resolved from the given context.
	 */
	public RecommendBizImpl(Context context, Handler handler){
		if(app == null){
			app = (MyApplication) context.getApplicationContext();
		}
		this.context = context;
		this.handler = handler;
		//初始网络请求队列
		mRequestQueue = MyApplication.getInstance().getRequestQueue();
	}
	
	/**
	 * Loads the top navigation, the plate tiles and the trends block in a single GET and delivers
	 * them as one Map under tag 500 (501 on success, 502 on failure). The filter value is appended
	 * to the URL as given. When the user is not logged in, the token parameter is left blank.
	 */
	@Override
	public void getTopNav(String filter) {
		// Sets a 10 second connection timeout. UTF-8 is forced for decoding the response text.
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reuses the cookie store captured by an earlier call, so the session cookies are sent
		// back to the server.
		if(Config.cookieStore!=null){
			httpUtils.configCookieStore(Config.cookieStore);
		}

		final String url = Config.getRequestUrl("https://api.service.example/api/app/v4.9/index/nav?token=" + (Config.isLogin?app.getProperty("token"):"") + "&filter=" + filter);
		HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET; // 请求方式
		HttpHandler httpHandler = httpUtils.send(method, url, new RequestCallBack<String>() {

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
				// Drops the tag-500 handler before reporting, so listHttpHandlers does not keep
				// finished calls.
				cancleHttp(500);//请求后自动把handler删除
				Message msg = new Message();
				msg.what = 502;
				msg.obj = "获取数据失败,请检查下网络";
				handler.handleMessage(msg);
			}

			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				cancleHttp(500);//请求后自动把handler删除
				// The first successful call stores this client's cookie store globally. Later
				// HttpUtils instances in this class pick it up in the constructor step above.
				DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils.getHttpClient();
				if(Config.cookieStore==null){
					Config.cookieStore = httpClient.getCookieStore();
				}
				// Default failure text. If the server sends its own "msg", that text replaces it
				// and is what the 502 message carries when parsing or the success check fails.
				String msg = "获取数据失败，请检查下网络";
				try{
					JSONObject jsonObject = JSON.parseObject(arg0.result);
					if(jsonObject.containsKey("msg")){
						msg = jsonObject.getString("msg");
					}

					// The server must report success true and include "data". Otherwise the code
					// falls through to the 502 message below.
					if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
							jsonObject.containsKey("data")){
						//请求成功
						Map<String,Object> map = new HashMap<>();
						JSONObject jsonData = jsonObject.getJSONObject("data");
						// A map key is only added when its JSON array exists and is non-empty. The
						// receiver must therefore expect "nav", "plate", "index" or "hotSearch" to
						// be absent.
						if(jsonData.containsKey("nav")){
							List<TopNav> nav_list = new ArrayList<>();
							JSONArray array = jsonData.getJSONArray("nav");
							if(array!=null&&array.size()>0){
								for (int i=0; i<array.size(); i++){
									TopNav bean = new TopNav();
									JSONObject item_obj = array.getJSONObject(i);
									// A missing key leaves the bean's setter uncalled. A present
									// but null id becomes -1, and a null or empty string becomes
									// "".
									if(item_obj.containsKey("id")){
										Integer id = item_obj.getInteger("id");
										if(id==null){
											id=-1;
										}
										bean.setId(id);
									}
									if(item_obj.containsKey("type")){
										String type = item_obj.getString("type");
										if(StringUtils.isEmpty(type)){
											type = "";
										}
										bean.setType(type);
									}
									if(item_obj.containsKey("title")){
										String title = item_obj.getString("title");
										if(StringUtils.isEmpty(title)){
											title = "";
										}
										bean.setTitle(title);
									}
									if(item_obj.containsKey("linkUrl")){
										String linkUrl = item_obj.getString("linkUrl");
										if(StringUtils.isEmpty(linkUrl)){
											linkUrl = "";
										}
										bean.setLinkUrl(linkUrl);
									}
									// path is written through setLinkUrl. When both linkUrl and
									// path are present, path is the value that remains.
									if(item_obj.containsKey("path")){
										String path = item_obj.getString("path");
										if(StringUtils.isEmpty(path)){
											path = "";
										}
										bean.setLinkUrl(path);
									}

									nav_list.add(bean);
								}
								map.put("nav",nav_list);
							}
						}

						if(jsonData.containsKey("plate")){
							List<PlateMsg> plate_list = new ArrayList<PlateMsg>();
							JSONArray array = jsonData.getJSONArray("plate");
							if(array!=null&&array.size()>0){
								for (int i=0; i<array.size(); i++){
									PlateMsg bean = new PlateMsg();
									JSONObject item_obj = array.getJSONObject(i);
									// Same defaults as the nav items: null id becomes -1 and empty
									// strings become "".
									if(item_obj.containsKey("id")){
										Integer id = item_obj.getInteger("id");
										if(id==null){
											id = -1;
										}
										bean.setId(id);
									}
									if(item_obj.containsKey("type")){
										String type = item_obj.getString("type");
										if(StringUtils.isEmpty(type)){
											type = "";
										}
										bean.setType(type);
									}
									if(item_obj.containsKey("title")){
										String title = item_obj.getString("title");
										if(StringUtils.isEmpty(title)){
											title = "";
										}
										bean.setTitle(title);
									}
									if(item_obj.containsKey("icon")){
										String icon = item_obj.getString("icon");
										if(StringUtils.isEmpty(icon)){
											icon = "";
										}
										bean.setIcon(icon);
									}
									if(item_obj.containsKey("hotIcon")){
										String hotIcon = item_obj.getString("hotIcon");
										if(StringUtils.isEmpty(hotIcon)){
											hotIcon = "";
										}
										bean.setHotIcon(hotIcon);
									}
									if(item_obj.containsKey("linkUrl")){
										String linkUrl = item_obj.getString("linkUrl");
										if(StringUtils.isEmpty(linkUrl)){
											linkUrl = "";
										}
										bean.setLinkUrl(linkUrl);
									}

									plate_list.add(bean);
								}
								map.put("plate",plate_list);
							}
						}

						if(jsonData.containsKey("trends")){
							JSONObject trends_obj = jsonData.getJSONObject("trends");
							// The trends index string goes into the map under "index" with no
							// conversion.
							if(trends_obj.containsKey("index")){
								String index = trends_obj.getString("index");
								if(StringUtils.isEmpty(index)){
									index = "";
								}
								map.put("index",index);
							}

							if(trends_obj.containsKey("hotSearch")){
								JSONArray hotSearch = trends_obj.getJSONArray("hotSearch");
								if(hotSearch!=null&&hotSearch.size()>0){
									List<String> searchList = new ArrayList<String>();
									String str = "";
									// Each entry is cast to String. A non-string entry throws, the
									// catch swallows it, and the caller gets 502 instead.
									for(int i=0; i<hotSearch.size(); i++){
										String st = (String) hotSearch.get(i);
										str += st + ",";
										searchList.add(st);
									}
									// Removes the trailing comma before saving. For ["a","b"], str
									// is "a,b," and "a,b" is stored under saveHotSearch. This runs
									// only when the array is non-empty, so the saved value is
									// never updated with an empty list.
									if(str.length()>0){
										String strSearch = str.substring(0,str.length()-1);
										PreferencesUtils.putString(context,"saveHotSearch",strSearch);
									}
									map.put("hotSearch",searchList);
								}
							}
						}

						Message msg_map = new Message();
						msg_map.what = 501;
						msg_map.obj = map;
						handler.handleMessage(msg_map);
						return;
					}
				}catch (Exception e){}
				Message msg_error = new Message();
				msg_error.what = 502;
				msg_error.obj = msg;
				handler.handleMessage(msg_error);
			}
		});
		// Registers the xUtils handler under tag 500 so cancleHttp(500) can cancel it.
		HttpClient pojo = new HttpClient();
		pojo.setTag(500);
		pojo.setHandler(httpHandler);
		listHttpHandlers.add(pojo);

	}

	/**
	 * Loads the operation blocks (banner, live, trailer, select, activity) for the given position
	 * into one Map, reported as 601 or 602. As in getTopNav, a key is absent when its array is
	 * missing or empty.
	 */
	@Override
	public void getOpData(String position) {
		String url = Config.getRequestUrl("https://api.service.example/api/app/v4.6/index/opData?token=" + (Config.isLogin?app.getProperty("token"):"") + "&position=" + position);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// Only drops the tag-600 entry from requestList; the request has already
						// finished by this point.
						cancleHttp(600);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								Map<String,Object> map = new HashMap<>();
								boolean hasBanner = jsonData.containsKey("banner");
								if(hasBanner){
									List<Object> upperBanner = new ArrayList<>();
									JSONArray upperArray = jsonData.getJSONArray("banner");
									if(upperArray!=null&&upperArray.size()>0){
										for (int i=0; i<upperArray.size(); i++){
											JSONObject upper_obj = upperArray.getJSONObject(i);
											// Banner and activity entries are turned into objects
											// by FormatUtil.getPutInData. Live entries use
											// getLiveData, and trailer and select entries use
											// analysisRoadshowJson.
											upperBanner.add(FormatUtil.getPutInData(upper_obj));
										}
										map.put("banner",upperBanner);
									}
								}

								if(jsonData.containsKey("live")){
									JSONArray liveArray = jsonData.getJSONArray("live");
									if(liveArray!=null&&liveArray.size()>0){
										List<Object> liveList = new ArrayList<Object>();
										for (int i=0; i<liveArray.size(); i++){
											JSONObject live_obj = liveArray.getJSONObject(i);
											liveList.add(FormatUtil.getLiveData(live_obj));
										}
										map.put("live",liveList);
									}
								}

								if(jsonData.containsKey("trailer")){
									JSONArray trailerArray = jsonData.getJSONArray("trailer");
									if(trailerArray!=null&&trailerArray.size()>0){
										List<Meet> trailerList = new ArrayList<Meet>();
										for (int i=0; i<trailerArray.size(); i++){
											JSONObject trailer_obj = trailerArray.getJSONObject(i);
											Meet trailerData = FormatUtil.analysisRoadshowJson(trailer_obj);
											trailerList.add(trailerData);
										}
										map.put("trailer",trailerList);
									}
								}

								if(jsonData.containsKey("select")){
									JSONArray selectArray = jsonData.getJSONArray("select");
									if(selectArray!=null&&selectArray.size()>0){
										List<ItemRoadShow> selectList = new ArrayList<ItemRoadShow>();
										for (int i=0; i<selectArray.size(); i++){
											JSONObject roadshow_obj = selectArray.getJSONObject(i);
											ItemRoadShow itemRoadShow = new ItemRoadShow();
											// Select items are wrapped in ItemRoadShow. Trailer
											// items are kept as bare Meet objects.
											itemRoadShow.setMeet(FormatUtil.analysisRoadshowJson(roadshow_obj));
											selectList.add(itemRoadShow);
										}
										map.put("select",selectList);
									}
								}
								if(jsonData.containsKey("activity")){
									JSONArray activityArray = jsonData.getJSONArray("activity");
									if(activityArray!=null&&activityArray.size()>0){
										List<Object> activitList = new ArrayList<>();
										for (int i=0; i<activityArray.size(); i++){
											JSONObject action_obj = activityArray.getJSONObject(i);
											activitList.add(FormatUtil.getPutInData(action_obj));
										}
										map.put("activity",activitList);
									}
								}

								Message msg_map = new Message();
								msg_map.what = 601;
								msg_map.obj = map;
								handler.handleMessage(msg_map);
								return;
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 602;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(600);
						Message msg = new Message();
						msg.what = 602;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			// Headers start empty. Config.setVolleyCookie fills them, and its return value is what
			// Volley sends.
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		// Uses a 10 second timeout with one retry. Volley grows the timeout by itself times the
		// 1.0 multiplier, so the retry waits 10 + 10 = 20 seconds.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		// The Integer tag 600 is what cancleHttp later matches with equals.
		request.setTag(600);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads the banner ad list (site=banner) and reports a List of HotList as 101, or the failure
	 * text as 102.
	 */
	@Override
	public void getHotRoadShowOrOrg() {
		 String url = Config.getRequestUrl("https://api.service.example/api/app/v4.5.1/advSiteInfo?site=banner&token=" + (Config.isLogin?app.getProperty("token"):""));

		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(100);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								// If "advList" is present, 101 is sent even when the array is
								// empty or null, in which case the list is empty. If the key is
								// absent, 102 is sent.
								if(jsonData.containsKey("advList")){
									List<HotList> heathStyleList = new ArrayList<>();
									JSONArray heathStyleArray = jsonData.getJSONArray("advList");
									if(heathStyleArray!=null&&heathStyleArray.size()>0){
										for (int i=0; i<heathStyleArray.size(); i++){
											JSONObject heath_Style_obj = heathStyleArray.getJSONObject(i);
											HotList bean = FormatUtil.getSiteData(heath_Style_obj);
											heathStyleList.add(bean);
										}
									}

									Message msg_list = new Message();
									msg_list.what = 101;
									msg_list.obj = heathStyleList;
									handler.handleMessage(msg_list);
									return;
								}
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 102;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(100);
						Message msg = new Message();
						msg.what = 102;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(100);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads the user's "about me" roadshows as a List of Meet, reported as 201 or 202.
	 */
	@Override
	public void aboutMe(int showIndex, int page) {
		String url = "https://api.service.example/Mobile/App4/aboutMe?token=" + (Config.isLogin?app.getProperty("token"):"") + "&showIndex=" + showIndex;
		// Paging parameters are sent only when showIndex is 0. For example, showIndex 0 and page 2
		// append "&limit=10&page=2", while any other showIndex requests no paging.
		if(showIndex==0){
			url+="&limit=10&page="+page;
		}
		url = Config.getRequestUrl(url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(200);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								if(jsonData.containsKey("list")){
									JSONObject list_obj = jsonData.getJSONObject("list");
									// isMore comes from the list object, with a missing or null
									// value treated as false.
									Boolean isMore = false;
									if(list_obj.containsKey("isMore")){
										isMore = list_obj.getBoolean("isMore");
										if(isMore==null)isMore = false;
									}
									if(list_obj.containsKey("items")){
										List<Meet> aboutMe_list = new ArrayList<Meet>();
										JSONArray array = list_obj.getJSONArray("items");
										if(array!=null&&array.size()>0){
											for (int i=0; i<array.size(); i++){
												JSONObject json_bean = array.getJSONObject(i);
												Meet bean = FormatUtil.analysisRoadshowJson(json_bean);
												// The same isMore flag is copied onto every item, so
												// the caller can read it from any element.
												bean.setMore(isMore);
												aboutMe_list.add(bean);
											}
										}

										// Sent whenever "items" exists, with an empty list if the
										// array is empty. A missing "list" or "items" leads to
										// 202.
										Message msg_list = new Message();
										msg_list.what = 201;
										msg_list.obj = aboutMe_list;
										handler.handleMessage(msg_list);
										return;
									}
								}
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 202;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(200);
						Message msg = new Message();
						msg.what = 202;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(200);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads today's recommendations as a List of ItemRoadShow, reported as 401 or 402. It uses the
	 * same showIndex-0 paging rule as aboutMe.
	 */
	@Override
	public void todayRecommend(int showIndex, int page) {
		String url = "https://api.service.example/Mobile/api/app/v4.5.1/todayRecommend?token=" + (Config.isLogin?app.getProperty("token"):"") + "&showIndex=" + showIndex;
		if(showIndex==0){
			url+="&limit=10&page="+page;
		}
		url = Config.getRequestUrl(url);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(400);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								if(jsonData.containsKey("list")){
									JSONObject list_obj = jsonData.getJSONObject("list");
									if(list_obj.containsKey("items")){
										List<ItemRoadShow> todayRecommend_list = new ArrayList<>();
										JSONArray array = list_obj.getJSONArray("items");
										if(array!=null&&array.size()>0){
											for (int i=0; i<array.size(); i++){
												JSONObject roadshow_json = array.getJSONObject(i);
												ItemRoadShow bean = new ItemRoadShow();
												Meet road_bean  = FormatUtil.analysisRoadshowJson(roadshow_json);
												bean.setMeet(road_bean);
												// Only roadshowType 3 gets an ad list, built from
												// "advs". It is set even when empty, while other
												// types leave hotListList unset.
												if(3==road_bean.getRoadshowType()){
													List<HotList> hotListList = new ArrayList<>();
													if(roadshow_json.containsKey("advs")){
														JSONArray advs_array = roadshow_json.getJSONArray("advs");
														if(advs_array!=null&&advs_array.size()>0){
															for (int j=0; j<advs_array.size(); j++){
																JSONObject advs_obj = advs_array.getJSONObject(j);
																// Each ad entry is converted by the same getSiteData
																// used for the banner list in getHotRoadShowOrOrg.
																HotList hotList = FormatUtil.getSiteData(advs_obj);
																hotListList.add(hotList);
															}
														}
													}
													bean.setHotListList(hotListList);
												}
												todayRecommend_list.add(bean);
											}
										}

										Message msg_list = new Message();
										msg_list.what = 401;
										msg_list.obj = todayRecommend_list;
										handler.handleMessage(msg_list);
										return;
									}
								}
							}

						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 402;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(400);
						Message msg = new Message();
						msg.what = 402;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(400);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads suggested roadshows as a List of Meet, reported as 301 or 302. It uses the showIndex-0
	 * paging rule.
	 */
	@Override
	public void relatedRoadShow(int showIndex,int page) {
		String url = "https://api.service.example/Mobile/App4/suggested?token=" + (Config.isLogin?app.getProperty("token"):"") + "&showIndex=" + showIndex;
		if(showIndex == 0){
			url+="&limit=10&page="+page;
		}
		url = Config.getRequestUrl(url);

		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(300);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								if(jsonData.containsKey("list")){
									JSONObject list_obj = jsonData.getJSONObject("list");
									if(list_obj.containsKey("items")){
										List<Meet> relatedRoadShow_list = new ArrayList<Meet>();
										JSONArray array = list_obj.getJSONArray("items");
										if(array!=null&&array.size()>0){
											for (int i=0; i<array.size(); i++){
												JSONObject json_bean = array.getJSONObject(i);
												Meet bean = FormatUtil.analysisRoadshowJson(json_bean);
												relatedRoadShow_list.add(bean);
											}
										}

										// As in aboutMe, an empty "items" array still yields 301
										// with an empty list.
										Message msg_list = new Message();
										msg_list.what = 301;
										msg_list.obj = relatedRoadShow_list;
										handler.handleMessage(msg_list);
										return;
									}
								}
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 302;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(300);
						Message msg = new Message();
						msg.what = 302;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(300);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads a filtered roadshow page as a List of Meet, reported as 701 or 702. The filter ids and
	 * fid are appended unencoded, and page and limit are passed through as given.
	 */
	@Override
	public void getRoadShowList(String meetClassIds, String industryIds, String fid, int page, int limit) {
		String base = "https://api.service.example/Mobile/api/app/v4.6/meet/list?token=";
		String query = "&meetClassIds=" + meetClassIds + "&industryIds=" + industryIds + "&fid=" + fid + "&page=" + page + "&limit=" + limit;
		String rawUrl = base + (Config.isLogin?app.getProperty("token"):"") + query;
		// the token is kept out of the log
		Log.i("centRoadshow", base + query + "   == url");
		String url = Config.getRequestUrl(rawUrl);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(700);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								// This response keeps its list under "meets" rather than "list". A
								// missing "meets" or "items" key is reported as 702.
								if(jsonData.containsKey("meets")){
									JSONObject meets_obj = jsonData.getJSONObject("meets");
									if(meets_obj.containsKey("items")) {
										List<Meet> roadShowList = new ArrayList<Meet>();
										JSONArray array = meets_obj.getJSONArray("items");
										if(array!=null&&array.size()>0){
											for (int i=0; i<array.size(); i++){
												JSONObject json_bean = array.getJSONObject(i);
												Meet bean = FormatUtil.analysisRoadshowJson(json_bean);
												roadShowList.add(bean);
											}
										}

										Message msg_list = new Message();
										msg_list.what = 701;
										msg_list.obj = roadShowList;
										handler.handleMessage(msg_list);
										return;
									}
								}
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 702;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(700);
						Message msg = new Message();
						msg.what = 702;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(700);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Loads the roadshow filter options into a Map with "meetClass", "industry" and "hot" lists of
	 * Filtrate, reported as 801 or 802.
	 */
	@Override
	public void getRoadShowOptions(String filter) {
		String url = Config.getRequestUrl("https://api.service.example/Mobile/api/app/v4.9/meet/filterOptions?token=" +
				(Config.isLogin?app.getProperty("token"):"") + "&filter=" + filter);
		StringRequest request = new StringRequest(Request.Method.GET, url,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String arg0) {
						cancleHttp(800);
						String msg = "获取数据失败，请检查下网络";
						try{
							JSONObject jsonObject = JSON.parseObject(arg0);
							if(jsonObject.containsKey("msg")){
								msg = jsonObject.getString("msg");
							}

							if(jsonObject.containsKey("success")&&jsonObject.getBooleanValue("success")&&
									jsonObject.containsKey("data")){
								//请求成功
								JSONObject jsonData = jsonObject.getJSONObject("data");
								Map<String,Object> map = new HashMap<>();
								boolean hasMeetClass = jsonData.containsKey("meetClass");
								if(hasMeetClass){
									List<Filtrate> meetClass_list = new ArrayList<>();
									JSONArray meetClass_array = jsonData.getJSONArray("meetClass");
									if(meetClass_array!=null&&meetClass_array.size()>0){
										// Puts an unselected "全部" (all) entry with id -1 at index
										// 0, ahead of the server's classes. It is added only when
										// the server array is non-empty, and the other two lists
										// get no such entry.
										Filtrate roadShowType = new Filtrate();
										roadShowType.setSelect(false);
										roadShowType.setTitle("全部");
										roadShowType.setId(-1);
										meetClass_list.add(0,roadShowType);

										for (int i=0; i<meetClass_array.size(); i++){
											JSONObject json_data = meetClass_array.getJSONObject(i);
											Filtrate bean = FormatUtil.analysisFiltrateJson(json_data);
											meetClass_list.add(bean);
										}
										map.put("meetClass",meetClass_list);
									}
								}

								if(jsonData.containsKey("industry")){
									List<Filtrate> industry_list = new ArrayList<>();
									JSONArray industry_array = jsonData.getJSONArray("industry");
									if(industry_array!=null&&industry_array.size()>0){

										for (int i=0; i<industry_array.size(); i++){
											JSONObject json_data = industry_array.getJSONObject(i);
											Filtrate bean = FormatUtil.analysisFiltrateJson(json_data);
											industry_list.add(bean);
										}
										map.put("industry",industry_list);
									}
								}

								if(jsonData.containsKey("hot")){
									List<Filtrate> hot_list = new ArrayList<>();
									JSONArray hot_array = jsonData.getJSONArray("hot");
									if(hot_array!=null&&hot_array.size()>0){
										for (int i=0; i<hot_array.size(); i++){
											JSONObject json_data = hot_array.getJSONObject(i);
											Filtrate bean = FormatUtil.analysisFiltrateJson(json_data);
											hot_list.add(bean);
										}
										map.put("hot",hot_list);
									}
								}

								Message msg_map = new Message();
								msg_map.what = 801;
								msg_map.obj = map;
								handler.handleMessage(msg_map);
								return;
							}
						}catch (Exception e){}
						Message error_msg = new Message();
						error_msg.what = 802;
						error_msg.obj = msg;
						handler.handleMessage(error_msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancleHttp(800);
						Message msg = new Message();
						msg.what = 802;
						msg.obj = "获取数据失败,请检查下网络";
						handler.handleMessage(msg);
					}
				}){
			@Override
			public Map<String, String> getHeaders() {
				Map<String, String> headers = new HashMap<String, String>();
				return Config.setVolleyCookie(headers);
			}
		};
		request.setRequestQueue(mRequestQueue);
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000,
				1, 1.0f));
		request.setTag(800);
		requestList.add(request);
		mRequestQueue.add(request);
	}

	/**
	 * Handles the two kinds of call separately. xUtils handlers with the tag are cancelled and
	 * removed. Volley requests with the tag are only removed from requestList, not cancelled, so
	 * cancleAll no longer reaches them.
	 */
	@Override
	public void cancleHttp(int tag) {
		List<HttpClient> removeList = new ArrayList<HttpClient>();
		for(int i=0; i<listHttpHandlers.size(); i++){
			HttpClient bean = listHttpHandlers.get(i);
			int handlerTag = bean.getTag();
			if(handlerTag==tag){
				// Matches are collected first and removed afterwards, so the loop index does not
				// shift during the scan.
				removeList.add(bean);
				HttpHandler<?> handler = bean.getHandler();
				handler.cancel();
			}
		}
		listHttpHandlers.removeAll(removeList);
		
		List<Request<?>>  removeListR = new ArrayList<>();
		for(Request<?> request:requestList){
			// getTag returns the boxed Integer set earlier, and equals compares it with the
			// autoboxed tag. Every request here sets a tag, so getTag is not null.
			if(request.getTag().equals(tag)){
				removeListR.add(request);
			}
		}
		requestList.removeAll(removeListR);
	}

	/**
	 * Cancels every Volley request still in requestList, then empties the list. xUtils handlers in
	 * listHttpHandlers are not touched.
	 */
	@Override
	public void cancleAll() {
		for(Request<?> request:requestList){
			// Skips requests that are already cancelled so each one is cancelled only once.
			if(!request.isCanceled()){
				request.cancel();
			}
		}
		requestList.clear();
	}
}
