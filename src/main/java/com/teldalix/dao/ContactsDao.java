/*
 * Contract for saving, reading and clearing the locally stored contact list.
 */
package com.teldalix.dao;

import com.teldalix.entry.Contacts;

import java.util.List;

/**
 * 通讯录操作接口
 * 
 */
public interface ContactsDao {
	
	public void saveAllContacts(List<Contacts> list);
	
	public List<Contacts> getAllContacts();
	
	public void deleteAllContacts();
}
