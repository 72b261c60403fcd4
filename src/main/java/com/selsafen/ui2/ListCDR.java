/*
 * Shows a blocking progress dialog, then either starts CallRecordsLoader on a new thread or calls
 * dismissProgress at once, depending on the stored switch type. The public preference key
 * constants are shared with other screens, and a stored header text relabels the logo button.
 * getContactName resolves a phone number to a contact display name.
 */
package com.selsafen.ui2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.besto.app.dialer.R;

import java.util.ArrayList;

public class ListCDR extends Activity {

	String passwordMask = "****************";
	public static String userNamePreferenceKey = "userName_preference";
	public static String userNamePasswordKey = "userName_password";
	public static String userNamePortKey = "userName_port";
	public static String userHostKey = "user_host";
	
	public static String switchTypeKey = "switch_type";
	public static String headerTextKey = "header_text";
	ProgressDialog progressDialog = null;
	ListView listView;
	String headerText = null;
	String userHost = null;
	ImageButton backButton = null;
	ImageButton menuButton = null;
	TextView titleText = null;
	SharedPreferences preferences = null;
	
	static ArrayList items = new ArrayList();
	

	/**
	 * Looks up the number through the PhoneLookup filter URI after URI-encoding it. It returns
	 * null when the query yields no cursor, "Unknown" when no contact matches, and otherwise the
	 * first match's display name. The cursor is closed before returning.
	 */
	public static String getContactName(Context context, String phoneNumber) {
		ContentResolver cr = context.getContentResolver();
		Uri uri = Uri.withAppendedPath(
				ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(phoneNumber));
		Cursor cursor = cr.query(uri,
				new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		String contactName = null;
		if (cursor.moveToFirst()) {
			contactName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return contactName == null ? "Unknown" : contactName;
	}

	/**
	 * runOnUiThread lets this be called from a worker thread and still post NoRecordsDialog to the
	 * UI thread, after which the progress dialog is cancelled.
	 */
	public final void dismissProgress() {

		runOnUiThread(new NoRecordsDialog(this));
		progressDialog.cancel();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_listview);
		listView = findViewById(R.id.list_view);
		Button button;

		button = this.findViewById(R.id.logo1);

		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

		userHost = preferences.getString(userHostKey, "");

		headerText = preferences.getString(headerTextKey, null);

		// headerText is null when the key was never saved, and the button then keeps its layout
		// text.
		if (headerText != null)
			button.setText(headerText);

		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(null);
		// The user cannot dismiss the dialog; it stays up until dismissProgress cancels it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		String switchType = preferences.getString(switchTypeKey, "");

		// Only the exact value "nexgeold" loads records. Any other value, including the "" default
		// when unset, goes straight to dismissProgress.
		if (switchType.equals("nexgeold")) {
			new Thread(new CallRecordsLoader(this)).start();
		} else
			dismissProgress();

	}

}
