/*
 * Plain serializable bean for one attached file, holding its name, URL and size behind the
 * accessors.
 */
package com.teldalix.entry;

import java.io.Serializable;

/**
 * A document attached to a roadshow (read with Gson).
 */
public class Word implements Serializable {

	/**
	 * Fixed at 1, so serialized forms stay readable as long as the set of fields is unchanged.
	 */
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileUrl;
	private long fileSize;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	public long getFileSize() {
		return fileSize;
	}

	public void setFileSize(long fileSize) {
		this.fileSize = fileSize;
	}
}
