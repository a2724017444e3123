/*
 * Persistable banner record that xUtils DbUtils maps onto a table row column by column, and that
 * Serializable lets travel whole. The adv* fields describe the item itself, while the share*
 * fields hold the title, description, image and link used when sharing it. All fields are strings
 * that stay null until set, and the accessors only read or write them.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;
import java.io.Serializable;

/**
 * A banner / advertisement: picture, link and share texts; cached in t_table_flow and passed to
 * the web screens in Intents.
 */
@Table(name = "t_table_flow")
public class FlowImageInfo implements Serializable {

	/**
	 * Fixed version id. While it is unchanged, serialized instances stay readable after compatible
	 * field changes; changing it makes older serialized forms fail to load.
	 */
	private static final long serialVersionUID = 1L;

	@Column(column = "advId")
	private String advId;
	@Column(column = "advName")
	private String advName;
	@Column(column = "advMid")
	private String advMid;
	@Column(column = "advPic")
	private String advPic;
	@Column(column = "advLink")
	private String advLink;
	@Column(column = "shareTitle")
	private String shareTitle;
	@Column(column = "shareDesc")
	private String shareDesc;
	@Column(column = "shareImgUrl")
	private String shareImgUrl;
	@Column(column = "shareLink")
	private String shareLink;

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}

	public String getAdvMid() {
		return advMid;
	}

	public void setAdvMid(String advMid) {
		this.advMid = advMid;
	}

	public String getAdvPic() {
		return advPic;
	}

	public void setAdvPic(String advPic) {
		this.advPic = advPic;
	}

	public String getAdvLink() {
		return advLink;
	}

	public void setAdvLink(String advLink) {
		this.advLink = advLink;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getShareImgUrl() {
		return shareImgUrl;
	}

	public void setShareImgUrl(String shareImgUrl) {
		this.shareImgUrl = shareImgUrl;
	}

	public String getShareLink() {
		return shareLink;
	}

	public void setShareLink(String shareLink) {
		this.shareLink = shareLink;
	}
}
