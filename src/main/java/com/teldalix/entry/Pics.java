/*
 * Maps one picture row of t_table_Pics through xUtils annotations: each @Column names the column
 * for its field, and the getters and setters only read and write fields, with no checks. A row
 * carries a name, the picLink and webLink strings, the sdPath where the file is kept, its
 * imageSize and the isDown flag.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

/**
 * A splash advertisement picture to download (isDown 1 once saved to sdPath), kept in
 * t_table_Pics.
 */
@Table(name = "t_table_Pics")
public class Pics {

	@Column(column = "id")
	private int id;
	@Column(column = "name")
	private String name;
	@Column(column = "picLink")
	private String picLink;
	@Column(column = "webLink")
	private String webLink;
	@Column(column = "sdPath")
	private String sdPath;
	/**
	 * Starts at -1, not 0, so a row built without setImageSize is stored with -1, which a real
	 * size can never be.
	 */
	@Column(column = "imageSize")
	private long imageSize = -1;
	@Column(column = "isDown")
	private boolean isDown;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPicLink() {
		return picLink;
	}

	public void setPicLink(String picLink) {
		this.picLink = picLink;
	}

	public String getWebLink() {
		return webLink;
	}

	public void setWebLink(String webLink) {
		this.webLink = webLink;
	}

	public String getSdPath() {
		return sdPath;
	}

	public void setSdPath(String sdPath) {
		this.sdPath = sdPath;
	}

	public long getImageSize() {
		return imageSize;
	}

	public void setImageSize(long imageSize) {
		this.imageSize = imageSize;
	}

	public boolean isDown() {
		return isDown;
	}

	public void setDown(boolean isDown) {
		this.isDown = isDown;
	}
}
