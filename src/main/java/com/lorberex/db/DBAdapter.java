/*
 * Stores devices in a SQLite table keyed by IP, through an inner SQLiteOpenHelper owned by one
 * shared adapter. Writes use insert-or-replace, so a device announced twice keeps only its latest
 * row. Reads turn rows back into DeviceDTO objects through read. getInstance builds a new adapter,
 * with a new helper, when it is called with a different application context.
 */
package com.lorberex.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorberex.model.DeviceDTO;

import java.util.ArrayList;

/**
 * The devices met on the Wi-Fi Direct link, one row per IP; a device that announces itself again
 * replaces its row.
 */
public class DBAdapter {

    private static final String DB_NAME = "wifidirect_devices.db";
    private static final String TABLE = "devices";
    private static final String IP = "ip";
    private static final String PORT = "port";
    private static final String DEVICE_NAME = "device_name";
    private static final String OS_VERSION = "os_version";
    private static final String PLAYER_NAME = "player_name";

    private static DBAdapter instance;

    /**
     * The application context, which getInstance compares to decide whether to reuse this adapter.
     */
    private final Context mContext;
    private final SQLiteOpenHelper mHelper;

    private DBAdapter(Context context) {
        mContext = context;
        // The database version is 1; raising it makes onUpgrade run on the next open.
        mHelper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // IP is the primary key, which is what makes the CONFLICT_REPLACE insert in
                // addDevice replace a row instead of adding a second one.
                db.execSQL("CREATE TABLE " + TABLE + " (" + IP + " TEXT PRIMARY KEY, " + PORT + " INTEGER, "
                        + DEVICE_NAME + " TEXT, " + OS_VERSION + " TEXT, " + PLAYER_NAME + " TEXT)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // There is no migration: a version change drops the table and recreates it empty,
                // so every stored device is lost.
                db.execSQL("DROP TABLE IF EXISTS " + TABLE);
                onCreate(db);
            }
        };
    }

    /**
     * One adapter per application context.
     */
    public static synchronized DBAdapter getInstance(Context context) {
        // Uses the application context, so an activity passed in is not held by the static
        // instance.
        Context app = context.getApplicationContext();
        // This is a reference comparison; the adapter is rebuilt only when no adapter exists yet
        // or the application context differs.
        if (instance == null || instance.mContext != app) {
            instance = new DBAdapter(app);
        }
        return instance;
    }

    /**
     * Returns the row id, or -1 when the row could not be written.
     */
    public long addDevice(DeviceDTO device) {
        ContentValues values = new ContentValues();
        values.put(IP, device.getIp());
        values.put(PORT, device.getPort());
        values.put(DEVICE_NAME, device.getDeviceName());
        values.put(OS_VERSION, device.getOsVersion());
        values.put(PLAYER_NAME, device.getPlayerName());
        // CONFLICT_REPLACE deletes any row with the same IP and inserts the new one. For example,
        // a device that announces itself again from the same IP with a new port overwrites the old
        // port.
        return mHelper.getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Null when no device with this IP is stored.
     */
    public DeviceDTO getDevice(String ip) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, IP + " = ?", new String[]{ip}, null, null, null);
        try {
            // Reads only the first row; IP is unique, so at most one row matches.
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public ArrayList<DeviceDTO> getDeviceList() {
        ArrayList<DeviceDTO> list = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE, null, null, null, null, null, null);
        try {
            // moveToNext starts before the first row and visits each row once; an empty table
            // gives an empty list, never null.
            while (cursor.moveToNext()) {
                list.add(read(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Removes every row but keeps the table.
     */
    public void clearDatabase() {
        mHelper.getWritableDatabase().delete(TABLE, null, null);
    }

    private static DeviceDTO read(Cursor cursor) {
        DeviceDTO device = new DeviceDTO();
        // getColumnIndexOrThrow throws IllegalArgumentException when a column is missing, instead
        // of reading index -1.
        device.setIp(cursor.getString(cursor.getColumnIndexOrThrow(IP)));
        device.setPort(cursor.getInt(cursor.getColumnIndexOrThrow(PORT)));
        device.setDeviceName(cursor.getString(cursor.getColumnIndexOrThrow(DEVICE_NAME)));
        device.setOsVersion(cursor.getString(cursor.getColumnIndexOrThrow(OS_VERSION)));
        device.setPlayerName(cursor.getString(cursor.getColumnIndexOrThrow(PLAYER_NAME)));
        return device;
    }
}
