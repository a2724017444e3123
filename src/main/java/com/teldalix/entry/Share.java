/*
 * Plain holder for the four share fields of a page: title, description, image address and link.
 * Each is a String copied in and out by its accessors with no checks, and any of them may be null.
 */
package com.teldalix.entry;


/**
 * Share texts of a page.
 */
public class Share {

	private String shareTitle;
	private String shareDesc;
	private String shareImgUrl;
	private String shareLink;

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
