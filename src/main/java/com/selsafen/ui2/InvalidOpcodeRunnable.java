/*
 * Reports an invalid opcode by showing a short "Invalid opcode!" toast. If StartActivity has a
 * progress dialog, its dismissal is first posted to the UI thread.
 */
package com.selsafen.ui2;

import android.widget.Toast;

final class InvalidOpcodeRunnable implements Runnable
{
    final StartActivity activity;

    InvalidOpcodeRunnable(StartActivity activity)
    {
    	this.activity = activity;
    }

    public final void run() {
      // The null check covers the case where no dialog was ever created.
      if (StartActivity.instance.progressDialog != null) {
    	 
    	  StartActivity.instance.runOnUiThread(new InvalidOpcodeDismiss(this));
      }
      Toast.makeText(StartActivity.appContext, "Invalid opcode!", 
          Toast.LENGTH_SHORT).show();
    }
}
