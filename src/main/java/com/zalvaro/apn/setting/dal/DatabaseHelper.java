/*
 * Opens the app's SQLite file through SQLiteOpenHelper. onCreate runs only when the file does not
 * exist yet: it creates the APN and countries tables, then loadTable copies each tab-separated
 * asset into one of them row by row. At version 1 onUpgrade does nothing.
 */
package com.zalvaro.apn.setting.dal;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * The local APN database. On first open it creates the APN and countries tables and fills them from
 * the tab-separated files in assets, whose first line names the columns.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "apn.db";
    private static final int DATABASE_VERSION = 1;
    private final Context context;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Keeps the application context, so the helper does not hold on to an Activity passed in.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // favorite and isadduser default to the text 'false', matching the "true"/"false" strings
        // compared in the adapters.
        db.execSQL("CREATE TABLE APN (id INTEGER PRIMARY KEY AUTOINCREMENT, country TEXT, name TEXT, type TEXT,"
                + " apn TEXT, accountname TEXT, proxy TEXT, port TEXT, username TEXT, password TEXT, server TEXT,"
                + " mmsc TEXT, mmsproxy TEXT, mmsport TEXT, mcc TEXT, mnc TEXT, authtype TEXT, apntype TEXT,"
                + " apnprotocol TEXT, enabled TEXT, bearer TEXT, comments TEXT, favorite TEXT DEFAULT 'false', serverkey TEXT,"
                + " isadduser TEXT DEFAULT 'false')");
        db.execSQL("CREATE TABLE countries (countryname TEXT, code TEXT)");
        // SQLiteOpenHelper runs onCreate inside a transaction, so an IllegalStateException from
        // loadTable undoes the table creation and the open fails.
        loadTable(db, "countries", "countries.tsv");
        loadTable(db, "APN", "apn.tsv");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    private void loadTable(SQLiteDatabase db, String table, String asset) {
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(context.getAssets().open(asset), StandardCharsets.UTF_8))) {
            // The asset needs a header line; on an empty asset readLine returns null and split
            // throws.
            String[] columns = reader.readLine().split("\t");
            for (String line; (line = reader.readLine()) != null; ) {
                // Limit -1 keeps trailing empty cells: "a\t\t" splits into "a", "" and "", not
                // into a single cell.
                String[] cells = line.split("\t", -1);
                ContentValues values = new ContentValues();
                // Cells beyond the header are dropped, and columns missing from a short row take
                // their default or null.
                for (int i = 0; i < columns.length && i < cells.length; i++) {
                    values.put(columns[i], cells[i]);
                }
                // insert returns -1 for a row it cannot store instead of throwing, so such a row
                // is skipped.
                db.insert(table, null, values);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot load " + asset, e);
        }
    }
}
