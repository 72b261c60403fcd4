/*
 * Posted to the UI thread after SaveSettingsTask succeeds, to dismiss the progress dialog of the
 * current StartActivity.
 */
package com.selsafen.ui2;

final class SaveSuccessDismiss implements Runnable
{
    final SaveSettingsTask saveTask;

    SaveSuccessDismiss(SaveSettingsTask saveTask2)
    {
      saveTask= saveTask2;
    }

    public final void run() {
      StartActivity.instance.progressDialog.dismiss();
    }
}
