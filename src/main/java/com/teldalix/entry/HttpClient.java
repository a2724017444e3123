/*
 * Pairs an xUtils HttpHandler with an int tag, so a holder of many running requests can find those
 * with a given tag and act on their handlers.
 */
package com.teldalix.entry;

import com.lidroid.xutils.http.HttpHandler;

/**
 * A running request of a biz class: its handler and the task code it can be cancelled by.
 */
public class HttpClient {

	private int tag;
	private HttpHandler<String> handler;

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public HttpHandler<String> getHandler() {
		return handler;
	}

	public void setHandler(HttpHandler<String> handler) {
		this.handler = handler;
	}
}
