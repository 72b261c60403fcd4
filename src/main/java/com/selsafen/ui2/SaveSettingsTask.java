/*
 * Saves the server settings given to its constructor into the default shared preferences. It then
 * replaces StartActivity with MainActivity and dismisses the progress dialog on the UI thread. The
 * SIP and outbound server strings are split into host and port. The footer, header and balance URL
 * are stored as given, along with the opcode, the update marker "2" and auto-login set to true.
 * Any exception skips the remaining steps and only dismisses the dialog.
 */
package com.selsafen.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SaveSettingsTask implements Runnable {
	final String footerText;
	final String headerText;
	final String balanceUrl;
	final String sipServer;
	final String outboundServer;
	final StartActivity activity;

	SaveSettingsTask(StartActivity activity, 
			String sipServer, String outboundServer, 
			String footerText, String headerText,  String balanceUrl) {
		this.activity = activity;
		this.sipServer = sipServer;
		this.outboundServer = outboundServer;
		this.footerText = footerText;
		this.headerText = headerText;
		this.balanceUrl = balanceUrl;
	}

	@Override
	public void run() {
		try {
			
			SharedPreferences settings;
			SharedPreferences.Editor editor;
			
			settings = PreferenceManager.getDefaultSharedPreferences(StartActivity.instance);
			editor = settings.edit();
			// "host:5060" stores host "host" and port "5060". With no colon, only the host is
			// written and any stored port is kept. "host:" splits into a single element, so the
			// port lookup throws before anything is written. A null value throws here and goes to
			// the failure path.
			if(sipServer.indexOf(":")!=-1)
			{
				try
				{
					editor.putString(StartActivity.userNamePortKey,sipServer.split(":")[1]);
					editor.putString(StartActivity.userHostKey, sipServer.split(":")[0]);
				}
				catch(Exception e)
				{
					//Nothing
				}
			}
			else
			{
				editor.putString(StartActivity.userHostKey, sipServer);
			}
			
			if(outboundServer.indexOf(":")!=-1)
			{
				try
				{
					// The outbound host is written before its port, so "host:" stores the host and
					// keeps the old port, unlike the SIP case above.
					editor.putString(StartActivity.outboundHostKey,outboundServer.split(":")[0]);
					editor.putString(StartActivity.outboundPortKey, outboundServer.split(":")[1]);
				}
				catch(Exception e)
				{
					//Nothing
				}
			}
			else
			{
				editor.putString(StartActivity.outboundHostKey, outboundServer);
			}
			editor.putString(StartActivity.storeUpdateKey, "2");
			editor.putString(StartActivity.footerTextKey,footerText);
			editor.putString(StartActivity.headerTextKey,headerText);
			editor.putString(StartActivity.balanceUrlKey,balanceUrl);
			editor.putString(StartActivity.opcodeKey, StartActivity.opcodeValue);
			editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, true);

			// Nothing is saved until this commit, so a failure earlier in this method leaves the
			// stored settings unchanged.
			editor.commit();
			editor.apply();

			if (sipServer != null) {
				StartActivity.instance.finish();

				Intent mainIntent = new Intent(StartActivity.instance,
						MainActivity.class);
				StartActivity.instance.startActivity(mainIntent);
			}

			if (StartActivity.instance.progressDialog != null) {
				// Dismissal is posted to the UI thread, and it is skipped when no dialog exists.
				StartActivity.instance.runOnUiThread(new SaveSuccessDismiss(this));
			}
		} catch (Exception e) {
			if (StartActivity.instance.progressDialog != null) {
				StartActivity.instance.runOnUiThread(new SaveFailureDismiss(this));
			}
			e.toString();
			e.printStackTrace();
		}
	}
}
