/*
 * A row with no data of its own, where type(TypeFactory) lets the factory pick its RecommendAD
 * overload.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * Advertisement row of the recommend list.
 */
public class RecommendAD implements Visitable {




	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
