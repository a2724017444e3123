/*
 * Keeps one navigation tab of t_top_nav through xUtils @Column annotations, holding an Integer id,
 * a title, a String type and a linkUrl, with accessors that only copy values.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A top navigation tab of the roadshow page, cached in t_top_nav.
 */
@Table(name = "t_top_nav")
public class TopNav {

	/**
	 * Integer rather than int, so id reads null until set.
	 */
	@Column(column = "id")
	private Integer id;
	@Column(column = "title")
	private String title;
	@Column(column = "type")
	private String type;
	@Column(column = "linkUrl")
	private String linkUrl;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
