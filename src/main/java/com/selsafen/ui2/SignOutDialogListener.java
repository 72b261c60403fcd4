/*
 * Handles the sign-out confirmation. It reports the user offline, shows a wait dialog, restores
 * the saved volume stream and audio state, then starts ExitAppThread with that dialog.
 */
package com.selsafen.ui2;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.selsafen.sip.SipEngine;
import com.selsafen.sip.media.MediaEngine;

/** Signs out and exits the application when the user confirms. */
final class SignOutDialogListener implements DialogInterface.OnClickListener {
    SignOutDialogListener(MainActivity activity) {
    	this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        SipEngine.getRegistration().notifyOffline();

      ProgressDialog dialog = new ProgressDialog(activity);
      dialog.setMessage("Please wait Signing out...");
      dialog.show();
      // The volume keys are pointed back at the stream held in savedVolumeStream.
      activity.setVolumeControlStream(activity.savedVolumeStream);
      MediaEngine.restoreAudioState();
              ExitAppThread exitThread= new ExitAppThread(this, dialog);
              exitThread.start();
    }

    final MainActivity activity;
}
