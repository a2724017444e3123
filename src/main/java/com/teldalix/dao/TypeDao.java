package com.teldalix.dao;

import com.teldalix.entry.TypeData;

import java.util.List;

/**
 * 自定义搜索条件存储
 * 
 *
 */
public interface TypeDao {
	/**得到自定义时间属性*/
	public List<TypeData> getTimeType();
	/**得到自定义级别属性*/
	public List<TypeData> getRankType();
	/**设置自定义属性*/
	public void setType(List<TypeData> types);
	/**删除所有的数据*/
	public void delete();
}
