/*
 * Plain holder for one stream of a live room, with the owner's uid and mobile plus a streamId and
 * a streamType. All four are Strings, so type values are compared as text, and the accessors add
 * no logic.
 */
package com.teldalix.entry;


/**
 * A stream of a live room (a guest's push stream).
 */
public class Stream {

	private String uid;
	private String mobile;
	private String streamId;
	private String streamType;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}

	public String getStreamType() {
		return streamType;
	}

	public void setStreamType(String streamType) {
		this.streamType = streamType;
	}
}
