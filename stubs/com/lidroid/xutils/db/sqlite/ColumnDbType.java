/* Stand-in for the xUtils 2 column storage type (not served). */
package com.lidroid.xutils.db.sqlite;

public enum ColumnDbType {
    INTEGER, REAL, TEXT, BLOB
}
