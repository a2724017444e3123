/*
 * A row with no data of its own, where type(TypeFactory) lets the factory pick its RecommendLive
 * overload.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * Live row of the recommend list.
 */
public class RecommendLive implements Visitable {




	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
