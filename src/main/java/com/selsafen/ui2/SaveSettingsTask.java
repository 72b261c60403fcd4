package com.selsafen.ui2;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final class SaveSettingsTask implements Runnable {
	final String userId;
	final String password;
	final String domain;
	final String primaryServer;
	final String secondaryServer;
	final StartActivity activity;

	SaveSettingsTask(StartActivity StartActivity, 
			String primaryServer, String secondaryServer, 
			String userId, String password,  String domain) {
		this.activity = StartActivity;
		this.primaryServer = primaryServer;
		this.secondaryServer = secondaryServer;
		this.userId = userId;
		this.password = password;
		this.domain = domain;
	}

	@Override
	public void run() {
		try {
			
			SharedPreferences settings;
			SharedPreferences.Editor editor;
			
			settings = PreferenceManager.getDefaultSharedPreferences(StartActivity.instance);
			editor = settings.edit();
			if(primaryServer.indexOf(":")!=-1)
			{
				try
				{
					editor.putString(StartActivity.userNamePortKey,primaryServer.split(":")[1]);
					editor.putString(StartActivity.userHostKey, primaryServer.split(":")[0]);
				}
				catch(Exception e)
				{
					//Nothing
				}
			}
			else
			{
				editor.putString(StartActivity.userHostKey, primaryServer);
			}
			
			if(secondaryServer.indexOf(":")!=-1)
			{
				try
				{
					editor.putString(StartActivity.outboundHostKey,secondaryServer.split(":")[0]);
					editor.putString(StartActivity.outboundPortKey, secondaryServer.split(":")[1]);
				}
				catch(Exception e)
				{
					//Nothing
				}
			}
			else
			{
				editor.putString(StartActivity.outboundHostKey, secondaryServer);
			}
			editor.putString(StartActivity.storeUpdateKey, "2");
			editor.putString(StartActivity.footerTextKey,userId);
			editor.putString(StartActivity.headerTextKey,password);
			editor.putString(StartActivity.balanceUrlKey,domain);
			editor.putString(StartActivity.opcodeKey, StartActivity.opcodeValue);
			editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, true);

			editor.commit();
			editor.apply();

			if (primaryServer != null) {
				StartActivity.instance.finish();

				Intent mainIntent = new Intent(StartActivity.instance,
						MainActivity.class);
				StartActivity.instance.startActivity(mainIntent);
			}

			if (StartActivity.instance.progressDialog != null) {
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
