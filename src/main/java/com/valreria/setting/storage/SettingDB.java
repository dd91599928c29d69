/*
 * Stores one text value for each (section, key) pair in SQLite. put overwrites an existing value,
 * and getString falls back to the given default. Each method gets the helper's database itself, so
 * no open call is needed first.
 */
package com.valreria.setting.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Settings the server sent, kept in a local database by section and key.
 */
public class SettingDB extends SQLiteOpenHelper {

    public SettingDB(Context context) {
        super(context, "settings.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The composite primary key makes each (section, skey) unique. put's CONFLICT_REPLACE
        // relies on this to overwrite a value instead of adding a second row.
        db.execSQL("CREATE TABLE settings (section TEXT, skey TEXT, value TEXT, PRIMARY KEY (section, skey))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void put(String section, String key, String value) {
        ContentValues values = new ContentValues();
        values.put("section", section);
        values.put("skey", key);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict("settings", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public String getString(String section, String key, String def) {
        Cursor cursor = getReadableDatabase().query("settings", new String[]{"value"}, "section = ? AND skey = ?",
                new String[]{section, key}, null, null, null);
        String value = cursor.moveToFirst() ? cursor.getString(0) : def;
        cursor.close();
        return value;
    }

    public boolean getBoolean(String section, String key, boolean def) {
        // The default travels as the text "true" or "false". Any stored value other than "true",
        // in any case, reads as false.
        return Boolean.parseBoolean(getString(section, key, String.valueOf(def)));
    }
}
