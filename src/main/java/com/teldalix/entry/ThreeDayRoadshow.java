/*
 * Pairs a String type with a Meet for one row of the three-day list. type(TypeFactory) lets the
 * factory choose its ThreeDayRoadshow overload and is unrelated to the String field.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * A roadshow of the three-day list.
 */
public class ThreeDayRoadshow implements Visitable {

	private String type;
	private Meet meet;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public Meet getMeet() {
		return meet;
	}

	public void setMeet(Meet meet) {
		this.meet = meet;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
