/*
 * Stand-in for the xUtils 2 entity mapping (not served): how an entity class is stored. The table
 * is @Table(name) or the class name with '.' as '_'; every non-static, non-transient field of a
 * storable type (not @Transient) is a column named by @Column(column) or the field name; the field
 * named "id" or "_id" is the primary key, auto-incremented when it is an int or long.
 */
package com.lidroid.xutils.db.table;

import android.database.Cursor;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Transient;
import com.lidroid.xutils.db.converter.ColumnConverter;
import com.lidroid.xutils.db.converter.ColumnConverterFactory;
import com.lidroid.xutils.db.sqlite.ColumnDbType;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class EntityTable {
    private static final ConcurrentHashMap<Class<?>, EntityTable> CACHE = new ConcurrentHashMap<>();

    public final Class<?> type;
    public final String name;
    /** Columns without the id, in declaration order (super classes first). */
    public final List<Field> fields = new ArrayList<>();
    public final List<String> columns = new ArrayList<>();
    public final Field idField;
    public final String idColumn;
    public final boolean autoIncrement;

    private EntityTable(Class<?> type) {
        this.type = type;
        com.lidroid.xutils.db.annotation.Table t = type.getAnnotation(com.lidroid.xutils.db.annotation.Table.class);
        name = t != null && t.name().length() > 0 ? t.name() : type.getName().replace('.', '_');
        List<Class<?>> chain = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            chain.add(0, c);
        }
        Field id = null;
        String idCol = null;
        for (Class<?> c : chain) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isAnnotationPresent(Transient.class)
                        || dbType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                Column col = f.getAnnotation(Column.class);
                String colName = col != null && col.column().length() > 0 ? col.column() : f.getName();
                // Only the name picks the key in this stub; xUtils 2 also takes a field marked
                // with its @Id annotation.
                if (id == null && ("id".equals(f.getName()) || "_id".equals(f.getName()))) {
                    id = f;
                    idCol = colName;
                } else {
                    fields.add(f);
                    columns.add(colName);
                }
            }
        }
        idField = id;
        idColumn = idCol;
        Class<?> it = id == null ? null : id.getType();
        autoIncrement = it == int.class || it == Integer.class || it == long.class || it == Long.class;
    }

    public static EntityTable get(Class<?> type) {
        EntityTable table = CACHE.get(type);
        if (table == null) {
            table = new EntityTable(type);
            CACHE.put(type, table);
        }
        return table;
    }

    /** Storage type of a field type, null when such a field is not stored. */
    public static ColumnDbType dbType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class
                || Date.class.isAssignableFrom(t)) {
            return ColumnDbType.INTEGER;
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return ColumnDbType.REAL;
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return ColumnDbType.TEXT;
        }
        if (t == byte[].class) {
            return ColumnDbType.BLOB;
        }
        ColumnConverter<?> converter = ColumnConverterFactory.getColumnConverter(t);
        return converter == null ? null : converter.getColumnDbType();
    }

    /** A field or query value as SQLite stores it. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static Object toDbValue(Object value) {
        if (value == null || value instanceof String || value instanceof Number || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        if (value instanceof Date) {
            return ((Date) value).getTime();
        }
        if (value instanceof Character) {
            return value.toString();
        }
        Class<?> t = value instanceof Enum ? ((Enum<?>) value).getDeclaringClass() : value.getClass();
        ColumnConverter converter = ColumnConverterFactory.getColumnConverter(t);
        return converter == null ? value.toString() : converter.fieldValue2ColumnValue(value);
    }

    public Object get(Field f, Object entity) throws DbException {
        try {
            return toDbValue(f.get(entity));
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    public Object getId(Object entity) throws DbException {
        if (idField == null) {
            throw new DbException("no id field in " + type.getName());
        }
        return get(idField, entity);
    }

    /** True when the auto-increment id has not been given yet (0 or null). */
    public boolean idUnset(Object entity) throws DbException {
        Object id = getId(entity);
        return autoIncrement && (id == null || ((Number) id).longValue() == 0);
    }

    public void setId(Object entity, long id) throws DbException {
        try {
            Class<?> t = idField.getType();
            idField.set(entity, t == int.class || t == Integer.class ? (Object) (int) id : (Object) id);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /** Builds an entity from the current row; columns the cursor lacks keep the field's default. */
    public Object fromCursor(Cursor cursor) throws DbException {
        try {
            Object entity = newInstance();
            if (idField != null) {
                read(entity, idField, cursor, cursor.getColumnIndex(idColumn));
            }
            for (int i = 0; i < fields.size(); i++) {
                read(entity, fields.get(i), cursor, cursor.getColumnIndex(columns.get(i)));
            }
            return entity;
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }

    private Object newInstance() throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static void read(Object entity, Field f, Cursor c, int i) throws IllegalAccessException {
        if (i < 0) {
            return;
        }
        Class<?> t = f.getType();
        if (c.isNull(i)) {
            if (!t.isPrimitive()) {
                f.set(entity, null);
            }
            return;
        }
        Object v;
        if (t == int.class || t == Integer.class) {
            v = c.getInt(i);
        } else if (t == long.class || t == Long.class) {
            v = c.getLong(i);
        } else if (t == boolean.class || t == Boolean.class) {
            v = c.getInt(i) == 1;
        } else if (t == float.class || t == Float.class) {
            v = c.getFloat(i);
        } else if (t == double.class || t == Double.class) {
            v = c.getDouble(i);
        } else if (t == short.class || t == Short.class) {
            v = c.getShort(i);
        } else if (t == byte.class || t == Byte.class) {
            v = (byte) c.getInt(i);
        } else if (t == String.class) {
            v = c.getString(i);
        } else if (t == char.class || t == Character.class) {
            String s = c.getString(i);
            v = s.length() > 0 ? s.charAt(0) : (char) 0;
        } else if (t == java.sql.Date.class) {
            v = new java.sql.Date(c.getLong(i));
        } else if (Date.class.isAssignableFrom(t)) {
            v = new Date(c.getLong(i));
        } else if (t == byte[].class) {
            v = c.getBlob(i);
        } else {
            v = ColumnConverterFactory.getColumnConverter(t).getFieldValue(c, i);
        }
        f.set(entity, v);
    }
}
