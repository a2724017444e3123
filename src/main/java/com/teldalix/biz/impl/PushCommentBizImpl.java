/*
 * Fetches comment notifications and comment detail pages from the server with xUtils HttpUtils,
 * and reports every outcome to the caller's Handler as a Message. Each request is tracked in
 * listHttpHandlers under a tag, 803 for the message list and 806 for the detail list, so it can be
 * cancelled by tag or all at once. Callbacks drop their own entry when they finish. Both requests
 * reuse the shared Config.cookieStore, and the first response that arrives while it is still null
 * fills it. Message-list results store their first item through PushCommentDao, and detail results
 * write the unread count onto that stored item.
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
import com.teldalix.biz.PushCommentBiz;
import com.teldalix.common.Config;
import com.teldalix.dao.PushCommentDao;
import com.teldalix.dao.impl.PushCommentDaoImpl;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.PushComment;
import com.teldalix.utils.FormatUtil;
import com.teldalix.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 评论通知实现
 */
public class PushCommentBizImpl implements PushCommentBiz {

	private Context context;
	private Handler uiHandler;
	/**
	 * Each sent request is paired with its tag. Entries are added right after send and removed by
	 * removeHttp in the callbacks, or by the cancel methods.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();
	/**
	 * Set in the constructor, and recreated by the callbacks if it is null when needed.
	 */
	private PushCommentDao pushCommentDao = null;
	private MyApplication app;

	/**
	 * The Context builds the DAO and reaches MyApplication, whose properties supply the login
	 * token and user name.
	 */
	public PushCommentBizImpl(Context context, Handler uiHandler) {
		this.context = context;
		this.uiHandler = uiHandler;
		this.pushCommentDao = new PushCommentDaoImpl(this.context);
		this.app = (MyApplication) context.getApplicationContext();
	}

	/**
	 * Successful results arrive as what 801 with a List<PushComment>, and failures as what 802
	 * with a message string.
	 */
	public void getBbsMsgList() {
		final HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		// Reusing the shared cookie store sends the session cookies from earlier requests.
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}

		String url = "http://api.app-service.example/Mobile/App3/getBbsMsgList";

