/*
 * Fetches a list of recommended meetings with an asynchronous HTTP GET and reports the outcome to
 * a UI Handler. getRecommendMeets starts the request and registers its HttpHandler under tag 10 in
 * listHttpHandlers, so cancleHttp(10) can abort it. The callback then drops that entry through
 * removeHttpHandler. The first successful response stores its client's cookie store in the static
 * Config.cookieStore, and later requests reuse it. Success delivers a List<RecommendMeet> with
 * what 300; a failure or an unexpected response shape delivers what 400 with no payload.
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
import com.teldalix.biz.RecommendMeetBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.RecommendMeet;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

public class RecommendMeetBizImpl implements RecommendMeetBiz {

	/**
	 * Pending requests paired with an int tag; an entry is added after send and removed on
	 * completion or cancel.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	private Context context = null;
	private Handler uiHandler = null;
	private MyApplication app;

	/**
	 * The context's application context is cast to MyApplication without a check, so any other
	 * Application class throws ClassCastException here.
	 */
	public RecommendMeetBizImpl(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;
		app = (MyApplication) context.getApplicationContext();
	}

	@Override
	public void getRecommendMeets() {
		// xUtils' HttpUtils(int) sets a 10000 ms connection timeout.
		final HttpUtils utils = new HttpUtils(10000);
		utils.configResponseTextCharset("UTF-8");
		// Reuses the session cookies captured by an earlier successful request so the server sees
		// the same session.
		if (Config.cookieStore != null) {
			utils.configCookieStore(Config.cookieStore);
		}
		HttpHandler httpHanlder = utils.send(HttpRequest.HttpMethod.GET,"http://api.meetings.example/Mobile/App/meetTopSearch",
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
					public void onFailure(HttpException error, String msg) {
						// Tag 10 is the same tag the request is registered under below; the entry
						// is only dropped, not cancelled, because the request has already
						// finished.
						removeHttpHandler(10);
						Message m = new Message();
						m.what = 400;
						// handleMessage is called directly, so the handler runs synchronously
						// inside this callback rather than being queued.
						uiHandler.handleMessage(m);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						removeHttpHandler(10);

						DefaultHttpClient httpClient = (DefaultHttpClient) utils
								.getHttpClient();
						// Only the first successful response populates the shared store; later
						// ones leave it untouched.
						if (Config.cookieStore == null) {
							Config.cookieStore = httpClient.getCookieStore();
						}

						Message m = new Message();
						try {
							// Requires success == true, then data, topics and items in turn; any
							// missing key or false flag falls through to the what 400 message
							// below.
							JSONObject jsonObject = JSON.parseObject(arg0.result);
							if (jsonObject.containsKey("success")) {
								if (jsonObject.getBooleanValue("success")) {
									if (jsonObject.containsKey("data")) {
										JSONObject dataobj = jsonObject.getJSONObject("data");
										if(dataobj.containsKey("topics")){
											JSONObject topicsobj  = dataobj.getJSONObject("topics");
											if(topicsobj.containsKey("items")){
												JSONArray jsonArray = topicsobj.getJSONArray("items");
												List<RecommendMeet> meets = new ArrayList<RecommendMeet>();
												// If items is null, the code falls through to 400.
												// If items is an empty array, it sends 300 with an
												// empty list.
												if(jsonArray != null){
													for(int i = 0;i < jsonArray.size();i++){
														RecommendMeet meet = new RecommendMeet();
														JSONObject object = jsonArray.getJSONObject(i);
														// A missing key leaves the field unset, while an
														// explicit null becomes the empty string;
														// {"mid":null} gives mid "".
														if(object.containsKey("mid")){
															String mid = object.getString("mid");
															if(mid == null){
																mid = "";
															}
															meet.setMid(mid);
														}
														if(object.containsKey("meetTitle")){
															String meetTitle = object.getString("meetTitle");
															if(meetTitle == null){
																meetTitle = "";
															}
															meet.setMeetTitle(meetTitle);
														}
														meets.add(meet);
													}
													m.what = 300;
													m.obj = meets;
													uiHandler.handleMessage(m);
													// Returning here keeps the trailing failure message
													// from also being sent.
													return;
												}
											}
										}
									}
								}
							}
						} catch (Exception e) {

						}
						// Reached on a parse exception or on any failed check in the chain above.
						m.what = 400;
						uiHandler.handleMessage(m);
					}
				});
		HttpClient client = new HttpClient();
		client.setTag(10);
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

	/**
	 * Same matching as cancleHttp but without cancelling, for requests that have already
	 * completed.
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
