/*
 * Maps one row of t_table_attention through xUtils annotations, with every column named after its
 * field. The object is Serializable, and all its fields are String, int or boolean, so a list of
 * picks can be put into an Intent. A new field of a non-serializable type would make that fail.
 */
package com.teldalix.entry;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Table;

import java.io.Serializable;

/**
 * A followed tag or company of a user, cached in t_table_attention per user and tag kind. A tag of
 * the server's tag lists belongs to no stored user (user ""). TagActivity hands the picked ones back
 * to AttentionActivity as an intent extra.
 */
@Table(name = "t_table_attention")
public class Attention implements Serializable {

	@Column(column = "id")
	private int id;
	/**
	 * Defaults to "" rather than null, so a tag built without a user matches queries for user =
	 * "". In SQL, = never matches NULL.
	 */
	@Column(column = "user")
	private String user = "";
	@Column(column = "tag")
	private String tag;
	@Column(column = "tagId")
	private int tagId;
	/**
	 * tagClass is the tag kind that rows are cached under alongside user.
	 */
	@Column(column = "tagClass")
	private int tagClass;
	@Column(column = "tagVal")
	private String tagVal;
	/**
	 * Read through getIsFavorite and written through setIsFavorite; the boolean getter does not
	 * use the is- form.
	 */
	@Column(column = "isFavorite")
	private boolean isFavorite;
	/**
	 * Starts false like isFavorite, so a new instance is neither favourite nor enabled until set.
	 */
	@Column(column = "enable")
	private boolean enable;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	public int getTagClass() {
		return tagClass;
	}

	public void setTagClass(int tagClass) {
		this.tagClass = tagClass;
	}

	public String getTagVal() {
		return tagVal;
	}

	public void setTagVal(String tagVal) {
		this.tagVal = tagVal;
	}

	public boolean getIsFavorite() {
		return isFavorite;
	}

	public void setIsFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}

	public boolean isEnable() {
		return enable;
	}

	public void setEnable(boolean enable) {
		this.enable = enable;
	}
}
