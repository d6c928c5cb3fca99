package com.belviza.mediaTransfer.sql;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Wraps the Server table of the "Record" database; call open() first, since mDb stays null until
 * then.
 */
public class SqliteDataBase {
	public static final String KEY_HOST = "host";
	public static final String KEY_PORT = "port";
	public static final String KEY_USER_NAME = "name";
	public static final String KEY_PASSWORD = "password";
	public static final String KEY_ROWID = "_id";
	private DatabaseHelper mDbHelper;
	private SQLiteDatabase mDb;
	/**
	 * Database creation sql statement
	 */
	private static final String DATABASE_CREATE = "create table Server (_id integer primary key autoincrement, "
			+ "host text not null, port text not null, name text not null, password text not null);";

	private static final String DATABASE_NAME = "Record";
	private static final String DATABASE_TABLE = "Server";
	/**
	 * onCreate runs only for a new database file, so changing the schema needs this raised and the
	 * change applied in onUpgrade.
	 */
	private static final int DATABASE_VERSION = 1;

	private final Context mCtx;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(DATABASE_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}
	}

	/**
	 * Constructor - takes the context to allow the database to be
	 * opened/created
	 * 
	 * @param ctx
	 *            the Context within which to work
	 */
	public SqliteDataBase(Context ctx) {
		this.mCtx = ctx;
	}

	/**
	 * Open the server database, creating it if it does not exist yet.
	 * 
	 * @return this (self reference, allowing this to be chained in an
	 *         initialization call)
	 * @throws SQLException
	 *             if the database could be neither opened or created
	 */
	public SqliteDataBase open() throws SQLException {
		mDbHelper = new DatabaseHelper(mCtx);
		mDb = mDbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		mDbHelper.close();
	}

	/**
	 * Add a new server record using the values provided. If the record is
	 * successfully created return the new rowId for it, otherwise return
	 * a -1 to indicate failure.
	 * 
	 * @param host
	 *            the host value
	 * @param port
	 *            the port value
	 * @param name
	 *            the user value
	 * @param password
	 *            the password value
	 * @return rowId or -1 if failed
	 */
	public long addNewServer(String host, String port, String name, String password) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_HOST, host);
		initialValues.put(KEY_PORT, port);
		initialValues.put(KEY_USER_NAME, name);
		initialValues.put(KEY_PASSWORD, password);
		// Every column is not null, so a null argument fails the insert and yields -1.
		return mDb.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean deleteServer(long rowId) {

		// _id is the primary key, so at most one row is removed.
		return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=" + rowId, null) > 0;
	}

	/**
	 * Returns null if the query throws; columns are _id, host, port, name, password at indexes 0
	 * to 4.
	 */
	public Cursor fetchAllServer() {
		try {
			return mDb.query(DATABASE_TABLE, new String[] { KEY_ROWID, KEY_HOST, KEY_PORT, KEY_USER_NAME, KEY_PASSWORD }, null, null,
					null, null, null);
		} catch (SQLiteException e) {
			e.printStackTrace();
			return null;
		}
	}

	public Cursor fetchSever(long rowId) throws SQLException {

		Cursor mCursor = mDb.query(true, DATABASE_TABLE, new String[] { KEY_ROWID, KEY_HOST, KEY_PORT, KEY_USER_NAME, KEY_PASSWORD }, KEY_ROWID
				+ "=" + rowId, null, null, null, null, null);
		if (mCursor != null) {
			// For an unknown rowId the cursor is empty, so callers should test getCount before
			// reading.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	public boolean updateServer(long rowId, String host, String port, String name, String password) {
		ContentValues args = new ContentValues();
		args.put(KEY_HOST, host);
		args.put(KEY_PORT, port);
		args.put(KEY_USER_NAME, name);
		args.put(KEY_PASSWORD, password);
		// True whenever the row exists, even if every value is unchanged.
		return mDb.update(DATABASE_TABLE, args, KEY_ROWID + "=" + rowId, null) > 0;
	}
}
