/*
 * Handles a dialog button and always dismisses the dialog. Only when built with resetOnConfirm
 * true does it turn auto-login off in default shared preferences and clear
 * RegistrationListener.registrationDone. In that case it also finishes the activity and opens
 * StartActivity, which then runs with auto-login disabled and no completed registration.
 */
package com.selsafen.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.selsafen.sip.RegistrationListener;

final class ResetLoginClickListener implements DialogInterface.OnClickListener {
	
        final MainActivity activity;
        /**
         * When false, the listener is a plain dismiss button.
         */
        final boolean resetOnConfirm;
        
        ResetLoginClickListener(MainActivity activity, boolean resetAutologin) {
        	this.activity = activity;
        	this.resetOnConfirm = resetAutologin;
        }
        
		@Override
		public final void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			if(this.resetOnConfirm) {
				SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
	            editor.putBoolean(SettingsPreferenceActivity2.KEY_AUTO_LOGIN, false);
	            editor.commit();
	            editor.apply();
	            RegistrationListener.registrationDone = false;
	            activity.finish();
	            activity.startActivity(new Intent(activity, StartActivity.class));
			}
		}    	
    }
