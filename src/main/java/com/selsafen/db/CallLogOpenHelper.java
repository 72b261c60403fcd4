/*
 * Creates and upgrades the SQLite schema behind DbHelper. onCreate runs one CREATE TABLE statement
 * for each of the five tables named by the constants. onUpgrade drops all five tables and calls
 * onCreate again. SQLiteOpenHelper calls these hooks when the file is first created or when its
 * stored version is below DATABASE_VERSION.
 */
package com.selsafen.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Creates and upgrades the call log database.
 * 
 */

public final class CallLogOpenHelper extends SQLiteOpenHelper {

	/**
	 * SQLiteOpenHelper resolves this name inside the app's private databases directory.
	 */
	public static final String DATABASE_STRING = "calllogs.db";

	public static final String CONTACTS_LOGS_TABLE = "contacts_log";

	public static final String PHONE_BOOK_TABLE = "phone_book";

	public static final String IM_MESSAGES_TABLE = "im_messages";

	public static final String SMS_HISTORY_TABLE = "sms_history";

	public static final String OPCODE_TABLE = "opcode";

	/**
	 * Raising this value makes the next open run onUpgrade, which recreates every table empty.
	 * Setting it below the stored version makes the default onDowngrade throw.
	 */
	public static final int DATABASE_VERSION = 6;

	// The manager that owns this helper.
	final DbHelper owner;

	/**
	 * Package-private, so only code in com.selsafen.db can construct it. The null cursor factory
	 * selects SQLite's default cursor.
	 */
	CallLogOpenHelper(final DbHelper manager, final Context context) {
		super(context, DATABASE_STRING, null, DATABASE_VERSION);
		owner = manager;
	}

	@Override
	public final void onCreate(final SQLiteDatabase db) {
		// SQLiteOpenHelper runs onCreate inside a transaction, so an execSQL failure partway
		// through leaves no partial schema behind.
		final StringBuilder callLogsTable = new StringBuilder(200);
		// DbHelper.getCallCount filters this table on contact_id, flag and loggedHost. The type
		// name long contains no INT, so SQLite gives the time columns NUMERIC affinity. noOfTimes
		// has INTEGER affinity, so the numeric strings that insertCallLog passes are stored as
		// integers.
		callLogsTable.append("create").append(" table ").append(CONTACTS_LOGS_TABLE)
				.append(" (")
				.append("_id").append(" integer primary key autoincrement,")
				.append("contact_id").append(" text, ")
				.append("flag").append(" integer, ")
				.append("noOfTimes").append(" integer, ")
				.append("contactName").append(" text, ")
				.append("time").append(" long, ")
				.append("loggedHost").append(" text, ")
				.append("totalMin").append(" text")
				.append(");");
		db.execSQL(callLogsTable.toString());

		final StringBuilder phoneBookTable = new StringBuilder(200);
		// SipEngine.updateContactStatus writes "online" or "offline" into status, matching rows on
		// phno.
		phoneBookTable.append("create").append(" table ").append(PHONE_BOOK_TABLE)
				.append(" (")
				.append("_id").append(" integer primary key autoincrement,")
				.append("fname").append(" text, ")
				.append("phno").append(" text, ")
				.append("status").append(" text")
				.append(");");
		db.execSQL(phoneBookTable.toString());

		final StringBuilder imMsgTable = new StringBuilder(200);
		// AUTOINCREMENT on each _id keeps row ids from being reused after deletes.
		imMsgTable.append("create").append(" table ").append(IM_MESSAGES_TABLE)
				.append(" (")
				.append("_id").append(" integer primary key autoincrement,")
				.append("from_no").append(" text, ")
				.append("to_no").append(" text, ")
				.append("type").append(" text, ")
				.append("msg").append(" text, ")
				.append("status").append(" text")
				.append(");");
		db.execSQL(imMsgTable.toString());

		final StringBuilder smsHistoryTable = new StringBuilder(200);
		smsHistoryTable.append("create").append(" table ").append(SMS_HISTORY_TABLE)
				.append("(")
				.append("_id").append(" integer primary key autoincrement, ")
				.append("from_no").append(" text, ")
				.append("to_no").append(" text, ")
				.append("msg").append(" text, ")
				.append("delivery_status").append(", ")
				.append("time").append(" long")
				.append(")");
		db.execSQL(smsHistoryTable.toString());

		final StringBuilder opcodeTable = new StringBuilder(200);
		opcodeTable.append("create").append(" table ").append(OPCODE_TABLE)
				.append("(")
				.append("_id").append(" integer primary key autoincrement, ")
				.append("opcode").append(" text,")
				.append("userName").append(" text, ")
				.append("serverSent").append(" text, ")
				.append("time").append(" long")
				.append(")");
		db.execSQL(opcodeTable.toString());

	}

	@Override
	public final void onUpgrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
		// The drops ignore oldVersion, so any upgrade, for example 5 to 6, discards every stored
		// row. IF EXISTS keeps a missing table from aborting the upgrade.
		db.execSQL("DROP TABLE IF EXISTS " + CONTACTS_LOGS_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + PHONE_BOOK_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + IM_MESSAGES_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + SMS_HISTORY_TABLE);
		db.execSQL("DROP TABLE IF EXISTS " + OPCODE_TABLE);
		// Rebuilding through onCreate keeps the schema defined in one place.
		onCreate(db);
	}

}
