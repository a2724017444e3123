/*
 * Stores and trims a per-user search history table through the shared xUtils DbUtils handle.
 * saveSearchData refreshes the time of a row with the same user, text and type, or inserts a new
 * row if none exists. getSearchData reads the ten newest rows for a user and type, then deletes
 * every other row of that user and type, so each read also caps the stored history. The two delete
 * methods clear a user's history for one type, or remove one search text across all types. Every
 * DbException is swallowed, so writes fail silently and a failed first query leaves getSearchData
 * returning an empty list.
 */
package com.teldalix.dao.impl;

import android.content.Context;

import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.exception.DbException;
import com.teldalix.dao.SearchDao;
import com.teldalix.entry.SearchInfo;
import com.teldalix.utils.RscDbUtils;
import com.teldalix.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchDaoImpl implements SearchDao{

    /**
     * Handle returned by RscDbUtils.getIntence; every query in this class goes through it.
     */
    private DbUtils RscDBUtils = null;

    public SearchDaoImpl(Context context) {
        super();
        this.RscDBUtils = RscDbUtils.getIntence(context);
    }

    @Override
    public void saveSearchData(String user, String content, String date, int type) {
        try {
            // Matches on all three of user, text and type, so repeating a search updates its row
            // instead of adding a duplicate.
            SearchInfo search = RscDBUtils.findFirst(Selector.from(SearchInfo.class).where("user", "=", user).and("searchStr", "=", content).and("type","=",type));
            if (search != null) {
                // Only the time column changes. The int type is concatenated into the SQL, and the
                // bound values follow placeholder order: date, then user, then content.
                String sql = "update t_table_search set time = ? where user = ? and searchStr = ? and type =" + type;
                RscDBUtils.execNonQuery(new SqlInfo(sql, date, user, content));
                return;
            }
            SearchInfo result = new SearchInfo();
            result.setUser(user);
            result.setSearchStr(content);
            result.setTime(date);
            result.setType(type);
            RscDBUtils.save(result);
        } catch (DbException e) {
        }
    }

    @Override
    public List<SearchInfo> getSearchData(String user, int type) {
        List<SearchInfo> result = new ArrayList<>();
        try {
            // orderBy with true sorts time descending, so the list holds at most the 10 most
            // recent entries for this user and type.
            result = RscDBUtils.findAll(Selector.from(SearchInfo.class).where("user", "=", user).and("type","=",type).orderBy("time", true).limit(10));
            if (result == null) {
                result = new ArrayList<>();
            }
            else if (result.size() != 0) {
                // keep only the newest entries, drop the rest of this user's history
                String keepNumber = "";
                // Joins the kept ids with commas and no trailing comma, e.g. ids 9, 6 and 2 give
                // "9,6,2".
                for (int i = 0; i < result.size(); i++) {
                    if (i == result.size() - 1) {
                        keepNumber += result.get(i).getId();
                        continue;
                    }
                    keepNumber += result.get(i).getId() + ",";
                }
                // Deletes every other row for this user and type. This step only runs when at
                // least one row was found, so the NOT IN list is never empty.
                String sql = "delete from t_table_search where user = ? and id not in (" + keepNumber + ") and type =" + type;
                RscDBUtils.execNonQuery(new SqlInfo(sql, user));
            }
        } catch (DbException e) {
        }
        return result;
    }

    @Override
    public void deleteSearchData(String user, int type) {
        // An empty user targets rows whose user is null, because an equality test never matches
        // NULL in SQLite.
        String sql = StringUtils.isEmpty(user) ? "delete from t_table_search where user is null and type =" + type : "delete from t_table_search where user = ? and type =" + type;
        try {
            if (StringUtils.isEmpty(user)) {
                RscDBUtils.execNonQuery(sql);
            } else {
                RscDBUtils.execNonQuery(new SqlInfo(sql, user));
            }
        } catch (DbException e) {
        }
    }

    @Override
    public void deleteSingerHistorySearchData(String user, String content) {
        // Uses the same null-user split as deleteSearchData, but matches any type and only the
        // given search text.
        String sql = StringUtils.isEmpty(user) ? "delete from t_table_search where user is null and searchStr = ?"
                : "delete from t_table_search where user = ? and searchStr = ?";
        try {
            if (StringUtils.isEmpty(user)) {
                RscDBUtils.execNonQuery(new SqlInfo(sql, content));
            } else {
                RscDBUtils.execNonQuery(new SqlInfo(sql, user, content));
            }
        } catch (DbException e) {
        }
    }
}
