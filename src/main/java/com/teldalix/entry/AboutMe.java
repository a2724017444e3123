/*
 * Wraps a list of Meet as one list item; type() passes itself to TypeFactory, which picks the view
 * type through its AboutMe overload.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.util.List;

/**
 * Row of the "about me" roadshows shown as one horizontal list.
 */
public class AboutMe implements Visitable {

	private List<Meet> meetList;

	public List<Meet> getMeetList() {
		return meetList;
	}

	public void setMeetList(List<Meet> meetList) {
		this.meetList = meetList;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		// this has the static type AboutMe, so the compiler binds the AboutMe overload of
		// TypeFactory.type.
		return typeFactory.type(this);
	}
}
