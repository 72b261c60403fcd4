/*
 * Posted to the UI thread by TimeoutRunnable to dismiss the progress dialog of the current
 * StartActivity.
 */
package com.selsafen.ui2;

final class TimeoutDismiss implements Runnable
{
    final TimeoutRunnable timeoutTask;

    TimeoutDismiss(TimeoutRunnable timeoutTask2)
    {
      timeoutTask= timeoutTask2;
    }

    public final void run() {
      StartActivity.instance.progressDialog.dismiss();
    }
}
