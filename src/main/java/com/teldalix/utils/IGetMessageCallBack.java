/*
 * Callback contract for handing a message string to an implementer.
 */
package com.teldalix.utils;

public interface IGetMessageCallBack {
	 public void setMessage(String MsgStr);
}
