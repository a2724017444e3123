/*
 * A small serializable holder of a status code, a tip text and a reason. It is carried inside a
 * Meet and is written out whenever that Meet is Java-serialized.
 */
package com.teldalix.entry;

import java.io.Serializable;

public class OfflineEnroll implements Serializable {
	private int status;
	private String tipTxt;
	private String reason;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTipTxt() {
		return tipTxt;
	}

	public void setTipTxt(String tipTxt) {
		this.tipTxt = tipTxt;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
