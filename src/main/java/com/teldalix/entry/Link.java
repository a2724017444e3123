/*
 * Minimal Visitable item of three strings, all null until set. The type(TypeFactory) method passes
 * this object to the factory's overload for Link, so the number returned is chosen by TypeFactory.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * A link row (title, cover, url).
 */
public class Link implements Visitable {

	private String title;
	private String coverUrl;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
