/*
 * Reports a connection timeout by showing a short "Connection Timeout!" toast. If StartActivity
 * has a progress dialog, its dismissal is first posted to the UI thread.
 */
package com.selsafen.ui2;

import android.widget.Toast;

final class TimeoutRunnable implements Runnable
{
    final StartActivity activity;

    TimeoutRunnable(StartActivity activity)
    {
    	this.activity = activity;
    }

    public final void run() {
      if (StartActivity.instance.progressDialog != null) {
    	 
    	  StartActivity.instance.runOnUiThread(new TimeoutDismiss(this));
      }
      Toast.makeText(StartActivity.appContext, "Connection Timeout!", Toast.LENGTH_SHORT)
        .show();
    }
}
