/*
 * Filter entry that nests its options as further Filtrate objects in filtrateList, which is null
 * until set. It takes part in the Visitable scheme by handing itself to a TypeFactory that picks
 * an int for it.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;
import java.util.List;

/**
 * A roadshow filter: a title with its options (filtrateList) for a meet class.
 */
public class Filtrate implements Visitable {

	private int id;
	private String title;
	private boolean select;
	private String meetClassIds;
	private List<Filtrate> filtrateList;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public String getMeetClassIds() {
		return meetClassIds;
	}

	public void setMeetClassIds(String meetClassIds) {
		this.meetClassIds = meetClassIds;
	}

	public List<Filtrate> getFiltrateList() {
		return filtrateList;
	}

	public void setFiltrateList(List<Filtrate> filtrateList) {
		this.filtrateList = filtrateList;
	}

	/**
	 * Calling typeFactory.type(this) with the static type Filtrate selects the TypeFactory
	 * overload that best matches Filtrate. This gives each Visitable class its own answer without
	 * instanceof checks.
	 */
	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
