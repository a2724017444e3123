/*
 * Downloads a file to a target path with xUtils and reports to a Handler. Code 10000 carries the
 * progress percentage while loading. Code 520 carries the File when it exists and its length
 * reaches the expected size, and code 511 is sent otherwise. Only the latest download's handle is
 * kept, so cancleHttp stops the most recent call only.
 */
package com.teldalix.biz.impl;

import android.os.Handler;
import android.os.Message;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.teldalix.biz.PdfDownBiz;

import java.io.File;

public class PdfDownBizImpl implements PdfDownBiz {
	private Handler handler = null;
	private HttpHandler<File> httpHandler = null;
	public PdfDownBizImpl(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void downPdf(String fileUrl, final long size, final String targetPath) {
		HttpUtils httpUtils = new HttpUtils(10000);
		// The arguments are autoResume true and autoRename false, so an existing partial file at
		// targetPath is continued rather than saved under a new name.
		httpHandler = httpUtils.download(fileUrl, targetPath, true, false,
				new RequestCallBack<File>() {
					@Override
					public void onLoading(long total, long current,
										  boolean isUploading) {
						Message msg = new Message();
						// The cast applies to current, so the division is in float. For example,
						// 512 of 2048 gives 25.0. A total of 0 gives Infinity, or NaN when current
						// is also 0.
						msg.obj = (float) current/total*100;
						msg.what = 10000;
						PdfDownBizImpl.this.handler.handleMessage(msg);
						super.onLoading(total, current, isUploading);
					}
					@Override
					public void onSuccess( ResponseInfo<File> responseInfo) {
						File f = new File(targetPath);
						if(!f.exists()){
							Message msg = new Message();
							msg.what = 511;
							PdfDownBizImpl.this.handler.handleMessage(msg);
							return ;
						}
						// The check uses >=, so a larger file is accepted, and a size of 0 or less
						// accepts any existing file.
						if (f.length() >= size) {
							Message msg = new Message();
							msg.obj = f;
							msg.what = 520;
							PdfDownBizImpl.this.handler.handleMessage(msg);
						} else {
							Message msg = new Message();
							msg.what = 511;
							PdfDownBizImpl.this.handler.handleMessage(msg);
						}
					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Message msg = new Message();
						msg.what = 511;
						// Failure uses sendMessage, which queues the message on the handler's
						// looper. Progress and success call handleMessage directly in the
						// callback.
						PdfDownBizImpl.this.handler.sendMessage(msg);
					}
				});
	}

	@Override
	public void cancleHttp() {
		if (httpHandler != null)
			httpHandler.cancel();
	}
}