		// The token becomes the first query parameter only when logged in; otherwise the URL has
		// no query string.
		if (Config.isLogin) {
			url += "?token=" + this.app.getProperty("token");
		}

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					public void onStart() {
						super.onStart();
					}
					
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					public void onFailure(HttpException e, String arg1) {
						// Untracks the finished request without cancelling it.
						removeHttp(803);
						UIUtils.sysTemOut(arg1);
						Message message = new Message();
						message.what = 802;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}

					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						removeHttp(803);
						DefaultHttpClient client = (DefaultHttpClient) httpUtils
								.getHttpClient();
						// Only a response that arrives while no shared store exists captures this
						// client's store; later requests then reuse it through configCookieStore.
						if (Config.cookieStore == null) {
							Config.cookieStore = client.getCookieStore();
						}
						UIUtils.sysTemOut(responseInfo.result);
						try {
							JSONObject jo = JSON.parseObject(responseInfo.result);
							String msg = "";
							if (jo.containsKey("success")) {
								if (jo.getBooleanValue("success")) {
									if (jo.containsKey("data")) {
										JSONObject data = jo.getJSONObject("data");
										// -1 means the response had no commentUnReadCnt, so the
										// parsed items keep their own count.
										int notificationCount = -1;
										if(data.containsKey("commentUnReadCnt")){
											notificationCount = data.getIntValue("commentUnReadCnt");
										}
										if(data.containsKey("bbsMsg")){
											JSONArray items = data.getJSONArray("bbsMsg");
											List<PushComment> listData = new ArrayList<PushComment>();
											String userName = app.getProperty("user");
											for(int i = 0; i < items.size(); i++){
												// Null results are skipped, so listData can be
												// shorter than items.
												PushComment obj = FormatUtil.explandPushComment(items.getJSONObject(i), userName);
												if(obj != null){
													// With commentUnReadCnt 3, every parsed item gets 3.
													if(notificationCount != -1){
														obj.setCommentUnReadCnt(notificationCount);
													}
													listData.add(obj);
												}
											}
											// Only the first item is saved. An empty list skips
											// the DAO but is still sent as 801.
											if(listData.size() > 0){
												//将第一条评论信息保存起来
												if(pushCommentDao == null){
													pushCommentDao = new PushCommentDaoImpl(context);
												}
												pushCommentDao.updateOrSavaComment(listData.get(0));
											}
											Message message = new Message();
											message.what = 801;
											message.obj = listData;
											uiHandler.handleMessage(message);
											// Returning here keeps the generic failure message
											// below from also being sent.
											return;
										}
									}									
								} else {
									// If success is false and there is no msg key, control falls
									// through to the generic failure.
									if (jo.containsKey("msg")) {
										Message message = new Message();
										msg = jo.getString("msg");
										message.what = 802;
										message.obj = msg;
										uiHandler.handleMessage(message);
										return;
									}
								}
							}
						} catch (Exception e) {

						}
						// Reached when success is missing, data or bbsMsg is missing, or parsing
						// throws; for example, success true with no data key.
						Message message = new Message();
						message.what = 802;
						message.obj = "获取数据失败";
						uiHandler.handleMessage(message);
					}
				});
		// Registered after send with tag 803, which matches removeHttp(803) in both callbacks.
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(803);
		httpClient.setHandler(handler);
		this.listHttpHandlers.add(httpClient);
	}

	/**
	 * Successful results arrive as what 804 with a List<Object>, and failures as what 805.
	 */
	public void getBbsDetailedList(String mid, int page, int limit) {
		final HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}

		String url = "http://api.app-service.example/Mobile/App3/getBbsDetailedList" + "?mid="
				+ mid + "&page=" + page + "&limit=" + limit;

		// The token is joined with & because mid, page and limit already start the query.
		if (Config.isLogin) {
			url += "&token=" + this.app.getProperty("token");
		}

		HttpHandler handler = httpUtils.send(HttpRequest.HttpMethod.GET, url,
				new RequestCallBack<String>() {
					public void onStart() {
						super.onStart();
					}
					
					public void onLoading(long total, long current,
							boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					public void onFailure(HttpException e, String arg1) {
						removeHttp(806);
						UIUtils.sysTemOut(arg1);
						Message message = new Message();
						message.what = 805;
						message.obj = "获取数据失败,请检查下网络";
						uiHandler.handleMessage(message);
					}

					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						removeHttp(806);
						DefaultHttpClient client = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = client.getCookieStore();
						}
						UIUtils.sysTemOut(responseInfo.result);
						try {
							JSONObject jo = JSON.parseObject(responseInfo.result);
							String msg = "";
							if (jo.containsKey("success")) {
								if (jo.getBooleanValue("success")) {
									if (jo.containsKey("data")) {
										JSONObject data = jo.getJSONObject("data");
										// The count is written onto the current user's stored
										// first notification, and -1 is ignored. This runs even if
										// bbsDetailedMsg is missing afterwards.
										if (data.containsKey("commentUnReadCnt")) {
											int notificationCount = data.getIntValue("commentUnReadCnt");
											if(notificationCount != -1){
												//设置第一条数据的未读通知数
												if(pushCommentDao == null){
													pushCommentDao = new PushCommentDaoImpl(context);
												}
												pushCommentDao.setFirstPushComment(app.getProperty("user"), notificationCount);
											}
										}
										// Each item goes through explandComment and is added as
										// returned, with no null filtering.
										if (data.containsKey("bbsDetailedMsg")) {
											JSONObject bbsDetailedMsg = data
													.getJSONObject("bbsDetailedMsg");
											if (bbsDetailedMsg.containsKey("items")) {
												JSONArray items = bbsDetailedMsg
														.getJSONArray("items");
												List<Object> listData = new ArrayList<Object>();
												for (int i = 0; i < items
														.size(); i++) {
													listData.add(FormatUtil
															.explandComment(items
																	.getJSONObject(i)));
												}
												Message message = new Message();
												message.what = 804;
												message.obj = listData;
												uiHandler.handleMessage(message);
												return;
											}
										}
									}
								} else {
									if (jo.containsKey("msg")) {
										Message message = new Message();
										msg = jo.getString("msg");
										message.what = 805;
										message.obj = msg;
										uiHandler.handleMessage(message);
										return;
									}
								}
							}
						} catch (Exception e) {

						}
						// Reached when success is missing, an expected key is absent, or parsing
						// throws.
						Message message = new Message();
						message.what = 805;
						message.obj = "获取数据失败";
						uiHandler.handleMessage(message);
					}
				});
		HttpClient httpClient = new HttpClient();
		httpClient.setTag(806);
		httpClient.setHandler(handler);
		this.listHttpHandlers.add(httpClient);
	}

	/**
	 * Cancels every tracked request, whatever its tag, and then empties the list.
	 */
	public void canlceAll() {
		for (int i = 0; i < this.listHttpHandlers.size(); i++) {
			this.listHttpHandlers.get(i).getHandler().cancel();
		}
		this.listHttpHandlers.clear();
	}

	/**
	 * Matches are collected first and removed afterwards with removeAll, so the list is not
	 * changed during the index loop.
	 */
	public void cancleHttp(int tag) {
		List<HttpClient> listCancel = new ArrayList<HttpClient>();
		for (int i = 0; i < this.listHttpHandlers.size(); i++) {
			HttpClient temp = this.listHttpHandlers.get(i);
			if (temp.getTag() == tag) {
				listCancel.add(temp);
				temp.getHandler().cancel();
			}
		}
		this.listHttpHandlers.removeAll(listCancel);
	}

	/**
	 * Untracks without cancelling; the callbacks call this once their request has completed.
	 */
	public void removeHttp(int tag) {
		List<HttpClient> listCancel = new ArrayList<HttpClient>();
		for (int i = 0; i < this.listHttpHandlers.size(); i++) {
			HttpClient temp = this.listHttpHandlers.get(i);
			if (temp.getTag() == tag) {
				listCancel.add(temp);
			}
		}
		this.listHttpHandlers.removeAll(listCancel);
	}

}
