/*
 * Reacts to broadcasts carrying an int status extra and ignores any whose status reads -1,
 * including those with no extra. For each one it shows the matching status text and, when no call
 * is active, swaps the connection icon. It then branches on the code: some codes end the call,
 * some route volume keys to the voice call stream, and others refresh state, show messages or
 * reset the call timer. Codes 2018 and 2019 tear down the SIP stack and hand the rest of the
 * restart to ServerUnreachableThread or RequestTimeoutThread. A flag on the activity blocks a
 * second restart until that thread clears it.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.widget.ImageView;

import com.besto.app.dialer.R;
import com.selsafen.sip.RegistrationListener;
import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;
import com.selsafen.utils.AppUtils;

final class StatusReceiver extends BroadcastReceiver {
    
    final MainActivity activity;

    StatusReceiver(MainActivity activity) {
        this.activity = activity;
    }

	@Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getIntExtra("status", -1) != -1) {
            this.activity.updateStatus(SettingsPreferenceActivity.getStatusMessage(
                    intent.getIntExtra("status", -1)));
            try{
                // Icon updates are skipped during an active call. Any exception in this block is
                // swallowed so the switch below still runs.
                if(!SipEngine.getInstance().callSession.isActive()) {
                	this.activity.statusIcon = this.activity.findViewById(R.id.imageView1);
                	
                	// Codes 1001 and 403 show the disconnect icon and 1000 shows the online icon;
                	// any other code leaves the icon unchanged.
                	if (intent.getIntExtra("status", -1)==1001){
                	 this.activity.statusIcon.setImageResource(R.drawable.disconnect);
                	}
                	if (intent.getIntExtra("status", -1)==403){
                		this.activity.statusIcon.setImageResource(R.drawable.disconnect);
                	}
                	if (intent.getIntExtra("status", -1)==1000){
                		this.activity.statusIcon.setImageResource(R.drawable.online);
                	}
                }
            }catch (Exception e) {
            	e.getMessage();
			}
            switch (intent.getIntExtra("status", -1)) {
                case 2003:
                    activity.onCallEnd(null);
                    break;
                case 2004:
                	activity.onCallEnd(null);
                	break;
                case 2005:
                	MainActivity.finishHeldActivity();
                	activity.onCallEnd(null);
                	break;
                case 2007:
                	activity.onCallEnd(null);
                	break;
                case 2008:
                	// Codes 2008 and 2009 both make the hardware volume keys control the voice
                	// call stream; only 2008 also refreshes the UI.
                	this.activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                	activity.refreshUi();
                	break;
                case 2009:
                	this.activity.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
                	break;
                case 2011:
                    AppUtils.refresh(MainActivity.appContext);
                	MainActivity.sendCustomBroadcast(activity);
                	break;
                case 2013:
                	activity.runOnUiThread(new ResetTimerRunnable(activity));
                	break;
                case 2016:
                	activity.showMessage("Please Contact Administrator", true);
                	break;
                case 2017:
                	this.activity.showMessage("Call Limit Exceed!", false);
                	break;
                case 2018:
                	// restart the connection unless a call is in progress
                	if(!SipEngine.getInstance().callSession.isActive() && !activity.serverRestarting) {
		        		// The flag is set before teardown, so further 2018 broadcasts during the
		        		// two-second wait are ignored until ServerUnreachableThread clears it.
		        		activity.serverRestarting = true;
		        		this.activity.setVolumeControlStream(this.activity.savedVolumeStream);
						MediaEngine.restoreAudioState();
						SipEngine.getInstance().shutdown();
						this.activity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
						RegistrationListener.registrationDone = false;
						// The dialog is handed to the thread, which dismisses it once the restart
						// steps are done.
						ProgressDialog dialog = new ProgressDialog(this.activity);
						dialog.setMessage("Cannot reach Server ! Please wait...");
						dialog.show();
			        	new ServerUnreachableThread(this.activity, dialog).start();
		        	}
                	break;
                case 2019:
                	// timeoutRestarting guards 2019 the same way, cleared by RequestTimeoutThread
                	// after the restart.
                	if(!SipEngine.getInstance().callSession.isActive() && !activity.timeoutRestarting) {
		        		activity.timeoutRestarting = true;
		        		this.activity.setVolumeControlStream(this.activity.savedVolumeStream);
						MediaEngine.restoreAudioState();
						SipEngine.getInstance().shutdown();
						this.activity.stopService(SettingsPreferenceActivity2.SERVICE_INTENT);
						RegistrationListener.registrationDone = false;
						ProgressDialog dialog = new ProgressDialog(this.activity);
						dialog.setMessage(" Request timeout ! Please wait...");
						dialog.show();
			        	new RequestTimeoutThread(this.activity, dialog).start();
		        	}
                	break;
                default:
                	break;
            }
        }
    }
}
