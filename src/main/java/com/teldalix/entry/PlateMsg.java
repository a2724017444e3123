/*
 * Carries one plate of t_plate_msg as fields mapped by xUtils @Column annotations, with accessors
 * that only copy values in and out. icon and hotIcon are two separate image strings, and nothing
 * here picks between them, so the choice lies with the caller.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A plate (entry tile) of the recommend page, cached in t_plate_msg.
 */
@Table(name = "t_plate_msg")
public class PlateMsg {

	/**
	 * Integer rather than int, so the id is null until set instead of 0.
	 */
	@Column(column = "id")
	private Integer id;
	@Column(column = "title")
	private String title;
	@Column(column = "type")
	private String type;
	@Column(column = "icon")
	private String icon;
	@Column(column = "hotIcon")
	private String hotIcon;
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

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getHotIcon() {
		return hotIcon;
	}

	public void setHotIcon(String hotIcon) {
		this.hotIcon = hotIcon;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}
}
