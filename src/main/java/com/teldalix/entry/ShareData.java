/*
 * Holds the four share Strings for title, content, image and address. They are named differently
 * from Share, with shareContent and shareImg against shareDesc and shareImgUrl, so moving data
 * between the two classes needs a field-by-field copy.
 */
package com.teldalix.entry;


/**
 * Share texts handed over by a web page.
 */
public class ShareData {

	private String shareTitle;
	private String shareContent;
	private String shareImg;
	private String shareUrl;

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareImg() {
		return shareImg;
	}

	public void setShareImg(String shareImg) {
		this.shareImg = shareImg;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
}
