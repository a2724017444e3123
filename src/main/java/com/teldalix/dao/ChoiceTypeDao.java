/*
 * Declares storing, reading and clearing of the cached ChoiceType list; no key is taken, so all
 * three calls act on a single list.
 */
package com.teldalix.dao;

import com.teldalix.entry.ChoiceType;

import java.util.List;

/**
 * Caches the replay list's filter choices.
 */
public interface ChoiceTypeDao {
	public void setChoiceTpye(List<ChoiceType> ChoiceTypelist);
	public List<ChoiceType> getChoiceType();
	public void delete();
}
