package com.teldalix.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The region database (province, city and district names with their codes) that the area picker
 * reads: tables province(code, name), city(code, name, pcode) and district(code, name, pcode),
 * where pcode is the code of the parent row. On first use it is copied from the bundled asset
 * china_city.db into the app's databases; without that asset the tables are created empty.
 */
public class CityDbManager {

    public static final String DB_NAME = "china_city.db";

    private final Context context;
    private SQLiteDatabase database;

    public CityDbManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized SQLiteDatabase openDatabase() {
        File file = context.getDatabasePath(DB_NAME);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        database = SQLiteDatabase.openOrCreateDatabase(file, null);
        database.execSQL("CREATE TABLE IF NOT EXISTS province (code TEXT, name TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS city (code TEXT, name TEXT, pcode TEXT)");
        database.execSQL("CREATE TABLE IF NOT EXISTS district (code TEXT, name TEXT, pcode TEXT)");
        return database;
    }

    public synchronized void closeDatabase() {
        if (database != null) {
            database.close();
            database = null;
        }
    }

    private void copyFromAssets(File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (InputStream in = context.getAssets().open(DB_NAME);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            // no bundled region data: the tables are created empty
            target.delete();
        }
    }
}
