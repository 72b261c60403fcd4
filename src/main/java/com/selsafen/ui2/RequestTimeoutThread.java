/*
 * Finishes the restart that StatusReceiver begins for status 2019. After a two-second pause it
 * restores the saved volume stream and audio state, shuts down the SIP engine, stops the service
 * and dismisses the wait dialog. It then finishes the activity and opens StartActivity with
 * change_In_Server set to true.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.Intent;

import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;

final class RequestTimeoutThread extends Thread {
    	
	final MainActivity activity;
    final ProgressDialog dialog;
    
    RequestTimeoutThread(MainActivity activity, ProgressDialog dialog) {
    	this.activity = activity;
    	this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		try {
			// Mirrors ServerUnreachableThread except that it clears timeoutRestarting, the guard set
			// for status 2019.
			Thread.sleep(2000L);
			this.activity.setVolumeControlStream(this.activity.savedVolumeStream);
			MediaEngine.restoreAudioState();
			SipEngine.getInstance().shutdown();
			this.activity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
			this.dialog.dismiss();
			// Clearing the flag before relaunching lets a later 2019 status start another restart.
			this.activity.timeoutRestarting = false;
			this.activity.finish();
			this.activity.startActivity(new Intent(this.activity, StartActivity.class).putExtra("change_In_Server", true));
		} catch (Exception e) {
        	
            e.printStackTrace();
        }
	}
}
