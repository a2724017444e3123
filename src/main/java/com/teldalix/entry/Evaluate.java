/*
 * Plain bean pairing an int id with an int count num; both default to 0, and the accessors only
 * read or write them.
 */
package com.teldalix.entry;


/**
 * Evaluation count of a roadshow (read with Gson).
 */
public class Evaluate {

	private int id;
	private int num;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getNum() {
		return num;
	}

	public void setNum(int num) {
		this.num = num;
	}
}
