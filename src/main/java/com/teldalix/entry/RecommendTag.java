/*
 * A plain id and name pair. Gson fills fields by name by default, so the JSON keys must be id and
 * name.
 */
package com.teldalix.entry;


/**
 * A recommended resource tag (read with Gson).
 */
public class RecommendTag {

	private int id;
	private String name;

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
}
