/*
 * Holds a text line and image strings in five separate fields, img1 to img5, rather than a list. A
 * caller that wants them in order reads the five getters one by one and must skip any left null.
 * The type method hands this object to the TypeFactory overload for InterFlowTop.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * Head of the interaction list: the audience line and up to five avatars.
 */
public class InterFlowTop implements Visitable {

	private String audienceExplain;
	private String img1;
	private String img2;
	private String img3;
	private String img4;
	private String img5;

	public String getAudienceExplain() {
		return audienceExplain;
	}

	public void setAudienceExplain(String audienceExplain) {
		this.audienceExplain = audienceExplain;
	}

	public String getImg1() {
		return img1;
	}

	public void setImg1(String img1) {
		this.img1 = img1;
	}

	public String getImg2() {
		return img2;
	}

	public void setImg2(String img2) {
		this.img2 = img2;
	}

	public String getImg3() {
		return img3;
	}

	public void setImg3(String img3) {
		this.img3 = img3;
	}

	public String getImg4() {
		return img4;
	}

	public void setImg4(String img4) {
		this.img4 = img4;
	}

	public String getImg5() {
		return img5;
	}

	public void setImg5(String img5) {
		this.img5 = img5;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
