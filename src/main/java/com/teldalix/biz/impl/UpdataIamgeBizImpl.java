/*
 * Downloads the app logo image to the path given by FileUtils, renames it on success, and reports
 * the result to a Handler with what 1001 for success or 1002 for failure. Like the other request
 * code, it sends the shared Config.cookieStore and fills it on the first success. The download is
 * not tracked, so it cannot be cancelled.
 */
package com.teldalix.biz.impl;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldalix.biz.UpdataImageBiz;
import com.teldalix.common.Config;
import com.teldalix.utils.FileUtils;

import java.io.File;

import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 更新ImageBiz实现类
 */
public class UpdataIamgeBizImpl implements UpdataImageBiz {

	private Handler handler = null;

	public UpdataIamgeBizImpl(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void UpLogoImage() {
		final HttpUtils httpUtils = new HttpUtils(10000);
		if (Config.cookieStore != null) {
			httpUtils.configCookieStore(Config.cookieStore);
		}
		// With xUtils download arguments, true resumes a partial file and false keeps the target
		// name unchanged.
		httpUtils.download("http://www.meetings.example/Public/images/app/app_android.png",
				FileUtils.getDownLogoImagePath(), true, false,
				new RequestCallBack<File>() {

					@Override
					public void onFailure(HttpException exception, String msg) {
						Message message = new Message();
						message.what = 1002;
						handler.handleMessage(message);
					}

					@Override
					public void onSuccess(ResponseInfo<File> arg0) {
						DefaultHttpClient httpClient = (DefaultHttpClient) httpUtils
								.getHttpClient();
						if (Config.cookieStore == null) {
							Config.cookieStore = httpClient.getCookieStore();
						}
						// Renaming happens before the success message, so the handler only ever
						// sees the renamed file.
						FileUtils.reNameLogoImage();
						Message message = new Message();
						message.what = 1001;
						handler.handleMessage(message);
					}
				});
	}

}
