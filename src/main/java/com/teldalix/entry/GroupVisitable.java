/*
 * Holds a group id and name, a subgroup id and name, and an int selection status, with plain
 * getters and setters that return null strings unchanged. type() passes this object to
 * TypeFactory, whose GroupVisitable overload supplies the returned int.
 */
package com.teldalix.entry;

import com.teldalix.utils.TypeFactory;

import java.io.Serializable;

/**
 *  首页课程分组实体类（通用）
 */
public class GroupVisitable implements Visitable, Serializable {

    private String subgroup;
    private int groupId;
    private String groupName;
    private int subgroupId;
    /**
     * An int that defaults to 0 until setSelectStatus is called.
     */
    private int selectStatus;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getSubgroupId() {
        return subgroupId;
    }

    public void setSubgroupId(int subgroupId) {
        this.subgroupId = subgroupId;
    }

    public String getSubgroup() {
        return subgroup;
    }

    public void setSubgroup(String subgroup) {
        this.subgroup = subgroup;
    }

    public int getSelectStatus() {
        return selectStatus;
    }

    public void setSelectStatus(int selectStatus) {
        this.selectStatus = selectStatus;
    }

    @Override
    public int type(TypeFactory typeFactory) {
        return typeFactory.type(this);
    }
}
