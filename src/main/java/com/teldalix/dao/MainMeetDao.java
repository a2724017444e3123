/*
 * Declares the home-page cache calls. getMeetList(type) reads back what saveMeetList stored for
 * the same type, and setOneDayMeet takes a single Meet instead of a list.
 */
package com.teldalix.dao;

import com.teldalix.entry.FlowImageInfo;
import com.teldalix.entry.Meet;

import java.util.List;

/**
 * Local copy of the home page data: the banner and the meet lists, each list under its own type.
 */
public interface MainMeetDao {
	public void setMainFlowNew(List<FlowImageInfo> flowList);
	public List<FlowImageInfo> getMainFlowNew();
	public void saveMeetList(List<Meet> meetList, int type);
	public List<Meet> getMeetList(int type);
	public void setOneDayMeet(Meet meet);
}
