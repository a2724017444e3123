/*
 * Wraps a List<Object> as one list row. Its elements are untyped, so readers cast them, and
 * type(TypeFactory) selects the factory's overload for this class.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.util.List;

/**
 * Row holding the related roadshows.
 */
public class RelatedRoadShowList implements Visitable {

	private List<Object> list;

	public List<Object> getList() {
		return list;
	}

	public void setList(List<Object> list) {
		this.list = list;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
