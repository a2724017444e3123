/*
 * Bean for one entry of the workbench user lists, which a TypeFactory maps to a view type through
 * type(TypeFactory).
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * A row of the workbench user lists: an audience, or a section head (type, totalCount, more).
 */
public class WorkbenchUser implements Visitable {

	/**
	 * Stored row kind, separate from the view type that type(TypeFactory) returns; neither of them
	 * reads the other.
	 */
	private int type;
	private Audience audience;
	private String query;
	private int totalCount;
	private boolean more;
	private boolean fromDetails;

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public Audience getAudience() {
		return audience;
	}

	public void setAudience(Audience audience) {
		this.audience = audience;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public boolean isMore() {
		return more;
	}

	public void setMore(boolean more) {
		this.more = more;
	}

	public boolean isFromDetails() {
		return fromDetails;
	}

	public void setFromDetails(boolean fromDetails) {
		this.fromDetails = fromDetails;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		// The static type WorkbenchUser selects the factory overload, so the int field above plays
		// no part in this result.
		return typeFactory.type(this);
	}
}
