/*
 * Fetches the push-ads JSON and downloads picture files to local paths, reporting each outcome as
 * a Message passed directly to the caller's Handler. Both calls use a new xUtils HttpUtils with a
 * 10 s timeout and the cookie store shared through Config.cookieStore, which the first successful
 * response seeds. Ads report 600 with the data object or 601, and downloads report 520 with the
 * Pics object or 511. The httpHandler field keeps only the latest download, and cancleHttp cancels
 * that one, which an ad-request failure also triggers.
 */
package com.teldalix.biz.impl;

import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.teldalix.application.MyApplication;
import com.teldalix.biz.PicDownBiz;
import com.teldalix.common.Config;
import com.teldalix.entry.HttpClient;
import com.teldalix.entry.Pics;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.client.DefaultHttpClient;

public class PicDownBizImpl implements PicDownBiz{
	private Handler handler = null;
	/**
	 * Each downPic call replaces this handle.
	 */
	private HttpHandler<File> httpHandler = null; 
	private List<Request<?>> requestList = new ArrayList<Request<?>>();
	private RequestQueue mRequestQueue = null;

	public PicDownBizImpl(Handler handler) {
		this.handler = handler;
		if (mRequestQueue == null) {
			mRequestQueue = MyApplication.getInstance().getRequestQueue();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void getPushAds() {
		HttpUtils httpUtils = new HttpUtils(10000);
		httpUtils.configResponseTextCharset("UTF-8");
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		String url = "https://api.service.example/Mobile/app/pushAds";
		url += "?1=1";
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
						// An ad failure cancels the latest picture download before it sends 601.
						cancleHttp();
						Message msg = new Message();
						msg.what = 601;
						handler.handleMessage(msg);
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (null == Config.cookieStore) {
							Config.cookieStore = httpClient.getCookieStore();
						}
						try {
							JSONObject jsonobject = JSON.parseObject(
									arg0.result);
							// Only the presence of both keys is checked, not the flag's value, so
							// {"success":false,"data":{}} still sends 600.
							if (jsonobject.containsKey("success") && jsonobject.containsKey("data")) {
								Message msg = new Message();
								msg.what = 600;
								msg.obj = jsonobject.getJSONObject("data");
								handler.handleMessage(msg);
								return;
							}
						} catch (Exception e) {
							// 解析异常
						}
						// Missing keys or a parse error end here with 601 and no payload.
						Message msg = new Message();
						msg.what = 601;
						handler.handleMessage(msg);
					}
				});
		HttpClient httpClient = new HttpClient();
		httpClient.setHandler(httpHandler);
	}

	@Override
	public void downPic(final Pics pics) {
		HttpUtils httpUtils = new HttpUtils(10000);
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		String url = pics.getPicLink();
		String sdPath = pics.getSdPath();
		// The arguments true and false ask xUtils to resume a partial file at sdPath and to keep
		// the given file name.
		httpHandler = httpUtils.download(url, sdPath, true, false,
				new RequestCallBack<File>() {

					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						super.onLoading(total, current, isUploading);
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (null == Config.cookieStore) {
							Config.cookieStore = httpClient.getCookieStore();
						}
						String trueSdPath = pics.getSdPath();
						File file = new File(trueSdPath);
						// A missing file after a reported success counts as a failure and sends
						// 511.
						if(!file.exists()){
							Message msg = new Message();
							msg.what = 511;
							handler.handleMessage(msg);
							return;
						}
						// Accepts a file at least as large as the expected image size. With an
						// image size of 2048 bytes, a 1500-byte file sends 511 and a 2048-byte
						// file sends 520.
						if(file.length()>=pics.getImageSize()){
							Message msg = new Message();
							msg.what = 520;
							msg.obj = pics;
							handler.handleMessage(msg);
						}else{
							Message msg = new Message();
							msg.what = 511;
							handler.handleMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Message msg = new Message();
						msg.what = 511;
						handler.handleMessage(msg);
					}
				});
	}

	@Override
	public void cancleHttp() {
		// Null until the first downPic call, so cancelling before any download does nothing.
		if (httpHandler != null) {
			httpHandler.cancel();
		}
	}
}
