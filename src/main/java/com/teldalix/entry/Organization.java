/*
 * Describes one row of an organization or industry list. The layout type is fixed in the
 * constructor and returned through type(TypeFactory), which hands both this object and that type
 * to the factory so it can pick the row layout.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

import java.util.List;

public class Organization implements Visitable {
	//每条数据对应布局类型
	private int type = 0;
	
	private String industryName = "";
	private String industryId = "";
	private String orgCount = "";
	/**
	 * Starts true, so the stock code is shown unless setShowStockCode(false) is called.
	 */
	private boolean isShowStockCode = true;
	/**
	 * The only place type is set; there is no setter, so a row's layout cannot change after it is
	 * built.
	 */
	public Organization(int type){
		this.type = type;
	}
	/**
	 * Null until set, as is compilationsMsg; readers must check before iterating.
	 */
	private List<InstitutionClass> institutionClassList;
	public List<InstitutionClass> getInstitutionClassList() {
		return institutionClassList;
	}
	public void setInstitutionClassList(List<InstitutionClass> institutionClassList) {
		this.institutionClassList = institutionClassList;
	}
	public String getIndustryName() {
		return industryName;
	}
	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}
	public String getIndustryId() {
		return industryId;
	}
	public void setIndustryId(String industryId) {
		this.industryId = industryId;
	}
	public String getOrgCount() {
		return orgCount;
	}
	public void setOrgCount(String orgCount) {
		this.orgCount = orgCount;
	}
	private List<HotList> compilationsMsg;

	public List<HotList> getCompilationsMsg() {
		return compilationsMsg;
	}

	public void setCompilationsMsg(List<HotList> compilationsMsg) {
		this.compilationsMsg = compilationsMsg;
	}
	public boolean isShowStockCode() {
		return isShowStockCode;
	}
	public void setShowStockCode(boolean isShowStockCode) {
		this.isShowStockCode = isShowStockCode;
	}
	@Override
	public int type(TypeFactory typeFactory) {
		// Passes the stored layout type with this object, so the factory can choose among several
		// layouts for the same class.
		return typeFactory.type(this,type);
	}
	public int getType() {
		return type;
	}
}
