/*
 * Loads two lists of filter options, "time" and "rank", from the server and hands them to a UI
 * Handler. getSpecialTopicMap starts an asynchronous GET and registers its HttpHandler in
 * listHttpHandlers under the caller's type value. The callback removes that entry again, and
 * cancleHttp or cancleAllHttp abort pending requests. Cookies are shared through the static
 * Config.cookieStore: the first successful response fills it and later requests reuse it. Success
 * sends what 1088 with a Map of two List<TypeData>; every failure path sends what 1089 with a
 * message string.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.SpecialTopicMapBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.TypeData;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class SpecialTopicMapBizImpl implements SpecialTopicMapBiz {

	/**
	 * Pending requests with their tags; entries are added after send and removed when the callback
	 * fires or on cancel.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();

	private Context context = null;
	private Handler uiHandler = null;
	private MyApplication app;

	/**
	 * The context's application context must be a MyApplication, because it is cast without a
	 * check.
	 */
	public SpecialTopicMapBizImpl(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;
		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public void getSpecialTopicMap(final int type) {
		final HttpUtils utils = new HttpUtils(10000);
		utils.configResponseTextCharset("UTF-8");
		// Sends the session cookies captured by an earlier successful request, if there are any.
		if (Config.cookieStore != null) {
			utils.configCookieStore(Config.cookieStore);
		}
		HttpHandler httpHanlder = utils.send(HttpRequest.HttpMethod.GET,
				"http://api.meetings.example/Mobile/app/specialTopicMap", new RequestCallBack<String>() {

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
					public void onFailure(HttpException error, String msg) {
						removeHttpHandler(type);
						// Logs the failure text through UIUtils before notifying the UI.
						UIUtils.sysTemOut(msg);
						Message m = new Message();
						m.what = 1089;
						// On this code, obj carries a user-facing message string rather than data.
						m.obj = "请求失败,请检查下网络";
						uiHandler.handleMessage(m);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						removeHttpHandler(type);
						DefaultHttpClient httpClient = (DefaultHttpClient) utils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = httpClient.getCookieStore();
						}
						// Logs the raw response body.
						UIUtils.sysTemOut(arg0.result);
						try {
							JSONObject obj = JSON.parseObject(arg0.result);
							if (obj.containsKey("success")
									&& obj.getBooleanValue("success")) {
								// data is read without a containsKey check; if it is missing,
								// dataobj is null, the next line throws, and the catch below sends
								// 1089.
								JSONObject dataobj = obj.getJSONObject("data");
								List<TypeData> times = new ArrayList<TypeData>();
								List<TypeData> ranks = new ArrayList<TypeData>();
								// A missing "time" key yields an empty list; title and rankType
								// are copied as-is and may be null.
								if (dataobj.containsKey("time")) {
									JSONArray timearr = dataobj
											.getJSONArray("time");
									for (int i = 0; i < timearr.size(); i++) {
										JSONObject timeobj = timearr
												.getJSONObject(i);
										TypeData typeData = new TypeData();
										typeData.setTitle(timeobj
												.getString("title"));
										typeData.setRankType(timeobj
												.getString("rankType"));
										// selectType records which source array an entry came
										// from, so the entries stay distinguishable if the two
										// lists are later combined.
										typeData.setSelectType("time");
										times.add(typeData);
									}

								}

								// Same per-element parsing as the time array, but the entries are
								// marked "rank".
								if (dataobj.containsKey("rank")) {
									JSONArray timearr = dataobj
											.getJSONArray("rank");
									for (int i = 0; i < timearr.size(); i++) {
										JSONObject timeobj = timearr
												.getJSONObject(i);
										TypeData typeData = new TypeData();
										typeData.setTitle(timeobj
												.getString("title"));
										typeData.setRankType(timeobj
												.getString("rankType"));
										typeData.setSelectType("rank");
										ranks.add(typeData);
									}
								}

								// Both keys are always present, even when their lists are empty.
								Map<String, Object> map = new HashMap<String, Object>();
								map.put("time", times);
								map.put("rank", ranks);

								Message m = new Message();
								m.what = 1088;
								m.obj = map;
								uiHandler.handleMessage(m);
							} else {
								Message m = new Message();
								m.what = 1089;
								m.obj = "获取数据失败";
								uiHandler.handleMessage(m);
								return;
							}
						} catch (Exception e) {
							Message m = new Message();
							m.what = 1089;
							m.obj = "获取数据失败";
							uiHandler.handleMessage(m);
						}

					}
				});
		HttpClient client = new HttpClient();
		client.setTag(type);
		client.setHandler(httpHanlder);
		listHttpHandlers.add(client);
	}

	@Override
	public void cancleHttp(int tag) {
		List<HttpClient> listRemoves = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			if (client.getTag() == tag) {
				listRemoves.add(client);
				HttpHandler mhandler = client.getHandler();
				mhandler.cancel();
			}
		}
		listHttpHandlers.removeAll(listRemoves);
	}

	@Override
	public void cancleAllHttp() {
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			HttpHandler mhandler = client.getHandler();
			mhandler.cancel();
		}
		listHttpHandlers.clear();
	}

	/**
	 * Drops the entries for a finished request without cancelling them.
	 */
	public void removeHttpHandler(int tag) {
		List<HttpClient> listRemoves = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient client = listHttpHandlers.get(i);
			if (client.getTag() == tag) {
				listRemoves.add(client);
			}
		}
		listHttpHandlers.removeAll(listRemoves);
	}
}
