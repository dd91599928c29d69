/*
 * Keeps the provinces in an SQLite table built once. onCreate runs only when states.db does not
 * yet exist; it creates the table and inserts one row for each line of the states.csv asset that
 * has a comma. open must be called before getStates, because getStates reads through the db field
 * that open fills. Rows come back ordered by rowid, which is the file's line order.
 */
package com.valreria.setting.states;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * The country's states (provinces) with their codes, in a local database filled on first use
 * from the asset states.csv ("code,name" a line).
 */
public class StateDB extends SQLiteOpenHelper {

    private final Context context;
    private SQLiteDatabase db;

    public StateDB(Context context) {
        super(context, "states.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE states (code TEXT, name TEXT)");
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("states.csv"), "UTF-8"));
            for (String line; (line = reader.readLine()) != null; ) {
                // The limit of 2 splits only at the first comma, so "11,North, East" gives code 11
                // and name "North, East"; a line with no comma is skipped.
                String[] row = line.split(",", 2);
                if (row.length < 2) continue;
                ContentValues values = new ContentValues();
                values.put("code", row[0].trim());
                values.put("name", row[1].trim());
                db.insert("states", null, values);
            }
            reader.close();
        } catch (IOException e) {
            // Throwing out of onCreate aborts the open, so the database is not left marked as
            // created with a partial table.
            throw new IllegalStateException("states.csv is missing from the assets", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void open() {
        db = getReadableDatabase();
    }

    // The states matching the where clause ("" for all), in the file's order
    public List<State> getStates(String where) {
        List<State> states = new ArrayList<>();
        // An empty where returns every row; any other value is used as a raw SQL selection with no
        // arguments.
        Cursor cursor = db.query("states", new String[]{"code", "name"}, where.equals("") ? null : where, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            states.add(new State(cursor.getString(0), cursor.getString(1)));
        }
        cursor.close();
        return states;
    }
}
