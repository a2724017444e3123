/*
 * Stand-in for the xUtils 2 DbUtils (not served): the app's entity store on Android's SQLite. One
 * instance per database file; tables are made from the entity classes (see EntityTable); every
 * value in the SQL made here is bound as a parameter, SQL given by the app runs as it is.
 * save/saveAll insert without the auto-increment id, saveBindingId also writes the new id back,
 * saveOrUpdate inserts an object whose id is unset and replaces the row of one whose id is set.
 * Finds on a table that does not exist yet return null; deletes on it do nothing.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.SqlInfo;
import com.lidroid.xutils.db.table.EntityTable;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DbUtils {

    public interface DbUpgradeListener {
        void onUpgrade(DbUtils db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, DbUtils> INSTANCES = new HashMap<>();

    private final SQLiteDatabase database;
    private boolean allowTransaction;
    private boolean debug;

    private DbUtils(SQLiteDatabase database) {
        this.database = database;
    }

    /** Opens (or creates) the app's database dbName; on a version change of an existing file the listener migrates it. */
    public static synchronized DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String path = app.getDatabasePath(dbName).getAbsolutePath();
        DbUtils db = INSTANCES.get(path);
        if (db == null || !db.database.isOpen()) {
            db = new DbUtils(app.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            INSTANCES.put(path, db);
        }
        int oldVersion = db.database.getVersion();
        if (oldVersion != dbVersion) {
            if (oldVersion != 0 && listener != null) {
                listener.onUpgrade(db, oldVersion, dbVersion);
            }
            db.database.setVersion(dbVersion);
        }
        return db;
    }

    public DbUtils configAllowTransaction(boolean allowTransaction) {
        this.allowTransaction = allowTransaction;
        return this;
    }

    public DbUtils configDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    // ---- tables ----

    public void createTableIfNotExist(Class<?> entityType) throws DbException {
        EntityTable t = EntityTable.get(entityType);
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(t.name).append("\" (");
        if (t.idField != null) {
            sql.append('"').append(t.idColumn).append("\" ").append(t.autoIncrement
                    ? "INTEGER PRIMARY KEY AUTOINCREMENT" : EntityTable.dbType(t.idField.getType()) + " PRIMARY KEY");
        }
        for (int i = 0; i < t.fields.size(); i++) {
            ColumnDbType type = EntityTable.dbType(t.fields.get(i).getType());
            sql.append(i > 0 || t.idField != null ? ", \"" : "\"").append(t.columns.get(i)).append("\" ").append(type);
        }
        execNonQuery(sql.append(')').toString());
    }

    private boolean tableIsExist(Class<?> entityType) throws DbException {
        Cursor c = query("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
                new Object[]{EntityTable.get(entityType).name});
        try {
            return c.moveToFirst() && c.getInt(0) > 0;
        } finally {
            c.close();
        }
    }

    // ---- writes ----

    public void save(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        insert(entity, false, false);
    }

    public boolean saveBindingId(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        return insert(entity, false, true) != -1;
    }

    public void saveAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        createTableIfNotExist(entities.get(0).getClass());
        begin();
        try {
            for (Object entity : entities) {
                insert(entity, false, false);
            }
            commit();
        } finally {
            end();
        }
    }

    public void saveOrUpdate(Object entity) throws DbException {
        createTableIfNotExist(entity.getClass());
        EntityTable t = EntityTable.get(entity.getClass());
        boolean fresh = t.idField == null || t.idUnset(entity);
        insert(entity, !fresh, fresh);
    }

    public void saveOrUpdateAll(List<?> entities) throws DbException {
        if (entities == null || entities.isEmpty()) {
            return;
        }
        begin();
        try {
            for (Object entity : entities) {
                saveOrUpdate(entity);
            }
            commit();
        } finally {
            end();
        }
    }

    /** Writes the named columns (all when none are named; blank names are ignored) of the entity's row. */
    public void update(Object entity, String... updateColumnNames) throws DbException {
        EntityTable t = EntityTable.get(entity.getClass());
        List<String> only = new ArrayList<>();
        if (updateColumnNames != null) {
            for (String n : updateColumnNames) {
                if (n != null && n.trim().length() > 0) {
                    only.add(n.trim());
                }
            }
        }
        StringBuilder sql = new StringBuilder("UPDATE \"").append(t.name).append("\" SET ");
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < t.fields.size(); i++) {
            if (only.isEmpty() || only.contains(t.columns.get(i))) {
                sql.append(args.isEmpty() ? "\"" : ", \"").append(t.columns.get(i)).append("\" = ?");
                args.add(t.get(t.fields.get(i), entity));
            }
        }
        if (args.isEmpty()) {
            return;
        }
        sql.append(" WHERE \"").append(t.idColumn).append("\" = ?");
        args.add(t.getId(entity));
        execNonQuery(new SqlInfo(sql.toString(), args.toArray()));
    }

    public void delete(Object entity) throws DbException {
        deleteById(entity.getClass(), EntityTable.get(entity.getClass()).getId(entity));
    }

    public void deleteById(Class<?> entityType, Object idValue) throws DbException {
        EntityTable t = EntityTable.get(entityType);
        if (t.idField == null) {
            throw new DbException("no id field in " + entityType.getName());
        }
        if (tableIsExist(entityType)) {
            execNonQuery(new SqlInfo("DELETE FROM \"" + t.name + "\" WHERE \"" + t.idColumn + "\" = ?",
                    EntityTable.toDbValue(idValue)));
        }
    }

    public void deleteAll(Class<?> entityType) throws DbException {
        if (tableIsExist(entityType)) {
            execNonQuery("DELETE FROM \"" + EntityTable.get(entityType).name + "\"");
        }
    }

    // ---- reads ----

    public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
        EntityTable t = EntityTable.get(entityType);
        if (t.idField == null) {
            throw new DbException("no id field in " + entityType.getName());
        }
        return findFirst(Selector.from(entityType).where(t.idColumn, "=", idValue));
    }

    public <T> T findFirst(Class<T> entityType) throws DbException {
        return findFirst(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> T findFirst(Selector selector) throws DbException {
        List<T> list = findAll(selector.limit(1));
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    public <T> List<T> findAll(Class<T> entityType) throws DbException {
        return findAll(Selector.from(entityType));
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        if (!tableIsExist(selector.getEntityType())) {
            return null;
        }
        EntityTable t = EntityTable.get(selector.getEntityType());
        Cursor c = query(selector.toString(), selector.getBindArgs());
        try {
            List<T> result = new ArrayList<>();
            while (c.moveToNext()) {
                result.add((T) t.fromCursor(c));
            }
            return result;
        } catch (RuntimeException e) {
            throw new DbException(e);
        } finally {
            c.close();
        }
    }

    // ---- plain SQL ----

    public void execNonQuery(SqlInfo sqlInfo) throws DbException {
        debugSql(sqlInfo.getSql());
        Object[] args = sqlInfo.getBindArgs();
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = EntityTable.toDbValue(args[i]);
        }
        try {
            database.execSQL(sqlInfo.getSql(), values);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public void execNonQuery(String sql) throws DbException {
        debugSql(sql);
        try {
            database.execSQL(sql);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    public Cursor execQuery(SqlInfo sqlInfo) throws DbException {
        return query(sqlInfo.getSql(), sqlInfo.getBindArgs());
    }

    // ---- helpers ----

    /** Inserts (or with replace: inserts or replaces, id included) one row; bindId writes the new row id back. */
    private long insert(Object entity, boolean replace, boolean bindId) throws DbException {
        EntityTable t = EntityTable.get(entity.getClass());
        List<String> cols = new ArrayList<>(t.columns);
        List<Object> args = new ArrayList<>();
        for (int i = 0; i < t.fields.size(); i++) {
            args.add(t.get(t.fields.get(i), entity));
        }
        if (t.idField != null && (replace || !t.autoIncrement)) {
            cols.add(0, t.idColumn);
            args.add(0, t.getId(entity));
        }
        StringBuilder sql = new StringBuilder(replace ? "INSERT OR REPLACE INTO \"" : "INSERT INTO \"").append(t.name).append('"');
        if (cols.isEmpty()) {
            sql.append(" DEFAULT VALUES");
        } else {
            StringBuilder marks = new StringBuilder();
            sql.append(" (");
            for (int i = 0; i < cols.size(); i++) {
                sql.append(i > 0 ? ", \"" : "\"").append(cols.get(i)).append('"');
                marks.append(i > 0 ? ", ?" : "?");
            }
            sql.append(") VALUES (").append(marks).append(')');
        }
        debugSql(sql.toString());
        try {
            SQLiteStatement statement = database.compileStatement(sql.toString());
            try {
                for (int i = 0; i < args.size(); i++) {
                    DatabaseUtils.bindObjectToProgram(statement, i + 1, args.get(i));
                }
                long rowId = statement.executeInsert();
                if (bindId && rowId != -1 && t.autoIncrement) {
                    t.setId(entity, rowId);
                }
                return rowId;
            } finally {
                statement.close();
            }
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    /** Runs a query with its values bound by type. */
    private Cursor query(String sql, final Object[] args) throws DbException {
        debugSql(sql);
        try {
            return database.rawQueryWithFactory((db, driver, editTable, query) -> {
                for (int i = 0; i < args.length; i++) {
                    DatabaseUtils.bindObjectToProgram(query, i + 1, EntityTable.toDbValue(args[i]));
                }
                return new SQLiteCursor(driver, editTable, query);
            }, sql, null, null);
        } catch (RuntimeException e) {
            throw new DbException(e);
        }
    }

    private void begin() {
        if (allowTransaction) {
            database.beginTransaction();
        }
    }

    private void commit() {
        if (allowTransaction) {
            database.setTransactionSuccessful();
        }
    }

    private void end() {
        if (allowTransaction) {
            database.endTransaction();
        }
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d("DbUtils", sql);
        }
    }
}
