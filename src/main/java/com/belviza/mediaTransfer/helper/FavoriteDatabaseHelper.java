/*
 * Keeps favourite locations in a one-table SQLite database, reached through one lazily created
 * process-wide helper. getInstance builds the helper from the BaseApplication context on first use
 * and returns null while that application object is not set. The table is created on first open,
 * and isFavorite, insert and delete then match rows by their location column.
 */
package com.belviza.mediaTransfer.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import elbetra.belviza_connector_phone.base.BaseApplication;

/**
 * Favourite paths, kept in a small SQLite table.
 */
public class FavoriteDatabaseHelper extends SQLiteOpenHelper {

    private static final String TABLE = "favorite";
    private static FavoriteDatabaseHelper sInstance;

    private FavoriteDatabaseHelper(Context context) {
        super(context, "file_explorer_favorite", null, 1);
    }

    /**
     * Synchronized so that concurrent first calls create only one helper; callers must handle a
     * null result while BaseApplication.getInstance() is still null.
     */
    public static synchronized FavoriteDatabaseHelper getInstance() {
        if (sInstance == null && BaseApplication.getInstance() != null) {
            sInstance = new FavoriteDatabaseHelper(BaseApplication.getInstance());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table " + TABLE + " (_id integer primary key autoincrement, title text, location text);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public boolean isFavorite(String path) {
        // Matches the exact location string. insert does not check for an existing row, so one
        // location can be stored twice; any count above zero reads as favourite, and delete
        // removes every matching row.
        Cursor cursor = getReadableDatabase().query(TABLE, null, "location = ?", new String[] {path}, null, null, null);
        try {
            return cursor.getCount() > 0;
        } finally {
            cursor.close();
        }
    }

    public void insert(String title, String location) {
        ContentValues values = new ContentValues();
        values.put("title", title);
        values.put("location", location);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public void delete(String location) {
        getWritableDatabase().delete(TABLE, "location = ?", new String[] {location});
    }
}
