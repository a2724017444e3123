/*
 * Entry with no data whose type(TypeFactory) lets the factory choose its layout.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

public class OrganizationList implements Visitable {

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
