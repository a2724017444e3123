/*
 * Builds a new Volley request queue on every call. When Config.cookieStore is set, requests go
 * through an Apache HttpClient stack that shares that cookie store, so the cookies held there are
 * sent and updated. Otherwise Volley's default stack is used.
 */
package com.teldalix.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.android.volley.toolbox.Volley;
import com.teldalix.common.Config;

import org.apache.http.client.CookieStore;
import org.apache.http.impl.client.DefaultHttpClient;

public class VolleyUtils {

	/**
	 * 有Cookie时使用带Cookie的HttpClientStack创建请求队列
	 */
	public static RequestQueue getRequestQueue(Context context,RequestQueue mRequestQueue){
		RequestQueue mQueue = null;
		// The check happens when the queue is built, so a cookie store set later is not seen by
		// queues built before it.
		if(Config.cookieStore != null){
			DefaultHttpClient httpclient = new DefaultHttpClient();
			CookieStore cookieStore =  Config.cookieStore;
			httpclient.setCookieStore(cookieStore);
			HttpStack httpStack = new HttpClientStack(httpclient);
			mQueue = Volley.newRequestQueue(context, httpStack);
		}else{
			mQueue = Volley.newRequestQueue(context);
		}
		return mQueue;
	}
	
}
