/*
 * openDatabase opens or creates the file, makes the three tables if absent and fills them from the
 * asset only while province is empty; callers use the returned handle and then call closeDatabase.
 */
package com.teldalix.utils;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The region database (province, city and district names with their codes) that the area picker
 * reads: tables province(code, name), city(code, name, pcode) and district(code, name, pcode),
 * where pcode is the code of the parent row. On first use the tables are filled from the bundled
 * asset region.txt (lines "table code name [pcode]").
 */
public class CityDbManager {

    public static final String DB_NAME = "china_city.db";
    public static final String REGION_ASSET = "region.txt";

    private final Context context;
    /**
     * The last handle openDatabase returned; closeDatabase closes this one.
     */
    private SQLiteDatabase database;

    public CityDbManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized SQLiteDatabase openDatabase() {
        database = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath(DB_NAME), null);
        // IF NOT EXISTS lets every open run these statements without harm.
        database.execSQL("CREATE TABLE IF NOT EXISTS province (code TEXT, name TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS city (code TEXT, name TEXT, pcode TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS district (code TEXT, name TEXT, pcode TEXT)");
        // The province count alone decides loading, so tables that are already filled are never
        // reloaded.
        if (DatabaseUtils.queryNumEntries(database, "province") == 0) {
            loadRegions(database);
        }
        return database;
    }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void loadRegions(SQLiteDatabase db) {
        // One transaction makes the load all or nothing: on IOException setTransactionSuccessful
        // is skipped and endTransaction rolls back.
        db.beginTransaction();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                context.getAssets().open(REGION_ASSET), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                // Example: "city 0101 Name 01" splits into table city, code 0101, name Name and
                // parent code 01.
                String[] f = line.trim().split("\\s+");
                // A blank line splits to one field and is skipped, as are lines starting with #.
                if (f.length < 3 || f[0].startsWith("#")) {
                    continue;
                }
                if ("province".equals(f[0])) {
                    db.execSQL("INSERT INTO province (code, name) VALUES (?, ?)", new Object[]{f[1], f[2]});
                } else if (f.length > 3 && "city".equals(f[0])) {
                    db.execSQL("INSERT INTO city (code, name, pcode) VALUES (?, ?, ?)", new Object[]{f[1], f[2], f[3]});
                } else if (f.length > 3 && "district".equals(f[0])) {
                    db.execSQL("INSERT INTO district (code, name, pcode) VALUES (?, ?, ?)", new Object[]{f[1], f[2], f[3]});
                }
            }
            db.setTransactionSuccessful();
        } catch (IOException e) {
            // no bundled region data: the tables stay empty
        } finally {
            db.endTransaction();
        }
    }
}
