/*
 * Runs the sign-out shutdown off the UI thread. It first marks every phone_book row offline in the
 * activity's database and ignores any error there, so the exit still goes ahead. It then waits two
 * seconds, shuts down the SIP engine, stops the service, dismisses the progress dialog, finishes
 * the activity and kills its own process.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.ContentValues;

import com.selsafen.db.DbHelper;
import com.selsafen.sip.SipEngine;

final class ExitAppThread extends Thread {
	
	final SignOutDialogListener owner;
	final ProgressDialog dialog;
	
	ExitAppThread(SignOutDialogListener owner, ProgressDialog dialog) {
		this.owner = owner;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			SipEngine.getInstance().stopForeground(true);
			DbHelper dbHelper = this.owner.activity.database;
			ContentValues values = new ContentValues();
			values.put("status", "offline");
			dbHelper.open();
			dbHelper.update("phone_book", values, null, null);
			dbHelper.database.close();
		} catch (Exception e) {
		}
		try {
			Thread.sleep(2000L);
			SipEngine.getInstance().shutdown();
			this.owner.activity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
			this.dialog.dismiss();
			this.owner.activity.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
