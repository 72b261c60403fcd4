/*
 * Middle stage of sign-out, started from the settings list. It marks the SIP registration offline,
 * restores the audio state and then starts ServiceStopThread, whether those two calls succeed or
 * throw, so sign-out always moves on to the shutdown stage.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;

import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;

final class SignOutThread extends Thread {

    @Override
    public final void run() {
        try
        {
            SipEngine.getRegistration().notifyOffline();
            MediaEngine.restoreAudioState();
            (new ServiceStopThread(this)).start();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            (new ServiceStopThread(this)).start();
        }
    }

    SignOutThread(Settingslist activity, ProgressDialog progressDialog){
		super();
		settingsActivity = activity;
		this.progressDialog = progressDialog;
	}

	final ProgressDialog progressDialog;
    final Settingslist settingsActivity;
}
