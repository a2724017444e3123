/*
 * List item holding one int image; type() routes it to TypeFactory's BottomLine overload.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * Closing line at the end of a list, showing an image.
 */
public class BottomLine implements Visitable {

	private int img;

	public int getImg() {
		return img;
	}

	public void setImg(int img) {
		this.img = img;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		// The overload is chosen at compile time by the static type BottomLine.
		return typeFactory.type(this);
	}
}
