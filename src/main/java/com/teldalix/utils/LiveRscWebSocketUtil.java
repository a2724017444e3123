/*
 * Keeps one websocket connection to the given uri alive and hands each incoming text message to a
 * LiveMessageListener. The constructor connects through socketInit, which closes any previous
 * socket before building a new one. A close reported with b true reconnects at once. An error sets
 * isError, which blocks sends and further retries, and posts one reconnect a second later on the
 * handler. close() sets isFinish, which nothing resets, so after it no send or reconnect happens.
 */
package com.teldalix.utils;

import android.os.Handler;

import com.teldalix.entry.RscWebSocket;

import java.net.URI;

import org.java_websocket.drafts.Draft_17;

/**
 *
 * webScoket客户端工具类
 *
 */
public class LiveRscWebSocketUtil implements RscWebSocket.WebSocketListener {
	private RscWebSocket rscWebSocket = null;
	private String uri = "";
	private LiveMessageListener listener = null;
	private boolean isFinish = false;
	/**
	 * Cleared by socketInit, onOpen and each message passed to a listener; while true, sendMessage
	 * drops text and onError schedules nothing more.
	 */
	private boolean isError = false;
	private Handler handler = null;

	/**
	 * The constructor connects at once and connectBlocking waits for the handshake, so it should
	 * not be built on a thread that must stay responsive.
	 * The listener is set first, since the server speaks first (its login message).
	 */
	public LiveRscWebSocketUtil(String uri, Handler mHandler, LiveMessageListener listener) {
		this.handler = mHandler;
		this.uri = uri;
		this.listener = listener;
		socketInit();
	}

	public void setLiveMessageListener(LiveMessageListener listener) {
		this.listener = listener;
	}

	public void close() {
		isFinish = true;
		if (rscWebSocket == null) {
			return;
		}
		try {
			rscWebSocket.close();
		} catch (Exception e) {
		}
	}

	/**
	 *  发送消息
	 * @param mess
	 */
	public void sendMessage(String mess) {
		if (rscWebSocket == null || isFinish) {
			return;
		}
		try {
			if (!isError) {
				rscWebSocket.send(mess);
			}
		} catch (Exception e) {
		}
	}

	/**
	 *  初始化socket
	 */
	private void socketInit() {
		try {
			isError = false;
			if (rscWebSocket != null) {
				rscWebSocket.close();
			}
			URI surl = new URI(uri);
			rscWebSocket = new RscWebSocket(surl, new Draft_17());
			rscWebSocket.setWebSocketListener(this);
			rscWebSocket.connectBlocking();
		} catch (Exception e) {

		}
	}

	@Override
	public void onOpen() {
		isError = false;
	}

	@Override
	public void onMessage(String s) {
		if(listener!=null) {
			isError = false;
			listener.onMessage(s);
		}
	}

	@Override
	public void onClose(int i, String s, boolean b) {
		// Only a close with b set rebuilds the socket, and it does so synchronously inside this
		// callback.
		if(b){
			if(isFinish){
				return;
			}
			socketInit();
		}
	}

	@Override
	public void onError(Exception e) {
		if(isFinish){
			return;
		}
		if(!isError){
			isError = true;
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if(isFinish){
						return;
					}
					socketInit();
				}
			};
			handler.postDelayed(runnable,1*1000);
		}
	}

	public interface LiveMessageListener{
		void onMessage(String message);
	}
}
