/*
 * Sends a POST that adds a meeting to, or removes it from, the user's collection, and reports the
 * outcome to the caller's Handler. doSc builds a Volley StringRequest, tags it with the caller's
 * tag, records it in requestList and hands it to the application-wide queue. The reply listeners
 * parse the JSON and call handleMessage with GET_SUCCESS or GET_FAIL. cancleHttp uses the same tag
 * to cancel matching requests and drop them from requestList.
 */
package com.teldalix.biz.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.lidroid.xutils.http.HttpHandler;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.ScBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏操作实现类
 */
public class ScBizImpl implements ScBiz {

	/**
	 * Only cancleHttp and removeHttpHandler touch this list, and doSc never adds to it, so those
	 * two methods find no entries in it for collect requests.
	 */
	private List<HttpClient> listHttpHandlers = new ArrayList<HttpClient>();

	// UI
	private Context context = null;
	private Handler uiHandler = null;

	/**
	 * Message.what codes for the UI handler: GET_SUCCESS carries the meeting id as obj, and
	 * GET_FAIL carries an error string.
	 */
	public static final int GET_SUCCESS = 0;
	public static final int GET_FAIL = 1;

	private MyApplication app;

	/**
	 * Holds requests created by doSc so cancleHttp can find them by tag; entries leave this list
	 * only through cancleHttp, not when a reply arrives.
	 */
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	/**
	 * 构造函数
	 */
	public ScBizImpl(Context context, Handler handler) {
		this.context = context;
		this.uiHandler = handler;
		app = (MyApplication) context.getApplicationContext();

		// The field is always null at this point, so every instance takes the shared Volley queue.
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
	}

	@Override
	public void doSc(final String mid, final boolean isDo, final int tag) {
		String url = "https://api.meetings.example/Mobile/app/meetingCollect";
		url += "?1=1";
		String url_ = Config.getRequestUrl(url);

		StringRequest stringRequest = new StringRequest(Method.POST, url_, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				removeHttpHandler(tag);

				try {
					String error_msg = "请求失败!";

					JSONObject json = JSON.parseObject(response);

					// success must be present and true; a missing key or false goes to the failure
					// branch, and a reply that fails to parse ends in the catch below.
					if (json.containsKey("success") && json.getBooleanValue("success")) {

						Message mes = new Message();
						mes.what = GET_SUCCESS;
						// The meeting id goes back as obj, so the handler can tell which meeting
						// changed.
						mes.obj = mid;
						// handleMessage is called directly, so the handler runs inside this
						// callback rather than through its message queue.
						uiHandler.handleMessage(mes);
					} else {
						if (json.containsKey("msg"))
							error_msg = json.getString("msg");

						Message mes = new Message();
						mes.what = GET_FAIL;
						mes.obj = error_msg;
						uiHandler.handleMessage(mes);
					}
				} catch (Exception e) {
					Message mes = new Message();
					mes.what = GET_FAIL;
					mes.obj = "请求失败!";
					uiHandler.handleMessage(mes);
				}

			}

		}, new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				removeHttpHandler(tag);

				Message mes = new Message();
				mes.what = GET_FAIL;
				mes.obj = "请求失败,请检查下网络";
				uiHandler.handleMessage(mes);

			}
		}) {
			@Override
			public Map<String, String> getHeaders() {
				return Config.setVolleyCookie(new HashMap<String, String>());
			}

			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("mid", mid);
				// The same endpoint both adds and removes: isDo true sends operation=do, and false
				// sends operation=cancel.
				if (isDo) {
					params.put("operation", "do");
				} else {
					params.put("operation", "cancel");
				}
				// Volley calls getParams when it builds the body, so the token is read at send
				// time, not when doSc was called.
				params.put("token", app.getProperty("token"));
				return params;
			}
		};

		stringRequest.setRequestQueue(mRequestQueue);
		// The first attempt times out after 10 s, with one retry and multiplier 1.0, so the
		// retry's timeout is 10 s + 10 s × 1.0 = 20 s, about 30 s before the error listener fires.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1.0f));

		// The int tag boxes to an Integer, which is what cancleHttp compares against.
		stringRequest.setTag(tag);

		// The request is listed before it is queued, so a cancleHttp with this tag can reach it
		// even before it starts.
		requestList.add(stringRequest);
		mRequestQueue.add(stringRequest);

	}

	/**
	 * 取消http请求
	 */
	public void cancleHttp(int tag) {
		List<HttpClient> httpHandlerList = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				httpHandlerList.add(httpClient);
				HttpHandler<String> httpHandler = httpClient.getHandler();
				httpHandler.cancel();
			}
		}
		listHttpHandlers.removeAll(httpHandlerList);

		List<Request<?>> cancelledRequests = new ArrayList<Request<?>>();
		for (Request<?> request : requestList) {
			// Comparing from the Integer side tolerates a null request tag, and Integer.equals
			// matches the boxed int set in doSc.
			if (Integer.valueOf(tag).equals(request.getTag())) {
				request.cancel();
				cancelledRequests.add(request);
			}
		}
		// Matches are removed after the loop, because removing inside the for-each would throw
		// ConcurrentModificationException.
		requestList.removeAll(cancelledRequests);
	}

	/**
	 * 删除请求
	 */
	public void removeHttpHandler(int tag) {
		List<HttpClient> httpHandlerList = new ArrayList<HttpClient>();
		for (int i = 0; i < listHttpHandlers.size(); i++) {
			HttpClient httpClient = listHttpHandlers.get(i);
			if (httpClient.getTag() == tag) {
				httpHandlerList.add(httpClient);
			}
		}
		listHttpHandlers.removeAll(httpHandlerList);
	}
}
