/*
 * Builds the call log screen. onCreate reads the logged-in host, loads that host's contacts_log
 * rows into CallLogRecord objects, and shows them through CallLogAdapter below an inflated header
 * that has a clear button. The database opened in onCreate is closed in onDestroy.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.besto.app.dialer.R;
import com.selsafen.db.DbHelper;
import com.selsafen.ui2.adapter.CallLogAdapter;
import com.selsafen.ui2.model.CallLogRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ListCallLogs extends Activity {

	public static String userHostKey = "user_host";
	String passwordMask = "****************";
	DbHelper dbHelper;
	ListView listView;
	CallLogRecord selectedEntry;
	SharedPreferences preferences = null;
	private final String placeholder = null;

	protected ArrayAdapter adapter = null;
	public static String headerTextKey = "header_text";

	private final ArrayList headerList = new ArrayList();
	private final ArrayList entryList = new ArrayList();
	Button clearButton = null;
	final ArrayList callLogEntries = new ArrayList();


	String headerText = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_listview);
		listView = findViewById(R.id.list_view);
		Button button = this.findViewById(R.id.logo1);

		// Opened inside the try below; onDestroy closes its database.
		dbHelper = new DbHelper(this);

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		this.headerText = preferences.getString(headerTextKey, null);
		String userHost = preferences.getString(userHostKey, "");

		Cursor search = null;
		try {
			dbHelper.open();
			// sqlEscapeString wraps the host in quotes and escapes quotes inside it, so the host
			// stays a literal. Rows come back highest _id first.
			search = dbHelper.query("select * from contacts_log where loggedHost="
					+ DatabaseUtils.sqlEscapeString(userHost)
					+ " ORDER BY _id DESC");

			if (search != null) {
				int i = search.getColumnIndex("_id");
				if (search.moveToFirst()) {
					do {

						// The try is per row, so a row that fails to convert is logged and skipped
						// while the remaining rows still load.
						try {
							CallLogRecord r = new CallLogRecord();
							r.contactId = search.getString(search
									.getColumnIndex("contact_id"));
							// Integer columns are kept as strings; for example, a stored 3 becomes
							// "3".
							r.flag = ""
									+ search.getInt(search
											.getColumnIndex("flag"));
							r.noOfTimes = ""
									+ search.getInt(search
											.getColumnIndex("noOfTimes"));
							r.contactName = search.getString(search
									.getColumnIndex("contactName"));
							r.totalMin = search.getString(search
									.getColumnIndex("totalMin"));
							
							// The time column is read as epoch milliseconds and split into a
							// 12-hour time such as "03:07 PM" and a month-day-year date, both
							// using the default locale and time zone.
							String timeFormat = "hh:mm a";
							String dateFormat = "MMM dd, yyyy";
							SimpleDateFormat sdf = new SimpleDateFormat(
									timeFormat);
							SimpleDateFormat sdf1 = new SimpleDateFormat(
									dateFormat);
							Date date = new Date(
									search.getLong(search
											.getColumnIndex("time")));
							
							String recordtime = sdf.format(date);
							String recorddate = sdf1.format(date);
							r.time = recordtime;
							r.date = recorddate;
						
							String dur = search.getString(search
									.getColumnIndex("totalMin"));
							
							callLogEntries.add(r);
						} catch (Exception e) {
							
							e.printStackTrace();
						}

					} while (search.moveToNext());
				}
			}
		} catch (SQLiteException e) {

			// When open or query fails, the screen still appears with whatever rows were
			// collected, which is an empty list if the query itself failed.
			e.printStackTrace();
		} finally {
			// The cursor is closed here whether or not loading failed.
			if (search != null)
				search.close();

		}

		// Inflated with no parent, then appended to listLayout.
		View hview = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.calllog_header, null);

		LinearLayout l1 = findViewById(R.id.listLayout);
		l1.addView(hview);

		// This local adapter, not the adapter field, is the one that both the list and
		// ClearLogListener share.
		CallLogAdapter adapter = new CallLogAdapter(this, callLogEntries);
		clearButton = hview.findViewById(R.id.clear);
		clearButton.setOnClickListener(new ClearLogListener(this,adapter));

		this.listView.setAdapter(adapter);
		this.listView.setCacheColorHint(Color.rgb(36, 33, 32));
		this.listView.setOnItemClickListener(new CallLogItemClickListener(this));
	}

	@Override
	public void onDestroy() {
		
		dbHelper.database.close();
		super.onDestroy();
	}

}
