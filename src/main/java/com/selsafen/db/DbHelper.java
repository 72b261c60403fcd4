package com.selsafen.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Abstraction for handling database related operations like inserting into the database, reading from the database, deleting from the database and
 * updating the database.
 */

public class DbHelper {
	
	/**
	 * Stays null until open() runs, so insert, update, delete and query need open() first or they
	 * throw.
	 */
	public SQLiteDatabase database;
	private final Context context;
	public final CallLogOpenHelper helper;

	/**
	 * Constructor to create an object for the database manager.
	 * 
	 * @param c, The context to which this database is associated to.
	 */
	public DbHelper(Context c) {
		context = c;
		helper = new CallLogOpenHelper(this, context);
	}
	
	/**
	 * A method for adding entries to the database table.
	 * @param tableName, The name of the table to which a new entry is to be added.
	 * @param rowValues, The new row to be added in the table.
	 */
	
	public final void insert(String tableName, ContentValues rowValues) {
		// With a null nullColumnHack, an empty rowValues inserts no row.
		database.insert(tableName, null, rowValues);
	}
	
	/**
	 * A method to update entries in the database table.
	 * @param tableName, The name of the table in which entries are to be updated.
	 * @param rowValues, The new column values.
	 * @param whereClause, The condition on which the updation is to be performed.
	 * @param whereArgs, The arguments to be checked in the where clause.
	 * @return The number of rows affected.
	 */
	
	public final int update(final String tableName, final ContentValues rowValues, final String whereClause, final String[] whereArgs) {
		// A null whereClause updates every row; whereArgs fill its "?" placeholders in order.
		return database.update(tableName, rowValues, whereClause, whereArgs);
	}
	
	/**
	 * A method to delete entries from the database.
	 * @param tableName, The name of the table from which a entry is to be deleted.
	 * @param whereClause, The condition according to which the deletion to be performed.
	 * @return, The number of rows affected.
	 */
	
	public final int delete(String tableName, String whereClause) {
		// Null whereArgs means the clause is used as given, with no "?" placeholders bound.
		return database.delete(tableName, whereClause, null);
	}
	
	/**
	 * Query to execute on the database.
	 * @param query, the query to be executed.
	 * @return A cursor over the result of the query.
	 */
	
	public final Cursor query(final String query) {
		// The caller owns the returned cursor and must close it.
		return database.rawQuery(query, null);
	}
	
	/**
	 * The number of times a number was called with this flag from this host.
	 * @return The noOfTimes of that number's contacts_log row, or -1 when there is none.
	 */

	public final int getCallCount(final String number, final String flag, final String loggedHost) {
		// Opens first, so this works on a DbHelper that nobody has opened yet.
		open();
		// The values are bound, not pasted into the SQL, so a quote in a number cannot change the
		// query.
		Cursor cursor = database.rawQuery("select noOfTimes from contacts_log where contact_id=? and flag=? and loggedHost=?",
				new String[] { number, flag, loggedHost });
		try {
			// With several matching rows only the first one's count is returned; with none, -1.
			return cursor.moveToFirst() ? cursor.getInt(0) : -1;
		} finally {
			// Closed in finally, so the cursor is released even when getInt throws.
			cursor.close();
		}
	}

	/**
	 * Adds a row to contacts_log, stamped with the current time.
	 */

	public final void insertCallLog(String contactId, String flag, String noOfTimes, String contactName, String loggedHost, String totalMin) {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactId);
		values.put("flag", flag);
		values.put("noOfTimes", noOfTimes);
		values.put("contactName", contactName);
		// Milliseconds since the epoch, stored as a long.
		values.put("time", System.currentTimeMillis());
		values.put("loggedHost", loggedHost);
		values.put("totalMin", totalMin);
		// This always adds a new row; it never raises noOfTimes of an existing one.
		open();
		insert("contacts_log", values);
	}

	/**
	 * Opens the database as writable.
	 * @return This for implementing chain interface.
	 */
	
	public final DbHelper open() {
		// Reassigned on every call, so opening twice is harmless and returns the same helper's
		// database.
		database = helper.getWritableDatabase();
		// Returning this allows new DbHelper(c).open().query(...) in one expression.
		return this;
	}
}
