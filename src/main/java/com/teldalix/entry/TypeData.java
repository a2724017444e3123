/*
 * Maps one search condition of t_table_typeData through xUtils @Column annotations. selectType and
 * rankType are Strings, so matching them is a text comparison, and the accessors only copy values.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A search condition (time or rank, by selectType), cached in t_table_typeData.
 */
@Table(name = "t_table_typeData")
public class TypeData {

	@Column(column = "selectType")
	private String selectType;
	@Column(column = "rankType")
	private String rankType;
	@Column(column = "title")
	private String title;
	/**
	 * check holds the selected state and is false until set. Nothing here clears the other
	 * conditions when one is checked.
	 */
	@Column(column = "check")
	private boolean check;

	public String getSelectType() {
		return selectType;
	}

	public void setSelectType(String selectType) {
		this.selectType = selectType;
	}

	public String getRankType() {
		return rankType;
	}

	public void setRankType(String rankType) {
		this.rankType = rankType;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isCheck() {
		return check;
	}

	public void setCheck(boolean check) {
		this.check = check;
	}
}
