/*
 * Holds one report row, with a title, a description, a PDF reference, a cTime string and an
 * Integer size, and accessors that only copy values. type(TypeFactory) lets the factory pick its
 * Report overload.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

/**
 * A research report (PDF) of a person.
 */
public class Report implements Visitable {

	private String title;
	private String desc;
	private String pdfDoc;
	private String cTime;
	/**
	 * Integer, so null means no size was given, and unboxing it to int without a check throws
	 * NullPointerException.
	 */
	private Integer size;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getPdfDoc() {
		return pdfDoc;
	}

	public void setPdfDoc(String pdfDoc) {
		this.pdfDoc = pdfDoc;
	}

	public String getcTime() {
		return cTime;
	}

	public void setcTime(String cTime) {
		this.cTime = cTime;
	}

	public Integer getSize() {
		return size;
	}

	public void setSize(Integer size) {
		this.size = size;
	}

	@Override
	public int type(TypeFactory typeFactory) {
		return typeFactory.type(this);
	}
}
