/*
 * Maps one filter choice to a row of t_perform_ChoiceType through xUtils annotations; the three
 * fields are stored as columns of the same names.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A filter choice of the replay list, cached in t_perform_ChoiceType.
 */
@Table(name = "t_perform_ChoiceType")
public class ChoiceType {

	/**
	 * Held as text, not a number, so comparisons on it are string comparisons.
	 */
	@Column(column = "itemId")
	private String itemId;
	@Column(column = "itemValue")
	private String itemValue;
	/**
	 * The selection state is stored with the choice, so reading the cache returns each choice as
	 * selected or not selected, as it was saved.
	 */
	@Column(column = "select")
	private boolean select;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}

	public boolean isSelect() {
		return select;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}
}
