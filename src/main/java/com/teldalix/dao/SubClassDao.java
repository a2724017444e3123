/*
 * Declares storage for SubClass records keyed by user, id and an int type, including read-state
 * queries and removal of a list for one user.
 */
package com.teldalix.dao;

import com.teldalix.entry.SubClass;

import java.util.List;

/**
 * 订阅接口
 *
 */
public interface SubClassDao {
    List<SubClass> getUserSubClass(String user, int type);

    void updateOrInsertSubClass(SubClass subClass);

    void deleteSubClass(String user, String id, int type);

    void setRead(String user, String id, int type);

    boolean idIsRead(String user, String id, int type);

    boolean hasUnRead(String user);

    void deleteUnReadInListByUser(String user, List<SubClass> list);
}
