package com.teldalix.dao;

import com.teldalix.entry.InstitutionClass;

import java.util.List;

/**
 * Local cache of organisation records.
 */
public interface OrgDao {
	/**
	 * 保存所有机构
	 * 
	 * @param orgList
	 */
	void saveAllOrg(List<InstitutionClass> orgList);

	/**
	 * 获取所有机构
	 * 
	 * @return
	 */
	List<InstitutionClass> getAllOrg();

	/**
	 * 保存机构
	 * 
	 * @param org
	 */
	void saveOrg(InstitutionClass org);

	/**
	 * 删除机构
	 * 
	 * @param org
	 */
	void deleteOrg(InstitutionClass org);

	/**
	 * 删除所有机构
	 */
	void deleteAllOrg();

	/**
	 * Sets the live priority of the organisation with the given oid.
	 */
	void updateOrg(String oid ,Integer snsRoomLivePriority);
}
