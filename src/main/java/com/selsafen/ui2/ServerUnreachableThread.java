/*
 * Completes the restart that StatusReceiver starts for status 2018. After two seconds it restores
 * audio, shuts down SIP, stops the service and dismisses the dialog, then relaunches StartActivity
 * with change_In_Server set to true.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.Intent;

import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;

final class ServerUnreachableThread extends Thread {
	
	final MainActivity activity;
    final ProgressDialog dialog;
    
    ServerUnreachableThread(MainActivity activity, ProgressDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			Thread.sleep(2000L);
			this.activity.setVolumeControlStream(this.activity.savedVolumeStream);
			MediaEngine.restoreAudioState();
			SipEngine.getInstance().shutdown();
			this.activity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
			this.dialog.dismiss();
			// Clearing the guard before finishing lets a later 2018 status trigger a fresh
			// restart.
			this.activity.serverRestarting = false;
			this.activity.finish();
			this.activity.startActivity(new Intent(this.activity, StartActivity.class).putExtra("change_In_Server", true));
		} catch (Exception e) {
            e.printStackTrace();
        }
	}
}
