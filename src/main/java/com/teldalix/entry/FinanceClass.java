/*
 * Plain bean for one category entry: a string id gId, a title, and two independent boolean flags,
 * selected and flag, which start false. No method links the two flags.
 */
package com.teldalix.entry;


/**
 * A finance category of the workbench user filter (read with Gson).
 */
public class FinanceClass {

	private String gId;
	private String title;
	private boolean selected;
	private boolean flag;

	public String getgId() {
		return gId;
	}

	public void setgId(String gId) {
		this.gId = gId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}
