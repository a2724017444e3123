/*
 * Stand-in for the xUtils 2 Selector (not served): builds a SELECT over an entity's table, with
 * every value bound as a parameter. "= null" and "!= null" become IS NULL / IS NOT NULL; a limit
 * of 0 or less means no limit.
 */
package com.lidroid.xutils.db.sqlite;

import com.lidroid.xutils.db.table.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class Selector {
    private final Class<?> entityType;
    private final StringBuilder where = new StringBuilder();
    private final List<Object> whereArgs = new ArrayList<>();
    private String orderBy;
    private int limit;

    private Selector(Class<?> entityType) {
        this.entityType = entityType;
    }

    public static Selector from(Class<?> entityType) {
        return new Selector(entityType);
    }

    public Class<?> getEntityType() {
        return entityType;
    }

    public Selector where(String columnName, String op, Object value) {
        where.setLength(0);
        whereArgs.clear();
        return and(columnName, op, value);
    }

    public Selector and(String columnName, String op, Object value) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('"').append(columnName).append('"');
        if (value == null && ("=".equals(op) || "!=".equals(op) || "<>".equals(op))) {
            where.append("=".equals(op) ? " IS NULL" : " IS NOT NULL");
        } else {
            where.append(' ').append(op).append(" ?");
            whereArgs.add(EntityTable.toDbValue(value));
        }
        return this;
    }

    public Selector orderBy(String columnName, boolean desc) {
        // Each call replaces the earlier order here; xUtils 2 keeps a list and sorts by every
        // column given.
        orderBy = '"' + columnName + '"' + (desc ? " DESC" : "");
        return this;
    }

    public Selector limit(int limit) {
        this.limit = limit;
        return this;
    }

    /** The values for the statement's parameters, in order. */
    public Object[] getBindArgs() {
        List<Object> args = new ArrayList<>(whereArgs);
        if (limit > 0) {
            args.add(limit);
        }
        return args.toArray();
    }

    @Override
    public String toString() {
        StringBuilder sql = new StringBuilder("SELECT * FROM \"").append(EntityTable.get(entityType).name).append('"');
        if (where.length() > 0) {
            sql.append(" WHERE ").append(where);
        }
        if (orderBy != null) {
            sql.append(" ORDER BY ").append(orderBy);
        }
        if (limit > 0) {
            sql.append(" LIMIT ?");
        }
        return sql.toString();
    }
}
