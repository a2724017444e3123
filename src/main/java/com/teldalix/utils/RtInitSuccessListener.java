/*
 * Callback with a single no-argument method, RtInitSuccess, for implementers.
 */
package com.teldalix.utils;

public interface RtInitSuccessListener {
	void RtInitSuccess();
}
